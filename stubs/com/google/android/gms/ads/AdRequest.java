// Stand-in for Google Mobile Ads (an ad service, not rebuilt): an ad network with no ad to give. Only
// the members the app calls; nothing goes out to the network.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * The extras are dropped here, where the SDK's builder adds them to the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
