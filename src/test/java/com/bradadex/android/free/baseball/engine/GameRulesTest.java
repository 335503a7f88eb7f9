/*
 * Drives the match rules one call at a time. Setup opens an exhibition GameActivity, reports an
 * 800 by 480 surface to its view and calls initMatch. Each test then sets ball and player fields
 * by hand, calls one GameRules method and checks the state, roles, bases and score. The helpers
 * read the striker and bases from the rules object that open stored, so open must run before them.
 * The tutorial test calls open a second time to replace that game with a history-mode one.
 */
package com.bradadex.android.free.baseball.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.bradadex.android.free.baseball.HomeActivity;
import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.game.BaseballView;
import com.bradadex.android.free.baseball.game.GameActivity;
import com.bradadex.android.free.baseball.game.GameRunnable;
import com.bradadex.android.free.baseball.game.backend.Ball;
import com.bradadex.android.free.baseball.game.backend.Base;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;
import com.bradadex.android.free.baseball.game.backend.Roles;
import com.bradadex.android.free.baseball.game.event.StrikeEvent;
import com.bradadex.android.free.baseball.host.Match;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of a match, on a game screen whose loop is not started: each step is made here. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    private GameRules rules;
    private GameRunnable game;
    private Ball ball;
    private Roles roles;

    @Before
    public void placeTheTeams() {
        Robolectric.setupActivity(HomeActivity.class);
        open(Match.exhibition("A"));
    }

    private void open(Intent intent) {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        BaseballView view = activity.findViewById(R.id.BaseBallViewId);
        // The view is given its size before initMatch, so the field and players have positions;
        // with no loop running, initMatch is then called directly.
        view.surfaceChanged(view.getHolder(), 0, 800, 480);
        game = view.getThread();
        rules = game.getGameRules();
        rules.initMatch();
        ball = rules.getBall();
        // Roles is a singleton, and its role objects are what each player's currentRole is
        // compared with.
        roles = Roles.getInstance();
    }

    private BaseballPlayer striker() {
        // Returns null once no offense player holds the striker role, as after a home run.
        return rules.getOffenseTeam().getCurrentStriker(roles.strikerRole);
    }

    private Base base(int index) {
        return rules.getField().getBases()[index];
    }

    /** The pitch has passed the striker without a swing. */
    private void pitchGoesBy() {
        // The ball sits on the striker's x, one unit below his y, so the rules judge a pitch that
        // went past him with no swing.
        ball.x = striker().x;
        ball.y = striker().y + 1;
        rules.updateGamePhaseThrowing();
    }

    /** The pitch has passed the home base wide of it. */
    private void pitchGoesWide() {
        // Base 3 is home; three radii to the right of its centre, at its height, puts the pitch
        // outside the base.
        ball.x = base(3).x + 3 * base(3).r;
        ball.y = base(3).y;
        rules.updateGamePhaseThrowing();
    }

    @Test
    public void threeMissedPitchesPutTheStrikerOutAndThreeOutsEndTheHalf() {
        // Each strikeout takes three passed pitches: the first leaves the state at
        // END_THROW_STRIKER_MISSED, the second still leaves the striker in, and the third puts him
        // out. After the first and second outs the rules wait in INIT_THROW, and initThrow is
        // called here because no loop would call it. The third out ends the half.
        for (int out = 1; out <= 3; out++) {
            BaseballPlayer striker = striker();
            pitchGoesBy();
            assertEquals(GameRules.BASEBALL_STATE_END_THROW_STRIKER_MISSED, rules.getBaseballState());
            pitchGoesBy();
            assertFalse(striker.isOut);
            pitchGoesBy();
            assertTrue(striker.isOut);
            assertEquals(roles.outRole, striker.currentRole);
            if (out < 3) {
                assertEquals(GameRules.BASEBALL_STATE_INIT_THROW, rules.getBaseballState());
                rules.initThrow();
            }
        }
        assertEquals(GameRules.BASEBALL_STATE_END_PHASE, rules.getBaseballState());
    }

    @Test
    public void fourWidePitchesWalkTheStrikerAndForceTheRunnersHome() {
        // Each walk is three wide pitches giving END_THROW_FAILED and a fourth giving
        // END_THROW_FAILED_4_TIMES, which sends the striker to base 0 as a runner. Traced: after
        // walk one base 0 is taken, after two bases 0 and 1, after three all three bases, and the
        // fourth forces the first walker home for one run.
        for (int walk = 1; walk <= 4; walk++) {
            BaseballPlayer striker = striker();
            for (int pitch = 1; pitch <= 3; pitch++) {
                pitchGoesWide();
                assertEquals(GameRules.BASEBALL_STATE_END_THROW_FAILED, rules.getBaseballState());
            }
            pitchGoesWide();
            assertEquals(GameRules.BASEBALL_STATE_END_THROW_FAILED_4_TIMES, rules.getBaseballState());
            assertEquals(roles.runnerRole, striker.currentRole);
            assertEquals(0, striker.onWhichBase);
            assertEquals(base(0).x, striker.x, 0f);
            rules.initThrow();
        }
        // The fourth walk, with the bases full, pushes the first runner home.
        assertEquals(1, rules.getTeamA().getScore());
        assertTrue(base(0).isOccupedByRunner && base(1).isOccupedByRunner && base(2).isOccupedByRunner);
    }

    @Test
    public void aSwingHitsOnlyAfterTheShortestPressAndInsideTheRing() {
        BaseballPlayer striker = striker();
        // The hitting ring lies between mRminStrike and mRmaxStrike ahead of the striker, and
        // middle is its midpoint. The three failing swings are, in order: a press one tick under
        // mMinPressedTime, the ball inside the inner radius, and the ball one unit past the outer
        // radius.
        float middle = (rules.mRmaxStrike + rules.mRminStrike) / 2f;
        ball.x = striker.x;
        ball.y = striker.y - middle;
        assertFalse(rules.updateStrikeEventCollision(new StrikeEvent(rules.mMinPressedTime - 1), ball));
        ball.y = striker.y - rules.mRminStrike / 2f;
        assertFalse(rules.updateStrikeEventCollision(new StrikeEvent(900), ball));
        ball.y = striker.y - rules.mRmaxStrike - 1;
        assertFalse(rules.updateStrikeEventCollision(new StrikeEvent(900), ball));

        ball.y = striker.y - middle;
        // A press of 900 with the ball at the midpoint hits, and the ball's speed becomes the
        // press time plus the striker's strikeBonus.
        assertTrue(rules.updateStrikeEventCollision(new StrikeEvent(900), ball));
        // The middle of the ring sends the ball straight up the field at 45 degrees.
        assertEquals(900 + striker.strikeBonus, ball.vr, 0.01f);
        assertEquals(Math.toRadians(270), ball.va, 0.01);
        assertEquals(Math.toRadians(45), ball.vaz, 0.01);
    }

    @Test
    public void aRunnerOffHisBaseIsOutWhenTheBallReachesTheBaseAhead() {
        // The striker becomes a runner who has left base 0 (onBase false). With the ball held on
        // base 2 nobody is out. With it on base 1, the base ahead of his,
        // eliminateRunnersNotOnBase returns true and he takes the out role.
        BaseballPlayer runner = striker();
        runner.becomeRunner(roles.runnerRole);
        runner.onWhichBase = 0;
        runner.onBase = false;
        rules.setBaseballState(GameRules.BASEBALL_STATE_RUNNING_BASE_RUN);
        ball.isOnBase = true;
        ball.onBase = 2;
        assertFalse(rules.eliminateRunnersNotOnBase());

        ball.onBase = 1;
        assertTrue(rules.eliminateRunnersNotOnBase());
        assertTrue(runner.isOut);
        assertEquals(roles.outRole, runner.currentRole);
    }

    @Test
    public void aHomeRunScoresTheStrikerAndEveryRunner() {
        // The first striker becomes a runner standing on base 1, and initThrow brings up the next
        // striker as the hitter.
        BaseballPlayer first = striker();
        first.becomeRunner(roles.runnerRole);
        first.onWhichBase = 1;
        first.onBase = true;
        rules.initThrow();
        BaseballPlayer hitter = striker();
        ball.isInHand = false;
        ball.isOnBase = false;
        // A free ball just above the top edge (y -1), at twice the wall height, is read by
        // updateRunningPhase as a home run. Traced: the hitter plus the one runner gives 2 points,
        // which getLastHomerunPoints also reports. Both players take the winner role, so no
        // striker is left.
        ball.x = 400;
        ball.y = -1;
        ball.z = 2 * com.bradadex.android.free.baseball.game.backend.BaseballField.WALL_HEIGHT;
        rules.setBaseballState(GameRules.BASEBALL_STATE_RUNNING_BASE_RUN);

        rules.updateRunningPhase();
        assertEquals(GameRules.BASEBALL_STATE_HOMERUN, rules.getBaseballState());
        assertEquals(2, rules.getTeamA().getScore());
        assertEquals(2, rules.getLastHomerunPoints());
        assertEquals(roles.winnerRole, hitter.currentRole);
        assertEquals(roles.winnerRole, first.currentRole);
        assertNull(striker());
    }

    @Test
    public void everySecondSwitchEndsARoundAndTheLastRoundEndsTheMatch() {
        // Team A starts on offense. The first prepareSwitch only enters SWITCH.
        // switchOffenseDefense then makes B the offense, gives A's thrower the thrower role and
        // brings up a striker from team 'B'. The second prepareSwitch goes to END_MATCH, and after
        // addOneMorePhase the round count reads 2.
        assertTrue(rules.getTeamA().isOffense());
        rules.prepareSwitch();
        assertEquals(GameRules.BASEBALL_STATE_SWITCH, rules.getBaseballState());
        rules.switchOffenseDefense();
        assertFalse(rules.getTeamA().isOffense());
        assertTrue(rules.getTeamB().isOffense());
        assertEquals(roles.throwerRole, rules.getTeamA().getThrower(roles.throwerRole).currentRole);
        assertEquals('B', striker().whichTeam);

        rules.prepareSwitch();
        assertEquals(GameRules.BASEBALL_STATE_END_MATCH, rules.getBaseballState());
        // A tie adds one round, which the next two switches play.
        rules.addOneMorePhase();
        assertEquals(2, rules.getNumberOfPhase());
    }

    @Test
    public void runnersScoringOneAfterTheOtherEachCountUnderOneNotice() {
        // Two updatePoint calls in a row add one point each, taking A from 0 to 2, and leave the
        // point notice raised through isPointDraw.
        rules.updatePoint();
        rules.updatePoint();
        assertEquals(2, rules.getTeamA().getScore());
        assertTrue(game.isPointDraw());
    }

    @Test
    public void aThirdOutThatTheTutorialExplainsStillEndsTheHalf() {
        // A history-mode first stage (stage 0 against france, one round) is passed under the
        // countryTeam extra and opens a tutorial game.
        Bundle firstStage = new Bundle();
        firstStage.putString("team_a", "human");
        firstStage.putString("team_b", "france");
        firstStage.putBoolean("isHistoryKey", true);
        firstStage.putInt("stage_int_key", 0);
        firstStage.putInt("totalRoundKey", 1);
        open(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("countryTeam", firstStage));
        assertTrue(game.mIsTutorial);
        // Two strikeouts, each made of three passed pitches followed by initThrow.
        for (int out = 1; out <= 2; out++) {
            pitchGoesBy();
            pitchGoesBy();
            pitchGoesBy();
            rules.initThrow();
        }
        // The third out comes from a runner off base 0 while the ball is on base 1. The rules then
        // wait in WAIT_TUTO and hold END_PHASE in mStateBeforeTuto, so the half still ends.
        BaseballPlayer runner = striker();
        runner.becomeRunner(roles.runnerRole);
        runner.onWhichBase = 0;
        ball.isOnBase = true;
        ball.onBase = 1;
        rules.setBaseballState(GameRules.BASEBALL_STATE_RUNNING_BASE_RUN);

        rules.updateRunningPhase();
        assertTrue(runner.isOut);
        assertEquals(GameRules.BASEBALL_STATE_WAIT_TUTO, rules.getBaseballState());
        assertEquals(GameRules.BASEBALL_STATE_END_PHASE, game.mStateBeforeTuto);
    }
}
