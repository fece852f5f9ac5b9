/*
 * Holds one response as a mutable bean: an error message and a list of follow records, each record
 * kept as flat string fields. The class inherits from BaseEntity and adds only errMsg and retData.
 * No setter validates or copies its argument, so the list given to setRetData is the same object
 * that getRetData later returns. Each field stays null until its setter is called.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

public class MyFollowEntity extends BaseEntity {

    private String errMsg;

    /**
     * Null until setRetData is called, and an empty list is a separate state from null, so callers
     * must check for both before iterating.
     */
    private List<RetDataEntity> retData;

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setRetData(List<RetDataEntity> retData) {
        this.retData = retData;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<RetDataEntity> getRetData() {
        return retData;
    }

    /**
     * One follow record with eight string fields and no behaviour beyond plain getters and
     * setters. Nothing links it to the other RetDataEntity classes in this package; the nested
     * types share a simple name but are distinct.
     */
    public static class RetDataEntity {
        private String master_face;
        private String master_name;
        private String master_intro;
        /**
         * commend_index and follow_time are kept as raw strings, so sorting or date logic needs
         * the caller to parse them first; string order puts "10" before "9".
         */
        private String commend_index;
        private String follow_time;
        /**
         * mid and service_id are opaque strings and get no format check here.
         */
        private String mid;
        private String service_id;
        private String master_type;

        public void setMid(String mid) {
            this.mid = mid;
        }


        public void setMaster_name(String master_name) {
            this.master_name = master_name;
        }

        public void setMaster_intro(String master_intro) {
            this.master_intro = master_intro;
        }

        public void setMaster_face(String master_face) {
            this.master_face = master_face;
        }

        public void setCommend_index(String commend_index) {
            this.commend_index = commend_index;
        }

        public void setFollow_time(String follow_time) {
            this.follow_time = follow_time;
        }

        public String getMid() {
            return mid;
        }

        public String getMaster_name() {
            return master_name;
        }

        public String getMaster_intro() {
            return master_intro;
        }

        public String getMaster_face() {
            return master_face;
        }

        public String getCommend_index() {
            return commend_index;
        }

        public String getFollow_time() {
            return follow_time;
        }

        public void setMaster_type(String master_type) {
            this.master_type = master_type;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getMaster_type() {
            return master_type;
        }

        public String getService_id() {
            return service_id;
        }
    }
}
