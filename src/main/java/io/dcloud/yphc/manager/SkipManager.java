/*
 * Opens web pages in JSWebActivity, or in JSWebPullRefleshActivity for gotoH5Refresh. Each public
 * method does nothing when the link is null or empty. Otherwise it sends link_url, title, cover
 * and hasViedo extras, where cover is an empty string and hasViedo false except in the
 * five-argument gotoH5.
 */
package io.dcloud.yphc.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.dcloud.yphc.ui.JSWebActivity;
import io.dcloud.yphc.ui.JSWebPullRefleshActivity;

/**
 * 界面跳转管理
 *
 */
public class SkipManager {

    public static void gotoH5(Context context, String link, String title) {
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(context, JSWebActivity.class);
            intent.putExtra("link_url", link);
            intent.putExtra("title", title);
            intent.putExtra("cover", "");
            // SINGLE_TOP lets a JSWebActivity already at the top of the task take the intent
            // instead of a new instance; no other method sets it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("hasViedo", false);
            context.startActivity(intent);
        }
    }

    public static void gotoH5finish(Activity context, String link, String title) {
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(context, JSWebActivity.class);
            intent.putExtra("link_url", link);
            intent.putExtra("title", title);
            intent.putExtra("cover", "");
            intent.putExtra("hasViedo", false);
            context.startActivity(intent);
            // Finishing right after startActivity drops the caller from the back stack, so Back
            // from the page skips it.
            context.finish();
        }
    }

    public static void gotoH5Refresh(Activity context, String link, String title) {
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(context, JSWebPullRefleshActivity.class);
            intent.putExtra("link_url", link);
            intent.putExtra("title", title);
            intent.putExtra("cover", "");
            intent.putExtra("hasViedo", false);
            context.startActivity(intent);
        }
    }

    private static String processUrl(String url) {
        String res = null;
        if (url.indexOf("?") > -1) {
            res = url + "&";
        } else {
            res = url + "?";
        }
        res += "source=2";
        return res;
    }

    public static void gotoH5(Context context, String link, String title, String cover,
                              boolean hasViedo) {
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(context, JSWebActivity.class);
            intent.putExtra("link_url", link);
            intent.putExtra("title", title);
            intent.putExtra("cover", cover);
            // The caller's hasViedo and cover values pass straight through, unlike the fixed false
            // and empty cover in the other methods.
            intent.putExtra("hasViedo", hasViedo);
            context.startActivity(intent);
        }
    }
}
