package io.dcloud.yphc.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程判断与切换
 */
public class MainThreadMethod {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean isRunInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
