/*
 * Lets the logged-in user buy an SMS package. On init it shows the remaining count from the
 * intent, loads the package list into a single-select RecyclerView and fetches the live remaining
 * count, and each onResume re-checks whether a payment password is set. Confirming with a package
 * selected either prompts the user to set a password or opens the password dialog, whose input
 * doSmsRecharge sends together with the package id. Failures lead either to setting a password or
 * to a wallet top-up screen, and a SMS_RECHARGE_SUCCESS event replays the purchase with the last
 * entered password. The mRechargeWithPersonWallet flag picks the API variant, dialog text and
 * password encoding used at every step.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SmsChargeListBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.engine.service.SmsNoticeApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.sms.bean.StatisticsBean;
import cn.jaldavo.sxz.core.utils.DESUtil;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.DialogPayPasswordInput;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 购买短信
 * */
public class SmsRechargeActivity extends SxzCoreThemeActivity implements View.OnClickListener {
    /**
     * Value sent as the "source" parameter when routing to the wallet top-up screen.
     */
    public static final String SMS_SOURCE = "sms_source";
    /**
     * Intent extra holding the remaining count, shown until getStatistics returns a result.
     */
    public static final String SMS_COUNT_REMAIN = "sms_count_remain";

    TextView mTvCount;
    RecyclerView mRecyclerView;
    private List<SmsChargeListBean> mList = new ArrayList<>();
    private BaseQuickAdapter<SmsChargeListBean, BaseViewHolder> mAdapter;
    /**
     * Package currently selected; it is null until the list loads with at least one entry, and
     * goSmsPay does nothing while it is null.
     */
    private SmsChargeListBean mSmsChargeListBean;
    DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");
    /**
     * Whether a payment password exists, refreshed by validateSetPayPW on every onResume; it stays
     * false until that request succeeds with status "1".
     */
    private boolean ifSetPw = false;
    /**
     * Last password typed in the dialog, kept so eventMain can repeat the purchase without asking
     * again.
     */
    private String passWord = "";
    /**
     * When true, selects the personal-wallet endpoints, a DES-encrypted password and the
     * wallet-specific texts; init sets it to true.
     */
    private Boolean mRechargeWithPersonWallet = false;
    /**
     * Request code passed when routing to the top-up screen.
     */
    public static final int SMS_RECHARGE = 123;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_recharge;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mTvCount = findViewById(R.id.tv_count);
        mRecyclerView = findViewById(R.id.recyclerView);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
        findViewById(R.id.confirmAction).setOnClickListener(this);

