/*
 * Lenient string-to-long parsing that maps bad input to 0.
 */
package cn.lannenia.common;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 转 long，null、空串或非数字返回 0
     */
    public static long parseStringLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Input is trimmed, so " 42 " gives 42, while "4.2" gives 0.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
