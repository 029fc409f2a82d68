/*
 * Holds a prefix, a suffix and a matchLen count as read-only values. matchLen is a primitive int
 * and reads 0 when unset.
 */
package cn.jaldavo.sxz.core.bean;

public class PhoneSimpleInfo {

    private String prefix;
    private String suffix;
    private int matchLen;

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getMatchLen() {
        return matchLen;
    }
}
