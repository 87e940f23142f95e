/*
 * Stand-in for the WP7ProgressBar library, which is not served: a plain View that
 * showProgressBar() makes visible.
 */
package ir.alirezabdn.wp7progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WP7ProgressBar extends View {
    public WP7ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only makes the view visible; nothing is drawn or animated.
     */
    public void showProgressBar() {
        setVisibility(VISIBLE);
    }
}
