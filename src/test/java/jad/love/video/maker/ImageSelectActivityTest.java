/*
 * Tests the picture picker against files made on the test storage and the media provider the base
 * registers. It covers album order and covers, the photo grid of a tapped album, tap-to-pick with
 * repeats and a cap, and the counter, selected strip and per-photo badge staying in step through
 * removal and clearing. It also checks the three-picture minimum for Done and the return to the
 * preview with earlier picks kept. Photos get increasing times so order can be asserted.
 */
package jad.love.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class ImageSelectActivityTest extends AppTestBase {
    /**
     * gif is c.gif in Family; it holds JPEG data because photo() picks the format by extension.
     */
    String a, b, gif, d, e;

    @Before
    public void photos() throws Exception {
        a = photo("Family", "a.jpg", 0xFFFF0000, 1_000_000L);
        b = photo("Family", "b.png", 0xFF00FF00, 2_000_000L);
        d = photo("Trip", "d.jpg", 0xFF0000FF, 3_000_000L);
        e = photo("Trip", "e.jpg", 0xFFFFFF00, 4_000_000L);
        gif = photo("Family", "c.gif", 0xFF00FFFF, 5_000_000L);
        // A photo whose file is gone: the newest of all, in an album of its own.
        File gone = new File(Environment.getExternalStorageDirectory(), "Gone/x.jpg");
        gone.getParentFile().mkdirs();
        // A symbolic link whose target is never created, so the name exists but the file can't be
        // read.
        Files.createSymbolicLink(gone.toPath(), new File(gone.getParentFile(), "missing.jpg").toPath());
    }

    private ImageSelectActivity picker(int maxSelection, boolean fromPreview) {
        // The same extras the home screen sends, with the cap and the preview flag varied per
        // test.
        Intent intent = new Intent().putExtra("title", "Select media").putExtra("mode", 1).putExtra("maxSelection", maxSelection);
        if (fromPreview) {
            intent.putExtra(ImageSelectActivity.EXTRA_FROM_PREVIEW, true);
        }
        return start(ImageSelectActivity.class, intent);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View photoCell(ImageSelectActivity picker, int position) {
        return cell((RecyclerView) picker.findViewById(R.id.recycler_view_albumdeatil), position);
    }

    private static String counter(ImageSelectActivity picker) {
        return text(picker.getWindow().getDecorView(), R.id.tvImageCount);
    }

    private static int strip(ImageSelectActivity picker) {
        return ((RecyclerView) picker.findViewById(R.id.RVSelected_img_list)).getAdapter().getItemCount();
    }

    @Test
    public void albumsNewestFirstWithNonGifCovers_andAnAlbumTapShowsItsPhotos() {
        ImageSelectActivity picker = picker(20, false);
        RecyclerView albums = picker.findViewById(R.id.recycler_view_album);
        // Only two albums: the Gone folder, whose only file can't be read, is not listed.
        assertEquals(2, albums.getAdapter().getItemCount());
        // Trip comes first even though Family holds the newest file, c.gif at 5000000. Order
        // follows each album's newest non-gif photo: e at 4000000 against b at 2000000.
        assertEquals("Trip", text(cell(albums, 0), R.id.tvName));
        assertEquals("Family", text(cell(albums, 1), R.id.tvName));
        // mediaList is static and holds the shown album's paths. The first album is shown at
        // start, newest first.
        assertEquals(Arrays.asList(e, d), ImageSelectActivity.mediaList);
        cell(albums, 1).performClick();
        // Family's grid does list the gif, newest first: gif, b, a.
        assertEquals(Arrays.asList(gif, b, a), ImageSelectActivity.mediaList);
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.recycler_view_albumdeatil)).getAdapter().getItemCount());
    }

    @Test
    public void tapsPickInOrderUpToTheCap_removeAndClearKeepCounterStripAndGridRight() {
        // A cap of 3, so the fourth tap hits the limit.
        ImageSelectActivity picker = picker(3, false);
        // The grid shows Trip newest first: position 0 is e and position 1 is d. Tapping e twice
        // picks it twice, giving e, d, e.
        photoCell(picker, 0).performClick();
        photoCell(picker, 1).performClick();
        photoCell(picker, 0).performClick();
        assertEquals(Arrays.asList(e, d, e), ImageSelectActivity.imagesSelected);
        assertEquals("3", counter(picker));
        assertEquals(3, strip(picker));
        // e's badge counts how many times it is picked: 2.
        assertEquals("2", text(photoCell(picker, 0), R.id.tvCount));

        // A fourth pick is refused with a toast naming the cap, and the selection stays at three.
        photoCell(picker, 1).performClick();
        assertEquals(3, ImageSelectActivity.imagesSelected.size());
        assertEquals("You can select up to 3 images", ShadowToast.getTextOfLatestToast());

        RecyclerView stripList = picker.findViewById(R.id.RVSelected_img_list);
        // Removing the first strip item drops only that occurrence of e. e, d, e becomes d, e, and
        // e's badge falls to 1.
        cell(stripList, 0).findViewById(R.id.ivRemove).performClick();
        assertEquals(Arrays.asList(d, e), ImageSelectActivity.imagesSelected);
        assertEquals("2", counter(picker));
        assertEquals(2, strip(picker));
        assertEquals("1", text(photoCell(picker, 0), R.id.tvCount));

        picker.findViewById(R.id.btnClear).performClick();
        assertEquals("0", counter(picker));
        assertEquals(0, strip(picker));
        // After clearing, the badge is hidden rather than showing 0.
        assertEquals(View.GONE, photoCell(picker, 0).findViewById(R.id.tvCount).getVisibility());
    }

    @Test
    public void doneNeedsThreePicks_thenOpensArrangeWithTheSelectionInTapOrder() {
        ImageSelectActivity picker = picker(20, false);
        // Two picks are not enough: Done shows a toast and starts nothing.
        photoCell(picker, 1).performClick();
        photoCell(picker, 0).performClick();
        picker.findViewById(R.id.fab_done).performClick();
        assertEquals("Please Select more images to create video!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(picker));

        // The third pick is d again, so the application's list on Done is d, e, d, in tap order.
        photoCell(picker, 1).performClick();
        picker.findViewById(R.id.fab_done).performClick();
        assertEquals(ImageEditActivity.class.getName(), nextStarted(picker).getComponent().getClassName());
        assertEquals(d, MyBaseApplication.getInstance().getSelectedImages().get(0).ImagePath);
        assertEquals(e, MyBaseApplication.getInstance().getSelectedImages().get(1).ImagePath);
        assertEquals(d, MyBaseApplication.getInstance().getSelectedImages().get(2).ImagePath);
    }

    @Test
    public void fromPreviewKeepsEarlierPicksAndReturnsOk() {
        // Earlier picks are seeded straight into the static list, as when returning from the
        // preview, so the counter starts at 3.
        ImageSelectActivity.imagesSelected.addAll(Arrays.asList(a, b, d));
        ImageSelectActivity picker = picker(20, true);
        assertEquals("3", counter(picker));
        // Tapping position 0 (e) adds a fourth pick. Done then reports RESULT_OK and finishes
        // instead of opening the arrange screen, with e appended last.
        photoCell(picker, 0).performClick();
        picker.findViewById(R.id.fab_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals(4, MyBaseApplication.getInstance().getSelectedImages().size());
        assertEquals(e, MyBaseApplication.getInstance().getSelectedImages().get(3).ImagePath);
    }
}
