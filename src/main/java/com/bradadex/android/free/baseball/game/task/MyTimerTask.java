/*
 * Base class for the game's timer tasks. Each task keeps its game, its delay and a finished flag,
 * and onEnd requests a redraw, marks the task over and removes it from the game's active tasks.
 */
package com.bradadex.android.free.baseball.game.task;

import com.bradadex.android.free.baseball.game.GameRunnable;

import java.util.Timer;
import java.util.TimerTask;

public abstract class MyTimerTask extends TimerTask {
    public long executionTime = 0;
    public Timer timer;
    public long delay;
    public boolean isOver;
    public GameRunnable gameRunnable;

    public MyTimerTask(GameRunnable gameRunnable, long scheduleTime) {
        this.delay = scheduleTime;
        this.isOver = false;
        this.gameRunnable = gameRunnable;
    }

    public void onEnd() {
        gameRunnable.setRedraw(true);
        isOver = true;
        gameRunnable.removeActiveTask(this);
    }
}
