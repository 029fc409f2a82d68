/*
 * String constants shaped like slash-separated page paths, gathered in the nested Path interface
 * and read as RouteConstant.Path.NAME. Most values start with /sto/, while a few, such as
 * /order/info and /postback/info, sit outside that prefix. The file holds no logic: nothing here
 * builds, checks or resolves a path, and no two values are tied together in code even when one
 * reads as an extension of another. Since every value is a compile-time constant, code compiled
 * against an older copy keeps the old literal until it is recompiled.
 */
package cn.jaldavo.sxz.core.constant;

/**
 * The class has no fields or methods of its own and serves only as the outer name for Path; its
 * implicit public constructor can create an instance, but that instance carries nothing.
 */
public class RouteConstant {

    /**
     * Every field in an interface is implicitly public, static and final, and this nested
     * interface is implicitly static. That makes each value a compile-time constant usable in
     * switch case labels and annotation attributes. Nothing checks for collisions, so if two
     * constants held the same string, code comparing by value could not tell them apart.
     */
    public interface Path {

        //扫一扫
        String  STO_SCAN_ALL = "/sto/scan/all";
        //批量派件
        String  STO_BATCH_DELIVERY = "/sto/batch_delivery";
        //批量派件详情
        String  STO_BATCH_DELIVERY_DETAIL = "/sto/batch_delivery/detail";
        //批量派件历史
        String  STO_BATCH_DELIVERY_HISTORY = "/sto/batch_delivery/history";
        //发件扫描
        String  STO_SEND_SCAN = "/sto/scan/send_scan";
        //到件扫描
        String  STO_ARRIVE_SCAN = "/sto/scan/arrive_scan";
        //出港扫描
        String  STO_ISSUE_SCAN = "/sto/scan/issue_scan";
        //派件扫描
        String  STO_DELIVERY_SCAN = "/sto/scan/delivery_scan";
        //批量派件
        String  STO_SCAN_BATCH_DELIVERY = "/sto/scan/batch_delivery";
        //无法派件扫描
        String  STO_SCAN_BATCH_DELIVERY_SCAN = "/sto/scan/batch_delivery_scan";
        //拒收扫描
        String  STO_SCAN_CLEARANCE_COLLECT_SCAN = "/sto/scan/clearance_collect_scan";
        //形象标准累计扫描界面
        String STO_WORK_CLOTHES = "/sto/work/clothes";
        //形象标准累计扫描界面
        String STO_WORK_CLOTHES_LIST = "/sto/work/clothes_list";
        //形象标准累计扫描规则
        String STO_WORK_CLOTHES_RULE = "/sto/work/clothes_rule";
        //分批绑定设备列表
        String  STO_BIND_DEVICE = "/sto/bind_device";
        //扫一扫 参数 String type 参数名“type”
        String  STO_SCAN_DELIVERY = "/sto/scan/delivery";
        //拍照签收
        String  STO_SCAN_SIGN = "/sto/scan/sign";
        //图片库签收
        String  STO_SCAN_PICTURE_SIGN = "/sto/scan/picture_sign";
        //拍照
        String  STO_SCAN_SHOP_SIGN = "/sto/scan/shop_sign";
        //拍照+扫描
        String  STO_SCAN_DIGITAL_SIGN = "/sto/scan/digital_sign";
        //发件
        String  STO_SCAN_SEND = "/sto/scan/send";
        //扫描
        String  STO_ML_SCAN = "/sto/ml/scan";


        //集包扫描
        String  STO_SCAN_COLLECT = "/sto/scan/collect";
        //集包设置
        String  STO_SCAN_COLLECT_SETTING = "/sto/scan/collect_setting";
        //历史记录查询入口
        String STO_COLLECT_HISTORY_SEARCH_LAST = "/sto/collect/history_search_last";
        //收件搜索
        String STO_COLLECT_SEARCH_LAST = "/sto/collect/search_last";
        //组织销毁
        String  STO_GROUP_REDRESS = "/sto/group/redress";
        //创建收件人（集包）
        String  STO_CREATE_CONSIGNEE = "/sto/create_consignee";
        //	创建发件人（集包）
        String  STO_CREATE_SENDER = "/sto/create_sender";


