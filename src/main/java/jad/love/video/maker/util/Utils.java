/*
 * Small helpers for screens and picture loading. One sets up the toolbar; the other decodes a file
 * at a reduced size chosen from its bounds, so large photos are never loaded whole.
 */
package jad.love.video.maker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import jad.love.video.maker.R;

public class Utils {
    /**
     * The toolbar titles' typeface.
     */
    public static void setFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * The screen's toolbar as its action bar, with the title and the up arrow.
     */
    public static void setUpActionBar(AppCompatActivity activity, String title) {
        // The activity's layout must contain toolbar_title and toolbar. The title is shown in this
        // TextView, which is why the action bar's own title is hidden below.
        TextView txt_actionTitle = activity.findViewById(R.id.toolbar_title);
        txt_actionTitle.setText(title);
        txt_actionTitle.setTextColor(Color.WHITE);
        setFont(activity, txt_actionTitle);
        activity.setSupportActionBar(activity.findViewById(R.id.toolbar));
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Decodes a picture at no less than half the given size, or null if it can't be read.
     */
    public static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while halving again would still leave the shorter side at least
        // size. For example, a 4000×3000 photo with size 480: 3000/2 = 1500 and 3000/4 = 750 keep
        // going, 3000/8 = 375 stops, so sampling is 4 and the decode is 1000×750. If the bounds
        // can't be read, the loop never runs and the second decode yields null.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
