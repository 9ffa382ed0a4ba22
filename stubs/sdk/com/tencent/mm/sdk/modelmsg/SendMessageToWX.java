// Stand-in for the WeChat OpenSDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX (share request).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 chat session, 1 Moments timeline. */
        public int scene;
    }
}
