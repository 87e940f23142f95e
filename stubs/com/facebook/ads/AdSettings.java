/*
 * Stand-in for the Facebook Audience Network SDK, which is not served: it answers "no fill".
 */
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the hash, where the real call registers the device for test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
