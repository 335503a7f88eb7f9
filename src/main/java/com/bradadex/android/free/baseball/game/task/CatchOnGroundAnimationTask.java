package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.game.GameRunnable;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class CatchOnGroundAnimationTask extends MyTimerTask {

    private BaseballPlayer bp;

    public CatchOnGroundAnimationTask(GameRunnable gameRunnable, long scheludeTime, BaseballPlayer bp) {
        super(gameRunnable, scheludeTime);
        this.bp = bp;
    }

    public CatchOnGroundAnimationTask(CatchOnGroundAnimationTask task) {
        super(task.gameRunnable, task.delay);
        this.bp = task.bp;
    }

    @Override
    public void run() {
        // Pose 83 is held for 100 ms before a separate Timer clears isUnderActionAnimation and
        // restores animation 10, then cancels itself, which ends its thread.
        bp.currentAnimation = 83;
        final Timer resetTimer = new Timer();
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                bp.isUnderActionAnimation = false;
                bp.currentAnimation = 10;
                resetTimer.cancel();
            }
        };
        resetTimer.schedule(t, 100);
        onEnd();
    }

}
