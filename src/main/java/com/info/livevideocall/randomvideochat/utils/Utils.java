/*
 * Small helpers: a short toast shown from a view's context, and the device's Settings.Secure
 * ANDROID_ID.
 */
package com.info.livevideocall.randomvideochat.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

public class Utils {

    /**
     * Shows the message as a toast from the view's context.
     */
    public static void showMessage(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static String getDeviceId(Context context) {
        // CallingActivity sends this value as deviceId with its hangup.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
