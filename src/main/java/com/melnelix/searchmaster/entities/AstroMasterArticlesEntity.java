/*
 * Carries a list of article summaries together with an error number and message, in the same
 * errNum/errMsg/retData shape used by the other entities here. Each RetDataEntity holds an
 * article's id, title, up to three thumbnail strings, source, and fav and comment values. All of
 * these are strings with plain accessors and no checks.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

/**
 * 大师文章列表
 */
public class AstroMasterArticlesEntity {

    /**
     * Stays 0 until set because it is a primitive int, while errMsg and retData stay null.
     */
    private int errNum;
    private String errMsg;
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

    public static class RetDataEntity {

        private String blog_id;
        private String blog_title;
        /**
         * Three separate thumbnail slots, any of which may be null when not set.
         */
        private String blog_thumb1;
        private String blog_thumb2;
        private String blog_thumb3;
        private String blog_from;
        /**
         * Fav and comment values are strings, so a caller that needs a number must parse them.
         */
        private String blog_fav;
        private String blog_comment;
        public void setBlog_id(String blog_id) {
            this.blog_id = blog_id;
        }
        public void setBlog_title(String blog_title) {
            this.blog_title = blog_title;
        }
        public void setBlog_thumb1(String blog_thumb1) {
            this.blog_thumb1 = blog_thumb1;
        }
        public void setBlog_thumb2(String blog_thumb2) {
            this.blog_thumb2 = blog_thumb2;
        }
        public void setBlog_thumb3(String blog_thumb3) {
            this.blog_thumb3 = blog_thumb3;
        }
        public void setBlog_from(String blog_from) {
            this.blog_from = blog_from;
        }
        public void setBlog_fav(String blog_fav) {
            this.blog_fav = blog_fav;
        }
        public void setBlog_comment(String blog_comment) {
            this.blog_comment = blog_comment;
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
        public String getBlog_thumb2() {
            return blog_thumb2;
        }
        public String getBlog_thumb3() {
            return blog_thumb3;
        }
        public String getBlog_from() {
            return blog_from;
        }
        public String getBlog_fav() {
            return blog_fav;
        }
        public String getBlog_comment() {
            return blog_comment;
        }

    }


}
