/*
 * Checks the exhibition setup screen, opened through the home button. The tests cover the stat
 * columns for the two chosen teams, the swap when column A picks B's team, the team list grown by
 * an unlocked stage, the human boxes that exclude each other, and the countryTeam bundle that
 * Start sends to GameActivity. Spinner picks go through AndroidSpinner.select, with that class
 * installed as a shadow.
 */
package com.bradadex.android.free.baseball.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.game.GameActivity;
import com.bradadex.android.free.baseball.host.AndroidSpinner;
import com.bradadex.android.free.baseball.host.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidSpinner.class)
public class ExhibitionActivityTest {

    private ExhibitionActivity openFromHome() {
        // Home.open is given the home button's id and the screen class it should lead to, and
        // get() returns that screen.
        return Home.open(R.id.homeExhibitionButton, ExhibitionActivity.class).get();
    }

    private static String text(ExhibitionActivity a, int id) {
        // Reads a TextView's current text as a plain string for the value asserts.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void columnsShowTeamStatsSwapAndStartCarriesTheSettings() {
        ExhibitionActivity exhibition = openFromHome();
        // Your team against France, each column computed from its roster and defense data.
        assertEquals("65", text(exhibition, R.id.exhibitionTextMyOffValue));
        assertEquals("70", text(exhibition, R.id.exhibitionTextMyDefValue));
        assertEquals("-26", text(exhibition, R.id.exhibitionTextMyDefPositionValue));
        assertEquals("53", text(exhibition, R.id.exhibitionTextOppOffValue));
        assertEquals("100", text(exhibition, R.id.exhibitionTextOppDefThrowValue));

        // Picking B's team in column A swaps the two teams.
        AndroidSpinner.select(exhibition.findViewById(R.id.exhibitionSpinnerMyTeamName), 1);
        // Position 1 is France, which column B held, so the two spinners trade teams and the
        // offense values trade with them, 65 and 53.
        assertEquals("France", ((Spinner) exhibition.findViewById(R.id.exhibitionSpinnerMyTeamName)).getSelectedItem());
        assertEquals("Your team", ((Spinner) exhibition.findViewById(R.id.exhibitionSpinnerOppTeamName)).getSelectedItem());
        assertEquals("53", text(exhibition, R.id.exhibitionTextMyOffValue));
        assertEquals("65", text(exhibition, R.id.exhibitionTextOppOffValue));

        // Round position 2 arrives as 3 in totalRoundKey. After the swap France is team_a, and the
        // human box on B makes team_b "human" and whoIsHuman "B".
        AndroidSpinner.select(exhibition.findViewById(R.id.exhibitionSpinnerRound), 2);
        ((CheckBox) exhibition.findViewById(R.id.exhibitionCheckHumanTeamB)).setChecked(true);
        exhibition.findViewById(R.id.buttonExhibitionStartMatch).performClick();

        Intent game = shadowOf(exhibition).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        Bundle settings = game.getBundleExtra("countryTeam");
        assertEquals("france", settings.getString("team_a"));
        assertEquals("human", settings.getString("team_b"));
        assertEquals(3, settings.getInt("totalRoundKey"));
        assertEquals("B", settings.getString("whoIsHuman"));
        assertEquals(true, settings.getBoolean("isExhibitionKey"));
    }

    @Test
    public void humanBoxesExcludeEachOtherAndNoneMeansComputerAgainstComputer() {
        ExhibitionActivity exhibition = openFromHome();
        CheckBox a = exhibition.findViewById(R.id.exhibitionCheckHumanTeamA);
        CheckBox b = exhibition.findViewById(R.id.exhibitionCheckHumanTeamB);

        // Ticking B clears A. With both boxes clear, Start sends "NONE" for two computer teams;
        // with A ticked it sends "A".
        b.setChecked(true);
        assertFalse(a.isChecked());
        b.setChecked(false);
        exhibition.findViewById(R.id.buttonExhibitionStartMatch).performClick();
        assertEquals("NONE", shadowOf(exhibition).getNextStartedActivity()
                .getBundleExtra("countryTeam").getString("whoIsHuman"));

        a.setChecked(true);
        exhibition.findViewById(R.id.buttonExhibitionStartMatch).performClick();
        assertEquals("A", shadowOf(exhibition).getNextStartedActivity()
                .getBundleExtra("countryTeam").getString("whoIsHuman"));
    }

    @Test
    public void teamListsHoldYourTeamFranceAndEachUnlockedStage() {
        // commit() stores the Australia unlock in the "humain" preferences before the screen is
        // opened.
        RuntimeEnvironment.getApplication().getSharedPreferences("humain", 0).edit()
                .putBoolean("australia_lock_key", true).commit();
        ExhibitionActivity exhibition = openFromHome();
        Spinner teams = exhibition.findViewById(R.id.exhibitionSpinnerOppTeamName);
        assertEquals(3, teams.getCount());
        assertEquals("Your team", teams.getItemAtPosition(0));
        assertEquals("France", teams.getItemAtPosition(1));
        assertEquals("Australia", teams.getItemAtPosition(2));

        AndroidSpinner.select(teams, 2);
        assertEquals("Australia", teams.getSelectedItem());
        // Choosing Australia for B keeps your team's 65 in column A and shows Australia's own
        // offense, 59.
        assertEquals("65", text(exhibition, R.id.exhibitionTextMyOffValue));
        assertEquals("59", text(exhibition, R.id.exhibitionTextOppOffValue));
    }
}
