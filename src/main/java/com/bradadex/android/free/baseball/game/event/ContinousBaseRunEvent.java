/*
 * A base-run event with zero remaining speed that also carries the BaseballPlayer it concerns.
 */
package com.bradadex.android.free.baseball.game.event;

import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;

public class ContinousBaseRunEvent extends BaseRunEvent {
    public BaseballPlayer bp;

    public ContinousBaseRunEvent(int index, BaseballPlayer bp) {
        super(index);
        this.bp = bp;
    }
}
