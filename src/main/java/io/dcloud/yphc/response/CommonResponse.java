/*
 * Base envelope that the replies extending it use to inherit errcode and errmsg.
 */
package io.dcloud.yphc.response;

/**
 * Plain envelope reply (errcode/errmsg only).
 */
public class CommonResponse {
    /**
     * A String here, so success checks compare text, while replies that do not extend this class
     * hold errcode as an int.
     */
    private String errcode;
    private String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
