/*
 * Converts between dp, sp and pixels and reports the screen size, all from the display metrics of
 * the context that ResourceTool.getContext returns.
 */
package io.dcloud.yphc.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DensityUtil {



    /**
     * Throwing here blocks even reflective construction, so the class is used only through its
     * static methods.
     */
    private DensityUtil(){
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    public static int getScreenWidth(){
        DisplayMetrics dm = ResourceTool.getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(){
        DisplayMetrics dm = ResourceTool.getContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * dp转px
     *
     * @param dpVal
     * @return
     */
    public static int dp2px(float dpVal) {
        // applyDimension multiplies by density and the cast truncates: 10.5 dp at density 1.5 is
        // 15.75, returned as 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, ResourceTool.getContext().getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     *
     * @param spVal
     * @return
     */
    public static int sp2px(float spVal) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, ResourceTool.getContext().getResources()
                        .getDisplayMetrics());
    }

    /**
     * px转dp
     *
     * @param pxVal
     * @return
     */
    public static float px2dp(float pxVal) {
        final float scale = ResourceTool.getContext().getResources().getDisplayMetrics().density;
        return (pxVal / scale);
    }

    /**
     * px转sp
     *
     * @param pxVal
     * @return
     */
    public static float px2sp(float pxVal) {
        // scaledDensity includes the user's font scale, so this can differ from px2dp for the same
        // pixels: 30 px at scaledDensity 3.0 is 10 sp.
        return (pxVal / ResourceTool.getContext().getResources().getDisplayMetrics().scaledDensity);
    }
}
