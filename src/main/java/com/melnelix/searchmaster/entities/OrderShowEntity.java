/*
 * Models a response as a tree of mutable beans: a top level with errNum, errMsg and retData, and a
 * retData that groups one master record, one service record, a comment count and a list of
 * comments, each comment with its own tag list. Unlike MyFollowEntity it does not extend
 * BaseEntity and declares errNum itself. Callers read it top down, for example
 * getRetData().getService_info().getPrice_vip(), and every level can be null until its setter has
 * run. Nothing here reconciles comment_count with the length of comment_list.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

public class OrderShowEntity {

    /**
     * A primitive int, so it reads 0 when never set and an unset value cannot be told apart from
     * an explicit 0.
     */
    private int errNum;
    private String errMsg;

    /**
     * Null until setRetData is called; a null here makes every chained getter below it throw, so
     * guard it first.
     */
    private RetDataEntity retData;

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setRetData(RetDataEntity retData) {
        this.retData = retData;
    }

    public int getErrNum() {
        return errNum;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public RetDataEntity getRetData() {
        return retData;
    }

    public static class RetDataEntity {

        /**
         * Each nested object is held by reference and is null until set, so every level of the
         * chain needs its own null check.
         */
        private MasterInfoEntity master_info;

        private ServiceInfoEntity service_info;
        /**
         * Stored as a string, separately from comment_list. A count of "12" alongside a list of 3
         * entries stays exactly as given, so code that needs the loaded count should use the list
         * size.
         */
        private String comment_count;
        private List<CommentListEntity> comment_list;

        public void setMaster_info(MasterInfoEntity master_info) {
            this.master_info = master_info;
        }

        public void setService_info(ServiceInfoEntity service_info) {
            this.service_info = service_info;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list show through
         * getComment_list.
         */
        public void setComment_list(List<CommentListEntity> comment_list) {
            this.comment_list = comment_list;
        }

        public MasterInfoEntity getMaster_info() {
            return master_info;
        }

        public ServiceInfoEntity getService_info() {
            return service_info;
        }

        public String getComment_count() {
            return comment_count;
        }

        public List<CommentListEntity> getComment_list() {
            return comment_list;
        }

        /**
         * Four string fields describing one master. This is its own nested type, separate from the
         * master records in MyFollowEntity and ServiceIndexEntity, so those objects cannot be
         * assigned to it.
         */
        public static class MasterInfoEntity {
            private String mid;
            private String master_name;
            private String master_order;
            private String master_face;

            public void setMid(String mid) {
                this.mid = mid;
            }

            public void setMaster_name(String master_name) {
                this.master_name = master_name;
            }

            public void setMaster_face(String master_face) {
                this.master_face = master_face;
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

            public String getMaster_order() {
                return master_order;
            }
        }

        /**
         * A separate type from ServiceIndexEntity.RetDataEntity.ServiceInfoEntity. This one
         * carries prices, while that one carries an icon and a status, so neither can stand in for
         * the other.
         */
        public static class ServiceInfoEntity {
            private String service_id;
            private String service_name;
            private String service_intro;
            /**
             * Both prices are strings. Compare them only after parsing, because a string
             * comparison puts "10" before "9.9".
             */
            private String price_market;
            private String price_vip;

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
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
         * One comment entry. Every scalar value is a string, and the tags are a list of strings.
         */
        public static class CommentListEntity {
            private String nick_name;
            /**
             * The star rating is a string with no range check here, so callers must parse it
             * before doing any arithmetic.
             */
            private String comment_star;
            private String comment_content;
            private String create_time;
            /**
             * May be null or empty; the getter returns the stored list itself rather than a copy.
             */
            private List<String> comment_tags;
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

            /**
             * Declared after the getters above, but member order has no effect on how the class
             * behaves.
             */
            public void setUser_face(String user_face) {
                this.user_face = user_face;
            }

            public String getUser_face() {
                return user_face;
            }
        }
    }
}
