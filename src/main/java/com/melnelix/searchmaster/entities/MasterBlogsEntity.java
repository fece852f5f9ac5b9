/*
 * Holds a reply with an int error number, an error message and a list of records, each record made
 * of six String values. Setters store and getters return each value unchanged, and no field has a
 * default other than null, or 0 for errNum.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

public class MasterBlogsEntity {

    private int errNum;
    private String errMsg;
    /**
     * The setter keeps the caller's list itself, so both sides share one list. It remains null
     * until set.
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
     * Outside this class, refer to this type as MasterBlogsEntity.RetDataEntity to tell it apart
     * from the same-named nested types in the other entities.
     */
    public static class RetDataEntity {

        private String blog_id;
        private String master_name;
        private String blog_title;
        private String blog_thumb1;
        private String blog_description;
        /**
         * Kept as text like every other field, so using it as a count means parsing it, and that
         * throws NumberFormatException for null or non-numeric input.
         */
        private String blog_fav;

        public void setBlog_id(String blog_id) {
            this.blog_id = blog_id;
        }

        public void setMaster_name(String master_name) {
            this.master_name = master_name;
        }

        public void setBlog_title(String blog_title) {
            this.blog_title = blog_title;
        }

        public void setBlog_thumb1(String blog_thumb1) {
            this.blog_thumb1 = blog_thumb1;
        }

        public void setBlog_description(String blog_description) {
            this.blog_description = blog_description;
        }

        public void setBlog_fav(String blog_fav) {
            this.blog_fav = blog_fav;
        }

        public String getBlog_id() {
            return blog_id;
        }

        public String getMaster_name() {
            return master_name;
        }

        public String getBlog_title() {
            return blog_title;
        }

        public String getBlog_thumb1() {
            return blog_thumb1;
        }

        public String getBlog_description() {
            return blog_description;
        }

        public String getBlog_fav() {
            return blog_fav;
        }
    }
}
