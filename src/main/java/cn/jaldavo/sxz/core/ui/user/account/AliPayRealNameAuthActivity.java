/*
 * Collects a name, an ID-card number and an Alipay account, and asks the server for an
 * authorization string. It hands that string to AuthUtil and sends the returned auth code back for
 * verification. mAuthType is fixed in init from the intent extras and drives validation, the
 * request field realNameType, the success text and the next screen. The chain runs authAlipay,
 * then the AuthUtil callback, then checkAuth, and mAuthInfo carries certVerifyId from the first
 * request to the second. After a successful check it either joins a temporary employee with the
 * invitation code or routes to the account-select screen with the stored temp_token.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AlipayAuthInfo;
import cn.jaldavo.sxz.core.bean.WuTongAccountInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.ValidateIdCardUtils;
import cn.jaldavo.sxz.core.utils.pay.AuthUtil;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.contrarywind.listener.OnItemSelectedListener;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;
import java.util.WeakHashMap;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit2.Call;

public class AliPayRealNameAuthActivity extends SxzCoreThemeActivity implements View.OnClickListener, CancelAdapt {
    private EditText mEtName, mEtIDCard, mEtAlipay;
    private String mName, mIdCard, mTempQrContent;
    private TextView mTvErroName, mTvErroIdcard, mTvErroAlipay, mTvIdCardAuth, mTvTips;
    private TitleLayout mTitleLayout;
    /**
     * Boxed flags read from the intent. mTempAccount together with a non-empty mTempQrContent
     * sends a successful check to appTempEmployee.
     */
    private Boolean mChangeAuthInfo = false, mTempAccount = false;
    private List<WuTongAccountInfo> mAuthList;
    private WuTongAccountInfo mSelectAuthInfo;

    private AlipayAuthInfo mAuthInfo;
    private String mCheckMsg = "";
    /**
     * An index of -1 means no entry has been chosen yet; it is passed to the selection dialog as
     * the current choice.
     */
    private int mSelectIndex = -1;
    /**
     * Set to 2 when an id_card extra is present, 3 when an authList is present, and 1 otherwise.
     */
    private int mAuthType = 1;//实名认证类型

    private QMUIRoundButton btn_agree;
    private ImageView iv_content;
    private RelativeLayout rl_content;

    @Override
    public int getLayoutId() {
        return R.layout.layout_realname_auth;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        rl_content = findViewById(R.id.rl_content);
        iv_content = findViewById(R.id.iv_content);
        btn_agree = findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(this);

        mTitleLayout = findViewById(R.id.title);
        mTvTips = findViewById(R.id.tv_tips);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtIDCard = (EditText) findViewById(R.id.et_idcard);
        mEtAlipay = (EditText) findViewById(R.id.et_alipay);
        mTvIdCardAuth = (TextView) findViewById(R.id.tv_photo);
        mTvErroName = (TextView) findViewById(R.id.tv_erro_name);
        mTvErroIdcard = (TextView) findViewById(R.id.tv_erro_idcard);
        mTvErroAlipay = (TextView) findViewById(R.id.tv_erro_alipay);
        mName = getIntent().getStringExtra("real_name");
        mIdCard = getIntent().getStringExtra("id_card");
        mAuthList = getIntent().getParcelableArrayListExtra("authList");
        mTempAccount = getIntent().getBooleanExtra("tempAccount", false);
        mTempQrContent = getIntent().getStringExtra("tempQrContent");
        mChangeAuthInfo = getIntent().getBooleanExtra("changeAuthInfo", false);
        mCheckMsg = getIntent().getStringExtra("checkMsg");

        // The id_card check comes first, so an intent with both id_card and authList gives type 2,
        // not 3.
        if (!TextUtils.isEmpty(mIdCard)) {
            mAuthType = 2;
        } else if (mAuthList != null) {
            mAuthType = 3;
        }

        // When both name and ID are supplied, they are shown read-only and the screen is retitled
        // as a binding.
        if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mIdCard)) {
            mEtName.setText(mName);
            mEtIDCard.setText(mIdCard);
            mEtName.setEnabled(false);
            mEtIDCard.setEnabled(false);
            mTitleLayout.setTitle("支付宝绑定");
            mTvTips.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the photo-ID entry's space in the layout when the
        // preference flag is off.
        mTvIdCardAuth.setVisibility(SPUtils.getInstance(getApplicationContext()).getBoolean("support_idcard_real_name") ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.confirmAction).setOnClickListener(this);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_erro_name_tips).setOnClickListener(this);
        findViewById(R.id.tv_erro_alipay_tips).setOnClickListener(this);
        // The name-error help link shows only for type 3, the list-based flow.
        findViewById(R.id.tv_erro_name_tips).setVisibility(mAuthType == 3 ? View.VISIBLE : View.GONE);
        if (mAuthList != null && mAuthList.size() > 0) {

            // With one entry it is auto-selected, and each field stays editable only where that
            // entry has no value. For example, an entry with a name and an empty idcard locks the
            // name and leaves the ID editable.
            if (mAuthList.size() == 1) {
                mEtName.setText(mAuthList.get(0).getRealName());
                mEtIDCard.setText(mAuthList.get(0).getIdcard());
                mEtName.setEnabled(TextUtils.isEmpty(mAuthList.get(0).getRealName()));
                mEtIDCard.setEnabled(TextUtils.isEmpty(mAuthList.get(0).getIdcard()));
                mSelectAuthInfo = mAuthList.get(0);
                mSelectIndex = 0;
            } else {
                // With several entries both fields are locked and the picker opens at once with
                // index -1. The fields stay empty until the user picks an entry.
                mEtName.setEnabled(false);
                mEtIDCard.setEnabled(false);
                CommonAlertDialog.showSelectAuthInfoDialog(this, mAuthList, mSelectIndex, new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        WuTongAccountInfo accountInfo = mAuthList.get(index);
                        mEtName.setText(accountInfo.getRealName());
                        mEtIDCard.setText(accountInfo.getIdcard());
                        mEtName.setEnabled(TextUtils.isEmpty(accountInfo.getRealName()));
                        mEtIDCard.setEnabled(TextUtils.isEmpty(accountInfo.getIdcard()));
                        mSelectAuthInfo = accountInfo;
                        mSelectIndex = index;
                    }
                });
            }
        }

        // mCheckMsg is applied after this block, so a non-empty message shows the tips again even
        // when this block or the earlier one hid them.
        if (mChangeAuthInfo) {
            mTvTips.setVisibility(View.GONE);
            mTitleLayout.setTitle("请验证新的实名");
        }
        if (!TextUtils.isEmpty(mCheckMsg)) {
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(mCheckMsg);
        }

        // Until the privacy flag is saved, the form is hidden and only the notice image and agree
        // button show.
        if (!StoMmkv.getInstance().getBoolean("privacyIdentity")) {
            rl_content.setVisibility(View.GONE);
            iv_content.setVisibility(View.VISIBLE);
            btn_agree.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_agree) {
            rl_content.setVisibility(View.VISIBLE);
            iv_content.setVisibility(View.GONE);
            btn_agree.setVisibility(View.GONE);
            // Persisting the flag means later openings skip the notice.
            StoMmkv.getInstance().save("privacyIdentity", true);
        } else if (v.getId() == R.id.confirmAction) {
            // Checks run in order and stop at the first failure with a toast. Only type 1 checks
            // the ID format, because types 2 and 3 take their ID from the intent or the list.
            if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
                MyToastUtils.showErrorToast("请输入姓名");
                return;
            }

            if (TextUtils.isEmpty(mEtIDCard.getText().toString().trim())) {
                MyToastUtils.showErrorToast("请输入身份证号码");
                return;
            }

            if (mAuthType == 1 && !ValidateIdCardUtils.isCheckIdCard(mEtIDCard.getText().toString().trim())) {
                MyToastUtils.showErrorToast("请输入正确的身份证号码");
                return;
            }

            if (TextUtils.isEmpty(mEtAlipay.getText().toString().trim())) {
                MyToastUtils.showErrorToast("请输入支付宝账号");
                return;
            }
            authAlipay();
        } else if (v.getId() == R.id.tv_photo) {
            Router.getInstance().build("/sto/setting/account_security/real_name_auth").route();
        } else if (v.getId() == R.id.tv_erro_name_tips) {
            // With more than one entry, this reopens the picker at the current index; with one or
            // none, it tells the user to have the site update the record.
            if (mAuthList != null && mAuthList.size() > 1) {
                CommonAlertDialog.showSelectAuthInfoDialog(this, mAuthList, mSelectIndex, new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        WuTongAccountInfo accountInfo = mAuthList.get(index);
                        mEtName.setText(accountInfo.getRealName());
                        mEtIDCard.setText(accountInfo.getIdcard());
                        mEtName.setEnabled(TextUtils.isEmpty(accountInfo.getRealName()));
                        mEtIDCard.setEnabled(TextUtils.isEmpty(accountInfo.getIdcard()));
                        mSelectAuthInfo = accountInfo;
                        mSelectIndex = index;
                    }
                });
            } else {
                MyToastUtils.showErrorToast("请联系网点，将工号中的实名、身份证更新为你的信息");
            }
        } else if (v.getId() == R.id.tv_erro_alipay_tips) {
            Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=975455748102426624"))
                    .paramBoolean("splash", true).route();
        }
    }

    private void authAlipay() {
        // Values are re-read from the inputs on each call. "code" is sent only when an authList
        // entry was selected, which never happens for type 1 or 2.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("userName", mEtName.getText().toString().trim());
        map.put("certNo", mEtIDCard.getText().toString().trim());
        map.put("logonId", mEtAlipay.getText().toString().trim());
        if (mSelectAuthInfo != null) {
            map.put("code", mSelectAuthInfo.getCode());
        }
        map.put("realNameType", mAuthType);

        Call call = ApiFactory.getApiService(UserApi.class).unifyAliPayAuth(ReqBodyWrapper.getReqBody(map));
        // The loading dialog is handed to the callback, and success stores the response for
        // checkAuth.
        HttpManager.getInstance().execute(call, new StoResultCallBack<AlipayAuthInfo>(new CommonLoadingDialog(this)) {
            @Override
            public void success(AlipayAuthInfo authInfo) {
                mAuthInfo = authInfo;
                //支付宝授权
                try {
                    // A successful authorization passes the auth code on to checkAuth, and a
                    // failed one shows a toast. An exception thrown here is only printed, so the
                    // user sees nothing.
                    AuthUtil.getInstance().auth(AliPayRealNameAuthActivity.this, authInfo.getAuthInfo(), new AuthUtil.SuccessListener() {
                        @Override
                        public void success(String authCode) {
                            checkAuth(authCode);
                        }

                        @Override
                        public void failed() {
                            MyToastUtils.showErrorToast("支付宝授权失败");
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void checkAuth(String authCode) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // This relies on mAuthInfo from authAlipay. Name and ID are read again here, so edits made
        // while AuthUtil was open go into this request.
        map.put("certVerifyId", mAuthInfo.getCertVerifyId());
        map.put("authCode", authCode);
        map.put("userName", mEtName.getText().toString().trim());
        map.put("certNo", mEtIDCard.getText().toString().trim());
        if (mSelectAuthInfo != null) {
            map.put("code", mSelectAuthInfo.getCode());
        }
        map.put("realNameType", mAuthType);

        // The same temp_token key is read again later as the route parameter for the
        // account-select screen.
        String token = SPUtils.getInstance(this).getString("temp_token");
        Call call = ApiFactory.getApiService(UserApi.class).unifyCheckAuthRes(token, ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
            @Override
            public void success(Object data) {
                // Type 2 shows the binding text; types 1 and 3 show the real-name text.
                MyToastUtils.showSuccessToast(mAuthType == 2 ? "绑定成功" : "实名成功");
                // The temporary-employee path finishes only after its own request succeeds. On the
                // other path, type 2 just finishes while types 1 and 3 first open account
                // selection.
                if (mTempAccount && !TextUtils.isEmpty(mTempQrContent)) {
                    appTempEmployee(mTempQrContent);
                } else {
                    if (mAuthType != 2)
                        Router.getInstance().build("/sto/select_accunt").paramString("token", SPUtils.getInstance(getApplicationContext()).getString("temp_token")).route();
                    finish();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Code 9997 asks the user to cancel or run requestUpdateAuthInfo. Codes 501, 502
                // and 503 turn the name, ID or account field red and show the message under it.
                // Code 599 shows the message under the account field without recoloring it, and
                // any other code becomes a toast.
                if (TextUtils.equals("9997", errorCode)) {
                    CommonAlertDialogUtils.showCommonAlertDialog(AliPayRealNameAuthActivity.this,
                            "实名已存在", errorMsg,
                            "取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            },
                            "已换号码", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    requestUpdateAuthInfo();
                                }
                            });
                } else if (TextUtils.equals("501", errorCode)) {//账户名错误
                    mEtName.setTextColor(getResources().getColor(R.color.color_ED0000));
                    mEtName.setBackgroundResource(R.drawable.bg_realname_auth_input_erro);
                    mTvErroName.setVisibility(View.VISIBLE);
                    mTvErroName.setText(errorMsg);
                } else if (TextUtils.equals("502", errorCode)) {//身份证有误
                    mEtIDCard.setTextColor(getResources().getColor(R.color.color_ED0000));
                    mEtIDCard.setBackgroundResource(R.drawable.bg_realname_auth_input_erro);
                    mTvErroIdcard.setVisibility(View.VISIBLE);
                    mTvErroIdcard.setText(errorMsg);
                } else if (TextUtils.equals("503", errorCode)) {//支付宝账号有误
                    mEtAlipay.setTextColor(getResources().getColor(R.color.color_ED0000));
                    mEtAlipay.setBackgroundResource(R.drawable.bg_realname_auth_input_erro);
                    mTvErroAlipay.setVisibility(View.VISIBLE);
                    mTvErroAlipay.setText(errorMsg);
                } else if (TextUtils.equals("599", errorCode)) {
                    mTvErroAlipay.setVisibility(View.VISIBLE);
                    mTvErroAlipay.setText(errorMsg);
                } else {
                    MyToastUtils.showErrorToast(errorMsg);
                }
            }
        });
    }

    private void appTempEmployee(String tempToken) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // The invitation code is the mTempQrContent passed in from checkAuth, despite the
        // parameter name.
        map.put("invitationCode", tempToken);
        String token = SPUtils.getInstance(getApplicationContext()).getString("temp_token");
        Call call = ApiFactory.getApiService(UserApi.class).appTempEmployee(token, ReqBodyWrapper.getReqBody(map));
        // Unlike the other calls, this one also passes getRequestId() to execute.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object data) {
                Router.getInstance().build("/sto/select_accunt").paramString("token", SPUtils.getInstance(getApplicationContext()).getString("temp_token")).route();
                finish();
            }
        });
    }

    private void requestUpdateAuthInfo() {
        // The body is built from an empty map, so the request carries only the temp_token plus
        // whatever ReqBodyWrapper adds.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        String token = SPUtils.getInstance(this).getString("temp_token");
        Call call = ApiFactory.getApiService(UserApi.class).updateRealNameInfoByCode(token, ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
            @Override
            public void success(Object data) {
                // Success routes to account selection with the same stored token and closes this
                // screen.
                Router.getInstance().build("/sto/select_accunt").paramString("token", SPUtils.getInstance(getApplicationContext()).getString("temp_token")).route();
                finish();
            }
        });
    }
}
