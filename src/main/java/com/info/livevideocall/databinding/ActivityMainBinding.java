/*
 * Looks up the main screen's views by id once, in the constructor, and keeps them in final fields
 * that the activity reads. A view absent from the inflated layout leaves its field null.
 */
package com.info.livevideocall.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.info.livevideocall.randomvideochat.R;

/**
 * Binding of R.layout.activity_main.
 */
public class ActivityMainBinding extends BoundLayout {
    public final ToggleButton callButton;
    public final TextView statusText;
    public final View searchingView;
    public final LinearLayout nativeAdLayout;
    public final RelativeLayout bannerAdLayout;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        callButton = root.findViewById(R.id.callbtn);
        statusText = root.findViewById(R.id.status_text);
        searchingView = root.findViewById(R.id.searching_view);
        nativeAdLayout = root.findViewById(R.id.native_ad_layout);
        // This screen's banner container uses the RLBannerAdd id, not the banner_ad_layout id that
        // the other screens use.
        bannerAdLayout = root.findViewById(R.id.RLBannerAdd);
        setRootTag(root);
    }
}
