/*
 * Checks the song screen that ends the video flow. Before each test, three photos are picked, the
 * CUBE theme is set and one bundled MP3 is copied into Music under three names. create() drives
 * Done and waits for the player, and read() reduces the saved MP4 to one comparable line. Each
 * test can then assert the song list, the video's contents and what follows a broken or missing
 * song.
 */
package jad.love.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ListView;

import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import jad.love.video.maker.View.MyVideoView;
import jad.love.video.maker.themes.THEMES;
import jad.love.video.maker.util.FileUtil;

public class SongEditActivityTest extends AppTestBase {

    @Before
    public void songsAndPicks() throws Exception {
        select(photo("Family", "a.jpg", Color.RED, 1_000_000L),
                photo("Family", "b.jpg", Color.GREEN, 2_000_000L),
                photo("Family", "c.png", Color.BLUE, 3_000_000L));
        MyBaseApplication.getInstance().selectedTheme = THEMES.CUBE;
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        // The same bytes go under three names. Only the two .mp3 files are expected in the list,
        // so Voice.m4a checks that other audio is left out.
        for (String name : new String[]{"Love Song.mp3", "Another.mp3", "Voice.m4a"}) {
            try (InputStream song = getClass().getResourceAsStream("/song.mp3")) {
                // Without REPLACE_EXISTING this throws if the file is already there, so Music must
                // start empty for each test.
                Files.copy(song, new File(music, name).toPath());
            }
        }
    }

    /** Chooses the song at that row (or none), creates the video and returns the player's intent. */
    private Intent create(int song) throws Exception {
        SongEditActivity songs = start(SongEditActivity.class, new Intent());
        ListView list = songs.findViewById(R.id.lvSongs);
        // A negative row checks nothing, which is how a video without a song is asked for.
        if (song >= 0) {
            list.setItemChecked(song, true);
        }
        shadowOf(songs).clickMenuItem(R.id.menu_done);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent player = null;
        // Up to 1200 rounds of 50 ms, about a minute, calling idle() each time; the loop ends at
        // the first started activity.
        for (int i = 0; i < 1200 && player == null; i++) {
            Thread.sleep(50);
            idle();
            player = nextStarted(songs);
        }
        assertNotNull(player);
        assertTrue(!progress.isShowing());
        // "false" marks a player opened straight after creating; VideoPlayActivityTest shows that
        // it then sends Back and the folder button to My Creation.
        assertEquals("false", player.getStringExtra("isfolder"));
        return player;
    }

    /** The saved MP4 read back: video width, height and frames, and the number of audio tracks. */
    private static String read(String path) throws Exception {
        try (SeekableByteChannel channel = NIOUtils.readableChannel(new File(path))) {
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(channel);
            DemuxerTrackMeta video = demuxer.getVideoTrack().getMeta();
            String read = video.getVideoCodecMeta().getSize().getWidth() + "x" + video.getVideoCodecMeta().getSize().getHeight()
                    + " " + video.getTotalFrames() + " frames, audio tracks: " + demuxer.getAudioTracks().size();
            if (!demuxer.getAudioTracks().isEmpty()) {
                // getTotalDuration is in seconds and is rounded to whole ones, so a track of 6.02
                // s reads as 6 s.
                read += ", audio " + Math.round(demuxer.getAudioTracks().get(0).getMeta().getTotalDuration()) + " s";
            }
            return read;
        }
    }

    @Test
    public void listsTheDevicesMp3SongsByTitle() {
        ListView list = start(SongEditActivity.class, new Intent()).findViewById(R.id.lvSongs);
        // Titles lose their extension and come sorted, and Voice.m4a is not counted.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Another", list.getAdapter().getItem(0));
        assertEquals("Love Song", list.getAdapter().getItem(1));
    }

    @Test
    public void doneSavesTheVideoWithTheSongCut_scansIt_andHomeAndMyCreationShowIt() throws Exception {
        // Row 1 is Love Song once the titles are sorted.
        String path = create(1).getStringExtra("path");
        assertEquals("480x480 60 frames, audio tracks: 1, audio 6 s", read(path));
        // The path the scanner was given is exactly the saved one.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

        HomeActivity home = start(HomeActivity.class, new Intent());
        // Home plays the newest creation in its video view.
        assertEquals(path, ((ShadowVideoView) shadowOf((MyVideoView) home.findViewById(R.id.videoView))).getVideoPath());
        ListView saved = start(MyWorkActivity.class, new Intent()).findViewById(R.id.lvVideos);
        assertEquals(new File(path).getName(), saved.getAdapter().getItem(0));
    }

    @Test
    public void aSongThatIsNotMp3LeavesNoVideoAndSaysSo() throws Exception {
        // Broken sorts between Another and Love Song, so row 1 below picks it.
        Files.write(new File(Environment.getExternalStorageDirectory(), "Music/Broken.mp3").toPath(), "not a song".getBytes());
        SongEditActivity songs = start(SongEditActivity.class, new Intent());
        ((ListView) songs.findViewById(R.id.lvSongs)).setItemChecked(1, true);
        shadowOf(songs).clickMenuItem(R.id.menu_done);
        for (int i = 0; i < 1200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("The video could not be created", ShadowToast.getTextOfLatestToast());
        // No half-written video is left in the app folder.
        assertEquals(0, FileUtil.APP_DIRECTORY.list().length);
        assertNull(nextStarted(songs));
    }

    @Test
    public void withNoSongTheVideoHasNoAudio() throws Exception {
        assertEquals("480x480 60 frames, audio tracks: 0", read(create(-1).getStringExtra("path")));
    }
}
