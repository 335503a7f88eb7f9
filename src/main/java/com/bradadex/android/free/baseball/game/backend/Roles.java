/*
 * Holds six role labels read from two string-array resources, in one shared instance that is
 * created on first request. Each field stays null until init runs, so init must be called with a
 * Context before any label is read.
 */
package com.bradadex.android.free.baseball.game.backend;

import android.content.Context;
import android.content.res.Resources;

import com.bradadex.android.free.baseball.R;

public class Roles {
    public String outRole;
    public String strikerRole;
    public String runnerRole;
    public String winnerRole;
    public String throwerRole;
    public String receiverRole;

    public static Roles instance;

    private Roles() {
    }

    public static Roles getInstance() {
        if (instance == null)
            instance = new Roles();
        return instance;
    }

    public void init(Context context) {
        Resources resources = context.getResources();
        // The index order is fixed: striker, runner, out, winner. An offenseRole array with fewer
        // than four entries throws ArrayIndexOutOfBoundsException.
        String[] offenseRoles = resources.getStringArray(R.array.offenseRole);
        strikerRole = offenseRoles[0];
        runnerRole = offenseRoles[1];
        outRole = offenseRoles[2];
        winnerRole = offenseRoles[3];

        // The defenceRole array needs at least two entries: thrower, then receiver.
        String[] defenceRoles = resources.getStringArray(R.array.defenceRole);
        throwerRole = defenceRoles[0];
        receiverRole = defenceRoles[1];
    }
}
