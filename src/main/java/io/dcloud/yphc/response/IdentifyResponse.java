/*
 * Decodes the OCR result for one card side: CommonResponse's envelope plus one Data object holding
 * name, card number and expiry date, all as strings.
 */
package io.dcloud.yphc.response;

/**
 * Reply of /api/user/auth/idcardOcr: fields read off an ID card side.
 */
public class IdentifyResponse extends CommonResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Any of the three fields stays null when the reply leaves it out, so check each before
         * displaying it.
         */
        private String name;
        private String idcardNo;
        /**
         * Kept as text; nothing here parses it into a date.
         */
        private String idExpireDate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdcardNo() {
            return idcardNo;
        }

        public void setIdcardNo(String idcardNo) {
            this.idcardNo = idcardNo;
        }

        public String getIdExpireDate() {
            return idExpireDate;
        }

        public void setIdExpireDate(String idExpireDate) {
            this.idExpireDate = idExpireDate;
        }
    }
}
