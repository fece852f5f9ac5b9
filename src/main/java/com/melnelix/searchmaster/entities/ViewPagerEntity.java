/*
 * Holds a list of advert entries, each with text, an image and a URL, together with errNum and
 * errMsg. It does not extend BaseEntity. Both levels override toString, and the outer one prints
 * the list by delegating to each entry's toString.
 */
package com.melnelix.searchmaster.entities;

import java.util.List;

public class ViewPagerEntity {

    /**
     * Defaults to 0 when never set, because it is a primitive int.
     */
    private int errNum;
    private String errMsg;

    private List<RetDataEntity> retData;

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setRetData(List<RetDataEntity> retData) {
        this.retData = retData;
    }

    public int getErrNum() {
        return errNum;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<RetDataEntity> getRetData() {
        return retData;
    }

    /**
     * Prints retData through List.toString, which calls each entry's toString. A fresh instance
     * gives ViewPagerEntity{errNum=0, errMsg='null', retData=null}.
     */
    @Override
    public String toString() {
        return "ViewPagerEntity{" +
                "errNum=" + errNum +
                ", errMsg='" + errMsg + '\'' +
                ", retData=" + retData +
                '}';
    }

    /**
     * One advert entry with three strings. None of them is checked here, so advert_url may be null
     * or empty.
     */
    public static class RetDataEntity {
        private String advert_text;
        private String advert_image;
        private String advert_url;

        public void setAdvert_text(String advert_text) {
            this.advert_text = advert_text;
        }

        public void setAdvert_image(String advert_image) {
            this.advert_image = advert_image;
        }

        public void setAdvert_url(String advert_url) {
            this.advert_url = advert_url;
        }

        public String getAdvert_text() {
            return advert_text;
        }

        public String getAdvert_image() {
            return advert_image;
        }

        public String getAdvert_url() {
            return advert_url;
        }

        /**
         * Quotes all three values, so nulls print as 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "RetDataEntity{" +
                    "advert_text='" + advert_text + '\'' +
                    ", advert_image='" + advert_image + '\'' +
                    ", advert_url='" + advert_url + '\'' +
                    '}';
        }
    }
}
