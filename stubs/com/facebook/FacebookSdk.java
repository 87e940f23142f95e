/*
 * Stand-in for the Facebook core SDK, which is not served: nothing to start.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * Empty here; the real method initializes the Facebook SDK.
     */
    public static void sdkInitialize(Context context) {
    }
}
