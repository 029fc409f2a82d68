/*
 * Holds one shipping order's details as a mutable bean filled through setters, and lets the object
 * be written into an Android Parcel and rebuilt from it. writeToParcel and the protected Parcel
 * constructor move a fixed subset of the fields in one shared order, and CREATOR rebuilds an
 * instance from that stream, so the two sequences must stay in step. Six getters for weights,
 * prices and counts pass the stored text through CommonUtils.checkIsEmptyReplaceZero, while the
 * parcel carries the raw field. Nested types hold action entries, per-order permission flags with
 * a phone contact block, payment method entries and prompt text with a colour. ActionBean,
 * OrderAttibutes and FetchDatePrompt have their own parcel round trip, while PayMethod and
 * PhoneContact have none.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jaldavo.sxz.core.utils.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * Every field starts at its Java default (null, false or 0) because the no-argument constructor
 * assigns nothing. Values arrive either through setters or through the Parcel constructor, which
 * assigns only the parceled subset.
 */
public class OrderDetailRes implements Parcelable {

    /**
     * The four privacy fields and privacyRuleCode are the first five strings in the parcel stream.
     * Their getters and setters store and return the values unchanged, so no encoding or masking
     * happens in this class.
     */
    private String sendPrivacyName;// 加密姓名
    private String sendPrivacyMobile;// 加密电话
    private String recPrivacyName;// 加密姓名
    private String recPrivacyMobile;// 加密电话
    private String privacyRuleCode;// 加密规则编码
    /**
     * From sendPrivacyName down to serviceType, writeToParcel writes the fields in exactly their
     * declaration order. Moving a declaration does not change the parcel, but keeping the two
     * orders aligned makes the write and read lists easy to check against the fields.
     */
    private String recAreaId;
    private String orderId;
    private String assignSiteName;
    private String sendCityId;
    private String fetchEndDate;
    private String payType;
    private String sendMobile;
    private String recPhone;
    private String goodsName;
    private String sendProvId;
    private String customerMessage;
    /**
     * Location coordinates are kept as strings like every other location field here; nothing in
     * this class parses them, so an empty or malformed value passes through setters and the parcel
     * unchanged.
     */
    private String baiduLongitude;
    /**
     * Raw weight text. getWeight returns it only after CommonUtils.checkIsEmptyReplaceZero, but
     * writeToParcel writes this field directly, so the parcel always carries the unconverted
     * value.
     */
    private String weight;
    private String sendTownId;
    private String goodsType;
    private String sendAddress;
    private String cancelCause;
    private String recTown;
    private String recCityId;
    private String orderDate;
    /**
     * tranFee is parceled and its getter goes through CommonUtils.checkIsEmptyReplaceZero. The
     * similarly named transFee further down is a separate field with a plain getter and no place
     * in the parcel.
     */
    private String tranFee;
    private String sendAreaId;
    private String status;
    private String fetchStartDate;
    private String sendCity;
    private String toPayMent;
    private String createIp;
    private String recProvId;
    private String gaodeLatitude;
    private String openId;
    private String sendProv;
    private String remark;
    private String recName;
    private String recArea;
    private String pieces;
    private String assignSiteId;
    private String isAuth;
    private String goodsPayMent;
    private String jiBao;
    private String recMobile;
    private String monthCustomer;
    private String recAddress;
    private String recProv;
    private String sendTown;
    private String gaodeLongitude;
    private String orderSource;
    private String orderFrom;
    private String sendName;
    private String baiduLatitude;
    private String assignMan;
    private String assignSiteCode;
    private String printCode;
    private String sendArea;
    private String otherFee;//代收款
    private String recCity;
    private String billCode;
    /**
     * Primitive flag parceled as a single byte, 1 for true and 0 for false. Two readers, getBlSign
     * and isBlSign, both return this same field.
     */
    private boolean blSign;
    private String assignManCode;
    private String sendPhone;
    private String recTownId;
    private String assignManPhone;
    private String printMark;
    private String systemTime;
    private String payStatus;// 支付状态
    private String realPrice;//总价
    private String volumeWeight;//体积重量
    private String billStatus;//订单状态流
    private String rewardPrice;//打赏费用
    private String payChannel;//支付渠道：0-在线付，1-派前付，2-到付
    private String estimatePrice;//服务费/打赏费/基本运费综合预估
    private String cancelDate;//取消时间
    private String bindBillCodeDate;//绑定单号时间
    private String printCount;//打印次数
    private String sourceId;//11-客户平台*,12-淘宝*,13-京东*，14-阿里企业采购,21-网点PDA,31-官网*,32-顺小丰ＡＰＰ*,40-CC*,41-客户微信公众平台*,42-快递员微信公众平台*,43-客户支付宝生活号*,44-员工支付宝生活号*,45-网点电子面单*,46-快递员支付宝生活号,47-网点中转面单
    private String productType;//产品类型
    private String fastProductType;//物品类型，'0': '文件', '1': '物品', '2': '外卖'
    /**
     * Nested Parcelable, written with writeParcelable and read back with ReceiverAbroadInfo's
     * class loader. A null reference here is written as null and comes back as null.
     */
    private ReceiverAbroadInfo receiverAbroadInfo;//国际件模块
    private String length;
    private String width;
    private String height;
    private String dispAreaWorkStatusDescription; //面单区
    private String dispAreaWorkStatusCode;  //面单区编号
    private String orderType;//"0"代表"线路单"，"1"代表"定时单"
    /**
     * The only int field of the outer class. It reads 0 when never set and crosses the parcel
     * through writeInt and readInt.
     */
    private int childOrderCount;//周期单子订单数量
    private String scheduleStatus;//"0"代表"定时单非首单",“1”代表"定时单首单"
    private String remindTag;//提醒标签描述
    private String tagColor;//提醒标签颜色
    /**
     * printTag and payTag are primitives, so they read false until set. They are parceled as one
     * byte each, printTag first.
     */
    private boolean printTag;//是否为电子运单
    private boolean payTag;
    private String printCodeCheck; // 取件码
    private String takeOrderType;
    //一唛多件属性
    private String boxCode;
    /**
     * The box fields from boxCode through boxOpenStatus are written consecutively in declaration
     * order, directly after takeOrderType. The reader expects them in the same slots.
     */
    private String boxAddress;//箱子地址
    private String boxProvince;//省份
    private String boxCity;//城市
    private String boxArea;//区县
    private String openCode;//开箱码
    private String boxType;//智能箱类型：0-小耳朵，1-智能箱1号机，2-智能箱2号机，3-智能箱3号机，4-智能箱4号机
    private String boxOpenStatus;//箱子开箱状态：1：绑定但未打印，2：已打印，3：已开箱，4：已使用
    private String billCodeType;//订单对应的单号类型：单个单号不分全网通和星联通(0)；一票多件全网通子件号(1)；一票多件星联通子件号(2);一唛多件全网通子件号(3);一唛多件星联通子件号(4)
    private String privacySurfaceSingle;//是否需要隐私面单
    private String rcvSafeContact;//用来外呼的收件安全电话
    private String extendBizTags;//轻寄件，extendBizTags == 6 EXPRESS_NON_MANUAL_NOTIFY_BIZ_TAG 非人工接单，extendBizTags == 1 EXPRESS_MANUAL_NOTIFY_BIZ_TAG
    private String orderSourceCode;
    private String timeAlertMsg;//时效提示
    private String timeAlertType;//0-超时；1-超时消息推送；2-订单快超时
    private String timeAlertColor;//颜色
    private String serviceType;

