/*
 * The runtime permissions requested together before a call: camera and microphone.
 */
package com.info.livevideocall.randomvideochat.utils;

import android.Manifest;

/**
 * The permissions a video call needs.
 */
public class Permissions {
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
}
