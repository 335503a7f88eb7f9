package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.game.GameRunnable;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;

public class BecomeRunnerAnimationTask extends MyTimerTask {
    private BaseballPlayer bp;

    public BecomeRunnerAnimationTask(GameRunnable gameRunnable, long scheduleTime, BaseballPlayer bp) {
        super(gameRunnable, scheduleTime);
        this.bp = bp;
    }

    /**
     * Copying keeps the delay and player so the same animation can be scheduled again.
     */
    public BecomeRunnerAnimationTask(BecomeRunnerAnimationTask task) {
        super(task.gameRunnable, task.delay);
        this.bp = task.bp;
    }

    @Override
    public void run() {
        // turn the player towards the next base (angle in radians)
        bp.va = 5.497787F;
        // ANIMATION_MOVING is the one the catch tasks fall back to.
        bp.currentAnimation = BaseballPlayer.ANIMATION_MOVING;
        onEnd();
    }
}
