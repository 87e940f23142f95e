/*
 * Stand-in for androidx viewbinding's ViewBinding, which is not served; data binding's
 * ViewDataBinding implements it.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
