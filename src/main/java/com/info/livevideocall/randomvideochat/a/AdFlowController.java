/*
 * Coordinates one interstitial shown between screens, falling back from Facebook to AdMob to
 * StartApp when a load fails. All state is static and shared: requestAd and showAd store an
 * activity, a target class to open afterwards and a result tag, and each network's close callback
 * reads them to navigate. showAd shows the first loaded network; it navigates directly when
 * offline, when nothing is loaded, or when checking throws. Closing a shown ad opens the stored
 * target unless the tag is "Fail", then starts a new Facebook load (for Facebook only when the tag
 * is not "Fail").
 */
package com.info.livevideocall.randomvideochat.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class AdFlowController {

    /**
     * Progress marker: "Req" after a load request, "Loaded" when a network fills, "Close" after a
     * close or a nothing-ready show, "Fail" when showAd threw.
     */
    public static String status = "";

    private static Class targetClass;
    private static String resultTag = "";
    /**
     * Set when a load chain starts and cleared once an ad is shown or showAd throws. While it is
     * true, requestAd ignores new requests, so the stored destination stays that of the first
     * request.
     */
    private static boolean waitingToShow;
    /**
     * True from a load request until any network reports a loaded ad, or until showAd throws.
     */
    public static boolean adLoading;
    /**
     * activity, targetClass and resultTag together form the destination the close callbacks
     * navigate to; each show path overwrites them just before showing.
     */
    private static Activity activity;
    private static InterstitialAd fbInterstitial;
    private static Context context;
    private static InternetChecker connectionChecker;
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private static StartAppAd startAppAd;

    static String getResultTag() {
        return resultTag;
    }

    /**
     * These three wrappers are what the listener callbacks call to advance the fallback chain or
     * restart it at Facebook.
     */
    static void reloadFacebookAd() {
        loadFacebookAd();
    }

    static void reloadAdMobAd() {
        loadAdMobAd();
    }

    static void reloadStartAppAd() {
        loadStartAppAd();
    }

    /**
     * Stores the context on every call, even when the request is ignored because a chain is
     * already pending.
     */
    public static void requestAd(Context context, Activity activity,
                                 Class targetClass, String resultTag) {

        AdFlowController.context = context;
        connectionChecker = new InternetChecker(AdFlowController.context);

        if(!waitingToShow) {
            AdFlowController.activity = activity;
            AdFlowController.targetClass = targetClass;
            AdFlowController.resultTag = resultTag;

            waitingToShow = true;

            adLoading = true;
            status = "Req";

            loadFacebookAd();
            // Also starts InterstitialAds' separate Facebook ad with the same context; the two
            // classes hold independent ad objects.
            InterstitialAds.loadFacebookInterstitial(AdFlowController.context);

        }
    }


    public static void showAd(Context context, Activity activity, Class targetClass, String resultTag) {

        AdFlowController.context = context;
        // Offline path: starts this call's target. This call's arguments are not stored and no
        // flags change.
        if (!new InternetChecker(AdFlowController.context).isConnected()) {

            Intent intent = new Intent(activity, targetClass);
            AdFlowController.context.startActivity(intent);


        }else if (waitingToShow) {
            try {
                // Networks are checked in Facebook, AdMob, StartApp order. A network whose ad
                // object has not been created yet throws here, which lands in the catch block
                // below.
                if (fbInterstitial.isAdLoaded()) {

                    // The destination is stored before show() so the dismiss callback navigates to
                    // this call's target.
                    AdFlowController.activity = activity;
                    AdFlowController.targetClass = targetClass;
                    AdFlowController.resultTag = resultTag;

                    fbInterstitial.show();

                    // Cleared so a later requestAd can start a new chain; the close callbacks set
                    // it again when they reload.
                    waitingToShow = false;
                } else if (admobInterstitial.isLoaded()) {

                    AdFlowController.activity = activity;
                    AdFlowController.targetClass = targetClass;
                    AdFlowController.resultTag = resultTag;

                    admobInterstitial.show();

                    waitingToShow = false;

                } else if (startAppAd.isReady()) {

                    AdFlowController.activity = activity;
                    AdFlowController.targetClass = targetClass;
                    AdFlowController.resultTag = resultTag;

                    showStartAppAd();

                    waitingToShow = false;
                } else {
                    // Nothing to show: navigates at once to this call's target, stays pending
                    // and restarts the chain from Facebook.
                    Intent intent = new Intent(activity, targetClass);
                    AdFlowController.context.startActivity(intent);

                    waitingToShow = true;
                    adLoading = true;
                    status = "Close";

                    loadFacebookAd();
                }
            } catch (Exception e) {

                // Records this call's destination and marks the chain as not pending and failed.
                // With tag "Fail" it only logs; any other tag opens targetClass at once. No load
                // starts here, so the next showAd takes the final branch and reloads from
                // Facebook.
                AdFlowController.activity = activity;
                AdFlowController.targetClass = targetClass;
                AdFlowController.resultTag = resultTag;

                waitingToShow = false;

                adLoading = false;
                status = "Fail";


                if(AdFlowController.resultTag.equals("Fail")){
                    Log.e("Error", "Error" + AdFlowController.resultTag);

                }else {

                    Log.e("Error", "Error" + AdFlowController.resultTag);

                    Intent intent = new Intent(AdFlowController.activity, AdFlowController.targetClass);
                    AdFlowController.context.startActivity(intent);

                    if (AdFlowController.resultTag.equals("True")) {

                    }
                }

                e.printStackTrace();

            }
        } else {

            // No chain pending: stores the destination and starts loading, but shows nothing and
            // does not navigate on this call.
            AdFlowController.activity = activity;
            AdFlowController.targetClass = targetClass;
            AdFlowController.resultTag = resultTag;
            waitingToShow = true;

            adLoading = true;
            status = "Req";

            loadFacebookAd();
        }


    }

    /**
     * Builds a fresh Facebook interstitial with the current static context and starts its load;
     * the listener then drives fallback and navigation.
     */
    private static void loadFacebookAd() {
        fbInterstitial = new InterstitialAd(context, AdIds.fbInterstitialPlacementId);
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // With the "Fail" tag, a dismissal neither navigates nor reloads.
                if(!getResultTag().equals("Fail")) {

                    // Marked pending again before the reload below, so the next showAd looks for a
                    // ready ad instead of starting a new chain.
                    waitingToShow = true;
                    adLoading = true;
                    status = "Close";


                    Intent intent = new Intent(activity, targetClass);
                    context.startActivity(intent);
                    if (getResultTag().equals("True")) {

                    }

                    reloadFacebookAd();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e("FB","Add Error");


                // Facebook did not fill, so AdMob is tried next.
                reloadAdMobAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB","Add Loaded");

                // Any network that fills sets the same two values, so status does not tell which
                // network loaded.
                adLoading = false;
                status = "Loaded";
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
     * Replaces the AdMob interstitial with a new one for the current context; a load failure hands
     * over to StartApp.
     */
    private static void loadAdMobAd(){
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
                    if(!getResultTag().equals("Fail")){

                        waitingToShow = true;
                        adLoading = true;
                        status = "Close";


                        Intent intent = new Intent(activity, targetClass);
                        context.startActivity(intent);
                        if(getResultTag().equals("True")){
                        }

                    }

                    // Unlike the Facebook dismissal, this reload runs whatever the tag.
                    reloadFacebookAd();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("AM","Add Error");

                    // AdMob also failed, so StartApp is tried as the last network.
                    reloadStartAppAd();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("AM","Add Loaded");

                    adLoading = false;
                    status = "Loaded";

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
     * Replaces the StartApp ad object and loads it; showAd later checks isReady on this object.
     */
    private static void loadStartAppAd() {

        startAppAd = new StartAppAd(context);

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                adLoading = false;status = "Loaded";
                Log.e("Start", "onReceiveAd");

            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                // A StartApp failure only logs, so the chain stays idle until the next showAd
                // finds nothing ready and reloads Facebook.
                Log.e("Start", "onFailedToReceiveAd");
            }
        });
    }

    /**
     * Navigation for StartApp happens in adHidden, matching the close callbacks of the other two
     * networks.
     */
    private static void showStartAppAd(){

        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {

                Log.e("Start", "adHidden");

                if(!getResultTag().equals("Fail")) {

                    waitingToShow = true;
                    adLoading = true;
                    status = "Close";

                    Intent intent = new Intent(activity, targetClass);
                    context.startActivity(intent);
                    if (getResultTag().equals("True")) {

                    }
                }

                // Runs whatever the tag, as with AdMob.
                reloadFacebookAd();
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
