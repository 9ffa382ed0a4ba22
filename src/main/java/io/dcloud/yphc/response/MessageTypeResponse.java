/*
 * One class serves two endpoints, the category list and the message list, so a given reply may
 * fill only some of the DataBean fields. It declares errcode as its own int rather than using
 * CommonResponse's string. Each entry's type code decides how that entry is treated.
 */
package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /yphc/messages (categories) and /yphc/messages-list (messages); type 30 car, 31 web, 32
 * order.
 */
public class MessageTypeResponse {
    private int errcode;
    private String errmsg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Any value other than the three listed codes, including the 0 that an unset field reads,
         * matches none of them.
         */
        private int type;
        private String title;
        /**
         * Kept as text as received; nothing here parses it into a time.
         */
        private String modifyTime;
        private String carImgUrlStr;
        private String synopsis;
        private String content;
        /**
         * A primitive int, so an entry with no car reads 0 rather than null.
         */
        private int carId;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getCarImgUrlStr() {
            return carImgUrlStr;
        }

        public void setCarImgUrlStr(String carImgUrlStr) {
            this.carImgUrlStr = carImgUrlStr;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCarId() {
            return carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }
    }
}
