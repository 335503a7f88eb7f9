package com.bradadex.android.free.baseball.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part for a SurfaceView. Robolectric's own holder never creates the surface and lends
 * no Canvas; on a device Android creates it, gives its size and hands a Canvas from lockCanvas.
 * This holder does the same over a Bitmap, which then shows what the app drew.
 */
@Implements(SurfaceView.class)
public class AndroidSurface extends ShadowSurfaceView {

    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public static Holder of(SurfaceView view) {
        return (Holder) view.getHolder();
    }

    public static class Holder extends FakeSurfaceHolder {
        private volatile Bitmap screen;

        /** Creates the surface and gives its size, as Android does once the view is shown. */
        public void create(int width, int height) {
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (SurfaceHolder.Callback callback : getCallbacks()) {
                callback.surfaceCreated(this);
            }
            emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
        }

        /** A new size for the surface, as on a rotation or a window change. */
        public void resize(int width, int height) {
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
        }

        public Bitmap screen() {
            return screen;
        }

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return screen == null ? null : new Canvas(screen);
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, screen.getWidth(), screen.getHeight());
        }
    }
}
