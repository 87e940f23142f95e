/*
 * Places a banner into a caller's container, trying Facebook, then AdMob, then StartApp. The
 * Facebook view is added before it loads. On a Facebook error an AdMob view is requested, and once
 * loaded it replaces everything in the container. If AdMob also fails, a StartApp banner is
 * appended. The latest views sit in public static fields, so each call replaces them.
 */
package com.info.livevideocall.randomvideochat.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

public class BannerAds {

    public static com.google.android.gms.ads.AdView admobBannerView;

     public static AdView fbBannerView;


    /**
     * The Facebook view is attached immediately, so it appears as soon as it fills; it uses the 50
     * dp tall size.
     */
    public static void showBanner(final Context context, final ViewGroup container){
        fbBannerView = new AdView(context, AdIds.fbBannerPlacementId, AdSize.BANNER_HEIGHT_50);
        container.addView(fbBannerView);
        fbBannerView.loadAd();
        fbBannerView.setAdListener(new AbstractAdListener(){
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // The same context and container are passed on so the fallback lands in the same
                // place.
                loadAdMobBanner(context, container);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
            }


        });
    }

    private static void loadAdMobBanner(final Context context, final ViewGroup container){
        admobBannerView = new com.google.android.gms.ads.AdView(context);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        // SMART_BANNER lets AdMob size the banner to the screen width.
        admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        admobBannerView.setAdUnitId(AdIds.admobBannerId);
        admobBannerView.loadAd(adRequest);

        admobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

                try {
                    // Clears the failed Facebook view before adding the AdMob one.
                    container.removeAllViews();
                    container.addView(admobBannerView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // A StartApp banner is added without removing earlier children, and its listener
                // callbacks do nothing.
                Banner banner = new Banner( context, new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {

                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {

                    }

                    @Override
                    public void onClick(View view) {

                    }
                });

                container.addView(banner);


            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {

            }
        });

    }
}
