/*
 * Compares two dotted version strings one segment at a time as integers, returning 1, -1 or 0.
 */
package cn.jaldavo.sxz.core.utils;

/**
 * 对比版本号大小工具类
 */

public class VersionUtils {

    public static int compareVersion(String version1, String version2) {
        int len1 = version1.length();
        int len2 = version2.length();
        int v1 = 0;
        int v2 = 0;
        int ver1 = 0;
        int ver2 = 0;

        // Each pass reads one segment from each string and skips non-digit characters inside it. A
        // string that has run out adds 0, so "1.0" equals "1". For "1.10" against "1.9", the first
        // segments tie at 1, then 10 > 9 returns 1. A null argument throws.
        while (ver1 < len1 || ver2 < len2) {
            while (ver1 < len1) {
                char chv = version1.charAt(ver1);
                if (chv == '.') {
                    ++ver1;
                    break;
                } else {
                    if (chv >= '0' && chv <= '9') {
                        v1 = v1 * 10 + (chv - '0');
                    }
                    ++ver1;
                }
            }

            while (ver2 < len2) {
                char chv = version2.charAt(ver2);
                if (chv == '.') {
                    ++ver2;
                    break;
                } else {
                    if (chv >= '0' && chv <= '9') {
                        v2 = v2 * 10 + (chv - '0');
                    }
                    ++ver2;
                }
            }

            if (v1 == v2) {
                v1 = v2 = 0;
            } else {
                return v1 > v2 ? 1 : -1;
            }

        }
        return 0;
    }


}
