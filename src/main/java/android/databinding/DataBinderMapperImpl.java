/*
 * Picks the binding class for an inflated layout by comparing its resource id, so DataBindingUtil
 * can build a typed view holder from it. Only single-root layouts are mapped; every other lookup
 * answers with null or zero, since the bindings carry no variables or layout tags.
 */
package android.databinding;

import android.view.View;

import com.info.livevideocall.databinding.ActivityMainBinding;
import com.info.livevideocall.databinding.FragmentCallBinding;
import com.info.livevideocall.databinding.GenderActivityBinding;
import com.info.livevideocall.databinding.TimeActivityBinding;
import com.info.livevideocall.randomvideochat.R;

/**
 * Maps the app's bound layouts to their binding classes; DataBindingUtil creates it.
 */
class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each match hands the view straight to its binding's constructor, which looks up the
        // child views.
        if (layoutId == R.layout.activity_main) return new ActivityMainBinding(bindingComponent, view);
        if (layoutId == R.layout.gender_activity) return new GenderActivityBinding(bindingComponent, view);
        if (layoutId == R.layout.time_over) return new TimeActivityBinding(bindingComponent, view);
        if (layoutId == R.layout.fragment_call) return new FragmentCallBinding(bindingComponent, view);
        // Any layout not listed here, such as one inflated without data binding, yields null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * The layouts carry no "layout/..." root tags, so no tag names a layout.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
