/*
 * Shared Robolectric base for the screen tests. Before each test it registers the media content
 * provider under the "media" authority, clears the picker's static selection, and empties and
 * re-points external storage. The helpers create real image files there, seed the application's
 * selection, start activities and drain the main looper. They also lay out a RecyclerView so its
 * item views exist for clicks and reads.
 */
package jad.love.video.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import device.MediaProvider;
import jad.love.video.maker.data.Images;
import jad.love.video.maker.util.FileUtil;

/**
 * The device for each test: the media store stand-in registered, no picks, no saved video.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void device() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The picker's selection is a static list that outlives each activity, so picks would
        // carry over between tests without this.
        ImageSelectActivity.imagesSelected.clear();
        // One storage for all tests, as a device has, where the app's video folder lies; emptied.
        File storage = FileUtil.APP_DIRECTORY.getParentFile();
        // Emptied before Environment is pointed at it, so files from an earlier test in the same
        // JVM don't appear as albums or saved videos.
        empty(storage);
        storage.mkdirs();
        // APP_DIRECTORY is a static fixed when FileUtil loads. Storage is taken from it and
        // Environment is set to match, which keeps the two in agreement across tests.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    private static void empty(File dir) {
        File[] files = dir.listFiles();
        // Depth-first, so a folder's contents go before the folder itself. listFiles returns null
        // for a plain file or a missing folder, which ends the recursion.
        for (int i = 0; files != null && i < files.length; i++) {
            empty(files[i]);
            files[i].delete();
        }
    }

    /** A photo of one colour on the device's storage, in the given folder, with the given time. */
    static String photo(String folder, String name, int color, long time) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the extension: a .png name holds PNG data, and any other name,
            // .gif included, gets JPEG data.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Tests give each photo a distinct time so that newest-first orders can be asserted.
        file.setLastModified(time);
        return file.getAbsolutePath();
    }

    /** The application's selection, as the picker leaves it. */
    static void select(String... paths) {
        // Cleared first, so each call replaces the selection. Ids follow argument order, starting
        // at 0.
        MyBaseApplication.getInstance().clearAllSelection();
        for (int i = 0; i < paths.length; i++) {
            Images images = new Images();
            images.id = i;
            images.ImagePath = paths[i];
            MyBaseApplication.getInstance().addSelectedImage(images);
        }
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() drives the activity to resumed and visible. idle then runs the main-thread work
        // it posted.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** The view of the item at that position, after a layout pass. */
    static View cell(RecyclerView list, int position) {
        // Without an explicit measure and layout, a RecyclerView in a test has no children and the
        // holder lookup returns null. Positions outside the 720×2000 area stay null as well.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle() {
        // Runs everything queued on the main looper now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        // Consumes the next recorded launch, so successive calls return successive intents, and
        // null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
