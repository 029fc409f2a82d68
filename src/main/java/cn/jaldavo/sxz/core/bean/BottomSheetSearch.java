/*
 * Plain holder for an image string, a signer name, a waybill number, a time and a photo-sign flag,
 * with getters and setters only.
 */
package cn.jaldavo.sxz.core.bean;

public class BottomSheetSearch {
    private String image;

    private String signName;
    private String waybillNo;
    private String time;
    private boolean isPhotoSign;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The field is named isPhotoSign, but the accessor pair is isPhotoSign/setPhotoSign, so by
     * JavaBean rules the property is photoSign.
     */
    public boolean isPhotoSign() {
        return isPhotoSign;
    }

    public void setPhotoSign(boolean photoSign) {
        isPhotoSign = photoSign;
    }
}
