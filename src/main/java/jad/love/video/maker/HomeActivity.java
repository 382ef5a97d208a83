/*
 * Runs the home screen: it loops a background video, puts an optional interstitial ad in front of
 * the two navigation buttons and the back key, and fills a reserved layout with a native ad. On
 * create, setview picks the video, using a random .mp4 from the app directory or else a bundled
 * raw resource, and wires the buttons, then setUpActionBar sets up the toolbar. Each button or
 * back press stores its destination in action_name. It then either shows a loaded interstitial,
 * whose close callback calls NextScreen, or calls NextScreen at once, and NextScreen dispatches on
 * action_name. Every resume re-checks the stored boolean flags (all read from FastSave with a
 * default of false) and connectivity, then loads ads, starts the consent step, or hides the ad
 * layout.
 */
package jad.love.video.maker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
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
import java.util.concurrent.ThreadLocalRandom;

/**
 * Registered with videoView in setview as its play/pause listener, so the video view calls
 * onVideoPause and onVideoPlay to animate the overlay icon.
 */
public class HomeActivity extends AppCompatActivity implements MyVideoView.PlayPauseListner {

    /**
     * Static handle to the running instance, set in onCreate and passed to the consent routine;
     * onDestroy clears it only while it still points at this instance, so an older instance being
     * destroyed never nulls out a newer one.
     */
    public static Activity home_activity;
    
    ImageView CreateVideo, MyCreation;
    ImageView ivPlayPause;
    TextView txt_actionTitle;
    ActionBar actionBar;
    Animation viewpush;
    String videoPath;
    /**
     * Raw listing of the app directory from getFromSdcard; after the scan, only video_list is
     * read.
     */
    File[] file_video_list;
    /**
     * Absolute paths of the .mp4 files found; getFromSdcard appends to it, and setview picks the
     * background video from it.
     */
    ArrayList<String> video_list = new ArrayList<>();


    MyVideoView videoView;

    public static final String EXTRA_FROM_PREVIEW = "extra_from_preview";

    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    NativeAd nativeAd = null;
    MediaView nativeAdMedia = null;
    NativeAdLayout nativeAdLayout;
    LinearLayout adView;
    RelativeLayout rel_fb_ad_layout;

    /**
     * Destination of the last button or back press, read by NextScreen when the interstitial
     * closes or is skipped; it starts equal to BACK.
     */
    String action_name = "back";
    String BACK = "back";
    String CREATE_VIDEO = "create_video";
    String MY_CREATION = "my_creation";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        home_activity = this;

