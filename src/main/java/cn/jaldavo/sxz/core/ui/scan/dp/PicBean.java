/*
 * Serializable holder pairing a waybill number with an image URL. DpAddPicActivity posts it with
 * the "addPhoto" event and uses an empty URL to signal a deleted photo.
 */
package cn.jaldavo.sxz.core.ui.scan.dp;

import java.io.Serializable;

public class PicBean implements Serializable{
    private String imgUrl,waybillNo;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public PicBean(String imgUrl, String waybillNo) {
        this.imgUrl = imgUrl;
        this.waybillNo = waybillNo;
    }

    public PicBean() {
    }
}
