/*
 * Public-field result of waybill recognition: recipient text fields and the scanned image, all
 * null until set.
 */
package cn.jaldavo.sxz.core.cainiao;

import android.graphics.Bitmap;

/**
 * 面单识别结果
 */
public class WaybillInfo {
    public String name;
    public String mobile;
    public String province;
    public String city;
    public String district;
    public String address;
    public Bitmap image;
}
