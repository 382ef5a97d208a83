/*
 * Flat transitions that need no projection. Each constant draws the two frame-sized pictures with
 * an offset, alpha or scale that changes linearly with progress.
 */
package jad.love.video.maker.themes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Flat transitions.
 */
public enum THEMES_2D implements Transition {
    FADE("Fade") {
        public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            Paint paint = new Paint();
            // Alpha grows from 0 to 255 while the outgoing picture stays fully drawn beneath. For
            // example, progress 0.375 gives alpha 96.
            paint.setAlpha(Math.round(255 * progress));
            canvas.drawBitmap(from, 0, 0, null);
            canvas.drawBitmap(to, 0, 0, paint);
        }
    },
    SLIDE("Slide") {
        public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            // Both pictures move left together by width·progress. At 0.5 on a 480-wide canvas, the
            // outgoing picture sits at −240 and the incoming one at 240.
            float shift = canvas.getWidth() * progress;
            canvas.drawBitmap(from, -shift, 0, null);
            canvas.drawBitmap(to, canvas.getWidth() - shift, 0, null);
        }
    },
    PUSH_UP("Push Up") {
        public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            float shift = canvas.getHeight() * progress;
            canvas.drawBitmap(from, 0, -shift, null);
            canvas.drawBitmap(to, 0, canvas.getHeight() - shift, null);
        }
    },
    ZOOM("Zoom") {
        public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            canvas.drawBitmap(from, 0, 0, null);
            // save and restore keep the scale about the centre, which grows from 0 to full size,
            // from leaking into later drawing on the same canvas.
            canvas.save();
            canvas.scale(progress, progress, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
            canvas.drawBitmap(to, 0, 0, null);
            canvas.restore();
        }
    };

    private final String name;

    THEMES_2D(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
