/*
 * Holds a user profile response: an error message plus one retData record with seventeen string
 * fields and a nested area name made of a province and a city. Like MyFollowEntity it inherits
 * from BaseEntity and adds only errMsg and retData. Every value, including the score, level, login
 * count and timestamps, is kept as an unparsed string. The toString methods on both nested types
 * concatenate every field, so their output includes user_phone, create_ip and last_login_ip.
 */
package com.melnelix.searchmaster.entities;

public class ProfileEntity extends BaseEntity {

    private String errMsg;

    /**
     * Null until setRetData is called; getRetData then returns that same object, not a copy.
     */
    private RetDataEntity retData;

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setRetData(RetDataEntity retData) {
        this.retData = retData;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public RetDataEntity getRetData() {
        return retData;
    }

    public static class RetDataEntity {
        private String uid;
        private String user_name;
        private String user_phone;
        private String nick_name;
        private String user_face;
        private String user_gender;
        /**
         * The birth date and birth time are separate strings. Nothing here combines or checks
         * them, so a caller that needs a full moment must join them itself.
         */
        private String user_birth;
        private String user_birth_time;
        /**
         * The score and level are strings; parse them before comparing, since a string comparison
         * puts "10" ahead of "9".
         */
        private String user_score;
        private String user_level;
        /**
         * The area code is a separate field from the nested area_name, and nothing keeps the two
         * consistent.
         */
        private String area_code;
        private String create_time;
        private String last_login_time;
        private String update_time;
        /**
         * The login count is a string; "0" and null are different states, and only null means it
         * was never set.
         */
        private String login_times;
        private String create_ip;
        private String last_login_ip;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setUser_face(String user_face) {
            this.user_face = user_face;
        }

        public void setUser_gender(String user_gender) {
            this.user_gender = user_gender;
        }

        public void setUser_birth(String user_birth) {
            this.user_birth = user_birth;
        }

        public void setUser_birth_time(String user_birth_time) {
            this.user_birth_time = user_birth_time;
        }

        public void setUser_score(String user_score) {
            this.user_score = user_score;
        }

        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setLast_login_time(String last_login_time) {
            this.last_login_time = last_login_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setLogin_times(String login_times) {
            this.login_times = login_times;
        }

        public void setCreate_ip(String create_ip) {
            this.create_ip = create_ip;
        }

        public void setLast_login_ip(String last_login_ip) {
            this.last_login_ip = last_login_ip;
        }

        /**
         * Stores the nested area object by reference; later changes to that object show through
         * getArea_name.
         */
        public void setArea_name(AreaNameEntity area_name) {
            this.area_name = area_name;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getUser_face() {
            return user_face;
        }

        public String getUser_gender() {
            return user_gender;
        }

        public String getUser_birth() {
            return user_birth;
        }

        public String getUser_birth_time() {
            return user_birth_time;
        }

        public String getUser_score() {
            return user_score;
        }

        public String getUser_level() {
            return user_level;
        }

        public String getArea_code() {
            return area_code;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLast_login_time() {
            return last_login_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getLogin_times() {
            return login_times;
        }

        public String getCreate_ip() {
            return create_ip;
        }

        public String getLast_login_ip() {
            return last_login_ip;
        }

        public AreaNameEntity getArea_name() {
            return area_name;
        }

        /**
         * Declared after the methods that use it, which Java allows. With no initializer it starts
         * null like the other fields.
         */
        private AreaNameEntity area_name;
        /**
         * A plain holder for the two name strings of an area; either one can be null on its own.
         */
        public static class AreaNameEntity {

            private String province;
            private String city;

            public void setProvince(String province) {
                this.province = province;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            /**
             * Wraps each value in single quotes, so a null prints as 'null'. For example, province
             * null and city "X" gives AreaNameEntity{province='null', city='X'}.
             */
            @Override
            public String toString() {
                return "AreaNameEntity{" +
                        "province='" + province + '\'' +
                        ", city='" + city + '\'' +
                        '}';
            }
        }

        /**
         * Quotes every string field but appends area_name unquoted. The concatenation calls
         * AreaNameEntity.toString, or writes the word null when area_name is unset, so a fresh
         * object ends with ", area_name=null}".
         */
        @Override
        public String toString() {
            return "RetDataEntity{" +
                    "uid='" + uid + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", user_phone='" + user_phone + '\'' +
                    ", nick_name='" + nick_name + '\'' +
                    ", user_face='" + user_face + '\'' +
                    ", user_gender='" + user_gender + '\'' +
                    ", user_birth='" + user_birth + '\'' +
                    ", user_birth_time='" + user_birth_time + '\'' +
                    ", user_score='" + user_score + '\'' +
                    ", user_level='" + user_level + '\'' +
                    ", area_code='" + area_code + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", last_login_time='" + last_login_time + '\'' +
                    ", update_time='" + update_time + '\'' +
                    ", login_times='" + login_times + '\'' +
                    ", create_ip='" + create_ip + '\'' +
                    ", last_login_ip='" + last_login_ip + '\'' +
                    ", area_name=" + area_name +
                    '}';
        }
    }
}