        //问题件
        String  STO_COLLECT_TRANSFER_ISSUE = "/sto/collect/transfer_issue";
        //问题件类型选择列表
        String  STO_DEMAGE_ISSUE = "/sto/demage/issue";
        //问题件选择
        String  STO_ISSUE_CHOOSE = "/sto/issue/choose";
        //港中转信息查看
        String  STO_COLLECT_TRANSFER_HISTORY = "/sto/collect/transfer_history";
        //流水订单信息查看
        String  STO_COLLECT_DETAIL = "/order/info";
        //流水订单信息查看
        String  STO_COLLECT_DETAIL_LAST = "/order/info/last";
        //支付中心
        String  STO_MINE_WALLET_PAYCENTER = "/sto/mine/wallet/paycenter";
        //支付中心密码管理
        String  STO_MINE_WALLET_PAYCENTER_PASSWORD = "/sto/mine/wallet/paycenter/password";
        //支付中心密码修改
        String  STO_MINE_WALLET_PAYCENTER_PASSWORD_UPDATE = "/sto/mine/wallet/paycenter/password/update";
        //支付中心支付宝更新
        String  STO_MINE_WALLET_PAYCENTER_ALIPAY_UPDATE = "/sto/mine/wallet/paycenter/alipay/update";
        //支付宝授权
        String  STO_ALIPAY_AUTH = "/sto/alipay/auth";
        //客户账单首页列表页
        String  STO_MINE_BILL_MAIN= "/sto/mine/bill/main";
        //客户账单搜索页
        String  STO_MINE_BILL_SEARCH  = "/sto/mine/bill/search";
        //客户账单图表展示页
        String  STO_MINE_BILL_CHART  = "/sto/mine/bill/chart";
        //客户账单详细展示
        String  STO_MINE_BILL_DETAIL = "/sto/mine/bill/detail";
        //账单支出
        String  STO_MINE_BILL_EXPEND = "/sto/mine/bill_expend";
        //账单收入
        String  STO_MINE_BILL_INCOME = "/sto/mine/bill_income";
        //账单报表
        String  STO_BILL_REPORT = "/sto/bill/report";
        //账单报表详情
        String  STO_BILL_REPORT_DETAIL = "/sto/bill/report_detail";
        //账单报表列表
        String  STO_BILL_REPORT_LIST = "/sto/bill/report_list";
        //快递员账单页面
        String STO_WALLET_PERSON = "/sto/wallet/person";
        //个人钱包查询记录
        String STO_MINE_WALLET = "/sto/mine/wallet";
        //个人钱包投资页面
        String STO_MINE_WALLET_INVEST = "/sto/mine/wallet/invest";
        //个人钱包提现页面
        String STO_MINE_WALLET_WITHDRAW = "/sto/mine/wallet/withdraw";
        //个人钱包发放页面
        String STO_MINE_WALLET_ISSUE = "/sto/mine/wallet/issue";
        //个人钱包发放-投资用户列表
        String STO_MINE_WALLET_ISSUE_WALLET = "/sto/mine/wallet/issue/wallet";
        //个人钱包发放-投资用户账单列表
        String STO_MINE_WALLET_ISSUE_BILL = "/sto/mine/wallet/issue/bill";
        //拍照签收扫描
        String  STO_SIGN_SCAN = "/sto/scan/sign_scan";
        //拍照签收扫描添加图片，图片处理界面
        String STO_SIGN_SCAN_ADDPHOTO = "/sto/scan/sign_scan/add_photo";
        //到件扫描
        String  STO_SCAN_ARRIVE = "/sto/scan/arrive";
        //集包扫描
        String STO_COLLECT_SCAN_NEW = "/sto/scan/collect_new";
        //收件修改
        String  STO_COLLECT_EDIT = "/sto/collect/edit";
        //收件搜索
        String  STO_COLLECT_SEARCH = "/sto/collect/search";
        //快件打印机选择
        String  STO_COLLECT_BATCH_PRINT = "/sto/collect/batch_print";
        //收件时间修改
        String  STO_COLLECT_TIME_EDIT = "/sto/collect/time_edit";

