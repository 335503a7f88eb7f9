/*
 * Carries no data beyond the creation time that GameEvent records.
 */
package com.bradadex.android.free.baseball.game.event;

public class GaugeStartThrowEvent extends GameEvent {

    public GaugeStartThrowEvent() {
        super();
    }
}
