package cn.jaldavo.sxz.core.ui.delivery;

/**
 * 魔镜取号结果（/face-sxz/magic/getMobileByBillCode）：号码、号码类型（ORIGINAL、ORDER_REAL、MAGIC_MIRROR、REAL、
 * VIRTUAL、SAFE_NO）、收件人、安全号标记，以及补全弹窗的标题、说明和号码三段
 */
public class MagicPhoteBean {

    private String phone;
    private String phoneType;
    private String receiverName;
    private String safetyMark;
    private String title;
    private String comment;
    private String magicPhoneStart;
    private String magicPhoneMiddle;
    private String magicPhoneEnd;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getSafetyMark() {
        return safetyMark;
    }

    public void setSafetyMark(String safetyMark) {
        this.safetyMark = safetyMark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMagicPhoneStart() {
        return magicPhoneStart;
    }

    public void setMagicPhoneStart(String magicPhoneStart) {
        this.magicPhoneStart = magicPhoneStart;
    }

    public String getMagicPhoneMiddle() {
        return magicPhoneMiddle;
    }

    public void setMagicPhoneMiddle(String magicPhoneMiddle) {
        this.magicPhoneMiddle = magicPhoneMiddle;
    }

    public String getMagicPhoneEnd() {
        return magicPhoneEnd;
    }

    public void setMagicPhoneEnd(String magicPhoneEnd) {
        this.magicPhoneEnd = magicPhoneEnd;
    }
}
