/*
 * Groups a balance string and a recharge flag, a phone to display, a call type, phone details in
 * MagicPhoneBean and waybill details in OrderInfoBean. Unlike its neighbours it is not Parcelable
 * and has no logic beyond accessors, so every value, null included, is returned exactly as set.
 * The two nested beans are reached only through getMagicPhone and getOrderInfo, which return null
 * when nothing was set.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class NetCallOrderInfo {
    /**
     * balance is a string, so no arithmetic or comparison with needRecharge happens here; the two
     * are set independently.
     */
    private String balance;
    /**
     * Defaults to false when never set.
     */
    private boolean needRecharge;
    private String displayPhone;
    /**
     * The field keeps its capitalised name while its accessors are getCallType and setCallType.
     * Renaming the field would change the name any reflection-based mapping sees, but not the
     * accessors. MagicPhoneBean has its own CallType, which is unrelated to this one in code.
     */
    private String CallType;
    private MagicPhoneBean magicPhone;
    private OrderInfoBean orderInfo;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isNeedRecharge() {
        return needRecharge;
    }

    public void setNeedRecharge(boolean needRecharge) {
        this.needRecharge = needRecharge;
    }

    public String getDisplayPhone() {
        return displayPhone;
    }

    public void setDisplayPhone(String displayPhone) {
        this.displayPhone = displayPhone;
    }

    public String getCallType() {
        return CallType;
    }

    public void setCallType(String callType) {
        CallType = callType;
    }

    public MagicPhoneBean getMagicPhone() {
        return magicPhone;
    }

    public void setMagicPhone(MagicPhoneBean magicPhone) {
        this.magicPhone = magicPhone;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Holds a title, a phone and its type, two parallel three-part sets of magicPhone and prePhone
     * strings, extension data, tips, and two flags. It only stores values and enforces no link
     * between them.
     */
    public static class MagicPhoneBean {
        private String CallType;
        private String safetyMark;
        private String title;
        private String phone;
        private String phoneType;
        /**
         * Start, middle and end are stored separately and nothing here joins them, so a caller
         * building the full string concatenates the three itself.
         */
        private String magicPhoneStart;//贴七敏的前缀
        private String magicPhoneMiddle;//隐私号是的前缀
        private String magicPhoneEnd;//伪次
        /**
         * The prePhone triple mirrors the magicPhone triple field for field, but the two are set
         * and read independently.
         */
        private String prePhoneStart;//贴七敏的前缀
        private String prePhoneMiddle;//隐私号是的前缀
        private String prePhoneEnd;//伪次

        private String extNo;//	NUMBER	分机号码
        private String comment;//	Remark	分机号码备注

        private String callTips;//呼叫提示
        /**
         * Kept as a String rather than a boolean, so callers decide which text means disabled; no
         * parsing happens here.
         */
        private String disableCallButton;//不能点击呼叫按钮
        private String transFailType;//转单失败类型，用于区分分机号和隐私号
        private String waybillType;//单号类型

        /**
         * Both flags default to false when never set.
         */
        private boolean canClearAll;//是否可清空
        private boolean rewriteAllContent;//是否需要重写整个部分

        public String getPrePhoneStart() {
            return prePhoneStart;
        }

        public void setPrePhoneStart(String prePhoneStart) {
            this.prePhoneStart = prePhoneStart;
        }

        public String getPrePhoneMiddle() {
            return prePhoneMiddle;
        }

        public void setPrePhoneMiddle(String prePhoneMiddle) {
            this.prePhoneMiddle = prePhoneMiddle;
        }

        public String getPrePhoneEnd() {
            return prePhoneEnd;
        }

        public void setPrePhoneEnd(String prePhoneEnd) {
            this.prePhoneEnd = prePhoneEnd;
        }

        public boolean isCanClearAll() {
            return canClearAll;
        }

        public void setCanClearAll(boolean canClearAll) {
            this.canClearAll = canClearAll;
        }

        public boolean isRewriteAllContent() {
            return rewriteAllContent;
        }

        public void setRewriteAllContent(boolean rewriteAllContent) {
            this.rewriteAllContent = rewriteAllContent;
        }

        public String getExtNo() {
            return extNo;
        }

        public void setExtNo(String extNo) {
            this.extNo = extNo;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCallTips() {
            return callTips;
        }

        public void setCallTips(String callTips) {
            this.callTips = callTips;
        }

        public String getDisableCallButton() {
            return disableCallButton;
        }

        public void setDisableCallButton(String disableCallButton) {
            this.disableCallButton = disableCallButton;
        }

        public String getTransFailType() {
            return transFailType;
        }

        public void setTransFailType(String transFailType) {
            this.transFailType = transFailType;
        }

        public String getWaybillType() {
            return waybillType;
        }

        public void setWaybillType(String waybillType) {
            this.waybillType = waybillType;
        }

        public String getCallType() {
            return CallType;
        }

        /**
         * Assigns the field without this., which works because the parameter callType differs in
         * case from the field CallType.
         */
        public void setCallType(String callType) {
            CallType = callType;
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

    /**
     * Holds a waybill number, receiver name and address, a remark, a waybill type and two string
     * lists. The list getters return the held lists themselves, which stay null until set.
     */
    public static class OrderInfoBean {
        private String waybillNo;
        private String receiverName;
        private String receiverAddress;
        private String customerRemark;
        /**
         * OrderInfoBean.waybillType and MagicPhoneBean.waybillType are separate fields, and
         * nothing here keeps them in step.
         */
        private String waybillType;
        private List<String> customerTagList;
        private List<String> serviceType;

        public String getWaybillNo() {
            return waybillNo;
        }

        public void setWaybillNo(String waybillNo) {
            this.waybillNo = waybillNo;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public String getCustomerRemark() {
            return customerRemark;
        }

        public void setCustomerRemark(String customerRemark) {
            this.customerRemark = customerRemark;
        }

        public String getWaybillType() {
            return waybillType;
        }

        public void setWaybillType(String waybillType) {
            this.waybillType = waybillType;
        }

        public List<String> getCustomerTagList() {
            // Returns the stored list reference, so a caller's changes appear in this bean; it may
            // be null.
            return customerTagList;
        }

        public void setCustomerTagList(List<String> customerTagList) {
            this.customerTagList = customerTagList;
        }

        public List<String> getServiceType() {
            return serviceType;
        }

        public void setServiceType(List<String> serviceType) {
            this.serviceType = serviceType;
        }
    }
}
