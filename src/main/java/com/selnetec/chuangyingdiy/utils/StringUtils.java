/*
 * Parses trimmed text as a float and maps null, blank and unparsable input to 0, so callers cannot
 * tell a real 0 from bad input.
 */
package com.selnetec.chuangyingdiy.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 转成float，null、空串或不是数字时为0
     */
    public static float stringToFloat(String str) {
        if (str == null || str.trim().length() == 0) {
            return 0;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
