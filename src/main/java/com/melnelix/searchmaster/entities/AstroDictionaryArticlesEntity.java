/*
 * List response built on BaseEntity. retData holds article summaries, each with an id, title,
 * source, description, favourite value and thumbnail, all kept as strings.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

/**
 * 词典文章列表实体类
 */
public class AstroDictionaryArticlesEntity extends BaseEntity {

    private List<RetDataEntity> retData;

    public List<RetDataEntity> getRetData() {
        return retData;
    }

    public static class RetDataEntity {
        /**
         * The id is a string; code that needs a number must parse it.
         */
        private String article_id;
        private String article_title;
        private String article_from;
        private String article_description;
        /**
         * Kept as a string here, while the detail entity holds its favourite flag as an int.
         */
        private String article_fav;
        /**
         * Stored as received; nothing in this class joins it with a base URL.
         */
        private String article_thumb;

        public String getArticle_id() {
            return article_id;
        }

        public String getArticle_title() {
            return article_title;
        }

        public String getArticle_from() {
            return article_from;
        }

        public String getArticle_description() {
            return article_description;
        }

        public String getArticle_fav() {
            return article_fav;
        }

        public String getArticle_thumb() {
            return article_thumb;
        }
    }
}
