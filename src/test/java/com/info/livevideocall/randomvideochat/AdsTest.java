/*
 * Checks two things in the ad helpers. The banner chain is expected to try Facebook first, then
 * AdMob, then StartApp, while each provider answers no-fill on the looper. Native-ad media is
 * expected to be sized to the screen width.
 */
package com.info.livevideocall.randomvideochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import com.info.livevideocall.randomvideochat.Activity.StartActivity;
import com.info.livevideocall.randomvideochat.a.AdHelper;
import com.info.livevideocall.randomvideochat.a.BannerAds;
import com.startapp.android.publish.ads.banner.Banner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad chains on the no-fill stand-ins, and the native ad's media sizing.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerFallsBackToStartAppAfterFacebookAndAdMobFail() {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        BannerAds.showBanner(activity, container);
        // Right after the call, only the Facebook banner has been added.
        assertEquals(BannerAds.fbBannerView, container.getChildAt(0));

        // Each failing provider answers after 100 ms of looper time, so one second is enough for
        // the chain to reach StartApp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof Banner);
    }

    @Test
    public void prepareAdLayoutFitsAWideImageToTheWidthAndATallOneToFourFifths() {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

        AdHelper.prepareAdLayout(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(1200, 628, Bitmap.Config.ARGB_8888)), activity);
        assertEquals(displayWidth, AdHelper.layoutParams.width);
        // Integer math throughout. For example, a display 320 wide gives 320*100/1200 = 26
        // (truncated), then 628*26/100 = 163.
        assertEquals(628 * (displayWidth * 100 / 1200) / 100, AdHelper.layoutParams.height);

        AdHelper.prepareAdLayout(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888)), activity);
        assertEquals(displayWidth, AdHelper.layoutParams.width);
        // A tall image's height is capped at 80% of the width; on a 320-wide display that is 256.
        assertEquals(displayWidth * 80 / 100, AdHelper.layoutParams.height);
    }
}
