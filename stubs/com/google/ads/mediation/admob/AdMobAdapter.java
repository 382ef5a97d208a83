// Stand-in for Google Mobile Ads (an ad service, not rebuilt): an ad network with no ad to give. Only
// the members the app calls; nothing goes out to the network.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
