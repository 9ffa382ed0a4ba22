package io.dcloud.yphc.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 仅在可调试（debuggable）包中输出日志
 */
public class DebugLog {

    public static boolean isDebuggable() {
        Context context = ResourceTool.getContext();
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void e(String tag, String msg) {
        if (isDebuggable()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebuggable()) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
