/*
 * Envelope of errNum, errMsg and a list of service categories. Each category has an id, a display
 * name and an icon, all strings.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

/**
 * 首页分类
 */
public class GridViewEntity {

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
        private String service_id;
        private String service_name;
        /**
         * The icon value is stored as received, with no base URL added here.
         */
        private String service_icon;

        public String getService_id() {
            return service_id;
        }

        public String getService_name() {
            return service_name;
        }

        public String getService_icon() {
            return service_icon;
        }
    }
}
