package jad.love.video.maker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.widget.TextView;

public class Utils {
    /**
     * The toolbar titles' typeface.
     */
    public static void setFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Decodes a picture at no less than half the given size, or null if it can't be read.
     */
    public static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
