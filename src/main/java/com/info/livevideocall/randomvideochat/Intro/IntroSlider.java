/*
 * Shows a five-page swipeable intro, then hands off to SplashActivity. onCreate reads
 * FirstLaunchPrefs and forwards at once if the intro was already completed. Otherwise
 * SliderAdapter inflates one page per entry of layouts. The next button moves forward one page
 * until it passes the last index, and the skip button ends the intro directly. Both end in
 * finishIntro, which clears the flag so later launches skip the intro. layouts is shared by the
 * adapter, the page listener and the click handler, so it is filled before the adapter is
 * attached.
 */
package com.info.livevideocall.randomvideochat.Intro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.info.livevideocall.randomvideochat.R;

public class IntroSlider extends AppCompatActivity {

    private Button nextButton;
    private ViewPager viewPager;
    FirstLaunchPrefs prefs;
    /**
     * Page layout resource ids in display order; its length is both the adapter's page count and
     * the bound the next button checks against.
     */
    private int layouts[];
    private SliderAdapter adapter;
    private ImageView skipButton;

    /**
     * Registered on the pager in onCreate; only page selection has any handling.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            // set button text depending on whether the last page is shown
            if (position == layouts.length - 1) {
                nextButton.setText("");
            } else {
                nextButton.setText("");
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_slider);

        // initialize views
        viewPager = findViewById(R.id.view_pager);
        nextButton = findViewById(R.id.btn_next);
        skipButton = findViewById(R.id.skip);
        prefs = new FirstLaunchPrefs(IntroSlider.this);

        setTransparentStatusBar();
        // Once finishIntro has run, the stored flag is false, so this activity forwards straight
        // to SplashActivity.
        if (!prefs.isFirstTimeLaunch()) {
            finishIntro();
            finish();
        }

        // let the layout extend behind the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // layouts for slider pages
        layouts = new int[]{R.layout.intro1, R.layout.intro2,
                R.layout.intro3, R.layout.intro4, R.layout.intro5};

        adapter = new SliderAdapter();
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(pageChangeListener);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current index plus one. On the last page (index 4 of 5) this gives 5, which
                // equals layouts.length, so the intro finishes instead of paging.
                int nextPosition = getNextPosition(1);

                if (nextPosition < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(nextPosition);


                } else {
                    finishIntro();
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishIntro();
            }
        });
    }




    /**
     * Current page index offset by i; called with 1 to get the following page.
     */
    private int getNextPosition(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Clears the flag first so the next launch skips the intro, then opens SplashActivity and
     * finishes this activity so Back does not return to the slides.
     */
    private void finishIntro() {
        // set "IsFirstTimeLaunch" to false so the intro is not shown again
        prefs.setFirstTimeLaunch(false);
        Intent intent = new Intent(IntroSlider.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Setting the status bar color is only possible from Lollipop on; older versions keep the
     * default bar.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Set status bar transparent
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Creates page views on demand from layouts. Each page's key object is the inflated View
     * itself, which is why isViewFromObject compares by identity.
     */
    public class SliderAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public SliderAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false and then added by hand, because instantiateItem
            // must add the view to the container itself.
            View view = inflater.inflate(layouts[position], container, false);

            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the view that instantiateItem added when the pager drops that page.
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
