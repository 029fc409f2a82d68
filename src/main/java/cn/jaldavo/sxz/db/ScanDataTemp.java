package cn.jaldavo.sxz.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

@Entity
public class ScanDataTemp implements Comparable< ScanDataTemp >, Parcelable
{
    @Id(autoincrement = true)
    private Long id;

    private String waybillNo;
    private String opCode;
    private long   scanTime;
    private String uuid;
    private String inputWeight;
    private String imgUrl;
    private String goodsTypeName;
    private String goodsTypeCode;
    private String opDescription;
    private boolean isEbay = false;//是否ebay订单
    private String threeCode;

    private String receiverMobile;//收件人手机号码
    private boolean isCod;//是否是cod订单
    private String codAmount;//cod订单金额
    private boolean isFreightCollect;//是否是到付订单
    private String freightCollectAmount;//到付订单金额
    private String waybillNoLatestStatus;//该运单号的最新状态
    private boolean isStatusError = false;

    private String recieverSignoff;//收件人签收

    private String signInType;//签收类型

    private String businessCode;//业务类型代码
    private String businessAddress;//业务地址
    private boolean isAbnormal;//是否是异常件
    private String issueHeight;
    private String issueWidth;
    private String issueLength;

    @Transient
    private List<String> imageList;
    @Transient
    private String directionKey;
    @Transient
    private String effectiveType;//有效货量类型
    @Transient
    private String scanPhone;//扫描电话号码
    @Transient
    private String phoneSourceType;//电话号码来源类型
    @Transient
    private String magicPhone;//魔法匹配电话号码
    @Transient
    private String loopBagNo;//是否是循环袋标记
    @Transient
    private String replaceDeliveryCode;//异常件主单号
    @Transient
    private String replaceOp;//异常件主单EMS的opcode
    @Transient
    public long interceptSuccessTime;//拦截成功时间
    @Transient
    private int deliveryType;
    @Transient
    private String deliveryGroup;//选择的大派组号

    @Transient
    private String changeDeliveryType;//改派单号类型

    public String getChangeDeliveryType() {
        return changeDeliveryType;
    }

    public void setChangeDeliveryType(String changeDeliveryType) {
        this.changeDeliveryType = changeDeliveryType;
    }
    public Long getInterceptSuccessTime() {
        return interceptSuccessTime;
    }

    public void setInterceptSuccessTime(Long interceptSuccessTime) {
        this.interceptSuccessTime = interceptSuccessTime;
    }

    public String getIssueLength() {
        return issueLength;
    }

    public void setIssueLength(String issueLength) {
        this.issueLength = issueLength;
    }

    public String getIssueWidth() {
        return issueWidth;
    }

    public void setIssueWidth(String issueWidth) {
        this.issueWidth = issueWidth;
    }

    public String getIssueHeight() {
        return issueHeight;
    }

    public void setIssueHeight(String issueHeight) {
        this.issueHeight = issueHeight;
    }

    public String getDeliveryGroup() {
        return deliveryGroup;
    }

    public void setDeliveryGroup(String deliveryGroup) {
        this.deliveryGroup = deliveryGroup;
    }

    public String getLoopBagNo() {
        return loopBagNo;
    }

    public void setLoopBagNo(String loopBagNo) {
        this.loopBagNo = loopBagNo;
    }

    @Generated(hash = 274563137)
    public ScanDataTemp() {
    }

    protected ScanDataTemp(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        waybillNo = in.readString();
        opCode = in.readString();
        scanTime = in.readLong();
        uuid = in.readString();
        inputWeight = in.readString();
        imgUrl = in.readString();
        goodsTypeName = in.readString();
        goodsTypeCode = in.readString();
        opDescription = in.readString();
        isEbay = in.readByte() != 0;
        threeCode = in.readString();
        receiverMobile = in.readString();
        recieverSignoff = in.readString();
        isCod = in.readByte() != 0;
        codAmount = in.readString();
        isFreightCollect = in.readByte() != 0;
        freightCollectAmount = in.readString();
        waybillNoLatestStatus = in.readString();
        isStatusError = in.readByte() != 0;
        effectiveType = in.readString();
        imageList = in.createStringArrayList();
        directionKey = in.readString();
        signInType = in.readString();
        businessCode = in.readString();
        businessAddress = in.readString();
        scanPhone = in.readString();
        magicPhone = in.readString();
        phoneSourceType = in.readString();
        loopBagNo = in.readString();
        replaceDeliveryCode = in.readString();
        replaceOp = in.readString();
        deliveryType = in.readInt();
        isAbnormal = in.readByte() != 0;
        interceptSuccessTime = in.readLong();
        issueLength = in.readString();
        issueWidth = in.readString();
        issueHeight = in.readString();
        changeDeliveryType = in.readString();
        deliveryGroup = in.readString();
    }

