package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.game.GameRunnable;

public class ThrowFailedFourTimesTaskNotification extends MyTimerTask {

    public ThrowFailedFourTimesTaskNotification(GameRunnable gameRunnable, long scheludeTime) {
        super(gameRunnable, scheludeTime);
    }

    public ThrowFailedFourTimesTaskNotification(ThrowFailedFourTimesTaskNotification task) {
        super(task.gameRunnable, task.delay);
    }

    @Override
    public void run() {
        gameRunnable.setThrowerMissFourTimesDraw(false);
        // State 9 is set first and then replaced by 1001 when the tutorial part opens;
        // mStateBeforeTuto still records 9.
        gameRunnable.getGameRules().setBaseballState(9);
        onEnd();
        if (gameRunnable.mIsTutorial && !gameRunnable.mHasBeenAlreadyMissFourTimes) {
            gameRunnable.mIsCancelableTask = true;
            gameRunnable.mStateBeforeTuto = 9;
            gameRunnable.getGameRules().setBaseballState(1001);
            gameRunnable.doTutorialTask(10000, null, gameRunnable.mTutoIsMissFourTimes, R.array.tutoPartThrowMiss4Times);
        }
    }
}
