/*
 * String constants grouped by purpose for routing inside the app. ActionKey holds one URI-style
 * action string; RouterKey holds short route names, split by the inline module comments. Because
 * fields of an interface are implicitly public, static and final, and each is initialised with a
 * string literal, they are compile-time constants that callers compile in, so changing a value
 * requires rebuilding every user. Every value in RouterKey is distinct, so a lookup by value maps
 * back to exactly one key. The enclosing class has no state or behaviour of its own.
 */
package cn.jaldavo.sxz.core.mini;

public class MiniConstant {

    /**
     * Full scheme-and-path action strings, unlike the bare route names in RouterKey.
     */
    public interface ActionKey {
        String UPLOAD_SIGN = "dplatform://upload/sign";
    }

    /**
     * Bare route names; the grouping comments below mark which module each run of keys belongs to.
     */
    public interface RouterKey {

        String HELP_AND_FEEDBACK = "help"; // 帮助跟反馈
        String USER_CENTER = "personalCenter"; // 个人中心
        String STO_HOME_DISPATCH = "stoHomeDispatch";//首页接件
        String FUNCTION_MORE = "functionMore"; // 多模块功能列表（包含首页中全部功能和我的中职务操作功能等）
        String TASK_DETAIL = "taskDetail"; // 分拣任务详情
        String SUPER_QUERY = "superQuery"; // 快递超市二维码 扫码结果选择界面
        String SELECT_PROTO_CUSTOMER = "selectProtoCustomer"; //集团客户自助下单二维码 扫码结果选择界面
        String HELP_LIST = "helpList"; // 帮助列表

        /**
         * 派件模块
         */
        String SCAN_DRAFT = "scanDataDrafts"; //草稿箱

        String WAYBILL_DETAIL = "dpWaybillDetail";//揽件明细
        String WAYBILL_TRACK = "dpWaybillTrack";//揽件任务
        String SCAN_ISSUE = "dpScanIssue";//派件扫描
        String SCAN_ARRIVE = "dpScanArrive";//到件扫描
        String SCAN_SIGN = "dpScanSign";//签收扫描
        String SCAN_PICK = "dpScanPick";//取件扫描
        String BILL_FILTER = "filter";//单据筛选
        String ONLINE_PAY = "receiptsList";//揽件扫描
        String QUERYTHREECODE = "queryAgingAndThreeCode"; // 三段码和时效查询扫面

        //自营件模块
        String SCAN_SEND_CAR = "stoScanSendCar";//发车
        String SCAN_COLLECT = "stoCollectScan";//集包扫描
        String SCAN_SEND = "stoScanSend";//发件扫描

        //有差件模块
        String REPORT_CENTER = "reportCenter";//揽件主页（收件工作台）
        String CASH_PAY = "cashReceipts";//现金下单(揽件记录)
        String QRCODE_PAY = "qrcodeReceipts";//微信支付码单
        String ADVANCEPAYMENT = "advancePayment";//预收款
        String SCAN_BATCH_TRANSFER = "batchTransfer";//批量中转

        //消息模块
        String MEESAGE_CENTER = "messageCenter";//消息中心
        String MY_WALLET = "myWallet";// 我的钱包列表
        String LEAVE_MESSAGE = "leaveMessage";//提交留言
        String SEARCH_MESSAGE = "searchLeaveMessage";//查询留言
        String EXPRESS_QUERY = "expressQuery";//快件筛选
        String COMMON_CUSTOMER = "commonCustomer";//集团客户
        String DELIVERY_LIST = "dpDeliveryList";//发件明细
        String INTERCEPTE_RECORD = "interceptRecord";//改仓记录
        String PTOTOCALCUSTOMER = "ptotocalCustomer";//快递超市/驿站信息
        String UPDATE_COMMON_CUSTOMER = "commonCustomerHandle";//集团客户新建/编辑
        String UPLOAD_RECORDS = "uploadRecords";//上传记录
        String EXPRESS_SECRET = "expressSecert";//快递超市签收密码
        String EXPRESS_CABINET = "expressCabinet";//快递柜
        String ELEEXPRECYCLEREPORT = "eleExpRecycleReport";//一线快递网点
        String SAFECALL_LIST = "safeCallRecords";//隐去电话
        String BOTTOM_SHEET_MANAGER = "bottomSheetManager";//打印机
    }
}
