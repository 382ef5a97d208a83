// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): an ad network with no ad
// to give. Only the members the app calls; nothing goes out to the network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A load always ends, later on the main thread, in onError with no fill; no ad ever loads. */
public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag { NONE }

    private NativeAdListener listener;

    /**
     * The context and placement ID are ignored.
     */
    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is requested; the failure is posted even with no network.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAdBase.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void unregisterView() {
    }

    public void destroy() {
        listener = null;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
