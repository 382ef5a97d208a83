/*
 * Renders slideshow frames. The constructor decodes and letterboxes every picture once into
 * SIZE×SIZE bitmaps. draw then maps a time to one of those bitmaps or, near a slide's end, hands
 * the current and next bitmaps to a Transition with a 0–1 progress. Time wraps modulo the total
 * length, so callers may pass an ever-growing clock.
 */
package jad.love.video.maker.themes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import jad.love.video.maker.data.Images;
import jad.love.video.maker.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the video's frame at a given time from the pictures and a theme: each picture shows for
 * SLIDE_MS, the last TRANSITION_MS of it passing to the next picture (the last to the first). The
 * preview and the saved video both draw through here.
 */
public class FrameMaker {
    public static final int SIZE = 480;
    public static final int FPS = 10;
    public static final int SLIDE_MS = 2000;
    public static final int TRANSITION_MS = 800;
    private final List<Bitmap> pictures = new ArrayList<>();

    public FrameMaker(List<Images> images) {
        for (Images image : images) {
            // decode aims at SIZE, and fit then scales the result to fill one side exactly, so
            // every stored picture is frame-sized as Transition expects.
            pictures.add(fit(Utils.decode(image.ImagePath, SIZE)));
        }
    }

    /**
     * The picture centred inside a black square frame.
     */
    private static Bitmap fit(Bitmap picture) {
        Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        // A picture that could not be decoded leaves a plain black frame.
        if (picture != null) {
            // The smaller ratio is taken so the whole picture fits. For example, a 64×48 picture
            // gives min(7.5, 10) = 7.5 and is drawn 480×360, with 60-pixel black bands above and
            // below.
            float scale = Math.min(SIZE / (float) picture.getWidth(), SIZE / (float) picture.getHeight());
            float w = picture.getWidth() * scale, h = picture.getHeight() * scale;
            canvas.drawBitmap(picture, null, new RectF((SIZE - w) / 2, (SIZE - h) / 2, (SIZE + w) / 2, (SIZE + h) / 2), null);
        }
        return frame;
    }

    public long getDuration() {
        return (long) pictures.size() * SLIDE_MS;
    }

    public void draw(Canvas canvas, Transition theme, long timeMs) {
        // At least one picture is needed: with none the duration is 0 and % throws
        // ArithmeticException.
        long time = timeMs % getDuration();
        // Example with three pictures and timeMs 7500: time is 1500, index 0 and within 1500. That
        // is past the 1200 ms still part, so progress is (1500−1200)/800 = 0.375 between picture 0
        // and picture 1.
        int index = (int) (time / SLIDE_MS);
        long within = time % SLIDE_MS;
        canvas.drawColor(Color.BLACK);
        if (within < SLIDE_MS - TRANSITION_MS) {
            canvas.drawBitmap(pictures.get(index), 0, 0, null);
        } else {
            float progress = (within - (SLIDE_MS - TRANSITION_MS)) / (float) TRANSITION_MS;
            // For the last index the next picture wraps to picture 0.
            theme.draw(canvas, pictures.get(index), pictures.get((index + 1) % pictures.size()), progress);
        }
    }
}
