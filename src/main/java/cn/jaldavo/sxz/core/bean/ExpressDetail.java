/*
 * Models one shipment as an order record plus a list of trace entries, and lets the whole tree be
 * written to and rebuilt from an Android Parcel. ExpressDetail holds one OrderInfoBean and a List
 * of TraceListBean, and each TraceListBean holds a TraceImageInfoBean and a list of them. At every
 * level, writeToParcel writes the fields and a Parcel constructor, reached through the static
 * CREATOR, reads them back. Both sides must therefore name the same fields in the same sequence
 * with matching Parcel calls. Several getters return "" (or "0") in place of a null field, while
 * the stored field and the parceled value stay null.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Root of the parcelable tree. Both of its fields may be null when written, because
 * writeParcelable and writeTypedList each record a null marker that the reading side turns back
 * into null.
 */
public class ExpressDetail implements Parcelable {

    private OrderInfoBean       orderInfo;
    /**
     * Comes back from a parcel as an ArrayList built by createTypedArrayList, whatever List type
     * was set before writing. A reader should rely on neither the original class nor the original
     * instance.
     */
    private List<TraceListBean> traceList;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    /**
     * Stores the given reference as is, so later changes made to that object through other
     * references are what writeToParcel sees.
     */
    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object and what a later writeToParcel writes.
     */
    public List<TraceListBean> getTraceList() {
        return traceList;
    }

    /**
     * Keeps the caller's list reference without copying it; edits the caller makes afterwards show
     * up here too.
     */
    public void setTraceList(List<TraceListBean> traceList) {
        this.traceList = traceList;
    }

    /**
     * Leaves orderInfo and traceList null, so both getters return null until the setters or the
     * Parcel constructor fill them.
     */
    public ExpressDetail() {
    }

    /**
     * Returns 0, the value that reports no special contents such as file descriptors for this
     * object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name ahead of the data, which is why the
        // reading side passes a class loader. It forwards flags unchanged to
        // OrderInfoBean.writeToParcel, and a null orderInfo is written as a null marker instead.
        dest.writeParcelable(this.orderInfo, flags);
        // writeTypedList writes no class names, only a count followed by the elements, or -1 for a
        // null list. That is why the reader must name TraceListBean.CREATOR itself.
        dest.writeTypedList(this.traceList);
    }

    /**
     * Must read in the order writeToParcel wrote: the order bean first, then the trace list.
     * Swapping the two lines would make createTypedArrayList take part of the order bean's
     * encoding as its element count, and every later value would be misread.
     */
    protected ExpressDetail(Parcel in) {
        // The class loader lets readParcelable turn the stored class name into OrderInfoBean and
        // find its CREATOR; an app class may not be visible to the default loader. A null written
        // earlier comes back as null.
        this.orderInfo = in.readParcelable(OrderInfoBean.class.getClassLoader());
        // Builds a new ArrayList, rebuilding each element through TraceListBean.CREATOR. It
        // returns null when the stored count is -1, that is, when traceList was null at write
        // time.
        this.traceList = in.createTypedArrayList(TraceListBean.CREATOR);
    }

    /**
     * Android looks up a public static field named exactly CREATOR to rebuild a Parcelable, for
     * example inside readParcelable. Renaming it or making it non-static breaks unparceling of
     * ExpressDetail.
     */
    public static final Parcelable.Creator<ExpressDetail> CREATOR = new Parcelable.Creator<ExpressDetail>() {
        @Override
        public ExpressDetail createFromParcel(Parcel source) {
            return new ExpressDetail(source);
        }

        @Override
        public ExpressDetail[] newArray(int size) {
            // Returns an array of the requested length filled with nulls, as the
            // Parcelable.Creator contract expects for typed arrays.
            return new ExpressDetail[size];
        }
    };

    /**
     * One order record held as flat fields, mostly Strings, plus a few int, Double and boolean
     * fields that need different Parcel calls. Being a static nested class, it needs no
     * ExpressDetail instance and can declare its own static CREATOR.
     */
    public static class OrderInfoBean implements Parcelable {

