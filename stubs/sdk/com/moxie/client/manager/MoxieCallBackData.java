// Stand-in for the Moxie SDK's com.moxie.client.manager.MoxieCallBackData (code 1 ok, 0 fail, -2 platform, -3 Moxie service, -4 see message).
package com.moxie.client.manager;

public class MoxieCallBackData {
    private final int code;
    private final String message;

    MoxieCallBackData(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
