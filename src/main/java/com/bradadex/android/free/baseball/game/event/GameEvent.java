/*
 * Base event that records its wall-clock creation time in milliseconds.
 */
package com.bradadex.android.free.baseball.game.event;

public class GameEvent {
    public long eventTime;

    public GameEvent() {
        eventTime = System.currentTimeMillis();
    }
}
