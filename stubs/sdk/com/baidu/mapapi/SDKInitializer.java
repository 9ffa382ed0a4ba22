// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer: must run before a MapView is made.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
