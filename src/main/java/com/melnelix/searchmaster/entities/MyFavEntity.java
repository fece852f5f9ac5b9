/*
 * Carries a reply made of an error message and a list of String-only records, on top of what the
 * class inherits from BaseEntity. Every value is stored by a setter and returned unchanged by a
 * getter, with no validation, defaults other than null, or derived data.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

public class MyFavEntity extends BaseEntity {

    private String errMsg;
    /**
     * The list is shared with whoever passed it to setRetData, since no copy is made. It is null
     * until that call.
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
     * Refer to it as MyFavEntity.RetDataEntity outside this class, because other entities in the
     * package declare the same simple name.
     */
    public static class RetDataEntity {

        /**
         * Accepts any String, including null and the empty string. No fixed set of values is
         * checked, so code that switches on it needs a default branch.
         */
        private String fav_type;
        private String data_id;
        private String data_title;
        private String data_thumb;
        private String data_description;
        private String data_cate;
        private String data_create_time;
        /**
         * Both counters are Strings, so incrementing one means parsing, adding and converting
         * back. For example, "7" becomes 8 and then "8", and the parse fails with
         * NumberFormatException on null or non-numeric text.
         */
        private String data_fav_times;
        private String data_comment_times;

        public void setFav_type(String fav_type) {
            this.fav_type = fav_type;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public void setData_title(String data_title) {
            this.data_title = data_title;
        }

        public void setData_thumb(String data_thumb) {
            this.data_thumb = data_thumb;
        }

        public void setData_description(String data_description) {
            this.data_description = data_description;
        }

        public void setData_cate(String data_cate) {
            this.data_cate = data_cate;
        }

        public void setData_create_time(String data_create_time) {
            this.data_create_time = data_create_time;
        }

        public void setData_fav_times(String data_fav_times) {
            this.data_fav_times = data_fav_times;
        }

        public void setData_comment_times(String data_comment_times) {
            this.data_comment_times = data_comment_times;
        }

        public String getFav_type() {
            return fav_type;
        }

        public String getData_id() {
            return data_id;
        }

        public String getData_title() {
            return data_title;
        }

        public String getData_thumb() {
            return data_thumb;
        }

        public String getData_description() {
            return data_description;
        }

        public String getData_cate() {
            return data_cate;
        }

        public String getData_create_time() {
            return data_create_time;
        }

        public String getData_fav_times() {
            return data_fav_times;
        }

        public String getData_comment_times() {
            return data_comment_times;
        }
    }
}
