/*
 * Gives utility code the application Context and its Resources, looked up through
 * BaseApplication's instance on every call rather than stored.
 */
package io.dcloud.yphc.utils;

import android.content.Context;
import android.content.res.Resources;

import io.dcloud.yphc.base.BaseApplication;

/**
 * 应用级 Context / Resources
 */
public class ResourceTool {

    public static Context getContext() {
        return BaseApplication.getInstance().getApplicationContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }
}
