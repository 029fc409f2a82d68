/*
 * One contact entry: area, name and phoneNum strings plus an int jobNum, with unchecked accessors
 * and a toString that quotes the strings but not jobNum.
 */
package com.velmetia.scanservice.bean.alltel;

public class TelsBean {

    private String area;
    /**
     * jobNum is an int, so an unset value reads as 0 and a value beyond the int range cannot be
     * held.
     */
    private int jobNum;
    private String name;
    private String phoneNum;

    public String getArea() {
        return area;
    }

    public int getJobNum() {
        return jobNum;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setJobNum(int jobNum) {
        this.jobNum = jobNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        return "TelsBean{" +
                "area='" + area + '\'' +
                ", jobNum=" + jobNum +
                ", name='" + name + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                '}';
    }
}