        //易代收设置页面
        String STO_ANYIDI_SCAN = "/sto/scan/anyidi_scan";
        //发货即通知短信首页
        String STO_SMS_HOME = "/sto/sms/home";
        //客户选择
        String STO_CLIENT_CHOOSE = "/sto/client/choose";
        //客户类型选择
        String STO_CLIENT_TYPE_CHOOSE = "/sto/client/type/choose";
        //客户类型搜索
        String STO_CLIENT_TYPE_SEARCH = "/sto/client/type/search";
        //普通价格客户列表
        String STO_CLIENT_NORMAL = "/sto/client/normal";
        //协议价格客户列表
        String STO_CLIENT_PROTOCOL = "/sto/client/protocol";
        //桥梁街客户列表
        String STO_CLIENT_BRIDGE = "/sto/client/bridge";
        //我的客户列表
        String STO_CLIENT_MANAGE = "/sto/client/manage";
        //添加普通价格客户
        String STO_CLIENT_NORMAL_ADD = "/sto/client/normal/add";
        //添加协议价格客户
        String STO_CLIENT_PROTOCOL_ADD = "/sto/client/protocol/add";
        //待审批协议页面
        String STO_CLIENT_PROTOCOL_MINE = "/sto/client/protocol/mine";
        //审批协议页面
        String STO_CLIENT_PROTOCOL_EXAMINE = "/sto/client/protocol/examine";

        //电子面单历史首页
        String  STO_COLLECT_ELECTRON_FORM_QUERY = "/sto/collect/electron_form_query";
        //电子面单统计页面
        String STO_STATISTICS_COLLECT = "/sto/statistics/collect";
        //异地出发统计页面
        String STO_STATISTICS_ELECTRON_FORM = "/sto/statistics/electron_form";
        //异地出发恢复统计页面
        String STO_STATISTICS_ELECTRON_FORM_RECOVERY = "/sto/statistics/electron_form/recovery";
        //派件统计页面
        String  STO_STATISTICS_DELIVERY = "/sto/statistics/delivery";
        /**
         * Shares the /sto/statistics/ prefix with the collect, delivery, electron_form,
         * site_finance and peiffer_compensate entries, with main as its last segment. The prefix
         * is typed out in each literal, so moving the group to another prefix means editing every
         * one of them.
         */
        String  STO_STATISTICS_MAIN = "/sto/statistics/main";
        /**
         * The name mirrors the path in the way many constants here do: the segments of
         * /sto/statistics/site_finance are upper-cased and joined by underscores to give
         * STO_STATISTICS_SITE_FINANCE. Some constants break that pattern, so read the literal
         * rather than deriving it from the name.
         */
        String STO_STATISTICS_SITE_FINANCE = "/sto/statistics/site_finance";
        //配方补偿统计
        String STO_STATISTICS_PEIFFER_COMPENSATE = "/sto/statistics/peiffer_compensate";
        //自选下一站选择列表
        String  STO_NEXT_SITE_CHOOSE = "/sto/next_site/choose";
        //经停点选择列表
        String  STO_STAGE_POINT = "/sto/stage/point";
        //经停点历史记录
        String  STO_STAGE_RECORD = "/sto/stage/record";
        //预存款充值
        String  STO_STATISTICS_MINE_ADVANVECHARGE = "/sto/statistics/mine_advance_charge";

        //资料下载
        String  STO_SETTING_BASE_DATA = "/sto/setting/base_data";

        //统计页二维码
        String STO_MINE_QRCODE = "/sto/mine/qrcode";

        //意见反馈提交
        String STO_SETTING_FEEDBACK = "/sto/setting/feedback";

        //签收页充值
        String STO_ONLINE_PAYMENT = "/sto/online_payment";


        //派件扫描
        String STO_NEW_SCAN_DELIVERY = "/sto/new/scan/delivery";
        // 签收扫描
        String STO_NEW_SCAN_SIGN = "/sto/new/scan/sign";

        //中转调拨
        String STO_SCAN_CLEARANCE_COLLECT = "/sto/scan/clearance_collect";

        //设备管理页面
        String STO_SETTING_DEVICE_LIST = "/sto/setting/device_list";

