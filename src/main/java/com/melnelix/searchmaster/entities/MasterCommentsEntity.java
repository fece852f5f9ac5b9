/*
 * Envelope of errNum, errMsg and a list of comments. Each comment has the writer's nickname and
 * face, a star rating, the text, a creation time and a list of tag strings.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

/**
 * A page of a master's comments.
 */
public class MasterCommentsEntity {

    private int errNum;
    private String errMsg;
    private List<RetDataEntity> retData;

    public int getErrNum() {
        return errNum;
    }

    public List<RetDataEntity> getRetData() {
        return retData;
    }

    public static class RetDataEntity {
        private String nick_name;
        /**
         * The rating is a string; any numeric use needs parsing.
         */
        private String comment_star;
        private String comment_content;
        /**
         * A string whose format this class does not fix.
         */
        private String create_time;
        /**
         * A comment can carry several tags. The getter returns the list itself, not a copy.
         */
        private List<String> comment_tags;
        private String user_face;

        public String getNick_name() {
            return nick_name;
        }

        public String getComment_star() {
            return comment_star;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getComment_tags() {
            return comment_tags;
        }

        public String getUser_face() {
            return user_face;
        }
    }
}
