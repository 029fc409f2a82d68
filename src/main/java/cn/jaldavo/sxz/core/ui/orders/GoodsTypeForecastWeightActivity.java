/*
 * Collects goods type, payment mode, weight, freight, discount and cash-on-delivery for a receiver
 * entry, and sends the result back over EventBus. init prefills the form from the receiverBook and
 * senderBook extras. getFreightLimitation asks the server for the outlet price for the
 * sender-to-receiver route at the entered weight. settingRealityFreight then puts that price, or a
 * freight the user edited earlier, into et_freight. Pressing textButton validates the form, writes
 * every field back into receiverBook, posts it as ADDRECEIVER and closes the screen.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.LabelType;
import cn.jaldavo.sxz.core.bean.ReqFreightListBean;
import cn.jaldavo.sxz.core.bean.RespFreightListBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class GoodsTypeForecastWeightActivity extends OrderBusinessActivity {
    /**
     * Ticked when the entry's product type is "生鲜"; finishSkip writes that label from this box.
     */
    CheckBox check_fresh;
    /**
     * Read in init to prefill the form and reused as the result object in finishSkip, so fields
     * set earlier and not on this form survive the round trip.
     */
    public AddressBookReq receiverBook = null;
    /**
     * Only read, for the origin address in the freight request; if it is null no freight request
     * is sent.
     */
    public AddressBookReq senderBook = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_type_forecast_weight;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Both extras may be absent; a missing receiverBook leaves the form empty, and a missing
        // senderBook stops freight lookups.
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        receiverBook = (AddressBookReq) bundleWarp.getParcelable("receiverBook");
        senderBook = (AddressBookReq) bundleWarp.getParcelable("senderBook");

        // Views are bound before super.init runs, so it sees them already set.
        tv_goodstype = findViewById(R.id.tv_goodstype);
        iconPaidByShipper = findViewById(R.id.iconPaidByShipper);
        title = findViewById(R.id.title);
        mScrollView = findViewById(R.id.mScrollView);
        imageArrowRight = findViewById(R.id.image_arrow_right);
        llGoodstype = findViewById(R.id.ll_goodstype);
        tvPayment = findViewById(R.id.tv_payment);
        textPaidByShipper = findViewById(R.id.textPaidByShipper);
        rlPaidByShipper = findViewById(R.id.rlPaidByShipper);
        iconMonthlyStatement = findViewById(R.id.iconMonthlyStatement);
        textMonthlyStatement = findViewById(R.id.textMonthlyStatement);
        rlMonthlyStatement = findViewById(R.id.rlMonthlyStatement);
        iconFreightCollect = findViewById(R.id.iconFreightCollect);
        textFreightCollect = findViewById(R.id.textFreightCollect);
        rlFreightCollect = findViewById(R.id.rlFreightCollect);
        llPayment = findViewById(R.id.ll_payment);
        tvMonthNumber = findViewById(R.id.tv_month_number);
        mEtMonthNumber = findViewById(R.id.et_month_number);
        tvMonthCustomer = findViewById(R.id.tv_month_customer);
        llMonth = findViewById(R.id.ll_month);
        tv_realname_status = findViewById(R.id.tv_realname_status);
        ll_realname_auth = findViewById(R.id.ll_realname_auth);
        lineSpace1 = findViewById(R.id.lineSpace1);
        iv_weight_minus = findViewById(R.id.iv_weight_minus);
        etWeight = findViewById(R.id.etWeight);
        iv_weight_add = findViewById(R.id.iv_weight_add);
        rl_weight = findViewById(R.id.rl_weight);
        lineSpace2 = findViewById(R.id.lineSpace2);
        ivArrow = findViewById(R.id.ivArrow);
        rlAddValueServices = findViewById(R.id.rlAddValueServices);
        codLine = findViewById(R.id.codLine);
        tvCOD = findViewById(R.id.tvCOD);
        etCOD = findViewById(R.id.etCOD);
        rlCOD = findViewById(R.id.rlCOD);
        iv_money_minus = findViewById(R.id.iv_money_minus);
        etMoney = findViewById(R.id.etMoney);
        iv_money_add = findViewById(R.id.iv_money_add);
        ll_create_order_itemtype = findViewById(R.id.ll_create_order_itemtype);
        tvWebsitePrice = findViewById(R.id.tvWebsitePrice);
        rl_websitePrice = findViewById(R.id.rl_websitePrice);
        llContent = findViewById(R.id.ll_content);
        monthRcv = findViewById(R.id.monthRcv);
        tvClose = findViewById(R.id.tv_close);
        ll_close_rcv = findViewById(R.id.ll_close_rcv);
        tv1 = findViewById(R.id.tv1);
        et_freight = findViewById(R.id.et_freight);
        ivEditFreight = findViewById(R.id.ivEditFreight);
        edit_freight_ll = findViewById(R.id.edit_freight_ll);
        textButton = findViewById(R.id.textButton);
        ll_place_order = findViewById(R.id.ll_place_order);
        llBottom = findViewById(R.id.ll_bottom);
        mScrollView = findViewById(R.id.mScrollView);
        ll_content = findViewById(R.id.ll_content);
        check_fresh = findViewById(R.id.check_fresh);
        super.init(savedInstanceState);
        setVisibleView();
        // Default payment mode, set after super.init; a non-empty pay mode stored on receiverBook
        // replaces it below.
        mPayMode = "1";

        if (receiverBook != null) {
            // A goods type is restored only when both name and code are present; otherwise
            // mLabelType stays as it was, and validate asks the user to pick one.
            if (!TextUtils.isEmpty(receiverBook.getGoodsTypeName()) && !TextUtils.isEmpty(receiverBook.getGoodsTypeCode())) {
                mLabelType = new LabelType();
                tv_goodstype.setText(CommonUtils.checkIsEmpty(receiverBook.getGoodsTypeName()));
                mLabelType.setTypeName(CommonUtils.checkIsEmpty(receiverBook.getGoodsTypeName()));
                String typeCode = CommonUtils.checkIsEmpty(receiverBook.getGoodsTypeCode());
                mLabelType.setTypeCode(typeCode);
                mLabelType.setSelect(true);
            }
            mPayMode = TextUtils.isEmpty(receiverBook.getPayMode()) ? "1" : receiverBook.getPayMode();
            String customerCode = receiverBook.getCustomerCode();
            mEtMonthNumber.setText(CommonUtils.checkIsEmpty(customerCode));

            if (receiverBook.getWeight() != null) {
                etWeight.setText(receiverBook.getWeight());
                etWeight.setSelection(etWeight.getText().length());
                showToastWeight();
            }
            String freight = receiverBook.getFreight();
            if (!TextUtils.isEmpty(freight)) {
                // Seeds mFreight with the stored freight, so a failed freight request can fall
                // back to it.
                mFreight = CommonUtils.getFormatterNum(Double.parseDouble(freight));
                et_freight.setText(mFreight);
                et_freight.setSelection(et_freight.getText().length());
            }
            if (receiverBook.getPrice() != null) {
                etMoney.setText(receiverBook.getPrice());
                etMoney.setSelection(etMoney.getText().length());
                showToastMoney();
            }
            String payForGoodsPrice = receiverBook.getPayForGoodsPrice();
            if (!TextUtils.isEmpty(payForGoodsPrice)) {
                // The COD row is opened only for a positive amount; "0" or "0.00" leave it
                // collapsed.
                if (Double.parseDouble(payForGoodsPrice) > 0) {
                    rlCOD.setVisibility(View.VISIBLE);
                    codLine.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.mipmap.skip_track_up);
                    etCOD.setText(payForGoodsPrice);
                }
            }
            if (TextUtils.equals("生鲜", receiverBook.getProductType())) {
                check_fresh.setChecked(true);
            } else {
                check_fresh.setChecked(false);
            }
        }

        // Runs last, after mPayMode has its final value from the default or the stored entry.
        setRadioButtonChecked();
    }

    @Override
    protected void scrollToBottom() {
        if (mScrollView == null) {
            return;
        }
        // Positive when the content is shorter than the window. Example: window 1920, content 2400
        // gives -480, so the scroll target becomes the scroll view's height plus 480.
        int abs = mScrollView.getRootView().getHeight() - ll_content.getHeight();
        if (abs > 0) {
            mScrollView.scrollTo(0, mScrollView.getHeight());
        } else {
            mScrollView.scrollTo(0, mScrollView.getHeight() - abs);
        }
    }

    @Override
    protected void getFreightLimitation(boolean isShowLoading) {
        // Origin and destination are both needed to price a route, so nothing is requested without
        // them.
        if (senderBook == null || receiverBook == null) {
            return;
        }

        ReqFreightListBean bean = new ReqFreightListBean();
        bean.setOriginProvince(CommonUtils.checkIsEmpty(senderBook.getProv()));
        bean.setOriginCity(CommonUtils.checkIsEmpty(senderBook.getCity()));
        bean.setOriginDistrict(CommonUtils.checkIsEmpty(senderBook.getArea()));

        List<ReqFreightListBean.ListBean> list = bean.getList();
        ReqFreightListBean.ListBean listBean = new ReqFreightListBean.ListBean();
        listBean.setDestinationProvince(CommonUtils.checkIsEmpty(receiverBook.getProv()));
        listBean.setDestinationCity(CommonUtils.checkIsEmpty(receiverBook.getCity()));
        listBean.setDestinationDistrict(CommonUtils.checkIsEmpty(receiverBook.getArea()));
        String weight = etWeight.getText().toString();
        // An empty weight is sent as an empty string.
        listBean.setYkg(TextUtils.isEmpty(weight) ? "" : weight);
        list.add(listBean);
        bean.setList(list);

        if (isShowLoading) {
            showLoading();
        }
        Call call = ApiFactory.getApiService(BusinessApi.class).freightLimitationList(ReqBodyWrapper.getReqBody(bean));

        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespFreightListBean>() {
            @Override
            public void success(RespFreightListBean bean) {
                hideLoading();
                if (bean == null) {
                    return;
                }
                handlerWebsitePrice(bean);
                settingRealityFreight();
            }

            @Override
            public void onFailure(String code, String msg) {
                hideLoading();
                // On failure the field falls back to the last known freight, or "0.00" if there is
                // none.
                et_freight.setText(TextUtils.isEmpty(mFreight) ? "0.00" : mFreight);
                setWebsitePrice(mFreight);
            }
        });

    }

    /**
     * Puts the outlet price from mFreight into et_freight, unless the user had edited the freight
     * earlier. Example: stored freight 12.5 with the edit flag set, and mFreight 10: the field
     * shows 12.5. If the stored freight is empty or 0, the field shows 10.
     */
    private void settingRealityFreight() {
        double freight = !TextUtils.isEmpty(mFreight) ? Double.parseDouble(mFreight) : 0.00D;   //网点价格

        if (receiverBook != null && receiverBook.isEditFreight()) {
            String firstReceiverBookFreight = receiverBook.getFreight();
            double firstFreight = !TextUtils.isEmpty(firstReceiverBookFreight) ? Double.parseDouble(firstReceiverBookFreight) : 0.00D;
            et_freight.setText(firstFreight > 0 ? CommonUtils.getFormatterNum(firstFreight) : CommonUtils.getFormatterNum(freight));
        } else {
            et_freight.setText(CommonUtils.getFormatterNum(freight));
        }
        // Moves the cursor to the end of the new text.
        et_freight.setSelection(et_freight.getText().toString().length());
    }

    /*
     * 隐藏实名认证
     * */
    private void setVisibleView() {
        ll_realname_auth.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Confirm button: everything goes through finishSkip, which returns early when validation
        // fails.
        textButton.setOnClickListener(v -> {
            finishSkip();
        });
    }

    /**
     * Needs validate to pass first, because that guarantees mLabelType is non-null for the
     * dereferences below.
     */
    private void finishSkip() {
        if (!validate()) {
            return;
        }

        if (receiverBook == null) {
            receiverBook = new AddressBookReq();
        }
        receiverBook.setGoodsTypeCode(String.valueOf(mLabelType.getTypeCode()));
        receiverBook.setGoodsTypeName(String.valueOf(mLabelType.getTypeName()));
        receiverBook.setPayMode(mPayMode);
        receiverBook.setCustomerCode(CommonUtils.checkIsEmpty(mEtMonthNumber.getText().toString().trim()));
        receiverBook.setWeight(CommonUtils.checkIsEmpty(etWeight.getText().toString().trim()));
        // Must run before setFreight below, because it compares the field against mFreight, not
        // against the freight already stored.
        updateEditFreightStatus();
        receiverBook.setFreight(CommonUtils.checkIsEmpty(et_freight.getText().toString().trim()));
        receiverBook.setPrice(CommonUtils.checkIsEmpty(etMoney.getText().toString()));

        // When COD is off the amount is cleared, so a stale value is not carried forward.
        if (isCODBoolean()) {
            receiverBook.setPayForGoodsPrice(CommonUtils.checkIsEmpty(etCOD.getText().toString().trim()));
        } else {
            receiverBook.setPayForGoodsPrice("");
        }
        // Logged before the product type is updated below, so the log shows the old product type.
        Logger.i("添加包裹信息：" + GsonUtils.toJson(receiverBook));
        saveInputHistoryRecord(mEtMonthNumber.getText().toString());

        if (check_fresh.isChecked()) {
            receiverBook.setProductType("生鲜");
        } else if (TextUtils.equals("生鲜", receiverBook.getProductType())) {
            receiverBook.setProductType("");
        }

        // The caller receives the edited entry through this event; finish follows right after, so
        // no result is delivered through the activity itself.
        EventBus.getDefault().post(new MessageEvent(EventConstant.ADDRECEIVER, receiverBook));
        finish();
    }

    // 根据用户是否修改了网点价设置运费编辑标记
    private void updateEditFreightStatus() {
        String editFreight = et_freight.getText().toString().trim();
        double editDouble = !TextUtils.isEmpty(editFreight) ? Double.parseDouble(editFreight) : 0;
        double freightDouble = !TextUtils.isEmpty(mFreight) ? Double.parseDouble(mFreight) : 0;
        if (editDouble > 0 && freightDouble > 0 && editDouble != freightDouble) {
            receiverBook.setEditFreight(true);
        } else {
            receiverBook.setEditFreight(false);
        }
    }

    /**
     * Checks run in order and stop at the first failure with a warning toast: goods type, positive
     * weight, discount not above freight, COD, payment mode, then a card number for mode "2".
     */
    private boolean validate() {
        if (mLabelType == null) {
            MyToastUtils.showWarnToast("请选择物品类型");
            return false;
        }

        String weight = etWeight.getText().toString();
        if (TextUtils.isEmpty(weight)) {
            MyToastUtils.showWarnToast("请输入重量");
            return false;
        } else {
            double weightDouble = Double.parseDouble(weight);
            if (weightDouble <= 0) {
                MyToastUtils.showWarnToast("请输入重量");
                return false;
            }
        }
        String etMoneyStr = etMoney.getText().toString().trim();
        double etMoneyDouble = !TextUtils.isEmpty(etMoneyStr) ? Double.parseDouble(etMoneyStr) : 0;
        // The discount limit uses the outlet price in mFreight, not the editable et_freight.
        // Example: discount 5 with no outlet price gives 5 > 0 and is rejected.
        double freight = !TextUtils.isEmpty(mFreight) ? Double.parseDouble(mFreight) : 0;
        if (etMoneyDouble > freight) {
            MyToastUtils.showWarnToast("优惠金额不能大于运费金额");
            return false;
        }

        if (!validateCOD()) return false;

        if (TextUtils.isEmpty(mPayMode)) {
            MyToastUtils.showWarnToast("请选择付费方式");
            return false;
        }
        // Only mode "2" needs a monthly card number; whitespace-only input passes here, although
        // finishSkip trims it when saving.
        if ("2".equals(mPayMode)) {
            if (TextUtils.isEmpty(mEtMonthNumber.getText().toString())) {
                MyToastUtils.showWarnToast("请输入月结卡号");
                return false;
            }
        }

        return true;
    }


}
