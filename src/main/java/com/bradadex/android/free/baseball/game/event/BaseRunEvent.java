/*
 * Carries a base index and a remaining speed for a base run. The one-argument constructor sets the
 * speed to zero.
 */
package com.bradadex.android.free.baseball.game.event;

public class BaseRunEvent extends GameEvent {
    public int index;
    public float remainingSpeed;

    public BaseRunEvent(int index) {
        super();
        this.index = index;
        remainingSpeed = 0f;
    }

    public BaseRunEvent(int index, float remainingSpeed) {
        super();
        this.index = index;
        this.remainingSpeed = remainingSpeed;
    }
}
