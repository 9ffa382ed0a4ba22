/*
 * Decodes the followed-cars reply: CommonResponse's envelope plus one DataBean per car, holding an
 * id, an image array and a single image, a brand, a name and a guide price.
 */
package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /yphc/favorites: the user's followed car types.
 */
public class FavoriteResponse extends CommonResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive int, so it reads 0 when left unset.
         */
        private int id;
        /**
         * The image array and imgUrl are separate fields, and either one stays null if never set.
         */
        private String[] carImgList;
        private String imgUrl;
        private String brand;
        private String name;
        /**
         * A String here, unlike the double in CarResponse and the int in CarTypeResponse, so it is
         * shown as received and has to be parsed before any arithmetic.
         */
        private String guidePrice;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGuidePrice() {
            return guidePrice;
        }

        public void setGuidePrice(String guidePrice) {
            this.guidePrice = guidePrice;
        }
    }
}