    public static final Creator<ScanDataTemp> CREATOR = new Creator<ScanDataTemp>() {
        @Override
        public ScanDataTemp createFromParcel(Parcel in) {
            return new ScanDataTemp(in);
        }

        @Override
        public ScanDataTemp[] newArray(int size) {
            return new ScanDataTemp[size];
        }
    };

    public static Creator<ScanDataTemp> getCREATOR() {
        return CREATOR;
    }

    public String getPhoneSourceType() {
        return phoneSourceType;
    }

    public void setPhoneSourceType(String phoneSourceType) {
        this.phoneSourceType = phoneSourceType;
    }

    public String getScanPhone() {
        return scanPhone;
    }

    public void setScanPhone(String scanPhone) {
        this.scanPhone = scanPhone;
    }

    public String getMagicPhone() {
        return magicPhone;
    }

    public void setMagicPhone(String magicPhone) {
        this.magicPhone = magicPhone;
    }

    public boolean isAbnormal() {
        return this.isAbnormal;
    }

    public void setAbnormal(boolean isAbnormal) {
        this.isAbnormal = isAbnormal;
    }

    public String getReplaceDeliveryCode() {
        return replaceDeliveryCode;
    }

    public void setReplaceDeliveryCode(String replaceDeliveryCode) {
        this.replaceDeliveryCode = replaceDeliveryCode;
    }

    public String getReplaceOp() {
        return replaceOp;
    }

