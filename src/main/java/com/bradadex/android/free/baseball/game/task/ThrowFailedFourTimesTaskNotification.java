/*
 * Ends the four-misses display: hides its banner, resets the rules to INIT_THROW and unregisters.
 * In a tutorial whose miss-four-times part has not yet run, it then puts play in WAIT_TUTO and
 * opens that part.
 */
package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.engine.GameRules;
import com.bradadex.android.free.baseball.game.GameRunnable;

public class ThrowFailedFourTimesTaskNotification extends MyTimerTask {

    public ThrowFailedFourTimesTaskNotification(GameRunnable gameRunnable, long scheduleTime) {
        super(gameRunnable, scheduleTime);
    }

    public ThrowFailedFourTimesTaskNotification(ThrowFailedFourTimesTaskNotification task) {
        super(task.gameRunnable, task.delay);
    }

    @Override
    public void run() {
        gameRunnable.setThrowerMissFourTimesDraw(false);
        // INIT_THROW is set first and then replaced by WAIT_TUTO when the tutorial part opens;
        // mStateBeforeTuto still records INIT_THROW.
        gameRunnable.getGameRules().setBaseballState(GameRules.BASEBALL_STATE_INIT_THROW);
        // onEnd comes before the tutorial branch, so a redraw is already requested with INIT_THROW
        // when WAIT_TUTO replaces it.
        onEnd();
        if (gameRunnable.mIsTutorial && !gameRunnable.mHasBeenAlreadyMissFourTimes) {
            // Marks the coming tutorial task as cancelable before it is started.
            gameRunnable.mIsCancelableTask = true;
            gameRunnable.mStateBeforeTuto = GameRules.BASEBALL_STATE_INIT_THROW;
            gameRunnable.getGameRules().setBaseballState(GameRules.BASEBALL_STATE_WAIT_TUTO);
            gameRunnable.doTutorialTask(10000, null, gameRunnable.mTutoIsMissFourTimes, R.array.tutoPartThrowMiss4Times);
        }
    }
}
