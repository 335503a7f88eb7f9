/*
 * Carries a single base index, stamped with its creation time.
 */
package com.bradadex.android.free.baseball.game.event;

public class GenerateThrowToBaseEvent extends GameEvent {
    public int index;

    public GenerateThrowToBaseEvent(int index) {
        super();
        this.index = index;
    }
}
