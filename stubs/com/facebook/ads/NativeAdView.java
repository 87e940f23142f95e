/*
 * Stand-in for the Facebook Audience Network SDK, which is not served: it answers "no fill".
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView extends View {
    private NativeAdView(Context context) {
        super(context);
    }

    public enum Type {
        HEIGHT_300
    }

    public static NativeAdView render(Context context, NativeAd nativeAd, Type type) {
        // Returns an empty View, unlike the real render, which builds a template showing the ad.
        return new NativeAdView(context);
    }
}
