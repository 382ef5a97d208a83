/*
 * Plays one saved video file passed in by intent, with a play/pause toggle, a seek bar and a
 * position readout, and lets the user delete it, share it or leave to the home or my-work screen.
 * The path and a folder flag come from the intent, and the flag decides both the folder button
 * icon and where leaving goes. A Handler runnable polls the player every 100 ms while playing;
 * player callbacks start and stop that loop. On each resume, stored preferences decide whether a
 * native banner and an interstitial load. Back navigation shows the interstitial when loaded, and
 * its close then routes onward.
 */
package jad.love.video.maker;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jad.love.video.maker.View.MyVideoView;
import jad.love.video.maker.util.FileUtil;
import jad.love.video.maker.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives play and pause events from MyVideoView, clicks from its buttons and drag events from
 * the seek bar, all of which act on the same player and update loop.
 */
public class VideoPlayActivity extends AppCompatActivity implements
        MyVideoView.PlayPauseListner, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Static handle to the latest created instance, cleared when it is destroyed. It is passed as
     * the target of the consent process.
     */
    public static VideoPlayActivity video_play_activity;
    private MyVideoView videoView;
    /**
     * Created with the no-argument constructor while the activity is built, so posted runnables
     * run on the main thread and may touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * tvDuration shows the current position and tvDurationEnd the total length, bound from the ids
     * tvDuration1 and tvDuration respectively.
     */
    private TextView tvDuration, tvDurationEnd;
    private ImageView ivPlayPause;

    /**
     * Set when playback completes and cleared when playback is started again; while true the
     * update runnable does not repost itself.
     */
    private boolean isComplate;
    private String videoPath;

    private File videoFile;
    // SeekBar Progress

    private SeekBar sbVideo;
    /**
     * Grows by 100 on each update tick, and is written nowhere else.
     */
    private Long tempCapturetime = 0L;
    /**
     * Last known playback position in milliseconds, written by the update tick and after a seek.
     */
    private int currentDuration;
    private Runnable mUpdateTimeTask;
    ImageView img_delete, img_folder, img_share;
    /**
     * Intent extra compared with "true": when so, the folder button shows a home icon and leaving
     * opens HomeActivity, otherwise MyWorkActivity.
     */
    String isfolder;
    // FB NATIVE

    RelativeLayout rel_fb_ad_layout;
    Animation viewpush;
    private NativeBannerAd nativeBannerAd = null;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;
    ActionBar actionBar;
    TextView txt_actionTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception thrown while setting up views, for instance from a missing intent extra,
        // is printed and swallowed, leaving the activity open.
        try {
            setContentView(R.layout.activity_video_play);

            video_play_activity = this;

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            setview();
            setUpActionBar();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setview() {
        viewpush = AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.viewpush);
        // Order matters: views must be bound before init sets the video path and icon, and before
        // listeners are attached to them.
        bindView();
        init();
        addListner();
    }

    private void bindView() {
        videoView = findViewById(R.id.videoView);
        tvDuration = findViewById(R.id.tvDuration1);
        tvDurationEnd = findViewById(R.id.tvDuration);
        ivPlayPause = findViewById(R.id.ivPlayPause);
        sbVideo = findViewById(R.id.sbVideo);
        img_delete = findViewById(R.id.img_delete);
        img_share = findViewById(R.id.img_share);
        img_folder = findViewById(R.id.img_folder);
    }

    private void init() {
        // Both extras are required: new File(null) and isfolder.equals on null each throw a
        // NullPointerException.
        videoPath = getIntent().getStringExtra("path");
        isfolder = getIntent().getStringExtra("isfolder");

        videoFile = new File(videoPath);
        videoView.setVideoPath(videoPath);

        if (isfolder.equals("true")){
            img_folder.setImageResource(R.drawable.home);
        }else {
            img_folder.setImageResource(R.drawable.folder);
        }

    }

    private void addListner() {

        findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
        videoView.setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);
        sbVideo.setOnSeekBarChangeListener(this);
        img_delete.setOnClickListener(this);
        img_folder.setOnClickListener(this);
        img_share.setOnClickListener(this);
        // Self-reposting tick: each run reads the position, refreshes both labels and the seek
        // bar, then schedules itself again 100 ms later until isComplate becomes true or the
        // callbacks are removed.
        mUpdateTimeTask = new Runnable() {
            @Override
            public void run() {
                if (!isComplate) {
                    currentDuration = videoView.getCurrentPosition();
                    tempCapturetime = tempCapturetime + 100;

                    tvDuration.setText(FileUtil.getDuration(videoView.getCurrentPosition()));
                    tvDurationEnd.setText(FileUtil.getDuration(videoView.getDuration()));

                    // The seek bar max is set to the duration in milliseconds in onPrepared, so
                    // the position can be used as progress directly.
                    sbVideo.setProgress(currentDuration);
                    mHandler.postDelayed(this, 100);
                }

            }
        };
        videoView.setOnPlayPauseListner(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    // Seeks 100 ms in so a frame is shown before playback starts.
                    mp.seekTo(100);
                    sbVideo.setMax(mp.getDuration());
                    // Return value is not kept here; with equal arguments it yields whole seconds,
                    // e.g. 10500 and 10500 give 105.0 * 10.0 cast to 1050, times 1000.
                    progressToTimer(mp.getDuration(), mp.getDuration());
                    tvDuration.setText(FileUtil.getDuration(mp.getCurrentPosition()));
                    tvDurationEnd.setText(FileUtil.getDuration(mp.getDuration()));
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Setting the flag stops any tick already in flight from reposting, and removing
                // callbacks drops the one already queued.
                isComplate = true;
                mHandler.removeCallbacks(mUpdateTimeTask);
                // Both labels show the full duration so the readout ends at total/total.
                tvDuration.setText(FileUtil.getDuration(mp.getDuration()));
                tvDurationEnd.setText(FileUtil.getDuration(mp.getDuration()));

                if (mHandler != null  && mUpdateTimeTask != null)
                    mHandler.removeCallbacks(mUpdateTimeTask);
                // Animates the play icon alpha from 0 to 0.1, and setFillAfter holds it at 0.1
                // after the 500 ms run.
                Animation animationFadeOut = new AlphaAnimation(0, 0.10f);
                animationFadeOut.setDuration(500);
                animationFadeOut.setFillAfter(true);
                ivPlayPause.startAnimation(animationFadeOut);
                animationFadeOut.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        ivPlayPause.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });

            }
        });

    }

    @Override
    public void onVideoPause() {
        // Stops the update loop so the labels and seek bar freeze at the paused position.
        if (mHandler != null  && mUpdateTimeTask != null)
            mHandler.removeCallbacks(mUpdateTimeTask);
        // Same fade as on completion: the icon goes from alpha 0 to 0.1 and stays there.
        Animation animationFadeOut = new AlphaAnimation(0, 0.10f);
        animationFadeOut.setDuration(500);
        animationFadeOut.setFillAfter(true);
        ivPlayPause.startAnimation(animationFadeOut);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }
    @Override
    public void onVideoPlay() {
        // Restarts the tick loop, which first drops any queued tick so only one chain runs.
        updateProgressBar();
        // Reverse fade from 0.1 to 0, held at 0 so the icon stays VISIBLE but fully transparent
        // during playback.
        Animation animationFadeOut = new AlphaAnimation(0.10f, 0);
        animationFadeOut.setDuration(500);
        animationFadeOut.setFillAfter(true);
        ivPlayPause.startAnimation(animationFadeOut);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                ivPlayPause.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

    }

    public void updateProgressBar() {
        // remove message Handler from updating progress bar
        try {
            // Removing before posting keeps a second tick chain from running alongside the first
            // when play is pressed repeatedly.
            mHandler.removeCallbacks(mUpdateTimeTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First tick runs 100 ms later, then the runnable keeps itself going.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The list item clicker, the video surface and the play icon all toggle playback the
            // same way.
            case R.id.list_item_video_clicker:
            case R.id.videoView:
            case R.id.ivPlayPause:

                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                    // Clearing the flag lets the update runnable repost itself again after a
                    // replay from the end.
                    isComplate = false;
                }
                break;
            case R.id.img_delete:
                v.startAnimation(viewpush);
                // Asks for confirmation first; the file path is taken from the File built in init.
                deleteDialog(videoFile.toString());
                break;
            case R.id.img_folder:
                v.startAnimation(viewpush);
                // Same flag as for back navigation: "true" goes home, anything else goes to my
                // work.
                if (isfolder.equals("true")){
                    HomeScreen();
                }else {
                    FolderScreen();
                }
                break;
            case R.id.img_share:
                v.startAnimation(viewpush);
                // Playback is paused before the chooser covers the screen.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Slow And Fast Video");
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "video");
                startActivity(Intent.createChooser(sharingIntent, "Where to Share?"));
                break;
        }
    }

    private void deleteDialog(final String filepath) {
        // Choosing No only dismisses the dialog, since its listener is null.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setTitle(R.string.app_name)
                .setMessage("Are you sure ? \nYour want to delete these video!")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The activity closes after the delete, which tells whether it worked.
                        deleteTmpFile(filepath);
                        finish();
                    }
                })
                .setNegativeButton("No", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void deleteTmpFile(String filePath) {
        // The path is the same one given as the intent extra and played by the video view.
        File fdelete = new File(filePath);
        // Success is told only when the file was there and is now deleted.
        if (fdelete.exists() && fdelete.delete()) {
            // After the file is removed, the matching MediaStore row is deleted too, matched by
            // its _data column equal to the path, so galleries stop listing it.
            ContentResolver contentResolver = getContentResolver();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            contentResolver.delete(uri, "_data =?", new String[]{filePath});
            BhavikClass.ShowSuccessToast(VideoPlayActivity.this,"Video Deleted Successfully");
        } else {
            BhavikClass.ShowInfoToast(VideoPlayActivity.this, "Video could not be deleted");
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the tick loop while dragging so it cannot move the thumb back under the user's
        // finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        // Result is stored in currentDuration; the seek itself below uses the raw progress, which
        // is already in milliseconds.
        currentDuration = progressToTimer(seekBar.getProgress(), videoView.getDuration());
        // forward or backward to certain seconds
        videoView.seekTo(seekBar.getProgress());
        if (videoView.isPlaying()) {
            // The loop restarts only when playing; when paused, position stays where the user let
            // go.
            updateProgressBar();
        }
    }

    /**
     * Integer division truncates the total to whole seconds before it becomes a double, and the
     * product is cast to int before the final multiply, e.g. progress 50 and total 10500 give 0.5
     * * 10.0 = 5, then 5000.
     */
    public int progressToTimer(int progress, int totalDuration) {
        double fraction = (double) progress / 100;
        double totalSeconds = totalDuration / 1000;
        return (int) (fraction * totalSeconds) * 1000;
    }

    private void setUpActionBar() {
        Toolbar mActionBarToolbar = findViewById(R.id.toolbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("My Story");
        txt_actionTitle.setTextColor(Color.WHITE);
        Utils.setFont(this, txt_actionTitle);
        setSupportActionBar(mActionBarToolbar);
        actionBar = getSupportActionBar();
        // The toolbar title is hidden because the title text is shown in the custom toolbar_title
        // view instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through the same ad and routing logic as the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps audio from playing while the screen is hidden.
        if (videoView != null){
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad setup runs on every resume, so a new interstitial request is made each time the
        // screen returns.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Ads are hidden if ads were removed or the device is offline; EEA users without stored
        // consent go to the consent process instead of loading ads.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (BhavikClass.isOnline(VideoPlayActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false))
                        AdsProcess();
                    else
                        BhavikClass.DoConsentProcess(VideoPlayActivity.this, video_play_activity);
                } else
                    AdsProcess();
            } else
                HideViews();
        } else
            HideViews();
    }

    private void AdsProcess() {
        // Ads load only when the GOOGLE_PLAY_STORE_USER_ONLY flag is true; otherwise the ad area
        // is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadFBNativeBannerAd();
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // Looked up each time rather than cached, so it works no matter which path runs first.
        rel_fb_ad_layout = findViewById(R.id.ad_layout);
        rel_fb_ad_layout.setVisibility(View.GONE);
    }

    private void LoadFBNativeBannerAd() {
        rel_fb_ad_layout = findViewById(R.id.ad_layout);
        rel_fb_ad_layout.setVisibility(View.VISIBLE);

        // The ad that this one replaces is released first.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        // A new ad object is created on each call, so only the latest one passes the identity
        // check in onAdLoaded.
        nativeBannerAd = new NativeBannerAd(VideoPlayActivity.this, BhavikHelper.fb_native_banner_id);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore ads other than the one currently requested
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                NativeBannerInflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }

    private void NativeBannerInflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container, in place of an earlier one.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        nativeAdLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(VideoPlayActivity.this);

        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.fb_native_banner_ad_unit, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is put at index 0 of its cleared container, so repeated loads do not
        // stack icons.
        AdOptionsView adOptionsView = new AdOptionsView(VideoPlayActivity.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // When the ad has no call to action the button is made INVISIBLE, keeping its layout
        // space.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the call-to-action button is registered as clickable; the icon view is passed
        // separately for the ad image.
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad, stops the player and drops queued ticks so nothing posts to views of a
        // destroyed activity.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        mHandler.removeCallbacks(mUpdateTimeTask);
        // Cleared only when it still points here, so a newer instance created before this one is
        // destroyed keeps its handle.
        if (video_play_activity == this) {
            video_play_activity = null;
        }
        super.onDestroy();
    }
    private void LoadAd() {
        Bundle extras = new Bundle();
        // The npa extra is only attached when SHOW_NON_PERSONALIZE_ADS is true; otherwise a plain
        // request is built.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        else
            interstitial_adRequest = new AdRequest.Builder().build();

        ad_mob_interstitial = new InterstitialAd(VideoPlayActivity.this);
        ad_mob_interstitial.setAdUnitId(BhavikHelper.ad_mob_interstitial_id);
        ad_mob_interstitial.loadAd(interstitial_adRequest);
        // The listener is set after loadAd is called; closing the ad is what moves the user on
        // from this screen.
        ad_mob_interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("Ad mob", "Ad loading...");
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ad mob", "Ad Failed to Load...");
            }

            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Admob ad ::", "Ad Closed by user....");
                // Routing happens here because ShowInterstitialAd does not route on its own when
                // the ad is shown.
                BackScreen();
            }

            public void onAdOpened() {
                super.onAdOpened();
                Log.e("AdMob::", "Admob ad Opened...");
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e("AdMob::", "Admob left application...");
            }
        });
    }

    /**
     * Does not call the default back handling: leaving always goes through ShowInterstitialAd or
     * BackScreen, which start the next screen and finish this one.
     */
    public void onBackPressed() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
            ShowInterstitialAd();
        else
            BackScreen();
    }

    private void ShowInterstitialAd() {
        // A missing or not yet loaded ad routes at once, so back never waits for the network.
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded())
                ad_mob_interstitial.show();
            else
                BackScreen();
        } else
            BackScreen();
    }

    private void BackScreen() {
        // Finishes every tracked flow screen before routing; HomeScreen and FolderScreen then run
        // the same step again before starting their target.
        FinishAllActivities();
        if (isfolder.equals("true")){
            HomeScreen();
        }else {
            FolderScreen();
        }
    }

    private void FinishAllActivities() {
        // Each screen is finished only when its static handle is set, so screens that were never
        // opened are skipped.
        if (HomeActivity.home_activity!=null)
            HomeActivity.home_activity.finish();
        if (ImageSelectActivity.image_select_activity!=null)
            ImageSelectActivity.image_select_activity.finish();
        if (ImageEditActivity.image_edit_activity!=null)
            ImageEditActivity.image_edit_activity.finish();
        if (PreviewActivity.previewActivity!=null)
            PreviewActivity.previewActivity.finish();
        if (SongEditActivity.song_edit_activity!=null)
            SongEditActivity.song_edit_activity.finish();
        if (MyWorkActivity.my_work_activity!=null)
            MyWorkActivity.my_work_activity.finish();
    }

    /**
     * Finishes this screen and every flow screen it knows of, HomeActivity included, then opens a
     * new home screen.
     */
    private void HomeScreen() {
        FinishAllActivities();
        startActivity(new Intent(VideoPlayActivity.this, HomeActivity.class));
        finish();
    }

    private void FolderScreen() {
        FinishAllActivities();
        // Cleared before MyWorkActivity starts, so that screen reads false when it opens from
        // here.
        BhavikHelper.is_come_from_home = false;
        startActivity(new Intent(VideoPlayActivity.this, MyWorkActivity.class));
        finish();
    }
}
