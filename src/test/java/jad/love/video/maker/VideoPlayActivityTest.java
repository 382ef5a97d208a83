/*
 * Checks My Creation and the player screen against two empty files in the app folder, one older
 * and one newer by modification time. Each test starts the activity with the path and isfolder
 * extras that My Creation or the creation flow would send. It then drives the buttons and asserts
 * the launched intents, the dialog outcome, the files and the media store rows. Playback is
 * simulated: the test sets durations and fires the prepared callback itself.
 */
package jad.love.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import jad.love.video.maker.View.MyVideoView;
import jad.love.video.maker.util.FileUtil;

public class VideoPlayActivityTest extends AppTestBase {
    /**
     * Both files are recreated before each test and are empty; only their modification times set
     * their order.
     */
    File older, newer;

    @Before
    public void savedVideos() throws Exception {
        FileUtil.APP_DIRECTORY.mkdirs();
        older = new File(FileUtil.APP_DIRECTORY, "Video_1.mp4");
        newer = new File(FileUtil.APP_DIRECTORY, "Video_2.mp4");
        older.createNewFile();
        newer.createNewFile();
        // Times are in ms since the epoch; MediaProvider turns them into date_added 1000 and 2000
        // s, so newer sorts first.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
    }

    /**
     * isfolder is a string extra, "true" from My Creation and "false" after creating, and it
     * decides where Back and the folder button lead.
     */
    private static VideoPlayActivity player(File video, String isfolder) {
        return start(VideoPlayActivity.class, new Intent().putExtra("path", video.getAbsolutePath()).putExtra("isfolder", isfolder));
    }

    private static String text(VideoPlayActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void myCreationListsNewestFirst_aTapPlaysIt_noVideosShowTheEmptyView() {
        MyWorkActivity work = start(MyWorkActivity.class, new Intent());
        ListView list = work.findViewById(R.id.lvVideos);
        assertEquals("Video_2.mp4", list.getAdapter().getItem(0));
        assertEquals("Video_1.mp4", list.getAdapter().getItem(1));
        assertEquals(View.GONE, work.findViewById(R.id.list_empty).getVisibility());
        // Position 1 is the older video, so the path check below shows that the tap opens the
        // tapped row.
        shadowOf(list).performItemClick(1);
        Intent player = nextStarted(work);
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), player.getStringExtra("path"));
        assertEquals("true", player.getStringExtra("isfolder"));

        older.delete();
        newer.delete();
        work = start(MyWorkActivity.class, new Intent());
        assertEquals(View.VISIBLE, work.findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void tapsPlayAndPause_labelsAndSeekBarFollowThePreparedPlayer_andSeek() throws Exception {
        VideoPlayActivity player = player(newer, "true");
        MyVideoView video = player.findViewById(R.id.videoView);
        ShadowVideoView shadowVideo = shadowOf(video);
        shadowVideo.setDuration(65_000);
        // Without media info for this source, Robolectric's player refuses it, and prepare() below
        // would fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newer.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(newer.getAbsolutePath());
        mediaPlayer.prepare();
        // Nothing really plays here, so the test calls the video view's prepared listener itself
        // with the prepared player.
        shadowVideo.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals("00:00", text(player, R.id.tvDuration1));
        // 65 000 ms is 1 min 5 s, shown as 01:05; the elapsed label starts at 00:00.
        assertEquals("01:05", text(player, R.id.tvDuration));

        player.findViewById(R.id.ivPlayPause).performClick();
        assertTrue(video.isPlaying());
        SeekBar seekBar = player.findViewById(R.id.sbVideo);
        assertEquals(65_000, seekBar.getMax());
        seekBar.setProgress(30_000);
        // setProgress from code fires no touch callbacks, so the end of a drag is delivered by
        // hand; it seeks the video to 30 000 ms.
        player.onStopTrackingTouch(seekBar);
        assertEquals(30_000, video.getCurrentPosition());
        // 100 ms of main-looper time lets the screen's periodic update run, which shows 30 000 ms
        // as 00:30 and moves the bar there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("00:30", text(player, R.id.tvDuration1));
        assertEquals(30_000, seekBar.getProgress());

        // Tapping the video area pauses what the play button started.
        player.findViewById(R.id.list_item_video_clicker).performClick();
        assertFalse(video.isPlaying());
    }

    @Test
    public void shareOpensTheChooserWithTheVideo() {
        VideoPlayActivity player = player(newer, "true");
        player.findViewById(R.id.img_share).performClick();
        Intent chooser = nextStarted(player);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a file URI of the video itself.
        assertEquals(Uri.fromFile(newer), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static int mediaStoreRows(File video) {
        // Goes through MediaProvider, which understands this "_data =?" selection; the cursor is
        // closed when done.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "_data =?", new String[]{video.getAbsolutePath()}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void deleteAsksFirst_noKeepsTheVideo_yesDeletesItAndItsRowAndCloses() {
        VideoPlayActivity player = player(newer, "true");
        // The count is 1 only because the file exists on storage, which is what MediaProvider
        // lists from.
        assertEquals(1, mediaStoreRows(newer));
        player.findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No keeps the file and leaves the player open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(newer.exists());
        assertFalse(player.isFinishing());

        player.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(newer.exists());
        // The row goes with the file, since MediaProvider derives its rows from files.
        assertEquals(0, mediaStoreRows(newer));
        assertEquals("Video Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void afterCreatingFolderAndBackOpenMyCreation_fromMyCreationTheyCloseTheFlowAndGoHome() {
        VideoPlayActivity player = player(newer, "false");
        // Started so the test can see the creation flow's screens close when the folder button is
        // used.
        SongEditActivity songs = start(SongEditActivity.class, new Intent());
        player.findViewById(R.id.img_folder).performClick();
        assertEquals(MyWorkActivity.class.getName(), nextStarted(player).getComponent().getClassName());
        assertTrue(songs.isFinishing());
        assertTrue(player.isFinishing());

        // A new player is started each time, because the previous one was finished.
        player = player(newer, "false");
        // Back from the creation flow opens My Creation too.
        player.onBackPressed();
        assertEquals(MyWorkActivity.class.getName(), nextStarted(player).getComponent().getClassName());

        MyWorkActivity work = start(MyWorkActivity.class, new Intent());
        player = player(newer, "true");
        player.findViewById(R.id.img_folder).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(player).getComponent().getClassName());
        assertTrue(work.isFinishing());
        assertTrue(player.isFinishing());

        // From My Creation, Back closes My Creation and goes home.
        work = start(MyWorkActivity.class, new Intent());
        player = player(newer, "true");
        player.onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextStarted(player).getComponent().getClassName());
        assertTrue(work.isFinishing());
    }
}
