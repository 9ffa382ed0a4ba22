/*
 * Wraps one Dialog built from the kprogresshud layout in the constructor and reused for the
 * object's life. Each setter changes that dialog in place and returns this, so calls chain from
 * create to show. show and dismiss check isShowing, so either may be called repeatedly.
 */
package com.ixdetro.library.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dcloud.yphc.R;

/** Loading HUD: a title-less dialog showing a spinner (or a custom view) over an optional label. */
public class KProgressHUD {

    /**
     * The only value; setStyle accepts it and changes nothing.
     */
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;
    private final FrameLayout container;
    private final TextView label;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        // Window features must be requested before setContentView, so the order of these two calls
        // matters.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.kprogresshud);
        // A transparent window background leaves only the layout's own box visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside never close the dialog; whether the back key does is set by
        // setCancellable.
        dialog.setCanceledOnTouchOutside(false);
        container = (FrameLayout) dialog.findViewById(R.id.kprogresshud_container);
        label = (TextView) dialog.findViewById(R.id.kprogresshud_label);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The spinner is the only style; it shows until a custom view replaces it. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        // Null or empty text hides the label, so no blank line is left under the spinner.
        label.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD setCustomView(View view) {
        // Removes the spinner, or a previous custom view, so the container holds only the new
        // view.
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public KProgressHUD show() {
        // Calling show while already showing does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        // Calling dismiss while already hidden does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
