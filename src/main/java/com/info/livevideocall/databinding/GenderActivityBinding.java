/*
 * Looks up the gender screen's two choice buttons and its ad containers by id once, in the
 * constructor. Ids and field names differ (femaletbtn feeds femaleButton), so renaming a layout id
 * must be matched here.
 */
package com.info.livevideocall.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.info.livevideocall.randomvideochat.R;

/**
 * Binding of R.layout.gender_activity.
 */
public class GenderActivityBinding extends BoundLayout {
    public final Button femaleButton;
    public final Button maleButton;
    public final LinearLayout nativeAdLayout;
    public final RelativeLayout bannerAdLayout;

    public GenderActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        femaleButton = root.findViewById(R.id.femaletbtn);
        maleButton = root.findViewById(R.id.maleBtn);
        nativeAdLayout = root.findViewById(R.id.native_ad_layout);
        bannerAdLayout = root.findViewById(R.id.banner_ad_layout);
        // Sets the binding tag on the root view.
        setRootTag(root);
    }
}
