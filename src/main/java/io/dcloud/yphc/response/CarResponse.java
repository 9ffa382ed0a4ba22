/*
 * Decodes one page of the car list or search results: the envelope from CommonResponse plus a list
 * of car DataBeans. Each car carries an id, image fields, brand and class, a name, a tag list and
 * three prices. Of those prices, guidePrice and downPaymentAmount are doubles, while
 * monthlyPaymentAmount is kept as a string.
 */
package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /yphc/cartypes (car list and search); prices in yuan.
 */
public class CarResponse extends CommonResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        /**
         * A gallery of image addresses held as an array; imgUrl is a separate single image
         * address.
         */
        private String[] carImgList;
        private String imgUrl;
        private String brand;
        private String typeClass;
        private String name;
        /**
         * An array of tag strings that stays null if never set, so check it before looping.
         */
        private String[] imgTagList;
        /**
         * Doubles, so formatting them for display, for example dropping the trailing .0 that Java
         * prints for 120000.0, is left to the caller.
         */
        private double guidePrice;
        private double downPaymentAmount;
        /**
         * Unlike the other two prices this is a string, so it can be shown as received but has to
         * be parsed before any arithmetic.
         */
        private String monthlyPaymentAmount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String[] getCarImgList() {
            return carImgList;
        }

        public void setCarImgList(String[] carImgList) {
            this.carImgList = carImgList;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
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

        public String[] getImgTagList() {
            return imgTagList;
        }

        public void setImgTagList(String[] imgTagList) {
            this.imgTagList = imgTagList;
        }

        public double getGuidePrice() {
            return guidePrice;
        }

        public void setGuidePrice(double guidePrice) {
            this.guidePrice = guidePrice;
        }

        public double getDownPaymentAmount() {
            return downPaymentAmount;
        }

        public void setDownPaymentAmount(double downPaymentAmount) {
            this.downPaymentAmount = downPaymentAmount;
        }

        public String getMonthlyPaymentAmount() {
            return monthlyPaymentAmount;
        }

        public void setMonthlyPaymentAmount(String monthlyPaymentAmount) {
            this.monthlyPaymentAmount = monthlyPaymentAmount;
        }
    }
}
