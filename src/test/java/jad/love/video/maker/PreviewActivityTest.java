/*
 * Tests the preview screen by sampling pixels of the frame image while advancing the main looper's
 * clock. It covers playback order, looping and pause, the theme tiles on two pager pages, and the
 * arrange, add and done buttons. Before each test, red, green and blue photos are picked in that
 * order, Fade is set as the theme, and a fresh preview is started.
 */
package jad.love.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import jad.love.video.maker.fragment.Fragment_Theme_2D;
import jad.love.video.maker.fragment.Fragment_Theme_3D;
import jad.love.video.maker.themes.THEMES;
import jad.love.video.maker.themes.THEMES_2D;

public class PreviewActivityTest extends AppTestBase {
    String red, green, blue;
    PreviewActivity preview;

    @Before
    public void preview() throws Exception {
        red = photo("Family", "a.jpg", Color.RED, 1_000_000L);
        green = photo("Family", "b.jpg", Color.GREEN, 2_000_000L);
        blue = photo("Family", "c.jpg", Color.BLUE, 3_000_000L);
        select(red, green, blue);
        MyBaseApplication.getInstance().selectedTheme = THEMES_2D.FADE;
        preview = start(PreviewActivity.class, new Intent());
    }

    /** The preview's pixel at (x, 240) after playing on for ms. */
    private int pixelAfter(long ms, int x) {
        // Advances the paused looper's clock by ms, running every frame task due in that time,
        // then reads the frame bitmap now shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return ((BitmapDrawable) ((android.widget.ImageView) preview.findViewById(R.id.ivFrame)).getDrawable()).getBitmap().getPixel(x, 240);
    }

    /** The main colour channel of a pixel: 'r', 'g', 'b', or '-' for none. */
    private static char main(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // The thresholds allow for JPEG error: one channel above 200 with the other two under 60
        // counts. A blend such as a mid-fade gives '-'.
        return r > 200 && g < 60 && b < 60 ? 'r' : g > 200 && r < 60 && b < 60 ? 'g' : b > 200 && r < 60 && g < 60 ? 'b' : '-';
    }

    @Test
    public void playsThePicturesInOrderAndLoops_pauseAndPlayStopAndResume() {
        // Each slide lasts 2000 ms, so 2000 ms steps land on the still start of the next picture:
        // r, g, b, then r again after the third, showing the loop.
        assertEquals('r', main(pixelAfter(0, 240)));
        assertEquals('g', main(pixelAfter(2000, 240)));
        assertEquals('b', main(pixelAfter(2000, 240)));
        assertEquals('r', main(pixelAfter(2000, 240)));
        // Tapping the frame pauses playback and shows the play button, and 2000 ms later the frame
        // is unchanged.
        preview.findViewById(R.id.ivFrame).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ivPlayPause).getVisibility());
        assertEquals('r', main(pixelAfter(2000, 240)));
        preview.findViewById(R.id.ivPlayPause).performClick();
        // Playback resumes from where it paused, so the next 2000 ms brings green.
        assertEquals('g', main(pixelAfter(2000, 240)));
    }

    private RecyclerView themePage(Class<? extends Fragment> page) {
        for (Fragment fragment : preview.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rvThemes);
            }
        }
        throw new AssertionError(page + " is not shown");
    }

    @Test
    public void themeTilesOnTwoPages_aTapChoosesMarksAndPreviewsTheTheme() {
        ViewPager pager = preview.findViewById(R.id.view_pager);
        // One page per theme enum: 2D first, 3D second.
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView tiles2D = themePage(Fragment_Theme_2D.class);
        assertEquals(3, ((GridLayoutManager) tiles2D.getLayoutManager()).getSpanCount());
        assertEquals(THEMES_2D.values().length, tiles2D.getAdapter().getItemCount());
        // At 1500 ms the clock is in the last 800 ms of red's slide, which starts at 1200.
        // Progress is (1500−1200)/800 = 0.375, so Fade blends red and green and no channel
        // dominates.
        int fade = pixelAfter(1500, 120);

        // Tile positions follow enum order, so the ordinal finds the tile.
        TextView slide = (TextView) cell(tiles2D, THEMES_2D.SLIDE.ordinal());
        assertEquals("Slide", slide.getText().toString());
        slide.performClick();
        assertSame(THEMES_2D.SLIDE, MyBaseApplication.getInstance().selectedTheme);
        // The cells are looked up again after the tap because notifyDataSetChanged rebinds them.
        TextView chosen = (TextView) cell(tiles2D, THEMES_2D.SLIDE.ordinal());
        TextView other = (TextView) cell(tiles2D, THEMES_2D.FADE.ordinal());
        assertNotEquals(other.getCurrentTextColor(), chosen.getCurrentTextColor());
        // 6000 ms later the clock is at 7500, the same point in the three-picture loop as 1500. On
        // a 480-wide frame, Slide at 0.375 has moved red left by 180, so x 120 is still red.
        int slid = pixelAfter(6000, 120);
        assertEquals('-', main(fade));
        assertEquals('r', main(slid));

        pager.setCurrentItem(1);
        idle();
        RecyclerView tiles3D = themePage(Fragment_Theme_3D.class);
        cell(tiles3D, THEMES.FLIP.ordinal()).performClick();
        assertSame(THEMES.FLIP, MyBaseApplication.getInstance().selectedTheme);
        // Another 6000 ms brings the clock to 13500, again 1500 into the loop. Flip at 0.375 shows
        // red turned 67.5 degrees about the centre, so the pixel at x 120 differs from Slide's.
        assertNotEquals(slid, pixelAfter(6000, 120));
    }

    @Test
    public void rearrangeAndAddReturnToANewPreview_doneOpensTheSongStep() {
        preview.findViewById(R.id.btnArrange).performClick();
        // Arrange is started for a result and carries the from-preview flag.
        ShadowActivity.IntentForResult arrange = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(ImageEditActivity.class.getName(), arrange.intent.getComponent().getClassName());
        assertTrue(arrange.intent.hasExtra(ImageSelectActivity.EXTRA_FROM_PREVIEW));
        // The new order is set as the arrange screen would leave it. After RESULT_OK the first
        // frame shows blue.
        select(blue, red, green);
        shadowOf(preview).receiveResult(arrange.intent, Activity.RESULT_OK, null);
        assertEquals('b', main(pixelAfter(0, 240)));

        preview.findViewById(R.id.btnAddMore).performClick();
        Intent add = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.hasExtra(ImageSelectActivity.EXTRA_FROM_PREVIEW));
        // Add More gives the picker a cap of 20 and seeds its static list with the current
        // selection's paths in order, so earlier picks stay.
        assertEquals(20, add.getIntExtra("maxSelection", 0));
        assertEquals(Arrays.asList(blue, red, green), ImageSelectActivity.imagesSelected);

        shadowOf(preview).clickMenuItem(R.id.menu_done);
        // Done moves on to the song step.
        assertEquals(SongEditActivity.class.getName(), nextStarted(preview).getComponent().getClassName());
    }
}
