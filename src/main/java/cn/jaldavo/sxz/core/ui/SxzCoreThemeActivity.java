/*
 * Base activity that forces one app theme, sets the status bar mode and, when a subclass opts in,
 * sets up system TTS. It reports page appear and disappear statistics. A floating quick-function
 * button is shown from onResume and removed in onStop. On resume it also shows any pending
 * incoming-call dialog stored as a slash-separated string, and its button routes by call type.
 * Subclasses change behaviour by overriding useSystemTTS, isStatusBarLightMode, useFastFloatView
 * and getRouterUrl.
 */
package cn.jaldavo.sxz.core.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.base.BaseActivity;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.TTS.TTSController;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.utils.ActivityManagerUtil;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.FloatingView;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class SxzCoreThemeActivity extends BaseActivity {
    public static boolean isOpenLocationSucess = false;

    /**
     * Non-null only between addFastFloat and removeFastFlow.
     */
    private FloatingView floatingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setTheme(int resid) {
        // Ignores resid, so every subclass gets sxzCoreAppTheme whatever theme is requested.
        super.setTheme(R.style.sxzCoreAppTheme);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // TTS is set up only when a subclass opts in; onDestroy destroys it under the same check.
        if (useSystemTTS()) {
            TTSController.getInstance(getApplicationContext()).init();
            TTSController.getInstance(getApplicationContext()).setTTSType(TTSController.TTSType.SYSTEMTTS);
        }

        if (isStatusBarLightMode()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
    }

    public boolean useSystemTTS() {
        return false;
    }

    public boolean useFastFloatView() {
        // Defaults to true, so the float is shown unless fast_enter was stored as false.
        return SPUtils.getInstance(getApplicationContext()).getBoolean("fast_enter", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticService.pageAppear(this);
        if (useFastFloatView()) {
            addFastFloat();
        }

        // Pending call data as five slash-separated fields: phone number, bill order number, tip
        // message, type and bill order id.
        String isShowPhoneDialog = StoMmkv.getInstance().getString("isShowPhoneDialog");
        if (!TextUtils.isEmpty(isShowPhoneDialog)) {
            String[] split = isShowPhoneDialog.split("/");
            // Any other part count is ignored and the value stays stored; "a/b/c/d/e" gives five
            // parts, while a trailing empty field is dropped by split and gives four.
            if (split != null && split.length == 5) {
                if (!ContextUtil.isFinishing(this)) {
                    showInfoDialog(split[0], split[1], split[2], split[3], split[4]);
                    // Cleared only after the dialog is shown, so a finishing activity leaves the
                    // value for the next activity that resumes.
                    StoMmkv.getInstance().save("isShowPhoneDialog", "");
                }
            }
        }
    }

    public void addFastFloat() {
        // The null check stops repeated resumes from stacking floats; onStop removes the float and
        // nulls the field, so the next resume creates a new one.
        if (floatingView == null) {
            floatingView = new FloatingView(this);
            floatingView.showFloat();
            floatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonAlertDialog.showFastFunctionDialog(SxzCoreThemeActivity.this);
                }
            });

            if (floatingView.CircleImageView() != null) {
                floatingView.CircleImageView().setImageResource(R.drawable.icon_float_fast_right);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatisticService.pageDisAppear(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        removeFastFlow();
    }

    public void removeFastFlow() {
        if (floatingView != null) {
            floatingView.dismissFloatView();
            this.floatingView = null;
        }
    }

    public String getPath() {
        return StatisticUtils.getPath(this);
    }

    /**
     * 页面路由地址，有路由的页面重写
     */
    public String getRouterUrl() {
        return "";
    }


    /**
     * 打开扫码
     */
    protected void openScanCode() {

    }

    /**
     * 暂停扫码
     */
    protected void pauseScanCode() {

    }

    /**
     * 申请相机权限，成功后回调 listener
     */
    public void goToScanUiAct(final PermissionListener listener) {
        checkAndReqPermission(listener,
                "\u8bf7\u7ed9\u4e0e\u7a0b\u5e8f\u76f8\u673a\u6743\u9650\uff0c\u626b\u63cf\u624d\u80fd\u6b63\u5e38\u4f7f\u7528!",
                "android.permission.CAMERA");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (useSystemTTS()) {
            TTSController.getInstance(getApplicationContext()).destroy();
        }
    }

    private void showInfoDialog(String phoneNumber, String billOrderSn, String tipMessage, String type, String billOrderId) {
        // Shown on the top activity reported by ActivityManagerUtil, which need not be this one.
        CommonAlertDialog.showComingCallDialog(ActivityManagerUtil.getInstance().getTopActivity(), phoneNumber, billOrderSn, tipMessage, new OnHandlerListenr() {
            @Override
            public void onHandler(String handlerId) {
                // Routing depends on type: the first literal opens waybill detail with
                // billOrderId, the second opens order info with billOrderId, and any other type
                // searches by phone number.
                if ("派件".equals(type)) {
                    Router.getInstance().build("/sto/waybill/detail").paramString("businessId", billOrderId).route();
                } else if ("揽件".equals(type)) {
                    Router.getInstance().build("/order/info").paramString("businessId", billOrderId).route();
                } else {
                    Router.getInstance().build("/sto/home/search").paramString("businessId", phoneNumber).route();
                }
            }
        });
    }

    /**
     * 状态栏模式
     *
     * @return true-亮色模式 false-暗色模式
     */
    public boolean isStatusBarLightMode() {
        return true;
    }
}
