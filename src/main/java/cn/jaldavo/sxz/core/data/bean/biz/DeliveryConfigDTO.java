/*
 * Holds the maximum delivery count as a String, so any caller must parse it into a number and deal
 * with null or non-numeric text.
 */
package cn.jaldavo.sxz.core.data.bean.biz;

import java.io.Serializable;

/**
 * 最大投递次数
 */
public class DeliveryConfigDTO implements Serializable {

    private static final long serialVersionUID = 7534291145104422800L;

    private String deliveryCountMax;

    public String getDeliveryCountMax() {
        return deliveryCountMax;
    }

    public void setDeliveryCountMax(String deliveryCountMax) {
        this.deliveryCountMax = deliveryCountMax;
    }
}
