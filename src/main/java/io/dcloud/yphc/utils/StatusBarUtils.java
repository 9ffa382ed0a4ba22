/*
 * Makes an Activity's status bar transparent with content drawn beneath it, pads a given top bar
 * down by the status bar's height once per view, and can switch the status bar icons to dark.
 */
package io.dcloud.yphc.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtils {

    /** 已加过状态栏高度的标题栏（同一个 View 重复调用只加一次） */
    private static final Set<View> PADDED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /**
     * 状态栏透明、内容延伸到状态栏下，标题栏加上状态栏高度的上边距
     */
    public static void setImmerseLayout(View topBar, Activity activity) {
        Window window = activity.getWindow();
        // Translucent mode draws its own scrim; clearing it and drawing bar backgrounds lets the
        // transparent color below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN extends the layout under the status bar; LAYOUT_STABLE keeps the
        // reported insets steady while bars change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // add returns false for a view already in the set, so a repeat call skips the padding;
        // weak keys let discarded views be collected.
        if (topBar == null || !PADDED.add(topBar)) return;
        int statusHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = topBar.getLayoutParams();
        // Only a fixed pixel height grows, since MATCH_PARENT and WRAP_CONTENT are negative and a
        // wrap-content bar grows from the padding alone. Example: a 144 px bar with a 72 px status
        // bar becomes 216 px with 72 px more top padding.
        if (lp != null && lp.height > 0) {
            lp.height += statusHeight;
            topBar.setLayoutParams(lp);
        }
        topBar.setPadding(topBar.getPaddingLeft(), topBar.getPaddingTop() + statusHeight,
                topBar.getPaddingRight(), topBar.getPaddingBottom());
    }

    /**
     * 状态栏灰色（深色）字体；返回是否设置成功（需要 Android 6.0+）
     */
    public static boolean StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    private static int getStatusBarHeight(Activity activity) {
        // Looks up the framework's status_bar_height dimension; 0 when it is not found, which
        // leaves the bar unpadded.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
