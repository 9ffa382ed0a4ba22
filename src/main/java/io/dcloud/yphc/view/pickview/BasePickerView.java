/*
 * Wraps a picker layout in a dimmed full-screen frame and shows it either in a translucent Dialog
 * or by adding the frame to the activity's android.R.id.content view. The `showing` flag makes
 * show() and dismiss() no-ops when repeated. In dialog mode the dialog owns the frame. In overlay
 * mode the picker slides in from the bottom, and dismiss() slides it out and then detaches the
 * frame through a delayed Runnable. show() cancels any pending detach, so a quick
 * dismiss-then-show cannot remove the newly shown frame.
 */
package io.dcloud.yphc.view.pickview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import io.dcloud.yphc.R;
import io.dcloud.yphc.view.pickview.listener.CustomListener;
import io.dcloud.yphc.view.pickview.utils.PickerViewAnimateUtil;

/**
 * Shared part of the pickers: the app's picker layout sits at the bottom of a dimmed full-screen
 * frame, shown in a dialog or laid over the activity's content view. A tap on the dim area closes it.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected final View pickerView;
    private final ViewGroup rootView;
    private final ViewGroup contentContainer;
    private Dialog dialog;
    private boolean showing;
    /**
     * Detaches the frame from whatever parent holds it; if the frame is already detached, it does
     * nothing.
     */
    private final Runnable remover = new Runnable() {
        @Override
        public void run() {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
    };

    /**
     * Builds the frame and the picker layout once. isDialog chooses the display mode for the life
     * of the object, and customListener can wire up the layout's own controls before the picker is
     * first shown.
     */
    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean isDialog) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_basepickerview, null, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        // Inflating against contentContainer without attaching gives the picker that container's
        // layout params; the addView call that follows attaches it.
        pickerView = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false);
        contentContainer.addView(pickerView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (isDialog) {
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(rootView);
            // Closing the dialog by the back key or any other route bypasses dismiss(), so the
            // flag is reset here; otherwise the next show() would return early.
            dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface d) {
                    showing = false;
                }
            });
        }
        if (customListener != null) {
            customListener.customLayout(pickerView);
        }
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        if (dialog != null) {
            dialog.show();
        } else {
            // In overlay mode the context must be an Activity, or this cast throws
            // ClassCastException.
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            // A dismiss() just before may still have its detach pending. Cancelling it, then
            // detaching at once, lets addView succeed, because addView throws if the frame still
            // has a parent.
            rootView.removeCallbacks(remover);
            remover.run();
            decor.addView(rootView);
        }
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        // The picker slides out, then the frame leaves the content view.
        Animation out = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        contentContainer.startAnimation(out);
        // The frame leaves the content view only after the slide-out has had its full duration.
        rootView.postDelayed(remover, out.getDuration());
    }
}
