/*
 * Stand-in for the LovelyDialog library's choice dialog, which is not served: a plain AlertDialog
 * with a coloured title bar, the title, the icon and the items.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class LovelyChoiceDialog {
    private final Context context;
    private final TextView titleView;
    private final AlertDialog.Builder builder;

    public LovelyChoiceDialog(Context context) {
        this.context = context;
        titleView = new TextView(context);
        titleView.setPadding(32, 32, 32, 32);
        titleView.setCompoundDrawablePadding(16);
        builder = new AlertDialog.Builder(context).setCustomTitle(titleView);
    }

    public LovelyChoiceDialog setTopColorRes(int colorRes) {
        titleView.setBackgroundColor(context.getResources().getColor(colorRes));
        return this;
    }

    public LovelyChoiceDialog setTitle(int titleRes) {
        titleView.setText(titleRes);
        return this;
    }

    public LovelyChoiceDialog setIcon(int iconRes) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return this;
    }

    public <T> LovelyChoiceDialog setItems(final T[] items, final OnItemSelectedListener<T> listener) {
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) labels[i] = String.valueOf(items[i]);
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onItemSelected(which, items[which]);
            }
        });
        return this;
    }

    public Dialog show() {
        return builder.show();
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(int position, T item);
    }
}
