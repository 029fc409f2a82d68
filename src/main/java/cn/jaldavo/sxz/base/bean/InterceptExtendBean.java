/*
 * Mutable holder of extra intercept options in public fields. Only allCheck is set by the
 * constructor; the other fields start as null or false.
 */
package cn.jaldavo.sxz.base.bean;

import java.util.List;

public class InterceptExtendBean {
    public String recieverSignoff; //收货方式
    public String dispatcherCode;
    public String dispatchModel;
    public boolean oneClickSign;
    public String location;
    public boolean allCheck;//货物列表是否可以全部勾选
    public String thirdSortationCode;
    public List<String> areaThirdSortationCodeList;

    public InterceptExtendBean(boolean allCheck) {
        this.allCheck = allCheck;
    }
}
