/*
 * Switches the defense team's thrower to the watching pose and unregisters the task. The thrower
 * is found through the thrower role label held by Roles.
 */
package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.engine.GameRules;
import com.bradadex.android.free.baseball.game.GameRunnable;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;
import com.bradadex.android.free.baseball.game.backend.Roles;

public class ThrowingAnimationTask extends MyTimerTask {

    public ThrowingAnimationTask(GameRunnable gameRunnable, long scheduleTime) {
        super(gameRunnable, scheduleTime);
    }

    public ThrowingAnimationTask(ThrowingAnimationTask task) {
        super(task.gameRunnable, task.delay);
    }

    @Override
    public void run() {
        GameRules gr = gameRunnable.getGameRules();
        // Roles must be initialized before this runs; otherwise the role label used for the lookup
        // is null.
        BaseballPlayer bp = gr.getDefenseTeam().getThrower(Roles.getInstance().throwerRole);
        bp.currentAnimation = BaseballPlayer.ANIMATION_WATCH;
        onEnd();
    }
}
