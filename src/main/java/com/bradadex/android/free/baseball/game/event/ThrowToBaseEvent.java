/*
 * A ball move aimed at a base: an angle and a speed plus a base index. The second constructor
 * copies the angle and speed from another move event.
 */
package com.bradadex.android.free.baseball.game.event;

public class ThrowToBaseEvent extends BallMoveEvent {
    public int baseIndex = -1;

    public ThrowToBaseEvent(int angle, int speed, int baseIndex) {
        super(angle, speed);
        this.baseIndex = baseIndex;
    }

    public ThrowToBaseEvent(BallMoveEvent event, int base) {
        super(event.angle, event.speed);
        this.baseIndex = base;
    }
}
