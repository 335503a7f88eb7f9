/*
 * A throw event that carries only an angle; its speed is always zero.
 */
package com.bradadex.android.free.baseball.game.event;

public class GaugeEndThrowEvent extends ThrowEvent {

    public GaugeEndThrowEvent(int angle) {
        super(0, 0, angle, 0);
    }
}
