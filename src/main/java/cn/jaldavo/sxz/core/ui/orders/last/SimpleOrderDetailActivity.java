/*
 * Shows the details of one order whose id comes from the launching intent under "orderId". init
 * binds the views, shows the id at once, sets up a title/value list adapter and calls getData.
 * getData requests the order from HomeApi with the logged-in user's code. On success the response
 * fills the income line, the list and, through bindDataToView, the sender and receiver fields.
 * Names and mobiles appear masked at first; the two eye icons switch each party between the masked
 * values and the raw ones, which bindDataToView keeps in separate fields.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SimpleOrderDetailBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import retrofit2.Call;

/***
 *  简易运单详情
 */
public class SimpleOrderDetailActivity extends SxzCoreThemeActivity {
    private String mOrderId;
    private TextView mTvOrderId, mTvSenderName, mTvSenderMobile, mTvSenderAddress,
            mTvReceiverName, mTvReceiverMobile, mTvReceiverAddress,
            mTvPayType, mTvMonthCode, mTvProductType, mTvOrderSource,
            mTvIncome, mTvOrderAmount, mTvCoupon, mTvTransFee, mTvServiceFee, mTvWeight;
    private RelativeLayout mRlMonthCode,mRlCoupon,mRlTransFee,mRlServiceFee,mRlWeight,mRlOrderAmount;
    private ImageView mIvSenderEye, mIvReceiverEye;
    private LinearLayout mLlMoneyArea;
    private RecyclerView mRecyclerView;
    //原始的发件人手机号
    private String mOrginSenderMobile;
    //原始的收件人手机号
    private String mOrginReceiveMobile;
    //原始的发件人姓名
    private String mOrginSenderName;
    //原始的收件人姓名
    private String mOrginReceiverName;
    //处理后的发件人手机号
    private String mResoverdSenderMobile;
    //处理后的收件人手机号
    private String mResoverdReceiveMobile;
    //处理后的发件人姓名
    private String mResoverdSenderName;
    //处理后的收件人姓名
    private String mResoverdReceiveName;

    /**
     * Renders each BillProperty as one row with its title and value; getData replaces the rows
     * with the response list.
     */
    private BaseQuickAdapter<SimpleOrderDetailBean.BillProperty, BaseViewHolder> mAdapter;

    /**
     * One flag per party: false means the masked text is on screen, true means the raw text. Both
     * start false to match what bindDataToView shows first.
     */
    private Boolean mSenderEyeOpen = false, mReceiveEyeOpen = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_order_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mOrderId = getIntent().getStringExtra("orderId");
        initView();
        // The id is shown from the intent before the request returns, so it does not depend on the
        // response.
        mTvOrderId.setText(mOrderId);

