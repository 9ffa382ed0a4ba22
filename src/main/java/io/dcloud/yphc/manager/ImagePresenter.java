/*
 * Loads images into ImageView targets through Glide, with disk caching turned off and the
 * small_line color used as placeholder or error image. Most methods cast the Context to Activity
 * and skip the load once that Activity is finishing. The two-argument display instead uses
 * ResourceTool's context and has no such check.
 */
package io.dcloud.yphc.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.dcloud.yphc.R;
import io.dcloud.yphc.utils.ResourceTool;

/**
 * 图片管理器
 *
 */
public class ImagePresenter {

    /**
     * 图片自适应
     *
     * @param context
     * @param url
     * @param view
     */
    public static void display(Context context, String url, ImageView view) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            // fitCenter scales the whole image to fit inside the view, while displayCenterCrop
            // fills the view and crops the overflow.
            Glide.with(context).load(url).apply(new RequestOptions()
                    .fitCenter()
                    .placeholder(R.color.small_line)
                    .error(R.color.small_line)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)).into(view);
        }
    }

    public static void displayCenterCrop(Context context, String url, ImageView view) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            Glide.with(context).load(url).apply(new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.small_line)
                    .error(R.color.small_line)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)).into(view);
        }
    }

    public static void displayOverride(Context context, String url, ImageView view, int w, int h) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            // override(w, h) decodes at w by h pixels instead of the view's measured size.
            Glide.with(context).load(url).apply(new RequestOptions()
                    .placeholder(R.color.small_line)
                    .error(R.color.small_line)
                    .override(w, h)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)).into(view);
        }

    }

    /**
     * 图片自适应
     *
     * @param url
     * @param view
     */
    public static void display(String url, ImageView view) {
        // Uses ResourceTool's context rather than an Activity, so the request is not bound to an
        // Activity's lifecycle.
        Glide.with(ResourceTool.getContext()).load(url).apply(new RequestOptions()
                .error(R.color.small_line)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        ).into(view);
    }

    public static void displayDrawable(Context context, ImageView view, int img) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            Glide.with(context).load(img).into(view);
        }
    }
}
