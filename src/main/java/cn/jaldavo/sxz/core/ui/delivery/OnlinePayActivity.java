/*
 * Payment screen for one waybill. It reads the waybill number from the intent, draws it as a
 * barcode with its text, and fetches the delivery so it can show the amount, receiver and address.
 * Tapping the barcode opens the detail screen with the same waybill number. Views are bound only
 * when a waybill number is present.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.scan.utils.QrCodeUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.Delivery;

import com.cainiao.wireless.sdk.router.Router;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * description: 物流在线支付
 */
public class OnlinePayActivity extends SxzCoreThemeActivity {
    private TitleLayout title;
    private TextView tvAmount;
    private TextView tvWaybillNo;
    private ImageView imgAddress;
    private TextView tvName;
    private TextView tvAddress;
    private ImageView barCode;
    /**
     * Intent extra "waybillNo". It is used for the barcode, the request body and the detail route.
     */
    private String waybillNo;
    @Override
    public int getLayoutId() {
        return R.layout.activity_online_pay;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        waybillNo = getIntent().getStringExtra("waybillNo");
        // An empty number returns before initView, so no views are bound and no request is sent.
        if (TextUtils.isEmpty(waybillNo)){
            return;
        }
        initView();
        getDeliveryDetail();
    }

    private void getDeliveryDetail() {
        Map<String,Object>params = new HashMap<>();
        params.put("waybillNo",waybillNo);
        Call call = ApiFactory.getApiService(HomeApi.class).getDeliveryDetail2(ReqBodyWrapper.getReqBody(params));
        // Passes getRequestId() so the HTTP manager can associate this call with the screen.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Delivery>() {
            @Override
            public void success(Delivery delivery) {
                // A null body leaves the amount, name and address views unchanged.
                if (delivery == null) return;
                // A null price gives an empty amount. Otherwise the currency sign is prefixed, so
                // 12.5 becomes "￥12.5".
                OnlinePayActivity.this.tvAmount.setText(delivery.getPayForGoodsPrice()!= null?"￥"+ delivery.getPayForGoodsPrice():"");
                // Name and mobile are joined with no separator. checkIsEmpty is applied to each
                // part before joining.
                OnlinePayActivity.this.tvName.setText(CommonUtils.checkIsEmpty(delivery.getReceiverName())+CommonUtils.checkIsEmpty(delivery.getReceiverMobile()));
                OnlinePayActivity.this.tvAddress.setText(CommonUtils.checkIsEmpty(delivery.getReceiverArea()) + CommonUtils.checkIsEmpty(delivery.getReceiverTown()) + CommonUtils.checkIsEmpty(delivery.getReceiverAddress()));
            }
        });
    }

    private void initView() {
        title =findViewById(R.id.title);
        tvAmount =findViewById(R.id.tvAmount);
        tvWaybillNo =findViewById(R.id.tvWaybillNo);
        imgAddress =findViewById(R.id.imgAddress);
        tvName =findViewById(R.id.tvName);
        tvAddress =findViewById(R.id.tvAddress);
        barCode = findViewById(R.id.barCode);
        // Barcode bitmap 700 px wide and 62 dp high, converted to pixels by dp2px.
        Bitmap mBitmap = QrCodeUtils.createBarcode(waybillNo,700,DensityUtil.dp2px(62));
        barCode.setImageBitmap(mBitmap);
        tvWaybillNo.setText(waybillNo);
        // Opens the detail route carrying the same waybill number, which that screen reads from
        // its "waybillNo" extra.
        barCode.setOnClickListener(view-> Router.getInstance().build("/sto/online/pay/detail")
                .paramString("waybillNo",waybillNo).route());
    }
}
