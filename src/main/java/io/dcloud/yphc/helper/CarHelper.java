/*
 * Static helpers built on the BaseApplication instance. They inflate layouts, decode resource
 * images into drawables and rotate a view with a short animation. They also turn strings into ints
 * or colors, returning a fallback instead of throwing.
 */
package io.dcloud.yphc.helper;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import io.dcloud.yphc.base.BaseApplication;

public class CarHelper {

    public static View inflate(int resId) {
        // With a null parent the root view comes back unattached, and its XML layout params are
        // not applied.
        return LayoutInflater.from(BaseApplication.getInstance()).inflate(resId, null);
    }

    public static Drawable getDrawable(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), resId);
        return new BitmapDrawable(bitmap);
    }

    public static int convertInt(String str) {
        int i = 0;
        try {
            // Anything Integer.parseInt rejects, null included, falls through to 0, so "12" gives
            // 12 but "12a" gives 0.
            i = Integer.parseInt(str);
        } catch (NumberFormatException e) {
        }
        return i;
    }

    public static int convertColor(String entityColor) {
        int res = 0xffef8d00;
        try {
            // Any exception from Color.parseColor, for a malformed or null string, is swallowed
            // and the fixed ARGB value above is returned.
            res = Color.parseColor(entityColor);
        } catch (Exception e) {
        }
        return res;
    }

    public static void startRotationAnim(final View view, float start, float end) {
        // Interpolates degrees over 500 ms and writes each frame into setRotation, so start 0 and
        // end 180 turns the view half a turn.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setRotation(value);
            }
        });
        animator.start();
    }
}
