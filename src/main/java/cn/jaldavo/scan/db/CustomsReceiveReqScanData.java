/*
 * Extends ReqScanData with public organization name, user name, city, mobile and facility type
 * fields.
 */
package cn.jaldavo.scan.db;

/**
 * 海关接件上传请求：在组件扫描 header 之外带上网点名、城市、手机号和网点归属（站点:1,中心:2）。
 */
public class CustomsReceiveReqScanData extends ReqScanData {

    public String orgName;

    public String userName;

    public String city;

    public String mobile;

    public String facilityType;

    public CustomsReceiveReqScanData() {
    }
}
