/*
 * Declares an empty class: it has no constants, fields or methods.
 */
package com.melnelix.searchmaster.utils;

public class GjtcConstant {
}
