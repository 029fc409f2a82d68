package cn.jaldavo.sxz.core.bean;

/**
 * Public fields with no accessors; each stays null until assigned.
 */
public class HomeBannerBean {

    /**
     * title : String 广告描述
     * orderNo : String 广告原始路径
     * type : String 广告类型 banner_graphic ==> 普通广告条 ,link_banner ==> 带跳转链接广告条
     * orderType : String 广告类型 0:普通广告条,1:app外部链接,2:app内部页面
     */

    public String title;
    public String orderNo;
    public String type;
    public String orderType;

}
