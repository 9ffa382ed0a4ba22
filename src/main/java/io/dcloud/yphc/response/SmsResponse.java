package io.dcloud.yphc.response;

/**
 * Reply of /user/sms (errcode/errmsg only).
 */
public class SmsResponse extends CommonResponse {
}
