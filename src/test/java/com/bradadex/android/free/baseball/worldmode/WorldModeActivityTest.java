/*
 * Drives the world mode screen opened from home. It covers browsing stages with the Forward and
 * Back buttons, which follow unlock flags in the "humain" preferences, and the team figures shown
 * for each stage. It also checks the intent the Start button sends to GameActivity. The `unlock`
 * helper writes those flags directly, so the tests open stages without playing their matches.
 */
package com.bradadex.android.free.baseball.worldmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.game.GameActivity;
import com.bradadex.android.free.baseball.host.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WorldModeActivityTest {

    /**
     * Taps the home screen's world button and builds the activity that the tap started.
     */
    private ActivityController<WorldModeActivity> openFromHome() {
        return Home.open(R.id.homeHistoryButton, WorldModeActivity.class);
    }

    private static String text(WorldModeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A flag of true opens the stage, as the Forward button's state shows after it is written;
     * mode 0 is MODE_PRIVATE.
     */
    private static void unlock(String stage) {
        RuntimeEnvironment.getApplication().getSharedPreferences("humain", 0).edit()
                .putBoolean(stage + "_lock_key", true).commit();
    }

    @Test
    public void stagesShowBothTeamsAndForwardFollowsTheUnlockedStages() {
        ActivityController<WorldModeActivity> controller = openFromHome();
        WorldModeActivity world = controller.get();
        assertEquals("Stage 1: France", text(world, R.id.textStageTitle));
        assertEquals("Your team", text(world, R.id.textMyTeamName));
        assertEquals("65", text(world, R.id.textMyOffValue));
        assertEquals("France", text(world, R.id.textOppTeamName));
        assertEquals("53", text(world, R.id.textOppOffValue));
        // At first only stage 1 is open, so neither button can move.
        assertFalse(world.findViewById(R.id.buttonHistoryForward).isEnabled());
        assertFalse(world.findViewById(R.id.buttonHistoryBack).isEnabled());

        // Winning stage 1 unlocks China; coming back to the screen shows it.
        unlock("china");
        // The flag is written while the screen is already shown; after the pause and resume, the
        // Forward button reflects it.
        controller.pause().resume();
        assertTrue(world.findViewById(R.id.buttonHistoryForward).isEnabled());
        world.findViewById(R.id.buttonHistoryForward).performClick();
        // Moving to another stage starts an animation on the table holding both teams.
        assertNotNull(world.findViewById(R.id.historyBothTableLayout).getAnimation());
        assertEquals("Stage 2: China", text(world, R.id.textStageTitle));
        assertEquals("China", text(world, R.id.textOppTeamName));
        assertEquals("56", text(world, R.id.textOppOffValue));
        assertEquals("104", text(world, R.id.textOppDefThrowValue));
        assertTrue(world.findViewById(R.id.buttonHistoryBack).isEnabled());
        // China is the last open stage, so Forward is disabled again while Back is enabled.
        assertFalse(world.findViewById(R.id.buttonHistoryForward).isEnabled());

        world.findViewById(R.id.buttonHistoryStartMatch).performClick();
        Intent game = shadowOf(world).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        Bundle stage = game.getBundleExtra("countryTeam");
        assertEquals("human", stage.getString("team_a"));
        assertEquals("china", stage.getString("team_b"));
        // Stage 2 sends 1, so the stage index counts from zero.
        assertEquals(1, stage.getInt("stage_int_key"));
        assertEquals(1, stage.getInt("totalRoundKey"));
        assertTrue(stage.getBoolean("isHistoryKey"));

        world.findViewById(R.id.buttonHistoryBack).performClick();
        assertEquals("Stage 1: France", text(world, R.id.textStageTitle));
    }

    @Test
    public void everyStageHasItsTitleOpponentAndRounds() {
        // Every stage is opened before the screen is created, so Forward stays enabled up to the
        // last stage.
        for (String stage : WorldModeActivity.stageList) {
            unlock(stage);
        }
        WorldModeActivity world = openFromHome().get();
        String previousOffense = text(world, R.id.textOppOffValue);
        // Starts at 1 because the screen opens on the first stage and each Forward click moves one
        // stage on.
        for (int i = 1; i < WorldModeActivity.stageList.size(); i++) {
            world.findViewById(R.id.buttonHistoryForward).performClick();
            assertTrue(text(world, R.id.textStageTitle).startsWith("Stage " + (i + 1) + ":"));
            assertFalse(text(world, R.id.textStageDescription).isEmpty());
            // Each opponent's offense figure differs from the one before, so a click that failed
            // to move would show here.
            assertFalse(previousOffense.equals(text(world, R.id.textOppOffValue)));
            previousOffense = text(world, R.id.textOppOffValue);
        }
        assertFalse(world.findViewById(R.id.buttonHistoryForward).isEnabled());
        world.findViewById(R.id.buttonHistoryStartMatch).performClick();
        Bundle last = shadowOf(world).getNextStartedActivity().getBundleExtra("countryTeam");
        // The last stage is played against cuba over 3 rounds, while stage 2 has 1.
        assertEquals("cuba", last.getString("team_b"));
        assertEquals(3, last.getInt("totalRoundKey"));
    }
}
