/*
 * Implemented by the THEMES and THEMES_2D enums. FrameMaker calls draw only during a slide's
 * passage, and ThemeAdapter shows getName on its tiles.
 */
package jad.love.video.maker.themes;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A named way to pass from one picture to the next. The pictures are frame-sized.
 */
public interface Transition {
    String getName();

    /**
     * Draws the passage at progress 0 (only from shows) to 1 (only to shows).
     */
    void draw(Canvas canvas, Bitmap from, Bitmap to, float progress);
}
