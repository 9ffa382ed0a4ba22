/*
 * Builds full-screen popups and a permission dialog over an activity. Each show method wraps a
 * layout in a content FrameLayout inside a dimmed root FrameLayout and places the content
 * according to Mode. It wraps the root in a PopupWindow or SupportPopupWindow that fills the
 * screen, shows it, and then passes the inner view and the window to the caller's listener, which
 * fills in texts and handlers. A tap on the dim area dismisses the popup, and taps on the content
 * are swallowed. showPermissionPop instead opens an AlertDialog that can send the user to this
 * app's system settings page.
 */
package io.dcloud.yphc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.helper.CarHelper;
import io.dcloud.yphc.view.SupportPopupWindow;

import java.lang.reflect.Field;

/**
 * 气泡工具类
 *
 */
public class PopupUtil {

    /**
     * 居中
     *
     * @param activity
     * @param resourcesId
     * @param showListener
     * @param margin 间距（内容区域）
     */
    public static void showInCenter(Activity activity, int resourcesId, ShowListener showListener,
                                    boolean isClippingEnabled, int margin) {
        // The listener runs after showAtLocation, so onShow receives a view that is already on
        // screen, along with the window to dismiss later.
        View popupView = CarHelper.inflate(resourcesId);
        // Center mode insets the content by margin dp on each side; initPopupWindow ignores margin
        // in the other modes.
        PopupWindow popupWindow = initPopupWindow(popupView, Mode.Center, isClippingEnabled, resourcesId, activity, margin);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        showListener.onShow(popupView, popupWindow);
    }


    /**
     *  底部
     * @param activity
     * @param showListener
     * @param margin 间距（内容区域）
     */
    public static void showInBottom(Activity activity, int resourcesId, ShowListener showListener,
                                    boolean isClippingEnabled, int margin) {
        View popupView = CarHelper.inflate(resourcesId);
        PopupWindow popupWindow = initPopupWindow(popupView, Mode.Bottom, isClippingEnabled, resourcesId, activity, margin);
        // Gravity.BOTTOM places the full-screen window, while Bottom mode puts the content at the
        // bottom inside the root.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        showListener.onShow(popupView, popupWindow);
    }

    /**
     * 顶部全屏
     *
     * @param activity
     * @param popupView
     * @param showListener
     * @param margin 间距（内容区域）
     */
    public static void showInTop(Activity activity, View popupView, ShowListener showListener,
                                 boolean isClippingEnabled, int margin) {
        PopupWindow popupWindow = initPopupWindow(popupView, Mode.Top, isClippingEnabled, 0, activity, margin);
        // 动画设置
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        showListener.onShow(popupView, popupWindow);
    }

    /**
     * 下拉框
     *
     * @param activity
     * @param masterView 锚点
     * @param showListener
     * @param margin 间距（内容区域）
     */
    public static void showInDrop(Activity activity, int resourcesId, View masterView, ShowSupportListener showListener,
                                  boolean isClippingEnabled, int margin) {
        // Inflating with a null parent drops the layout_ attributes on the layout's root element,
        // because there is no parent to build its layout params from.
        View popupView = LayoutInflater.from(activity).inflate(resourcesId, null);
        SupportPopupWindow popupWindow = initSupportPopupWindow(popupView, Mode.DropBlack, isClippingEnabled, resourcesId, activity, margin);
        // showAsDropDown anchors the window below masterView.
        popupWindow.showAsDropDown(masterView);
        showListener.onShow(popupView, popupWindow);
    }

