package jad.love.video.maker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import jad.love.video.maker.themes.FrameMaker;
import jad.love.video.maker.themes.Transition;
import jad.love.video.maker.util.FileUtil;
import jad.love.video.maker.util.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The song for the video, one of the device's MP3 songs or none; done creates the video and opens
 * it in the player.
 */
public class SongEditActivity extends AppCompatActivity {
    public static SongEditActivity song_edit_activity;
    private final ArrayList<String> songPaths = new ArrayList<>();
    private final ArrayList<String> songTitles = new ArrayList<>();
    ListView lvSongs;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_edit);
        song_edit_activity = this;
        Utils.setUpActionBar(this, "Select Song");
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "_data"}, "mime_type =?", new String[]{"audio/mpeg"}, "title");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songTitles.add(cursor.getString(0));
                songPaths.add(cursor.getString(1));
            }
            cursor.close();
        }
        lvSongs = findViewById(R.id.lvSongs);
        lvSongs.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSongs.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, songTitles));
        lvSongs.setEmptyView(findViewById(R.id.list_empty));
    }

    @Override
    protected void onDestroy() {
        if (song_edit_activity == this) {
            song_edit_activity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clear_done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_clear) {
            lvSongs.clearChoices();
            lvSongs.requestLayout();
        } else if (item.getItemId() == R.id.menu_done) {
            int checked = lvSongs.getCheckedItemPosition();
            CreateVideo(checked == ListView.INVALID_POSITION ? null : songPaths.get(checked));
        }
        return super.onOptionsItemSelected(item);
    }

    private void CreateVideo(final String songPath) {
        FileUtil.APP_DIRECTORY.mkdirs();
        final File video = new File(FileUtil.APP_DIRECTORY, "Video_" + System.currentTimeMillis() + ".mp4");
        final FrameMaker frameMaker = new FrameMaker(MyBaseApplication.getInstance().getSelectedImages());
        final Transition theme = MyBaseApplication.getInstance().selectedTheme;
        progressDialog = ProgressDialog.show(this, null, "Creating video...", true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WriteVideo(frameMaker, theme, songPath, video);
                } catch (Exception e) {
                    e.printStackTrace();
                    video.delete();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (!video.exists()) {
                            BhavikClass.ShowInfoToast(SongEditActivity.this, "The video could not be created");
                            return;
                        }
                        MediaScannerConnection.scanFile(SongEditActivity.this, new String[]{video.getAbsolutePath()}, null, null);
                        Intent intent = new Intent(SongEditActivity.this, VideoPlayActivity.class);
                        intent.putExtra("path", video.getAbsolutePath());
                        intent.putExtra("isfolder", "false");
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * Every frame drawn by the frame maker, as H.264 in an MP4, with the song's MP3 audio cut to
     * the video's length.
     */
    static void WriteVideo(FrameMaker frameMaker, Transition theme, String songPath, File video) throws IOException {
        int size = FrameMaker.SIZE;
        int frames = (int) (frameMaker.getDuration() * FrameMaker.FPS / 1000);
        SeekableByteChannel channel = NIOUtils.writableChannel(video);
        try {
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
            MuxerTrack videoTrack = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(new Size(size, size), ColorSpace.YUV420J));
            H264Encoder encoder = H264Encoder.createH264Encoder();
            Transform transform = ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J);
            Picture rgb = Picture.create(size, size, ColorSpace.RGB);
            Picture yuv = Picture.create(size, size, ColorSpace.YUV420J);
            ByteBuffer buffer = ByteBuffer.allocate(size * size * 3);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int[] pixels = new int[size * size];
            byte[] data = rgb.getPlaneData(0);
            for (int i = 0; i < frames; i++) {
                frameMaker.draw(canvas, theme, i * 1000L / FrameMaker.FPS);
                bitmap.getPixels(pixels, 0, size, 0, 0, size, size);
                for (int p = 0; p < pixels.length; p++) {
                    data[3 * p] = (byte) (((pixels[p] >> 16) & 0xff) - 128);
                    data[3 * p + 1] = (byte) (((pixels[p] >> 8) & 0xff) - 128);
                    data[3 * p + 2] = (byte) ((pixels[p] & 0xff) - 128);
                }
                transform.transform(rgb, yuv);
                buffer.clear();
                VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(yuv, buffer);
                videoTrack.addFrame(Packet.createPacket(encoded.getData(), i, FrameMaker.FPS, 1, i,
                        encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
            }
            if (songPath != null) {
                SeekableByteChannel song = NIOUtils.readableChannel(new File(songPath));
                try {
                    MPEGAudioDemuxer demuxer = new MPEGAudioDemuxer(song);
                    MuxerTrack audioTrack = muxer.addAudioTrack(Codec.MP3, demuxer.getMeta().getAudioCodecMeta());
                    Packet packet;
                    while ((packet = demuxer.nextFrame()) != null && packet.getPtsD() < frames / (double) FrameMaker.FPS) {
                        audioTrack.addFrame(packet);
                    }
                } finally {
                    song.close();
                }
            }
            muxer.finish();
        } finally {
            channel.close();
        }
    }
}