        mAdapter = new BaseQuickAdapter<SimpleOrderDetailBean.BillProperty, BaseViewHolder>(R.layout.item_simple_order_list) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleOrderDetailBean.BillProperty item) {
                helper.setText(R.id.tv_name, item.getTitle());
                helper.setText(R.id.tv_value, item.getValue());
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        getData();
    }

    private void getData() {
        HomeApi api = ApiFactory.getApiService(HomeApi.class);
        // Sends the current user's code, the order id and a fixed request tag string; the callback
        // is built with a CommonLoadingDialog on this activity.
        Call call = api.getSimpleOrderDetail(LoginUserManager.getInstance().getUser().getCode(), mOrderId,"newBillDeatil");
        HttpManager.getInstance().execute(call, new StoResultCallBack<SimpleOrderDetailBean>(new CommonLoadingDialog(SimpleOrderDetailActivity.this)) {
            @Override
            public void success(SimpleOrderDetailBean data) {
                // A null body leaves every field as initialized. Income is shown only when
                // non-empty, with a yuan sign in front, e.g. "12.5" becomes "￥12.5". A null
                // property list leaves the adapter's rows unchanged.
                if (null != data) {
                    if (!TextUtils.isEmpty(data.getOrderIncome())) {
                        String income = String.format("￥%s", data.getOrderIncome());
                        mTvIncome.setText(income);
                    }

                    if (null != data.getBillPropertyList()) {
                        mAdapter.setNewData(data.getBillPropertyList());
                    }
                    bindDataToView(data);
                }
            }
        });
    }

    private void bindDataToView(SimpleOrderDetailBean data) {
        // The raw values are kept so the eye toggles can reveal them later without another
        // request.
        mOrginSenderMobile = data.getSendMobile();
        mOrginReceiveMobile = data.getRecMobile();
        mOrginSenderName = data.getSendName();
        mOrginReceiverName = data.getRecName();

        // Masked mobiles come from CommonUtils.getPhoneFormartNum with the template "$1 **** $2",
        // and masked names from CommonUtils.getFormatName; these are the texts shown first.
        mResoverdSenderMobile = CommonUtils.getPhoneFormartNum(data.getSendMobile(), "$1 **** $2");
        mResoverdReceiveMobile = CommonUtils.getPhoneFormartNum(data.getRecMobile(), "$1 **** $2");

        mResoverdSenderName = CommonUtils.getFormatName(data.getSendName());
        mResoverdReceiveName = CommonUtils.getFormatName(data.getRecName());


        mTvSenderName.setText(mResoverdSenderName);
        mTvSenderMobile.setText(mResoverdSenderMobile);

        // Province, city, area and address are joined with commas, each passed through
        // CommonUtils.checkIsEmpty first.
        mTvSenderAddress.setText(String.format("%s,%s,%s,%s", CommonUtils.checkIsEmpty(data.getSendProv())
                , CommonUtils.checkIsEmpty(data.getSendCity())
                , CommonUtils.checkIsEmpty(data.getSendArea())
                , CommonUtils.checkIsEmpty(data.getSendAddress())));

        mTvReceiverName.setText(mResoverdReceiveName);
        mTvReceiverMobile.setText(mResoverdReceiveMobile);

        mTvReceiverAddress.setText(String.format("%s,%s,%s,%s", CommonUtils.checkIsEmpty(data.getRecProv())
                , CommonUtils.checkIsEmpty(data.getRecCity())
                , CommonUtils.checkIsEmpty(data.getRecArea())
                , CommonUtils.checkIsEmpty(data.getRecAddress())));

        // Pay type gets a fixed label in front; product type and order source below are shown as
        // returned.
        mTvPayType.setText(String.format("付款方式：%s", data.getPayType()));
        //只有月结单号不为空时，显示月结单号
        if (!TextUtils.isEmpty(data.getMonthCustomer())) {
            mRlMonthCode.setVisibility(View.VISIBLE);
            mTvMonthCode.setText(data.getMonthCustomer());
        } else {
            mRlMonthCode.setVisibility(View.GONE);
        }
        mTvProductType.setText(data.getGoodsType());
        mTvOrderSource.setText(data.getOrderSource());
    }

    private void initView() {
        mTvOrderId = (TextView) findViewById(R.id.tv_order_id);
        mTvSenderName = (TextView) findViewById(R.id.tv_sender_name);
        mTvSenderMobile = (TextView) findViewById(R.id.tv_sender_mobile);
        mTvSenderAddress = (TextView) findViewById(R.id.tv_sender_address);
        mTvReceiverName = (TextView) findViewById(R.id.tv_receiver_name);
        mTvReceiverMobile = (TextView) findViewById(R.id.tv_receiver_mobile);
        mTvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        mTvPayType = (TextView) findViewById(R.id.tv_pay_type);
        mRlMonthCode= (RelativeLayout) findViewById(R.id.rl_month_code);
        mTvMonthCode = (TextView) findViewById(R.id.tv_month_code);
        mTvProductType = (TextView) findViewById(R.id.tv_product_type);
        mTvOrderSource = (TextView) findViewById(R.id.tv_order_source);
        mTvIncome = (TextView) findViewById(R.id.tv_income);
        mTvOrderAmount = (TextView) findViewById(R.id.tv_order_amount);
        mRlCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
        mRlTransFee = (RelativeLayout) findViewById(R.id.rl_transe_fee);
        mTvTransFee = (TextView) findViewById(R.id.tv_trans_fee);
        mRlServiceFee = (RelativeLayout) findViewById(R.id.rl_service_fee);
        mTvServiceFee = (TextView) findViewById(R.id.tv_service_fee);
        mRlWeight = (RelativeLayout) findViewById(R.id.rl_weight);
        mTvWeight = (TextView) findViewById(R.id.tv_weight);
        mRlOrderAmount= (RelativeLayout) findViewById(R.id.rl_order_amount);

        mIvSenderEye = (ImageView) findViewById(R.id.iv_sender_mobile);
        mIvReceiverEye = (ImageView) findViewById(R.id.iv_receive_mobile);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The copy icon copies the text of the order id field through CommonUtils.copy.
        findViewById(R.id.iv_copy).setOnClickListener(v -> CommonUtils.copy(mTvOrderId));

        findViewById(R.id.iv_sender_mobile).setOnClickListener(v -> {
            // The text is chosen before the flag flips. With the flag false, a tap shows the raw
            // name and mobile, sets the flag true and shows the open eye; the next tap restores
            // the masked values and the closed eye.
            mTvSenderMobile.setText(mSenderEyeOpen ? mResoverdSenderMobile : mOrginSenderMobile);
            mTvSenderName.setText(mSenderEyeOpen ? mResoverdSenderName : mOrginSenderName);
            mSenderEyeOpen = !mSenderEyeOpen;
            mIvSenderEye.setImageResource(mSenderEyeOpen ? R.drawable.icon_eye_open : R.drawable.icon_eye_close);
        });

        findViewById(R.id.iv_receive_mobile).setOnClickListener(v -> {
            // The same toggle for the receiver, driven by its own flag, so the two parties are
            // revealed independently.
            mTvReceiverMobile.setText(mReceiveEyeOpen ? mResoverdReceiveMobile : mOrginReceiveMobile);
            mTvReceiverName.setText(mReceiveEyeOpen ? mResoverdReceiveName : mOrginReceiverName);

            mReceiveEyeOpen = !mReceiveEyeOpen;
            mIvReceiverEye.setImageResource(mReceiveEyeOpen ? R.drawable.icon_eye_open : R.drawable.icon_eye_close);
        });

        // A LinearLayoutManager, vertical by default, stacks the property rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
