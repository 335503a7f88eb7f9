package com.bradadex.android.free.baseball.host;

import android.view.MotionEvent;

import com.bradadex.android.free.baseball.game.backend.Ball;
import com.bradadex.android.free.baseball.game.backend.Base;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;
import com.bradadex.android.free.baseball.game.backend.Roles;

/** A person playing the human side of a match by touch, as the game's screen asks. */
public class Player {
    private final Match m;

    public Player(Match match) {
        m = match;
    }

    private static void hold(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public BaseballPlayer striker() {
        return m.rules.getOffenseTeam().getCurrentStriker(Roles.getInstance().strikerRole);
    }

    public BaseballPlayer thrower() {
        return m.rules.getDefenseTeam().getThrower(Roles.getInstance().throwerRole);
    }

    public Base base(int index) {
        return m.rules.getField().getBases()[index];
    }

    public boolean swing(long pressMillis) {
        return swing(pressMillis, 0);
    }

    /**
     * While a pitch flies (state 11): once the ball is about to enter the middle of the ring round
     * the striker, presses him, holds for pressMillis and releases liftOffset px to his right.
     * False when the pitch ended first.
     */
    public boolean swing(long pressMillis, float liftOffset) {
        BaseballPlayer striker = striker();
        Ball ball = m.rules.getBall();
        if (!m.until(() -> m.rules.getBaseballState() != 11 || Match.distance(ball, striker) <= 34, 20)
                || m.rules.getBaseballState() != 11) {
            return false;
        }
        m.touch(MotionEvent.ACTION_DOWN, striker.x, striker.y);
        m.until(() -> m.game.isStrikerGaugeDisplay(), 2);
        hold(pressMillis);
        m.touch(MotionEvent.ACTION_UP, striker.x + liftOffset, striker.y);
        m.frame();
        return true;
    }

    /** Touches the thrower (state 101) and touches him again when his gauge shows the angle. */
    public void pitch(int angle) {
        startGauge();
        throwAt(angle);
    }

    /** Touches the thrower, which starts his angle gauge once the game has taken the touch. */
    public void startGauge() {
        m.tap(thrower());
        m.until(() -> m.rules.getBaseballState() != 101, 5);
    }

    /** Waits for the thrower's gauge to show the angle and touches him again: he throws. */
    public void throwAt(int angle) {
        if (m.rules.getBaseballState() != 102) {
            return;
        }
        long end = System.currentTimeMillis() + 5000;
        while (Math.abs(m.game.mAngle - angle) > 1 && System.currentTimeMillis() < end) {
            hold(1);
        }
        m.tap(thrower());
        m.until(() -> m.rules.getBaseballState() != 102, 5);
    }

    /**
     * One step of fielding (state 13): touches the loose ball's place, so the nearest fielder runs
     * there; with the ball in hand, touches the guarded base that a runner runs to.
     */
    public void field() {
        Ball ball = m.rules.getBall();
        if (!ball.isInHand && !ball.isGoingToBase && ball.y < base(3).y) {
            m.tap(ball.x, ball.y);
        } else if (ball.isInHand && !ball.isGoingToBase) {
            int target = -1;
            if (striker() != null) {
                target = 0;
            }
            for (BaseballPlayer runner : m.rules.getOffenseTeam().getRunnersList(Roles.getInstance().runnerRole)) {
                if (!runner.onBase) {
                    target = runner.onWhichBase + 1;
                }
            }
            if (target >= 0 && base(target).isOccupedByReceiver && ball.onBase != target) {
                m.tap(base(target));
            }
        }
        for (int i = 0; i < 5; i++) {
            m.frame();
        }
    }

    /** Ends the tutorial message on screen by a touch; false when none is shown. */
    public boolean skipTutorialMessage() {
        if (m.game.mIsTutorial && m.game.mIsCancelableTask && m.game.getCurrentTutoTask() != null) {
            m.tap(Match.WIDTH / 2f, Match.HEIGHT / 4f);
            m.frame();
            return true;
        }
        return false;
    }

    /**
     * Plays the human side until game over: on offense swings at full power fullSwings times,
     * then lets the pitches go by; on defense pitches straight and fields.
     */
    public void playToTheEnd(boolean humanIsA, int fullSwings, int seconds) {
        int[] swings = {0};
        m.until(() -> {
            if (m.game.getmState() == 1) {
                return true;
            }
            if (skipTutorialMessage()) {
                return false;
            }
            int state = m.rules.getBaseballState();
            boolean offense = m.rules.getTeamA().isOffense() == humanIsA;
            if (offense && state == 11 && swings[0] < fullSwings && swing(950)) {
                swings[0]++;
            } else if (!offense && state == 101) {
                pitch(90);
            } else if (!offense && state == 13) {
                field();
            }
            return false;
        }, seconds);
    }
}
