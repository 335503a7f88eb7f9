/*
 * Carries a target position x, y and a remaining speed that the constructor starts at zero.
 */
package com.bradadex.android.free.baseball.game.event;

public class ReceiverRunEvent extends GameEvent {
    public float x;
    public float y;
    public float remainingSpeed;

    public ReceiverRunEvent(float x, float y) {
        super();
        this.x = x;
        this.y = y;
        this.remainingSpeed = 0f;
    }
}
