/*
 * Holds the profile, credentials and company details of a logged-in account as a plain bean, and
 * flattens it into an Android Parcel so it can be passed between components. The protected Parcel
 * constructor reads the fields in exactly the order and primitive kind that writeToParcel writes
 * them, and CREATOR is the hook Android calls to rebuild an instance from that stream. Getters and
 * setters only store and return values, with no checks, copies or defaults beyond Java's null, 0
 * and false. Any new field has to be added to both parcel methods in the same position.
 */
package cn.jaldavo.db.table;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录用户表（登录接口返回的用户信息，id 为主键）
 */
public class User implements Parcelable {

    private String id;
    private String code;  // 工号
    private String accountId;
    private String token;
    private String jwt;
    private String password;
    private String identification;  // 同一账号组标识
    /**
     * Parceled with writeInt, so any int value survives a round trip; nothing in this class keeps
     * it to 0 or 1.
     */
    private int isCurrent;  // 1 当前登录用户
    /**
     * Carried through writeLong/readLong, so values beyond int range are kept whole; the time unit
     * is not fixed by this class.
     */
    private long expireAt;
    private String realName;
    private String nickname;
    private String avatar;
    private String gender;
    private String idcard;
    private String mobile;
    private String mobileValiated;
    private String realNameStatus;
    private String duty;
    private String isAir;
    private String city;
    private String cityId;
    private String provinceId;
    private String districtId;
    private String companyId;
    private String companyCode;
    private String companyName;
    private String companyCategoryCode;
    /**
     * An int rather than a String like most fields, so it takes its own readInt/writeInt slot in
     * the parcel.
     */
    private int employeeType;
    private String scanRole;
    private String deviceStatus;
    /**
     * Parcel gets no boolean slot here: it is written as a single byte, 1 for true and 0 for
     * false.
     */
    private boolean openPush;
    private String versionNo;

    /**
     * Leaves every String null, both ints and expireAt at 0 and openPush false until setters fill
     * them in.
     */
    public User() {
    }

    /**
     * Takes all 32 fields in declaration order, which is also the parcel order. Most neighbouring
     * parameters are Strings, so swapping two of them, such as token and jwt, still compiles and
     * silently stores values in the wrong fields.
     */
    public User(String id, String code, String accountId, String token, String jwt, String password, String identification, int isCurrent, long expireAt, String realName, String nickname, String avatar, String gender, String idcard, String mobile, String mobileValiated, String realNameStatus, String duty, String isAir, String city, String cityId, String provinceId, String districtId, String companyId, String companyCode, String companyName, String companyCategoryCode, int employeeType, String scanRole, String deviceStatus, boolean openPush, String versionNo) {
        this.id = id;
        this.code = code;
        this.accountId = accountId;
        this.token = token;
        this.jwt = jwt;
        this.password = password;
        this.identification = identification;
        this.isCurrent = isCurrent;
        this.expireAt = expireAt;
        this.realName = realName;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.idcard = idcard;
        this.mobile = mobile;
        this.mobileValiated = mobileValiated;
        this.realNameStatus = realNameStatus;
        this.duty = duty;
        this.isAir = isAir;
        this.city = city;
        this.cityId = cityId;
        this.provinceId = provinceId;
        this.districtId = districtId;
        this.companyId = companyId;
        this.companyCode = companyCode;
        this.companyName = companyName;
        this.companyCategoryCode = companyCategoryCode;
        this.employeeType = employeeType;
        this.scanRole = scanRole;
        this.deviceStatus = deviceStatus;
        this.openPush = openPush;
        this.versionNo = versionNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    /**
     * Returns the raw int as stored; callers compare it to 1 themselves to decide whether this row
     * is the current user.
     */
    public int getIsCurrent() {
        return isCurrent;
    }

    /**
     * Accepts any int without checking it, so marking one user current does not clear the flag on
     * any other User object.
     */
    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileValiated() {
        return mobileValiated;
    }

    public void setMobileValiated(String mobileValiated) {
        this.mobileValiated = mobileValiated;
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getIsAir() {
        return isAir;
    }

    public void setIsAir(String isAir) {
        this.isAir = isAir;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyCategoryCode() {
        return companyCategoryCode;
    }

    public void setCompanyCategoryCode(String companyCategoryCode) {
        this.companyCategoryCode = companyCategoryCode;
    }

    public int getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(int employeeType) {
        this.employeeType = employeeType;
    }

    public String getScanRole() {
        return scanRole;
    }

    public void setScanRole(String scanRole) {
        this.scanRole = scanRole;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Boolean getter uses the is prefix, unlike getIsCurrent, which returns an int.
     */
    public boolean isOpenPush() {
        return openPush;
    }

    public void setOpenPush(boolean openPush) {
        this.openPush = openPush;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    /**
     * Reached only through CREATOR. Each read must match writeToParcel slot for slot: reading an
     * int where a String was written would shift every later field.
     */
    protected User(Parcel in) {
        id = in.readString();
        code = in.readString();
        accountId = in.readString();
        token = in.readString();
        jwt = in.readString();
        password = in.readString();
        identification = in.readString();
        // isCurrent is the first non-String slot, read as an int right after identification.
        isCurrent = in.readInt();
        // expireAt takes a long slot; reading it as an int would misalign every field after it.
        expireAt = in.readLong();
        realName = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        gender = in.readString();
        idcard = in.readString();
        mobile = in.readString();
        mobileValiated = in.readString();
        realNameStatus = in.readString();
        duty = in.readString();
        isAir = in.readString();
        city = in.readString();
        cityId = in.readString();
        provinceId = in.readString();
        districtId = in.readString();
        companyId = in.readString();
        companyCode = in.readString();
        companyName = in.readString();
        companyCategoryCode = in.readString();
        // employeeType sits between companyCategoryCode and scanRole, in the same position as in
        // writeToParcel.
        employeeType = in.readInt();
        scanRole = in.readString();
        deviceStatus = in.readString();
        // Any nonzero byte reads back as true; writeToParcel only ever produces 0 or 1.
        openPush = in.readByte() != 0;
        versionNo = in.readString();
    }

    /**
     * Writes all 32 fields in declaration order; flags is ignored, so the output is the same for
     * every caller.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(accountId);
        dest.writeString(token);
        dest.writeString(jwt);
        dest.writeString(password);
        dest.writeString(identification);
        dest.writeInt(isCurrent);
        dest.writeLong(expireAt);
        dest.writeString(realName);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeString(idcard);
        dest.writeString(mobile);
        dest.writeString(mobileValiated);
        dest.writeString(realNameStatus);
        dest.writeString(duty);
        dest.writeString(isAir);
        dest.writeString(city);
        dest.writeString(cityId);
        dest.writeString(provinceId);
        dest.writeString(districtId);
        dest.writeString(companyId);
        dest.writeString(companyCode);
        dest.writeString(companyName);
        dest.writeString(companyCategoryCode);
        dest.writeInt(employeeType);
        dest.writeString(scanRole);
        dest.writeString(deviceStatus);
        // true becomes byte 1 and false becomes byte 0, the two values the reader checks against
        // zero.
        dest.writeByte((byte) (openPush ? 1 : 0));
        dest.writeString(versionNo);
    }

    /**
     * 0 says the parcel carries no file descriptors, which holds because only strings and
     * primitives are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this through a public static final field that must be named CREATOR.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; the framework fills the
            // slots itself.
            return new User[size];
        }
    };
}