        /**
         * Every String field starts null. Only the getters that say otherwise below turn a null
         * into "".
         */
        private String  postWay;
        private String  senderAddress;
        private String  orderId;
        private String  receiverTownCode;
        private String  receiverProv;
        private String  assignSiteName;
        private String  signDate;
        private String  receiverCity;
        private String  senderArea;
        private String  fetchEndDate;
        private String  receiverAreaCode;
        private String  senderTownCode;
        private String  senderName;
        private String  senderTown;
        private String  payType;
        private String  receiverPhone;
        private String  senderProvCode;
        private String  senderAreaCode;
        private String  goodsName;
        private String  customerMessage;
        private String  baiduLongitude;
        private String  receiverProvCode;
        /**
         * weight, toPayMent, pieces, goodsPayMent and otherFee are primitive ints, so an unset
         * value reads as 0, never null, and they are parceled with writeInt and readInt.
         */
        private int     weight;
        private String  recDate;
        private String  senderCity;
        private String  goodsType;
        private String  receiverAddress;
        private String  senderPhone;
        private String  orderDate;
        private String  tranFee;
        private String  status;
        /**
         * realPrice and estimatePrice are boxed Doubles, so they can hold null. writeValue and
         * readValue keep a null distinct from 0.0 across a parcel.
         */
        private Double  realPrice;
        private String  fetchStartDate;
        private int     toPayMent;
        private String  cancelDate;
        private String  createIp;
        private String  gaodeLatitude;
        private String  senderCityCode;
        private String  openId;
        private String  receiverCityCode;
        private String  remark;
        private String  senderProv;
        private int     pieces;
        private String  assignSiteId;
        private String  isAuth;
        private int     goodsPayMent;
        private String  jiBao;
        private String  monthCustomer;
        private String  cancelReason;
        private String  receiverTown;
        private String  gaodeLongitude;
        private String  orderSource;
        private String  baiduLatitude;
        private String  assignMan;
        private String  assignSiteCode;
        private String  printCode;
        private String  receiverName;
        private int     otherFee;
        private String  receiverMobile;
        private String  senderMobile;
        private String  billCode;
        private String  receiverArea;
        /**
         * Defaults to false and is parceled as a single byte.
         */
        private boolean blSign;
        private String  assignManCode;
        private String  assignManPhone;
        private String  printMark;
        private Double  estimatePrice;
        private String  goodsTypeCode;
        private String  payMode;
        private String  isPayForGoods;
        private String  payForGoodsPrice;
        private String  customerCode;
        private String  isEvaluated;

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getGaodeLatitude() {
            return gaodeLatitude;
        }

