/*
 * Lets the user reorder the already chosen images in a two-column grid by dragging, then leaves
 * either backwards or onward to the preview screen. setview reads whether the screen was opened
 * from the preview and turns on edit mode in the shared application object. init wires the adapter
 * and an ItemTouchHelper whose DragCallback swaps items and records, on the application, the
 * lowest moved position and a reorder flag. Each resume rebinds the grid and, from stored flags,
 * either loads a native banner and an interstitial or hides the ad area. Back, Up and Done all go
 * through ShowInterstitialAd, which either shows a loaded interstitial whose close calls
 * BackScreen or calls BackScreen at once; IsBack then picks between finishing and DoneProcess.
 */
package jad.love.video.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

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

import jad.love.video.maker.View.EmptyRecyclerView;
import jad.love.video.maker.adapter.ImageEditAdapter;
import jad.love.video.maker.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ImageEditActivity extends AppCompatActivity {
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy. It is passed as
     * the activity argument of the consent process.
     */
    public static Activity image_edit_activity;
    /**
     * Loaded again on every setview call and held statically, so it outlives this instance.
     */
    public static Animation shake;
    ActionBar actionBar;
    private LinearLayout adView;
    /**
     * Stays null until LoadAd runs; ShowInterstitialAd treats null the same as an unloaded ad and
     * goes straight to BackScreen.
     */
    InterstitialAd ad_mob_interstitial;
    private MyBaseApplication application;
    private ImageEditAdapter imageEditAdapter;
    AdRequest interstitial_adRequest;
    private NativeAdLayout nativeAdLayout;
    private EmptyRecyclerView rvSelectedImages;
    TextView txt_actionTitle;

    /**
     * The current banner; onAdLoaded compares the callback's ad against this field, and a new load
     * destroys the one held here first.
     */
    private NativeBannerAd nativeBannerAd = null;
    RelativeLayout rel_fb_ad_layout;
    /**
     * True for the back key and the Up arrow, false for Done; BackScreen may read it later from
     * onAdClosed, so it must be set before ShowInterstitialAd.
     */
    boolean IsBack;
    ItemTouchHelper.Callback dragCallback = new DragCallback();
    /**
     * Decides whether leaving returns RESULT_OK to the caller or starts PreviewActivity.
     */
    public boolean isFromPreview;

    class DragCallback extends ItemTouchHelper.Callback {
        /**
         * The full rebind runs once when a drag ends rather than on every intermediate move.
         */
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // ACTION_STATE_IDLE arrives when the dragged item is released; the drag start state
            // falls through with no rebind.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                ImageEditActivity.this.imageEditAdapter.notifyDataSetChanged();
            }
        }

        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /**
         * Returning true tells ItemTouchHelper the move is accepted, so it goes on to call
         * onMoved, where the swap is made.
         */
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        /**
         * No swipe flags are set, so onSwiped stays empty.
         */
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag is allowed in all four directions, so in the two-column grid an item can move
            // across both rows and columns.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
        }

        /**
         * min_pos keeps the lowest position any move touched: moving 5 to 2 after an earlier move
         * at 3 leaves it at 2. isBreak marks that the order changed.
         */
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            // Fires once for each slot the dragged item passes, so a long drag makes several
            // adjacent swaps.
            ImageEditActivity.this.imageEditAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // Both ends are taken because dragging up makes toPos the lower one and dragging down
            // makes fromPos the lower one; a move from 1 to 4 records 1.
            ImageEditActivity.this.application.min_pos = Math.min(ImageEditActivity.this.application.min_pos, Math.min(fromPos, toPos));
            MyBaseApplication.isBreak = true;
        }
    }

    public ImageEditActivity() {
        this.IsBack = false;
        isFromPreview = false;
    }

    /**
     * setContentView has to come before setview and setUpActionBar, because both look up views in
     * this layout.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_image_edit);
            image_edit_activity = this;
            setview();
            setUpActionBar();
        } catch (Exception unused) {
        }
    }

    private void setview() {
        // Only the presence of the extra counts, not its value.
        this.isFromPreview = getIntent().hasExtra(ImageSelectActivity.EXTRA_FROM_PREVIEW);
        this.application = MyBaseApplication.getInstance();
        // Stays true until DoneProcess clears it; a plain back that finishes the screen leaves it
        // set.
        this.application.isEditModeEnable = true;
        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        bindView();
        init();
    }

    private void setUpActionBar() {
        this.txt_actionTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(findViewById(R.id.toolbar));
        this.actionBar = getSupportActionBar();
        this.actionBar.setDisplayShowTitleEnabled(false);
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.txt_actionTitle.setText(getString(R.string.arrange_images));
        this.txt_actionTitle.setTextColor(Color.WHITE);
        Utils.setFont(this, this.txt_actionTitle);
    }

    private void bindView() {
        this.rvSelectedImages = findViewById(R.id.crvVideoAlbum);
    }

    private void init() {
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        this.imageEditAdapter = new ImageEditAdapter(this);
        this.rvSelectedImages.setLayoutManager(gridLayoutManager);
        this.rvSelectedImages.setItemAnimator(new DefaultItemAnimator());
        this.rvSelectedImages.setEmptyView(findViewById(R.id.list_empty));
        this.rvSelectedImages.setAdapter(this.imageEditAdapter);
        // ItemTouchHelper's callback enables long-press drag by default, so a long press on a grid
        // item starts the drag handled by DragCallback.
        new ItemTouchHelper(this.dragCallback).attachToRecyclerView(this.rvSelectedImages);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clear_done_menu, menu);
        // The shared menu has clear and done items; only done is kept here.
        menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The toolbar Up arrow takes the same path as the back key.
        if (itemId == android.R.id.home) {
            IsBack = true;
            // With REMOVE_ADS stored as true, the interstitial is skipped and navigation runs at
            // once.
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                ShowInterstitialAd();
            } else {
                BackScreen();
            }
        } else if (itemId == R.id.menu_done) {
            IsBack = false;
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                ShowInterstitialAd();
            } else {
                BackScreen();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onResume() {
        try {
            super.onResume();
            // The adapter exists only after init has run; the whole grid is rebound on each return
            // to the foreground.
            if (this.imageEditAdapter != null) {
                this.imageEditAdapter.notifyDataSetChanged();
            }
            AdMobConsent();
        } catch (Exception unused) {
        }
    }

    /**
     * REMOVE_ADS or no connection hides the ad area; an EEA user without ADS_CONSENT_SET goes to
     * the consent process; every other case reaches AdsProcess. For example, online, EEA true and
     * consent false starts the consent process and loads no ad in this call.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (BhavikClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        BhavikClass.DoConsentProcess(this, image_edit_activity);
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
        // Ads load only when GOOGLE_PLAY_STORE_USER_ONLY is stored as true; with its default of
        // false the ad area is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadFBNativeBannerAd();
            LoadAd();
            return;
        }
        HideViews();
    }

    private void HideViews() {
        // The container is looked up each time because this may run before any load has set the
        // field.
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
        nativeBannerAd = new NativeBannerAd(this, BhavikHelper.fb_native_banner_id);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A callback from a banner that a later load has replaced fails this identity
                // check and is dropped.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                NativeBannerInflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }

    private void NativeBannerInflateAd(NativeBannerAd nativeBannerAd) {
        // Clears any earlier registration before the views are registered again at the end of this
        // method.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        nativeAdLayout.setVisibility(View.VISIBLE);
        // Inflated with attachToRoot false and then added by hand after the old children are
        // removed.
        adView = (LinearLayout) LayoutInflater.from(ImageEditActivity.this).inflate(R.layout.fb_native_banner_ad_unit, nativeAdLayout, false);
        // In place of the unit of an earlier load.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(ImageEditActivity.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout, so the row's layout stays the same
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is registered as clickable; the icon view is passed
        // separately to receive the ad icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    @Override
    protected void onDestroy() {
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        // The static is cleared only if it still points here, so a newer instance that set it
        // first keeps its reference.
        if (image_edit_activity == this) {
            image_edit_activity = null;
        }
        super.onDestroy();
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" bundle is attached to the request only when SHOW_NON_PERSONALIZE_ADS is
            // true.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            // A new interstitial is built on every LoadAd, which means every resume with ads
            // enabled; ShowInterstitialAd uses the latest one.
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(BhavikHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int i) {
                }

                public void onAdLoaded() {
                }

                // Continues the navigation that waited on the ad, using the IsBack value set
                // before show.
                public void onAdClosed() {
                    super.onAdClosed();
                    ImageEditActivity.this.BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed() {
        // super is not called; the screen is finished only through BackScreen.
        IsBack = true;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * InterstitialAd
     */
    private void ShowInterstitialAd() {
        // A missing or not yet loaded ad does not block navigation.
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * IsBack without preview finishes; IsBack from preview and Done in every case go to
     * DoneProcess, so back from the preview also returns RESULT_OK.
     */
    private void BackScreen() {
        if (IsBack) {
            if (isFromPreview) {
                DoneProcess();
            } else {
                finish();
                // Zero resources remove the exit transition animation.
                overridePendingTransition(0, 0);
            }
        } else {
            DoneProcess();
        }
    }

    private void DoneProcess() {
        application.isEditModeEnable = false;
        if (isFromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Resets the shared is_ad_closed flag before the preview opens.
            BhavikHelper.is_ad_closed = false;
            PreviewScreen();
        }

    }

    private void PreviewScreen() {
        // Both earlier screens are finished through their static handles, so back from the preview
        // does not land on them.
        if (HomeActivity.home_activity != null) {
            HomeActivity.home_activity.finish();
        }
        if (ImageSelectActivity.image_select_activity != null) {
            ImageSelectActivity.image_select_activity.finish();
        }
        startActivity(new Intent(this, PreviewActivity.class));
        finish();
    }
}
