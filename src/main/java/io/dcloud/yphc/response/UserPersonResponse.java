package io.dcloud.yphc.response;

/**
 * Reply of /user/person: counters and masked phone for the Mine tab.
 */
public class UserPersonResponse extends CommonResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int favCount;
        private int reservationCount;
        private String hideMobile;

        public int getFavCount() {
            return favCount;
        }

        public void setFavCount(int favCount) {
            this.favCount = favCount;
        }

        public int getReservationCount() {
            return reservationCount;
        }

        public void setReservationCount(int reservationCount) {
            this.reservationCount = reservationCount;
        }

        public String getHideMobile() {
            return hideMobile;
        }

        public void setHideMobile(String hideMobile) {
            this.hideMobile = hideMobile;
        }
    }
}
