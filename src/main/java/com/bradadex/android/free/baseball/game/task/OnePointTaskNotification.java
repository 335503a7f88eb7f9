/*
 * Hides the one-point display and unregisters. Then, in a tutorial where no score has been shown
 * yet, it stores a state chosen by whether runners remain, puts play in WAIT_TUTO and opens the
 * score tutorial part.
 */
package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.engine.GameRules;
import com.bradadex.android.free.baseball.game.GameRunnable;
import com.bradadex.android.free.baseball.game.backend.Roles;

public class OnePointTaskNotification extends MyTimerTask {

    public OnePointTaskNotification(GameRunnable gameRunnable, long scheduleTime) {
        super(gameRunnable, scheduleTime);
    }

    public OnePointTaskNotification(OnePointTaskNotification task) {
        super(task.gameRunnable, task.delay);
    }

    @Override
    public void run() {
        gameRunnable.setIsDrawPoint(false);
        // onEnd runs before the tutorial branch, so the task is already unregistered and a redraw
        // requested by the time the state changes to WAIT_TUTO.
        onEnd();
        // Both conditions must hold. Outside a tutorial, or once mHasBeenAlreadyScored is true,
        // the only effect is hiding the banner.
        if (gameRunnable.mIsTutorial && !gameRunnable.mHasBeenAlreadyScored ) {
            GameRules gRules = gameRunnable.getGameRules();
            gameRunnable.mIsCancelableTask = true;
            // START_THROW_0 is recorded when no runners remain, otherwise RUNNING_BASE_RUN.
            if( gRules.getOffenseTeam().getRunnersList(Roles.getInstance().runnerRole).size() == 0 ) {
                gameRunnable.mStateBeforeTuto = GameRules.BASEBALL_STATE_START_THROW_0;
            } else {
                gameRunnable.mStateBeforeTuto = GameRules.BASEBALL_STATE_RUNNING_BASE_RUN;
            }
            // mStateBeforeTuto is filled in before play is put in WAIT_TUTO.
            gRules.setBaseballState(GameRules.BASEBALL_STATE_WAIT_TUTO);
            gameRunnable.doTutorialTask(10000, null, gameRunnable.mTutoIsScore, R.array.tutoPartScore);
        }
    }
}
