/*
 * Plays matches through the real screens. exhibitionMatch goes from home to the exhibition screen,
 * sets the human boxes and rounds, presses Start and wraps the intent it sends in a Match, which
 * holds the activity, view, rules, game loop and surface. Each test then moves the game on with
 * frame, tap and the waiting helpers until and untilState, whose result is always asserted true,
 * so every awaited event must come within its limit. Player drives the human side by touch.
 */
package com.bradadex.android.free.baseball.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.exhibition.ExhibitionActivity;
import com.bradadex.android.free.baseball.game.backend.Ball;
import com.bradadex.android.free.baseball.game.backend.Base;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;
import com.bradadex.android.free.baseball.game.backend.Roles;
import com.bradadex.android.free.baseball.host.AndroidSpinner;
import com.bradadex.android.free.baseball.host.AndroidSurface;
import com.bradadex.android.free.baseball.host.Home;
import com.bradadex.android.free.baseball.host.Match;
import com.bradadex.android.free.baseball.host.Player;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AndroidSurface.class, AndroidSpinner.class})
public class GameActivityTest {

    /** Home, Exhibition (your team against France), then Start: humanA/humanB tick the boxes. */
    private static Match exhibitionMatch(boolean humanA, boolean humanB, int roundsPosition) {
        ExhibitionActivity exhibition = Home.open(R.id.homeExhibitionButton, ExhibitionActivity.class).get();
        ((CheckBox) exhibition.findViewById(R.id.exhibitionCheckHumanTeamA)).setChecked(humanA);
        ((CheckBox) exhibition.findViewById(R.id.exhibitionCheckHumanTeamB)).setChecked(humanB);
        // roundsPosition is a spinner position and not a round count; position 2 gives 3 rounds.
        AndroidSpinner.select(exhibition.findViewById(R.id.exhibitionSpinnerRound), roundsPosition);
        exhibition.findViewById(R.id.buttonExhibitionStartMatch).performClick();
        Intent start = shadowOf(exhibition).getNextStartedActivity();
        return new Match(start);
    }

