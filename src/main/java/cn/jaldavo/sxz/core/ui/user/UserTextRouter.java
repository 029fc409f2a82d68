/*
 * Holds route path strings for user-related pages as interface constants, so callers share one
 * spelling of each path when they build a route.
 */
package cn.jaldavo.sxz.core.ui.user;

public interface UserTextRouter {
    String REALNAME_SUC = "/user/RealNameSuc";
    String SHOW_HTML = "/user/sys/ShowHtml";
    String DOWNLOAD_APP_SHARE = "/user/DownloadAppShare";
    /**
     * 短信验证码 实名认证
     */
    String MINE_REAL_VAL_SMS = "/user/info/RealNameValSMS";
    String SHOW_WEB_BRIDGE = "/user/sys/StoWebViewBridge";
    String ALIPAY_CODE = "/user/sys/AliPayCode";
    /**
     * 分享二维码图页面
     */
    String QRCODE_SHARE = "/home/QrCodeShare";

    /**
     * 照片隐私页
     */
    String PHOTO_PRIVACY = "/user/photoPrivacy";

    /**
     * 支付成功
     */
    String PAY_SUCCESS = "/user/sys/paySuccess";

    /**
     * 原星级任务列表
     */
    String STAR_PLAN_OLD = "/user/starPlan_old";
    /**
     * 星级计划列表
     */
    String STAR_PLAN = "/user/starPlan";

    /**
     * 星级任务详情
     */
    String STAR_PLAN_DETAIL = "/user/starPlan/detail";
}
