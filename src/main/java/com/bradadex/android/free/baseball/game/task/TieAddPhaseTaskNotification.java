/*
 * Ends the tie extra-phase display: hides its banner and swaps offense and defense in the rules.
 * It then unregisters, so the redraw it requests shows the swapped sides.
 */
package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.game.GameRunnable;

public class TieAddPhaseTaskNotification extends MyTimerTask {

    public TieAddPhaseTaskNotification(GameRunnable gameRunnable, long scheduleTime) {
        super(gameRunnable, scheduleTime);
    }

    public TieAddPhaseTaskNotification(TieAddPhaseTaskNotification task) {
        super(task.gameRunnable, task.delay);
    }

    @Override
    public void run() {
        gameRunnable.setIsTieAddPhaseDraw(false);
        gameRunnable.getGameRules().switchOffenseDefense();
        onEnd();
    }
}
