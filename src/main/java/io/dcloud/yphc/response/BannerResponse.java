/*
 * Holds the banner list reply: CommonResponse supplies errcode and errmsg, and data holds one
 * DataBean per banner with three string fields.
 */
package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /yphc/actives: banners with image, H5 link and title.
 */
public class BannerResponse extends CommonResponse {
    /**
     * Stays null if never set, so check it before iterating over the banners.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Address of the banner picture; url and title are separate fields beside it.
         */
        private String preImg;
        private String url;
        private String title;

        public String getPreImg() {
            return preImg;
        }

        public void setPreImg(String preImg) {
            this.preImg = preImg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
