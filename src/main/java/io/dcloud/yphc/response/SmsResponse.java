package io.dcloud.yphc.response;

// Reply of /user/sms (errcode/errmsg only).
public class SmsResponse {
    private String errcode;
    private String errmsg;

    public String getErrcode() { return errcode; }
    public void setErrcode(String errcode) { this.errcode = errcode; }
    public String getErrmsg() { return errmsg; }
    public void setErrmsg(String errmsg) { this.errmsg = errmsg; }
}
