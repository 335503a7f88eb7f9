/*
 * Ends the home run display: hides the banner, clears the last home run points and returns the
 * rules to INIT_THROW, then unregisters the task.
 */
package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.engine.GameRules;
import com.bradadex.android.free.baseball.game.GameRunnable;

public class HomeRunTaskNotification extends MyTimerTask {

    public HomeRunTaskNotification(GameRunnable gameRunnable, long scheduleTime) {
        super(gameRunnable, scheduleTime);
    }

    /**
     * Copies the game and the delay into a new task, because a TimerTask cannot be scheduled
     * twice.
     */
    public HomeRunTaskNotification(HomeRunTaskNotification task) {
        super(task.gameRunnable, task.delay);
    }

    @Override
    public void run() {
        gameRunnable.setIsHomerunDraw(false);
        gameRunnable.getGameRules().resetLastHomerunPoints();
        gameRunnable.getGameRules().setBaseballState(GameRules.BASEBALL_STATE_INIT_THROW);
        // onEnd runs last so the redraw it requests sees the hidden banner and INIT_THROW.
        onEnd();
    }
}
