/*
 * Holds the brand list reply. It does not extend CommonResponse and declares its own errcode,
 * which is an int here rather than the String used there; data lists brands as id, Chinese name
 * and logo.
 */
package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /yphc/car-brands: brand id, Chinese name and logo.
 */
public class BrandResponse {
    private int errcode;
    private String errmsg;
    /**
     * Stays null if never set, so check it before iterating.
     */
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
        private int id;
        private String chineseName;
        private String logo;

        /**
         * Needed alongside the four-argument constructor, because declaring any constructor
         * removes the implicit no-argument one Java would otherwise supply; it leaves id at 0 and
         * the strings null until setters run.
         */
        public DataBean() {
        }

        // The 4th argument (unknown, never read) is dropped.
        public DataBean(int id, String chineseName, String logo, String unused) {
            this.id = id;
            this.chineseName = chineseName;
            this.logo = logo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getChineseName() {
            return chineseName;
        }

        public void setChineseName(String chineseName) {
            this.chineseName = chineseName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
