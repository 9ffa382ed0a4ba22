package io.dcloud.yphc.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.library.view.loading.KProgressHUD;

/**
 * A page section: setContentView() builds the view, which is bound with ButterKnife before init() runs.
 */
public abstract class BaseViewHolder {
    private Activity activity;
    protected View contentView;
    public KProgressHUD hud;
    public Handler handler = new Handler(Looper.getMainLooper());

    public BaseViewHolder(Activity activity) {
        this.activity = activity;
        contentView = setContentView();
        ButterKnife.bind(this, contentView);
        init();
    }

    public abstract View setContentView();

    /**
     * Runs once the view is bound; subclasses set up their views here.
     */
    public void init() {
    }

    public View getContentView() {
        return contentView;
    }

    public Activity getActivity() {
        return activity;
    }

    public void initDialog(Context context) {
        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWithNoTexttDialog() {
        try {
            hud.setCancellable(true);
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialogNow() {
        try {
            hud.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every pending message and callback of the holder's handler.
     */
    public void removeHandler() {
        handler.removeCallbacksAndMessages(null);
    }
}
