/*
 * Shows the user's stored real-name record (name, ID card number, Alipay login ID) and offers a
 * way to switch to a different ID card. On every resume it parses the JSON saved under
 * "person_account_info" into the shared info field and fills the three text views, which initView
 * has already bound during init. Tapping "tv_erro" opens a confirmation dialog that embeds the
 * current ID number from info. Confirming reads "temp_token" from preferences and passes it to
 * getAccoutInfo, which fetches the matching accounts and routes to "/sto/alipay/auth" with them.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RealAuthInfo;
import cn.jaldavo.sxz.core.bean.WuTongAccountInfo;
import cn.jaldavo.sxz.core.bean.WuTongAccoutResultBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit2.Call;

public class RealNameSucActivity extends SxzCoreThemeActivity implements CancelAdapt {


    /**
     * Bound in initView, which init calls, so they exist before onResume writes to them.
     */
    TextView tvRealName;
    TextView tvIdNo;
    TextView tvAlipay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name_suc;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
    }

    /**
     * Null until a non-empty preference string has been parsed; an empty preference on a later
     * resume keeps the previously parsed value rather than clearing it.
     */
    private WuTongAccountInfo info;
    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume rather than once in init, so returning from another screen shows
        // whatever was last saved under this key.
        String jsonString = SPUtils.getInstance(getApplicationContext()).getString("person_account_info");
        if(!TextUtils.isEmpty(jsonString)){
            info = JSON.parseObject(jsonString, new TypeReference<WuTongAccountInfo>() {
            });
        }

        if(info!=null){
            tvRealName.setText(info.getRealName());
            tvIdNo.setText(info.getIdcard());
            tvAlipay.setText(info.getAlipayLoginId());
        }
    }

    /**
     * Has one %s placeholder, filled with the current ID card number, or with "" when info is
     * still null.
     */
    private String message = "当前手机号绑定的身份证【%s】，确认更换新的实名吗？\n请注意，当前动作会为您创建/切换至个人新身份证实名账户。";
    private void initView() {
        tvRealName = (TextView) findViewById(R.id.tv_realName);
        tvIdNo = (TextView) findViewById(R.id.tv_idNo);
        tvAlipay = (TextView) findViewById(R.id.tv_alipay);

        findViewById(R.id.tv_erro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new QMUIDialog.MessageDialogBuilder(RealNameSucActivity.this)
                        .setTitle("实名不对？")
                        .setMessage(String.format(message, info!=null?info.getIdcard():""))
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("更换身份证", (dialog, index) -> {
                            dialog.dismiss();
                            // The token is read at confirm time, so it reflects the preference
                            // value current at that moment rather than when the view was built.
                            String token =  SPUtils.getInstance(getApplicationContext()).getString("temp_token");
                            getAccoutInfo(token);
                        })
                        .create()
                        .show();

            }
        });
    }

    public void getAccoutInfo(String param) {

        Call call = ApiFactory.getApiService(UserApi.class).getAccountByMobile(param);
        // The loading dialog passed to the callback is titled "登录中" for the duration of the
        // request.
        HttpManager.getInstance().execute(call, new StoResultCallBack<WuTongAccoutResultBean>(new CommonLoadingDialog(getContext(), "登录中")) {
            @Override
            public void success(WuTongAccoutResultBean result) {
                // A null body ends the request silently with no navigation.
                if (result == null) return;

                List<WuTongAccountInfo> authList = result.getEmployeeInfoList();
                // The raw ArrayList cast requires the returned list to actually be an ArrayList;
                // the route carries it as "authList" together with changeAuthInfo set to true.
                Router.getInstance().build("/sto/alipay/auth")
                        .paramParcelableArrayList("authList", (ArrayList)authList)
                        .paramBoolean("changeAuthInfo", true)
                        .route();

            }
        });
    }

    private void getRealAuthInfo() {
        Call call = ApiFactory.getApiService(UserApi.class).getRealAuthInfo();
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RealAuthInfo>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(RealAuthInfo result) {
                if (result == null) return;

                tvRealName.setText(TextUtils.isEmpty(result.getName()) ? "" : result.getName());
                tvIdNo.setText(CommonUtils.getIdChartFormartNum(result.getIdNo()));
            }
        });
    }

    @Override
    public boolean useFastFloatView() {
        return false;
    }
}
