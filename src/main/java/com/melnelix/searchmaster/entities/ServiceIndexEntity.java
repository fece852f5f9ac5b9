/*
 * Models a service index response: errNum, errMsg and a retData holding one service description
 * and two recommendation lists, one of masters and one of blogs. It does not extend BaseEntity and
 * declares its own errNum. Each nested level is a mutable bean whose fields start null, and every
 * value below the top level is a string. Nothing derives or validates values; the classes only
 * store what their setters receive and return it unchanged.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

public class ServiceIndexEntity {

    /**
     * A primitive int that defaults to 0 when never set, so an explicit 0 cannot be told apart
     * from a missing one.
     */
    private int errNum;
    private String errMsg;

    /**
     * Null until set; check it before reaching the nested lists, since
     * getRetData().getCommend_master() throws otherwise.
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
         * The single service this index describes; null until setService_info is called.
         */
        private ServiceInfoEntity service_info;

        /**
         * The recommended masters and blogs are independent lists. Either can be null or empty
         * without affecting the other, and the getters return the stored references.
         */
        private List<CommendMasterEntity> commend_master;

        private List<CommendBlogEntity> commend_blog;

        public void setService_info(ServiceInfoEntity service_info) {
            this.service_info = service_info;
        }

        public void setCommend_master(List<CommendMasterEntity> commend_master) {
            this.commend_master = commend_master;
        }

        public void setCommend_blog(List<CommendBlogEntity> commend_blog) {
            this.commend_blog = commend_blog;
        }

        public ServiceInfoEntity getService_info() {
            return service_info;
        }

        public List<CommendMasterEntity> getCommend_master() {
            return commend_master;
        }

        public List<CommendBlogEntity> getCommend_blog() {
            return commend_blog;
        }

        /**
         * Has an icon and a status but no prices, unlike the ServiceInfoEntity nested in
         * OrderShowEntity, and the two types are not interchangeable.
         */
        public static class ServiceInfoEntity {
            private String service_id;
            private String service_name;
            private String service_intro;
            private String service_icon;
            /**
             * The status is a free string with no fixed set of values enforced here.
             */
            private String service_status;

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public void setService_intro(String service_intro) {
                this.service_intro = service_intro;
            }

            public void setService_icon(String service_icon) {
                this.service_icon = service_icon;
            }

            public void setService_status(String service_status) {
                this.service_status = service_status;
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

            public String getService_icon() {
                return service_icon;
            }

            public String getService_status() {
                return service_status;
            }
        }

        /**
         * Four string fields for one recommended master. The getter and setter for master_intro
         * come first, which does not affect behaviour.
         */
        public static class CommendMasterEntity {
            private String mid;
            private String master_name;
            private String master_face;
            private String master_intro;

            public String getMaster_intro() {
                return master_intro;
            }

            public void setMaster_intro(String master_intro) {
                this.master_intro = master_intro;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public void setMaster_name(String master_name) {
                this.master_name = master_name;
            }

            public void setMaster_face(String master_face) {
                this.master_face = master_face;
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
        }

        /**
         * One recommended blog entry. It carries master_name but no mid, so these fields alone
         * give no id that links it to a CommendMasterEntity.
         */
        public static class CommendBlogEntity {
            private String blog_id;
            private String blog_title;
            private String blog_thumb1;
            private String blog_description;
            private String master_name;
            /**
             * blog_fav is a string, so a caller that needs a number must parse it and handle null.
             */
            private String blog_fav;

            public void setBlog_id(String blog_id) {
                this.blog_id = blog_id;
            }

            public void setBlog_title(String blog_title) {
                this.blog_title = blog_title;
            }

            public void setBlog_thumb1(String blog_thumb1) {
                this.blog_thumb1 = blog_thumb1;
            }

            public void setBlog_description(String blog_description) {
                this.blog_description = blog_description;
            }

            public void setMaster_name(String master_name) {
                this.master_name = master_name;
            }

            public void setBlog_fav(String blog_fav) {
                this.blog_fav = blog_fav;
            }

            public String getBlog_id() {
                return blog_id;
            }

            public String getBlog_title() {
                return blog_title;
            }

            public String getBlog_thumb1() {
                return blog_thumb1;
            }

            public String getBlog_description() {
                return blog_description;
            }

            public String getMaster_name() {
                return master_name;
            }

            public String getBlog_fav() {
                return blog_fav;
            }
        }
    }
}
