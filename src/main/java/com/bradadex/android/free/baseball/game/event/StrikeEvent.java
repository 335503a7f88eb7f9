/*
 * Carries a pressed time supplied by the caller, alongside the event's own creation time.
 */
package com.bradadex.android.free.baseball.game.event;

public class StrikeEvent extends GameEvent {
    public long pressedTime;

    public StrikeEvent(long pressedTime) {
        super();
        this.pressedTime = pressedTime;
    }
}
