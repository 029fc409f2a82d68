/*
 * Scans an employee QR code, checks that it is exactly 18 digits, and links it to a temporary
 * account. A valid code is kept in mQrCodeContent, and then the account lookup decides the path.
 * Without a real name, the user is routed to the auth screen with the code passed along. With one,
 * appTempEmployee submits the code and routes to account selection. An invalid code shows an error
 * toast and restarts scanning.
 */
package cn.jaldavo.sxz.core.ui.scan;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.bean.WuTongAccountInfo;
import cn.jaldavo.sxz.core.bean.WuTongAccoutResultBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * description: 关联工号二维码
 */
public class RelationEmployeeCodeScanActivity extends BaseScanQrCodeActivity {

    private String mRegex = "^\\d{18}$";
    private String mQrCodeContent;
    private String mToken = "";

    //-------------------------------------生命周期-------------------------------------------------

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The temp token is read once at init and used both for the account lookup and as the
        // token passed on after linking.
        mToken = SPUtils.getInstance(getApplicationContext()).getString("temp_token");
    }

    @Override
    public void scanSuccess(String qrCode) {
        // Scanning is stopped first and resumed only when the code fails the regex. After a match,
        // it stays stopped.
        stopScan();

        // mRegex accepts exactly 18 digits. "123456789012345678" passes, while 17 digits or any
        // letter fails.
        if (RegexUtils.isMatch(mRegex, qrCode)) {
            mQrCodeContent = qrCode;
            getAccoutInfo(mToken);
        } else {
            MyToastUtils.showErrorToast("二维码非法");
            startScan();
        }
    }


    /**
     * 判断支付宝账号是否实名
     * @param token
     */
    public void getAccoutInfo(String token) {
        Call accoutInfoCall = ApiFactory.getApiService(UserApi.class).getAccountByMobile(token);
        HttpManager.getInstance().execute(accoutInfoCall, new StoResultCallBack<WuTongAccoutResultBean>(new CommonLoadingDialog(getContext(), "登录中")) {
            @Override
            public void success(WuTongAccoutResultBean resultBean) {
                // A null result returns here, and scanning stays stopped.
                if (resultBean == null){
                    return;
                }
                // A missing account info or an empty real name sends the user to the auth route
                // with the employee list and the scanned code, then closes this screen. Otherwise
                // linking goes ahead directly.
                if (resultBean.getAccountInfo() == null || TextUtils.isEmpty(resultBean.getAccountInfo().getRealName())) {
                    List<WuTongAccountInfo> employeeInfoList = resultBean.getEmployeeInfoList();
                    String qrContent = mQrCodeContent;
                    Router.getInstance().build("/sto/alipay/auth")
                            .paramParcelableArrayList("authList", (ArrayList) employeeInfoList)
                            //参数
                            .paramBoolean("tempAccount", true)
                            .paramString("tempQrContent", qrContent)
                            //路由
                            .route();
                    finish();
                }else{
                    appTempEmployee(mQrCodeContent);
                }
            }
        });
    }

    /**
     * 发起关联操作
     * @param invitationCode
     */
    private void appTempEmployee(String invitationCode) {
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        data.put("invitationCode", invitationCode);
        // The token is read again from SPUtils here instead of using mToken, though both come from
        // the same temp_token key.
        String tempToken = SPUtils.getInstance(getApplicationContext()).getString("temp_token");
        Call call = ApiFactory.getApiService(UserApi.class).appTempEmployee(tempToken, ReqBodyWrapper.getReqBody(data));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object o) {
                // After a successful link, the account-selection route receives mToken and this
                // activity finishes.
                Router.getInstance().build("/sto/select_accunt")
                        .paramString("token", mToken)
                        .route();
                RelationEmployeeCodeScanActivity.this.finish();
            }
        });
    }



    //-------------------------------------UI相关-------------------------------------------------

    @Override
    public String supportTitle() {
        return "关联工号";
    }

    @Override
    public String supportTips() {
        return "扫描工号，关联为子账号";
    }

    @Override
    public boolean useFastFloatView() {
        return false;
    }

}
