/*
 * Holds the owner-story reply. It does not extend CommonResponse, so it declares its own int
 * errcode and errmsg; data is a list of stories, each made of five string fields.
 */
package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /yphc/carStory: car owner stories (content is HTML).
 */
public class CarOwnerStoryResponse {
    private int errcode;
    private String errmsg;
    /**
     * Stays null if never set, so check it before iterating.
     */
    private List<DataBean> data;

    /**
     * A primitive int, so an unset errcode reads 0.
     */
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
        private String title;
        private String name;
        /**
         * Kept as text exactly as received; nothing here parses it into a date.
         */
        private String buyTime;
        private String carType;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBuyTime() {
            return buyTime;
        }

        public void setBuyTime(String buyTime) {
            this.buyTime = buyTime;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
