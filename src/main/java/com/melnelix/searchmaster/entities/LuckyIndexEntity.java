/*
 * Carries a reply made of an error message and a list of records with six String values each, on
 * top of what the class inherits from BaseEntity. Values go in through setters and come out
 * unchanged through getters, with no parsing or checking at any step.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

public class LuckyIndexEntity extends BaseEntity {

    private String errMsg;
    /**
     * The list is held by reference, not copied, and is null until setRetData is called. Callers
     * must check it before iterating.
     */
    private List<RetDataEntity> retData;

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setRetData(List<RetDataEntity> retData) {
        this.retData = retData;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<RetDataEntity> getRetData() {
        return retData;
    }

    /**
     * Outside this class it must be named LuckyIndexEntity.RetDataEntity, because other entities
     * in the package declare a nested type with the same simple name.
     */
    public static class RetDataEntity {

        /**
         * Every value here is a String, so a numeric comparison needs parsing first. As text, "10"
         * sorts before "9".
         */
        private String lucky_remainder;
        private String lucky_index;
        private String lucky_number;
        private String lucky_color;
        private String lucky_position;
        private String lucky_time;

        public void setLucky_remainder(String lucky_remainder) {
            this.lucky_remainder = lucky_remainder;
        }

        public void setLucky_index(String lucky_index) {
            this.lucky_index = lucky_index;
        }

        public void setLucky_number(String lucky_number) {
            this.lucky_number = lucky_number;
        }

        public void setLucky_color(String lucky_color) {
            this.lucky_color = lucky_color;
        }

        public void setLucky_position(String lucky_position) {
            this.lucky_position = lucky_position;
        }

        public void setLucky_time(String lucky_time) {
            this.lucky_time = lucky_time;
        }

        public String getLucky_remainder() {
            return lucky_remainder;
        }

        public String getLucky_index() {
            return lucky_index;
        }

        public String getLucky_number() {
            return lucky_number;
        }

        public String getLucky_color() {
            return lucky_color;
        }

        public String getLucky_position() {
            return lucky_position;
        }

        public String getLucky_time() {
            return lucky_time;
        }
    }
}
