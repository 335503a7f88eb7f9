package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.engine.SoundManager;
import com.bradadex.android.free.baseball.game.GameRunnable;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class CatchInAirAnimationTask extends MyTimerTask {

    private BaseballPlayer bp;
    private int soundId;

    public CatchInAirAnimationTask(GameRunnable gameRunnable, long scheduleTime, BaseballPlayer bp, int soundId) {
        super(gameRunnable, scheduleTime);
        this.bp = bp;
        this.soundId = soundId;
    }

    public CatchInAirAnimationTask(CatchInAirAnimationTask task) {
        super(task.gameRunnable, task.delay);
        this.bp = task.bp;
        this.soundId = task.soundId;
    }

    @Override
    public void run() {
        // The air catch pose and its sound start now; the player is reset 100 ms later.
        bp.currentAnimation = BaseballPlayer.ANIMATION_CATCH_BALL_2_AIR;
        SoundManager.getInstance().playSound(soundId);
        // The reset runs after onEnd has already unregistered this task, so nothing waits for it.
        // Each catch creates its own Timer, so the reset does not run on the game timer; the
        // reset cancels that Timer, which ends its thread.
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
        onEnd();
    }
}
