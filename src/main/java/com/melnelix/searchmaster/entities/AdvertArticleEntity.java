/*
 * Response envelope with errNum, errMsg and one retData record. The record holds an article's
 * title, source and content, all strings read through getters.
 */
package com.melnelix.searchmaster.entities;

/**
 * 置顶文章详情
 */
public class AdvertArticleEntity {

    private int errNum;
    private String errMsg;
    private RetDataEntity retData;

    public int getErrNum() {
        return errNum;
    }

    public RetDataEntity getRetData() {
        return retData;
    }

    /**
     * Only getters are declared, so the three strings are set from outside this class.
     */
    public static class RetDataEntity {
        private String article_title;
        private String article_from;
        private String article_content;

        public String getArticle_title() {
            return article_title;
        }

        public String getArticle_from() {
            return article_from;
        }

        public String getArticle_content() {
            return article_content;
        }
    }
}
