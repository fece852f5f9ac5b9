/*
 * Holds a reply with an int error number, an error message and one record. That record combines a
 * comment count, one master block, one service block, a list of service blocks and a list of
 * comments. Each nested type is a static class with setters and getters that store and return
 * values unchanged. Every reference, including each list, stays null until set, so reading deep
 * values means checking for null at each level.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

public class MasterShowEntity {

    /**
     * Defaults to 0 until set, the same as a real zero.
     */
    private int errNum;
    private String errMsg;
    /**
     * Null until setRetData is called, so getRetData().getMaster_info() throws
     * NullPointerException before that.
     */
    private RetDataEntity retData;

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }

    public int getErrNum() {
        return errNum;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setRetData(RetDataEntity retData) {
        this.retData = retData;
    }

    public RetDataEntity getRetData() {
        return retData;
    }

    public static class RetDataEntity {

        /**
         * Stored separately from comment_list and never derived from its size. For example, a
         * count of "25" next to a list of 10 comments is kept as both are given.
         */
        private String comment_count;
        private MasterInfoEntity master_info;
        /**
         * ThisServiceEntity and MasterServiceEntity declare identical fields but are separate
         * types. A single service object cannot be added to the master_service list without
         * copying each field into a new MasterServiceEntity.
         */
        private ThisServiceEntity this_service;
        /**
         * The setter stores the given list by reference, so later changes to that list appear
         * here. It is null, not empty, until set.
         */
        private List<MasterServiceEntity> master_service;
        /**
         * Same reference semantics as master_service. An empty list and null are both possible and
         * mean different things to code that checks only one of them.
         */
        private List<CommentListEntity> comment_list;

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public MasterInfoEntity getMaster_info() {
            return master_info;
        }

        public void setMaster_info(MasterInfoEntity master_info) {
            this.master_info = master_info;
        }

        public ThisServiceEntity getThis_service() {
            return this_service;
        }

        public void setThis_service(ThisServiceEntity this_service) {
            this.this_service = this_service;
        }

        public List<MasterServiceEntity> getMaster_service() {
            return master_service;
        }

        public void setMaster_service(List<MasterServiceEntity> master_service) {
            this.master_service = master_service;
        }

        public List<CommentListEntity> getComment_list() {
            return comment_list;
        }

        public void setComment_list(List<CommentListEntity> comment_list) {
            this.comment_list = comment_list;
        }

        /**
         * This is not the MasterInfoEntity nested in MasterProfileEntity. The fields differ, with
         * intro, fans, index and order here and phone and type there, so the two cannot be used in
         * place of each other.
         */
        public static class MasterInfoEntity {

            private String mid;
            private String master_name;
            private String master_face;
            private String master_intro;
            private String master_fans;
            private String commend_index;
            /**
             * Like the other values in this block, it is a String and gets no numeric parsing.
             */
            private String master_order;

            public void setMid(String mid) {
                this.mid = mid;
            }

            public void setMaster_name(String master_name) {
                this.master_name = master_name;
            }

            public void setMaster_face(String master_face) {
                this.master_face = master_face;
            }

            public void setMaster_intro(String master_intro) {
                this.master_intro = master_intro;
            }

            public void setMaster_fans(String master_fans) {
                this.master_fans = master_fans;
            }

            public void setCommend_index(String commend_index) {
                this.commend_index = commend_index;
            }

            public void setMaster_order(String master_order) {
                this.master_order = master_order;
            }

            public String getMid() {
                return mid;
            }

            public String getMaster_name() {
                return master_name;
            }

            public String getMaster_face() {
                return master_face;
            }

            public String getMaster_intro() {
                return master_intro;
            }

            public String getMaster_fans() {
                return master_fans;
            }

            public String getCommend_index() {
                return commend_index;
            }

            public String getMaster_order() {
                return master_order;
            }
        }

        /**
         * Has the same six fields as MasterServiceEntity but is its own type. A change to one
         * class's fields does not carry over to the other.
         */
        public static class ThisServiceEntity {

            private String service_id;
            private String service_name;
            private String service_icon;
            private String service_intro;
            /**
             * Both prices are text, so comparing them as Strings misorders them: "100" sorts
             * before "99". Parse them, for example with new BigDecimal(price), before comparing or
             * subtracting, and note that this throws NumberFormatException on non-numeric text.
             */
            private String price_market;
            private String price_vip;

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public void setService_icon(String service_icon) {
                this.service_icon = service_icon;
            }

            public void setService_intro(String service_intro) {
                this.service_intro = service_intro;
            }

            public void setPrice_market(String price_market) {
                this.price_market = price_market;
            }

            public void setPrice_vip(String price_vip) {
                this.price_vip = price_vip;
            }

            public String getService_id() {
                return service_id;
            }

            public String getService_name() {
                return service_name;
            }

            public String getService_icon() {
                return service_icon;
            }

            public String getService_intro() {
                return service_intro;
            }

            public String getPrice_market() {
                return price_market;
            }

            public String getPrice_vip() {
                return price_vip;
            }
        }

        /**
         * This element type for the master_service list matches ThisServiceEntity field for field.
         * Any field added to one must be added to the other if the two are to stay in step.
         */
        public static class MasterServiceEntity {

            private String service_id;
            private String service_name;
            private String service_icon;
            private String service_intro;
            private String price_market;
            private String price_vip;

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public void setService_icon(String service_icon) {
                this.service_icon = service_icon;
            }

            public void setService_intro(String service_intro) {
                this.service_intro = service_intro;
            }

            public void setPrice_market(String price_market) {
                this.price_market = price_market;
            }

            public void setPrice_vip(String price_vip) {
                this.price_vip = price_vip;
            }

            public String getService_id() {
                return service_id;
            }

            public String getService_name() {
                return service_name;
            }

            public String getService_icon() {
                return service_icon;
            }

            public String getService_intro() {
                return service_intro;
            }

            public String getPrice_market() {
                return price_market;
            }

            public String getPrice_vip() {
                return price_vip;
            }
        }

        /**
         * The element type of comment_list. Five values are Strings, and the tags are a list of
         * Strings.
         */
        public static class CommentListEntity {

            private String nick_name;
            /**
             * Kept as text, so averaging ratings needs each value parsed. For example, "4" and "5"
             * give 4.5 only after conversion, while joining them as Strings gives "45".
             */
            private String comment_star;
            private String comment_content;
            private String create_time;
            /**
             * The setter stores the given list reference and the getter returns it, so the caller
             * and this object share one list. It is null until set.
             */
            private List<String> comment_tags;
            /**
             * Declared after the other fields, and its accessors come after the other getters.
             * Member order has no effect on how the class behaves.
             */
            private String user_face;
            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setComment_star(String comment_star) {
                this.comment_star = comment_star;
            }

            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setComment_tags(List<String> comment_tags) {
                this.comment_tags = comment_tags;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getComment_star() {
                return comment_star;
            }

            public String getComment_content() {
                return comment_content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public List<String> getComment_tags() {
                return comment_tags;
            }

            public void setUser_face(String user_face) {
                this.user_face = user_face;
            }

            public String getUser_face() {
                return user_face;
            }
        }
    }
}
