/*
 * Keeps a second interstitial, independent of AdFlowController's, that is shown without any
 * navigation. Load failures pass from Facebook to AdMob to StartApp, and a StartApp failure goes
 * back to Facebook, so with no fill anywhere the three loads keep cycling. Closing an ad from any
 * network starts a new Facebook load. show picks the first ready ad and stores its context for the
 * StartApp close callback.
 */
package com.info.livevideocall.randomvideochat.a;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class InterstitialAds {

    /**
     * Set by show; showStartAppAd's close callback uses it to reload Facebook.
     */
    private static Context context;

    /**
     * Stays null until AdMob has failed once, which is why show checks it.
     */
    private static StartAppAd startAppAd;
    /**
     * Stays null until a Facebook load fails for the first time, which is why show checks it.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private static InterstitialAd fbInterstitial;


    /**
     * Shows Facebook if it is loaded, otherwise goes through the AdMob and StartApp checks in that
     * order, skipping a network whose ad is not built yet. If no branch matches, nothing is shown.
     */
    public static void show(Context context) {

        InterstitialAds.context = context;

        if (fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        } else if (startAppAd != null && startAppAd.isReady()) {
            showStartAppAd();
        }
    }

    /**
     * Replaces any previous Facebook ad object; AdFlowController.requestAd calls this.
     */
    public static void loadFacebookInterstitial(final Context context) {
        fbInterstitial = new InterstitialAd(context, AdIds.fbInterstitialPlacementId);
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads a replacement so the next show call has a fresh Facebook ad.
                loadFacebookInterstitial(context);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB", "Add Error");
                // Passes on the context captured by this listener, not the static field.
                loadAdMobInterstitial(context);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB", "Add Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbInterstitial.loadAd();

    }

    /**
     * Builds a new AdMob interstitial each time Facebook fails.
     */
    private static void loadAdMobInterstitial(final Context context){

        try {
            admobInterstitial =new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(AdIds.admobInterstitialId);
        }catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        try {
            admobInterstitial.loadAd(adRequest);

            admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // After an AdMob ad closes, the cycle restarts at Facebook rather than
                    // reloading AdMob.
                    loadFacebookInterstitial(context);

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    Log.e("AM","Add Error");

                    // AdMob did not fill either, so StartApp is tried.
                    loadStartAppAd(context);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                        Log.e("AM","Add Loaded");

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * StartApp is the last network; its failure loops back to Facebook.
     */
    private static void loadStartAppAd(final Context context) {

        startAppAd = new StartAppAd(context);

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onReceiveAd");

            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onFailedToReceiveAd");

                loadFacebookInterstitial(context);
            }
        });
    }

    private static void showStartAppAd() {

        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {

                Log.e("Start", "adHidden");

                // Uses the context that show stored, not the one this StartApp ad was loaded with.
                loadFacebookInterstitial(context);
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                Log.e("Start", "adDisplayed");
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                Log.e("Start", "adClicked");
            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                Log.e("Start", "adNotDisplayed");
            }
        });
    }
}
