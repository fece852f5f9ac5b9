/*
 * Envelope of errNum, errMsg and one headline record. The record holds an image, a text and a
 * linked article id, all strings.
 */
package com.melnelix.searchmaster.entities;

/**
 * 首页头条
 */
public class TopNewsEntity {

    private int errNum;
    private String errMsg;
    private RetDataEntity retData;

    public int getErrNum() {
        return errNum;
    }

    public RetDataEntity getRetData() {
        return retData;
    }

    public static class RetDataEntity {
        /**
         * Stored as received; no base URL is added here.
         */
        private String advert_image;
        private String advert_text;
        private String advert_article_id;

        public String getAdvert_image() {
            return advert_image;
        }

        public String getAdvert_text() {
            return advert_text;
        }

        public String getAdvert_article_id() {
            return advert_article_id;
        }
    }
}
