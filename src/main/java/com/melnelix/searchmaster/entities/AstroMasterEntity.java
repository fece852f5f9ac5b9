/*
 * Describes a list of masters, each with an id, name, banner, a follow value and a list of short
 * blog entries, wrapped in the errNum/errMsg/retData envelope. RetDataEntity and its nested
 * MasterBlogEntity are plain getter and setter holders. MasterBlogEntity adds a description field
 * that the article-list entity does not have.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

public class AstroMasterEntity {
    private int errNum;
    private String errMsg;
    private List<RetDataEntity> retData;

    public int getErrNum() {
        return errNum;
    }

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<RetDataEntity> getRetData() {
        return retData;
    }

    public void setRetData(List<RetDataEntity> retData) {
        this.retData = retData;
    }


    public static class RetDataEntity {

        private String mid;

        private String master_name;

        private String master_banner;

        /**
         * An int read through getIs_follow, and nothing here converts it to a boolean.
         */
        private int is_follow;
        /**
         * Public and set directly, with no accessor. Nothing in this class links it to is_follow,
         * so keeping the two in step is up to the caller.
         */
        public boolean hasFollow;

        /**
         * Null until setMaster_blog runs, so a caller iterating it must handle that case.
         */
        private List<MasterBlogEntity> master_blog;

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setMaster_name(String master_name) {
            this.master_name = master_name;
        }

        public void setMaster_banner(String master_banner) {
            this.master_banner = master_banner;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public void setMaster_blog(List<MasterBlogEntity> master_blog) {
            this.master_blog = master_blog;
        }

        public String getMid() {
            return mid;
        }

        public String getMaster_name() {
            return master_name;
        }

        public String getMaster_banner() {
            return master_banner;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public List<MasterBlogEntity> getMaster_blog() {
            return master_blog;
        }

        /**
         * Each entry gives one blog's id, title, first thumbnail and description.
         */
        public static class MasterBlogEntity {

            private String blog_id;

            private String blog_title;

            private String blog_thumb1;

            private String blog_description;

            public void setBlog_id(String blog_id) {
                this.blog_id = blog_id;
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

            public String getBlog_id() {
                return blog_id;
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
        }
    }
}
