/*
 * Holds a reply made of an int error number, an error message and a list of records, where each
 * record is a flat set of fourteen String values. Every field is written only through its setter
 * and read back unchanged through its getter. Nothing is computed, checked or defaulted, so
 * reference fields stay null and errNum stays 0 until something sets them. The record type is a
 * static nested class, so records can be built and kept without any outer instance.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

public class ListDataEntity {

    /**
     * Starts at 0 when never set, so a 0 read back cannot by itself tell a real zero apart from a
     * value that was never assigned.
     */
    private int errNum;
    private String errMsg;
    /**
     * The setter keeps the caller's own list, not a copy, and the getter returns that same list.
     * Adding or removing items through either reference changes what this entity holds. It is null
     * until setRetData runs, so code that loops over it must check first.
     */
    private List<RetDataEntity> retData;

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setRetData(List<RetDataEntity> retData) {
        this.retData = retData;
    }

    public int getErrNum() {
        return errNum;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<RetDataEntity> getRetData() {
        return retData;
    }

    /**
     * Several entity classes declare a nested type with this same simple name, so code outside
     * this class must write ListDataEntity.RetDataEntity to pick this one. The other types are not
     * assignable to it even where their fields match.
     */
    public static class RetDataEntity {

        private String mid;
        private String master_type;
        private String master_name;
        private String master_face;
        private String master_intro;
        private String master_content;
        private String master_tid;
        /**
         * Counts, flags and times are all kept as text, so any arithmetic needs explicit parsing.
         * For example, Integer.parseInt("120") gives 120, but null or non-numeric text throws
         * NumberFormatException.
         */
        private String master_fans;
        private String commend_index;
        private String is_index_commend;
        private String master_status;
        private String area_code;
        private String add_time;
        private String update_time;

        /**
         * Each accessor name repeats its snake_case field name exactly, so renaming a field means
         * renaming its getter and setter together, or the bean property they expose no longer
         * matches.
         */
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

        public void setMaster_intro(String master_intro) {
            this.master_intro = master_intro;
        }

        public void setMaster_content(String master_content) {
            this.master_content = master_content;
        }

        public void setMaster_tid(String master_tid) {
            this.master_tid = master_tid;
        }

        public void setMaster_fans(String master_fans) {
            this.master_fans = master_fans;
        }

        public void setCommend_index(String commend_index) {
            this.commend_index = commend_index;
        }

        public void setIs_index_commend(String is_index_commend) {
            this.is_index_commend = is_index_commend;
        }

        public void setMaster_status(String master_status) {
            this.master_status = master_status;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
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

        public String getMaster_intro() {
            return master_intro;
        }

        public String getMaster_content() {
            return master_content;
        }

        public String getMaster_tid() {
            return master_tid;
        }

        public String getMaster_fans() {
            return master_fans;
        }

        public String getCommend_index() {
            return commend_index;
        }

        public String getIs_index_commend() {
            return is_index_commend;
        }

        public String getMaster_status() {
            return master_status;
        }

        public String getArea_code() {
            return area_code;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
