/*
 * Holds a single blog post: it inherits errNum from BaseEntity and adds errMsg and one
 * RetDataEntity rather than a list. The entry carries the post's id, title, content, creation
 * time, master name and an int fav value, each read and written through plain accessors.
 */
package com.melnelix.searchmaster.entities;

/**
 * blog实体类
 */
public class BlogShowEntity extends BaseEntity{

    private String errMsg;

    /**
     * A single object, unlike the list payloads of the other entities, and null until setRetData
     * runs.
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


        private String blog_id;

        private String blog_title;

        private String blog_content;

        private String create_time;

        private String master_name;

        /**
         * Kept as an int, not a boolean, and this class gives no meaning to its values.
         */
        private int is_fav;

        public void setBlog_id(String blog_id) {
            this.blog_id = blog_id;
        }

        public void setBlog_title(String blog_title) {
            this.blog_title = blog_title;
        }

        public void setBlog_content(String blog_content) {
            this.blog_content = blog_content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setMaster_name(String master_name) {
            this.master_name = master_name;
        }

        public void setIs_fav(int is_fav) {
            this.is_fav = is_fav;
        }

        public String getBlog_id() {
            return blog_id;
        }

        public String getBlog_title() {
            return blog_title;
        }

        public String getBlog_content() {
            return blog_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMaster_name() {
            return master_name;
        }

        public int getIs_fav() {
            return is_fav;
        }
    }


}