        //充值结果页
        String STO_RECEIVABLES_CASH_RESULT = "/sto/receivables/cash/result";

        //支付结果页
        String STO_ALIPAY_ADJUST_RESULT = "/sto/alipay/adjust";

        //经停点扫描
        String STO_SCAN_STAGE = "/sto/scan/stage";

        //经停打印
        String STO_STAGE_SCAN = "/sto/scan/stage_scan";

        //费用下单
        String STO_ORDER_CREATE_LAST = "/sto/order/create_last";

        //图片上传
        String STO_IMAGE_UPLOAD = "/sto/scan/imageupload";


        //********************电子面单相关*********************/
        //	打印机选择
        String  STO_PRINTER_CHOOSE = "/sto/printer/choose";
        //	批量补录管理
        String  STO_FORM_MANAGEMENT = "/sto/form_management";
        //	批量补录详情查看
        String  STO_FORM_MANAGEMENT_DETAIL = "/sto/form_management/detail";
        //	打印记录
        String  STO_PRINT_RECORD = "/sto/print/record";


        //******************电子面单相关结束*******************/
        /************************运单管理*****************************/
        //	草稿列表查询
        String  STO_DRAFT_SEARCH = "/sto/draft/search";


        //*******************退件管理*********************************/
        //退件管理
        String  STO_POST_BACK_DETAIL = "/postback/info";
        /*****************打印相关********************************/
        //条码打印
        String  STO_PRINT_SCAN = "/sto/scan/print_scan";
        //条码打印包裹规则
        String  STO_PRINT_ONE_CODE_ONE_ORDER = "/sto/print/oneCode/oneOrder";

        /*****************打印相关结束****************************/
        /*************************菜鸟相关****************************************/
        //电子面单绑定入口
        String STO_SETTING_ELECTRON_FORM_SOURCE = "/sto/setting/electron_form_source";
        //电子面单菜鸟绑定界面
        String STO_SETTING_ELECTRON_FORM_SOURCE_CAINIAO_ADD = "/sto/setting/electron_form_source/cainiao_add";
        //电子面单从派无忧添加界面
        String STO_SETTING_ELECTRON_FORM_SOURCE_STO_ADD = "/sto/setting/electron_form_source/sto_add";
        //电子面单绑定历史
        String STO_SETTING_BASE_DATA_ELECTRON_FORM_PROVIDE_HISTORY = "/sto/setting/base_data/electron_form_provide_history";
        //打印测试页电子面单选择
        String STO_MES_CUSTOM_TEMPLATE = "/sto/mes/custom/template";
        /*************************菜鸟相关end*************************************/

        /************************查件******************************************/
        //问题件扫描
        String STO_SCAN_ISSUE = "/sto/scan/issue";
        //扫描入口
        String STO_WAYBILL_QUERY = "/sto/waybill/query";
        //超区件收件人选择
        String STO_EXCEED_DELIVERY_SITE_LIST = "/sto/exceed_delivery/site_list";
        //超区件收件人派件选择
        String STO_EXCEED_DELIVERY_SITE_DETAIL = "/sto/exceed_delivery/site_detail";
        //超区件联系方式查询
        String STO_EXCEED_DELIVERY_QUERY = "/sto/exceed_delivery/query";
        //客户自助查询
        String STO_WAYBILL_TRACK = "/sto/waybill/track";
        //查件详情
        String STO_WAYBILL_DETAIL = "/sto/waybill/detail";
        /************************查件end******************************************/

