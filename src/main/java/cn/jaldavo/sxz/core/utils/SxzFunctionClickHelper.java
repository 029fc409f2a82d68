/*
 * Turns a tap on a function tile into navigation to that tile's screen. functionClick first
 * records a click statistic and may refuse the transfer-mail tile, based on an outlet flag. It
 * then runs up to two gates in order, a server-time-sync check and an account check, before
 * handing off to jump. jump compares the tile's title or route string against known routes, logs a
 * page event, and asks for runtime permissions when the host is a StoPermissionActivity. It then
 * opens the target through Router, FlutterRouter or a direct Intent. Scan screens also receive a
 * click timestamp and an upload tag. The class keeps no state of its own; user, time-sync, account
 * and preference data all come from singletons and static helpers.
 */
package cn.jaldavo.sxz.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPermissionActivity;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.core.bean.SxzFunction;
import cn.jaldavo.sxz.core.config.SxzFunctionEnum;
import cn.jaldavo.sxz.core.constant.SignPersonTypeEnum;
import cn.jaldavo.sxz.core.constant.TrailUploadTypeEnum;
import cn.jaldavo.sxz.core.manager.AccountManager;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.scan.smart.NewSmartScanActivity;
import cn.jaldavo.sxz.core.utils.flutter.FlutterRouter;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;

import com.cainiao.wireless.sdk.router.Router;

import java.util.List;

/**
 * Only static methods, with no fields, so calls from any screen share nothing except the
 * singletons they read.
 */
