/*
 * Shows the start layout and opens SelectGenderActivity when its start button is tapped.
 */
package com.info.livevideocall.randomvideochat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.info.livevideocall.randomvideochat.R;

/**
 * Start screen shown after the splash; its button leads to the gender choice.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing calls finish, so this screen stays beneath the gender screen and Back
                // returns here.
                startActivity(new Intent(StartActivity.this, SelectGenderActivity.class));
            }
        });
    }
}
