/*
 * Holds one forecast shape that can carry either payload, because every field of result1 is a
 * string. Fields a payload lacks stay null.
 */
package com.melnelix.searchmaster.entities;

/**
 * 星座运势实体类 (day: datetime and "NN%" ratings; week: date and texts)
 */
public class ConstellationLuckEntity {

    /**
     * Named error_code, not errNum as in the other envelopes, so callers must check it under this
     * name.
     */
    private int error_code;

    /**
     * The single result record; its getter returns it as held.
     */
    private Result1Entity result1;

    public int getError_code() {
        return error_code;
    }

    public Result1Entity getResult1() {
        return result1;
    }

    public static class Result1Entity {
        private String datetime;
        private String date;
        private String summary;
        /**
         * These ratings stay strings, so a value such as "80%" keeps its percent sign and must be
         * stripped before any numeric use.
         */
        private String all;
        private String love;
        private String work;
        private String money;
        private String health;
        /**
         * Like the ratings, number and color are free text rather than typed values.
         */
        private String number;
        private String color;

        public String getDatetime() {
            return datetime;
        }

        public String getDate() {
            return date;
        }

        public String getSummary() {
            return summary;
        }

        public String getAll() {
            return all;
        }

        public String getLove() {
            return love;
        }

        public String getWork() {
            return work;
        }

        public String getMoney() {
            return money;
        }

        public String getHealth() {
            return health;
        }

        public String getNumber() {
            return number;
        }

        public String getColor() {
            return color;
        }
    }
}
