/*
 * Holds one freight pricing route record and carries it between Android components as a
 * Parcelable. The record has origin and destination regions by name and code, service options,
 * weight thresholds, unit prices, a status and several charge amounts kept as strings. Values come
 * in through the setters, or CREATOR rebuilds them from a Parcel through the protected
 * constructor. A Parcel stores no field names, so writeToParcel and that constructor must handle
 * the same fields, in the same order, with the same types. Numeric fields are primitives and read
 * as zero when never set; string fields read as null.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FreightLimitationRes implements Parcelable {

    /**
     * The origin region is kept at three levels, each as a display name plus a separate code;
     * nothing here keeps a name and its code in step.
     */
    private String originProvince;
    private String originCity;
    private String originDistrict;
    private String originProvinceCode;
    private String originCityCode;
    private String originDistrictCode;
    /**
     * The destination province and city are declared here, but the destination district pair is
     * declared further down and parcelled after the pricing fields, not beside the other
     * destination values.
     */
    private String destinationProvince;
    private String destinationProvinceCode;
    private String destinationCity;
    private String destinationCityCode;
    private String distributionType;//==配送类型
    private String valueAddedService; //==增值服务
    private String coverageArea; //==服务地域(县或者镇)
    /**
     * lineCapacity is an int while the weight fields below are doubles, so a threshold compared
     * against a weight is widened to double by the caller.
     */
    private int lineCapacity; //==线路阈值
    private double ykg; //==Y公斤(月度折扣模式，线路阈值以上的非标重量Y取值)
    private double continuedWeight; //==续重重量X(kg)
    /**
     * Stored as a primitive int, so its getter's boxed result is never null; an unset value reads
     * as 0.
     */
    private int ageing; //==时效类型
    private double initialUnitPrice; //==首价单价(元)
    private double continuedWeightPrice; //==续重单价(元)
    private int status; //==状态(1:正常2:锁定3:删除)
    private String destinationDistrictCode; //==集包目的地县区代码
    private String destinationDistrict; //==集包目的地县区名称
    /**
     * price is a double, unlike the charge amounts that follow, which are held as strings.
     */
    private double price; //==件面费(仅集包需要)
    /**
     * These charge amounts are strings, so any arithmetic on them needs parsing by the caller, and
     * each is null until set or read back as null from a Parcel.
     */
    private String couponOffers; //==优惠券优惠
    private String empPriceAdjustment; //==员工修改的价格
    private String finalPrice; //==最终收取的费用
    private String heavyVolume; //==收取的重抛
    private String parcelMoney; //==按照重量计费的价格
    private String recPrice; //==首重价格 +续重的汇总

    public String getRecPrice() {
        return recPrice;
    }

    public void setRecPrice(String recPrice) {
        this.recPrice = recPrice;
    }

    public String getParcelMoney() {
        return parcelMoney;
    }

    public void setParcelMoney(String parcelMoney) {
        this.parcelMoney = parcelMoney;
    }

    public String getHeavyVolume() {
        return heavyVolume;
    }

    public void setHeavyVolume(String heavyVolume) {
        this.heavyVolume = heavyVolume;
    }

    public String getCouponOffers() {
        return couponOffers;
    }

    public void setCouponOffers(String couponOffers) {
        this.couponOffers = couponOffers;
    }

    public String getEmpPriceAdjustment() {
        return empPriceAdjustment;
    }

    public void setEmpPriceAdjustment(String empPriceAdjustment) {
        this.empPriceAdjustment = empPriceAdjustment;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getOriginProvince() {
        return originProvince;
    }

    public void setOriginProvince(String originProvince) {
        this.originProvince = originProvince;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    public String getOriginDistrict() {
        return originDistrict;
    }

    public void setOriginDistrict(String originDistrict) {
        this.originDistrict = originDistrict;
    }

    public String getOriginProvinceCode() {
        return originProvinceCode;
    }

    public void setOriginProvinceCode(String originProvinceCode) {
        this.originProvinceCode = originProvinceCode;
    }

    public String getOriginCityCode() {
        return originCityCode;
    }

    public void setOriginCityCode(String originCityCode) {
        this.originCityCode = originCityCode;
    }

    public String getOriginDistrictCode() {
        return originDistrictCode;
    }

    public void setOriginDistrictCode(String originDistrictCode) {
        this.originDistrictCode = originDistrictCode;
    }

    public String getDestinationProvince() {
        return destinationProvince;
    }

    public void setDestinationProvince(String destinationProvince) {
        this.destinationProvince = destinationProvince;
    }

    public String getDestinationProvinceCode() {
        return destinationProvinceCode;
    }

    public void setDestinationProvinceCode(String destinationProvinceCode) {
        this.destinationProvinceCode = destinationProvinceCode;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public String getDestinationCityCode() {
        return destinationCityCode;
    }

    public void setDestinationCityCode(String destinationCityCode) {
        this.destinationCityCode = destinationCityCode;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public String getValueAddedService() {
        return valueAddedService;
    }

    public void setValueAddedService(String valueAddedService) {
        this.valueAddedService = valueAddedService;
    }

    public String getCoverageArea() {
        return coverageArea;
    }

    public void setCoverageArea(String coverageArea) {
        this.coverageArea = coverageArea;
    }

    public int getLineCapacity() {
        return lineCapacity;
    }

    public void setLineCapacity(int lineCapacity) {
        this.lineCapacity = lineCapacity;
    }

    public double getYkg() {
        return ykg;
    }

    public void setYkg(double ykg) {
        this.ykg = ykg;
    }

    public double getContinuedWeight() {
        return continuedWeight;
    }

    public void setContinuedWeight(double continuedWeight) {
        this.continuedWeight = continuedWeight;
    }

    /**
     * Boxes the int field into an Integer, so callers get a non-null object; comparing two results
     * with == compares references, not values, outside the small cached range.
     */
    public Integer getAgeing() {
        return ageing;
    }

    public double getInitialUnitPrice() {
        return initialUnitPrice;
    }

    public void setInitialUnitPrice(double initialUnitPrice) {
        this.initialUnitPrice = initialUnitPrice;
    }

    public double getContinuedWeightPrice() {
        return continuedWeightPrice;
    }

    public void setContinuedWeightPrice(double continuedWeightPrice) {
        this.continuedWeightPrice = continuedWeightPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDestinationDistrictCode() {
        return destinationDistrictCode;
    }

    public void setDestinationDistrictCode(String destinationDistrictCode) {
        this.destinationDistrictCode = destinationDistrictCode;
    }

    public String getDestinationDistrict() {
        return destinationDistrict;
    }

    public void setDestinationDistrict(String destinationDistrict) {
        this.destinationDistrict = destinationDistrict;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Leaves every string null and every number 0; used when the object is filled through setters
     * instead of from a Parcel.
     */
    public FreightLimitationRes() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because the written fields are plain strings and numbers, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the Parcel layout. If a field is inserted here but not at the
        // same position in the Parcel constructor, every later read shifts, for example a double
        // read where a string was written.
        dest.writeString(this.originProvince);
        dest.writeString(this.originCity);
        dest.writeString(this.originDistrict);
        dest.writeString(this.originProvinceCode);
        dest.writeString(this.originCityCode);
        dest.writeString(this.originDistrictCode);
        dest.writeString(this.destinationProvince);
        dest.writeString(this.destinationProvinceCode);
        dest.writeString(this.destinationCity);
        dest.writeString(this.destinationCityCode);
        dest.writeString(this.distributionType);
        dest.writeString(this.valueAddedService);
        dest.writeString(this.coverageArea);
        // Ints and doubles must be read back with readInt and readDouble at the same positions; a
        // mismatched reader reinterprets the raw bytes instead of failing.
        dest.writeInt(this.lineCapacity);
        dest.writeDouble(this.ykg);
        dest.writeDouble(this.continuedWeight);
        dest.writeInt(this.ageing);
        dest.writeDouble(this.initialUnitPrice);
        dest.writeDouble(this.continuedWeightPrice);
        dest.writeInt(this.status);
        dest.writeString(this.destinationDistrictCode);
        dest.writeString(this.destinationDistrict);
        dest.writeDouble(this.price);
        // The six charge strings come last, after price; keep them in this relative order to match
        // the Parcel constructor.
        dest.writeString(couponOffers);
        dest.writeString(empPriceAdjustment);
        dest.writeString(finalPrice);
        dest.writeString(heavyVolume);
        dest.writeString(parcelMoney);
        dest.writeString(recPrice);
    }

    /**
     * Rebuilds an object field by field in exactly the order writeToParcel wrote them; a string
     * written as null is read back as null, so unset strings survive the round trip.
     */
    protected FreightLimitationRes(Parcel in) {
        this.originProvince = in.readString();
        this.originCity = in.readString();
        this.originDistrict = in.readString();
        this.originProvinceCode = in.readString();
        this.originCityCode = in.readString();
        this.originDistrictCode = in.readString();
        this.destinationProvince = in.readString();
        this.destinationProvinceCode = in.readString();
        this.destinationCity = in.readString();
        this.destinationCityCode = in.readString();
        this.distributionType = in.readString();
        this.valueAddedService = in.readString();
        this.coverageArea = in.readString();
        this.lineCapacity = in.readInt();
        this.ykg = in.readDouble();
        this.continuedWeight = in.readDouble();
        this.ageing = in.readInt();
        this.initialUnitPrice = in.readDouble();
        this.continuedWeightPrice = in.readDouble();
        this.status = in.readInt();
        this.destinationDistrictCode = in.readString();
        this.destinationDistrict = in.readString();
        this.price = in.readDouble();
        this.couponOffers = in.readString();
        this.empPriceAdjustment = in.readString();
        this.finalPrice = in.readString();
        this.heavyVolume = in.readString();
        this.parcelMoney = in.readString();
        this.recPrice = in.readString();
    }

    /**
     * The Android framework finds this public static field by name when it unparcels the type, so
     * its name and modifiers must stay as they are.
     */
    public static final Creator<FreightLimitationRes> CREATOR = new Creator<FreightLimitationRes>() {
        @Override
        public FreightLimitationRes createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which does all the reading.
            return new FreightLimitationRes(source);
        }

        @Override
        public FreightLimitationRes[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it
            // when unparcelling arrays of this type.
            return new FreightLimitationRes[size];
        }
    };
}
