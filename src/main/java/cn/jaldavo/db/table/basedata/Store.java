package cn.jaldavo.db.table.basedata;

/**
 * 门店表
 */
public class Store {

    private String id;
    private String storeCode;
    private String storeName;
    private String address;
    private String phone;
    private String tel;
    private String status;
    private String versionNo;

    public Store() {
    }

    public Store(String id, String storeCode, String storeName, String address, String phone, String tel, String status, String versionNo) {
        this.id = id;
        this.storeCode = storeCode;
        this.storeName = storeName;
        this.address = address;
        this.phone = phone;
        this.tel = tel;
        this.status = status;
        this.versionNo = versionNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
