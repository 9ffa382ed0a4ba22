package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /yphc/order/detail: the order's state and loan figures plus the state names.
 */
public class OrderDetailResponse extends CommonResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private OrderInfoBean orderInfo;
        private List<TpCodesBean> tpCodes;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public List<TpCodesBean> getTpCodes() {
            return tpCodes;
        }

        public void setTpCodes(List<TpCodesBean> tpCodes) {
            this.tpCodes = tpCodes;
        }

        public static class OrderInfoBean {
            private int code;
            private String bussSeqNo;
            private int loanId;
            private String authorizationUrlStatus;
            private String contractUrlStatus;
            private String plateNumber;
            private String vin;
            private String carBrand;
            private String realPrice;
            private String downPayment;
            private String downPaymentRemark;
            private String monthRepayment;
            private String finalPayment;
            private int repaymentTerm;
            private long failureTime;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getBussSeqNo() {
                return bussSeqNo;
            }

            public void setBussSeqNo(String bussSeqNo) {
                this.bussSeqNo = bussSeqNo;
            }

            public int getLoanId() {
                return loanId;
            }

            public void setLoanId(int loanId) {
                this.loanId = loanId;
            }

            public String getAuthorizationUrlStatus() {
                return authorizationUrlStatus;
            }

            public void setAuthorizationUrlStatus(String authorizationUrlStatus) {
                this.authorizationUrlStatus = authorizationUrlStatus;
            }

            public String getContractUrlStatus() {
                return contractUrlStatus;
            }

            public void setContractUrlStatus(String contractUrlStatus) {
                this.contractUrlStatus = contractUrlStatus;
            }

            public String getPlateNumber() {
                return plateNumber;
            }

            public void setPlateNumber(String plateNumber) {
                this.plateNumber = plateNumber;
            }

            public String getVin() {
                return vin;
            }

            public void setVin(String vin) {
                this.vin = vin;
            }

            public String getCarBrand() {
                return carBrand;
            }

            public void setCarBrand(String carBrand) {
                this.carBrand = carBrand;
            }

            public String getRealPrice() {
                return realPrice;
            }

            public void setRealPrice(String realPrice) {
                this.realPrice = realPrice;
            }

            public String getDownPayment() {
                return downPayment;
            }

            public void setDownPayment(String downPayment) {
                this.downPayment = downPayment;
            }

            public String getDownPaymentRemark() {
                return downPaymentRemark;
            }

            public void setDownPaymentRemark(String downPaymentRemark) {
                this.downPaymentRemark = downPaymentRemark;
            }

            public String getMonthRepayment() {
                return monthRepayment;
            }

            public void setMonthRepayment(String monthRepayment) {
                this.monthRepayment = monthRepayment;
            }

            public String getFinalPayment() {
                return finalPayment;
            }

            public void setFinalPayment(String finalPayment) {
                this.finalPayment = finalPayment;
            }

            public int getRepaymentTerm() {
                return repaymentTerm;
            }

            public void setRepaymentTerm(int repaymentTerm) {
                this.repaymentTerm = repaymentTerm;
            }

            public long getFailureTime() {
                return failureTime;
            }

            public void setFailureTime(long failureTime) {
                this.failureTime = failureTime;
            }
        }

        /** A state name of the order; the detail screen keeps the list but reads none. */
        public static class TpCodesBean {
        }
    }
}
