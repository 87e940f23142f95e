/*
 * Stand-in for the Facebook Audience Network SDK, which is not served: it answers "no fill".
 */
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }
}
