/*
 * Holds one waybill's print data, almost all as strings, plus a nested ReceiverAbroadPrintInfo and
 * a map, for the print templates to read. It implements Parcelable so it can travel in a Parcel:
 * writeToParcel writes 40 values (27 strings, one parcelable, then 12 more strings), and the
 * Parcel constructor reads them back in exactly that order. That order is the parcel's order, not
 * the order the fields are declared in; the original-sender fields, for instance, are declared
 * early but written last. extendBizTags and intWaybillMap are not part of the parcel form, so a
 * bean rebuilt from a Parcel has null in both.
 */
package cn.jaldavo.android.bluetoothlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class PrintBean implements Parcelable {

    private String wayBillNumber;
    private String orderNumber;
    private String remark;
    private String threeCode;
    private String jbAddress;
    private String receiveName;
    private String receivePhoneNumber;
    private String receiverAddress;
    private String sendName;
    private String sendPhoneNumber;
    private String sendAddress;
    private String courierNumber;
    private String pieceCode;
    private String printTime;
    private String monthNumber;
    private String goodsName;
    private String goodsWeight;
    private String goodsUnit;
    private String payType;
    private String isAuth;
    private String tranFee;
    private String goodsType;
    private String orderDate;
    private String amount;
    private String orderSource;  // 订单来源
    private String sourceId;     // 来源单号
    private String productType;

    // 寄件人信息
    private String originalSendName;
    private String originalSendPhone;
    private String originalSendFullAddr;
    private String originalSendDetailAddr;
    private String originalSendSite;
    private String printSiteName;
    private String customerName;
    private String billBusinessType;
    /**
     * Nested object carried through the parcel with writeParcelable and readParcelable rather than
     * as a string; null is allowed and comes back as null.
     */
    private ReceiverAbroadPrintInfo receiverAbroadInfo; // 收件人海外信息

    public String getBillBusinessType() {
        return billBusinessType;
    }

    public void setBillBusinessType(String billBusinessType) {
        this.billBusinessType = billBusinessType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPrintSiteName() {
        return printSiteName;
    }

    public void setPrintSiteName(String printSiteName) {
        this.printSiteName = printSiteName;
    }

    public String getOriginalSendName() {
        return originalSendName;
    }

    public void setOriginalSendName(String originalSendName) {
        this.originalSendName = originalSendName;
    }

    public String getOriginalSendPhone() {
        return originalSendPhone;
    }

    public void setOriginalSendPhone(String originalSendPhone) {
        this.originalSendPhone = originalSendPhone;
    }

    public String getOriginalSendFullAddr() {
        return originalSendFullAddr;
    }

    public void setOriginalSendFullAddr(String originalSendFullAddr) {
        this.originalSendFullAddr = originalSendFullAddr;
    }

    public String getOriginalSendDetailAddr() {
        return originalSendDetailAddr;
    }

    public void setOriginalSendDetailAddr(String originalSendDetailAddr) {
        this.originalSendDetailAddr = originalSendDetailAddr;
    }

    public String getOriginalSendSite() {
        return originalSendSite;
    }

    public void setOriginalSendSite(String originalSendSite) {
        this.originalSendSite = originalSendSite;
    }

    /**
     * Not written by writeToParcel, so this value does not survive a trip through a Parcel.
     */
    public String getExtendBizTags() {
        return extendBizTags;
    }

    public void setExtendBizTags(String extendBizTags) {
        this.extendBizTags = extendBizTags;
    }

    /**
     * Declared here among its accessors rather than with the other fields; its place in the class
     * has no effect on the parcel order.
     */
    private String extendBizTags;

    public String getSafePhone() {
        return safePhone;
    }

    public void setSafePhone(String safePhone) {
        this.safePhone = safePhone;
    }

    private String safePhone;

    /**
     * Returns the stored map reference itself, so changes the caller makes to it are seen by this
     * bean. The map is not parceled.
     */
    public Map<String, Object> getIntWaybillMap() {
        return intWaybillMap;
    }

    public void setIntWaybillMap(Map<String, Object> intWaybillMap) {
        this.intWaybillMap = intWaybillMap;
    }

    /**
     * Values are typed as Object, so readers must cast them. Because this map is not parceled, it
     * is lost when the bean is sent through a Parcel.
     */
    private Map<String, Object> intWaybillMap;

    public String getWayBillRemark() {
        return wayBillRemark;
    }

    public void setWayBillRemark(String wayBillRemark) {
        this.wayBillRemark = wayBillRemark;
    }

    private String wayBillRemark;

    public String getPrintNumber() {
        return printNumber;
    }

    public void setPrintNumber(String printNumber) {
        this.printNumber = printNumber;
    }

    private String printNumber;

    public String getFastProductType() {
        return fastProductType;
    }

    public void setFastProductType(String fastProductType) {
        this.fastProductType = fastProductType;
    }

    private String fastProductType;

    public String getWayBillNumber() {
        return wayBillNumber;
    }

    public void setWayBillNumber(String wayBillNumber) {
        this.wayBillNumber = wayBillNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThreeCode() {
        return threeCode;
    }

    public void setThreeCode(String threeCode) {
        this.threeCode = threeCode;
    }

    public String getJbAddress() {
        return jbAddress;
    }

    public void setJbAddress(String jbAddress) {
        this.jbAddress = jbAddress;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceivePhoneNumber() {
        return receivePhoneNumber;
    }

    public void setReceivePhoneNumber(String receivePhoneNumber) {
        this.receivePhoneNumber = receivePhoneNumber;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendPhoneNumber() {
        return sendPhoneNumber;
    }

    public void setSendPhoneNumber(String sendPhoneNumber) {
        this.sendPhoneNumber = sendPhoneNumber;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getCourierNumber() {
        return courierNumber;
    }

    public void setCourierNumber(String courierNumber) {
        this.courierNumber = courierNumber;
    }

    public String getPieceCode() {
        return pieceCode;
    }

    public void setPieceCode(String pieceCode) {
        this.pieceCode = pieceCode;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getMonthNumber() {
        return monthNumber;
    }

    public void setMonthNumber(String monthNumber) {
        this.monthNumber = monthNumber;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getTranFee() {
        return tranFee;
    }

    public void setTranFee(String tranFee) {
        this.tranFee = tranFee;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public ReceiverAbroadPrintInfo getReceiverAbroadInfo() {
        return receiverAbroadInfo;
    }

    public void setReceiverAbroadInfo(ReceiverAbroadPrintInfo receiverAbroadInfo) {
        this.receiverAbroadInfo = receiverAbroadInfo;
    }


    /**
     * Creates a bean with every field null. Callers fill it through the setters before passing it
     * to a print method.
     */
    public PrintBean() {
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild beans from a
     * Parcel. createFromParcel delegates to the protected Parcel constructor below.
     */
    public static final Parcelable.Creator<PrintBean> CREATOR = new Parcelable.Creator<PrintBean>() {
        @Override
        public PrintBean createFromParcel(Parcel in) {
            return new PrintBean(in);
        }

        @Override
        public PrintBean[] newArray(int size) {
            return new PrintBean[size];
        }
    };

    /**
     * Returns 0 because the bean holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wayBillNumber);
        dest.writeString(this.orderNumber);
        dest.writeString(this.remark);
        dest.writeString(this.threeCode);
        dest.writeString(this.jbAddress);
        dest.writeString(this.receiveName);
        dest.writeString(this.receivePhoneNumber);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.sendName);
        dest.writeString(this.sendPhoneNumber);
        dest.writeString(this.sendAddress);
        dest.writeString(this.courierNumber);
        dest.writeString(this.pieceCode);
        dest.writeString(this.printTime);
        dest.writeString(this.monthNumber);
        dest.writeString(this.goodsName);
        dest.writeString(this.goodsWeight);
        dest.writeString(this.goodsUnit);
        dest.writeString(this.payType);
        dest.writeString(this.isAuth);
        dest.writeString(this.tranFee);
        dest.writeString(this.goodsType);
        dest.writeString(this.orderDate);
        dest.writeString(this.amount);
        dest.writeString(this.orderSource);
        dest.writeString(this.sourceId);
        dest.writeString(this.productType);
        // Passes flags on to the nested object, which writes its class name followed by its own
        // content. A null value is written as a null marker.
        dest.writeParcelable(this.receiverAbroadInfo, flags);
        // The six fields declared between the accessors come next, in the order fastProductType,
        // printNumber, wayBillRemark, safePhone, with extendBizTags and intWaybillMap skipped.
        dest.writeString(this.fastProductType);
        dest.writeString(this.printNumber);
        dest.writeString(this.wayBillRemark);
        dest.writeString(this.safePhone);
        // The eight original-sender and site fields are written last, after safePhone, even though
        // they are declared before them.
        dest.writeString(originalSendName);
        dest.writeString(originalSendPhone);
        dest.writeString(originalSendFullAddr);
        dest.writeString(originalSendDetailAddr);
        dest.writeString(originalSendSite);
        dest.writeString(printSiteName);
        dest.writeString(customerName);
        dest.writeString(billBusinessType);
    }

    /**
     * Rebuilds a bean from a Parcel by reading the 40 values in the same order writeToParcel wrote
     * them. Null strings written with writeString come back as null from readString.
     */
    protected PrintBean(Parcel in) {
        this.wayBillNumber = in.readString();
        this.orderNumber = in.readString();
        this.remark = in.readString();
        this.threeCode = in.readString();
        this.jbAddress = in.readString();
        this.receiveName = in.readString();
        this.receivePhoneNumber = in.readString();
        this.receiverAddress = in.readString();
        this.sendName = in.readString();
        this.sendPhoneNumber = in.readString();
        this.sendAddress = in.readString();
        this.courierNumber = in.readString();
        this.pieceCode = in.readString();
        this.printTime = in.readString();
        this.monthNumber = in.readString();
        this.goodsName = in.readString();
        this.goodsWeight = in.readString();
        this.goodsUnit = in.readString();
        this.payType = in.readString();
        this.isAuth = in.readString();
        this.tranFee = in.readString();
        this.goodsType = in.readString();
        this.orderDate = in.readString();
        this.amount = in.readString();
        this.orderSource = in.readString();
        this.sourceId = in.readString();
        this.productType = in.readString();
        // readParcelable needs a class loader that can find ReceiverAbroadPrintInfo, so the loader
        // of that class is passed in. A null written on the other side comes back as null.
        this.receiverAbroadInfo = in.readParcelable(ReceiverAbroadPrintInfo.class.getClassLoader());
        this.fastProductType = in.readString();
        this.printNumber = in.readString();
        this.wayBillRemark = in.readString();
        this.safePhone = in.readString();
        this.originalSendName = in.readString();
        this.originalSendPhone = in.readString();
        this.originalSendFullAddr = in.readString();
        this.originalSendDetailAddr = in.readString();
        this.originalSendSite = in.readString();
        this.printSiteName = in.readString();
        this.customerName = in.readString();
        // The last value read must match the last value written, billBusinessType, so that the
        // reader ends at the same point the writer did.
        this.billBusinessType = in.readString();
    }
}
