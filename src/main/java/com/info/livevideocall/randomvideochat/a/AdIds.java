/*
 * Identifiers for the three ad networks, kept as mutable static strings. BannerAds,
 * InterstitialAds, AdFlowController and SplashActivity read them when building ads.
 */
package com.info.livevideocall.randomvideochat.a;

public class AdIds {
    public static String startAppId="YOUR_STARTAPP_APP_ID";
    public static String admobBannerId="YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static String admobInterstitialId="YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String admobNativeId="YOUR_ADMOB_AD_UNIT_ID";
    public static String fbBannerPlacementId="YOUR_FB_BANNER_PLACEMENT_ID";
    public static String fbInterstitialPlacementId="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String fbNativePlacementId="YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String fbRewardedPlacementId="YOUR_FB_REWARDED_PLACEMENT_ID";
}
