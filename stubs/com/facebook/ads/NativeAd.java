// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): an ad network with no ad
// to give. Only the members the app calls; nothing goes out to the network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * The cache flag is ignored, and the load fails with no fill just like loadAd().
     */
    public void loadAd(MediaCacheFlag flag) {
        loadAd();
    }

    public String getAdBodyText() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }
}
