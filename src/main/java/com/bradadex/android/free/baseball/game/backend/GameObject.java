package com.bradadex.android.free.baseball.game.backend;

import com.bradadex.android.free.baseball.engine.Force;

public class GameObject {

    public float   x, y, z = 0;
    public Force[] forces;
    public float   masse, a;
    public float   r;
    public float   vr;
    public float   vaz = 0;
    public float   va;

    public int     currentFrame;
    public long    previousAnimTime;

    public GameObject() {

        currentFrame = 0;
        previousAnimTime = System.currentTimeMillis();

    }

    // Rescales the position from the previous surface size to the new one.
    public void onSurfaceChanged(int prevWidth, int prevHeight, int newWidth, int newHeight) {
        // Float arithmetic keeps the fraction: x=99.7 rescaled from 480 to 720 gives 149.55.
        x = x * newWidth / prevWidth;
        y = y * newHeight / prevHeight;
    }

}
