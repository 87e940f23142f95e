/*
 * Stand-in for the Google Mobile Ads SDK, which is not served: it answers "no fill".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    /**
     * The size is ignored here, unlike the SDK.
     */
    public void setAdSize(AdSize adSize) {
    }
}
