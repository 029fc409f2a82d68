/*
 * Lets the user pick sender and receiver regions and a weight to get an estimated price and
 * delivery time. It also checks whether a receiver address is outside the delivery area, and looks
 * up a three-segment code and a package place for the receiver. Region picks go through
 * showSelectRegion into setRegions, which fills the shared sender or receiver AddressBookReq and
 * then asks for the freight estimate. Changing the counter asks for it again. The out-of-area and
 * code lookups start from buttons and read the region fields and the detail address text. Each
 * response is written straight into the TextViews.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.FreightLimitationRes;
import cn.jaldavo.sxz.core.bean.OutOfDeliveryAreaBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.FreightTimeView;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class AgingAndThreeCodeActivity extends SxzCoreThemeActivity {

    private TextView tvSelectSender;
    private TextView tvSelectReceiver;
    private EditText etDetailAddress;
    private LinearLayout headLayout;
    /**
     * Last region chain picked for the sender, province first. It is handed to the region dialog
     * and refilled in place after each non-empty pick.
     */
    private List<RegionNew> mSendRegionList = new ArrayList<>();
    /**
     * Same as the sender list, for the receiver.
     */
    private List<RegionNew> mReciverRegionList = new ArrayList<>();
    private FreightTimeView countView;
    private TextView tvPrice, tvInitialUnitPriceContinuedWeightPrice, tvDay;
    private LinearLayout priceLayout;
    /**
     * Sender and receiver are created in init and changed in place by setRegions. The freight
     * estimate needs a province in both, while the out-of-area check reads only the receiver.
     */
    private AddressBookReq sender;
    private AddressBookReq receiver;

    /**
     * Weight sent as "ykg" in the freight request; it starts at 1 and follows the counter view.
     */
    private int weight = 1;
    private TextView refreshThirdNumAction;
    private TextView tvLable1;
    private TextView tvDiscernCode;
    private TextView tvLable2;
    private TextView tvIntegrationAddress;
    private ConstraintLayout thirdNumVisLayout;
    private TextView queryThirdNumAction;
    private TextView queryOutDeliAction;
    private TextView resultOutDeliveryDesc;
    private TextView refreshOutDelivery;
    /**
     * Taken from the application context and used to copy the code text on long click.
     */
    private ClipboardManager cm;


    @Override
    public int getLayoutId() {
        return R.layout.activity_aging_and_three_code;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvSelectSender = (TextView) findViewById(R.id.tv_select_sender);
        tvSelectReceiver = (TextView) findViewById(R.id.tv_select_receiver);
        etDetailAddress = (EditText) findViewById(R.id.etDetailAddress);
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        countView = (FreightTimeView) findViewById(R.id.countView);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvInitialUnitPriceContinuedWeightPrice = (TextView) findViewById(R.id.tv_initialUnitPrice_continuedWeightPrice);
        tvDay = (TextView) findViewById(R.id.tv_day);
        priceLayout = (LinearLayout) findViewById(R.id.price_layout);
        refreshThirdNumAction = (TextView) findViewById(R.id.refreshThirdNumAction);
        tvLable1 = (TextView) findViewById(R.id.tv_lable1);
        tvDiscernCode = (TextView) findViewById(R.id.tvDiscernCode);
        tvLable2 = (TextView) findViewById(R.id.tv_lable2);
        tvIntegrationAddress = (TextView) findViewById(R.id.tvIntegrationAddress);
        thirdNumVisLayout = (ConstraintLayout) findViewById(R.id.thirdNumVisLayout);
        queryThirdNumAction = (TextView) findViewById(R.id.queryThirdNumAction);
        queryOutDeliAction = (TextView) findViewById(R.id.queryOutDeliAction);
        resultOutDeliveryDesc = (TextView) findViewById(R.id.tvOutDelivDesc);
        refreshOutDelivery = (TextView) findViewById(R.id.refreshOutDeliAction);
        cm = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Activity.CLIPBOARD_SERVICE);

        // These must exist before any listener runs, because the click handlers and
        // getFreightLimitation read their fields without creating them.
        sender = new AddressBookReq();
        receiver = new AddressBookReq();

        countView.setMinusImgRes(R.mipmap.icon_reduce_gray3x);
        countView.setPlusImgRes(R.mipmap.icon_add3x);
        // Placeholders shown before any request: "0.0元" and "预计0天可到达".
        showPrice(0);
        showAgeing(0);
        initCountView();
        longClickCopy();


    }

    private void longClickCopy() {
        CommonUtils.longClickCopy(resultOutDeliveryDesc);
    }

    private void initCountView() {
        countView.setOnChangeListener(new FreightTimeView.OnChangeListener() {
            @Override
            public void onChange(int count) {
                // The new count is stored before the request so getFreightLimitation sends it. The
                // request is skipped until both provinces are set.
                weight = count;
                getFreightLimitation();
            }
        });
    }

    /**
     * Builds "预计N天可到达", where N is ageing divided by 24 with integer division, so 50 gives 2 and
     * 23 gives 0; null counts as 0. Only the digits are coloured: the span starts at the end of
     * "预计" and covers the length of the digit string.
     */
    private void showAgeing(Integer ageing) {
        SpannableStringBuilder build = new SpannableStringBuilder();
        build.append("预计");
        int dayStart = build.length();
        build.append(String.valueOf(ageing == null ? 0 : ageing / 24));
        build.append("天可到达");
        build.setSpan(new ForegroundColorSpan(Color.parseColor("#FE7621")), dayStart, dayStart + String.valueOf(ageing == null ? 0 : ageing / 24).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvDay.setText(build);
    }

    /**
     * Renders the amount with String.valueOf followed by "元" and enlarges only the number to 32dp.
     * For example, 12.5 becomes "12.5元", with the size span over positions 0 to 4.
     */
    private void showPrice(double feet) {
        SpannableStringBuilder build = new SpannableStringBuilder();
        build.append(String.valueOf(feet));
        int dayStart = build.length();
        build.append("元");
        build.setSpan(new AbsoluteSizeSpan(32, true), 0, dayStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvPrice.setText(build);
    }


    @Override
    public void setListener() {
        super.setListener();
        // Both address fields open the same region dialog, each with its own request object,
        // stored chain and label.
        tvSelectSender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectRegion(sender, mSendRegionList, tvSelectSender);
            }
        });
        tvSelectReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectRegion(receiver, mReciverRegionList, tvSelectReceiver);
            }
        });
        // The query and refresh controls for each lookup call the same method, so a refresh just
        // repeats the request.
        queryThirdNumAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryThridNum();
            }
        });
        refreshThirdNumAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryThridNum();
            }
        });
        refreshOutDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryOutOfDelivery();
            }
        });
        queryOutDeliAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryOutOfDelivery();
            }
        });
    }

    /**
     * 超区查询
     */
    private void queryOutOfDelivery() {
        // Visibility switches before validation, so the result line and refresh control appear
        // even when a toast then stops the check.
        queryOutDeliAction.setVisibility(View.GONE);
        refreshOutDelivery.setVisibility(View.VISIBLE);
        resultOutDeliveryDesc.setVisibility(View.VISIBLE);
        checkOutOfDeliveryArea();
    }

    private void checkOutOfDeliveryArea() {
        // The receiver province and a non-blank detail address are required; no sender data goes
        // into this request.
        if (TextUtils.isEmpty(receiver.getProv())) {
            MyToastUtils.showErrorToast("请选择收件地址");
            return;
        }
        if (TextUtils.isEmpty(etDetailAddress.getText().toString().trim())) {
            MyToastUtils.showErrorToast("请输入详细地址");
            return;
        }
        OutOfDeliveryAreaBean outOfDeliveryAreaBean = new OutOfDeliveryAreaBean();
        OutOfDeliveryAreaBean.SendAddressBean senderAddress = new OutOfDeliveryAreaBean.SendAddressBean();
        OutOfDeliveryAreaBean.ConsigneeAddressBean consigneeAddress = new OutOfDeliveryAreaBean.ConsigneeAddressBean();
        outOfDeliveryAreaBean.setCustomerName("SXZ");
        //地址拼接
        if (receiver == null) {
            return;
        } else {
            // Province, city and area pass through CommonUtils.checkIsEmpty. After setRegions,
            // city and area are already filled from the higher levels when they were not picked.
            consigneeAddress.setDetailAddress(etDetailAddress.getText().toString().trim());
            consigneeAddress.setProvinceName(CommonUtils.checkIsEmpty(receiver.getProv()));
            consigneeAddress.setCityName(CommonUtils.checkIsEmpty(receiver.getCity()));
            consigneeAddress.setAreaName(CommonUtils.checkIsEmpty(receiver.getArea()));
        }
        outOfDeliveryAreaBean.setConsigneeAddress(consigneeAddress);
        Call<HttpResult<Map<String, String>>> call = ApiFactory.getApiService(HomeApi.class).checkOutOfAreaAlarm(
                ReqBodyWrapper.getReqBody(outOfDeliveryAreaBean));
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBack<HttpResult<Map<String, String>>>() {
            @Override
            public void onSuccess(HttpResult<Map<String, String>> httpResult) {
                // Only the exact text "true" under "outOfDelivery" counts as out of area, and then
                // the "comment" value is shown. Null data or any other value shows "未超区".
                if (httpResult.data != null && TextUtils.equals("true", httpResult.data.get("outOfDelivery"))) {
                    //超区
                    resultOutDeliveryDesc.setText(httpResult.data.get("comment"));
                } else {
                    //不超区
                    resultOutDeliveryDesc.setText("未超区");
                }

            }

            // On failure nothing changes, so the description keeps its previous text.
            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Opens the region dialog seeded with the stored chain. A null or empty result is ignored;
     * otherwise the stored list is replaced in place and the pick is applied to req and the label.
     */
    private void showSelectRegion(final AddressBookReq req, final List<RegionNew> mRegionsList, final TextView address) {
        RegionChooseDialogNew regionChooseDialog = new RegionChooseDialogNew(getContext(), mRegionsList, new RegionChooseDialogNew.OnChooseRegionListener() {
            @Override
            public void onResult(List<RegionNew> data) {
                if (data != null && !data.isEmpty()) {
                    mRegionsList.clear();
                    mRegionsList.addAll(data);
                    setRegions(data, req, address);
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        regionChooseDialog.show();
    }

    private void setRegions(List<RegionNew> data, AddressBookReq req, TextView addressTv) {
        // City and area are cleared first so a shorter pick, such as province only, does not keep
        // levels from an earlier pick. Province is always overwritten because the only caller
        // passes a non-empty list.
        req.setCity(null);
        req.setCityCode(null);
        req.setArea(null);
        req.setAreaCode(null);
        for (int i = 0; i < data.size(); i++) {
            RegionNew region = data.get(i);
            // The list position gives the level: 0 province, 1 city, 2 area. Items past the third
            // are ignored. A shorter list leaves the deeper fields of req cleared.
            if (i == 0) {
                req.setProv(region.getName());
                req.setProvCode(region.getCode());
            } else if (i == 1) {
                req.setCity(region.getName());
                req.setCityCode(region.getCode());
            } else if (i == 2) {
                req.setArea(region.getName());
                req.setAreaCode(region.getCode());
            }
        }
        // The label is built before the gaps are filled, so a province-only pick shows just the
        // province.
        String regionStr = stringRegionBuilder(req);
        addressTv.setText(regionStr);
        // Fills missing lower levels from the one above. A pick of only province P leaves city P
        // and area P, which is what the estimate and out-of-area requests then send.
        checkReplenishRegions(req);
        // Each applied pick asks for a new estimate; the request returns early until both sides
        // have a province.
        getFreightLimitation();

    }

    private void checkReplenishRegions(AddressBookReq data) {
        if (TextUtils.isEmpty(data.getCity())) {
            data.setCity(data.getProv());
        }
        if (TextUtils.isEmpty(data.getArea())) {
            data.setArea(data.getCity());
        }
    }

    /**
     * Fills price, delivery days and the first-weight and continued-weight rates from one
     * response. A null body shows a "暂无记录" toast, though the caller shown passes only non-null
     * bodies.
     */
    public void showFreightLimitation(FreightLimitationRes body) {
        if (body != null) {
            //显示价格
            showPrice(body.getPrice());
            //显示时效
            showAgeing(body.getAgeing());
            //显示首重和续重价格
            double startWeight = body.getInitialUnitPrice();
            double renewWeight = body.getContinuedWeightPrice();
            tvInitialUnitPriceContinuedWeightPrice.setText("首重" + startWeight + "元/公斤，续重" + renewWeight + "元/公斤");
        } else {
            MyToastUtils.showInfoToast("暂无记录");
        }
    }


    /**
     * Joins the non-empty province, city and area with single spaces, skipping empty levels
     * without leaving a gap. A null request gives "".
     */
    public String stringRegionBuilder(AddressBookReq data) {
        if (data == null) {
            return "";
        } else {
            StringBuilder addressBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(data.getProv())) {
                addressBuilder.append(data.getProv());
            }
            if (!TextUtils.isEmpty(data.getCity())) {
                addressBuilder.append(" ").append(data.getCity());
            }
            if (!TextUtils.isEmpty(data.getArea())) {
                addressBuilder.append(" ").append(data.getArea());
            }
            return addressBuilder.toString();
        }
    }

    /**
     * 获取毛估价和时效
     */
    private void getFreightLimitation() {
        // Both provinces are required; the other fields are sent as they are.
        if (TextUtils.isEmpty(sender.getProv()) || TextUtils.isEmpty(receiver.getProv())) {
            return;
        }


        Map<String, Object> param = new HashMap<>();
        param.put("originProvince", sender.getProv());
        param.put("originCity", sender.getCity());
        param.put("originDistrict", sender.getArea());
        param.put("destinationProvince", receiver.getProv());
        param.put("destinationCity", receiver.getCity());
        param.put("destinationDistrict", receiver.getArea());
        param.put("ykg", weight);

        Call<HttpResult<FreightLimitationRes>> call = ApiFactory.getApiService(HomeApi.class).getFreightLimitation(param);
        // A success with a null body leaves the previous price and time on screen.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<FreightLimitationRes>() {
            @Override
            public void success(FreightLimitationRes body) {
                if (body != null) {
                    //显示价格
                    //显示时效
                    showFreightLimitation(body);
                }
            }
        });
    }


    /**
     * 查询三段码
     */
    private void queryThridNum() {
        // The result panel opens even when the query is then refused, so the prompt text has
        // somewhere to appear.
        queryThirdNumAction.setVisibility(View.GONE);
        thirdNumVisLayout.setVisibility(View.VISIBLE);

        // Only the detail text is checked. Region fields are sent as they are and may be null if
        // no region was picked.
        if (TextUtils.isEmpty(etDetailAddress.getText())) {
            tvLable2.setVisibility(View.GONE);
            tvIntegrationAddress.setVisibility(View.GONE);
            tvDiscernCode.setText("请输入收发件及详细地址后查询");
            return;
        }

        if (sender == null || receiver == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("sendProvince", sender.getProv());
        param.put("sendCity", sender.getCity());
        param.put("sendArea", sender.getArea());
        param.put("receiveProvince", receiver.getProv());
        param.put("receiveCity", receiver.getCity());
        param.put("receiveArea", receiver.getArea());
        param.put("receiveAddress", etDetailAddress.getText().toString());
        Call<HttpResult<Map<String, String>>> call = ApiFactory.getApiService(HomeApi.class).queryThirdCode(ReqBodyWrapper.getReqBody(param));
        // The callback is given a loading dialog for this request.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Map<String, String>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Map<String, String> body) {
                // The label and address rows become visible on any success. With a null body, the
                // earlier texts stay.
                tvLable2.setVisibility(View.VISIBLE);
                tvIntegrationAddress.setVisibility(View.VISIBLE);
                if (body != null) {
                    // A missing or empty "bigWord" or "packgePlace" value shows "无查询结果".
                    tvDiscernCode.setText(TextUtils.isEmpty(body.get("bigWord")) ? "无查询结果" : body.get("bigWord"));
                    tvIntegrationAddress.setText(!TextUtils.isEmpty(body.get("packgePlace")) ? body.get("packgePlace") : "无查询结果");
                    // Set on each success, replacing the earlier listener. It copies whatever the
                    // code text shows, including "无查询结果".
                    tvDiscernCode.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (!TextUtils.isEmpty(tvDiscernCode.getText()) && cm != null) {
                                cm.setText(tvDiscernCode.getText());
                                MyToastUtils.showSuccessToast("已复制三段码");
                            }
                            // Returning false leaves the long click unconsumed.
                            return false;
                        }
                    });
                }
            }
        });
    }

}
