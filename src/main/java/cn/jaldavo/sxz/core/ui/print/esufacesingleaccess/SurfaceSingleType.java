/*
 * Holds two kinds of constants: bill types with a string code and display name, and source types 1
 * to 3 with an int. Each constructor sets only its own fields, leaving the others null or 0.
 */
package cn.jaldavo.sxz.core.ui.print.esufacesingleaccess;

import android.text.TextUtils;

public enum SurfaceSingleType {
    BILL99BUY("11", "普通面单"),
    Bill522BUY("13", "国际面单"),
    BILL99RECYCLE("21", "普通面单"),
    BILL522RECYCLE("23", "国际面单"),
    Bill33("1", "菜鸟号段"),
    Bill44("2", "普通面单"),
    Bill118("3", "代收面单"),
    Bill588("4", "到付面单"),
    Bill22("7", "大客户面单"),
    Bill43("8", "通用面单"),
    SELF_BUYING(1),
    SELF_HAVING(2),
    CAI_BIRD(3);
    public String billType;
    public String billTypeName;
    public int sourceType;

    SurfaceSingleType(String billType, String billTypeName) {
        this.billType = billType;
        this.billTypeName = billTypeName;
    }

    SurfaceSingleType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Returns the name of the first constant with a matching code, skipping source-type constants
     * whose code is empty. Unknown codes give an empty string.
     */
    public static String getBillTypeName(String billType) {
        for (SurfaceSingleType surfaceSingleType : SurfaceSingleType.values()) {
            if (TextUtils.isEmpty(surfaceSingleType.billType) || !TextUtils.equals(billType, surfaceSingleType.billType))
                continue;
            return surfaceSingleType.billTypeName;
        }
        return "";
    }

    /**
     * Several codes share a name, so the first declared one wins: 普通面单 returns 11, not 21 or 2.
     */
    public static String getBillTypeByName(String billTypeName) {
        for (SurfaceSingleType surfaceSingleType : SurfaceSingleType.values()) {
            if (TextUtils.isEmpty(surfaceSingleType.billTypeName) || !TextUtils.equals(billTypeName, surfaceSingleType.billTypeName))
                continue;
            return surfaceSingleType.billType;
        }
        return "";
    }
}
