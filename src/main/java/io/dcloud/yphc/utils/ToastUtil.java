/*
 * Shows a long toast centred on screen and reuses one Toast instance, so a new message replaces
 * the text of the current one; calls from other threads are posted to the main thread first.
 */
package io.dcloud.yphc.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import io.dcloud.yphc.base.BaseApplication;

/**
 * 复用同一个 Toast，可在任意线程调用
 *
 */
public class ToastUtil {

    /**
     * Created lazily on first use and touched only on the main thread.
     */
    private static Toast toast;

    /**
     * 安全的toast
     * @param text 内容
     */
    public static void showToastSafe(final String text) {
        if (MainThreadMethod.isRunInMainThread()) {
            showToast(text);
        } else {
            MainThreadMethod.post(new Runnable() {
                @Override
                public void run() {
                    showToast(text);
                }
            });
        }
    }

    private static void showToast(String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            if (toast == null) {
                toast = Toast.makeText(BaseApplication.getInstance(),text, Toast.LENGTH_LONG);
            } else {
                toast.setText(text);
            }
            toast.setGravity(Gravity.CENTER, 0, 100);
            toast.show();
        }
    }
	
}
