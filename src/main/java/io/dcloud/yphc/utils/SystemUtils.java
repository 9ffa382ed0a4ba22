/*
 * Reports device facts as strings taken from android.os.Build and from the display metrics of a
 * given Context.
 */
package io.dcloud.yphc.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class SystemUtils {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 主 CPU 架构 */
    public static String getCpu() {
        // SUPPORTED_ABIS is in preference order, so index 0 is the primary ABI; an empty array
        // falls back to the hardware name.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.HARDWARE;
    }

    /** 分辨率 宽*高 */
    public static String getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel width and height joined by "*", e.g. "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
