package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.game.GameRunnable;

public class HomeRunTaskNotification extends MyTimerTask {

    public HomeRunTaskNotification(GameRunnable gameRunnable, long scheludeTime) {
        super(gameRunnable, scheludeTime);
    }

    public HomeRunTaskNotification(HomeRunTaskNotification task) {
        super(task.gameRunnable, task.delay);
    }

    @Override
    public void run() {
        gameRunnable.setIsHomerunDraw(false);
        gameRunnable.getGameRules().resetLastHomerunPoints();
        gameRunnable.getGameRules().setBaseballState(9);
        // onEnd runs last so the redraw it requests sees the hidden banner and state 9.
        onEnd();
    }
}
