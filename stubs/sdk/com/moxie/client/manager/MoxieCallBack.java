// Stand-in for the Moxie SDK's com.moxie.client.manager.MoxieCallBack (a class; the app overrides both methods).
package com.moxie.client.manager;

import android.util.Log;

import com.moxie.client.exception.MoxieException;

public class MoxieCallBack {
    /** Returns true when the app has finished with the import page. */
    public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
        return false;
    }

    public void onError(MoxieContext moxieContext, MoxieException moxieException) {
        Log.w("MoxieSDK", moxieException.getExceptionType() + ": " + moxieException.getMessage());
    }
}