        /************************我的中心******************************************/
        //个人信息
        String STO_MINE_PERSONAL_INFO = "/sto/mine/personal_info";
        //个人信息修改手机号
        String STO_MINE_UPDATE_MOBILE = "/sto/mine/update_mobile";
        //我的信息列表页
        String STO_USER_CENTER = "/sto/user_center";
        //设置页面
        String STO_SETTING = "/sto/setting";
        //账号与安全
        String STO_SETTING_ACCOUNT_SECURITY = "/sto/setting/account_security";
        //重置密码
        String STO_SETTING_RESET_PASSWORD = "/sto/setting/account_security/reset_password";
        //修改密码
        String STO_SETTING_UPDATE_PASSWORD = "/sto/setting/account_security/update_password";
        //实名认证
        String STO_SETTING_REAL_NAME_AUTH = "/sto/setting/account_security/real_name_auth";
        //消息推送
        String STO_SETTING_PUSH = "/sto/setting/push";
        //蓝牙设置
        String STO_SETTING_BLUETOOTH = "/sto/setting/bluetooth";
        //扫描帮助
        String STO_SETTING_SCAN_HELP = "/sto/setting/scan_help";
        //精英助手
        String STO_SETTING_SMART_ASSISTANT = "/sto/setting/smart_assistant";
        //业务帮助
        String STO_SETTING_BIZ_HELP = "/sto/setting/biz_help";
        //帮助
        String STO_USER_FEEDBACK = "/sto/user/feedback";
        // 反馈记录
        String STO_FEEDBACK_RECORD = "/sto/user/feedback_list";
        //子账号
        String STO_SUB_ACCOUNT = "/sto/sub/account";
        //子账号二维码
        String STO_SUB_ACCOUNT_QRCODDE = "/sto/sub/qrcode";

        /************************我的中心end******************************************/

        /************************附加页面******************************************/
        //入口
        String STO_ENTRY = "/sto/entry";
        //派件入口
        String STO_ENTRY_DELIVERY = "/sto/entry_delivery";
        //三段码页面
        String STO_THREE_SEGMENT_CODE = "/sto/three_segment_code";
        //收件扫描
        String STO_COLLECT_SCAN = "/sto/scan/collect_scan";
        //图片预览页面
        String STO_PICTURE_PREVIEW = "/sto/picture_preview";
        //司机选择列表
        String STO_POSTMAN_CHOOSE = "/sto/postman/choose";
        //司机搜索列表
        String STO_POSTMAN_SEARCH = "/sto/postman/search";
        //运单上传成功列表
        String STO_UPLOAD_LIST = "/sto/upload/list";
        //地址选择界面
        String STO_LIST_ADDRESS_CHOOSE = "/sto/list_address/choose";
        //地图定位履行接口
        String STO_MAP_ADDRESS_CHOOSE = "/sto/map_address/choose";
        //拦截历史
        String STO_INTERCEPT_HISTORY = "/sto/intercept/history";
        //拦截列表
        String STO_INTERCEPT_LIST = "/sto/intercept/list";
        //拦截搜索
        String STO_INTERCEPT_SEARCH = "/sto/intercept/search";

