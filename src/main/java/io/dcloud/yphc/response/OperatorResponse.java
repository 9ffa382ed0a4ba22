package io.dcloud.yphc.response;

/**
 * Reply of /api/user/auth/operator: the address of the carrier page for this user.
 */
public class OperatorResponse extends CommonResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
