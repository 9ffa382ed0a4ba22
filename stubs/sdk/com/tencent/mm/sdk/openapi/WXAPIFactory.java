// Stand-in for the WeChat OpenSDK's com.tencent.mm.sdk.openapi.WXAPIFactory: an IWXAPI that records sent requests (WeChat is not reached).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api();
    }

    public static class Api implements IWXAPI {
        /** Every request sendReq was given, in order. */
        public final List<BaseReq> sent = new ArrayList<>();

        @Override
        public boolean sendReq(BaseReq req) {
            sent.add(req);
            return true;
        }
    }
}
