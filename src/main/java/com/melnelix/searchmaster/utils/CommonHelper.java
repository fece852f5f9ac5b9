/*
 * A single static check: matches() requires the whole string to fit the pattern, and null returns
 * false.
 */
package com.melnelix.searchmaster.utils;

/**
 * 常用校验
 */
public class CommonHelper {

    /**
     * 手机号：以1开头的11位数字
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && mobiles.matches("1\\d{10}");
    }
}