public class SxzFunctionClickHelper {
    /**
     * Entry point for a tile tap. The photoCount argument is passed along unchanged and is read
     * only when the route is the agreement-customer route. The statistic is sent before any gate,
     * so a click is counted even when a later check stops navigation.
     */
    public static void functionClick(Activity context, SxzFunction dragEntity, int photoCount) {
        if (!TextUtils.isEmpty(dragEntity.getEventId())) {
            // 点击统计
            StatisticUtils.clickStatistic(dragEntity.getEventId());
        }
        // 转邮扫描：判断网点是否开通转邮业务
        if (TextUtils.equals("/sto/scan/transfer_Scan", dragEntity.getRouteUri())) {
            // The transfer-scan route stops here with a toast when PdaUtils.isBitTrue(16) is
            // false. This happens before the sync and account gates, so neither of them runs for a
            // refused tile.
            if (!PdaUtils.isBitTrue(16)) {
                MyToastUtils.showInfoToast("当前网点未开启转邮业务");
                return;
            }
        }
        // The account gate can only be reached through this branch. A tile with isCheckSyncTime
        // false goes straight to jump, even if its isCheckAccount is true.
        if (dragEntity.isCheckSyncTime()) {
            if (!TimeSyncManager.getInstance(context).isTimeSync()) {
                // When the clock is not in sync, the user chooses between two paths. Confirm
                // retries the sync and continues only if it succeeds. Cancel continues to the
                // account check with the clock still out of sync.
                CommonDialog.show(context, "提示", "服务器时间同步异常，请确认手机网络通畅，并重新登录", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The sync result comes back as a Message. msg.obj is cast to String and
                        // shown as a toast on every reply. Only arg1 == 1 continues to
                        // checkAccount; any other value ends the flow after the toast.
                        TimeSyncManager.getInstance(context).timeSync(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                MyToastUtils.showInfoToast((String) msg.obj);
                                if (msg.arg1 == 1) {
                                    checkAccount(context, dragEntity, photoCount);
                                }
                                // Returning false from a Handler.Callback lets the Handler run its
                                // own handleMessage afterwards, so this callback does not consume
                                // the message.
                                return false;
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel still lets the user in, so syncing here is advisory rather than a
                        // hard block.
                        checkAccount(context, dragEntity, photoCount);
                    }
                }, true);
            } else {
                // The clock is already in sync, so no dialog is shown and the account gate follows
                // at once.
                checkAccount(context, dragEntity, photoCount);
            }
        } else {
            jump(context, dragEntity, photoCount);
        }
    }

    /**
     * Second gate, reached only from the sync path. When the tile does not ask for an account
     * check, it goes directly to jump.
     */
    private static void checkAccount(Activity activity, SxzFunction dragEntity, int photoCount) {
        if (dragEntity.isCheckAccount()) {
            // 账号检测
            User user = LoginUserManager.getInstance().getUser();
            // With no logged-in user the click is dropped silently, with no toast or navigation.
            if (null == user) return;
            // Only checkOk is overridden, so jump runs only when AccountManager reports success.
            // Any other outcome is handled inside AccountManager and never reaches jump.
            AccountManager.getInstance().checkAccount(activity, user.getCompanyCode(), user.getCode(), new AccountManager.CheckAccountCallBack() {
                @Override
                public void checkOk() {
                    jump(activity, dragEntity, photoCount);
                }
            });
        } else {
            jump(activity, dragEntity, photoCount);
        }
    }

    public static boolean isGrayCreateOrder() {
        return true;
    }

    /**
     * Routes straight to the order-create-last screen with code as the orderId string. No sync,
     * account or permission gate runs, and no page event is logged.
     */
    public static void jumpCainiaoCreate(String code) {
        Router.getInstance().build("/sto/order/create_last").paramString("orderId", code).route();
    }

    /**
     * Branch order decides the result: the title test comes first, then route comparisons from top
     * to bottom, and the first match wins. A route matched early never reaches the generic tagging
     * branch at the end.
     */
    private static void jump(Activity activity, SxzFunction dragEntity, int photoCount) {
        final String routeUri = dragEntity.getRouteUri();
        // The timestamp is taken when the tap is handled, before any permission dialog. The
        // SIGN_PERSON_START_TIME_KEY value sent to scan screens therefore includes any time the
        // user spends on permission prompts.
        final Long startTime = System.currentTimeMillis();
        // This branch is chosen by the tile's title, not its route, so a tile with this title
        // lands here whatever its routeUri is.
        if (TextUtils.equals(dragEntity.getTitle(), "综合扫描")) {
            // 埋点
            PageEventTrackerUtils.eventTracker(activity, PageEventEnum.ALL_SCAN_EVENT, "");
            // 综合扫描
            if (activity instanceof StoPermissionActivity) {
                ((StoPermissionActivity) activity).checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> grantedPermissions) {
                        StatisticUtils.clickStatistic("btn_x_home_scan");
                        // The smart-scan screen is opened with a plain Intent rather than Router.
                        // This happens only after camera permission is granted, because
                        // requestSuccess is the only callback overridden.
                        activity.startActivity(new Intent(activity, NewSmartScanActivity.class));
                    }
                }, "请给与程序相机权限，扫描才能正常使用!", Manifest.permission.CAMERA);
            } else {
                // A host activity without the permission helper goes to
                // ToolServiceUtils.goCommonScan instead of the smart-scan screen.
                ToolServiceUtils.goCommonScan();
            }
        } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_PRINT.getRouteUri())){
            // Same pattern as the other camera routes. A permission-capable host routes only after
            // the grant; any other host routes at once without asking.
            if (activity instanceof StoPermissionActivity) {
                ((StoPermissionActivity) activity).checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> grantedPermissions) {
                        Router.getInstance().build(routeUri).route();
                    }
                }, "请给与程序相机权限，扫描才能正常使用!", Manifest.permission.CAMERA);
            } else {
                Router.getInstance().build(routeUri).route();
            }
        } else if (TextUtils.equals(routeUri, SxzFunctionEnum.AGREEMENT_CUSTOMERS.getRouteUri())) {
            // photoCount reaches the target only on this route, as an int parameter. Every other
            // branch ignores it.
            Router.getInstance().build(routeUri).paramInt("photoCount", photoCount).route();
        } else if (TextUtils.equals(routeUri, SxzFunctionEnum.BUSINESS_CUSTOMER.getRouteUri())) {
            User user = LoginUserManager.getInstance().getUser();
            // Only a logged-in user whose employeeType is 1 may open this screen. Any other type,
            // or no user at all, gets the toast and stays on the current screen.
            if (user != null && user.getEmployeeType() == 1) {
                Router.getInstance().build(routeUri).route();
            } else {
                MyToastUtils.showShortToast("子账号无该权限");
            }
        } else if (TextUtils.equals(routeUri, SxzFunctionEnum.QUOTATION_PAGE.getRouteUri())) {
            User user = LoginUserManager.getInstance().getUser();
            if (user != null && user.getEmployeeType() == 1) {
                // Same employeeType gate as the business-customer route, but the target is a
                // Flutter page opened by name with no arguments, not a Router path.
                FlutterRouter.router(activity, "quotationPage", null);
            } else {
                MyToastUtils.showShortToast("子账号无该权限");
            }
        } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_PHOTO_SIGN.getRouteUri())) {
            // 拍照签收
            PageEventTrackerUtils.eventTracker(activity, PageEventEnum.HOME_TAKE_PHOTO_EVENT, "");
            // Photo signing asks for camera, fine location and coarse location in one request, and
            // routes only if the request succeeds. The prompt text shown to the user mentions the
            // camera alone.
            if (activity instanceof StoPermissionActivity) {
                ((StoPermissionActivity) activity).checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> grantedPermissions) {
                        Router.getInstance().build(routeUri).route();
                    }
                }, "请给与程序相机权限，扫描才能正常使用!", Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                Router.getInstance().build(routeUri).route();
            }
        } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_SAFE_CALL.getRouteUri())) {
            // 安全呼叫
            PageEventTrackerUtils.eventTracker(activity, PageEventEnum.HOME_PHONE_EVENT, "");
            // This route's permission request covers the camera only, then routes with no extra
            // parameters.
            if (activity instanceof StoPermissionActivity) {
                ((StoPermissionActivity) activity).checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> grantedPermissions) {
                        Router.getInstance().build(routeUri).route();
                    }
                }, "请给与程序相机权限，扫描才能正常使用!", Manifest.permission.CAMERA);
            } else {
                Router.getInstance().build(routeUri).route();
            }

        } else if (TextUtils.equals(routeUri, SxzFunctionEnum.ONLINE_SERVICE.getRouteUri())) {
            // 有权限就进行跳转
            if (PdaUtils.isBitTrueNew(130)) {
                // Shown only when PdaUtils.isBitTrueNew(130) is true. The web bridge receives a
                // fixed URL, needFullUrl false and a fixed title; otherwise the user sees a
                // not-yet-available toast.
                Router.getInstance().build("/user/sys/StoWebViewBridge")
                        .paramString("loadUrl", "https://chat-scsp.xixikf.com/index.html?instanceId=YOUR_INSTANCE_ID&xsp_tenantid=YOUR_TENANT_ID&terminalType=1&preview=1")
                        .paramBoolean("needFullUrl", false)
                        .paramString("title", "技术服务")
                        .route();
            } else {
                MyToastUtils.showShortToast("暂未开放，敬请期待~");
            }
        } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_ARRIVE_AND_DELIVERY.getRouteUri())) {
            // 不做处理
        } else {
            // Order creation sends the click timestamp and the ORDER_CREATE_LAST_UPLOAD tag name,
            // with no permission prompt.
            if (TextUtils.equals(routeUri, SxzFunctionEnum.CREATE_ORDER.getRouteUri())) {
                // 创建订单
                PageEventTrackerUtils.eventTracker(activity, PageEventEnum.HOME_CREATE_ORDER_EVENT, "");
                Router.getInstance().build(routeUri)
                        .paramLong("SIGN_PERSON_START_TIME_KEY", startTime)
                        .paramString("SIGN_PERSON_TAG_KEY", TrailUploadTypeEnum.ORDER_CREATE_LAST_UPLOAD.name())
                        .route();
            } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_SIGN.getRouteUri())
                || TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_DELIVERY.getRouteUri())) {
                // 派件扫描和签收扫描
                String SIGN_PERSON_TAG = "";
                // The two routes use different enums for their tag, but both send the enum's
                // name() string under the same key. For example, delivery sends
                // "DELIVERY_SCAN_UPLOAD", and sign sends the name of SCAN_WAYBILL_SIGN_PERSON.
                if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_DELIVERY.getRouteUri())) {
                    SIGN_PERSON_TAG = TrailUploadTypeEnum.DELIVERY_SCAN_UPLOAD.name();
                    PageEventTrackerUtils.eventTracker(activity, PageEventEnum.SCAN_DELIVERY_EVENT, "");
                } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_SIGN.getRouteUri())) {
                    SIGN_PERSON_TAG = SignPersonTypeEnum.SCAN_WAYBILL_SIGN_PERSON.name();
                    PageEventTrackerUtils.eventTracker(activity, PageEventEnum.SCAN_SIGN_EVENT, "");
                }
                // When the speed-scan preference is on, the fixed sign or delivery path replaces
                // routeUri. That path gets no timestamp, no tag and no permission request, so the
                // tag computed above is unused.
                if (StoSpUtils.getIsSpeedScan()) {
                    Router.getInstance().build(TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_SIGN.getRouteUri()) ? "/sto/scan/sign" : "/sto/scan/delivery").route();
                } else if (activity instanceof StoPermissionActivity) {
                    // SIGN_PERSON_TAG is reassigned above, so it is not effectively final. The
                    // anonymous listener can only capture this final copy.
                    String finalSIGN_PERSON_TAG = SIGN_PERSON_TAG;
                    ((StoPermissionActivity) activity).checkAndReqPermission(new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> grantedPermissions) {
                            Router.getInstance().build(routeUri)
                                    .paramLong("SIGN_PERSON_START_TIME_KEY", startTime)
                                    .paramString("SIGN_PERSON_TAG_KEY", finalSIGN_PERSON_TAG)
                                    .route();
                        }
                    }, "请给与程序相机权限，扫描才能正常使用!", Manifest.permission.CAMERA);
                } else {
                    // A host without the permission helper gets the same timestamp and tag, but
                    // routes at once without a camera request.
                    Router.getInstance().build(routeUri)
                            .paramLong("SIGN_PERSON_START_TIME_KEY", startTime)
                            .paramString("SIGN_PERSON_TAG_KEY", SIGN_PERSON_TAG)
                            .route();
                }
            } else if (TextUtils.equals(routeUri, SxzFunctionEnum.LEAVE_MESSAGE.getRouteUri())) {
                // 客服任务-留言
                Router.getInstance().build("/user/sys/StoWebViewBridge")
                        .paramString("loadUrl", String.format("https://page.courier.example/ued-projects/taskList/index.html?formSource=sxz&appToken=%s",LoginUserManager.getInstance().getUser().getToken()))
                        .paramBoolean("needFullUrl", false)
                        .paramString("title", "客服任务")
                        .route();
            } else if (TextUtils.equals(routeUri, SxzFunctionEnum.DEMAGE_ISSUE.getRouteUri())) {
                // 破损问题件
                Router.getInstance().build("/user/sys/StoWebViewBridge")
                        .paramString("loadUrl", "https://page.courier.example/ipark/team-group/#/damaged-parts-handling?showmenu=false&ignoreExtraParam=true")
                        .paramBoolean("needFullUrl", false)
                        .paramString("title", "破损问题件")
                        .route();
            } else {
                // Generic tail for every remaining route. The empty string means "no tag", and the
                // emptiness check further down decides whether the timestamp and tag are attached.
                String SIGN_PERSON_TAG = "";
                // Each route in this chain sets a tag and logs its own event. For example,
                // SCAN_SEND sets "SEND_SCAN_UPLOAD", which is later sent together with startTime.
                if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_RECEIVER.getRouteUri())) {
                    SIGN_PERSON_TAG = TrailUploadTypeEnum.RECEIVE_SCAN_UPLOAD.name();
                    PageEventTrackerUtils.eventTracker(activity, PageEventEnum.SCAN_ECEIVE_EVENT, "");
                } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_PHOTO_SIGN.getRouteUri())) {
                    SIGN_PERSON_TAG = SignPersonTypeEnum.TAKE_PHOTO_SIGN_PERSON.name();
                    PageEventTrackerUtils.eventTracker(activity, PageEventEnum.HOME_TAKE_PHOTO_EVENT, "");
                } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_SEND_CAR.getRouteUri())) {
                    SIGN_PERSON_TAG = TrailUploadTypeEnum.SEND_CAR_SCAN_UPLOAD.name();
                    PageEventTrackerUtils.eventTracker(activity, PageEventEnum.SEND_CAR_EVENT, "");
                } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_ARRIVE.getRouteUri())) {
                    SIGN_PERSON_TAG = TrailUploadTypeEnum.ARRIVE_SCAN_UPLOAD.name();
                    PageEventTrackerUtils.eventTracker(activity, PageEventEnum.SCAN_ARRIVE_EVENT, "");
                } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_SEND.getRouteUri())) {
                    SIGN_PERSON_TAG = TrailUploadTypeEnum.SEND_SCAN_UPLOAD.name();
                    PageEventTrackerUtils.eventTracker(activity, PageEventEnum.SCAN_SEND_EVENT, "");
                } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_CN_JOIN.getRouteUri())) {
                    SIGN_PERSON_TAG = TrailUploadTypeEnum.STAGE_SCAN_UPLOAD.name();
                    PageEventTrackerUtils.eventTracker(activity, PageEventEnum.BATCH_HANDOVER_EVENT, "");
                } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_PROBLEM.getRouteUri())) {
                    SIGN_PERSON_TAG = TrailUploadTypeEnum.PROBLEM_SCAN_UPLOAD.name();
                    PageEventTrackerUtils.eventTracker(activity, PageEventEnum.SCAN_ISSUE_EVENT, "");
                } else if (TextUtils.equals(routeUri, SxzFunctionEnum.SCAN_TRANSFER.getRouteUri())) {
                    SIGN_PERSON_TAG = TrailUploadTypeEnum.TRANSFER_SCAN_UPLOAD.name();
                    PageEventTrackerUtils.eventTracker(activity, PageEventEnum.SCAN_TRANSFER_EVENT, "");
                } else {
                    // Routes in this chain are compared by literal path, not enum, and only log an
                    // event, so the tag stays empty and they route without extras. A route listed
                    // nowhere logs nothing.
                    if (TextUtils.equals(routeUri, "/sto/scan/collect")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.SCAN_SIGN_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/upload/list")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.HOME_UPLOAD_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/waybill/query")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.HOME_QUERY_WAYBILL_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/scan/print_scan")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.SCAN_PRINT_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/batch_delivery")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.EBAY_DELIVERY_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/scan/clearance_collect")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.CUSTOMS_CLEARANCE_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/draft/list")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.DRAFT_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/real_name/post")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.REAL_SEND_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/online_payment")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.ONLINE_COLLECT_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/shop")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.STO_MALL_EVENT, "");
                    } else if(TextUtils.equals(routeUri, "/sto/cabinet/query")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.EXPRESS_CABINET_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/intercept/history")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.FILTER_ORDER_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/leave_message/list")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.CUSTOMER_SERVICE_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/three_segment_code")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.STATUTE_OF_LIMITATIONS_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/form_management")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.BOTTOM_SHEET_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/statistics/main")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.STATISTICS_TABLE_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/own/collect")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.BY_PROCURATION_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/client/manage")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.ORDINARY_CUSTOMER_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/client/protocol")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.AGREEMENT_CUSTOMER_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/quotation/page")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.PUOTATION_PAGE_EVENT, "");
                    } else if (TextUtils.equals(routeUri, "/sto/customer/business")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.BUSINESS_CUSTOMER_EVENT, "");
                    }
                }
                // A non-empty tag means one of the tagged scan routes matched above, so the screen
                // receives the click timestamp and the tag.
                if (!TextUtils.isEmpty(SIGN_PERSON_TAG)) {
                    Router.getInstance().build(routeUri)
                            .paramLong("SIGN_PERSON_START_TIME_KEY", startTime)
                            .paramString("SIGN_PERSON_TAG_KEY", SIGN_PERSON_TAG)
                            .route();
                } else {
                    // The SMS home route logs one extra event. Both arms then route identically,
                    // with no parameters.
                    if (TextUtils.equals(routeUri, "/sto/sms/home")) {
                        PageEventTrackerUtils.eventTracker(activity, PageEventEnum.HOME_SMS_INTERNET_EVENT, "");
                        Router.getInstance().build(routeUri).route();
                    } else {
                        // Any route matched by no earlier branch, including ones this class does
                        // not know, is passed to Router unchanged with no parameters.
                        Router.getInstance().build(routeUri).route();
                    }
                }
            }
        }
    }
}
