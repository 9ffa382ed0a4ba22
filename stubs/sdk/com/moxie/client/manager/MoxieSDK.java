// Stand-in for the Moxie SDK's com.moxie.client.manager.MoxieSDK: checks the parameters; the Moxie service (an outside sign-in service, not rebuilt here) is taken to finish each import it is given, so an import answers code 1.
package com.moxie.client.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.moxie.client.exception.ExceptionType;
import com.moxie.client.exception.MoxieException;
import com.moxie.client.model.MxParam;

public class MoxieSDK {
    private static final MoxieSDK INSTANCE = new MoxieSDK();
    private MoxieContext running;

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, MxParam param, final MoxieCallBack callBack) {
        final MoxieContext context = new MoxieContext();
        String missing = TextUtils.isEmpty(param.getApiKey()) ? "apiKey"
                : TextUtils.isEmpty(param.getUserId()) ? "userId"
                : TextUtils.isEmpty(param.getFunction()) ? "function" : null;
        if (missing != null) {
            callBack.onError(context, new MoxieException(ExceptionType.SDK_LACK_PARAMETERS, "缺少参数: " + missing));
            return;
        }
        if (running != null) {
            callBack.onError(context, new MoxieException(ExceptionType.SDK_HAS_STARTED, "魔蝎SDK已启动"));
            return;
        }
        running = context;
        // The service signs in and collects the data on its side; here the import ends as a finished one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.callback(context, new MoxieCallBackData(1, "导入完成"));
                end(context);
            }
        });
    }

    void end(MoxieContext context) {
        if (running == context) {
            running = null;
        }
    }
}
