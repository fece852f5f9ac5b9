/*
 * Carries a reply whose payload is one record holding two nested objects, on top of what the class
 * inherits from BaseEntity. The first nested object has five String identity values and the second
 * has four String order totals. Each level is reached only through getters, and each level is null
 * until its setter runs. A full read therefore walks getRetData, then getMaster_info or
 * getOrder_info, then the field, and checks for null at each step.
 */
package com.melnelix.searchmaster.entities;

public class MasterProfileEntity extends BaseEntity {

    private String errMsg;
    /**
     * Null until set, and the record's two inner objects can each be null on their own. A present
     * retData does not guarantee that master_info or order_info is present.
     */
    private RetDataEntity retData;

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setRetData(RetDataEntity retData) {
        this.retData = retData;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public RetDataEntity getRetData() {
        return retData;
    }

    public static class RetDataEntity {

        /**
         * Set independently of order_info. Nothing in this class ties the two together or requires
         * both.
         */
        private MasterInfoEntity master_info;
        private OrderInfoEntity order_info;

        public void setMaster_info(MasterInfoEntity master_info) {
            this.master_info = master_info;
        }

        public void setOrder_info(OrderInfoEntity order_info) {
            this.order_info = order_info;
        }

        public MasterInfoEntity getMaster_info() {
            return master_info;
        }

        public OrderInfoEntity getOrder_info() {
            return order_info;
        }

        /**
         * This is a different type from MasterShowEntity.RetDataEntity.MasterInfoEntity. It has
         * master_type and master_phone instead of intro, fans and index fields, so values cannot
         * be passed between the two without copying.
         */
        public static class MasterInfoEntity {

            private String mid;
            private String master_type;
            private String master_name;
            private String master_face;
            private String master_phone;

            public void setMid(String mid) {
                this.mid = mid;
            }

            public void setMaster_type(String master_type) {
                this.master_type = master_type;
            }

            public void setMaster_name(String master_name) {
                this.master_name = master_name;
            }

            public void setMaster_face(String master_face) {
                this.master_face = master_face;
            }

            public void setMaster_phone(String master_phone) {
                this.master_phone = master_phone;
            }

            public String getMid() {
                return mid;
            }

            public String getMaster_type() {
                return master_type;
            }

            public String getMaster_name() {
                return master_name;
            }

            public String getMaster_face() {
                return master_face;
            }

            public String getMaster_phone() {
                return master_phone;
            }
        }

        /**
         * Each total is kept as its own String, so nothing here ties them together. amount_sum is
         * not computed from the counts, and order_finished plus order_waitpay is not checked
         * against order_all. For example, values "5", "2" and "1" are accepted as is.
         */
        public static class OrderInfoEntity {

            private String order_all;
            private String order_finished;
            private String order_waitpay;
            /**
             * Held as text, so summing or formatting it needs parsing first. For money, BigDecimal
             * avoids the rounding that double parsing can bring.
             */
            private String amount_sum;

            public void setOrder_all(String order_all) {
                this.order_all = order_all;
            }

            public void setOrder_finished(String order_finished) {
                this.order_finished = order_finished;
            }

            public void setOrder_waitpay(String order_waitpay) {
                this.order_waitpay = order_waitpay;
            }

            public void setAmount_sum(String amount_sum) {
                this.amount_sum = amount_sum;
            }

            public String getOrder_all() {
                return order_all;
            }

            public String getOrder_finished() {
                return order_finished;
            }

            public String getOrder_waitpay() {
                return order_waitpay;
            }

            public String getAmount_sum() {
                return amount_sum;
            }
        }
    }
}
