/*
 * Pads an integer to at least two digits with a leading zero: 2 gives "02", 123 stays "123".
 */
package com.melnelix.searchmaster.utils;

import java.text.DecimalFormat;

/**
 * 提供常用的数值处理
 *
 * 包括:数字向字符补齐等功能
 *
 */

public class NumberHelper {

    /**
     * 单数补零，例如 2变成02
     */
    public static String LeftPad_Tow_Zero(int num)
    {
        DecimalFormat dft=new DecimalFormat("00");
        return dft.format(num);
    }
}
