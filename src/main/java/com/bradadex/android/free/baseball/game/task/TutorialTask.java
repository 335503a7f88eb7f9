package com.bradadex.android.free.baseball.game.task;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.bradadex.android.free.baseball.game.BaseballView;
import com.bradadex.android.free.baseball.game.GameRunnable;
import com.bradadex.android.free.baseball.game.backend.GameObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows tutorial messages and zones for delay ms, then ends through its own stop task; it never
 * calls onEnd.
 */
public class TutorialTask extends MyTimerTask {
    private static final String TAG = TutorialTask.class.getSimpleName();

    BaseballView view;
    TimerTask stopTask;
    AtomicBoolean nextState;
    String[] messages;
    ArrayList<Object> objToShowList = null;
    boolean isZoneToShow;
    boolean isStrikerGaugeToShow;
    boolean isThrowerGaugeToShow;

    public TutorialTask(GameRunnable gameRunnable, long scheduleTime, BaseballView view,
                        AtomicBoolean nextState, Timer timer) {
        this(gameRunnable, scheduleTime, view, nextState, timer, false);
    }


    /**
     * isBaseToShow decides whether objToShowList exists; without it, objects passed to
     * addObjToShow are dropped.
     */
    public TutorialTask(GameRunnable gameRunnable, long scheduleTime, BaseballView view,
                        AtomicBoolean nextState, Timer timer, boolean isBaseToShow) {
        super(gameRunnable, scheduleTime);
        this.view = view;
        this.nextState = nextState;
        super.timer = timer;
        this.isZoneToShow = isBaseToShow;
        if (isZoneToShow)
            objToShowList = new ArrayList<Object>();
    }

    public void setStrings(String... strings) {
        this.messages = strings;
    }

    public void addObjToShow(Object obj) {
        if (isZoneToShow)
            objToShowList.add(obj);
    }


    public void setShowStrikerGauge(boolean isStrikerGaugeToShow) {
        this.isStrikerGaugeToShow = isStrikerGaugeToShow;
    }

    public void setShowThrowerGauge(boolean isThrowerGaugeToShow) {
        this.isThrowerGaugeToShow = isThrowerGaugeToShow;
    }

    @Override
    public void run() {
        view.addMessageToDisplay(messages);
        if (isZoneToShow) {
            for (Object obj : objToShowList) {
                if (obj instanceof GameObject) {
                    view.showZone((GameObject) obj);
                } else if (obj instanceof Rect) {
                    view.showZone((Rect) obj);
                } else if (obj instanceof RectF) {
                    if (isStrikerGaugeToShow) {
                        view.showStrikerGauge();
                    } else if (isThrowerGaugeToShow) {
                        view.showThrowerGauge();
                    } else {
                        view.showZone((RectF) obj);
                    }
                }
            }
        }
        // This runs on the timer thread, after the frame that started the tutorial may have been
        // drawn: the message and its zones are drawn by the next frame.
        gameRunnable.setRedraw(true);
        // The stop task goes on the shared timer passed in, so stop can cancel it before it fires.
        stopTask = new TimerTask() {
            @Override
            public void run() {
                view.stopShowingMessage();
                // nextState may be null; when given it is set once the message has ended.
                if (nextState != null)
                    nextState.set(true);
                isOver = true;
                gameRunnable.mCurrentTutoTask = null;
                if (isZoneToShow)
                    objToShowList.clear();
                Log.d(TAG, "Task terminated normaly");
            }
        };
        timer.schedule(stopTask, delay);
        // Registered as current only once its stop task is scheduled, so a touch's stop can end
        // it early while it is showing but never cancels a stop task before it is scheduled.
        gameRunnable.mCurrentTutoTask = this;
    }

    public void stop() {
        // A touch reaches this only after run has scheduled stopTask. Does nothing once the stop
        // task has started on the timer thread or was cancelled: cancel succeeds only once, so
        // the cleanup happens once, on one thread.
        if (stopTask != null && stopTask.cancel()) {
            view.stopShowingMessage();
            if (nextState != null)
                nextState.set(true);
            isOver = true;
            gameRunnable.mCurrentTutoTask = null;
            if (isZoneToShow)
                objToShowList.clear();
            Log.d(TAG, "Task stopped");
        }
    }
}
