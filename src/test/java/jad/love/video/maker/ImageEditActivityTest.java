/*
 * Tests the arrange screen that sits between picker and preview. It covers the two-column grid of
 * picked pictures, drag reordering of the application's selection, and what Done and Back do
 * depending on whether the preview opened the screen. Photos a, b and c are picked in that order
 * before each test.
 */
package jad.love.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

public class ImageEditActivityTest extends AppTestBase {
    String a, b, c;

    @Before
    public void picks() throws Exception {
        a = photo("Family", "a.jpg", 0xFFFF0000, 1_000_000L);
        b = photo("Family", "b.jpg", 0xFF00FF00, 2_000_000L);
        c = photo("Family", "c.jpg", 0xFF0000FF, 3_000_000L);
        select(a, b, c);
    }

    private static String order() {
        StringBuilder order = new StringBuilder();
        for (jad.love.video.maker.data.Images images : MyBaseApplication.getInstance().getSelectedImages()) {
            // Takes the letter before ".jpg" in each path, so the selection a, b, c reads "abc".
            order.append(images.ImagePath.charAt(images.ImagePath.length() - 5));
        }
        return order.toString();
    }

    @Test
    public void dragReordersTheSelection_doneOpensPreviewAndClosesHomeAndPicker() {
        // Home and the picker are started first so Done can be seen to finish them too.
        HomeActivity home = start(HomeActivity.class, new Intent());
        ImageSelectActivity picker = start(ImageSelectActivity.class, new Intent().putExtra("maxSelection", 20));
        ImageEditActivity edit = start(ImageEditActivity.class, new Intent());
        RecyclerView grid = edit.findViewById(R.id.crvVideoAlbum);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        // Lays the grid out so holders for positions 0 and 2 exist before they are handed to the
        // drag callback.
        cell(grid, 0);
        // One move from 0 to 2 takes a out and puts it last, so abc becomes bca. This shows a move
        // rather than a swap, which would give cba.
        edit.dragCallback.onMoved(grid, grid.findViewHolderForAdapterPosition(0), 0, grid.findViewHolderForAdapterPosition(2), 2, 0, 0);
        assertEquals("bca", order());

        shadowOf(edit).clickMenuItem(R.id.menu_done);
        // Done opens the preview and finishes the whole chain behind it, home included.
        assertEquals(PreviewActivity.class.getName(), nextStarted(edit).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(picker.isFinishing());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void backClosesTheScreen_fromPreviewBothBackAndDoneReturnOk() {
        ImageEditActivity edit = start(ImageEditActivity.class, new Intent());
        // Opened without the extra, Back cancels. Opened from the preview, Back and Done both
        // report OK.
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());

        Intent fromPreview = new Intent().putExtra(ImageSelectActivity.EXTRA_FROM_PREVIEW, true);
        edit = start(ImageEditActivity.class, fromPreview);
        edit.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        edit = start(ImageEditActivity.class, fromPreview);
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
    }
}
