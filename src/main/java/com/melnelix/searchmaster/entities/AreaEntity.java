/*
 * Holds one area record with an id, name, code, parent id and sort value, plus a list of city
 * records nested under it. Both levels expose the same five string fields through plain getters
 * and setters, and nothing here validates or converts them. toString on the outer type prints the
 * city list through List's own toString, which in turn calls each CityEntity's toString.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

/**
 * 省份-城市关联实体
 */
public class AreaEntity {

    private String area_id;
    private String area_name;
    private String area_code;
    private String pid;
    /**
     * Kept as a string like the other fields, and no numeric ordering is applied here.
     */
    private String sort;

    /**
     * Null until setCity is called, in which case toString prints city=null.
     */
    private List<CityEntity> city;

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setCity(List<CityEntity> city) {
        this.city = city;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getArea_code() {
        return area_code;
    }

    public String getPid() {
        return pid;
    }

    public String getSort() {
        return sort;
    }

    public List<CityEntity> getCity() {
        return city;
    }

    /**
     * Has the same five fields as the outer area but no nested list, so nesting stops at one
     * level.
     */
    public static class CityEntity {
        private String area_id;
        private String area_name;
        private String area_code;
        private String pid;
        private String sort;

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getArea_code() {
            return area_code;
        }

        public String getPid() {
            return pid;
        }

        public String getSort() {
            return sort;
        }

        @Override
        public String toString() {
            return "CityEntity{" +
                    "area_id='" + area_id + '\'' +
                    ", area_name='" + area_name + '\'' +
                    ", area_code='" + area_code + '\'' +
                    ", pid='" + pid + '\'' +
                    ", sort='" + sort + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AreaEntity{" +
                "area_id='" + area_id + '\'' +
                ", area_name='" + area_name + '\'' +
                ", area_code='" + area_code + '\'' +
                ", pid='" + pid + '\'' +
                ", sort='" + sort + '\'' +
                ", city=" + city +
                '}';
    }
}
