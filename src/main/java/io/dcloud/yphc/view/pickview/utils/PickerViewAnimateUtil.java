package io.dcloud.yphc.view.pickview.utils;

import android.view.Gravity;

import io.dcloud.yphc.R;

/**
 * 一个简单的动画选择器,此处是底部弹出
 */

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param gravity     the dialog's gravity
     * @param isInRight   whether the true animation will be returned or the false one
     * @return the id of the animation resource, or INVALID if no animation is defined
     */
    public static int getAnimationResource(int gravity, boolean isInRight) {
        // Only bottom gravity has animations: isInRight picks slide-in, otherwise slide-out. Every
        // other gravity gets INVALID (-1).
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInRight ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
            default:
                return INVALID;
        }
    }
}
