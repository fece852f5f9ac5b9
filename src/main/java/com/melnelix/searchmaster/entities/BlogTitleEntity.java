/*
 * Holds a master's id, name and banner with accessors, plus a public hasFollow flag. The fields
 * are package-private, and toString prints only mid and master_banner.
 */
package com.melnelix.searchmaster.entities;

public class BlogTitleEntity {
    String mid;

    public String getMaster_name() {
        return master_name;
    }

    public void setMaster_name(String master_name) {
        this.master_name = master_name;
    }

    String master_name;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMaster_banner() {
        return master_banner;
    }

    public void setMaster_banner(String master_banner) {
        this.master_banner = master_banner;
    }

    String master_banner;
    /**
     * Public and without accessors, so it defaults to false.
     */
    public boolean hasFollow;
    @Override
    public String toString() {
        return "BlogTitleEntity{" +
                "mid='" + mid + '\'' +
                ", master_banner='" + master_banner + '\'' +
                '}';
    }
}
