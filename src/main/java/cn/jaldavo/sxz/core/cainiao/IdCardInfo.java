/*
 * Plain result holder with public fields: the text fields as strings and the two card sides as
 * Bitmaps. Any field not filled stays null.
 */
package cn.jaldavo.sxz.core.cainiao;

import android.graphics.Bitmap;

/**
 * 身份证识别结果；正面给出姓名、号码、性别、民族、生日、住址，反面给出签发机关和有效期
 */
public class IdCardInfo {
    public String name;
    public String idNo;
    public String sex;
    public String nation;
    public String birthday;
    public String address;
    public String issuingAuth;
    public String validDate;
    public Bitmap idCardFrontImg;
    public Bitmap idCardBackImg;
}
