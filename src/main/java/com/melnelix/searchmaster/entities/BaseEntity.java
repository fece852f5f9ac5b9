/*
 * Holds only an error number, which BlogShowEntity inherits.
 */
package com.melnelix.searchmaster.entities;

/**
 * 基础实体类
 */

public class BaseEntity {

    private int errNum;

    public int getErrNum() {
        return errNum;
    }

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }
}
