/*
 * Has no error fields: the three filter sources sit at the top level. Provinces carry an int code
 * and a name, and sort options are plain key/value string pairs. Service tags sit one level
 * deeper, inside master_tag.retData.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

/**
 * The master table's filters: provinces, service tags and sort orders.
 */
public class ListInfoEntity {

    private List<ProvinceEntity> province;
    /**
     * An object wrapping a list, not a list itself, so tags are read through
     * getMaster_tag().getRetData().
     */
    private MasterTagEntity master_tag;
    private List<MasterFilterEntity> master_filter;

    public List<ProvinceEntity> getProvince() {
        return province;
    }

    public MasterTagEntity getMaster_tag() {
        return master_tag;
    }

    public List<MasterFilterEntity> getMaster_filter() {
        return master_filter;
    }

    public static class ProvinceEntity {
        /**
         * An int, while the service ids below are strings.
         */
        private int area_code;
        private String area_name;

        public int getArea_code() {
            return area_code;
        }

        public String getArea_name() {
            return area_name;
        }
    }

    public static class MasterTagEntity {
        private List<RetDataEntity> retData;

        public List<RetDataEntity> getRetData() {
            return retData;
        }

        /**
         * A nested type separate from GridViewEntity's record, though both carry service_id and
         * service_name.
         */
        public static class RetDataEntity {
            private String service_id;
            private String service_name;

            public String getService_id() {
                return service_id;
            }

            public String getService_name() {
                return service_name;
            }
        }
    }

    public static class MasterFilterEntity {
        /**
         * Both strings; the class gives neither any meaning or format.
         */
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
