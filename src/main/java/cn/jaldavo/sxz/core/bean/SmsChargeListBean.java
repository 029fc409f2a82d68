/*
 * An SMS top-up option. num, realPrice, fakePrice, singlePrice and id are read-only strings.
 * select is the one mutable field; it starts false and can be toggled to mark the chosen option.
 */
package cn.jaldavo.sxz.core.bean;

public class SmsChargeListBean {

    private boolean select;
    private String num;
    private String realPrice;
    private String fakePrice;
    private String singlePrice;
    private String id;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getNum() {
        return num;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getFakePrice() {
        return fakePrice;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    public String getId() {
        return id;
    }
}