    /**
     * 获取状态栏高度
     *
     * @param activity
     * @return
     */
    private static int getStatusBarHeight(Activity activity) {
        // Reads the status bar height by reflection on the internal dimen class. The field holds a
        // resource id, which getDimensionPixelSize turns into pixels. Any failure along the way,
        // such as the class or field being absent, leaves the result at 0.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Does the same wrapping as initPopupWindow, but with a lighter dim, no placement by mode, no
     * margin and a SupportPopupWindow. A tap on the dim area also finishes the activity when the
     * layout is detail_tips.
     */
    public static SupportPopupWindow initSupportPopupWindow(View popupView, Mode mode, boolean isClippingEnabled,
                                                            final int resourcesId, final Activity activity, int margin) {
        FrameLayout rootView = new FrameLayout(BaseApplication.getInstance());
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // ARGB colour: black at alpha 0x5F, lighter than the 0x7F that initPopupWindow uses.
        int rootBgColor = 0x5F000000;

        FrameLayout contentView = new FrameLayout(BaseApplication.getInstance());
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (mode) {
            case DropBlack:
                rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                break;
            default:
                break;
        }

        // The content is full width and only as tall as its layout, which leaves the rest of the
        // root exposed for taps.
        contentView.setLayoutParams(contentParams);
        contentView.addView(popupView);

        rootView.setLayoutParams(rootParams);
        rootView.setBackgroundColor(rootBgColor);
        rootView.addView(contentView);

        // The window is created before the listeners so that the click handlers below can capture
        // it as a final local.
        final SupportPopupWindow popupWindow = createSupportPopupWindow(rootView, isClippingEnabled);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //详情提示弹框点击空白关闭时结束当前界面
                if (resourcesId == R.layout.detail_tips) {
                    activity.finish();
                }
            }
        });
        // This empty listener makes the content clickable, so taps inside it are consumed there
        // and never reach the root's dismiss handler.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空白点击区域
            }
        });
        return popupWindow;
    }

    /**
     * 创建 PopupWindow
     *
     * @param popupView
     * @return
     */
    public static SupportPopupWindow createSupportPopupWindow(View popupView, boolean isClippingEnabled) {
        // Both dimensions are MATCH_PARENT, so the dimmed root covers the screen and taps outside
        // the content land on it.
        SupportPopupWindow popupWindow = new SupportPopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Passing true turns window clipping off, which lets the popup extend past the screen
        // bounds, for example under the status bar.
        if (isClippingEnabled) {
            popupWindow.setClippingEnabled(false);
        }
        // INPUT_METHOD_NEEDED lets fields in the popup open the keyboard, and ADJUST_RESIZE
        // shrinks the window above the keyboard instead of letting the keyboard cover the fields.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return popupWindow;
    }


    /**
     * 初始化PopupWindow
     *
     * @param popupView
     * @param mode
     * @param isClippingEnabled
     * @param resourcesId
     * @param activity
     * @return
     */
    public static PopupWindow initPopupWindow(View popupView, Mode mode, boolean isClippingEnabled,
                                              int resourcesId, Activity activity, int margin) {
        // Builds the dimmed root and content frames for the show methods and returns a window that
        // is not yet shown; the caller shows it.
        FrameLayout rootView = new FrameLayout(BaseApplication.getInstance());
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Black at alpha 0x7F, about half opacity, drawn behind the content.
        int rootBgColor = 0x7F000000;
        FrameLayout contentView = new FrameLayout(BaseApplication.getInstance());
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (mode) {
            case Center:
                // Margins are given in dp: a margin of 20 at density 3.0 gives 60 px on the left
                // and the right.
                contentParams.setMargins(DensityUtil.dp2px(margin), 0, DensityUtil.dp2px(margin), 0);
                contentParams.gravity = Gravity.CENTER;
                contentView.setLayoutParams(contentParams);
                break;
            case Bottom:
                contentParams.gravity = Gravity.BOTTOM;
                break;
            case Top:
                contentParams.gravity = Gravity.TOP;
                break;
            case Drop:
                // Drop mode uses a fully transparent root, so the screen behind is not dimmed, but
                // a tap on it still dismisses the popup.
                rootBgColor = 0x00000000;
                rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                break;
            case DropBlack:
                rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                break;
            default:
                break;
        }

        // Every mode reaches this line, and contentParams is the same object the switch changed,
        // so the gravity and margins chosen above apply.
        contentView.setLayoutParams(contentParams);
        contentView.addView(popupView);

        rootView.setLayoutParams(rootParams);
        rootView.setBackgroundColor(rootBgColor);
        rootView.addView(contentView);

        final PopupWindow popupWindow = createPopupWindow(rootView, isClippingEnabled);
        // A tap on the root, which is the dim area around the content, dismisses the window.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空白点击区域
            }
        });
        return popupWindow;
    }


    public static PopupWindow createPopupWindow(View popupView, boolean isClippingEnabled) {
        // Unlike createSupportPopupWindow, the size is set after construction; the touch, focus,
        // clipping and keyboard settings are the same.
        PopupWindow popupWindow = new PopupWindow(popupView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if (isClippingEnabled) {
            popupWindow.setClippingEnabled(false);
        }
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return popupWindow;
    }

    /**
     * Mode has package access, so it cannot be named outside this package; each show method picks
     * its own mode.
     */
    enum Mode {
        Center, Bottom, Drop, DropBlack, Top
    }

    /**
     * Called right after the window is shown, with the caller's layout view and the window that
     * wraps it.
     */
    public interface ShowListener {
        void onShow(View contentView, PopupWindow popupWindow);
    }

    /**
     * The same callback for showInDrop, typed to SupportPopupWindow.
     */
    public interface ShowSupportListener {
        void onShow(View contentView, SupportPopupWindow popupWindow);
    }

    /**
     * 权限弹框
     *
     * @param errmsg
     * @param context
     */
    public static void showPermissionPop(String errmsg, final Context context) {
        // 我的弹框
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The transparent background lets the custom layout's own shape show without the dialog
        // frame around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        // show comes before setContentView because an AlertDialog installs its own layout when it
        // is first shown, which would replace content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_tips_3);
        window.setGravity(Gravity.CENTER);
        // Removing the decor padding, together with the MATCH_PARENT width set at the end, lets
        // the layout reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        TextView tvTipMessage = (TextView) window.findViewById(R.id.tvTipMessage);
        window.findViewById(R.id.view1);
        TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
        // The caller's message fills the text; the confirm button is set to 去设置, and the cancel
        // button keeps the text from its layout.
        tvTipMessage.setText(errmsg);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        tv_ok.setText("去设置");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The package: URI opens this app's own details page in system settings, where the
                // user can grant the permission.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        });
        // 防止布局的黑边
        window.setBackgroundDrawable(null);
        // 设置宽 高
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