        setview();
        setUpActionBar();
    }

    private void setview() {
        viewpush = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush);

        CreateVideo = findViewById(R.id.img_CreateVideo);
        MyCreation = findViewById(R.id.img_myCreation);

        videoView = findViewById(R.id.videoView);
        // The scan must run before the choice: with an empty list the bundled resource is used,
        // because getRandomList would call nextInt(0), which throws.
        getFromSdcard();
        if (video_list.size() < 1) {
            videoPath = "android.resource://" + getPackageName() + "/raw/sample_video";
        } else {
            videoPath = getRandomList(video_list);
        }
        videoView.setVideoPath(videoPath);
        videoView.start();

        ivPlayPause = findViewById(R.id.ivPlayPause);
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }else{
                    videoView.start();
                }
            }
        });
        CreateVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(viewpush);
                action_name = CREATE_VIDEO;
                // The interstitial shown here is the one loaded earlier; LoadAd then replaces
                // ad_mob_interstitial with a fresh request for the next tap. If nothing is loaded
                // yet, ShowInterstitialAd goes straight on to ImageSelectScreen through
                // NextScreen.
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowInterstitialAd();
                    LoadAd();
                } else {
                    ImageSelectScreen();
                }
            }
        });
        MyCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewpush);
                action_name = MY_CREATION;
                // Same flow as the create button, but NextScreen ends in FolderScreen because
                // action_name is MY_CREATION.
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowInterstitialAd();
                    LoadAd();
                } else {
                    FolderScreen();
                }
            }
        });

        videoView.setOnPlayPauseListner(this);
        // Looping is set in the prepared callback because that is the first point where the
        // MediaPlayer exists.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
    }

    /**
     * Scans FileUtil.APP_DIRECTORY without recursing; if the path is not a directory, or listFiles
     * returns null on an I/O error, the list stays unchanged. The match is a substring test on the
     * whole path, so "clip.mp4" and "clip.mp4.part" both pass, while "clip.MP4" does not.
     */
    public void getFromSdcard() {
        File videoDir = FileUtil.APP_DIRECTORY;
        if (videoDir.isDirectory()) {
            file_video_list = videoDir.listFiles();
            if (file_video_list != null) {
                for (int i = 0; i < file_video_list.length; i++) {
                    if (file_video_list[i].toString().contains(".mp4")) {
                        video_list.add(file_video_list[i].getAbsolutePath());
                    }
                }
            }
        }
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        // The title goes into the custom toolbar_title view, styled white and given the font from
        // Utils.setFont, rather than into the action bar's own title.
        txt_actionTitle.setText("Love Video Maker");
        txt_actionTitle.setTextColor(Color.WHITE);
        Utils.setFont(this, txt_actionTitle);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The built-in title is hidden so that only the custom text view shows, and the up arrow
        // is turned off.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Returns a uniformly chosen element; for a list of size 3, nextInt gives 0, 1 or 2. The
     * caller must pass a non-empty list. ThreadLocalRandom exists only from API 21, which the
     * annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public String getRandomList(ArrayList<String> arrayList) {
        int randomKey = ThreadLocalRandom.current().nextInt(arrayList.size());
        System.out.println("\nIndex :" + randomKey);
        return arrayList.get(randomKey);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item is sent through onBackPressed, so it follows the same
        // interstitial-then-finish path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fades the play/pause icon from alpha 0 to 0.1 over 500 ms; fillAfter keeps the end alpha
     * after the animation, and the start callback makes the view visible.
     */
    @Override
    public void onVideoPause() {
        Animation animation = new AlphaAnimation(0.0f, 0.1f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        ivPlayPause.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    @Override
    public void onVideoPlay() {
        // Reverse of onVideoPause: alpha runs from 0.1 back to 0 over 500 ms and is held there.
        Animation animation = new AlphaAnimation(0.1f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        ivPlayPause.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                ivPlayPause.setVisibility(View.INVISIBLE);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the background video on return from other screens or from an interstitial,
        // which stops playback before it is shown.
        if (videoView != null) {
            videoView.start();
        }
        // Ads are re-evaluated on every resume, not only once at creation.
        AdMobConsent();
    }
    /**
     * REMOVE_ADS set or no connection hides the ad layout. An EEA_USER without ADS_CONSENT_SET
     * goes to the consent routine and leaves the layout as it is. Every other case goes on to
     * AdsProcess.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (BhavikClass.isOnline(HomeActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        BhavikClass.DoConsentProcess(this, home_activity);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // Loads both the native ad and the interstitial only when this stored flag is true;
        // otherwise the native ad area is hidden and no interstitial is requested here.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadFBNativeAd();
            LoadAd();
        } else {
            HideViews();
        }
    }
    private void HideViews() {
        // Looks the layout up on each call, so hiding works even if LoadFBNativeAd has never set
        // the field.
        rel_fb_ad_layout = findViewById(R.id.ad_layout);
        rel_fb_ad_layout.setVisibility(View.GONE);
    }

    private void LoadFBNativeAd() {
        // The layout is shown before the request, so its space is visible while the ad loads.
        rel_fb_ad_layout = findViewById(R.id.ad_layout);
        rel_fb_ad_layout.setVisibility(View.VISIBLE);
        // Each resume replaces the field with a new ad, after releasing the one it replaces. The
        // load callback compares against this field, so only the latest request is inflated.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(this, BhavikHelper.fb_native_id);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB Native Ad:", "Native Ad Error!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB Native Ad:", "Native Ad Loaded!");
                // Only inflate the ad this listener was created for
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                FBNativeInflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Asks for the ad without caching its media first; the listener above handles the result
        // asynchronously.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
    }

    /**
     * Builds the native ad unit inside native_ad_container, replacing any earlier unit. It
     * unregisters the ad first so that registerViewForInteraction at the end starts from no bound
     * views.
     */
    public void FBNativeInflateAd(NativeAd nativeAds) {
        nativeAds.unregisterView();
        nativeAdLayout = findViewById(R.id.native_ad_container);
        nativeAdLayout.setVisibility(View.VISIBLE);
        // Inflated without attaching, then added explicitly in place of the unit of an earlier
        // call.
        adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fb_native_ad_unit, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);
        // Looked up on the activity after adView has been added, so the container is found whether
        // it belongs to the inflated unit or to the activity layout.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAds, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // The options view is cleared and re-added at index 0, so repeated inflations leave
        // exactly one, in first position.
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAds.getAdvertiserName());
        nativeAdBody.setText(nativeAds.getAdBodyText());
        nativeAdSocialContext.setText(nativeAds.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAds.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAds.getAdCallToAction());
        sponsoredLabel.setText(nativeAds.getSponsoredTranslation());
        nativeAdMedia.setVisibility(View.VISIBLE);
        nativeAdSocialContext.setVisibility(View.VISIBLE);
        nativeAdTitle.setVisibility(View.VISIBLE);
        nativeAdBody.setVisibility(View.VISIBLE);
        sponsoredLabel.setVisibility(View.VISIBLE);
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float v) {
                Log.e(this.toString(), "MediaViewEvent: Volume " + v);
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Completed");

            }
        });
        // Only the call-to-action button is passed as clickable, so taps on the title, body or
        // icon are not registered as ad clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Register the CTA button to listen for clicks.
        nativeAds.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    protected void onDestroy() {
        // Releases the media view and then the native ad, so both are freed when the activity goes
        // away.
        if (nativeAdMedia != null) {
            nativeAdMedia.destroy();
        }
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();

        }
        if (home_activity == this) {
            home_activity = null;
        }
        super.onDestroy();
    }
    /**
     * Builds a new interstitial on each call and replaces the field, so ShowInterstitialAd only
     * ever sees the latest one. The bundle with "npa" set to "1" is attached only when
     * SHOW_NON_PERSONALIZE_ADS is true; otherwise a plain request is sent.
     */
    private void LoadAd() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            interstitial_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            interstitial_adRequest = new AdRequest.Builder()
                    .build();
        }

        ad_mob_interstitial = new InterstitialAd(this);
        ad_mob_interstitial.setAdUnitId(BhavikHelper.ad_mob_interstitial_id);
        ad_mob_interstitial.loadAd(interstitial_adRequest);
        ad_mob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Ad mob", "Ad loading...");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("Ad mob", "Ad Failed to Load...");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Admob ad ::", "Ad Closed by user....");
                // Navigation waits until the user dismisses the ad and then follows whatever
                // action_name holds at that moment.
                NextScreen();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e("AdMob::", "Admob ad Opened...");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e("AdMob::", "Admob left application...");
            }
        });
    }

    @Override
    public void onBackPressed() {
        action_name = BACK;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * Falls through to NextScreen when no interstitial exists or none has loaded, so navigation
     * never waits on an ad. Playback is stopped before show so the video does not keep running
     * behind the ad.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                ad_mob_interstitial.show();
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }
    }

    /**
     * An action_name matching none of the three constants does nothing.
     */
    private void NextScreen() {
        if (action_name.equalsIgnoreCase(BACK)) {
            BackScreen();
        } else if (action_name.equalsIgnoreCase(CREATE_VIDEO)) {
            ImageSelectScreen();
        } else if (action_name.equalsIgnoreCase(MY_CREATION)) {
            FolderScreen();
        }
    }

    private void BackScreen() {
        finish();
    }

    private void FolderScreen() {
        // The shared helper flag is set to false before MyWorkActivity starts, so that screen sees
        // it in that state.
        BhavikHelper.is_come_from_home = false;
        startActivity(new Intent(HomeActivity.this, MyWorkActivity.class));
    }

    public void ImageSelectScreen() {
        // Resets the shared preview flag, then passes title, mode 1 and a maximum selection of 20
        // as intent extras for ImageSelectActivity.
        BhavikHelper.is_come_from_preview = false;
        Intent intent = new Intent(HomeActivity.this, ImageSelectActivity.class);
        intent.putExtra("title", "Select media");
        intent.putExtra("mode", 1);
        intent.putExtra("maxSelection", 20);
        startActivity(intent);
    }
}
