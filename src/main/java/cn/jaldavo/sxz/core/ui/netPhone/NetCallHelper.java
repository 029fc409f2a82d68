/*
 * Static helpers for the network-call feature: service-type label formatting, RTC token and
 * mobile-upload requests, and the flow that starts a call for a waybill. getPrePhoneInfo fetches
 * order and phone info, then either goes to the call screen through goDirectCall, or falls back to
 * a NetCallDialog. goDirectCall may first offer the overlay permission through showGetWindow, and
 * clickPhoneIcon may request audio recording permission before routing. Flags kept in StoMmkv are
 * shared across calls: whether the overlay prompt was already shown, the call-screen flags written
 * before routing, and the rewrite-reminder setting.
 */
package cn.jaldavo.sxz.core.ui.netPhone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.DeviceIdHelper;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.bean.NetCallOrderInfo;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.dialog.NetCallDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class NetCallHelper {


    /**
     * Joins the non-empty entries with "+". ["A","","B"] gives "A+B", and a null or empty list
     * gives "".
     */
    public static String getContent(List<String> serviceType) {
        String content = "";

        if (serviceType != null && serviceType.size() > 0) {

            for (int i = 0; i < serviceType.size(); i++) {
                if (!TextUtils.isEmpty(serviceType.get(i))) {
                    // The separator depends on the index rather than the count of non-empty
                    // entries, so only the last list position omits it.
                    if (i != serviceType.size() - 1) {
                        content = content + serviceType.get(i) + "+";
                    } else
                        content = content + serviceType.get(i);
                }
            }
        }

        return content;
    }


    /**
     * TextUtils.equals accepts null, so a null call type is simply neither safe nor network.
     */
    public static boolean isSafeCall(String callType) {
        return TextUtils.equals("1", callType);
    }

    public static boolean isNetCall(String callType) {
        return TextUtils.equals("2", callType);
    }


    /**
     * Each non-empty entry is followed by two spaces, so ["A","B"] gives "A  B  ", including the
     * trailing spaces.
     */
    public static String getCustomTag(List<String> serviceType) {

        StringBuffer stringBuffer = new StringBuffer();
        if (serviceType != null && serviceType.size() > 0) {
            for (String string : serviceType) {
                if (!TextUtils.isEmpty(string)) {

                    stringBuffer.append(string);
                    stringBuffer.append("  ");
                }
            }
            return stringBuffer.toString();
        }
        return "";
    }

    /**
     * Without a Context, this opens the net-phone screen by route instead of a dialog.
     */
    public static void connectCustomer(String waybillNo) {
        turnToNetCall(waybillNo, "", null);
    }

    public static void connectCustomer(String waybillNo, Context context) {
        turnToNetCall(waybillNo, "", context);
    }

    /**
     * With no Context, the net-phone page is routed with waybillNo and showType. With a Context, a
     * NetCallDialog without order info is shown and showType is not passed; a fast repeat click is
     * ignored.
     */
    private static void turnToNetCall(String waybillNo, String showType, Context context) {
        if (context == null) {
            Router.getInstance().build("/sto/net/phone").paramString("waybillNo", CommonUtils.checkIsEmpty(waybillNo)).
                    paramString("showType", showType).route();
        } else {
            if (ViewClickUtils.isFastClick()) {
                return;
            }

            NetCallDialog netCallDialog = new NetCallDialog(context, waybillNo, null);
            netCallDialog.show();
        }
    }

    public static void connectCustomer(String waybillNo, String showType) {
        turnToNetCall(waybillNo, showType, null);
    }


    /**
     * 新网络电话  刷新token接口
     *
     * @param rtcId
     */
    public static void refreshToken(String rtcId, StoResultCallBack<String> callBack) {
        // The three token requests send the same deviceId, rtcId and fixed "android" osVersion
        // body; only the HomeApi endpoint differs.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceIdHelper.getInstance().getDeviceId());
        params.put("rtcId", CommonUtils.checkIsEmpty(rtcId));
        params.put("osVersion", "android");
        retrofit2.Call call = ApiFactory.getApiService(HomeApi.class).refreshRtcToken(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, callBack);

    }

    /**
     * 新网络电话  获取token接口
     *
     * @param rtcId
     */
    public static void getToken(String rtcId, StoResultCallBack<String> callBack) {
        // The body matches refreshToken's; getRtcToken is the only difference.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceIdHelper.getInstance().getDeviceId());
        params.put("rtcId", CommonUtils.checkIsEmpty(rtcId));
        params.put("osVersion", "android");
        retrofit2.Call call = ApiFactory.getApiService(HomeApi.class).getRtcToken(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, callBack);

    }

    /**
     * 新网络电话  获取token接口V2
     *
     * @param rtcId
     */
    public static void getTokenV2(String rtcId, StoResultCallBack<String> callBack) {
        // The body matches refreshToken's; getRtcTokenV2 is the only difference.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceIdHelper.getInstance().getDeviceId());
        params.put("rtcId", CommonUtils.checkIsEmpty(rtcId));
        params.put("osVersion", "android");
        Call call = ApiFactory.getApiService(HomeApi.class).getRtcTokenV2(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, callBack);

    }


    /**
     * A null bean counts as no failure, so callers can pass it unchecked.
     */
    public static boolean turnSafeNumFail(NetCallOrderInfo.MagicPhoneBean magicPhoneBean) {

        return magicPhoneBean != null && ("1".equals(magicPhoneBean.getTransFailType()) || "2".equals(magicPhoneBean.getTransFailType()));
    }

    /**
     * Cancel only dismisses. Recharge routes to the wallet top-up page, with personWallet true
     * only when the stored preference equals "1".
     */
    public static void showRechargeDialog(Context context) {
        CommonAlertDialogUtils.showCommonAlertDialog(context, "温馨提示", "余额不足，无法拨打网络电话", "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, "去充值", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                Router.getInstance().build("/sto/mine/wallet/invest").paramBoolean("personWallet", TextUtils.equals("1", SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("wallet_recharge_with_person_wallet"))).route();
            }
        });
    }

    /**
     * The request is fixed to a network call ("2") with no mobile, safetyMark "0" and bizType "1".
     * A loading dialog is attached only when the context is not finishing.
     */
    public static void getPrePhoneInfo(String waybillNo, Context mContext) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callType", "2");
        params.put("mobile", "");
        params.put("safetyMark", "0");
        params.put("waybillNo", waybillNo);
        params.put("bizType", "1");
        Call call = ApiFactory.getApiService(HomeApi.class).getOrderInfo(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, mContext, new StoResultCallBack<NetCallOrderInfo>(ContextUtil.isFinishing(mContext) ? null : new CommonLoadingDialog(mContext)) {
            @Override
            public void success(NetCallOrderInfo netCallOrderInfo) {


                // The response arrives asynchronously, so the context is checked again before any
                // UI is shown.
                if (ContextUtil.isFinishing(mContext)) {
                    return;
                }


                // Missing phone or order info falls back to the generic dialog. This guarantees
                // that clickPhoneIcon later finds both objects non-null.
                if (netCallOrderInfo == null || netCallOrderInfo.getMagicPhone() == null || netCallOrderInfo.getOrderInfo() == null) {
                    connectCustomer(waybillNo, mContext);
                    return;
                }

                // Going straight to the call screen needs no recharge, a phone that canDirectCall
                // accepts, and no extension number. Otherwise the dialog receives the fetched
                // info.
                if (!netCallOrderInfo.isNeedRecharge() && canDirectCall(netCallOrderInfo.getMagicPhone()) && TextUtils.isEmpty(netCallOrderInfo.getMagicPhone().getExtNo())) {
                    goDirectCall(mContext, waybillNo, netCallOrderInfo);
                } else {
                    showNetDialog(waybillNo, mContext, netCallOrderInfo);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                super.onFailure(s, s1);
                if (ContextUtil.isFinishing(mContext)) {
                    return;
                }
                // Both failure overloads fall back to the dialog without order info.
                connectCustomer(waybillNo, mContext);
            }

            @Override
            public void onFailure(int code, String s) {
                super.onFailure(code, s);
                if (ContextUtil.isFinishing(mContext)) {
                    return;
                }
                connectCustomer(waybillNo, mContext);
            }
        });
    }

    /**
     * The overlay prompt is shown at most once. The "getWindow" flag is saved as soon as the
     * prompt appears, whatever the user picks, so later calls go straight to clickPhoneIcon even
     * without the permission. Below API 23 no overlay check is made.
     */
    private static void goDirectCall(Context context, String waybillNo, NetCallOrderInfo netCallOrderInfo) {
        boolean getWindow = StoMmkv.getInstance().getBoolean("getWindow");
        if (ViewClickUtils.isFastClick()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                if (!getWindow) {
                    showGetWindow(context, waybillNo, netCallOrderInfo);
                    StoMmkv.getInstance().save("getWindow", true);
                } else {
                    clickPhoneIcon(context, waybillNo, netCallOrderInfo);
                }
            } else {
                clickPhoneIcon(context, waybillNo, netCallOrderInfo);
            }
        } else {
            clickPhoneIcon(context, waybillNo, netCallOrderInfo);
        }
    }

    /**
     * Inside a SxzCoreThemeActivity, the call screen opens only after RECORD_AUDIO is granted; any
     * other context routes immediately without asking. Both paths set the same two flags and pass
     * the same extras. tbFlag is true when waybillType is "1", and serviceTag is built by
     * getContent.
     */
    private static void clickPhoneIcon(Context context, String waybillNo, NetCallOrderInfo result) {
        if (context instanceof SxzCoreThemeActivity) {

            ((SxzCoreThemeActivity) context).checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> grantResults) {
                    StoMmkv.getInstance().save("comePhone", true);
                    StoMmkv.getInstance().save("can_call_phone", true);
                    Router.getInstance().build("/sto/call/netphone")
                            .paramString("mobile", result.getMagicPhone().getPhone())
                            .paramString("waybillNo", waybillNo)
                            .paramString("extNo", result.getMagicPhone().getExtNo())
                            .paramString("waybillType", CommonUtils.checkIsEmpty(result.getMagicPhone().getWaybillType()))
                            .paramString("serviceTag", NetCallHelper.getContent(result.getOrderInfo().getServiceType()))
                            .paramBoolean("tbFlag", TextUtils.equals("1", result.getMagicPhone().getWaybillType()))
                            .paramBoolean("newNetCall", true)
                            .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .route();

                }
            }, "请允许开启录音权限", Manifest.permission.RECORD_AUDIO);
        } else {
            StoMmkv.getInstance().save("comePhone", true);
            StoMmkv.getInstance().save("can_call_phone", true);
            Router.getInstance().build("/sto/call/netphone")
                    .paramString("mobile", result.getMagicPhone().getPhone())
                    .paramString("waybillNo", waybillNo)
                    .paramString("extNo", result.getMagicPhone().getExtNo())
                    .paramString("waybillType", CommonUtils.checkIsEmpty(result.getMagicPhone().getWaybillType()))
                    .paramString("serviceTag", NetCallHelper.getContent(result.getOrderInfo().getServiceType()))
                    .paramBoolean("tbFlag", TextUtils.equals("1", result.getMagicPhone().getWaybillType()))
                    .paramBoolean("newNetCall", true)
                    .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .route();
        }
    }

    /**
     * Cancel continues to the call. Settings opens this app's overlay permission page and does not
     * place the call here. That page is launched through startActivityForResult, which requires
     * mContext to be an Activity.
     */
    private static void showGetWindow(Context mContext, String waybillNo, NetCallOrderInfo result) {
        CommonAlertDialogUtils.showCommonAlertDialog(mContext, "温馨提示", "是否授予悬浮窗权限，将用于通话最小化悬浮", "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                clickPhoneIcon(mContext, waybillNo, result);
            }
        }, "去设置", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + mContext.getPackageName()));
                ((Activity) mContext).startActivityForResult(intent, NetPhoneActivity.OVERLAY_PERMISSION_REQ_CODE);
            }
        });
    }

    private static void showNetDialog(String waybillNo, Context context, NetCallOrderInfo netCallOrderInfo) {
        NetCallDialog netCallDialog = new NetCallDialog(context, waybillNo, netCallOrderInfo);
        netCallDialog.show();
    }


    /**
     * Accepts the same phone types that MagicCallHandle.handle sends to directCall, plus any
     * waybill of type "1". Null gives false.
     */
    private static boolean canDirectCall(NetCallOrderInfo.MagicPhoneBean magicPhone) {
        if (magicPhone == null) {
            return false;
        }
        String phoneType = magicPhone.getPhoneType();
        return TextUtils.equals("1", magicPhone.getWaybillType())
                || TextUtils.equals("REAL", phoneType)
                || TextUtils.equals("ORDER_REAL", phoneType)
                || TextUtils.equals("VIRTUAL", phoneType)
                || (TextUtils.equals("SAFE_NO", phoneType) && TextUtils.equals("0", magicPhone.getSafetyMark()));
    }

    public static boolean remindRewritePhone() {
        // Defaults to true when the key has never been saved.
        return StoMmkv.getInstance().getBoolean("net_magic_phone_remind", true);
    }

    public static void saveRemindRewriteConfig(boolean remind) {
        StoMmkv.getInstance().save("net_magic_phone_remind", remind);
    }

    public static boolean showAllRewrite(NetCallOrderInfo.MagicPhoneBean magicPhone) {
        // True only when the record is not already fully rewritable and has a start part, either
        // pre-phone or magic.
        if (magicPhone != null && !magicPhone.isRewriteAllContent() && (!TextUtils.isEmpty(magicPhone.getPrePhoneStart()) || !TextUtils.isEmpty(magicPhone.getMagicPhoneStart()))) {
            return true;
        }
        return false;
    }

    public static boolean clearAllEditContent(NetCallOrderInfo.MagicPhoneBean magicPhone) {
        // Requires the bean flag and a non-null middle part; an empty middle string still passes.
        return magicPhone != null && magicPhone.isCanClearAll() && magicPhone.getMagicPhoneMiddle() != null;
    }


    /**
     * @param rewriteAll   是否是全改
     */
    public static void statistModify(boolean rewriteAll) {
        // One event name is used for both cases; only the key marking full rewrite versus partial
        // modify changes.
        Map<String, String> map = new HashMap<>();
        if (rewriteAll) {
            map.put("all_handle_write_netphone", "1");
        } else {
            map.put("modify_netphone", "1");
        }
        StatisticUtils.customStatistic("add_net_phone", map);
    }

    /**
     * 上传新网络电话
     *
     * @param billCode
     */
    public static void uploadPhone(String billCode, String mobile) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("billCode", billCode);
        params.put("mobile", mobile);
        retrofit2.Call call = ApiFactory.getApiService(HomeApi.class).addMobile(ReqBodyWrapper.getReqBody(params));
        // Fire-and-forget: no context and no callback, so the result and any error are not
        // observed here.
        HttpManager.getInstance().execute(call, null, null);

    }



}
