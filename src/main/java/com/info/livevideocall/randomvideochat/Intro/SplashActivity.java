/*
 * Initializes the StartApp and Facebook SDKs and asks AdFlowController for its first interstitial.
 * It then shows a progress indicator, and after 2.5 seconds opens StartActivity and finishes. The
 * delayed navigation is posted on this activity's handler and removed in onDestroy, so leaving the
 * splash early does not launch StartActivity afterwards.
 */
package com.info.livevideocall.randomvideochat.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.info.livevideocall.randomvideochat.Activity.StartActivity;
import com.info.livevideocall.randomvideochat.R;
import com.info.livevideocall.randomvideochat.a.AdFlowController;
import com.info.livevideocall.randomvideochat.a.AdIds;
import com.info.livevideocall.randomvideochat.a.InternetChecker;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import ir.alirezabdn.wp7progress.WP7ProgressBar;

public class SplashActivity extends AppCompatActivity {
    InternetChecker checker;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        StartAppSDK.init(this, AdIds.startAppId, true);
        StartAppAd.disableSplash();
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The "Fail" tag makes AdFlowController's close callbacks and its error path skip
        // navigation, so dismissing this first ad does not reopen SplashActivity.
        AdFlowController.requestAd(SplashActivity.this, SplashActivity.this, SplashActivity.class, "Fail");

        checker = new InternetChecker(SplashActivity.this);

        WP7ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.showProgressBar();


        // 2500 ms delay before moving on, independent of whether an ad has loaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, StartActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2500);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed StartActivity launch.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
