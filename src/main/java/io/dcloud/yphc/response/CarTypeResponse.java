/*
 * Holds the detail reply for a single car type. It declares its own int errcode and errmsg and
 * does not inherit them from CommonResponse; the payload is one Data object. Data mixes lists of
 * image and tag strings, plain descriptive strings, an int guide price, a favorited flag, and
 * configs, which holds JSON array text that callers must parse themselves.
 */
package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /yphc/cartypes/{id}: one car type; configs is a JSON array held in a string.
 */
public class CarTypeResponse {
    private int errcode;
    private String errmsg;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Lists of strings here, whereas CarResponse holds the same kind of image and tag data as
         * String arrays.
         */
        private List<String> carImgList;
        private String imgUrl;
        private String name;
        private String brand;
        private String typeClass;
        private String shape;
        private String colour;
        /**
         * An int here, while CarResponse holds guidePrice as a double and FavoriteResponse as a
         * string, so values from different replies need converting before they can be compared.
         */
        private int guidePrice;
        /**
         * A primitive boolean, so it reads false when left unset.
         */
        private boolean favorited;
        /**
         * Raw JSON array text that stays null when unset; parse it before reading any element.
         */
        private String configs;
        /**
         * Kept as text as received; nothing here parses it.
         */
        private String lightspot;
        private List<String> imgTagList;

        public List<String> getCarImgList() {
            return carImgList;
        }

        public void setCarImgList(List<String> carImgList) {
            this.carImgList = carImgList;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getShape() {
            return shape;
        }

        public void setShape(String shape) {
            this.shape = shape;
        }

        public String getColour() {
            return colour;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }

        public int getGuidePrice() {
            return guidePrice;
        }

        public void setGuidePrice(int guidePrice) {
            this.guidePrice = guidePrice;
        }

        public boolean isFavorited() {
            return favorited;
        }

        public void setFavorited(boolean favorited) {
            this.favorited = favorited;
        }

        public String getConfigs() {
            return configs;
        }

        public void setConfigs(String configs) {
            this.configs = configs;
        }

        public String getLightspot() {
            return lightspot;
        }

        public void setLightspot(String lightspot) {
            this.lightspot = lightspot;
        }

        public List<String> getImgTagList() {
            return imgTagList;
        }

        public void setImgTagList(List<String> imgTagList) {
            this.imgTagList = imgTagList;
        }
    }
}
