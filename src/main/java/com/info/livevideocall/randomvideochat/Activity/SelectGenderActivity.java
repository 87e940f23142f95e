/*
 * Asks the user once for a gender and stores it, together with the time of the choice, in the
 * "permissionStatus" preferences that MainActivity reads when it sends a search. If a gender is
 * already stored, MainActivity starts directly and this screen finishes; otherwise each gender
 * button saves the choice and continues through AdFlowController.
 */
package com.info.livevideocall.randomvideochat.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.info.livevideocall.databinding.GenderActivityBinding;
import com.info.livevideocall.randomvideochat.R;
import com.info.livevideocall.randomvideochat.a.AdFlowController;
import com.info.livevideocall.randomvideochat.a.AdHelper;
import com.info.livevideocall.randomvideochat.a.BannerAds;
import com.info.livevideocall.randomvideochat.utils.IntentKeys;

import java.util.Calendar;

public class SelectGenderActivity extends AppCompatActivity implements View.OnClickListener {

    GenderActivityBinding binding;


    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.gender_activity);
        setupViews();
    }

    private void setupViews() {
        prefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        // Whether the key exists, not its value, decides this, because female is saved as 0.
        if (prefs.contains(IntentKeys.GENDER_KEY)) startMainAndFinish();
        binding.femaleButton.setOnClickListener(this);
        binding.maleButton.setOnClickListener(this);

        AdHelper.showFacebookNativeAd(this, binding.nativeAdLayout);


        BannerAds.showBanner(this, binding.bannerAdLayout);
    }

    @Override
    public void onClick(View v) {
        final SharedPreferences.Editor editor = prefs.edit();

        // The timestamp is written on every button press, as milliseconds since the epoch in
        // string form.
        editor.putString(IntentKeys.TIMESTAMP_KEY, String.valueOf(Calendar.getInstance().getTimeInMillis()));

        switch (v.getId()) {
            case R.id.femaletbtn: {
                // Female is 0 and male is 1; MainActivity also falls back to 0 when no gender is
                // saved.
                editor.putInt(IntentKeys.GENDER_KEY, 0);
                editor.apply();

                openMainActivity();

                break;
            }
            case R.id.maleBtn: {
                editor.putInt(IntentKeys.GENDER_KEY, 1);
                editor.apply();

                openMainActivity();

                break;
            }
        }
    }

    /**
     * Opens the main activity through the ad flow.
     */
    private void openMainActivity() {

        AdFlowController.showAd(this, this, MainActivity.class, "True");
    }

    /**
     * Plain start without the ad flow, used when a gender is already saved.
     */
    private void startMainAndFinish() {
        startActivity(new Intent(SelectGenderActivity.this, MainActivity.class));
        finish();
    }

}
