/*
 * Stand-in for the StartApp SDK, which is not served: it answers "no fill".
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    /**
     * The listener is never called here, unlike StartApp.
     */
    public Banner(Context context, BannerListener listener) {
        super(context);
    }
}
