/*
 * Tests the home screen. It checks which clip the video view plays, the play/pause toggle, where
 * the two main buttons lead, and how stored ad preferences and connectivity decide whether the ad
 * area shows and whether a consent dialog appears. Each test writes its preferences before calling
 * home(), then inspects the started screen.
 */
package jad.love.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import jad.love.video.maker.View.MyVideoView;
import jad.love.video.maker.util.FileUtil;

public class HomeActivityTest extends AppTestBase {

    /**
     * A fresh HomeActivity, resumed, with its pending main-thread work run.
     */
    private HomeActivity home() {
        return start(HomeActivity.class, new Intent());
    }

    private static ShadowVideoView video(HomeActivity home) {
        // The shadow records the path handed to the video view, which lets the tests read what it
        // was told to play.
        return shadowOf((MyVideoView) home.findViewById(R.id.videoView));
    }

    @Test
    public void titleAndSampleClipPlayWithNoSavedVideo_andPlayPauseToggles() {
        HomeActivity home = home();
        assertEquals("Love Video Maker", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        // With the app folder empty, which the base ensures, the bundled raw resource plays.
        assertEquals("android.resource://jad.love.video.maker/raw/sample_video", video(home).getVideoPath());
        assertTrue(((MyVideoView) home.findViewById(R.id.videoView)).isPlaying());
        home.findViewById(R.id.ivPlayPause).performClick();
        assertFalse(((MyVideoView) home.findViewById(R.id.videoView)).isPlaying());
        home.findViewById(R.id.ivPlayPause).performClick();
        assertTrue(((MyVideoView) home.findViewById(R.id.videoView)).isPlaying());
    }

    @Test
    public void savedVideoPlaysInsteadOfSample() throws Exception {
        // Created before home() so the screen finds it when it starts. The .txt file beside it
        // must not be the one chosen.
        FileUtil.APP_DIRECTORY.mkdirs();
        File saved = new File(FileUtil.APP_DIRECTORY, "Video_1.mp4");
        saved.createNewFile();
        new File(FileUtil.APP_DIRECTORY, "notes.txt").createNewFile();
        assertEquals(saved.getAbsolutePath(), video(home()).getVideoPath());
    }

    @Test
    public void createVideoOpensPickerWithItsExtras() {
        HomeActivity home = home();
        home.findViewById(R.id.img_CreateVideo).performClick();
        Intent picker = nextStarted(home);
        assertEquals(ImageSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("Select media", picker.getStringExtra("title"));
        // Extras the picker receives: mode 1 and a cap of 20 picks.
        assertEquals(1, picker.getIntExtra("mode", 0));
        assertEquals(20, picker.getIntExtra("maxSelection", 0));
    }

    @Test
    public void myCreationOpensSavedVideos_andBackClosesHome() {
        HomeActivity home = home();
        home.findViewById(R.id.img_myCreation).performClick();
        assertEquals(MyWorkActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // Home is the root here, so Back finishes it.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void removedAdsOrOfflineHideTheAdArea() {
        // With both flags set the ad area is gone, and Create Video still launches with no ad in
        // between.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        HomeActivity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        home.findViewById(R.id.img_CreateVideo).performClick();
        assertNotNull(nextStarted(home));

        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With REMOVE_ADS cleared, losing the network alone also hides the area. A new screen is
        // started to observe it.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(View.GONE, home().findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void eeaUserIsAskedForConsentAndTheAnswerIsSaved() {
        // The EEA flag is set with no consent stored, so the dialog shows. The negative button
        // stores both that consent was answered and that ads must be non-personalised.
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        home();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false));
        // reset clears the recorded dialogs, so a null latest dialog proves the second start asked
        // nothing once an answer was stored.
        ShadowDialog.reset();
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storeUserSeesTheAdArea_noFillStillNavigatesAtOnce() {
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        HomeActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_layout).getVisibility());
        // No ad has arrived yet, so the container is empty.
        assertEquals(0, ((android.view.ViewGroup) home.findViewById(R.id.native_ad_container)).getChildCount());
        // Two ads delivered, as on two resumes: the second unit takes the first one's place.
        home.FBNativeInflateAd(new NativeAd(home, BhavikHelper.fb_native_id));
        home.FBNativeInflateAd(new NativeAd(home, BhavikHelper.fb_native_id));
        assertEquals(1, ((android.view.ViewGroup) home.findViewById(R.id.native_ad_container)).getChildCount());
        // With no ad filled, tapping My Creation still starts MyWorkActivity straight away.
        home.findViewById(R.id.img_myCreation).performClick();
        assertEquals(MyWorkActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