    /**
     * Boxed Boolean that can be null while filled through setters. Once read back from a parcel it
     * is always Boolean.TRUE or Boolean.FALSE, because the read side turns a byte into a primitive
     * comparison result.
     */
    private Boolean boolPushCustomerPayment; //推单给客户付款还是员工自己付

    private String empCustomizedFee;//代收款个性化服务费
    private String couponFee;//优惠券金额
    private String goodsValue;
    /**
     * canInsurance and canCancelInsurance use the same one-byte encoding as
     * boolPushCustomerPayment. A null written from one instance therefore reads back as
     * Boolean.FALSE on the other side.
     */
    private Boolean canInsurance;//是否可以编辑保价费
    private Boolean canCancelInsurance;//是否可以取消保价
    private String maxGoodsValueCanInsurance;
    private String insuranceRemark;//保价备注
    /**
     * totalFee is the second-to-last string in the parcel, after insuranceRemark. Its getter
     * returns the raw value with no zero substitution.
     */
    private String totalFee;
    private String remarks;
    /**
     * paymentMethod and every field declared after it up to subscribeTrace are not written by
     * writeToParcel, and neither are couponIds and pricingWeight. An instance rebuilt from a
     * parcel holds null for each of them until a setter fills it.
     */
    private List<PayMethod> paymentMethod;
    private Boolean priceToolDisplay;
    private String priceToolTips;
    private Boolean transFeeDisplay;
    private FetchDatePrompt fetchStatusPrompt;//定时单详情顶部文案
    private FetchDatePrompt fetchDatePrompt;//定时单详情顶部时间
    /**
     * goodsWeight, weight, volumeWeight and pricingWeight are four independent fields. Only weight
     * and volumeWeight are parceled, and only their getters go through
     * CommonUtils.checkIsEmptyReplaceZero.
     */
    private String goodsWeight;
    /**
     * Separate from tranFee. This transFee has plain accessors and stays out of the parcel.
     */
    private String transFee;//运费
    private List<OrderProcessControlInfo> processControl;
    private List<ActionBean> orderAction;
    /**
     * OrderAttibutes is itself Parcelable, but this reference is not passed to writeParcelable. It
     * is populated only through setAttributesControl.
     */
    private OrderAttibutes attributesControl;

    // 代收货款控制，1-隐藏，0-展示
    private String collectionControl;

    /**
     * imageUrl, checkImageStatus and checkImageText are plain strings kept out of the parcel. This
     * checkImageStatus is text, unlike the int field of the same name in OrderAttibutes.
     */
    private String imageUrl;//返回的图片路径
    private String checkImageStatus;//校验图片结果，1：校验成功，0：校验失败；

    private String checkImageText;//审核不通过时的教案描述；

    /**
     * intlWaybill and intWaybillMap are separate fields with split accessor pairs, and neither one
     * is parceled.
     */
    private String intlWaybill;//国际单号：有值时要显示；
    /**
     * Values are typed Object, so a caller must cast each entry to the type it expects.
     */
    private Map<String,Object> intWaybillMap; //国际单单号格式：国内单号：XXXXXXXXXXXXXX；国际单号：XXXXXXXXXXXXX

    private String subscribeTrace;//收件物流订阅标志，0已关闭订阅，1已成功订阅，2订阅失败，3可重试订阅;val=0不显示


