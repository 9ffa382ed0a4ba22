/*
 * Decodes the financing plans for one car type as a two-level tree. The reply declares its own int
 * errcode and errmsg rather than inheriting them from CommonResponse, then holds a list of plans,
 * and each plan holds a list of instalment rows. Plan-level values are a title, a person count,
 * the service amount and deposit as doubles, and a remark. Row-level values are the down payment,
 * term, monthly repayment, tail money and a down-payment remark.
 */
package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /yphc/financingPlans: plans of a car type, each with its instalment rows.
 */
public class FinancingPlansResponse {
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
        private String title;
        /**
         * A primitive int, so it reads 0 when left unset.
         */
        private int selectedPersonCount;
        /**
         * Doubles that read 0.0 when unset; display formatting, such as trimming the trailing .0
         * from 500.0, is left to the caller.
         */
        private double serviceAmount;
        private double deposit;
        private String remark;
        /**
         * A nested list that may be null or empty, so check both before indexing rows.
         */
        private List<InstalmentPlansBean> instalmentPlans;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSelectedPersonCount() {
            return selectedPersonCount;
        }

        public void setSelectedPersonCount(int selectedPersonCount) {
            this.selectedPersonCount = selectedPersonCount;
        }

        public double getServiceAmount() {
            return serviceAmount;
        }

        public void setServiceAmount(double serviceAmount) {
            this.serviceAmount = serviceAmount;
        }

        public double getDeposit() {
            return deposit;
        }

        public void setDeposit(double deposit) {
            this.deposit = deposit;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<InstalmentPlansBean> getInstalmentPlans() {
            return instalmentPlans;
        }

        public void setInstalmentPlans(List<InstalmentPlansBean> instalmentPlans) {
            this.instalmentPlans = instalmentPlans;
        }

        /**
         * Declared static, so instances can be created without an enclosing DataBean.
         */
        public static class InstalmentPlansBean {
            /**
             * Money values here are strings while the plan-level amounts are doubles, so combining
             * the two in arithmetic requires parsing these first.
             */
            private String downPayment;
            /**
             * The only numeric field in a row, and it reads 0 when unset.
             */
            private int term;
            private String monthlyRepayment;
            private String tailMoney;
            /**
             * Kept separate from the plan-level remark field.
             */
            private String downPaymentRemarks;

            public String getDownPayment() {
                return downPayment;
            }

            public void setDownPayment(String downPayment) {
                this.downPayment = downPayment;
            }

            public int getTerm() {
                return term;
            }

            public void setTerm(int term) {
                this.term = term;
            }

            public String getMonthlyRepayment() {
                return monthlyRepayment;
            }

            public void setMonthlyRepayment(String monthlyRepayment) {
                this.monthlyRepayment = monthlyRepayment;
            }

            public String getTailMoney() {
                return tailMoney;
            }

            public void setTailMoney(String tailMoney) {
                this.tailMoney = tailMoney;
            }

            public String getDownPaymentRemarks() {
                return downPaymentRemarks;
            }

            public void setDownPaymentRemarks(String downPaymentRemarks) {
                this.downPaymentRemarks = downPaymentRemarks;
            }
        }
    }
}
