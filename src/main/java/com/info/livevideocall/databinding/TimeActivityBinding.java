/*
 * Looks up the views of the time_over layout by id once, in the constructor. The class name and
 * the layout name differ; only the mapper's time_over entry links them.
 */
package com.info.livevideocall.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.info.livevideocall.randomvideochat.R;

/**
 * Binding of R.layout.time_over.
 */
public class TimeActivityBinding extends BoundLayout {
    public final Button continueButton;
    public final TextView messageText;
    public final LinearLayout nativeAdLayout;
    public final RelativeLayout bannerAdLayout;

    public TimeActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The id is spelled conitune_button both in the layout and in the tests that click it.
        continueButton = root.findViewById(R.id.conitune_button);
        messageText = root.findViewById(R.id.message_text);
        nativeAdLayout = root.findViewById(R.id.native_ad_layout);
        bannerAdLayout = root.findViewById(R.id.banner_ad_layout);
        setRootTag(root);
    }
}
