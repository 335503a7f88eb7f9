/*
 * Checks the home screen under Robolectric: the info button shows the about text, a tap on that
 * text hides it again, and the exhibition and history buttons each start their own activity, read
 * back from the shadow's record of started intents.
 */
package com.bradadex.android.free.baseball;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bradadex.android.free.baseball.exhibition.ExhibitionActivity;
import com.bradadex.android.free.baseball.worldmode.WorldModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void infoIconShowsTheAboutTextAndModeButtonsOpenTheirScreens() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The about text starts INVISIBLE rather than GONE, and a tap on it returns it to
        // INVISIBLE.
        View about = home.findViewById(R.id.homeAboutInfoTextId);
        assertEquals(View.INVISIBLE, about.getVisibility());

        home.findViewById(R.id.homeInfoButton).performClick();
        assertEquals(View.VISIBLE, about.getVisibility());
        about.performClick();
        assertEquals(View.INVISIBLE, about.getVisibility());

        home.findViewById(R.id.homeExhibitionButton).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so reading
        // it right after each click pairs every intent with its button.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ExhibitionActivity.class.getName(), next.getComponent().getClassName());

        home.findViewById(R.id.homeHistoryButton).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(WorldModeActivity.class.getName(), next.getComponent().getClassName());
    }
}
