/*
 * Splits a comma-separated string and returns the pieces sorted in natural String order: "b,a,c"
 * gives [a, b, c], and split drops trailing empty pieces.
 */
package com.melnelix.searchmaster.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述：字符串的分割和排序
 */

public class StringSplitAndSort {


    public static List<String> splitStringSort(String msg) {
        String[] arr = msg.split(",");
        List < String > list_string = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            list_string.add(arr[i]);
        }
        //集合排序
        Collections.sort(list_string);
        return list_string;
    }
}
