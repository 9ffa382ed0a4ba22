package io.dcloud.yphc.action;

import android.content.Context;

/**
 * Login gate: LoginValid_tab with isIndex false, so it passes only when a token is stored,
 * otherwise it opens the login screen with the tag.
 */
public class LoginValid extends LoginValid_tab {

    public LoginValid(Context context) {
        super(context, false);
    }
}