    public void setReplaceOp(String replaceOp) {
        this.replaceOp = replaceOp;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getEffectiveType() {
        return effectiveType;
    }

    public void setEffectiveType(String effectiveType) {
        this.effectiveType = effectiveType;
    }

    @Override
    public int compareTo(ScanDataTemp temp) {
        if (TextUtils.equals(this.getOpCode(), temp.getOpCode()) && TextUtils.equals(this.getWaybillNo(), temp.getWaybillNo())) {
            return 0;
        } else {
            return this.getScanTime() >= temp.getScanTime() ? -1 : 1;
        }
    }

    public String getDirectionKey() {
        return directionKey;
    }

    public void setDirectionKey(String directionKey) {
        this.directionKey = directionKey;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    @Keep
    public ScanDataTemp(Long id, String waybillNo, String opCode, long scanTime, String uuid, String inputWeight, String imgUrl, String goodsTypeName, String goodsTypeCode, String opDescription, boolean isEbay, String threeCode, String receiverMobile, String recieverSignoff, boolean isCod, String codAmount, boolean isFreightCollect, String freightCollectAmount, String waybillNoLatestStatus, boolean isStatusError, String effectiveType, List<String> imageList, String directionKey, String signInType, String businessCode, String businessAddress, String scanPhone, String magicPhone, String phoneSourceType, String loopBagNo,
     String replaceDeliveryCode, String replaceOp, int deliveryType, boolean isAbnormal, long interceptSuccessTime, String issueLength, String issueWidth, String issueHeight, String changeDeliveryType) {
        this.id = id;
        this.waybillNo = waybillNo;
        this.opCode = opCode;
        this.scanTime = scanTime;
        this.uuid = uuid;
        this.inputWeight = inputWeight;
        this.imgUrl = imgUrl;
        this.goodsTypeName = goodsTypeName;
        this.goodsTypeCode = goodsTypeCode;
        this.opDescription = opDescription;
        this.isEbay = isEbay;
        this.threeCode = threeCode;
        this.receiverMobile = receiverMobile;
        this.recieverSignoff = recieverSignoff;
        this.isCod = isCod;
        this.codAmount = codAmount;
        this.isFreightCollect = isFreightCollect;
        this.freightCollectAmount = freightCollectAmount;
        this.waybillNoLatestStatus = waybillNoLatestStatus;
        this.isStatusError = isStatusError;
        this.effectiveType = effectiveType;
        this.imageList = imageList;
        this.directionKey = directionKey;
        this.signInType = signInType;
        this.businessCode = businessCode;
        this.businessAddress = businessAddress;
        this.scanPhone = scanPhone;
        this.magicPhone = magicPhone;
        this.phoneSourceType = phoneSourceType;
        this.loopBagNo = loopBagNo;
        this.replaceDeliveryCode = replaceDeliveryCode;
        this.replaceOp = replaceOp;
        this.deliveryType = deliveryType;
        this.isAbnormal = isAbnormal;
        this.interceptSuccessTime = interceptSuccessTime;
        this.issueLength = issueLength;
        this.issueWidth = issueWidth;
        this.issueHeight = issueHeight;
        this.changeDeliveryType = changeDeliveryType;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getWaybillNo()
    {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo)
    {
        this.waybillNo = waybillNo;
    }

    public String getOpCode()
    {
        return opCode;
    }

    public void setOpCode(String opCode)
    {
        this.opCode = opCode;
    }

    public long getScanTime()
    {
        return scanTime;
    }

    public void setScanTime(long scanTime)
    {
        this.scanTime = scanTime;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public String getInputWeight()
    {
        return inputWeight;
    }

    public void setInputWeight(String inputWeight)
    {
        this.inputWeight = inputWeight;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public String getGoodsTypeName()
    {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName)
    {
        this.goodsTypeName = goodsTypeName;
    }

    public String getGoodsTypeCode()
    {
        return goodsTypeCode;
    }

    public void setGoodsTypeCode(String goodsTypeCode)
    {
        this.goodsTypeCode = goodsTypeCode;
    }

    public String getOpDescription()
    {
        return opDescription;
    }

    public void setOpDescription(String opDescription)
    {
        this.opDescription = opDescription;
    }

    public boolean getIsEbay()
    {
        return isEbay;
    }

    public void setIsEbay(boolean isEbay)
    {
        this.isEbay = isEbay;
    }

    public String getThreeCode()
    {
        return threeCode;
    }

    public void setThreeCode(String threeCode)
    {
        this.threeCode = threeCode;
    }

    public String getReceiverMobile()
    {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile)
    {
        this.receiverMobile = receiverMobile;
    }

    public boolean getIsCod()
    {
        return isCod;
    }

    public void setIsCod(boolean isCod)
    {
        this.isCod = isCod;
    }

    public String getCodAmount()
    {
        return codAmount;
    }

    public void setCodAmount(String codAmount)
    {
        this.codAmount = codAmount;
    }

    public boolean getIsFreightCollect()
    {
        return isFreightCollect;
    }

    public void setIsFreightCollect(boolean isFreightCollect)
    {
        this.isFreightCollect = isFreightCollect;
    }

    public String getFreightCollectAmount()
    {
        return freightCollectAmount;
    }

    public void setFreightCollectAmount(String freightCollectAmount)
    {
        this.freightCollectAmount = freightCollectAmount;
    }

    public String getWaybillNoLatestStatus()
    {
        return waybillNoLatestStatus;
    }

    public void setWaybillNoLatestStatus(String waybillNoLatestStatus)
    {
        this.waybillNoLatestStatus = waybillNoLatestStatus;
    }

    public boolean getIsStatusError()
    {
        return isStatusError;
    }

    public void setIsStatusError(boolean isStatusError)
    {
        this.isStatusError = isStatusError;
    }

    public String getRecieverSignoff() {
        return recieverSignoff;
    }

    public void setRecieverSignoff(String recieverSignoff) {
        this.recieverSignoff = recieverSignoff;
    }

    public String getSignInType() {
        return signInType;
    }

    public void setSignInType(String signInType) {
        this.signInType = signInType;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public boolean getIsAbnormal() {
        return this.isAbnormal;
    }

    public void setIsAbnormal(boolean isAbnormal) {
        this.isAbnormal = isAbnormal;
    }

    public void setInterceptSuccessTime(long interceptSuccessTime) {
        this.interceptSuccessTime = interceptSuccessTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(waybillNo);
        dest.writeString(opCode);
        dest.writeLong(scanTime);
        dest.writeString(uuid);
        dest.writeString(inputWeight);
        dest.writeString(imgUrl);
        dest.writeString(goodsTypeName);
        dest.writeString(goodsTypeCode);
        dest.writeString(opDescription);
        dest.writeByte((byte) (isEbay ? 1 : 0));
        dest.writeString(threeCode);
        dest.writeString(receiverMobile);
        dest.writeString(recieverSignoff);
        dest.writeByte((byte) (isCod ? 1 : 0));
        dest.writeString(codAmount);
        dest.writeByte((byte) (isFreightCollect ? 1 : 0));
        dest.writeString(freightCollectAmount);
        dest.writeString(waybillNoLatestStatus);
        dest.writeByte((byte) (isStatusError ? 1 : 0));
        dest.writeString(effectiveType);
        dest.writeStringList(imageList);
        dest.writeString(directionKey);
        dest.writeString(signInType);
        dest.writeString(businessCode);
        dest.writeString(businessAddress);
        dest.writeString(scanPhone);
        dest.writeString(magicPhone);
        dest.writeString(phoneSourceType);
        dest.writeString(loopBagNo);
        dest.writeString(replaceDeliveryCode);
        dest.writeString(replaceOp);
        dest.writeInt(deliveryType);
        dest.writeByte((byte) (isAbnormal ? 1 : 0));
        dest.writeLong(interceptSuccessTime);
        dest.writeString(issueLength);
        dest.writeString(issueWidth);
        dest.writeString(issueHeight);
        dest.writeString(changeDeliveryType);
        dest.writeString(deliveryGroup);
    }
}
