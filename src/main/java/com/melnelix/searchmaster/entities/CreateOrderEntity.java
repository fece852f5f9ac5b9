/*
 * Holds the result of creating an order: an error number and message plus one RetDataEntity
 * describing the order. That entry holds the order id and amount, the master's id, name and face,
 * the service name and intro, an int timestamp, a random string and a client IP. All of these sit
 * behind plain getters and setters with no validation.
 */
package com.melnelix.searchmaster.entities;

public class CreateOrderEntity {
    private int errNum;
    private String errMsg;
    /**
     * A single payload object, null until setRetData runs.
     */
    private RetDataEntity retData;

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setRetData(RetDataEntity retData) {
        this.retData = retData;
    }

    public int getErrNum() {
        return errNum;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public RetDataEntity getRetData() {
        return retData;
    }

    public static class RetDataEntity {

        private String order_id;

        /**
         * The amount is a string, so any arithmetic needs an explicit parse by the caller.
         */
        private String order_amount;

        private String master_id;

        private String master_name;

        private String master_face;

        private String service_name;

        private String service_intro;

        /**
         * Unlike the string fields, timestamp is an int, so it defaults to 0 when unset and holds
         * values only up to Integer.MAX_VALUE.
         */
        private int timestamp;

        /**
         * rand_string and client_ip are only stored and returned, and nothing here generates or
         * checks them.
         */
        private String rand_string;

        private String client_ip;

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setMaster_id(String master_id) {
            this.master_id = master_id;
        }

        public void setMaster_name(String master_name) {
            this.master_name = master_name;
        }

        public void setMaster_face(String master_face) {
            this.master_face = master_face;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public void setService_intro(String service_intro) {
            this.service_intro = service_intro;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setRand_string(String rand_string) {
            this.rand_string = rand_string;
        }

        public void setClient_ip(String client_ip) {
            this.client_ip = client_ip;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getMaster_id() {
            return master_id;
        }

        public String getMaster_name() {
            return master_name;
        }

        public String getMaster_face() {
            return master_face;
        }

        public String getService_name() {
            return service_name;
        }

        public String getService_intro() {
            return service_intro;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getRand_string() {
            return rand_string;
        }

        public String getClient_ip() {
            return client_ip;
        }
    }
}
