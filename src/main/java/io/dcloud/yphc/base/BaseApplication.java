package io.dcloud.yphc.base;

import android.app.Activity;
import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.jpush.android.api.JPushInterface;

import io.dcloud.yphc.utils.SPUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

import org.xutils.x;

/**
 * App singleton: activity registry, SDK set-up, crash log, and the liveness (TL cloud) request globals.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static final Stack<Activity> activityStack = new Stack<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** WeChat API that ShareUtil sends through. */
    public static IWXAPI wxApi;

    // Liveness request globals (read by the liveness MainActivity / DetecActionActivity).
    public static String randomNum = randomDigits(8);
    public static String seqNO = "";
    public static String sign = "";
    public static String requestCode1 = "appAccessToken";
    public static String requestCode3 = "isSamePerson";
    public static String signMethod = "md5";
    public static String encryptMethod = "aes";
    public static String txTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    public static String txSno = txTime + randomDigits(6);
    public static String mrchSno = "YPHC" + txTime + randomDigits(4);
    /** Scene of the check: live face against the identity photo on file. */
    public static String sceneType = "01";

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        installCrashHandler();
        x.Ext.init(this);
        JPushInterface.init(this);
        // Must run before any MapView is inflated.
        SDKInitializer.initialize(this);
        // The app has no WeChat app id, so none is registered.
        wxApi = WXAPIFactory.createWXAPI(this, null);
    }

    private static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Drops the activity from the stack; finishes it if it is still running.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * Stores the crash text under "log_exception" (BaseActivity uploads it on the next start), then hands
     * the crash on to the handler that was there before.
     */
    private static void installCrashHandler() {
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            try {
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                SPUtil.getInstance().put("log_exception", time + " [" + thread.getName() + "] " + writer);
            } catch (Throwable ignored) {
                // Nothing more can be done while crashing.
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }
}
