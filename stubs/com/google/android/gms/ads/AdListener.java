// Stand-in for Google Mobile Ads (an ad service, not rebuilt): an ad network with no ad to give. Only
// the members the app calls; nothing goes out to the network.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
