/*
 * Shows a break screen between calls, with an interstitial, a native ad and a banner, and returns
 * to MainActivity, which opened it under request 104. The continue button, or a result for request
 * 100, finishes it with RESULT_OK, which MainActivity takes as the cue to check its button and
 * search again. Backing out returns no OK, so searching does not restart.
 */
package com.info.livevideocall.randomvideochat.Activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.info.livevideocall.databinding.TimeActivityBinding;
import com.info.livevideocall.randomvideochat.R;
import com.info.livevideocall.randomvideochat.a.AdHelper;
import com.info.livevideocall.randomvideochat.a.BannerAds;
import com.info.livevideocall.randomvideochat.a.InterstitialAds;

public class TimeActivity extends AppCompatActivity implements View.OnClickListener {


    TimeActivityBinding binding;

    int secondsLeft = 0;
    Handler handler = new Handler();

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {

            secondsLeft--;
            binding.continueButton.setText(String.format("Continue in %02d", secondsLeft));
            if (secondsLeft == 0) {
                binding.continueButton.setText("Continue");
                binding.continueButton.setOnClickListener(TimeActivity.this);
            } else handler.postDelayed(this, 1000);

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.time_over);

        InterstitialAds.show(this);

        setupViews();

        AdHelper.showFacebookNativeAd(this, binding.nativeAdLayout);


        BannerAds.showBanner(this, binding.bannerAdLayout);
    }

    private void setupViews() {
        getIntent().getExtras();

        binding.messageText.setText(String.format("Meet New strangers ..."));
        binding.continueButton.setText(String.format("%02d", secondsLeft));
        binding.continueButton.setText("Continue");
        // The continue button is clickable as soon as the screen is set up.
        binding.continueButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.conitune_button: {

                // An empty Intent is enough, because MainActivity checks only the result code for
                // request 104.
                setResult(RESULT_OK, new Intent());
                finish();

                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            setResult(RESULT_OK, new Intent());
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        // With no setResult the caller receives RESULT_CANCELED, so MainActivity leaves its button
        // unchecked and does not search.
        super.onBackPressed();
        finish();
    }


}
