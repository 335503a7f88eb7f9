/*
 * Ends the striker-miss display: hides its banner and sets the rules to START_THROW_0, then
 * unregisters the task.
 */
package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.engine.GameRules;
import com.bradadex.android.free.baseball.game.GameRunnable;

public class StrikerMissTaskNotification extends MyTimerTask {

    public StrikerMissTaskNotification(GameRunnable gameRunnable, long scheduleTime) {
        super(gameRunnable, scheduleTime);
    }

    /**
     * Builds a new task with the same game and delay, because a TimerTask that has been scheduled
     * cannot be scheduled again.
     */
    public StrikerMissTaskNotification(StrikerMissTaskNotification task) {
        super(task.gameRunnable, task.delay);
    }

    @Override
    public void run() {
        gameRunnable.setStrikerMissDraw(false);
        gameRunnable.getGameRules().setBaseballState(GameRules.BASEBALL_STATE_START_THROW_0);
        // onEnd runs last so the redraw reflects the hidden banner and START_THROW_0.
        onEnd();
    }
}
