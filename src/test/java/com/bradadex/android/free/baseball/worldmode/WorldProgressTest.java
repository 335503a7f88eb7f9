/*
 * Plays the whole first world stage on your side with the Player helper, then checks what a win
 * stores and shows. The stored results are the unlock, the score, the best defense and the chosen
 * bonus. After the win, a newly opened world screen must show the changed figures. Native graphics
 * and the AndroidSurface shadow let the match draw and take touches as it would on a device.
 */
package com.bradadex.android.free.baseball.worldmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.host.AndroidSurface;
import com.bradadex.android.free.baseball.host.Home;
import com.bradadex.android.free.baseball.host.Match;
import com.bradadex.android.free.baseball.host.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AndroidSurface.class)
public class WorldProgressTest {

    @Test
    public void winningTheFirstStageUnlocksTheNextAndTheBonusJoinsYourTeam() {
        Match match = Home.firstWorldStage();

        // Your team is A; it swings at full power four times, then lets pitches go by, for at most
        // 240 seconds.
        new Player(match).playToTheEnd(true, 4, 240);
        // Game state 1 is the state on which playToTheEnd stops, so reaching it means the match
        // ended within the time.
        assertEquals(1, match.game.getmState());
        int score = match.rules.getTeamA().getScore();
        assertTrue("your team won " + score + " to " + match.rules.getTeamB().getScore(),
                score > match.rules.getTeamB().getScore());
        // Waits up to 5 seconds for the fourth bonus button to appear.
        match.until(() -> match.activity.findViewById(R.id.buttonMatchBonus4).getVisibility() == View.VISIBLE, 5);
        assertEquals(View.VISIBLE, match.activity.findViewById(R.id.matchChooseBonusTextViewId).getVisibility());
        assertEquals(View.VISIBLE, match.activity.findViewById(R.id.buttonMatchBonus1).getVisibility());

        SharedPreferences progress = match.activity.getSharedPreferences("humain", 0);
        // The win opens China, stores France's stage score as the match score and records France
        // as the best defense, with value 2.
        assertTrue(progress.getBoolean("china_lock_key", false));
        assertEquals(score, progress.getInt("france_score_Key", 0));
        assertEquals("france", progress.getString("best_unlocked_defense_name_key", null));
        assertEquals(2, progress.getInt("best_unlocked_defense_value_key", 0));

        // The first bonus adds 4 to the offense speed total, marks bonus 0 as given and closes the
        // game screen.
        match.activity.findViewById(R.id.buttonMatchBonus1).performClick();
        assertTrue(match.activity.isFinishing());
        assertEquals(4, progress.getInt("total_off_speed_bonus_key", 0));
        assertTrue(progress.getBoolean("0_bonus_given_key", false));

        // Back in world mode: the next stage is open, and your team runs faster and fields with
        // France's defense.
        WorldModeActivity after = Home.open(R.id.homeHistoryButton, WorldModeActivity.class).get();
        assertTrue(after.findViewById(R.id.buttonHistoryForward).isEnabled());
        assertEquals("84", ((TextView) after.findViewById(R.id.textMyOffSpeedValue)).getText().toString());
        assertEquals("67", ((TextView) after.findViewById(R.id.textMyOffValue)).getText().toString());
        assertEquals("2", ((TextView) after.findViewById(R.id.textMyDefPositionValue)).getText().toString());
        assertEquals("98", ((TextView) after.findViewById(R.id.textMyDefValue)).getText().toString());
    }
}
