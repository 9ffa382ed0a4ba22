/*
 * Holds the credit-check status reply: the errcode/errmsg envelope inherited from CommonResponse
 * plus one Data object carrying three integer statuses, banktStatus, contactStatus and callStatus.
 */
package io.dcloud.yphc.response;

/**
 * Reply of /api/user/auth/info: the credit-check statuses (10 or 2 = done).
 */
public class AuthResponse extends CommonResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Primitive ints, so a status left unset reads 0, which is neither of the done values.
         */
        private int banktStatus;
        private int contactStatus;
        private int callStatus;

        public int getBanktStatus() {
            return banktStatus;
        }

        public void setBanktStatus(int banktStatus) {
            this.banktStatus = banktStatus;
        }

        public int getContactStatus() {
            return contactStatus;
        }

        public void setContactStatus(int contactStatus) {
            this.contactStatus = contactStatus;
        }

        public int getCallStatus() {
            return callStatus;
        }

        public void setCallStatus(int callStatus) {
            this.callStatus = callStatus;
        }
    }
}
