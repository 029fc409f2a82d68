/*
 * Recharge or withdrawal result page: the title, amount, status and description come straight from
 * extras. When "pay_tradeNo" is present, the withdrawal detail for the logged-in user is also
 * fetched and shown as a two-step record list. The toolbar right action and the back key both
 * leave the page and finish. The toolbar action goes to the personal or general wallet route, or
 * posts SMS_RECHARGE_SUCCESS when the source is "sms_source".
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.PayDetailBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 在线充值结果（aliPay_title|pay_money|pay_status|pay_description|pay_tradeNo）
 */
public class AliPaySuccessActivity extends SxzCoreThemeActivity {
    public static final String ALIPAY_TITLE = "aliPay_title";
    public static final String PAY_MONEY = "pay_money";
    public static final String PAY_STATUS = "pay_status";
    public static final String PAY_DESCRIPTION = "pay_description";
    public static final String PAY_TRADENO = "pay_tradeNo";
    String title;
    String money = "";
    String status = "";
    String description = "";
    String tradeNo = "";

    private TextView toolbarTitle;
    private RelativeLayout toolbarRightAction;
    private Toolbar toolbar;
    private TextView tvMoney;
    private TextView tvStatus;
    private TextView tvDescription;

    private RecyclerView recordList;
    private LinearLayout recordlayout;
    /**
     * Backing list of mAdapter; results are copied into this same list so the adapter sees them.
     */
    private List<DealDetail> mData;

    private String source;

    private ImageView ivStatus;

    /**
     * Set from "wallet_person"; it takes priority over source when choosing where to go next.
     */
    private Boolean personWalletEnter = false;