        public void setGaodeLatitude(String gaodeLatitude) {
            this.gaodeLatitude = gaodeLatitude;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        /**
         * Leaves every String and Double field null, every int at 0 and blSign false.
         */
        public OrderInfoBean() {
        }

        public String getPostWay() {
            return postWay;
        }

        public void setPostWay(String postWay) {
            this.postWay = postWay;
        }

        public String getSenderAddress() {
            return senderAddress;
        }

        public void setSenderAddress(String senderAddress) {
            this.senderAddress = senderAddress;
        }

        /**
         * Substitutes "" for a null orderId so callers can compare or concatenate without a null
         * check. The field itself stays null, and writeToParcel still writes null; for example,
         * after setOrderId(null) this returns "" while the parcel carries a null string.
         */
        public String getOrderId() {
            return orderId == null ? "" : orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getReceiverTownCode() {
            return receiverTownCode;
        }

        public void setReceiverTownCode(String receiverTownCode) {
            this.receiverTownCode = receiverTownCode;
        }

        public String getReceiverProv() {
            return receiverProv;
        }

        public void setReceiverProv(String receiverProv) {
            this.receiverProv = receiverProv;
        }

        public String getAssignSiteName() {
            return assignSiteName;
        }

        public void setAssignSiteName(String assignSiteName) {
            this.assignSiteName = assignSiteName;
        }

        public String getSignDate() {
            return signDate;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        /**
         * Same null-to-"" substitution as getOrderId; neighbouring getters such as getReceiverProv
         * still return null.
         */
        public String getReceiverCity() {
            return receiverCity == null ? "" : receiverCity;
        }

        public void setReceiverCity(String receiverCity) {
            this.receiverCity = receiverCity;
        }

        public String getSenderArea() {
            return senderArea;
        }

        public void setSenderArea(String senderArea) {
            this.senderArea = senderArea;
        }

        public String getFetchEndDate() {
            return fetchEndDate;
        }

        public void setFetchEndDate(String fetchEndDate) {
            this.fetchEndDate = fetchEndDate;
        }

        public String getReceiverAreaCode() {
            return receiverAreaCode;
        }

        public void setReceiverAreaCode(String receiverAreaCode) {
            this.receiverAreaCode = receiverAreaCode;
        }

        public String getSenderTownCode() {
            return senderTownCode;
        }

        public void setSenderTownCode(String senderTownCode) {
            this.senderTownCode = senderTownCode;
        }

        /**
         * Returns "" when senderName is null, leaving the stored field untouched.
         */
        public String getSenderName() {
            return senderName == null ? "" : senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getSenderTown() {
            return senderTown;
        }

        public void setSenderTown(String senderTown) {
            this.senderTown = senderTown;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public String getSenderProvCode() {
            return senderProvCode;
        }

        public void setSenderProvCode(String senderProvCode) {
            this.senderProvCode = senderProvCode;
        }

        public String getSenderAreaCode() {
            return senderAreaCode;
        }

        public void setSenderAreaCode(String senderAreaCode) {
            this.senderAreaCode = senderAreaCode;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getCustomerMessage() {
            return customerMessage;
        }

        public void setCustomerMessage(String customerMessage) {
            this.customerMessage = customerMessage;
        }

        public String getBaiduLongitude() {
            return baiduLongitude;
        }

        public void setBaiduLongitude(String baiduLongitude) {
            this.baiduLongitude = baiduLongitude;
        }

        public String getReceiverProvCode() {
            return receiverProvCode;
        }

        public void setReceiverProvCode(String receiverProvCode) {
            this.receiverProvCode = receiverProvCode;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getRecDate() {
            return recDate;
        }

        public void setRecDate(String recDate) {
            this.recDate = recDate;
        }

        /**
         * Returns "" for a null senderCity; getSenderProv and getSenderArea do not substitute and
         * can return null.
         */
        public String getSenderCity() {
            return senderCity == null ? "" : senderCity;
        }

        public void setSenderCity(String senderCity) {
            this.senderCity = senderCity;
        }

        /**
         * Returns "" for a null receiverAddress, so building a display string from it never yields
         * the text "null".
         */
        public String getReceiverAddress() {
            return receiverAddress == null ? "" : receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public String getSenderPhone() {
            return senderPhone;
        }

        public void setSenderPhone(String senderPhone) {
            this.senderPhone = senderPhone;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getTranFee() {
            return tranFee;
        }

        public void setTranFee(String tranFee) {
            this.tranFee = tranFee;
        }

        /**
         * Returns "" when status is null, so a call like getStatus().equals(value) cannot throw a
         * NullPointerException. The stored value stays unchanged.
         */
        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Can return null; assigning the result to a primitive double unboxes it and throws a
         * NullPointerException in that case.
         */
        public Double getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(Double realPrice) {
            this.realPrice = realPrice;
        }

        public String getFetchStartDate() {
            return fetchStartDate;
        }

        public void setFetchStartDate(String fetchStartDate) {
            this.fetchStartDate = fetchStartDate;
        }

        public int getToPayMent() {
            return toPayMent;
        }

        public void setToPayMent(int toPayMent) {
            this.toPayMent = toPayMent;
        }

        public String getCancelDate() {
            return cancelDate;
        }

        public void setCancelDate(String cancelDate) {
            this.cancelDate = cancelDate;
        }

        public String getCreateIp() {
            return createIp;
        }

        public void setCreateIp(String createIp) {
            this.createIp = createIp;
        }

        public String getSenderCityCode() {
            return senderCityCode;
        }

        public void setSenderCityCode(String senderCityCode) {
            this.senderCityCode = senderCityCode;
        }

        public String getReceiverCityCode() {
            return receiverCityCode;
        }

        public void setReceiverCityCode(String receiverCityCode) {
            this.receiverCityCode = receiverCityCode;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSenderProv() {
            return senderProv;
        }

        public void setSenderProv(String senderProv) {
            this.senderProv = senderProv;
        }

        public int getPieces() {
            return pieces;
        }

        public void setPieces(int pieces) {
            this.pieces = pieces;
        }

        public String getAssignSiteId() {
            return assignSiteId;
        }

        public void setAssignSiteId(String assignSiteId) {
            this.assignSiteId = assignSiteId;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(String isAuth) {
            this.isAuth = isAuth;
        }

        public int getGoodsPayMent() {
            return goodsPayMent;
        }

        public void setGoodsPayMent(int goodsPayMent) {
            this.goodsPayMent = goodsPayMent;
        }

        public String getJiBao() {
            return jiBao;
        }

        public void setJiBao(String jiBao) {
            this.jiBao = jiBao;
        }

        public String getMonthCustomer() {
            return monthCustomer;
        }

        public void setMonthCustomer(String monthCustomer) {
            this.monthCustomer = monthCustomer;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public void setCancelReason(String cancelReason) {
            this.cancelReason = cancelReason;
        }

        public String getReceiverTown() {
            return receiverTown;
        }

        public void setReceiverTown(String receiverTown) {
            this.receiverTown = receiverTown;
        }

        public String getGaodeLongitude() {
            return gaodeLongitude;
        }

        public void setGaodeLongitude(String gaodeLongitude) {
            this.gaodeLongitude = gaodeLongitude;
        }

        public String getOrderSource() {
            return orderSource;
        }

        public void setOrderSource(String orderSource) {
            this.orderSource = orderSource;
        }

        public String getBaiduLatitude() {
            return baiduLatitude;
        }

        public void setBaiduLatitude(String baiduLatitude) {
            this.baiduLatitude = baiduLatitude;
        }

        public String getAssignMan() {
            return assignMan;
        }

        public void setAssignMan(String assignMan) {
            this.assignMan = assignMan;
        }

        public String getAssignSiteCode() {
            return assignSiteCode;
        }

        public void setAssignSiteCode(String assignSiteCode) {
            this.assignSiteCode = assignSiteCode;
        }

        public String getPrintCode() {
            return printCode;
        }

        public void setPrintCode(String printCode) {
            this.printCode = printCode;
        }

        /**
         * Returns "" for a null receiverName, the same rule as getSenderName.
         */
        public String getReceiverName() {
            return receiverName == null ? "" : receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public int getOtherFee() {
            return otherFee;
        }

        public void setOtherFee(int otherFee) {
            this.otherFee = otherFee;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.receiverMobile = receiverMobile;
        }

        public String getSenderMobile() {
            return senderMobile;
        }

        public void setSenderMobile(String senderMobile) {
            this.senderMobile = senderMobile;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public String getReceiverArea() {
            return receiverArea;
        }

        public void setReceiverArea(String receiverArea) {
            this.receiverArea = receiverArea;
        }

        /**
         * Returns the value restored from the byte written in writeToParcel, or false when it was
         * never set.
         */
        public boolean isBlSign() {
            return blSign;
        }

        public void setBlSign(boolean blSign) {
            this.blSign = blSign;
        }

        public String getAssignManCode() {
            return assignManCode;
        }

        public void setAssignManCode(String assignManCode) {
            this.assignManCode = assignManCode;
        }

        public String getAssignManPhone() {
            return assignManPhone;
        }

        public void setAssignManPhone(String assignManPhone) {
            this.assignManPhone = assignManPhone;
        }

        public String getPrintMark() {
            return printMark;
        }

        public void setPrintMark(String printMark) {
            this.printMark = printMark;
        }

        /**
         * Can be null in the same way as getRealPrice, because both are written with writeValue.
         */
        public Double getEstimatePrice() {
            return estimatePrice;
        }

        public void setEstimatePrice(Double estimatePrice) {
            this.estimatePrice = estimatePrice;
        }

        public String getGoodsTypeCode() {
            return goodsTypeCode;
        }

        public void setGoodsTypeCode(String goodsTypeCode) {
            this.goodsTypeCode = goodsTypeCode;
        }

        public String getPayMode() {
            return payMode;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public String getIsPayForGoods() {
            return isPayForGoods;
        }

        public void setIsPayForGoods(String isPayForGoods) {
            this.isPayForGoods = isPayForGoods;
        }

        public String getPayForGoodsPrice() {
            return payForGoodsPrice;
        }

        public void setPayForGoodsPrice(String payForGoodsPrice) {
            this.payForGoodsPrice = payForGoodsPrice;
        }

        public String getIsEvaluated() {
            return isEvaluated;
        }

        public void setIsEvaluated(String isEvaluated) {
            this.isEvaluated = isEvaluated;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }

        /**
         * Returns 0; no file descriptors are reported for this bean.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field positionally, with no names or tags for the String and int values.
         * The Parcel constructor must read the same sequence with the matching call types, so a
         * new field has to go in at the same position in both. A skipped or swapped call shifts
         * every later read; for example, readString applied where writeInt wrote weight would
         * misinterpret the following bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.postWay);
            dest.writeString(this.senderAddress);
            dest.writeString(this.orderId);
            dest.writeString(this.receiverTownCode);
            dest.writeString(this.receiverProv);
            dest.writeString(this.assignSiteName);
            dest.writeString(this.signDate);
            dest.writeString(this.receiverCity);
            dest.writeString(this.senderArea);
            dest.writeString(this.fetchEndDate);
            dest.writeString(this.receiverAreaCode);
            dest.writeString(this.senderTownCode);
            dest.writeString(this.senderName);
            dest.writeString(this.senderTown);
            dest.writeString(this.payType);
            dest.writeString(this.receiverPhone);
            dest.writeString(this.senderProvCode);
            dest.writeString(this.senderAreaCode);
            dest.writeString(this.goodsName);
            dest.writeString(this.customerMessage);
            dest.writeString(this.baiduLongitude);
            dest.writeString(this.receiverProvCode);
            // An int, so it is written with writeInt; reading it with readString would throw the
            // rest of the sequence out of step.
            dest.writeInt(this.weight);
            dest.writeString(this.recDate);
            dest.writeString(this.senderCity);
            dest.writeString(this.goodsType);
            dest.writeString(this.receiverAddress);
            dest.writeString(this.senderPhone);
            dest.writeString(this.orderDate);
            dest.writeString(this.tranFee);
            dest.writeString(this.status);
            // writeValue writes a type tag before the number, so a null realPrice is written as a
            // null tag. Unboxing a null for writeDouble would throw instead.
            dest.writeValue(this.realPrice);
            dest.writeString(this.fetchStartDate);
            dest.writeInt(this.toPayMent);
            dest.writeString(this.cancelDate);
            dest.writeString(this.createIp);
            dest.writeString(this.gaodeLatitude);
            dest.writeString(this.senderCityCode);
            dest.writeString(this.openId);
            dest.writeString(this.receiverCityCode);
            dest.writeString(this.remark);
            dest.writeString(this.senderProv);
            dest.writeInt(this.pieces);
            dest.writeString(this.assignSiteId);
            dest.writeString(this.isAuth);
            dest.writeInt(this.goodsPayMent);
            dest.writeString(this.jiBao);
            dest.writeString(this.monthCustomer);
            dest.writeString(this.cancelReason);
            dest.writeString(this.receiverTown);
            dest.writeString(this.gaodeLongitude);
            dest.writeString(this.orderSource);
            dest.writeString(this.baiduLatitude);
            dest.writeString(this.assignMan);
            dest.writeString(this.assignSiteCode);
            dest.writeString(this.printCode);
            dest.writeString(this.receiverName);
            dest.writeInt(this.otherFee);
            dest.writeString(this.receiverMobile);
            dest.writeString(this.senderMobile);
            dest.writeString(this.billCode);
            dest.writeString(this.receiverArea);
            // Encodes blSign as one byte, 1 for true and 0 for false; the constructor decodes it
            // with readByte.
            dest.writeByte(this.blSign ? (byte) 1 : (byte) 0);
            dest.writeString(this.assignManCode);
            dest.writeString(this.assignManPhone);
            dest.writeString(this.printMark);
            // Same null-tolerant encoding as realPrice.
            dest.writeValue(this.estimatePrice);
            dest.writeString(this.goodsTypeCode);
            dest.writeString(this.payMode);
            dest.writeString(this.isPayForGoods);
            dest.writeString(this.payForGoodsPrice);
            dest.writeString(this.customerCode);
            dest.writeString(this.isEvaluated);
        }

        /**
         * Reads the values back in exactly writeToParcel's sequence and with the same call types.
         * Within the shown code it is reached only through CREATOR; being protected, it is open to
         * this package and to subclasses.
         */
        protected OrderInfoBean(Parcel in) {
            this.postWay = in.readString();
            this.senderAddress = in.readString();
            this.orderId = in.readString();
            this.receiverTownCode = in.readString();
            this.receiverProv = in.readString();
            this.assignSiteName = in.readString();
            this.signDate = in.readString();
            this.receiverCity = in.readString();
            this.senderArea = in.readString();
            this.fetchEndDate = in.readString();
            this.receiverAreaCode = in.readString();
            this.senderTownCode = in.readString();
            this.senderName = in.readString();
            this.senderTown = in.readString();
            this.payType = in.readString();
            this.receiverPhone = in.readString();
            this.senderProvCode = in.readString();
            this.senderAreaCode = in.readString();
            this.goodsName = in.readString();
            this.customerMessage = in.readString();
            this.baiduLongitude = in.readString();
            this.receiverProvCode = in.readString();
            this.weight = in.readInt();
            this.recDate = in.readString();
            this.senderCity = in.readString();
            this.goodsType = in.readString();
            this.receiverAddress = in.readString();
            this.senderPhone = in.readString();
            this.orderDate = in.readString();
            this.tranFee = in.readString();
            this.status = in.readString();
            // readValue returns Object, so the cast is needed. It holds because writeValue wrote
            // either a Double or a null tag, and casting null yields null. The class loader
            // argument is required by the method signature.
            this.realPrice = (Double) in.readValue(Double.class.getClassLoader());
            this.fetchStartDate = in.readString();
            this.toPayMent = in.readInt();
            this.cancelDate = in.readString();
            this.createIp = in.readString();
            this.gaodeLatitude = in.readString();
            this.senderCityCode = in.readString();
            this.openId = in.readString();
            this.receiverCityCode = in.readString();
            this.remark = in.readString();
            this.senderProv = in.readString();
            this.pieces = in.readInt();
            this.assignSiteId = in.readString();
            this.isAuth = in.readString();
            this.goodsPayMent = in.readInt();
            this.jiBao = in.readString();
            this.monthCustomer = in.readString();
            this.cancelReason = in.readString();
            this.receiverTown = in.readString();
            this.gaodeLongitude = in.readString();
            this.orderSource = in.readString();
            this.baiduLatitude = in.readString();
            this.assignMan = in.readString();
            this.assignSiteCode = in.readString();
            this.printCode = in.readString();
            this.receiverName = in.readString();
            this.otherFee = in.readInt();
            this.receiverMobile = in.readString();
            this.senderMobile = in.readString();
            this.billCode = in.readString();
            this.receiverArea = in.readString();
            // Any nonzero byte counts as true, which matches the 1 written for true.
            this.blSign = in.readByte() != 0;
            this.assignManCode = in.readString();
            this.assignManPhone = in.readString();
            this.printMark = in.readString();
            // Mirrors the writeValue of estimatePrice, so null survives the round trip.
            this.estimatePrice = (Double) in.readValue(Double.class.getClassLoader());
            this.goodsTypeCode = in.readString();
            this.payMode = in.readString();
            this.isPayForGoods = in.readString();
            this.payForGoodsPrice = in.readString();
            this.customerCode = in.readString();
            this.isEvaluated = in.readString();
        }

        /**
         * ExpressDetail's reader finds this field through readParcelable's class-name lookup, so
         * it must stay public, static and named CREATOR.
         */
        public static final Creator<OrderInfoBean> CREATOR = new Creator<OrderInfoBean>() {
            @Override
            public OrderInfoBean createFromParcel(Parcel source) {
                return new OrderInfoBean(source);
            }

            @Override
            public OrderInfoBean[] newArray(int size) {
                // Returns an array of nulls of the requested size.
                return new OrderInfoBean[size];
            }
        };
    }

    /**
     * One trace entry. Unlike OrderInfoBean, its weight and pieces are Strings, and it carries one
     * TraceImageInfoBean plus a list of them.
     */
    public static class TraceListBean implements Parcelable {
        /**
         * Can be null; it is then written as -1 by writeTypedList and read back as null by
         * createTypedArrayList.
         */
        private List<TraceImageInfoBean> sitePicList;
        /**
         * Can be null; writeParcelable writes a null marker that readParcelable turns back into
         * null.
         */
        private TraceImageInfoBean       sitePic;

        /**
         * All String fields here start null; getUploadSiteName, getUploadSiteId, getId and getMemo
         * replace null with "", and getWeight replaces it with "0".
         */
        private String employeeMobile;
        private String pickerName;
        private String uploadSiteName;
        private String goodsCategory;
        private String dispatch;
        private String remark;
        private String uploadSiteId;
        private String scanDate;
        private String carSignCode;
        private String employeeId;
        private String packageNo;
        private String pdaSn;
        /**
         * Held as text, not as an int like OrderInfoBean's pieces, so it is parceled with
         * writeString.
         */
        private String pieces;
        private String preOrNext;
        private String uploadDate;
        private String pickerId;
        private String imageUrl;
        private String uploadSiteMobile;
        private String pickerMobile;
        /**
         * Held as text; getWeight reports "0" while it is null.
         */
        private String weight;
        private String scanType;
        private String banCi;
        private String id;
        private String sendSite;
        private String employeeName;
        private String memo;

        public List<TraceImageInfoBean> getSitePicList() {
            return sitePicList;
        }

        public void setSitePicList(List<TraceImageInfoBean> sitePicList) {
            this.sitePicList = sitePicList;
        }

        public TraceImageInfoBean getSitePic() {
            return sitePic;
        }

        public void setSitePic(TraceImageInfoBean sitePic) {
            this.sitePic = sitePic;
        }

        public String getEmployeeMobile() {
            return employeeMobile;
        }

        public void setEmployeeMobile(String employeeMobile) {
            this.employeeMobile = employeeMobile;
        }

        public String getPickerName() {
            return pickerName;
        }

        public void setPickerName(String pickerName) {
            this.pickerName = pickerName;
        }

        /**
         * Returns "" for a null uploadSiteName, leaving the field and its parceled value null.
         */
        public String getUploadSiteName() {
            return uploadSiteName == null ? "" : uploadSiteName;
        }

        public void setUploadSiteName(String uploadSiteName) {
            this.uploadSiteName = uploadSiteName;
        }

        public String getGoodsCategory() {
            return goodsCategory;
        }

        public void setGoodsCategory(String goodsCategory) {
            this.goodsCategory = goodsCategory;
        }

        public String getDispatch() {
            return dispatch;
        }

        public void setDispatch(String dispatch) {
            this.dispatch = dispatch;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns "" for a null uploadSiteId, so callers can compare it without a null check.
         */
        public String getUploadSiteId() {
            return uploadSiteId == null ? "" : uploadSiteId;
        }

        public void setUploadSiteId(String uploadSiteId) {
            this.uploadSiteId = uploadSiteId;
        }

        public String getScanDate() {
            return scanDate;
        }

        public void setScanDate(String scanDate) {
            this.scanDate = scanDate;
        }

        public String getCarSignCode() {
            return carSignCode;
        }

        public void setCarSignCode(String carSignCode) {
            this.carSignCode = carSignCode;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getPackageNo() {
            return packageNo;
        }

        public void setPackageNo(String packageNo) {
            this.packageNo = packageNo;
        }

        public String getPdaSn() {
            return pdaSn;
        }

        public void setPdaSn(String pdaSn) {
            this.pdaSn = pdaSn;
        }

        public String getPieces() {
            return pieces;
        }

        public void setPieces(String pieces) {
            this.pieces = pieces;
        }

        public String getPreOrNext() {
            return preOrNext;
        }

        public void setPreOrNext(String preOrNext) {
            this.preOrNext = preOrNext;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        public String getPickerId() {
            return pickerId;
        }

        public void setPickerId(String pickerId) {
            this.pickerId = pickerId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUploadSiteMobile() {
            return uploadSiteMobile;
        }

        public void setUploadSiteMobile(String uploadSiteMobile) {
            this.uploadSiteMobile = uploadSiteMobile;
        }

        public String getPickerMobile() {
            return pickerMobile;
        }

        public void setPickerMobile(String pickerMobile) {
            this.pickerMobile = pickerMobile;
        }

        /**
         * Returns "0" rather than "" for null, so a caller parsing it, for example
         * Double.parseDouble(getWeight()), gets 0.0 for an unset weight. Any non-null text,
         * numeric or not, is returned as is, and the null stays in the field and in the parcel.
         */
        public String getWeight() {
            return weight == null ? "0" : weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getScanType() {
            return scanType;
        }

        public void setScanType(String scanType) {
            this.scanType = scanType;
        }

        public String getBanCi() {
            return banCi;
        }

        public void setBanCi(String banCi) {
            this.banCi = banCi;
        }

        /**
         * Returns "" when id is null; the stored field is left null.
         */
        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSendSite() {
            return sendSite;
        }

        public void setSendSite(String sendSite) {
            this.sendSite = sendSite;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        /**
         * Returns "" when memo is null.
         */
        public String getMemo() {
            return memo == null ? "" : memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        /**
         * Leaves every field null, including sitePic and sitePicList.
         */
        public TraceListBean() {
        }

        /**
         * Returns 0; no file descriptors are reported for this bean.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The 26 String fields are written first, in this fixed order, then sitePic, then
         * sitePicList. Both readFromParcel and TraceListBean(Parcel) depend on the same sequence.
         * A change here has to be made in all three places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.employeeMobile);
            dest.writeString(this.pickerName);
            dest.writeString(this.uploadSiteName);
            dest.writeString(this.goodsCategory);
            dest.writeString(this.dispatch);
            dest.writeString(this.remark);
            dest.writeString(this.uploadSiteId);
            dest.writeString(this.scanDate);
            dest.writeString(this.carSignCode);
            dest.writeString(this.employeeId);
            dest.writeString(this.packageNo);
            dest.writeString(this.pdaSn);
            dest.writeString(this.pieces);
            dest.writeString(this.preOrNext);
            dest.writeString(this.uploadDate);
            dest.writeString(this.pickerId);
            dest.writeString(this.imageUrl);
            dest.writeString(this.uploadSiteMobile);
            dest.writeString(this.pickerMobile);
            dest.writeString(this.weight);
            dest.writeString(this.scanType);
            dest.writeString(this.banCi);
            dest.writeString(this.id);
            dest.writeString(this.sendSite);
            dest.writeString(this.employeeName);
            dest.writeString(this.memo);
            // Forwards flags to the image object's own writeToParcel and writes its class name
            // first, which is why both readers pass a class loader.
            dest.writeParcelable(this.sitePic, flags);
            // Writes a count and then each element, or -1 for a null list, so the readers must
            // supply TraceImageInfoBean.CREATOR.
            dest.writeTypedList(this.sitePicList);
        }

        /**
         * Refills an existing instance from a parcel that is positioned at the start of a written
         * TraceListBean. It overwrites every field, including both image fields, in the same order
         * as the Parcel constructor. Starting at any other position assigns later values to the
         * wrong fields.
         */
        public void readFromParcel(Parcel source) {
            this.employeeMobile = source.readString();
            this.pickerName = source.readString();
            this.uploadSiteName = source.readString();
            this.goodsCategory = source.readString();
            this.dispatch = source.readString();
            this.remark = source.readString();
            this.uploadSiteId = source.readString();
            this.scanDate = source.readString();
            this.carSignCode = source.readString();
            this.employeeId = source.readString();
            this.packageNo = source.readString();
            this.pdaSn = source.readString();
            this.pieces = source.readString();
            this.preOrNext = source.readString();
            this.uploadDate = source.readString();
            this.pickerId = source.readString();
            this.imageUrl = source.readString();
            this.uploadSiteMobile = source.readString();
            this.pickerMobile = source.readString();
            this.weight = source.readString();
            this.scanType = source.readString();
            this.banCi = source.readString();
            this.id = source.readString();
            this.sendSite = source.readString();
            this.employeeName = source.readString();
            this.memo = source.readString();
            // Resolves the stored class name through TraceImageInfoBean's class loader; a null
            // marker gives null.
            this.sitePic = source.readParcelable(TraceImageInfoBean.class.getClassLoader());
            // Gives a new ArrayList, or null when -1 was written for a null list.
            this.sitePicList = source.createTypedArrayList(TraceImageInfoBean.CREATOR);
        }

        /**
         * Reads the fields in the order writeToParcel wrote them: 26 Strings, then sitePic, then
         * sitePicList.
         */
        protected TraceListBean(Parcel in) {
            this.employeeMobile = in.readString();
            this.pickerName = in.readString();
            this.uploadSiteName = in.readString();
            this.goodsCategory = in.readString();
            this.dispatch = in.readString();
            this.remark = in.readString();
            this.uploadSiteId = in.readString();
            this.scanDate = in.readString();
            this.carSignCode = in.readString();
            this.employeeId = in.readString();
            this.packageNo = in.readString();
            this.pdaSn = in.readString();
            this.pieces = in.readString();
            this.preOrNext = in.readString();
            this.uploadDate = in.readString();
            this.pickerId = in.readString();
            this.imageUrl = in.readString();
            this.uploadSiteMobile = in.readString();
            this.pickerMobile = in.readString();
            this.weight = in.readString();
            this.scanType = in.readString();
            this.banCi = in.readString();
            this.id = in.readString();
            this.sendSite = in.readString();
            this.employeeName = in.readString();
            this.memo = in.readString();
            // Pairs with the writeParcelable of sitePic.
            this.sitePic = in.readParcelable(TraceImageInfoBean.class.getClassLoader());
            // Read last because writeToParcel wrote the list last. It returns null when the list
            // was null at write time, otherwise a new ArrayList.
            this.sitePicList = in.createTypedArrayList(TraceImageInfoBean.CREATOR);
        }

        /**
         * ExpressDetail's Parcel constructor hands this CREATOR to createTypedArrayList, so this
         * is how each entry of the trace list is rebuilt.
         */
        public static final Parcelable.Creator<TraceListBean> CREATOR = new Parcelable.Creator<TraceListBean>() {
            @Override
            public TraceListBean createFromParcel(Parcel source) {
                return new TraceListBean(source);
            }

            @Override
            public TraceListBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, as the Creator contract
                // expects.
                return new TraceListBean[size];
            }
        };
    }
}