    /**
     * remarks and remark are different fields. remark sits in the first block of parcel strings,
     * while remarks is the very last value written and read.
     */
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns the stored list reference itself, so a caller that adds or removes entries changes
     * this object's list.
     */
    public List<PayMethod> getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(List<PayMethod> paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Returns the boxed value as stored, so callers must allow for null. priceToolDisplay and
     * priceToolTips are not part of the parcel stream.
     */
    public Boolean getPriceToolDisplay() {
        return priceToolDisplay;
    }

    public void setPriceToolDisplay(Boolean priceToolDisplay) {
        this.priceToolDisplay = priceToolDisplay;
    }

    public String getPriceToolTips() {
        return priceToolTips;
    }

    public void setPriceToolTips(String priceToolTips) {
        this.priceToolTips = priceToolTips;
    }

    /**
     * Boxed and possibly null. It is not parceled, so it is null on any instance rebuilt from a
     * parcel.
     */
    public Boolean getTransFeeDisplay() {
        return transFeeDisplay;
    }

    public void setTransFeeDisplay(Boolean transFeeDisplay) {
        this.transFeeDisplay = transFeeDisplay;
    }

    /**
     * fetchStatusPrompt and fetchDatePrompt share the FetchDatePrompt type but are independent
     * references. Neither is written to the outer parcel, even though FetchDatePrompt can parcel
     * itself.
     */
    public FetchDatePrompt getFetchStatusPrompt() {
        return fetchStatusPrompt;
    }

    public void setFetchStatusPrompt(FetchDatePrompt fetchStatusPrompt) {
        this.fetchStatusPrompt = fetchStatusPrompt;
    }

    public FetchDatePrompt getFetchDatePrompt() {
        return fetchDatePrompt;
    }

    public void setFetchDatePrompt(FetchDatePrompt fetchDatePrompt) {
        this.fetchDatePrompt = fetchDatePrompt;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getTransFee() {
        return transFee;
    }

    public void setTransFee(String transFee) {
        this.transFee = transFee;
    }

    /**
     * Returns the list reference held by this object; changes a caller makes are visible through
     * later calls.
     */
    public List<OrderProcessControlInfo> getProcessControl() {
        return processControl;
    }

    public void setProcessControl(List<OrderProcessControlInfo> processControl) {
        this.processControl = processControl;
    }

    /**
     * Returns the stored ActionBean list directly. ActionBean is Parcelable, but this list is not
     * written by the outer writeToParcel.
     */
    public List<ActionBean> getOrderAction() {
        return orderAction;
    }

    public void setOrderAction(List<ActionBean> orderAction) {
        this.orderAction = orderAction;
    }

    public OrderAttibutes getAttributesControl() {
        return attributesControl;
    }

    public void setAttributesControl(OrderAttibutes attributesControl) {
        this.attributesControl = attributesControl;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getMaxGoodsValueCanInsurance() {
        return maxGoodsValueCanInsurance;
    }

    public void setMaxGoodsValueCanInsurance(String maxGoodsValueCanInsurance) {
        this.maxGoodsValueCanInsurance = maxGoodsValueCanInsurance;
    }

    public String getInsuranceRemark() {
        return insuranceRemark;
    }

    public void setInsuranceRemark(String insuranceRemark) {
        this.insuranceRemark = insuranceRemark;
    }

    public String getGoodsValue() {
        return goodsValue;
    }

    public void setGoodsValue(String goodsValue) {
        this.goodsValue = goodsValue;
    }

    /**
     * Can return null on an instance filled only through setters, but never on one read from a
     * parcel, where the byte decode always yields a value.
     */
    public Boolean getCanInsurance() {
        return canInsurance;
    }

    public void setCanInsurance(Boolean canInsurance) {
        this.canInsurance = canInsurance;
    }

    public Boolean getCanCancelInsurance() {
        return canCancelInsurance;
    }

    public void setCanCancelInsurance(Boolean canCancelInsurance) {
        this.canCancelInsurance = canCancelInsurance;
    }

    public String getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(String couponFee) {
        this.couponFee = couponFee;
    }

    public String getEmpCustomizedFee() {
        return empCustomizedFee;
    }

    public void setEmpCustomizedFee(String empCustomizedFee) {
        this.empCustomizedFee = empCustomizedFee;
    }

    /**
     * The field behind this accessor is declared after it rather than with the other fields. In
     * the parcel it is the first string after the boolPushCustomerPayment byte.
     */
    public String getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(String insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    private String insuranceFee;

    /**
     * CouponIds is not written to the parcel, so only setCouponIds fills this field.
     */
    private CouponIds couponIds;

    public CouponIds getCouponIds() {
        return couponIds;
    }

    public void setCouponIds(CouponIds couponIds) {
        this.couponIds = couponIds;
    }

    /**
     * Null unless set, and on a parcel-rebuilt instance always true or false. A caller testing it
     * should use Boolean.TRUE.equals, as writeToParcel does, to avoid unboxing a null.
     */
    public Boolean getBoolPushCustomerPayment() {
        return boolPushCustomerPayment;
    }

    public void setBoolPushCustomerPayment(Boolean boolPushCustomerPayment) {
        this.boolPushCustomerPayment = boolPushCustomerPayment;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getTimeAlertMsg() {
        return timeAlertMsg;
    }

    public void setTimeAlertMsg(String timeAlertMsg) {
        this.timeAlertMsg = timeAlertMsg;
    }

    public String getTimeAlertType() {
        return timeAlertType;
    }

    public void setTimeAlertType(String timeAlertType) {
        this.timeAlertType = timeAlertType;
    }

    public String getTimeAlertColor() {
        return timeAlertColor;
    }

    public void setTimeAlertColor(String timeAlertColor) {
        this.timeAlertColor = timeAlertColor;
    }

    public String getOrderSourceCode() {
        return orderSourceCode;
    }

    public void setOrderSourceCode(String orderSourceCode) {
        this.orderSourceCode = orderSourceCode;
    }

    public String getExtendBizTags() {
        return extendBizTags;
    }

    public void setExtendBizTags(String extendBizTags) {
        this.extendBizTags = extendBizTags;
    }

    public String getPricingWeight() {
        return pricingWeight;
    }

    public void setPricingWeight(String pricingWeight) {
        this.pricingWeight = pricingWeight;
    }

    /**
     * Declared after its accessors. It is not parceled, and getPricingWeight returns the raw text
     * with no zero substitution.
     */
    private String  pricingWeight;//计费重量


    /**
     * Assigns nothing, so an empty instance can be built and then filled through setters. It is
     * separate from the protected Parcel constructor that CREATOR uses.
     */
    public OrderDetailRes() {

    }

    public String getCollectionControl() {
        return collectionControl;
    }

    public void setCollectionControl(String collectionControl) {
        this.collectionControl = collectionControl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCheckImageStatus() {
        return checkImageStatus;
    }

    public void setCheckImageStatus(String checkImageStatus) {
        this.checkImageStatus = checkImageStatus;
    }

    public String getCheckImageText() {
        return checkImageText;
    }

    public void setCheckImageText(String checkImageText) {
        this.checkImageText = checkImageText;
    }

    public String getIntlWaybill() {
        return intlWaybill;
    }


    /**
     * Returns the stored map reference, so entries a caller adds or removes show up in this
     * object.
     */
    public Map<String, Object> getIntWaybillMap() {
        return intWaybillMap;
    }

    public void setIntWaybillMap(Map<String, Object> intWaybillMap) {
        this.intWaybillMap = intWaybillMap;
    }

    public void setIntlWaybill(String intlWaybill) {
        this.intlWaybill = intlWaybill;
    }

    public String getSubscribeTrace() {
        return subscribeTrace;
    }

    public void setSubscribeTrace(String subscribeTrace) {
        this.subscribeTrace = subscribeTrace;
    }

    public String getBoxCode() {
        return boxCode;
    }

    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    public String getBoxAddress() {
        return boxAddress;
    }

    public void setBoxAddress(String boxAddress) {
        this.boxAddress = boxAddress;
    }

    public String getBoxProvince() {
        return boxProvince;
    }

    public void setBoxProvince(String boxProvince) {
        this.boxProvince = boxProvince;
    }

    public String getBoxCity() {
        return boxCity;
    }

    public void setBoxCity(String boxCity) {
        this.boxCity = boxCity;
    }

    public String getBoxArea() {
        return boxArea;
    }

    public void setBoxArea(String boxArea) {
        this.boxArea = boxArea;
    }

    public String getOpenCode() {
        return openCode;
    }

    public void setOpenCode(String openCode) {
        this.openCode = openCode;
    }

    public String getBoxType() {
        return boxType;
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    public String getBoxOpenStatus() {
        return boxOpenStatus;
    }

    public void setBoxOpenStatus(String boxOpenStatus) {
        this.boxOpenStatus = boxOpenStatus;
    }


    public String getPrintCodeCheck() {
        return printCodeCheck;
    }

    public void setPrintCodeCheck(String printCodeCheck) {
        this.printCodeCheck = printCodeCheck;
    }

    public String getTakeOrderType() {
        return takeOrderType;
    }

    public void setTakeOrderType(String takeOrderType) {
        this.takeOrderType = takeOrderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Returns 0 both when the count was never set and when it was explicitly set to 0; the two
     * cases cannot be told apart here.
     */
    public int getChildOrderCount() {
        return childOrderCount;
    }

    public void setChildOrderCount(int childOrderCount) {
        this.childOrderCount = childOrderCount;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public String getRemindTag() {
        return remindTag;
    }

    public void setRemindTag(String remindTag) {
        this.remindTag = remindTag;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    /**
     * isPrintTag and isPayTag read primitives, so they return false rather than null when never
     * set.
     */
    public boolean isPrintTag() {
        return printTag;
    }

    public void setPrintTag(boolean printTag) {
        this.printTag = printTag;
    }

    public boolean isPayTag() {
        return payTag;
    }

    public void setPayTag(boolean payTag) {
        this.payTag = payTag;
    }

    public String getDispAreaWorkStatusDescription() {
        return dispAreaWorkStatusDescription;
    }

    public void setDispAreaWorkStatusDescription(String dispAreaWorkStatusDescription) {
        this.dispAreaWorkStatusDescription = dispAreaWorkStatusDescription;
    }

    public String getDispAreaWorkStatusCode() {
        return dispAreaWorkStatusCode;
    }

    public void setDispAreaWorkStatusCode(String dispAreaWorkStatusCode) {
        this.dispAreaWorkStatusCode = dispAreaWorkStatusCode;
    }

    public String getSendPrivacyName() {
        return sendPrivacyName;
    }

    public void setSendPrivacyName(String sendPrivacyName) {
        this.sendPrivacyName = sendPrivacyName;
    }

    public String getSendPrivacyMobile() {
        return sendPrivacyMobile;
    }

    public void setSendPrivacyMobile(String sendPrivacyMobile) {
        this.sendPrivacyMobile = sendPrivacyMobile;
    }

    public String getRecPrivacyName() {
        return recPrivacyName;
    }

    public void setRecPrivacyName(String recPrivacyName) {
        this.recPrivacyName = recPrivacyName;
    }

    public String getRecPrivacyMobile() {
        return recPrivacyMobile;
    }

    public void setRecPrivacyMobile(String recPrivacyMobile) {
        this.recPrivacyMobile = recPrivacyMobile;
    }

    public String getPrivacyRuleCode() {
        return privacyRuleCode;
    }

    public void setPrivacyRuleCode(String privacyRuleCode) {
        this.privacyRuleCode = privacyRuleCode;
    }

    /**
     * Static accessor returning the same CREATOR instance the parcel framework uses to rebuild
     * this class.
     */
    public static Creator<OrderDetailRes> getCREATOR() {
        return CREATOR;
    }

    public ReceiverAbroadInfo getReceiverAbroadInfo() {
        return receiverAbroadInfo;
    }

    /**
     * Unlike most setters here, setReceiverAbroadInfo, the three dimension setters and the two
     * product type setters return this, so calls can be chained, for example
     * res.setLength(a).setWidth(b).setHeight(c).
     */
    public OrderDetailRes setReceiverAbroadInfo(ReceiverAbroadInfo receiverAbroadInfo) {
        this.receiverAbroadInfo = receiverAbroadInfo;
        return this;
    }

    public String getLength() {
        return length;
    }

    /**
     * Length, width and height are kept as text. They are parceled directly after
     * receiverAbroadInfo, in that order.
     */
    public OrderDetailRes setLength(String length) {
        this.length = length;
        return this;
    }

    public String getWidth() {
        return width;
    }

    public OrderDetailRes setWidth(String width) {
        this.width = width;
        return this;
    }

    public String getHeight() {
        return height;
    }

    public OrderDetailRes setHeight(String height) {
        this.height = height;
        return this;
    }

    public String getProductType() {
        return productType;
    }

    public OrderDetailRes setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    public String getFastProductType() {
        return fastProductType;
    }

    public OrderDetailRes setFastProductType(String fastProductType) {
        this.fastProductType = fastProductType;
        return this;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Callers get printCount only after CommonUtils.checkIsEmptyReplaceZero has processed it.
     * writeToParcel and the Parcel constructor bypass this getter and move the raw field.
     */
    public String getPrintCount() {
        return CommonUtils.checkIsEmptyReplaceZero(printCount);
    }

    public void setPrintCount(String printCount) {
        this.printCount = printCount;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getBindBillCodeDate() {
        return bindBillCodeDate;
    }

    public void setBindBillCodeDate(String bindBillCodeDate) {
        this.bindBillCodeDate = bindBillCodeDate;
    }

    /**
     * Same pattern as getPrintCount: the returned value goes through
     * CommonUtils.checkIsEmptyReplaceZero, while the stored field and its parcel slot keep what
     * the setter received.
     */
    public String getEstimatePrice() {
        return CommonUtils.checkIsEmptyReplaceZero(estimatePrice);
    }

    public void setEstimatePrice(String estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * Routed through CommonUtils.checkIsEmptyReplaceZero. realPrice, by contrast, is returned raw
     * by getRealPrice.
     */
    public String getRewardPrice() {
        return CommonUtils.checkIsEmptyReplaceZero(rewardPrice);
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    /**
     * volumeWeight is one of the two weight fields that are both parceled and passed through
     * CommonUtils.checkIsEmptyReplaceZero on read; the other is weight.
     */
    public String getVolumeWeight() {
        return CommonUtils.checkIsEmptyReplaceZero(volumeWeight);
    }

    public void setVolumeWeight(String volumeWeight) {
        this.volumeWeight = volumeWeight;
    }

    /**
     * This setter sits apart from its getter. getRealPrice returns the field raw, without the zero
     * substitution used for estimatePrice and rewardPrice.
     */
    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setRecAreaId(String recAreaId) {
        this.recAreaId = recAreaId;
    }

    public String getRecAreaId() {
        return recAreaId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAssignSiteName(String assignSiteName) {
        this.assignSiteName = assignSiteName;
    }

    public String getAssignSiteName() {
        return assignSiteName;
    }

    public void setSendCityId(String sendCityId) {
        this.sendCityId = sendCityId;
    }

    public String getSendCityId() {
        return sendCityId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }

    public String getGoodsPayMent() {
        return goodsPayMent;
    }

    public void setGoodsPayMent(String goodsPayMent) {
        this.goodsPayMent = goodsPayMent;
    }

    public void setSendMobile(String sendMobile) {
        this.sendMobile = sendMobile;
    }

    public String getSendMobile() {
        return sendMobile;
    }

    public void setRecPhone(String recPhone) {
        this.recPhone = recPhone;
    }

    public String getRecPhone() {
        return recPhone;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setSendProvId(String sendProvId) {
        this.sendProvId = sendProvId;
    }

    public String getSendProvId() {
        return sendProvId;
    }

    public void setCustomerMessage(String customerMessage) {
        this.customerMessage = customerMessage;
    }

    public String getCustomerMessage() {
        return customerMessage;
    }

    public void setBaiduLongitude(String baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public String getBaiduLongitude() {
        return baiduLongitude;
    }


    /**
     * Returns the weight after CommonUtils.checkIsEmptyReplaceZero; setWeight stores its argument
     * unchanged, and the parcel carries that stored value.
     */
    public String getWeight() {
        return CommonUtils.checkIsEmptyReplaceZero(weight);
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setSendTownId(String sendTownId) {
        this.sendTownId = sendTownId;
    }

    public String getSendTownId() {
        return sendTownId;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setCancelCause(String cancelCause) {
        this.cancelCause = cancelCause;
    }

    public String getCancelCause() {
        return cancelCause;
    }

    public void setRecTown(String recTown) {
        this.recTown = recTown;
    }

    public String getRecTown() {
        return recTown;
    }

    public void setRecCityId(String recCityId) {
        this.recCityId = recCityId;
    }

    public String getRecCityId() {
        return recCityId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * The sixth and last getter wrapped in CommonUtils.checkIsEmptyReplaceZero. transFee has no
     * such wrapping.
     */
    public String getTranFee() {
        return CommonUtils.checkIsEmptyReplaceZero(tranFee);
    }

    public void setTranFee(String tranFee) {
        this.tranFee = tranFee;
    }

    public void setSendAreaId(String sendAreaId) {
        this.sendAreaId = sendAreaId;
    }

    public String getSendAreaId() {
        return sendAreaId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }


    public String getFetchEndDate() {
        return fetchEndDate;
    }

    public void setFetchEndDate(String fetchEndDate) {
        this.fetchEndDate = fetchEndDate;
    }

    public String getFetchStartDate() {
        return fetchStartDate;
    }

    public void setFetchStartDate(String fetchStartDate) {
        this.fetchStartDate = fetchStartDate;
    }

    public void setSendCity(String sendCity) {
        this.sendCity = sendCity;
    }

    public String getSendCity() {
        return sendCity;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    public String getCreateIp() {
        return createIp;
    }

    public void setRecProvId(String recProvId) {
        this.recProvId = recProvId;
    }

    public String getRecProvId() {
        return recProvId;
    }

    public void setGaodeLatitude(String gaodeLatitude) {
        this.gaodeLatitude = gaodeLatitude;
    }

    public String getGaodeLatitude() {
        return gaodeLatitude;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setSendProv(String sendProv) {
        this.sendProv = sendProv;
    }

    public String getSendProv() {
        return sendProv;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public String getRecName() {
        return recName;
    }

    public void setRecArea(String recArea) {
        this.recArea = recArea;
    }

    public String getRecArea() {
        return recArea;
    }

    public String getPieces() {
        return pieces;
    }

    public void setPieces(String pieces) {
        this.pieces = pieces;
    }

    public void setAssignSiteId(String assignSiteId) {
        this.assignSiteId = assignSiteId;
    }

    public String getAssignSiteId() {
        return assignSiteId;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public String getToPayMent() {
        return toPayMent;
    }

    public void setToPayMent(String toPayMent) {
        this.toPayMent = toPayMent;
    }

    /**
     * Raw realPrice, returned exactly as stored.
     */
    public String getRealPrice() {
        return realPrice;
    }

    public void setJiBao(String jiBao) {
        this.jiBao = jiBao;
    }

    public String getJiBao() {
        return jiBao;
    }

    public void setRecMobile(String recMobile) {
        this.recMobile = recMobile;
    }

    public String getRecMobile() {
        return recMobile;
    }

    public void setMonthCustomer(String monthCustomer) {
        this.monthCustomer = monthCustomer;
    }

    public String getMonthCustomer() {
        return monthCustomer;
    }

    public void setRecAddress(String recAddress) {
        this.recAddress = recAddress;
    }

    public String getRecAddress() {
        return recAddress;
    }

    public void setRecProv(String recProv) {
        this.recProv = recProv;
    }

    public String getRecProv() {
        return recProv;
    }

    public void setSendTown(String sendTown) {
        this.sendTown = sendTown;
    }

    public String getSendTown() {
        return sendTown;
    }

    public void setGaodeLongitude(String gaodeLongitude) {
        this.gaodeLongitude = gaodeLongitude;
    }

    public String getGaodeLongitude() {
        return gaodeLongitude;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendName() {
        return sendName;
    }

    public void setBaiduLatitude(String baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public String getBaiduLatitude() {
        return baiduLatitude;
    }

    public void setAssignMan(String assignMan) {
        this.assignMan = assignMan;
    }

    public String getAssignMan() {
        return assignMan;
    }

    public void setAssignSiteCode(String assignSiteCode) {
        this.assignSiteCode = assignSiteCode;
    }

    public String getAssignSiteCode() {
        return assignSiteCode;
    }

    public void setPrintCode(String printCode) {
        this.printCode = printCode;
    }

    public String getPrintCode() {
        return printCode;
    }

    public void setSendArea(String sendArea) {
        this.sendArea = sendArea;
    }

    public String getSendArea() {
        return sendArea;
    }

    /**
     * Returns otherFee raw; no zero substitution is applied to this amount.
     */
    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public void setRecCity(String recCity) {
        this.recCity = recCity;
    }

    public String getRecCity() {
        return recCity;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBlSign(boolean blSign) {
        this.blSign = blSign;
    }

    /**
     * Returns the same field as isBlSign, so either reader can be used.
     */
    public boolean getBlSign() {
        return this.blSign;
    }

    public void setAssignManCode(String assignManCode) {
        this.assignManCode = assignManCode;
    }

    public String getAssignManCode() {
        return assignManCode;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setRecTownId(String recTownId) {
        this.recTownId = recTownId;
    }

    public String getRecTownId() {
        return recTownId;
    }

    public void setAssignManPhone(String assignManPhone) {
        this.assignManPhone = assignManPhone;
    }

    public String getAssignManPhone() {
        return assignManPhone;
    }

    public void setPrintMark(String printMark) {
        this.printMark = printMark;
    }

    public String getPrintMark() {
        return printMark;
    }

    /**
     * Second reader for blSign, identical in result to getBlSign.
     */
    public boolean isBlSign() {
        return blSign;
    }


    public String getBillCodeType() {
        return billCodeType;
    }

    public void setBillCodeType(String billCodeType) {
        this.billCodeType = billCodeType;
    }

    public String getPrivacySurfaceSingle() {
        return privacySurfaceSingle;
    }

    public void setPrivacySurfaceSingle(String privacySurfaceSingle) {
        this.privacySurfaceSingle = privacySurfaceSingle;
    }

    public String getRcvSafeContact() {
        return rcvSafeContact;
    }

    public void setRcvSafeContact(String rcvSafeContact) {
        this.rcvSafeContact = rcvSafeContact;
    }

    /**
     * Returns 0, declaring that no file descriptors are among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes values strictly in the order the Parcel constructor reads them. Adding, removing or
     * reordering one write without the matching change on the read side shifts every later value
     * into the wrong field. Strings go through writeString, so null strings survive as null, while
     * primitive and Boolean flags go as one byte each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sendPrivacyName);
        dest.writeString(this.sendPrivacyMobile);
        dest.writeString(this.recPrivacyName);
        dest.writeString(this.recPrivacyMobile);
        dest.writeString(this.privacyRuleCode);
        dest.writeString(this.recAreaId);
        dest.writeString(this.orderId);
        dest.writeString(this.assignSiteName);
        dest.writeString(this.sendCityId);
        dest.writeString(this.fetchEndDate);
        dest.writeString(this.payType);
        dest.writeString(this.sendMobile);
        dest.writeString(this.recPhone);
        dest.writeString(this.goodsName);
        dest.writeString(this.sendProvId);
        dest.writeString(this.customerMessage);
        dest.writeString(this.baiduLongitude);
        dest.writeString(this.weight);
        dest.writeString(this.sendTownId);
        dest.writeString(this.goodsType);
        dest.writeString(this.sendAddress);
        dest.writeString(this.cancelCause);
        dest.writeString(this.recTown);
        dest.writeString(this.recCityId);
        dest.writeString(this.orderDate);
        dest.writeString(this.tranFee);
        dest.writeString(this.sendAreaId);
        dest.writeString(this.status);
        dest.writeString(this.fetchStartDate);
        dest.writeString(this.sendCity);
        dest.writeString(this.toPayMent);
        dest.writeString(this.createIp);
        dest.writeString(this.recProvId);
        dest.writeString(this.gaodeLatitude);
        dest.writeString(this.openId);
        dest.writeString(this.sendProv);
        dest.writeString(this.remark);
        dest.writeString(this.recName);
        dest.writeString(this.recArea);
        dest.writeString(this.pieces);
        dest.writeString(this.assignSiteId);
        dest.writeString(this.isAuth);
        dest.writeString(this.goodsPayMent);
        dest.writeString(this.jiBao);
        dest.writeString(this.recMobile);
        dest.writeString(this.monthCustomer);
        dest.writeString(this.recAddress);
        dest.writeString(this.recProv);
        dest.writeString(this.sendTown);
        dest.writeString(this.gaodeLongitude);
        dest.writeString(this.orderSource);
        dest.writeString(this.orderFrom);
        dest.writeString(this.sendName);
        dest.writeString(this.baiduLatitude);
        dest.writeString(this.assignMan);
        dest.writeString(this.assignSiteCode);
        dest.writeString(this.printCode);
        dest.writeString(this.sendArea);
        dest.writeString(this.otherFee);
        dest.writeString(this.recCity);
        dest.writeString(this.billCode);
        // blSign becomes a single byte here; the reader treats any nonzero byte as true.
        dest.writeByte(this.blSign ? (byte) 1 : (byte) 0);
        dest.writeString(this.assignManCode);
        dest.writeString(this.sendPhone);
        dest.writeString(this.recTownId);
        dest.writeString(this.assignManPhone);
        dest.writeString(this.printMark);
        dest.writeString(this.systemTime);
        dest.writeString(this.payStatus);
        dest.writeString(this.realPrice);
        dest.writeString(this.volumeWeight);
        dest.writeString(this.billStatus);
        dest.writeString(this.rewardPrice);
        dest.writeString(this.payChannel);
        dest.writeString(this.estimatePrice);
        dest.writeString(this.cancelDate);
        dest.writeString(this.bindBillCodeDate);
        dest.writeString(this.printCount);
        dest.writeString(this.sourceId);
        dest.writeString(this.productType);
        dest.writeString(this.fastProductType);
        // Passes the caller's flags through, so ReceiverAbroadInfo sees the same write flags as
        // this object.
        dest.writeParcelable(this.receiverAbroadInfo, flags);
        dest.writeString(this.length);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.dispAreaWorkStatusDescription);
        dest.writeString(this.dispAreaWorkStatusCode);
        dest.writeString(this.orderType);
        // childOrderCount is the only int slot in the outer stream, between orderType and
        // scheduleStatus.
        dest.writeInt(this.childOrderCount);
        dest.writeString(this.scheduleStatus);
        dest.writeString(this.remindTag);
        dest.writeString(this.tagColor);
        // printTag and payTag follow tagColor as two consecutive bytes.
        dest.writeByte(this.printTag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.payTag ? (byte) 1 : (byte) 0);
        dest.writeString(this.printCodeCheck);
        dest.writeString(this.takeOrderType);
        dest.writeString(this.boxCode);
        dest.writeString(this.boxAddress);
        dest.writeString(this.boxProvince);
        dest.writeString(this.boxCity);
        dest.writeString(this.boxArea);
        dest.writeString(this.openCode);
        dest.writeString(this.boxType);
        dest.writeString(this.boxOpenStatus);
        dest.writeString(this.billCodeType);
        dest.writeString(this.privacySurfaceSingle);
        dest.writeString(this.rcvSafeContact);
        dest.writeString(this.extendBizTags);
        dest.writeString(this.orderSourceCode);
        dest.writeString(this.timeAlertMsg);
        dest.writeString(this.timeAlertType);
        dest.writeString(this.timeAlertColor);
        dest.writeString(this.serviceType);
        // null Boolean values are written as false
        dest.writeByte(Boolean.TRUE.equals(boolPushCustomerPayment) ? (byte) 1 : (byte) 0);
        // insuranceFee is written first in this tail block even though it is declared later in the
        // class; the reader takes it from the same position.
        dest.writeString(insuranceFee);
        dest.writeString(empCustomizedFee);
        dest.writeString(couponFee);
        dest.writeString(goodsValue);
        // canInsurance and canCancelInsurance are consecutive bytes, each 1 only when the Boolean
        // is TRUE.
        dest.writeByte(Boolean.TRUE.equals(canInsurance) ? (byte) 1 : (byte) 0);
        dest.writeByte(Boolean.TRUE.equals(canCancelInsurance) ? (byte) 1 : (byte) 0);
        dest.writeString(maxGoodsValueCanInsurance);
        dest.writeString(insuranceRemark);
        dest.writeString(totalFee);
        // Last value in the stream. A new field must be appended after this write and read at the
        // end of the constructor, so the earlier slots keep their positions.
        dest.writeString(remarks);
    }

    /**
     * Rebuilds an instance by consuming values in the write order. Nothing in the stream
     * identifies fields, so position alone decides which field receives each value. Fields outside
     * the parceled subset keep their defaults.
     */
    protected OrderDetailRes(Parcel in) {
        this.sendPrivacyName = in.readString();
        this.sendPrivacyMobile = in.readString();
        this.recPrivacyName = in.readString();
        this.recPrivacyMobile = in.readString();
        this.privacyRuleCode = in.readString();
        this.recAreaId = in.readString();
        this.orderId = in.readString();
        this.assignSiteName = in.readString();
        this.sendCityId = in.readString();
        this.fetchEndDate = in.readString();
        this.payType = in.readString();
        this.sendMobile = in.readString();
        this.recPhone = in.readString();
        this.goodsName = in.readString();
        this.sendProvId = in.readString();
        this.customerMessage = in.readString();
        this.baiduLongitude = in.readString();
        this.weight = in.readString();
        this.sendTownId = in.readString();
        this.goodsType = in.readString();
        this.sendAddress = in.readString();
        this.cancelCause = in.readString();
        this.recTown = in.readString();
        this.recCityId = in.readString();
        this.orderDate = in.readString();
        this.tranFee = in.readString();
        this.sendAreaId = in.readString();
        this.status = in.readString();
        this.fetchStartDate = in.readString();
        this.sendCity = in.readString();
        this.toPayMent = in.readString();
        this.createIp = in.readString();
        this.recProvId = in.readString();
        this.gaodeLatitude = in.readString();
        this.openId = in.readString();
        this.sendProv = in.readString();
        this.remark = in.readString();
        this.recName = in.readString();
        this.recArea = in.readString();
        this.pieces = in.readString();
        this.assignSiteId = in.readString();
        this.isAuth = in.readString();
        this.goodsPayMent = in.readString();
        this.jiBao = in.readString();
        this.recMobile = in.readString();
        this.monthCustomer = in.readString();
        this.recAddress = in.readString();
        this.recProv = in.readString();
        this.sendTown = in.readString();
        this.gaodeLongitude = in.readString();
        this.orderSource = in.readString();
        this.orderFrom = in.readString();
        this.sendName = in.readString();
        this.baiduLatitude = in.readString();
        this.assignMan = in.readString();
        this.assignSiteCode = in.readString();
        this.printCode = in.readString();
        this.sendArea = in.readString();
        this.otherFee = in.readString();
        this.recCity = in.readString();
        this.billCode = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written for blSign.
        this.blSign = in.readByte() != 0;
        this.assignManCode = in.readString();
        this.sendPhone = in.readString();
        this.recTownId = in.readString();
        this.assignManPhone = in.readString();
        this.printMark = in.readString();
        this.systemTime = in.readString();
        this.payStatus = in.readString();
        this.realPrice = in.readString();
        this.volumeWeight = in.readString();
        this.billStatus = in.readString();
        this.rewardPrice = in.readString();
        this.payChannel = in.readString();
        this.estimatePrice = in.readString();
        this.cancelDate = in.readString();
        this.bindBillCodeDate = in.readString();
        this.printCount = in.readString();
        this.sourceId = in.readString();
        this.productType = in.readString();
        this.fastProductType = in.readString();
        // Passing ReceiverAbroadInfo's class loader lets readParcelable locate that class's
        // CREATOR when it rebuilds the nested object.
        this.receiverAbroadInfo = in.readParcelable(ReceiverAbroadInfo.class.getClassLoader());
        this.length = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.dispAreaWorkStatusDescription = in.readString();
        this.dispAreaWorkStatusCode = in.readString();
        this.orderType = in.readString();
        // readInt matches the writeInt for childOrderCount; reading it as a string would shift the
        // rest of the stream.
        this.childOrderCount = in.readInt();
        this.scheduleStatus = in.readString();
        this.remindTag = in.readString();
        this.tagColor = in.readString();
        this.printTag = in.readByte() != 0;
        this.payTag = in.readByte() != 0;
        this.printCodeCheck = in.readString();
        this.takeOrderType = in.readString();
        this.boxCode = in.readString();
        this.boxAddress = in.readString();
        this.boxProvince = in.readString();
        this.boxCity = in.readString();
        this.boxArea = in.readString();
        this.openCode = in.readString();
        this.boxType = in.readString();
        this.boxOpenStatus = in.readString();
        this.billCodeType = in.readString();
        this.privacySurfaceSingle = in.readString();
        this.rcvSafeContact = in.readString();
        this.extendBizTags = in.readString();
        this.orderSourceCode = in.readString();
        this.timeAlertMsg = in.readString();
        this.timeAlertType = in.readString();
        this.timeAlertColor = in.readString();
        this.serviceType = in.readString();
        // The comparison result is autoboxed, so this field is Boolean.TRUE or Boolean.FALSE after
        // reading, never null.
        this.boolPushCustomerPayment = in.readByte() != 0;
        // insuranceFee is read right after the boolPushCustomerPayment byte, mirroring where
        // writeToParcel put it.
        insuranceFee = in.readString();
        empCustomizedFee = in.readString();
        couponFee = in.readString();
        goodsValue = in.readString();
        // Same decode as boolPushCustomerPayment: a written 0, including one produced from a null,
        // comes back as Boolean.FALSE.
        canInsurance = in.readByte() != 0;
        canCancelInsurance = in.readByte() != 0;
        maxGoodsValueCanInsurance = in.readString();
        insuranceRemark = in.readString();
        totalFee = in.readString();
        // remarks is read last, matching the final writeString.
        remarks = in.readString();
    }

    /**
     * Public static CREATOR that the Parcelable contract looks up. createFromParcel delegates to
     * the protected constructor, and newArray returns an array of the requested size whose slots
     * are all null.
     */
    public static final Creator<OrderDetailRes> CREATOR = new Creator<OrderDetailRes>() {
        @Override
        public OrderDetailRes createFromParcel(Parcel source) {
            return new OrderDetailRes(source);
        }

        @Override
        public OrderDetailRes[] newArray(int size) {
            return new OrderDetailRes[size];
        }
    };

    /**
     * A code and name pair, parceled as two strings in that order. An instance can come from its
     * CREATOR or be refilled in place through readFromParcel.
     */
    public static class ActionBean implements Parcelable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        /**
         * The parameter is named title, but it is stored into name.
         */
        public void setName(String title) {
            this.name = title;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.name);
        }

        /**
         * Refills an existing instance from a parcel. It must read code before name, the same
         * order writeToParcel and the Parcel constructor use.
         */
        public void readFromParcel(Parcel source) {
            this.code = source.readString();
            this.name = source.readString();
        }

        public ActionBean() {
        }

        protected ActionBean(Parcel in) {
            this.code = in.readString();
            this.name = in.readString();
        }

        /**
         * Creator used to rebuild ActionBean items, for example when a parcel holds them; it
         * delegates to the protected constructor.
         */
        public static final Parcelable.Creator<ActionBean> CREATOR = new Parcelable.Creator<ActionBean>() {
            @Override
            public ActionBean createFromParcel(Parcel source) {
                return new ActionBean(source);
            }

            @Override
            public ActionBean[] newArray(int size) {
                return new ActionBean[size];
            }
        };
    }

    /**
     * Holds per-order switches. The Boolean flags are three-state (true, false or null), and
     * unlike the outer class's Boolean fields they keep null through a parcel because they go
     * through writeValue and readValue.
     */
    public static class OrderAttibutes implements Parcelable {
        // 1 进行物品图片审核，0 无
        private int checkImageStatus;
        // 是否可以取消订单
        private Boolean cancelEnable;
        // 是否可以退件
        private Boolean returnEnable;
        // 是否可以改单号
        private Boolean editBillCodeEnable;
        // 是否可以改时间
        private Boolean editTimeEnable;
        // 是否可以改重量
        private Boolean editWeightEnable;
        // 是否可以改保价
        private Boolean editInsuranceEnable;
        // 是否可以改寄收件人信息
        private Boolean editUserEnable;

        /**
         * phoneContact and editGoodsType are not written or read by the parcel methods below. An
         * instance rebuilt from a parcel has both set to null.
         */
        private PhoneContact phoneContact;

        private Boolean editGoodsType;

        public PhoneContact getPhoneContact() {
            return phoneContact;
        }


        public void setPhoneContact(PhoneContact phoneContact) {
            this.phoneContact = phoneContact;
        }

        /**
         * Plain holder with no Parcelable support. haveContact is boxed and may be null, and
         * canOfflineNum reads 0 until set.
         */
        public static class PhoneContact {

            // 是否有联系人
            private Boolean haveContact;

            /**
             * Primitive count, so an unset value and an explicit 0 look the same to callers.
             */
            private int canOfflineNum;

            private String noContactTitle;

            private String noContactMessage;

            public String getNoContactTitle() {
                return noContactTitle;
            }

            public void setNoContactTitle(String noContactTitle) {
                this.noContactTitle = noContactTitle;
            }

            public Boolean getHaveContact() {
                return haveContact;
            }

            public void setHaveContact(Boolean haveContact) {
                this.haveContact = haveContact;
            }

            public String getNoContactMessage() {
                return noContactMessage;
            }

            public void setNoContactMessage(String noContactMessage) {
                this.noContactMessage = noContactMessage;
            }

            public int getCanOfflineNum() {
                return canOfflineNum;
            }

            public void setCanOfflineNum(int canOfflineNum) {
                this.canOfflineNum = canOfflineNum;
            }
        }

        public Boolean getEditGoodsType() {
            return editGoodsType;
        }

        public void setEditGoodsType(Boolean editGoodsType) {
            this.editGoodsType = editGoodsType;
        }

        public int getCheckImageStatus() {
            return checkImageStatus;
        }

        public void setCheckImageStatus(int checkImageStatus) {
            this.checkImageStatus = checkImageStatus;
        }

        public Boolean getCancelEnable() {
            return cancelEnable;
        }

        public void setCancelEnable(Boolean cancelEnable) {
            this.cancelEnable = cancelEnable;
        }

        public Boolean getReturnEnable() {
            return returnEnable;
        }

        public void setReturnEnable(Boolean returnEnable) {
            this.returnEnable = returnEnable;
        }

        public Boolean getEditBillCodeEnable() {
            return editBillCodeEnable;
        }

        public void setEditBillCodeEnable(Boolean editBillCodeEnable) {
            this.editBillCodeEnable = editBillCodeEnable;
        }

        public Boolean getEditTimeEnable() {
            return editTimeEnable;
        }

        public void setEditTimeEnable(Boolean editTimeEnable) {
            this.editTimeEnable = editTimeEnable;
        }

        public Boolean getEditWeightEnable() {
            return editWeightEnable;
        }

        public void setEditWeightEnable(Boolean editWeightEnable) {
            this.editWeightEnable = editWeightEnable;
        }

        public Boolean getEditInsuranceEnable() {
            return editInsuranceEnable;
        }

        public void setEditInsuranceEnable(Boolean editInsuranceEnable) {
            this.editInsuranceEnable = editInsuranceEnable;
        }

        public Boolean getEditUserEnable() {
            return editUserEnable;
        }

        public void setEditUserEnable(Boolean editUserEnable) {
            this.editUserEnable = editUserEnable;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // checkImageStatus goes first as an int, then the seven Boolean flags in field order.
            // writeValue records a type tag before each value, so a null flag is written as null
            // instead of false.
            dest.writeInt(this.checkImageStatus);
            dest.writeValue(this.cancelEnable);
            dest.writeValue(this.returnEnable);
            dest.writeValue(this.editBillCodeEnable);
            dest.writeValue(this.editTimeEnable);
            dest.writeValue(this.editWeightEnable);
            dest.writeValue(this.editInsuranceEnable);
            dest.writeValue(this.editUserEnable);
        }

        /**
         * Reads in the same order as writeToParcel. Each readValue result is cast to Boolean, and
         * a flag written as null comes back null.
         */
        public void readFromParcel(Parcel source) {
            this.checkImageStatus = source.readInt();
            this.cancelEnable = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.returnEnable = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.editBillCodeEnable = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.editTimeEnable = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.editWeightEnable = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.editInsuranceEnable = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.editUserEnable = (Boolean) source.readValue(Boolean.class.getClassLoader());
        }

        /**
         * Leaves the int at 0 and every Boolean flag at null, the same as a parcel carrying only
         * defaults.
         */
        public OrderAttibutes() {
        }

        /**
         * Mirrors readFromParcel for a fresh instance, so CREATOR and in-place refilling decode
         * identically.
         */
        protected OrderAttibutes(Parcel in) {
            this.checkImageStatus = in.readInt();
            this.cancelEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.returnEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.editBillCodeEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.editTimeEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.editWeightEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.editInsuranceEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.editUserEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        /**
         * Creator for OrderAttibutes. It is not used by the outer writeToParcel, because
         * attributesControl is never written there.
         */
        public static final Creator<OrderAttibutes> CREATOR = new Creator<OrderAttibutes>() {
            @Override
            public OrderAttibutes createFromParcel(Parcel source) {
                return new OrderAttibutes(source);
            }

            @Override
            public OrderAttibutes[] newArray(int size) {
                return new OrderAttibutes[size];
            }
        };
    }

    /**
     * A code and content pair with no Parcelable support. The outer paymentMethod list of these is
     * not parceled either.
     */
    public static class PayMethod {
        private String code;
        private String content;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Prompt text and its colour, parceled as two strings with content first.
     */
    public static class FetchDatePrompt implements Parcelable {
        private String content;
        private String color;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.color);
        }

        /**
         * Refills an existing instance in the same content-then-color order that writeToParcel
         * uses.
         */
        public void readFromParcel(Parcel source) {
            this.content = source.readString();
            this.color = source.readString();
        }

        public FetchDatePrompt() {
        }

        /**
         * Reads content and then color, matching writeToParcel, for instances created through
         * CREATOR.
         */
        protected FetchDatePrompt(Parcel in) {
            this.content = in.readString();
            this.color = in.readString();
        }

        /**
         * Creator for FetchDatePrompt. The outer class keeps two FetchDatePrompt references but
         * does not write them, so this creator is not reached through the outer parcel.
         */
        public static final Parcelable.Creator<FetchDatePrompt> CREATOR = new Parcelable.Creator<FetchDatePrompt>() {
            @Override
            public FetchDatePrompt createFromParcel(Parcel source) {
                return new FetchDatePrompt(source);
            }

            @Override
            public FetchDatePrompt[] newArray(int size) {
                return new FetchDatePrompt[size];
            }
        };
    }

}
