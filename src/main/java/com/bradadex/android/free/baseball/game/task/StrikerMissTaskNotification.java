package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.game.GameRunnable;

public class StrikerMissTaskNotification extends MyTimerTask {

    public StrikerMissTaskNotification(GameRunnable gameRunnable, long scheludeTime) {
        super(gameRunnable, scheludeTime);
    }

    public StrikerMissTaskNotification(StrikerMissTaskNotification task) {
        super(task.gameRunnable, task.delay);
    }

    @Override
    public void run() {
        gameRunnable.setStrikerMissDraw(false);
        gameRunnable.getGameRules().setBaseballState(100);
        // onEnd runs last so the redraw reflects the hidden banner and state 100.
        onEnd();
    }
}
