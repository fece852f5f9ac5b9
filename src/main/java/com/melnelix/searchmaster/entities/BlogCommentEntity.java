/*
 * Wraps a list of blog comments in the errNum/errMsg/retData envelope. Each RetDataEntity carries
 * the commenter's nick name, user name and face, the comment text and its creation time, all as
 * strings. The fields are declared between their accessors.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

public class BlogCommentEntity {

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

    public static  class RetDataEntity {

        /**
         * Stored separately from user_name, and the two are read and written independently.
         */
        private String nick_name;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_face() {
            return user_face;
        }

        public void setUser_face(String user_face) {
            this.user_face = user_face;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        private String user_name;
        private String user_face;
        private String comment_content;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        private String create_time;

        /**
         * A RetDataEntity can hold a list of further RetDataEntity objects, so comments can nest
         * to any depth. The list is null unless setRetData is called.
         */
        private List<RetDataEntity> retData;

        public void setRetData(List<RetDataEntity> retData) {
            this.retData = retData;
        }

        public List<RetDataEntity> getRetData() {
            return retData;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getNick_name() {
            return nick_name;
        }
    }
}
