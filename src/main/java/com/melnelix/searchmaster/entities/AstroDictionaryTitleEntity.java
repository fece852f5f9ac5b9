/*
 * Holds a list of categories, each an id and a name as strings. It declares its own errNum instead
 * of extending BaseEntity as the article entities do.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

/**
 * 词典文章分类实体类
 */
public class AstroDictionaryTitleEntity {

    private int errNum;

    private List<RetDataEntity> retData;

    public int getErrNum() {
        return errNum;
    }

    public List<RetDataEntity> getRetData() {
        return retData;
    }

    public static class RetDataEntity {
        private String cate_id;
        private String cate_name;

        public String getCate_id() {
            return cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }
    }
}
