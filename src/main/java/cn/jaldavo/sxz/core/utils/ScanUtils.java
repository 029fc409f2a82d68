/*
 * Activates the speed-scan decoder once per process and decides, from the stored speed-scan
 * preference and the SDK's result, whether a caller may go on to speed scanning. toGoSpeedScan
 * shows a loading dialog and activates with the logged-in user's mobile number. On success it sets
 * loginAiScan, applies setScanSetting and calls the callback on the UI thread. On failure,
 * getDialogType turns the SDK code into a showNoticeDialog case. That dialog's buttons can turn
 * speed scan off through StoSpUtils, open the purchase screen with rechargeAiScan, route to the
 * renewal page, or rebind the device with changeDevice. The static loginAiScan flag is shared by
 * both activation paths and short-circuits later calls.
 */
package cn.jaldavo.sxz.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;

import com.cainiao.wireless.sdk.router.Router;
import com.evrovel.www.fastscanlibrary.activity.PurScanPlanActivity;
import com.evrovel.www.fastscanlibrary.api.Active;
import com.evrovel.www.fastscanlibrary.manager.HSMDecoderManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class ScanUtils {
    /**
     * Authorization id passed to the purchase screen and to changeDevice's activateAsync;
     * toGoSpeedScan passes the literal 0 instead, which has the same value.
     */
    public static final int auid = 0;
    public static final String scretkey = "YOUR_SECRET_KEY";
    public static final String partenerCode = "YOUR_PARTNER_CODE";
    private static ScanUtils scanUtils;
    /**
     * Process-wide flag set to true only by a successful activation, and never reset in this
     * class; once it is true, toGoSpeedScan calls the callback immediately without contacting the
     * SDK.
     */
    public static boolean loginAiScan=false;

    /**
     * Lazily created on the first call and reused afterwards; only the instance methods
     * setScanSetting, toGoSpeedScan and rechargeAiScan need it.
     */
    public static ScanUtils getInstance(){
        if(scanUtils==null){
            scanUtils=new ScanUtils();
        }
        return scanUtils;
    }

    /**
     * Applied after each successful activation, from both toGoSpeedScan and changeDevice: it turns
     * sound and the aimer off, clears the overlay text and enables three symbologies by their
     * numeric ids on the shared decoder.
     */
    private void setScanSetting(){
        HSMDecoderManager.getInstance().enableSound(false);
        HSMDecoderManager.getInstance().enableAimer(false);
        HSMDecoderManager.getInstance().enableSymbology(436289537);
        HSMDecoderManager.getInstance().setOverlayText("");
        HSMDecoderManager.getInstance().enableSymbology(436293633);
        HSMDecoderManager.getInstance().enableSymbology(436289541);
    }

    /**
     * The callback runs synchronously when no activation is needed, or on the UI thread after a
     * successful activation. A failure never calls it directly, but it can still be reached
     * through the case 5 rebind in the notice dialog.
     */
    public void toGoSpeedScan(Activity activity,AiActivationInterface aiActivationInterface){
        // A rapid repeat tap returns without calling the callback, so the caller simply does
        // nothing for that tap.
        if(ViewClickUtils.isFastClick()){
            return;
        }
        // This check comes before the activity check, so when speed scan is off in preferences or
        // already activated, the callback fires even if the activity is null or finishing.
        if (!StoSpUtils.getIsSpeedScan()||loginAiScan) {
           aiActivationInterface.sucess();
            return;
        }
        if(activity==null|| activity.isFinishing()){
            return;
        }
        // The user's mobile number is the SDK username. Without a logged-in user the method
        // returns silently and never calls the callback.
        User user= LoginUserManager.getInstance().getUser();
        if(user==null){
            return;
        }
        // The loading dialog stays up until the success or failure callback below dismisses it on
        // the UI thread.
        CommonLoadingDialog commonLoadingDialog=new CommonLoadingDialog(activity,"极速扫描激活中");
        commonLoadingDialog.show();
        Log.i("tag",user.getMobile());
        // init is called on every activation attempt, before activateAsyncByOperate, so the
        // decoder manager is bound to this activity first.
        HSMDecoderManager.getInstance().init(activity);
        HSMDecoderManager.getInstance()
                .activateAsyncByOperate(activity,0,scretkey, user.getMobile(), partenerCode, new Active() {
                    @Override
                    public void onSuccess() {
                        // The flag and the decoder settings are set before the finishing check, so
                        // the activation counts even if the screen has already closed; in that
                        // case the dialog dismiss and the callback are skipped.
                        loginAiScan=true;
                        setScanSetting();
                        if(ContextUtil.isFinishing(activity)){
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                commonLoadingDialog.dismiss();
                                if(aiActivationInterface!=null){
                                    aiActivationInterface.sucess();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, String s) {
                        if(activity==null|| activity.isFinishing()){
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                commonLoadingDialog.dismiss();
                                // The code text becomes "(" + code + ";" + message + "),". For
                                // example, code "E1" with message "busy" gives "(E1;busy),", which
                                // case 4 appends to its error text. A payType of 0 and an empty
                                // expireDate are passed, and only case 3 reads them.
                                showNoticeDialog(activity,ScanUtils.this.getDialogType(code),
                                        "("+code+";"+s+")"+",",0,"",user.getMobile(),aiActivationInterface);
                            }
                        });

                    }
                });
    }

    /**
     * Maps an SDK failure code to a showNoticeDialog case. "S02" or "S31" gives 2, "S21" gives 3,
     * "S59" gives 5, and any other code gives 4. For example, "S21" leads to the renewal dialog.
     */
    private int getDialogType(String code){
        switch(code){
            case "S02":
            case "S31":
                //没开通
                return 2;

            case "S21":
                //过期
                return 3;
            case "S59":
                return 5;
                default:
                    return 4;
        }
    }

    /**
     * Opens the purchase screen for the logged-in user. Its result comes back to the activity's
     * onActivityResult with request code 123. Nothing happens if no user is logged in.
     */
    public void rechargeAiScan(Activity activity){
        User user= LoginUserManager.getInstance().getUser();
        if(user==null){
            return;
        }
        Intent intent=new Intent(activity, PurScanPlanActivity.class);
        //设置相关参数
        intent.putExtra("username", user.getMobile());
        intent.putExtra("userkey", partenerCode);
        intent.putExtra("authorizationId", auid);
        // The device string is the model and the SDK device id joined by a dash. For example,
        // model "X1" with id "ab12" gives "X1-ab12".
        intent.putExtra("enuipmentSn", Build.MODEL + "-" + HSMDecoderManager.getInstance().getDeviceID(activity));
        //传入当前的Activity 请求码，扫码窗口回调Activity
        activity.startActivityForResult(intent, 123);
    }


    /**
     * Passes a null callback, so a device rebind started from a dialog shown this way notifies no
     * one on success.
     */
    private static void showNoticeDialog(Activity activity, int i, String code, int payType, String expireDate, String userName){
        showNoticeDialog( activity,  i,  code,  payType,  expireDate,  userName,null);
    }

    /**
     * The value of i picks one dialog. Cases 0 and 1 turn speed scan on or off and then finish the
     * activity. Cases 2 to 4 let the user switch speed scan off and go home. Case 5 offers a
     * device rebind. Any other value shows nothing, and the method does nothing for a finishing or
     * destroyed activity.
     */
    private static void showNoticeDialog(Activity activity, int i, String code, int payType, String expireDate, String userName, AiActivationInterface aiActivationInterface){
        if(activity.isFinishing()||activity.isDestroyed()){
            return;
        }
         switch (i){
            case 0:
                //切换极速扫
                CommonAlertDialogUtils.showCommonAlertDialog(activity, "提示", activity.getResources().getString(R.string.change_ai_notice), "取消", null, "确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        StoSpUtils.setIsSpeedScan(true);
                        activity.finish();
                    }
                });
                break;
            case 1:
                //切换非极速扫
                CommonAlertDialogUtils.showCommonAlertDialog(activity, "提示", activity.getResources().getString(R.string.change_scan_notice), "取消", null, "确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        StoSpUtils.setIsSpeedScan(false);
                        activity.finish();
                    }
                });
                break;
            case 2:
                // Not-activated dialog. The left button turns speed scan off and goes home. The
                // right button opens the purchase screen and leaves this dialog open.
                CommonAlertDialogUtils.showCommonAlertDialog(activity, "提示", activity.getResources().getString(R.string.ai_no_open_up), "切换", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        StoSpUtils.setIsSpeedScan(false);
                        dialog.dismiss();
                        goHomePage(activity);
                    }
                }, "去开通", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        ScanUtils.getInstance().rechargeAiScan(activity);
                    }
                });
                break;

            case 3:
                CommonAlertDialogUtils.showCommonAlertDialog(activity, "提示", activity.getResources().getString(R.string.ai_overdue), "切换", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        StoSpUtils.setIsSpeedScan(false);
                        dialog.dismiss();
                        goHomePage(activity);
                    }
                }, "去续费", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {

                        // The renewal route receives the expiry date, username and pay type
                        // through these bundle keys. Coming from toGoSpeedScan, their values are
                        // "", the mobile number and 0.
                        Bundle bundle = new Bundle();
                        bundle.putString("exprie_date", expireDate);
                        bundle.putString("expire_username", userName);
                        bundle.putInt("speed_pay_type",payType);
                        Router.getInstance().build("/user/ai/speedscan").paramBundle(bundle).route();

                        dialog.dismiss();
                    }
                });
                break;
            case 4:
                // The failure code text is appended to the message. The left button has no
                // listener, and only the right button turns speed scan off and goes home.
                CommonAlertDialogUtils.showCommonAlertDialog(activity, "提示", activity.getResources().getString(R.string.ai_start_error) + code, "关闭重试", null, "切换", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        StoSpUtils.setIsSpeedScan(false);
                        dialog.dismiss();
                        goHomePage(activity);
                    }
                });
                break;


            // Device-change dialog. The left button turns speed scan off but does not call
            // goHomePage. The right button rebinds through changeDevice, passing the username,
            // which is the mobile number when the call comes from toGoSpeedScan.
            case 5:
                //切换设备
                CommonAlertDialogUtils.showCommonAlertDialog(activity,
                        "提示",
                        activity.getResources().getString(R.string.ai_change_device),
                        "切换", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                StoSpUtils.setIsSpeedScan(false);

                            }
                        }, "确认更换", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                changeDevice(activity,userName,aiActivationInterface);
                            }
                        });
                break;

        }
    }

    /**
     * Rebinds the account to this device with activateAsync. On success it sets loginAiScan and
     * applies setScanSetting; on failure it shows a toast and turns speed scan off. If the
     * activity is finishing, the loading dialog is not dismissed.
     */
    private static void changeDevice(Activity activity, String userName, AiActivationInterface aiActivationInterface) {
        CommonLoadingDialog commonLoadingDialog=new CommonLoadingDialog(activity,"极速扫描激活中");
        commonLoadingDialog.show();

        // This uses activateAsync with auid, not the activateAsyncByOperate call in toGoSpeedScan,
        // and it skips init, relying on the earlier toGoSpeedScan call.
        HSMDecoderManager.getInstance().activateAsync(activity, auid, scretkey, userName, partenerCode, new Active() {
            @Override
            public void onSuccess() {
                loginAiScan=true;
                ScanUtils.getInstance().setScanSetting();
                if(ContextUtil.isFinishing(activity)){
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback runs before the loading dialog is dismissed here, which is
                        // the reverse of the order in toGoSpeedScan.
                        if(aiActivationInterface!=null){
                            aiActivationInterface.sucess();
                        }
                            commonLoadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                if(ContextUtil.isFinishing(activity)){
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyToastUtils.showInfoToast("换绑失败");
                        // Turning the preference off means the next toGoSpeedScan call takes the
                        // early branch and calls the callback without trying to activate.
                        StoSpUtils.setIsSpeedScan(false);
                            commonLoadingDialog.dismiss();

                    }
                });
            }

        });
    }


    /**
     * 离线上传
     */
    public static boolean unUpLoadWithoutNet(String blueScanNumber, Context context) {
        // Returns true only when all three conditions hold. For example, "410" with net status 0
        // and bit 20 set gives true, while "795" with net status 1 gives false.
        if ((TextUtils.equals("795", blueScanNumber) || TextUtils.equals("410", blueScanNumber))
                && DeviceUtils.getNetStatus(context) == 0
                && PdaUtils.isBitTrue(20)) {
            return true;
        }
        return false;
    }

    /**
     * Finishes the activity only when PdaUtils bit 53 is set; otherwise the screen stays open
     * after the dialog closes.
     */
    public static void goHomePage(Activity activity){
        if(PdaUtils.isNewBitTrue(53)){
            activity.finish();
        }
    }

    /**
     * Single callback that is invoked once activation has succeeded or turned out not to be
     * needed.
     */
    public  interface  AiActivationInterface{
        void sucess();

    }

}
