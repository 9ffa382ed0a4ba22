/*
 * Decodes the city list: CommonResponse's envelope plus one DataBean per city, holding an int id,
 * a name and the letter the city is indexed under.
 */
package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /area/cityArea: cities with their index letter.
 */
public class CityResponse extends CommonResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * A String rather than a char, so any grouping by it compares strings with equals, and a
         * null letter has to be handled by whatever does the grouping.
         */
        private String letter;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }
    }
}
