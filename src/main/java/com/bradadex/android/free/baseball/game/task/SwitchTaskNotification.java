/*
 * Ends the side-switch display: hides the banner, swaps offense and defense in the rules and
 * unregisters. In a tutorial, it can then open the switch tutorial part.
 */
package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.engine.GameRules;
import com.bradadex.android.free.baseball.game.GameRunnable;

public class SwitchTaskNotification extends MyTimerTask {

    public SwitchTaskNotification(GameRunnable gameRunnable, long scheduleTime) {
        super(gameRunnable, scheduleTime);
    }

    public SwitchTaskNotification(SwitchTaskNotification task) {
        super(task.gameRunnable, task.delay);
    }

    @Override
    public void run() {
        gameRunnable.setIsSwitchSideDraw(false);
        // The swap happens before onEnd, so the redraw it requests shows the new offense and
        // defense.
        gameRunnable.getGameRules().switchOffenseDefense();
        onEnd();
        // Only the first switch in a tutorial records START_THROW_0, sets WAIT_TUTO and opens the
        // switch tutorial part.
        if (gameRunnable.mIsTutorial && !gameRunnable.mHasBeenAlreadySwitch) {
            gameRunnable.mIsCancelableTask = true;
            // Stores START_THROW_0 in mStateBeforeTuto, whatever state the rules currently hold.
            gameRunnable.mStateBeforeTuto = GameRules.BASEBALL_STATE_START_THROW_0;
            gameRunnable.getGameRules().setBaseballState(GameRules.BASEBALL_STATE_WAIT_TUTO);
            gameRunnable.doTutorialTask(10000, null, gameRunnable.mTutoIsSwitch, R.array.tutoPartSwitch);
        }
    }
}
