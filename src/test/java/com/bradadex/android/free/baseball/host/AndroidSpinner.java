package com.bradadex.android.free.baseball.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Looper;
import android.widget.AbsSpinner;
import android.widget.Spinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part for spinners: Robolectric's own shadow calls the selection listener at once
 * from setSelection, where Android runs its own code and tells the listener after the next
 * layout. This shadow hands setSelection to Android's code, so the app sees selections as on a
 * device.
 */
@Implements(AbsSpinner.class)
public class AndroidSpinner extends ShadowAbsSpinner {

    @RealObject
    private AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(AbsSpinnerReflector.class, spinner).setSelection(position);
    }

    /** Selects a position as a person does: Android tells the listener at the next layout. */
    public static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @ForType(AbsSpinner.class)
    interface AbsSpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
