/*
 * Launch screen that gates the app behind privacy consent and permissions, then routes the user.
 * init starts the time-sync alarm and asks the server whether to use the new delivery host.
 * Without stored consent it shows the privacy dialog; otherwise it goes straight to analytics init
 * and the permission request. Once permissions are granted, a version check picks the guide, login
 * or entry screen, and the splash finishes. Separately it fetches an OAID and stores its MD5 under
 * device_md5_id.
 */
package cn.jaldavo.sxz.core.app;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.utils.DeviceIdHelper;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.MD5Utils;
import cn.jaldavo.android.utils.ManifestUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.base.data.AlarmClockManager;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.StartAdInfo;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.GuideActivity;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.contrarywind.listener.OnItemSelectedListener;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import retrofit2.Call;

public class SplashActivity extends SxzCoreThemeActivity {

    TextView tvVersion;
    private StartAdInfo startAdInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean useFastFloatView() {
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        AlarmClockManager.getInstance(this).startAutoTimeSync();
        getDeliverDoMainSwitch();

        // The flag is written only when the user accepts in the dialog below, so the dialog shows
        // on every launch until then; rejecting finishes the splash without saving anything.
        if (!SPUtils.getInstance(getApplicationContext()).getBoolean("sign_privicy", false)) {
            CommonAlertDialog.showEnterPrivacyDialog(this, new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (index == 0) {//拒绝
                        finish();
                    } else if (index == 1) {//同意
                        SPUtils.getInstance(getApplicationContext()).put("sign_privicy", true);
                        // Full analytics init waits for consent here; TestApplication only
                        // pre-initialises it, and on later launches the else branch runs this at
                        // once.
                        UMConfigure.init(getApplication(), "YOUR_UMENG_APP_KEY", "SXZ", UMConfigure.DEVICE_TYPE_PHONE, "");
                        // This list also asks for CAMERA, which the already-consented branch does
                        // not request.
                        checkAndReqPermission(new PermissionListener() {
                            @Override
                            public void requestSuccess(List<String> successPermissions) {
                                // new Handler() binds to the calling thread's looper, so with a 0
                                // ms delay the navigation runs as a separate message after
                                // requestSuccess returns rather than inside it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int oldVersion = SPUtils.getInstance(getApplicationContext()).getInt("old_version", 0);
                                        int versionCode = ManifestUtils.getVersionCode(getApplicationContext());
                                        // old_version defaults to 0, so a first install always
                                        // shows the guide: with versionCode 35 the guide opens and
                                        // 35 is stored, and the next launch (35 == 35) goes to
                                        // login when no user is cached or to the entry page
                                        // otherwise. An update to 36 shows the guide once more.
                                        if (oldVersion == versionCode) {
                                            if (LoginUserManager.getInstance().getUser() == null) {
                                                Router.getInstance().build("/sto/login").route();
                                            } else {
                                                Router.getInstance().build("/sto/entry").route();
                                            }
                                        } else {
                                            SPUtils.getInstance(getApplicationContext()).put("old_version", versionCode);
                                            startActivity(new Intent(getContext(), GuideActivity.class));
                                        }
                                        // Finishing in both branches keeps the splash out of the
                                        // back stack behind the next screen.
                                        finish();
                                    }
                                }, 0);
                            }
                        }, "请给程序存储权限、定位权限", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                    } else if (index == 2) {
                        // Opens the agreement page marked as coming from the splash; no finish
                        // follows this route.
                        Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=959096083710087168")).paramBoolean("splash", true).route();
                    }
                }
            });
        } else {
            // Same sequence as the dialog's accept branch, with no consent flag to store; changes
            // to the navigation logic must be made in both copies.
            UMConfigure.init(getApplication(), "YOUR_UMENG_APP_KEY", "SXZ", UMConfigure.DEVICE_TYPE_PHONE, "");
            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> successPermissions) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int oldVersion = SPUtils.getInstance(getApplicationContext()).getInt("old_version", 0);
                            int versionCode = ManifestUtils.getVersionCode(getApplicationContext());
                            if (oldVersion == versionCode) {
                                if (LoginUserManager.getInstance().getUser() == null) {
                                    Router.getInstance().build("/sto/login").route();
                                } else {
                                    Router.getInstance().build("/sto/entry").route();
                                }
                            } else {
                                SPUtils.getInstance(getApplicationContext()).put("old_version", versionCode);
                                startActivity(new Intent(getContext(), GuideActivity.class));
                            }
                            finish();
                        }
                    }, 0);
                }
            }, "请给程序存储权限、定位权限", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Runs alongside the consent flow whatever the user chooses. On failure the GUID is hashed
        // instead, so device_md5_id is written in both callbacks.
        DeviceID.getOAID(this, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                String s = MD5Utils.digest(oaid);
                StoMmkv.getInstance().save("device_md5_id", s);
            }

            @Override
            public void onOAIDGetError(Exception e) {
                String s = MD5Utils.digest(DeviceID.getGUID(SplashActivity.this));
                StoMmkv.getInstance().save("device_md5_id", s);
            }
        });

    }

    @Override
    public void setListener() {
    }

    /**
     * 判断是否走新域名
     */
    private void getDeliverDoMainSwitch() {

        Call paySwitchCall = ApiFactory.getApiService(CommonApi.class).deliveryDomainSwitch();
        HttpManager.getInstance().execute(paySwitchCall, new NoErrorToastResultCallBack<Boolean>() {
            @Override
            public void success(Boolean configInfoBeans) {
                // A null result leaves any previously stored change_new_host value as it was.
                if (configInfoBeans != null) {
                    SPUtils.getInstance(getApplicationContext()).put("change_new_host", configInfoBeans.booleanValue());
                }
            }
        });
    }


    private void initDeviceId() {
        DeviceIdHelper.getInstance().initId();
    }
}
