// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): an ad network with no ad
// to give. Only the members the app calls; nothing goes out to the network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    /**
     * The ad and layout are ignored and nothing is drawn, where the SDK's view shows the AdChoices
     * icon.
     */
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }
}
