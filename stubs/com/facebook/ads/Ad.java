// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): an ad network with no ad
// to give. Only the members the app calls; nothing goes out to the network.
package com.facebook.ads;

public interface Ad {
}
