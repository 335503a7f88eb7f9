package com.bradadex.android.free.baseball.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.engine.GameRules;
import com.bradadex.android.free.baseball.game.BaseballView;
import com.bradadex.android.free.baseball.game.GameActivity;
import com.bradadex.android.free.baseball.game.GameRunnable;
import com.bradadex.android.free.baseball.game.backend.GameObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A match run as on a device: GameActivity started from the intent that a Start button sent, its
 * surface created with a landscape size, and the main looper advanced together with real time, as
 * the game's frames, the computer's loop and the timers each keep their own clock.
 */
public class Match {
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;

    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    public final BaseballView view;
    public final GameRunnable game;
    public final GameRules rules;
    public final AndroidSurface.Holder surface;

    public Match(Intent startedByStart) {
        controller = Robolectric.buildActivity(GameActivity.class, startedByStart).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.BaseBallViewId);
        game = view.getThread();
        rules = game.getGameRules();
        surface = AndroidSurface.of(view);
        surface.create(WIDTH, HEIGHT);
    }

    /**
     * What the exhibition's Start hands GameActivity for your team against France over one round,
     * with whoIsHuman A, B or NONE.
     */
    public static Intent exhibition(String whoIsHuman) {
        Bundle settings = new Bundle();
        settings.putString("team_a", "human");
        settings.putString("team_b", "france");
        settings.putBoolean("isExhibitionKey", true);
        settings.putString("whoIsHuman", whoIsHuman);
        settings.putInt("totalRoundKey", 1);
        return new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("countryTeam", settings);
    }

    /** One frame: a little real time, then the main looper by one frame of its clock. */
    public void frame() {
        try {
            Thread.sleep(3);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(33, TimeUnit.MILLISECONDS);
    }

    /** Plays frames until the condition holds; false when it has not within the given seconds. */
    public boolean until(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            frame();
        }
        return true;
    }

    public boolean untilState(int baseballState, int seconds) {
        return until(() -> rules.getBaseballState() == baseballState, seconds);
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void tap(GameObject object) {
        tap(object.x, object.y);
    }

    public static float distance(GameObject a, GameObject b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
