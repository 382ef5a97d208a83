/*
 * Three-dimensional transitions built on one helper. Each constant's draw computes rotation
 * angles, a pivot and a sideways shift from progress and passes them to turn, which projects the
 * bitmap through a Camera rotation. FLIP and TURN_DOWN show one picture at a time and switch at
 * progress 0.5, where the picture is edge-on. CUBE draws both pictures so they meet like two faces
 * of a turning box.
 */
package jad.love.video.maker.themes;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Transitions that turn the pictures in depth.
 */
public enum THEMES implements Transition {
    CUBE("Cube") {
        public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            float w = canvas.getWidth();
            // The outgoing picture swings from 0 to −90 degrees about its right edge (pivot w)
            // while sliding left by w·progress. The incoming one swings from 90 to 0 about its
            // left edge (pivot 0) while sliding in from the right. At progress 0.5 each is turned
            // 45 degrees and shifted half a width.
            turn(canvas, from, 0, -90 * progress, w, -w * progress);
            turn(canvas, to, 90 * (1 - progress), 0, 0, w * (1 - progress));
        }
    },
    FLIP("Flip") {
        public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            float w = canvas.getWidth() / 2f;
            // The switch comes at 0.5, where the picture stands at 90 degrees and is edge-on. The
            // incoming side starts at −90 and ends at 0; for example, progress 0.75 gives −45.
            if (progress < 0.5f) {
                turn(canvas, from, 0, 180 * progress, w, 0);
            } else {
                turn(canvas, to, 0, 180 * (progress - 1), w, 0);
            }
        }
    },
    TURN_DOWN("Turn Down") {
        public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            float h = canvas.getHeight() / 2f;
            if (progress < 0.5f) {
                // Same as FLIP, but about the horizontal centre line, so the pivot is a y value.
                turn(canvas, from, 180 * progress, 0, h, 0);
            } else {
                turn(canvas, to, 180 * (progress - 1), 0, h, 0);
            }
        }
    };

    private final String name;

    THEMES(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Draws the picture turned by the given angles about an axis through the pivot (x for a turn
     * about the vertical axis, y for one about the horizontal axis), then moved sideways by shift.
     */
    static void turn(Canvas canvas, Bitmap bitmap, float degreesX, float degreesY, float pivot, float shift) {
        // A new Camera and Matrix on each call keeps rotations from piling up across frames.
        Camera camera = new Camera();
        Matrix matrix = new Matrix();
        camera.rotateX(degreesX);
        camera.rotateY(degreesY);
        camera.getMatrix(matrix);
        // The pivot is used only on an axis that actually turns; otherwise that coordinate is the
        // canvas centre. With both angles zero the result is a plain shift.
        float px = degreesY != 0 ? pivot : canvas.getWidth() / 2f;
        float py = degreesX != 0 ? pivot : canvas.getHeight() / 2f;
        // Camera rotates about the origin, so the pivot is moved to the origin before the rotation
        // and moved back, plus the shift, after it.
        matrix.preTranslate(-px, -py);
        matrix.postTranslate(px + shift, py);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
