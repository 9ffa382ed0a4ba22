package io.dcloud.yphc.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import io.dcloud.yphc.ui.login.LoginActivity;
import io.dcloud.yphc.utils.SPUtil;

/**
 * Login gate: passes when a token is stored, otherwise opens the login screen with the tag.
 */
public class LoginValid implements Valid {

    private Context context;

    public LoginValid(Context context) {
        this.context = context;
    }

    @Override
    public boolean check() {
        return !TextUtils.isEmpty(SPUtil.getInstance().get("token", ""));
    }

    @Override
    public void doValid(int tag) {
        // The context must be an Activity.
        LoginActivity.start((Activity) context, tag);
    }
}
