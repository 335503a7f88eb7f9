/*
 * Carries the angle and speed of a ball move, stamped with its creation time by GameEvent.
 */
package com.bradadex.android.free.baseball.game.event;

public class BallMoveEvent extends GameEvent {
    public int speed;
    public int angle;

    public BallMoveEvent(int angle, int speed) {
        super();
        this.angle = angle;
        this.speed = speed;
    }
}
