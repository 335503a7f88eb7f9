/*
 * Switches a player to the ground catch pose, then unregisters itself. A separate Timer restores
 * the moving state 100 ms later.
 */
package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.game.GameRunnable;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class CatchOnGroundAnimationTask extends MyTimerTask {

    private BaseballPlayer bp;

    public CatchOnGroundAnimationTask(GameRunnable gameRunnable, long scheduleTime, BaseballPlayer bp) {
        super(gameRunnable, scheduleTime);
        this.bp = bp;
    }

    /**
     * Builds a new TimerTask with the same game, delay and player, because a TimerTask instance
     * can be scheduled only once.
     */
    public CatchOnGroundAnimationTask(CatchOnGroundAnimationTask task) {
        super(task.gameRunnable, task.delay);
        this.bp = task.bp;
    }

    @Override
    public void run() {
        // The ground catch pose is held for 100 ms before a separate Timer clears
        // isUnderActionAnimation and restores ANIMATION_MOVING, then cancels itself, which ends its
        // thread.
        bp.currentAnimation = BaseballPlayer.ANIMATION_CATCH_BALL_2_GROUND;
        // A new Timer is created for each catch, so the 100 ms reset never runs on the game's own
        // timer, and each catch starts its own thread.
        final Timer resetTimer = new Timer();
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                bp.isUnderActionAnimation = false;
                bp.currentAnimation = BaseballPlayer.ANIMATION_MOVING;
                resetTimer.cancel();
            }
        };
        resetTimer.schedule(t, 100);
        // onEnd runs at once, not after the reset, so the task is already marked over and
        // unregistered while the catch pose is still showing.
        onEnd();
    }

}