        // A missing or empty extra shows "0".
        String smsCount = getIntent().getStringExtra(SMS_COUNT_REMAIN);
        mTvCount.setText(TextUtils.isEmpty(smsCount) ? "0" : smsCount);
        mRechargeWithPersonWallet = true;
        initRecycleView();
        // getRemoteDate loads the packages and getStatistics replaces the shown count; both run
        // asynchronously and may finish in either order.
        getRemoteDate();
        getStatistics();
    }

    /**
     * 获取当前剩余消息条数
     */
    private void getStatistics() {
        retrofit2.Call smsRechargeList = ApiFactory.getApiService(SmsNoticeApi.class).getStatistics();
        HttpManager.getInstance().execute(smsRechargeList, getRequestId(), new NoErrorToastResultCallBack<StatisticsBean>() {

            @Override
            public void success(StatisticsBean bean) {
                // A null body keeps the count already shown.
                if (bean == null) {
                    return;
                }
                mTvCount.setText(String.format("%d", bean.getRemainCount()));
            }


        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this here rather than in init refreshes the flag after the user comes back from
        // the password setup screen.
        User user = LoginUserManager.getInstance().getUser();
        validateSetPayPW(user);
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        if (event == null) {
            return;
        }
        switch (event.requestCode) {

            // Replays the purchase for the currently selected package, using the password stored
            // from the last dialog input.
            case EventConstant.SMS_RECHARGE_SUCCESS:
                doSmsRecharge(passWord);
                break;
            default:
                break;
        }

    }

    private void validateSetPayPW(User user) {
        if (user == null) {
            return;
        }

        // Both variants send the fixed role "EMPLOYEE" and the user id.
        Call call = mRechargeWithPersonWallet ? ApiFactory.getApiService(PayApi.class).validatePersonSetPayPW("EMPLOYEE", user.getId())
                : ApiFactory.getApiService(PayApi.class).validateSetPayPW("EMPLOYEE", user.getId());

        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Map<String, String>>() {

            @Override
            public void success(Map<String, String> map) {
                // Only a status of exactly "1" counts as a password being set; a null map or any
                // other status clears the flag.
                if (map != null && "1".equals(map.get("status"))) {
                    ifSetPw = true;

                } else {
                    ifSetPw = false;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Either failure path clears the flag, so goSmsPay will ask the user to set a
                // password.
                ifSetPw = false;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ifSetPw = false;
            }
        });
    }

    private void initRecycleView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        (mAdapter = new BaseQuickAdapter<SmsChargeListBean, BaseViewHolder>(R.layout.item_sms_charge_list, mList) {

            @Override
            protected void convert(BaseViewHolder helper, SmsChargeListBean item) {
                // The selected item gets the highlighted background; the else branch is needed
                // because recycled views keep their previous background.
                boolean select = item.isSelect();
                if (select) {
                    helper.itemView.setBackgroundResource(R.drawable.bg_sms_charge_select);
                } else {
                    helper.itemView.setBackgroundResource(R.drawable.bg_sms_charge_normal);
                }
                helper.setText(R.id.tv_count, String.format("%s次", item.getNum()));
                helper.setText(R.id.tv_money, String.format("￥%s", mDecimalFormat.format(Double.valueOf(item.getRealPrice()))));
                helper.setText(R.id.tv_origin_price, String.format("原价 ￥%s", mDecimalFormat.format(Double.valueOf(item.getFakePrice())))); // 原价

                TextView tvOrigin = helper.getView(R.id.tv_origin_price);
                // Flags are replaced rather than combined with the existing ones, so the original
                // price is drawn struck through and antialiased.
                tvOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线并加清晰

                String sigPrice = item.getSinglePrice();
                // An empty single price skips the per-message text. For example, "0.05" yuan
                // becomes 5.0 through changeY2F and shows as "5.00分/次".
                if (!TextUtils.isEmpty(sigPrice)) {
                    Double strPrice = Double.valueOf(sigPrice);
                    String format = String.format("%.2f", changeY2F(strPrice));
                    helper.setText(R.id.tv_now_price, String.format("%s分/次", format));
                }
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: clear every flag, mark the tapped row, remember it as the
                // purchase target, then redraw all rows.
                for (SmsChargeListBean bean : mList) {
                    bean.setSelect(false);
                }
                mList.get(position).setSelect(true);
                mSmsChargeListBean = mList.get(position);
                mAdapter.notifyDataSetChanged();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * 元转化为分
     */
    public static Double changeY2F(double y) {
        // Rounds the yuan value to four decimals before multiplying by 100. For example, 0.0123
        // formats as ".0123", parses back to 0.0123 and gives about 1.23 fen; any digits past the
        // fourth are rounded away first.
        return Double.valueOf(new DecimalFormat("#.0000").format(y)) * 100;
    }


    private void getRemoteDate() {

        User user = LoginUserManager.getInstance().getUser();
        // Without a logged-in user, an empty code is sent.
        Call call = ApiFactory.getApiService(UserApi.class).getSmsRechargeList(user == null ? "" : user.getCode());
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<SmsChargeListBean>>(new CommonLoadingDialog(getContext())) {

            @Override
            public void success(List<SmsChargeListBean> smsChargeListBeans) {

                // A null result keeps the existing list; otherwise the list is replaced and the
                // first package is preselected, so confirming works without a tap.
                if (null != smsChargeListBeans) {
                    mList.clear();
                    mList.addAll(smsChargeListBeans);
                    if (!mList.isEmpty()) {
                        mSmsChargeListBean = mList.get(0);
                        mList.get(0).setSelect(true);
                    }
                }
                // setNewData runs even for a null result, redrawing the rows from the current
                // list.
                mAdapter.setNewData(mList);
            }

        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_record) {
            Router.getInstance().build("/sto/sms/send/recharge/history").route();
        } else if (id == R.id.confirmAction) {
            // 确认购买
            PageEventTrackerUtils.eventTracker(this, PageEventEnum.CONFIRM_PURCHASE_EVENT, "");

            // The purchase event is tracked before the fast-click check, so taps dropped as too
            // fast are still counted.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            goSmsPay();
        }
    }

    private void goSmsPay() {
        if (mSmsChargeListBean == null) {
            return;
        }
        // Which dialog opens depends on the flag from the most recent validateSetPayPW response.
        if (!ifSetPw) {
            showSetPwdDialog();
        } else {
            showPwdDialog();
        }

    }

    private void showPwdDialog() {
        // The amount shown is the selected package's real price formatted to two decimals; the
        // first listener opens the reset-password screen for the same wallet type.
        CommonAlertDialog.showInputWalletPwdDialog(this, mRechargeWithPersonWallet ? "请输入派费钱包密码" : "请输入密码", String.format("%.2f", Float.valueOf(mSmsChargeListBean.getRealPrice())), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/mine/wallet/paycenter/password/update").paramString("start_type", "reset_pay_pw")
                        .paramBoolean("wallet_person",mRechargeWithPersonWallet) .route();
            }
        }, new DialogPayPasswordInput.onPasswordListener() {
            @Override
            public void onEqual(String password) {

            }

            @Override
            public void onDifference(String oldTxt, String newTxt) {

            }

            @Override
            public void inputFinished(String password) {
                // The password is stored before the request, so a later SMS_RECHARGE_SUCCESS event
                // can reuse it.
                passWord = password;
                doSmsRecharge(password);
            }
        });

    }

    /**
     * 充值请求
     */
    private void doSmsRecharge(String password) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // A new random outTradeNo is generated on every attempt, including replays from eventMain,
        // so each try carries its own trade number.
        params.put("outTradeNo", UUID.randomUUID().toString());
        // The logged-in user is read three times without a null check, so a user must be logged in
        // here; mSmsChargeListBean must also be set.
        params.put("payerId", LoginUserManager.getInstance().getUser().getId());
        // Only the personal-wallet path encrypts the password with DESUtil; the other path sends
        // it as typed.
        String pwd = mRechargeWithPersonWallet ? DESUtil.encrypt(password, "YOUR_DES_KEY") : password;
        params.put("password", pwd);
        params.put("empCode", LoginUserManager.getInstance().getUser().getCode());
        params.put("orgCode", LoginUserManager.getInstance().getUser().getCompanyCode());
        params.put("id", mSmsChargeListBean.getId());

        Call call = mRechargeWithPersonWallet ? ApiFactory.getApiService(UserApi.class).smsRechargeWithPerson(ReqBodyWrapper.getReqBody(params)) :
                ApiFactory.getApiService(UserApi.class).smsRecharge(ReqBodyWrapper.getReqBody(params));

        HttpManager.getInstance().execute(call, new StoResultCallBack<Boolean>(new CommonLoadingDialog(SmsRechargeActivity.this)) {

            @Override
            public void success(Boolean result) {
                // On success a dialog is shown whose button closes the activity.
                CommonAlertDialog.showSmsChargeCommonDialog(SmsRechargeActivity.this, "充值成功", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
                // The error code decides the reaction: "1005" reopens the set-password prompt,
                // "30003" or "1002" offers a top-up, and any other code goes to the default
                // handling.
                if (TextUtils.equals("1005", code)) { // 1005:未设置支付密码
                    showSetPwdDialog();
                } else if (TextUtils.equals("30003", code) || TextUtils.equals("1002", code)) {
                    CommonAlertDialog.showSmsChargeCommonDialog(SmsRechargeActivity.this, "余额不足，请充值", "充值并购买短信", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 充值并购买页
                            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.RECHARGE_AND_PURCHASE_EVENT, "");

                         // The top-up screen starts with SMS_RECHARGE as its request code and
                         // receives the source tag and the wallet type.
                         Router.getInstance().build("/sto/mine/wallet/invest")
                                   .paramString("source", SMS_SOURCE).paramBoolean("personWallet",mRechargeWithPersonWallet).route(SmsRechargeActivity.this, SMS_RECHARGE, null);

                        }
                    });
                } else {

                    super.onFailure(code, msg);
                }

            }
        });

    }


    private void showSetPwdDialog() {
        // 当前未设置支付密码
        CommonAlertDialog.showSmsChargeCommonDialog(this, mRechargeWithPersonWallet ? "暂未设置派费钱包支付密码" : "暂未设置支付密码", "去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password screen in set mode for the wallet type in use; onResume
                // re-checks the flag when the user comes back.
                Router.getInstance().build("/sto/mine/wallet/paycenter/password/update").paramString("start_type", "set_pay_pw").paramBoolean("wallet_person",mRechargeWithPersonWallet).route();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
