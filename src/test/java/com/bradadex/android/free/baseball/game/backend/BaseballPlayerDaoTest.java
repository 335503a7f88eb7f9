/*
 * Checks how BaseballPlayerDao builds a BaseballTeam from a team key: whether the computer plays
 * the team and at what level, what the human roster holds, and how bonuses stored in the "humain"
 * preferences change that roster. Each test first sets up HomeActivity for a context and
 * initialises the Roles singleton with it. Then the `load` helper reads a team through a fresh
 * DAO. The assertions compare player roles with the Roles role objects, so Roles must be
 * initialised before any load.
 */
package com.bradadex.android.free.baseball.game.backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bradadex.android.free.baseball.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseballPlayerDaoTest {

    private Context context;

    @Before
    public void start() {
        // A set-up activity gives a real Android context, which is handed to every DAO built in
        // `load`.
        context = Robolectric.setupActivity(HomeActivity.class);
        // Must run before any load, because the role assertions compare against the role objects
        // this instance holds.
        Roles.getInstance().init(context);
    }

    /**
     * A new DAO on each call reads the team again from its key and from the preferences as they
     * are now, which is how the second load in the bonus test sees the values written between the
     * two loads.
     */
    private BaseballTeam load(String key) throws Exception {
        BaseballPlayerDao dao = new BaseballPlayerDao(context);
        dao.loadXml(key, 'A');
        return dao.getTeam();
    }

    @Test
    public void eachCountryIsPlayedByTheComputerAtTheLevelItsDataNames() throws Exception {
        BaseballTeam france = load("france");
        assertTrue(france.isIa());
        assertEquals(0, france.getIaLevel());
        assertEquals(1, load("venezuela").getIaLevel());
        assertEquals(2, load("skorea").getIaLevel());
        // The "human" key is your own team: not computer played, with nine players, the thrower
        // first in the list and the receiver last.
        BaseballTeam yours = load("human");
        assertFalse(yours.isIa());
        assertEquals("Your team", yours.getName());
        assertEquals(9, yours.getPlayersList().size());
        assertEquals(Roles.getInstance().throwerRole, yours.getPlayersList().get(0).defRole);
        assertEquals(Roles.getInstance().receiverRole, yours.getPlayersList().get(8).defRole);
    }

    @Test
    public void yourTeamTakesItsStoredBonusesAndTheBestDefenseItUnlocked() throws Exception {
        BaseballTeam before = load("human");
        // Writes the bonus totals into the same preferences file that the second load reads;
        // commit makes them readable at once.
        context.getSharedPreferences("humain", Context.MODE_PRIVATE).edit()
                .putInt("total_off_speed_bonus_key", 4)
                .putInt("total_def_speed_bonus_key", 2)
                .putInt("total_strike_bonus_key", 11)
                .putInt("total_throw_bonus_key", 10)
                .putString("best_unlocked_defense_name_key", "china")
                .commit();
        BaseballTeam after = load("human");
        // Each row holds one player's gain in strike bonus, throw speed and vr, indexed as in the
        // team's player list.
        float[][] gained = new float[9][];
        for (int i = 0; i < 9; i++) {
            BaseballPlayer was = before.getPlayersList().get(i);
            BaseballPlayer is = after.getPlayersList().get(i);
            gained[i] = new float[] {is.strikeBonus - was.strikeBonus, is.throwSpeed - was.throwSpeed, is.vr - was.vr};
        }
        // Strike: the fourth striker gets it whole, the first three half, the others a third.
        // Throw: every player gets it whole; fielders 1 to 4 stay 4 below their data, the others 2.
        // Speed: the first four get both speed bonuses, the others the defense one.
        assertArrayEquals(new float[] {5, 10, 6}, gained[0], 0f);
        // With a strike bonus of 11, half gives 5 and a third gives 3, so fractions are dropped;
        // the speed gain is 4 + 2 = 6 for the first four players and 2 for the others.
        assertArrayEquals(new float[] {5, 10, 6}, gained[1], 0f);
        assertArrayEquals(new float[] {11, 10, 6}, gained[3], 0f);
        assertArrayEquals(new float[] {3, 10, 2}, gained[4], 0f);
        assertArrayEquals(new float[] {3, 10, 2}, gained[8], 0f);
        assertEquals(before.getOffenseSpeedValue() + 6, after.getOffenseSpeedValue());
        assertEquals(before.getDefenseThrowValue() + 10, after.getDefenseThrowValue());
        // China's defense: its value and its fielders' places.
        assertEquals(-26, before.getDefensePositionValue());
        assertEquals(5, after.getDefensePositionValue());
        assertEquals(29.0f, after.getReceiverPosition(5).y, 0f);
    }
}
