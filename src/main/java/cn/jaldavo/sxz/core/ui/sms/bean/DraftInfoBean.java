/*
 * Holds one saved SMS draft's details: notification type, template title and code, parcel count, a
 * common-template flag and the bills in it. All fields are plain getter and setter pairs with no
 * checks, and flags are strings, not booleans. packageCount is separate from billInfo, and nothing
 * here keeps the two in step.
 */
package cn.jaldavo.sxz.core.ui.sms.bean;

import java.util.List;

/**
 * 草稿详情：通知方式、模板与草稿里的运单
 */
public class DraftInfoBean {
    private String type;
    private String templateTitle;
    private String templateCode;
    /**
     * Primitive, so it defaults to 0 when not set.
     */
    private int packageCount;
    private String useCommonTemplateFlag;
    /**
     * Null until set; setBillInfo stores the list as given, without copying.
     */
    private List<BillInfoBean> billInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    public String getUseCommonTemplateFlag() {
        return useCommonTemplateFlag;
    }

    public void setUseCommonTemplateFlag(String useCommonTemplateFlag) {
        this.useCommonTemplateFlag = useCommonTemplateFlag;
    }

    public List<BillInfoBean> getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(List<BillInfoBean> billInfo) {
        this.billInfo = billInfo;
    }

    /**
     * One bill in the draft: sequence no, mail number, phone, address, bill type and a
     * send-by-mail-number flag.
     */
    public static class BillInfoBean {
        private String no;
        private String mailNo;
        private String mobile;
        private String address;
        private String billType;
        /**
         * A string flag; the code that reads it decides which values count.
         */
        private String sendSmsByMailNoFlag;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getMailNo() {
            return mailNo;
        }

        public void setMailNo(String mailNo) {
            this.mailNo = mailNo;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBillType() {
            return billType;
        }

        public void setBillType(String billType) {
            this.billType = billType;
        }

        public String getSendSmsByMailNoFlag() {
            return sendSmsByMailNoFlag;
        }

        public void setSendSmsByMailNoFlag(String sendSmsByMailNoFlag) {
            this.sendSmsByMailNoFlag = sendSmsByMailNoFlag;
        }
    }
}
