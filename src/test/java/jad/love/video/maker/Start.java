/*
 * Runs the app once without a device and saves what its first screen draws. The media provider is
 * registered and storage seeded before the launcher starts, so anything the launcher queries while
 * it is created already finds them. The activity is then resumed and posted main-thread work is
 * run. Only after that is the decor view drawn into a bitmap.
 */
package jad.love.video.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import device.MediaProvider;

/**
 * The start (README): runs the app in its host, Robolectric, as Android would: the application
 * class, then the activity of the manifest's launcher intent, with the media store stand-in
 * registered and the files under the folder given as -Dphotos=DIR copied into the device's storage
 * first. Saves a PNG of the screen shown as target/screen.png and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        String photos = System.getProperty("photos");
        if (photos != null) {
            copy(new File(photos), Environment.getExternalStorageDirectory());
        }
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class is read from the manifest's launch intent rather than named here, so
        // the start follows whatever the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs posted callbacks before the screen is drawn, such as the no-fill ad errors that the
        // ad classes post to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // At xhdpi a dp is 2 px, so a window filling the 360x640 dp screen gives a 720x1280
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target folder must already exist or
        // the stream throws.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen shown: " + png);
    }

    /**
     * Copies a file or a whole tree; Files.copy throws if a target file already exists.
     */
    private static void copy(File from, File to) throws Exception {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) {
                copy(child, new File(to, child.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }
}
