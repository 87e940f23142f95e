/*
 * Stand-in for the Facebook core SDK, which is not served: nothing to start.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    /**
     * Empty, unlike the real call, which logs activation.
     */
    public static void activateApp(Context context) {
    }
}