    private BaseQuickAdapter<DealDetail,BaseViewHolder> mAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_ali_pay_success;
    }


    @Override
    public void init(Bundle saveInstanceState) {
        super.init(saveInstanceState);

        BundleWarp bundleWarp = new BundleWarp(getIntent());
        title = bundleWarp.getString(ALIPAY_TITLE, "");
        money = bundleWarp.getString(PAY_MONEY, "");
        status = bundleWarp.getString(PAY_STATUS, "");
        source = bundleWarp.getString("source","");
        description = bundleWarp.getString(PAY_DESCRIPTION, "");
        tradeNo = bundleWarp.getString(PAY_TRADENO, "");
        personWalletEnter = bundleWarp.getBoolean("wallet_person", false);

        initView();

        initRecordRecycler();
    }

    @Override
    public void setListener() {
        // Checks run in order: the personal wallet flag first, then "sms_source", which posts an
        // event instead of routing, then the general wallet. Every branch finishes the activity.
        toolbarRightAction.setOnClickListener(v -> {
            if (personWalletEnter) {
                Router.getInstance().build("/sto/wallet/person").route();
            } else if (TextUtils.equals("sms_source",source)){
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.SMS_RECHARGE_SUCCESS));
            }else {
                Router.getInstance().build("/sto/mine/wallet").route();
            }
            finish();
        });
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightAction = findViewById(R.id.toolbarRightAction);
        ivStatus = findViewById(R.id.iv_status);
        tvMoney = findViewById(R.id.tv_money);
        tvStatus = findViewById(R.id.tv_status);
        tvDescription = findViewById(R.id.tv_description);

        recordlayout = findViewById(R.id.recordlayout);
        recordList = findViewById(R.id.recordList);

        toolbarTitle.setText(title);
        tvMoney.setText(money);
        tvStatus.setText(status);
        tvDescription.setText(description);
    }


    private void initRecordRecycler() {
        // mData is created before the empty check so it is never null, even when no adapter is
        // made.
        mData = new ArrayList<>();
        // With no trade number, the record section is hidden and no adapter or request is set up.
        if (TextUtils.isEmpty(tradeNo)) {
            recordlayout.setVisibility(View.GONE);
            return;
        }

        recordlayout.setVisibility(View.VISIBLE);

        recordList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<DealDetail,BaseViewHolder>(R.layout.item_alipay_result_record_layout, mData) {
            @Override
            protected void convert(BaseViewHolder holder, DealDetail detail) {
                // The current step gets a blue check and blue line; the others get a gray check
                // and gray line.
                if (detail.isCurrent) {
                    holder.setImageResource(R.id.iv_step,R.mipmap.check_blue);
                    holder.setBackgroundColor(R.id.step_line, Color.parseColor("#FF0077FF"));
                } else {
                    holder.setImageResource(R.id.iv_step,R.mipmap.check_gray);
                    holder.setBackgroundColor(R.id.step_line, Color.parseColor("#FF999999"));
                }

                holder.setText(R.id.tv_stepName,detail.getLeftText());
                holder.setText(R.id.tv_recordTime,detail.getRightText());
                // The last row hides its connector line. With the two rows built below, position 1
                // hides it and position 0 shows it.
                if (holder.getAdapterPosition() == mData.size() - 1) {
                    holder.setVisible(R.id.step_line,false);
                }else {
                    holder.setVisible(R.id.step_line,true);

                }

            }
        };
        recordList.setAdapter(mAdapter);


        getWithDrawDetail();
    }


    private void getWithDrawDetail() {
        User user = LoginUserManager.getInstance().getUser();
        // With no logged-in user nothing is fetched, and the section stays visible with an empty
        // list.
        if (user == null) {
            return;
        }

        Call call = ApiFactory.getApiService(PayApi.class).getWithDrawDetail(user.getId(), "EMPLOYEE", tradeNo);


        HttpManager.getInstance().execute(call, new StoResultCallBack<PayDetailBean>() {
            @Override
            public void success(PayDetailBean data) {
                if (data != null) {

                    List<DealDetail> detailList = new ArrayList<>();

                    // Status "1" marks only the first step as current. Any other status marks
                    // both, so for example status "2" shows both rows in blue.
                    if ("1".equals(data.getStatus())) {
                        detailList.add(new DealDetail("交易中", data.getHandleTime(), true));
                        detailList.add(new DealDetail("到账成功", data.getFinishTime()));
                    } else {
                        detailList.add(new DealDetail("交易中", data.getHandleTime(), true));
                        detailList.add(new DealDetail("到账成功", data.getFinishTime(), true));
                    }
                    // Clearing and refilling the shared list keeps the adapter's reference valid
                    // before it is notified.
                    mData.clear();
                    mData.addAll(detailList);
                    mAdapter.notifyDataSetChanged();

                } else {
                    recordlayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                recordlayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String resCode, String resultMsg) {
                recordlayout.setVisibility(View.GONE);

            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back routes to the personal or general wallet according to the flag; unlike the toolbar
        // action, it does not check source. false is returned for every key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (personWalletEnter) {
                Router.getInstance().build("/sto/wallet/person").route();
            } else {
                Router.getInstance().build("/sto/mine/wallet").route();
            }
            finish();
        }
        return false;
    }


    /**
     * One row of the record list: the step name, its time, and whether it is drawn as current.
     */
    private class DealDetail {
        private String leftText;

        private String rightText;
        private boolean isCurrent = false;

        /**
         * isCurrent stays false with this constructor.
         */
        public DealDetail(String leftText, String rightText) {
            this.leftText = leftText;
            this.rightText = rightText;

        }

        public DealDetail(String leftText, String rightText, boolean isCurrent) {
            this.leftText = leftText;
            this.rightText = rightText;
            this.isCurrent = isCurrent;
        }

        public String getLeftText() {
            return leftText;
        }

        public void setLeftText(String leftText) {
            this.leftText = leftText;
        }

        public String getRightText() {
            return rightText;
        }

        public void setRightText(String rightText) {
            this.rightText = rightText;
        }

        public boolean isCurrent() {
            return isCurrent;
        }

        public void setCurrent(boolean current) {
            isCurrent = current;
        }
    }
}
