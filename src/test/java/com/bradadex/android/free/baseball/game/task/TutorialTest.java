/*
 * Plays the first world stage through the host helpers and checks its tutorial. The first test
 * waits for each of the 17 parts in turn and compares its messages with the matching string array.
 * It also checks how many zones each part highlights, and for part 11 it checks that the drawn
 * screen is lighter at the thrower than away from him. The second test lets a point notice end
 * while your thrower's angle gauge runs, and checks that the thrower still takes a touch
 * afterwards. Native graphics and the AndroidSurface shadow make every frame draw into a Bitmap
 * that the test can read.
 */
package com.bradadex.android.free.baseball.game.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;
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
public class TutorialTest {

    /**
     * Index i holds the messages of tutorial part i + 1, so the loop below walks the parts in
     * order.
     */
    private static final int[] PARTS = {R.array.tutoPart1, R.array.tutoPart2, R.array.tutoPart3,
        R.array.tutoPart4, R.array.tutoPart5, R.array.tutoPart6, R.array.tutoPart7,
        R.array.tutoPart8, R.array.tutoPart9, R.array.tutoPart10, R.array.tutoPart11,
        R.array.tutoPart12, R.array.tutoPart13, R.array.tutoPart14, R.array.tutoPart15,
        R.array.tutoPart16, R.array.tutoPart17};

    @Test
    public void firstStageShowsItsMessagesInOrderWithZonesAndATouchEndsEach() {
        Match match = Home.firstWorldStage();
        Player player = new Player(match);

        for (int part = 0; part < PARTS.length; part++) {
            // A one-element array lets the lambda record the task it saw, since a lambda can
            // capture only effectively final locals.
            TutorialTask[] shown = new TutorialTask[1];
            assertTrue("part " + (part + 1) + " shown", match.until(
                    () -> (shown[0] = match.game.getCurrentTutoTask()) != null, 10));
            // The rules stay in state 1001 while every message is on screen.
            assertEquals(1001, match.rules.getBaseballState());
            assertArrayEquals(match.activity.getResources().getStringArray(PARTS[part]), shown[0].messages);
            // Parts 11 to 15 highlight the thrower, the striker, his gauge twice and his ring.
            int zones = part >= 10 && part <= 14 ? 1 : 0;
            // A null zone list counts as zero zones.
            assertEquals(zones, shown[0].objToShowList == null ? 0 : shown[0].objToShowList.size());
            if (part == 10) {
                // The screen is darkened but for the thrower's zone.
                for (int i = 0; i < 20; i++) {
                    match.frame();
                }
                BaseballPlayer thrower = player.thrower();
                // A point 14 px right of the thrower lies inside his zone, and one 100 px right
                // lies outside it; the lit zone keeps more green.
                int inZone = match.surface.screen().getPixel((int) thrower.x + 14, (int) thrower.y);
                int outside = match.surface.screen().getPixel((int) thrower.x + 100, (int) thrower.y);
                assertTrue(Color.green(inZone) > Color.green(outside));
            }
            // The touch ends the message only when a cancelable tutorial task is shown, and the
            // task is then marked over.
            assertTrue(player.skipTutorialMessage());
            assertTrue(shown[0].isOver);
        }
        // The tutorial hands the game back: the thrower pitches.
        assertTrue(match.untilState(11, 20));
        assertNotNull(player.striker());
    }

    @Test
    public void aScoreLessonShownWhileYourThrowerAimsLetsHimPitchAgainAfterIt() {
        Match match = Home.firstWorldStage();
        Player player = new Player(match);
        // Your team lets the pitches go by until it fields and its thrower waits for a touch.
        assertTrue(match.until(() -> !player.skipTutorialMessage() && !match.rules.getTeamA().isOffense()
                && match.rules.getBaseballState() == 101 && match.game.getCurrentTutoTask() == null, 200));
        player.startGauge();
        assertEquals(102, match.rules.getBaseballState());

        // France's first point: its notice ends while the angle gauge runs and shows the lesson.
        new OnePointTaskNotification(match.game, 600).run();
        assertTrue(match.until(player::skipTutorialMessage, 10));
        // After the lesson is closed, the rules return to 101, so a new touch can start the gauge
        // again.
        assertTrue(match.untilState(101, 10));
        player.startGauge();
        assertEquals(102, match.rules.getBaseballState());
    }
}
