package com.bradadex.android.free.baseball.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bradadex.android.free.baseball.HomeActivity;
import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.worldmode.WorldModeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The home screen as a person uses it: a mode button tapped opens the screen it asks for. */
public class Home {

    public static <T extends Activity> ActivityController<T> open(int button, Class<T> screen) {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** World mode opened here, and the match of its first stage started by its Start button. */
    public static Match firstWorldStage() {
        WorldModeActivity world = open(R.id.homeHistoryButton, WorldModeActivity.class).get();
        world.findViewById(R.id.buttonHistoryStartMatch).performClick();
        return new Match(shadowOf(world).getNextStartedActivity());
    }
}
