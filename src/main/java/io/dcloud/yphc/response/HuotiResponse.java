/*
 * Maps the nested JSON shape onto RspData and Head, so errorMsg is reached through
 * getRspData().getHead().getErrorMsg().
 */
package io.dcloud.yphc.response;

/**
 * Decrypted liveness reply: {"rspData":{"head":{"errorMsg":".."}}}.
 */
public class HuotiResponse {
    private RspData rspData;

    /**
     * Null if the decrypted text lacked rspData, and head can likewise be null, so check each
     * level before reading errorMsg.
     */
    public RspData getRspData() {
        return rspData;
    }

    public void setRspData(RspData rspData) {
        this.rspData = rspData;
    }

    public static class RspData {
        private Head head;

        public Head getHead() {
            return head;
        }

        public void setHead(Head head) {
            this.head = head;
        }
    }

    public static class Head {
        private String errorMsg;

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
