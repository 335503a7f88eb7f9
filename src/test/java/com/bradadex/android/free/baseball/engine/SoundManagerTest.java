/*
 * Checks sound loading and playback through the SoundManager singleton. Its private pool and load
 * map are read by reflection, Robolectric's SoundPool shadow tells which raw resources were
 * played, and a match is stepped until the expected sounds appear. A second test installs a shadow
 * that records stop calls, to check that a looped sound is stopped by its stream id.
 */
package com.bradadex.android.free.baseball.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.bradadex.android.free.baseball.HomeActivity;
import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.game.GameRunnable;
import com.bradadex.android.free.baseball.host.AndroidSurface;
import com.bradadex.android.free.baseball.host.Match;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AndroidSurface.class)
public class SoundManagerTest {

    /** Robolectric's SoundPool, which hands out stream 1 on each play, telling what stop was given. */
    @Implements(SoundPool.class)
    public static class StoppedStreams extends ShadowSoundPool {
        /**
         * Static, so the recorded ids outlive the shadow instance and the test can read them from
         * the class.
         */
        static final List<Integer> stopped = new ArrayList<>();

        @Implementation
        protected void stop(int streamId) {
            stopped.add(streamId);
        }
    }

    /**
     * Reads a private field of the singleton by name; a renamed field fails with
     * NoSuchFieldException.
     */
    private static Object field(String name) throws Exception {
        Field field = SoundManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(SoundManager.getInstance());
    }

    private static ShadowSoundPool pool() throws Exception {
        return shadowOf((SoundPool) field("mSoundPool"));
    }

    /**
     * Returns true when any one of the given resources was played, for moments where one of
     * several sounds may fit, such as the three catch sounds.
     */
    private static boolean played(int... sounds) throws Exception {
        for (int sound : sounds) {
            if (pool().wasResourcePlayed(sound)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void soundsAreLoadedAndPlayedAtTheirMoments() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.homeInfoButton).performClick();
        assertTrue(played(R.raw.woodbathit_asbutton));

        Match match = new Match(Match.exhibition("NONE"));
        Map<?, ?> loaded = (Map<?, ?>) field("mSoundPoolMap");
        // Each raw resource id, read as the int value of a static R.raw field, must be a key in
        // the load map.
        for (Field raw : R.raw.class.getFields()) {
            assertTrue(raw.getName(), loaded.containsKey(raw.getInt(null)));
        }

        // A pitch, a bat sound, a catch and a throw to a base must all have played within the
        // limit of 120. Checked exceptions from reflection are rethrown unchecked because the
        // lambda cannot throw them.
        assertTrue(match.until(() -> {
            try {
                return played(R.raw.throw_ball_thrower)
                        && played(R.raw.metal_bat_hit_fail, R.raw.metal_bat_normal, R.raw.metalbathit_loud)
                        && played(R.raw.catch_ball_low, R.raw.catch_ball_medium, R.raw.catch_ball_loud)
                        && played(R.raw.throw_ball_receiver);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 120));

        // At the end of the last round the crowd cheers the winner; a tie plays one more phase first.
        assertTrue(match.until(() -> {
            // Each time a new pitch is about to start, the state is forced to END_MATCH to cut the
            // match short.
            if (match.rules.getBaseballState() == GameRules.BASEBALL_STATE_START_THROW_1) {
                match.rules.setBaseballState(GameRules.BASEBALL_STATE_END_MATCH);
            }
            return match.game.getmState() == GameRunnable.STATE_GAME_OVER;
        }, 120));
        // Ten more frames let the cheer start, and it must have played exactly once.
        for (int i = 0; i < 10; i++) {
            match.frame();
        }
        assertTrue(played(R.raw.ambient_noise_win_crowd_cheer));
        assertEquals(1, pool().getResourcePlaybacks(R.raw.ambient_noise_win_crowd_cheer).size());
    }

    @Test
    @Config(shadows = StoppedStreams.class)
    public void aLoopedSoundStopsOnItsStream() {
        Robolectric.setupActivity(HomeActivity.class);
        SoundManager sounds = SoundManager.getInstance();
        sounds.addSound(R.raw.ambient_noise_win_crowd_cheer);
        sounds.playLoopedSound(R.raw.ambient_noise_win_crowd_cheer);
        sounds.stopSound(R.raw.ambient_noise_win_crowd_cheer);
        // stopSound must pass the stream id returned by the looped play, 1, and not the resource
        // id.
        assertEquals(Arrays.asList(1), StoppedStreams.stopped);
    }
}
