/*
 * Stores one flag in the private "USER PREFS" preferences: whether the intro still needs to be
 * shown. The flag reads as true until something writes it, so a fresh install counts as a first
 * launch.
 */
package com.info.livevideocall.randomvideochat.Intro;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;

    public FirstLaunchPrefs(Context context) {
        this.prefs = context.getSharedPreferences("USER PREFS", mode);
        editor = prefs.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        // commit writes synchronously, so a later isFirstTimeLaunch call reads the new value.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }
}
