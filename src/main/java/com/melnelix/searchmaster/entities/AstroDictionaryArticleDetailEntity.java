/*
 * Adds one retData record to the status fields inherited from BaseEntity. The record holds an
 * article's title, source, content, creation time and a favourite flag.
 */
package com.melnelix.searchmaster.entities;

/**
 * 词典文章内容实体类
 */
public class AstroDictionaryArticleDetailEntity extends BaseEntity {

    private RetDataEntity retData;

    public RetDataEntity getRetData() {
        return retData;
    }

    /**
     * All fields but is_fav are strings, so callers parse create_time themselves.
     */
    public static class RetDataEntity {
        private String article_title;
        private String article_from;
        private String article_content;
        /**
         * unix seconds
         */
        private String create_time;
        /**
         * Held as an int, unlike every other field of this record.
         */
        private int is_fav;

        public String getArticle_title() {
            return article_title;
        }

        public String getArticle_from() {
            return article_from;
        }

        public String getArticle_content() {
            return article_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getIs_fav() {
            return is_fav;
        }
    }
}
