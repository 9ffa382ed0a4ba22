package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /yphc/price-cartypes and /yphc/recommend-cartypes: cars for the home grids.
 */
public class RecommendCartypesResponse {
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
        private int id;
        private String brand;
        private String typeClass;
        private String name;
        private String commendImg;
        private String imgUrl;
        private String monthlyPaymentAmount;
        private String[] imgTagList;
        private String[] carImgList;

        public DataBean() {
        }

        // Placeholder cell; typeClass stays null so only the brand is shown.
        public DataBean(int id, String brand, String name, String commendImg, String imgUrl, String[] imgTagList) {
            this.id = id;
            this.brand = brand;
            this.name = name;
            this.commendImg = commendImg;
            this.imgUrl = imgUrl;
            this.imgTagList = imgTagList;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getTypeClass() {
            return typeClass;
        }

        public void setTypeClass(String typeClass) {
            this.typeClass = typeClass;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCommendImg() {
            return commendImg;
        }

        public void setCommendImg(String commendImg) {
            this.commendImg = commendImg;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getMonthlyPaymentAmount() {
            return monthlyPaymentAmount;
        }

        public void setMonthlyPaymentAmount(String monthlyPaymentAmount) {
            this.monthlyPaymentAmount = monthlyPaymentAmount;
        }

        public String[] getImgTagList() {
            return imgTagList;
        }

        public void setImgTagList(String[] imgTagList) {
            this.imgTagList = imgTagList;
        }

        public String[] getCarImgList() {
            return carImgList;
        }

        public void setCarImgList(String[] carImgList) {
            this.carImgList = carImgList;
        }
    }
}
