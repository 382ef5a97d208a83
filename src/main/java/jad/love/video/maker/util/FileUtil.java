/*
 * Holds the folder, under external storage, where videos are saved, and formats a duration for
 * display.
 */
package jad.love.video.maker.util;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class FileUtil {
    /**
     * Where the created videos are saved.
     */
    public static final File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "Love Video Maker");

    /**
     * Milliseconds as "mm:ss".
     */
    public static String getDuration(long ms) {
        // Whole seconds, truncated. For example, 125900 ms gives 125 s, shown as 02:05. Minutes
        // are not wrapped into hours.
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
