/*
 * Login check used as a Valid: passes when SPUtil holds a non-empty "token", or always when built
 * with isIndex true; on failure doValid opens LoginActivity, passing the tag on.
 */
package io.dcloud.yphc.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import io.dcloud.yphc.ui.login.LoginActivity;
import io.dcloud.yphc.utils.SPUtil;

public class LoginValid_tab implements Valid {

    private boolean isIndex;
    private Context context;

    public LoginValid_tab(Context context, boolean isIndex) {
        this.context = context;
        this.isIndex = isIndex;
    }

    @Override
    public boolean check() {
        boolean isLogin;
        if (!TextUtils.isEmpty(SPUtil.getInstance().get("token", ""))) {
            isLogin = true;
        } else {
            isLogin = false;
        }

        return isLogin || isIndex;
    }

    @Override
    public void doValid(int tag) {
        // The stored context must be an Activity, or this cast throws ClassCastException.
        LoginActivity.start((Activity) context, tag);
    }
}