        //支付宝免充
        String STO_RECEIVABLES_ALIPAY_SCAN_OTHERS = "/sto/receivables/alipay/scan_others";
        /**
         * Paired with STO_RECEIVABLES_ALIPAY_SCAN_OTHERS just above it; both live under
         * /sto/receivables/alipay/ and differ only in the last segment, scan_self versus
         * scan_others.
         */
        String STO_RECEIVABLES_ALIPAY_SCAN_SELF = "/sto/receivables/alipay/scan_self";
        /**
         * STO_RECEIVABLES_CASH_RESULT is this value with /result appended: "/sto/receivables/cash"
         * plus "/result" gives "/sto/receivables/cash/result". Both are written as separate
         * literals, so changing this one leaves the result path as it was.
         */
        String STO_RECEIVABLES_CASH = "/sto/receivables/cash";
        /**
         * Sibling of the cash and alipay paths under /sto/receivables/; its last segment is used
         * exactly as written.
         */
        String STO_RECEIVABLES_CMB = "/sto/receivables/cmb";
        //快递单编辑页面
        String STO_EDIT_TEMPLATE = "/sto/edit/template";
        //快递单选择页面
        String STO_SELECT_TEMPLATE = "/sto/select/template";
        //创建快递单页面
        String STO_CREATE_TEMPLATE = "/sto/create/template";
        //客户标记
        String STO_CUSTOMER_MARK = "/sto/customer/mark";
        /**
         * The edit part is folded into the second segment, giving /sto/edit_customer/mark rather
         * than a path under /sto/customer/. A prefix check on /sto/customer/, which does match
         * STO_CUSTOMER_MARK and the business pages, would therefore not match this one.
         */
        String STO_EDIT_CUSTOMER_MARK = "/sto/edit_customer/mark";
        /**
         * Follows the same shape as the line above, with input_edit_customer as the second
         * segment. It shares only /sto/ and the final mark segment with the other customer mark
         * paths.
         */
        String STO_INPUT_EDIT_CUSTOMER_MARK = "/sto/input_edit_customer/mark";
        /**
         * The path has a final check segment that the name does not carry, so the literal cannot
         * be rebuilt from the constant name alone.
         */
        String STO_COVERALL = "/sto/coverall/check";
        //云端打印扫描
        String STO_ADD_CLOUD_PRINTER_SCAN = "/sto/scan/add_cloud_printer_scan";
        //蓝牙搜索匹配扫描
        String STO_BLUETOOTH_MATCH_SCAN = "/sto/scan/bluetooth_match_scan";
        //蓝牙绑定称扫描
        String STO_BLUETOOTH_WEIGH = "/sto/bluetooth/weigh";
        //常用地址库
        String STO_ADDREDD_GROUP_MANAGER = "/sto/address_group/manager";
        //新的常用地址库
        String STO_ADDREDD_GROUP_MANAGER_NEW = "/sto/address_group/managerV2";
        //新增常用地址
        String STO_ADD_ADDRESS_GROUP_NEW = "/sto/add/address_group_new";
        //新增常用地址
        String STO_ADD_ADDRESS_GROUP = "/sto/add/address_group";
        //短信入口
        String STO_INPUT_TEXT = "/sto/input/text";
        //短信入口扫描
        String STO_INPUT_SCAN = "/sto/input/scan";
        //问题件详情
        String STO_QULITY_CENTER = "/sto/qulity_center";
        //质量中心
        String STO_LOSE_QUALITY_CENTER = "/sto/lose/quality";
        //公共的图片查看页面
        String STO_COMMON_SHOW_PICTURE = "/sto/show_pictrue";

        //对账记录
        String STO_CUSTOMER_BUSINESS = "/sto/customer/business";
        //新增对账记录
        String STO_CUSTOMER_BUSINESS_ADD = "/sto/customer/business_add";
        //修改对账记录
        String STO_CUSTOMER_BUSINESS_EDIT_COUNT = "/sto/customer/business_edit_count";
        //修改记录
        String STO_CUSTOMER_BUSINESS_EDIT_RECORD = "/sto/customer/business_edit_record";
        //对账详情
        String STO_CUSTOMER_BUSINESS_DETAIL = "/sto/customer/business_detail";
        //导出客户对账明细
        String STO_CUSTOMER_BUSINESS_EXPORT = "/sto/customer/business_export";
        //选择申请对账
        String STO_SELECT_BUSINESS_CUSTOMER = "/sto/select/business/customer";
        //运单快捷录入设置
        String STO_FAST_ENTER_SETTING = "/sto/fast_enter/setting";
        //非IMEI的柜信息查询规则检查
        String STO_CABINET_QUERY = "/sto/cabinet/query";
        //消息中心
        String STO_MESSAGE_MAIN = "/sto/message/main";
        //消息详情
        String STO_MESSAGE_DETAIL = "/sto/message/detail";
        //其他关系二维码页面
        String STO_RELATION_QR_CODE = "/sto/realtion/qrcode";
        //云运单分解页面
        String STO_ORDER_CREATE = "/sto/order/create";
        //下单（多票给多个收件人  单票给多个...）
        String STO_ADD_SENDER_OR_RECEIVER_LAST = "/sto/order/add_sender_or_receiver_last";
        //地址簿快捷填写三段码
        String STO_SIMPLE_ORDER_DETAIL  = "/sto/order/simplle_order_detail";
        //云运单excel导入页面
        String STO_ORDER_EXCEL_IMPORT_LAST = "/sto/order/excel_import_last";
        //云运单excel导入历史记录页面
        String STO_ORDER_EXCEL_IMPORT = "/sto/order/excel_import";
        //分享历史云运单页面
        String STO_SHARE_ORDER_LAST = "/sto/share/order_last";
        //分享历史云运单详情页面
        String STO_ORDER_USER_RECORD = "/sto/order/user/record";
        //在线客服页面
        String STO_ONLINE_SERVICE = "/sto/online/service";
        //商品信息页面
        String STO_ORDER_PRODUCT_INFO = "/sto/order/product_info";
        //报价单录入信息页面
        String STO_QUOTATION_PAGE = "/sto/quotation/page";
        //下单地址簿
        String STO_ORDER_RECEIVER_INFO_LIST = "/sto/order/receiver_list";
        //异常件管理（问题件管理）
        String STO_REMIND_ISSUE = "/sto/remind/issue";
        //异常件操作（问题件操作）
        String STO_REMIND_SIGN = "/sto/remind/sign";
        //任务提醒（提货任务）
        String STO_REMIND_STATION_COLLECT = "/sto/remind/station";
        //任务提醒设置[问题件和提货]
        String STO_REMIND_STATION_SETTING = "/sto/remind/setting";
        //电子面单导出下载
        String STO_EXPORT_ORDER_DOWNLOAD = "/sto/export_order_download";
        //电子面单导出
        String STO_EXPORT_ORDER= "/sto/export_order";

