package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /yphc/order/list: the user's orders and the names of the order states.
 */
public class OrderListResponse extends CommonResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<OrderInfosBean> orderInfos;
        private List<TpCodesBean> tpCodes;

        public List<OrderInfosBean> getOrderInfos() {
            return orderInfos;
        }

        public void setOrderInfos(List<OrderInfosBean> orderInfos) {
            this.orderInfos = orderInfos;
        }

        public List<TpCodesBean> getTpCodes() {
            return tpCodes;
        }

        public void setTpCodes(List<TpCodesBean> tpCodes) {
            this.tpCodes = tpCodes;
        }

        public static class OrderInfosBean {
            private String no;
            private String carBrand;
            private String colour;
            private int code;

            public String getNo() {
                return no;
            }

            public void setNo(String no) {
                this.no = no;
            }

            public String getCarBrand() {
                return carBrand;
            }

            public void setCarBrand(String carBrand) {
                this.carBrand = carBrand;
            }

            public String getColour() {
                return colour;
            }

            public void setColour(String colour) {
                this.colour = colour;
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }
        }

        public static class TpCodesBean {
            private String code;
            private String codeName;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getCodeName() {
                return codeName;
            }

            public void setCodeName(String codeName) {
                this.codeName = codeName;
            }
        }
    }
}