    private static boolean visible(Match match, int id) {
        return match.activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void twoComputerTeamsPlayAMatchToItsEnd() {
        Match match = exhibitionMatch(false, false, 0);
        // Your team has no level of its own and plays hard; France's data says easy.
        assertEquals(2, match.rules.getTeamA().getIaLevel());
        assertEquals(0, match.rules.getTeamB().getIaLevel());
        // Each flag latches with |=, so an event seen in any step stays recorded up to game over
        // within 540 steps, and Arrays.toString shows which flag stayed false.
        boolean[] seen = new boolean[4];
        boolean aStartsOnOffense = match.rules.getTeamA().isOffense();
        assertTrue(match.until(() -> {
            int state = match.rules.getBaseballState();
            seen[0] |= state == 11;                                            // a pitch
            seen[1] |= state == 13;                                            // a hit and base running
            seen[2] |= match.game.isOutDraw();                                 // an out
            seen[3] |= match.rules.getTeamA().isOffense() != aStartsOnOffense; // the sides switch
            return match.game.getmState() == GameRunnable.STATE_GAME_OVER;
        }, 540));
        assertTrue(Arrays.toString(seen), seen[0] && seen[1] && seen[2] && seen[3]);
        // The match-over button is waited for separately, for up to 5.
        assertTrue(match.until(() -> visible(match, R.id.buttonMatchOver), 5));

        int a = match.rules.getTeamA().getScore();
        int b = match.rules.getTeamB().getScore();
        assertTrue(visible(match, R.id.matchGameOverTextViewId));
        assertTrue(visible(match, R.id.matchYouWinTextViewId));
        String result = ((TextView) match.activity.findViewById(R.id.matchYouWinTextViewId)).getText().toString();
        // The banner names the winner, with team A shown as "Your team". Traced: 3 to 1 gives
        // "Your team wins!" and 2 to 2 gives "Tie game!".
        assertEquals(a == b ? "Tie game!" : (a > b ? "Your team" : "France") + " wins!", result);
        assertFalse(visible(match, R.id.buttonMatchBonus1));

        match.activity.findViewById(R.id.buttonMatchOver).performClick();
        assertTrue(match.activity.isFinishing());
    }

    @Test
    public void aHumanPlaysByTouch() {
        Match match = exhibitionMatch(true, false, 2);
        Player player = new Player(match);
        Ball ball = match.rules.getBall();
        Roles roles = Roles.getInstance();

        // Batting: a full swing with the ball in the middle of the ring sends it out: a home run,
        // a point for the striker and for each runner.
        int[] earlier = new int[2];
        // The score and runner count are read again on every step, so they keep the values from
        // the step where swing(950) went through during a pitch (state 11). Traced: a score of 1
        // with one runner aboard becomes 1 + 1 + 1 = 3.
        assertTrue(match.until(() -> {
            earlier[0] = match.rules.getTeamA().getScore();
            earlier[1] = match.rules.getOffenseTeam().getRunnersList(roles.runnerRole).size();
            return match.rules.getBaseballState() == 11 && player.swing(950);
        }, 60));
        assertTrue(match.until(() -> match.game.isHomerunDraw(), 10));
        assertEquals(earlier[0] + earlier[1] + 1, match.rules.getTeamA().getScore());

        // A softer swing, the finger lifted beside the striker, keeps the ball in the field;
        // touching the first base makes the striker run.
        BaseballPlayer[] hitter = new BaseballPlayer[1];
        // The hitter is kept from the step of the swing. The second argument, his radius plus 40,
        // places the lifted finger beside him.
        assertTrue(match.until(() -> {
            hitter[0] = player.striker();
            return match.rules.getBaseballState() == 11 && player.swing(450, hitter[0].r + 40);
        }, 60));
        assertTrue(match.untilState(13, 5));
        // Tapping base 0 turns the hitter into a runner, and his y then shrinks over the next two
        // frames as he moves.
        match.tap(player.base(0));
        match.frame();
        assertEquals(roles.runnerRole, hitter[0].currentRole);
        float startY = hitter[0].y;
        match.frame();
        match.frame();
        assertTrue(hitter[0].y < startY);

        // Letting the pitches go: three misses put a striker out, three outs switch the sides.
        assertTrue(match.until(() -> !match.rules.getTeamA().isOffense(), 180));

        // Pitching and fielding: the thrower's gauge, then the field and a guarded base touched.
        boolean[] seen = new boolean[4];
        // Runs while team A defends. It also returns on game over, so the message below can tell
        // which flag was never set.
        assertTrue(match.until(() -> {
            int state = match.rules.getBaseballState();
            if (match.rules.getTeamA().isOffense() || match.game.getmState() == GameRunnable.STATE_GAME_OVER) {
                return match.game.getmState() == GameRunnable.STATE_GAME_OVER;
            }
            // At state 101 the gauge is started, and seen[0] records the move to 102. A throw at
            // 90 and one frame must then leave the ball out of hand with the state at 11, a pitch.
            if (state == 101) {
                player.startGauge();
                seen[0] |= match.rules.getBaseballState() == 102;
                player.throwAt(90);
                match.frame();
                seen[1] |= !ball.isInHand && match.rules.getBaseballState() == 11;
            } else if (state == 13 && !ball.isInHand && !ball.isGoingToBase && ball.y < player.base(3).y) {
                float x = ball.x;
                float y = ball.y;
                match.tap(x, y);
                BaseballPlayer fielder = match.rules.getClosestReceiver(x, y);
                float before = (float) Math.hypot(fielder.x - x, fielder.y - y);
                match.frame();
                match.frame();
                seen[2] |= Math.hypot(fielder.x - x, fielder.y - y) < before || ball.isInHand;
            } else if (state == 13 && ball.isInHand && !ball.isGoingToBase) {
                for (int i = 0; i < 4; i++) {
                    Base base = player.base(i);
                    if (base.isOccupedByReceiver && ball.onBase != i && base.receiver != null && !base.receiver.isHoldingBall) {
                        match.tap(base);
                        match.frame();
                        seen[3] |= ball.isGoingToBase || ball.onBase == i;
                        break;
                    }
                }
            } else if (state == 13) {
                player.field();
            }
            return seen[0] && seen[1] && seen[2] && seen[3];
        }, 240));
        assertTrue("gauge " + seen[0] + ", throw " + seen[1] + ", fielder " + seen[2] + ", base throw " + seen[3],
                seen[0] && seen[1] && seen[2] && seen[3]);
    }

    @Test
    public void thePauseButtonStopsAndRestartsTheGame() {
        Match match = exhibitionMatch(false, false, 0);
        Ball ball = match.rules.getBall();
        // Waits for a pitch, state 11, so that a ball which keeps its place shows the pause at
        // work.
        assertTrue(match.untilState(11, 30));
        View pause = match.activity.findViewById(R.id.pauseButtonId);
        pause.performClick();
        assertEquals(GameRunnable.STATE_PAUSE, match.game.getmState());
        float x = ball.x;
        float y = ball.y;
        for (int i = 0; i < 30; i++) {
            match.frame();
        }
        assertEquals(x, ball.x, 0f);
        assertEquals(y, ball.y, 0f);
        // The paused overlay darkens the field.
        int field = match.surface.screen().getPixel(60, 60);
        assertTrue(Color.green(field) < 100);
        assertEquals(R.drawable.play, shadowOf(pause.getBackground()).getCreatedFromResId());

        pause.performClick();
        assertEquals(GameRunnable.STATE_RUNNING, match.game.getmState());
        assertEquals(R.drawable.pause, shadowOf(pause.getBackground()).getCreatedFromResId());
        // After resuming, the ball must move or the pitch must end within 5.
        assertTrue(match.until(() -> ball.y != y || match.rules.getBaseballState() != 11, 5));
    }

    @Test
    public void aSurfaceSizeChangeRescalesTheField() {
        Match match = exhibitionMatch(false, false, 0);
        assertTrue(match.until(() -> match.rules.isGameInit(), 30));
        Base home = match.rules.getField().getBases()[3];
        BaseballPlayer thrower = match.rules.getDefenseTeam().getThrower(Roles.getInstance().throwerRole);
        BaseballPlayer striker = match.rules.getOffenseTeam().getCurrentStriker(Roles.getInstance().strikerRole);
        float homeX = home.x;
        float homeY = home.y;
        float throwerX = thrower.x;
        float strikerY = striker.y;
        float ballY = match.rules.getBall().y;

        // Doubling both sides of the surface must double each recorded position, within one pixel,
        // and the canvas width.
        match.surface.resize(Match.WIDTH * 2, Match.HEIGHT * 2);
        assertEquals(homeX * 2, home.x, 1f);
        assertEquals(homeY * 2, home.y, 1f);
        assertEquals(throwerX * 2, thrower.x, 1f);
        assertEquals(strikerY * 2, striker.y, 1f);
        assertEquals(ballY * 2, match.rules.getBall().y, 1f);
        assertEquals(Match.WIDTH * 2, match.view.getCanvasWidth());
    }

    @Test
    public void theGameScreenHoldsTheAdBannerBelowTheField() {
        Match match = exhibitionMatch(true, false, 0);
        View ad = match.activity.findViewById(R.id.adView);
        assertSame(AdView.class, ad.getClass());
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The game view's ABOVE rule names the ad view, so the field sits over the banner, and the
        // banner must have a non-zero laid-out height.
        int below = ((RelativeLayout.LayoutParams) match.view.getLayoutParams()).getRules()[RelativeLayout.ABOVE];
        assertEquals(R.id.adView, below);
        assertNotEquals(0, ad.getHeight());
    }
}
