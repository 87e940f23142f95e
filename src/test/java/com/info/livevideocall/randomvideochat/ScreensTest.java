/*
 * Drives the app's first screens with Robolectric and checks which activity each action starts and
 * what it stores. The intro either pages through or skips to the splash, and it stores a
 * first-launch flag. The splash opens the start screen after a fixed delay; start leads to the
 * gender choice, and the gender choice leads to the main screen. The time-over screen returns a
 * result code. runSplash is public, so other tests can bring the ad helpers to the state that the
 * splash leaves them in.
 */
package com.info.livevideocall.randomvideochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.info.livevideocall.randomvideochat.Activity.MainActivity;
import com.info.livevideocall.randomvideochat.Activity.SelectGenderActivity;
import com.info.livevideocall.randomvideochat.Activity.StartActivity;
import com.info.livevideocall.randomvideochat.Activity.TimeActivity;
import com.info.livevideocall.randomvideochat.Intro.FirstLaunchPrefs;
import com.info.livevideocall.randomvideochat.Intro.IntroSlider;
import com.info.livevideocall.randomvideochat.Intro.SplashActivity;
import com.info.livevideocall.randomvideochat.a.InterstitialAds;
import com.info.livevideocall.randomvideochat.utils.IntentKeys;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens from the launcher to the gender choice, and the time-over screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, so calling this after no start throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Starts the app's splash, as the app does before any other screen shows an ad, and lets the
     * ad stand-ins answer.
     */
    public static void runSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Three seconds covers both the splash delay, which lies between 2.4 and 2.6 s as
        // splashShowsProgressThenOpensTheStartScreen shows, and the ads' 100 ms answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void introShowsFivePagesAndNextOnTheLastPageOpensTheSplash() {
        IntroSlider intro = Robolectric.buildActivity(IntroSlider.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount());

        // Pages are indexed from 0, so four clicks reach the last page, index 4.
        for (int page = 1; page < 5; page++) {
            intro.findViewById(R.id.btn_next).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        // Up to the last page, Next only turns pages and starts nothing.
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
        intro.findViewById(R.id.btn_next).performClick();

        assertEquals(SplashActivity.class.getName(), nextStarted(intro));
        assertTrue(intro.isFinishing());
        // Finishing the intro clears the first-launch flag for later launches.
        assertFalse(new FirstLaunchPrefs(intro).isFirstTimeLaunch());
    }

    @Test
    public void skipStoresTheFlagSoALaterLaunchGoesStraightToTheSplash() {
        IntroSlider intro = Robolectric.buildActivity(IntroSlider.class).setup().get();
        intro.findViewById(R.id.skip).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted(intro));

        IntroSlider later = Robolectric.buildActivity(IntroSlider.class).setup().get();
        // Robolectric resets shared preferences between tests, but not within one, so this second
        // instance sees the flag that Skip stored and forwards at once.
        assertEquals(SplashActivity.class.getName(), nextStarted(later));
        assertTrue(later.isFinishing());
    }

    @Test
    public void splashShowsProgressThenOpensTheStartScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.progressBar).isShown());
        // 2400 ms is too soon for the splash to finish, and 200 ms more is enough; together they
        // bound its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StartActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startButtonOpensTheGenderChoice() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.start_button).performClick();
        assertEquals(SelectGenderActivity.class.getName(), nextStarted(start));
    }

    @Test
    public void choosingAGenderStoresItAndOpensTheMainScreen() {
        // The gender screen shows an ad, so the splash runs first to set the ad helpers up.
        runSplash();
        SelectGenderActivity gender = Robolectric.buildActivity(SelectGenderActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) gender.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network simulates being offline; even then the click still leads to the
        // main screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        gender.findViewById(R.id.femaletbtn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(gender));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        gender.findViewById(R.id.maleBtn).performClick();

        SharedPreferences prefs = gender.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        // After the male button, the stored gender is 1, alongside a timestamp.
        assertEquals(1, prefs.getInt(IntentKeys.GENDER_KEY, -1));
        assertTrue(prefs.contains(IntentKeys.TIMESTAMP_KEY));
        assertEquals(MainActivity.class.getName(), nextStarted(gender));

        // A fresh instance finds the stored gender and skips straight to the main screen.
        SelectGenderActivity again = Robolectric.buildActivity(SelectGenderActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void timeOverContinueReturnsOkAndBackDoesNot() throws Exception {
        // As in a new process: no AdMob or StartApp interstitial built yet, Facebook still loading.
        for (String name : new String[]{"admobInterstitial", "startAppAd"}) {
            // Static fields keep their values from earlier tests in the same Robolectric sandbox,
            // so they are cleared here by reflection.
            Field field = InterstitialAds.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The looper is not idled, so the Facebook interstitial's 100 ms no-fill answer has not
        // arrived yet.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeActivity.class).putExtra(IntentKeys.LAST_PARTNER_ID, "partner");
        TimeActivity time = Robolectric.buildActivity(TimeActivity.class, intent).setup().get();
        assertEquals("Meet New strangers ...", ((TextView) time.findViewById(R.id.message_text)).getText().toString());
        time.findViewById(R.id.conitune_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(time).getResultCode());
        assertTrue(time.isFinishing());

        TimeActivity back = Robolectric.buildActivity(TimeActivity.class, intent).setup().get();
        // Back gives RESULT_CANCELED, where the continue button gives RESULT_OK; both finish the
        // screen.
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
    }
}
