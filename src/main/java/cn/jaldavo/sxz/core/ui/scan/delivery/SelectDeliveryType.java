/*
 * Fixed table of four delivery modes. Each mode holds a group label, a name, a description and a
 * numeric type code, and a lookup copies a matching mode into a DeliveryTypeBean.
 */
package cn.jaldavo.sxz.core.ui.scan.delivery;

import cn.jaldavo.sxz.core.bean.DeliveryTypeBean;

public enum SelectDeliveryType {
    /**
     * 普通派送
     */
    OWN_DELIVERY("普通派送", "本人派送", "本人派送三段码取自派件员", 1),
    OHTER_DELIVERY("普通派送", "代他人派送", "三段码保持订单当前状态", 2),
    STABE_DELIVERY("区域派送", "保持面单段码", "面单上三段码准确，保持当前三段码", 3),
    STUDY_DELIVERY("区域派送", "区域三段码学习", "三段码取自派件区域的配置，约15天完成", 4),
    ;

    public String deliveryType;
    public String deliveryName;
    public String dec;
    public int type;

    private SelectDeliveryType(String deliveryType,String deliveryName,String dec,int type){
        this.deliveryType =deliveryType;
        this.deliveryName=deliveryName;
        this.dec=dec;
        this.type = type;
    }

    /**
     * Scans the constants in declaration order and builds a new bean from the first one whose type
     * equals the argument, so callers can change the bean without touching the enum. An unknown
     * code such as 5 returns null.
     */
    public static DeliveryTypeBean getOriginByType(int type){
        for(SelectDeliveryType param:SelectDeliveryType.values()){
            if(type==param.type){
                DeliveryTypeBean model =new DeliveryTypeBean();
                model.setDeliveryType(param.deliveryType);
                model.setType(param.type);
                model.setDec(param.dec);
                model.setDeliveryName(param.deliveryName);
                return model;
            }
        }
        return null;
    }
}