        //取件任务
        String  STO_COLLECT_TASK_LAST = "/sto/collect_task_last";
        //取件任务
        String  STO_COLLECT_TASK = "/sto/collect_task";
        //派件任务
        String  STO_DELIVERY_TASK = "/sto/delivery_task";
        //实名认证发件人选择
        String  STO_REAL_NAME_SENDER = "/sto/real_name/sender";
        //实名认证发件人选择
        String  STO_REAL_NAME_POST_SCAN = "/sto/scan/real_name_post_scan";
        //实名认证发件人选择
        String  STO_REAL_NAME_POST = "/sto/real_name/post";
        //实名认证历史记录
        String  STO_REAL_NAME_HISTORY = "/sto/real_name/history";
        //实名认证历史记录查询页面
        String  STO_REAL_NAME_SEARCH = "/sto/real_name/search";
        //实名认证成功页面
        String  STO_REAL_NAME_AUTH_SUCCESS = "/sto/realname/success";
        //协议二维码发送
        String  STO_CLIENT_PROTOCOL_SEND_QRCODE = "/sto/client/protocol/send_qrcode";
        //发件人和收件人的选择
        String  STO_SIGNER_CHOOSE = "/sto/signer/choose";
        //draft列表
        String  STO_DRAFT_LIST = "/sto/draft/list";
        /**
         * Equal to STO_SIGNER_CHOOSE with /new appended, "/sto/signer/choose" becoming
         * "/sto/signer/choose/new". The two are independent literals, so a change to the base path
         * does not carry over.
         */
        String  STO_SIGNER_CHOOSE_NEW = "/sto/signer/choose/new";
        /**
         * Adds /last as its own segment after /sto/signer/choose. Other _LAST constants join last
         * to the previous word with an underscore instead, as in /sto/collect_task_last, so the
         * suffix form varies across the file.
         */
        String  STO_SIGNER_CHOOSE_LAST = "/sto/signer/choose/last";


        //——————————————————————————————常规短信留言——————————————————————————
        //留言类型选择
        String STO_LEAVE_MESSAGE_TYPE_CHOOSE = "/sto/leave_message/type_choose";
        //留言主题选择
        String STO_LEAVE_MESSAGE_THEME_CHOOSE = "/sto/leave_message/theme_choose";
        //留言主页
        String STO_LEAVE_MESSAGE_LIST = "/sto/leave_message/list";
        //留言搜索
        String STO_LEAVE_MESSAGE_SEARCH = "/sto/leave_message/search";
        //录入留言信息
        String STO_LEAVE_MESSAGE_ADD = "/sto/leave_message/add";
        //留言详情
        String STO_LEAVE_MESSAGE_DETAIL = "/sto/leave_message/detail";
        //业务类别
        String STO_BIZ_CATEGORY = "/sto/biz_category";

        /**
         * Despite the shared name stem, this does not extend STO_COLLECT_DETAIL, whose value is
         * /order/info. This path sits under /sto/collect/, alongside STO_COLLECT_EDIT and
         * STO_COLLECT_SEARCH.
         */
        String STO_COLLECT_DETAIL_EBAY = "/sto/collect/detail/ebay";
    }
}
