/*
 * A ball move event built from an angle and a speed.
 */
package com.bradadex.android.free.baseball.game.event;

public class ThrowEvent extends BallMoveEvent {

    public ThrowEvent(float x, float y, int angle, int speed) {
        super(angle, speed);
    }
}
