/*
 * Shows a printable receipt for one order passed in the launching intent under "orderDetailRes",
 * and shares a screenshot of it as an image. init binds the views and, only when the order is
 * present, applies bold styles in initView and fills fields in initData from the order's pay type,
 * product type, addresses, weight, price and bill code. The share button opens a lazily built
 * ShareDialog whose choices call share. share captures llAll as a bitmap, compresses it and hands
 * it to WxShareUtils.shareImage with the chosen type.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.scan.utils.QrCodeUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.cainiao.ShareInfo;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.WxShareUtils;
import cn.jaldavo.sxz.core.view.dialog.ShareDialog;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;

import java.util.Date;

/**
 * 底单列表
 */
public class BottomListActivity extends SxzCoreThemeActivity {

    /**
     * Platform codes: share receives MOMENTS from the moments option, while the friend option
     * passes 0 directly.
     */
    private static final int QQ = 0;
    private static final int MOMENTS = 1;
    private static final int WECHAT = 2;
    private TitleLayout title;

    private TextView tvDai;
    private TextView tvTakecode;
    private ImageView ivType;
    private TextView tvThreeCode;
    private TextView tvJbAddress;
    private TextView tvSendNamePhone;
    private TextView tvSendAddress;
    private TextView tvNamePhone;
    private TextView tvAddress;
    private ImageView ivCode;
    private TextView tvCode;
    private TextView tvGoodName;
    private TextView tvPrice;
    private TextView tvWeight;
    private TextView tvMonthNumber;
    private TextView tvSign;
    private TextView tvAssignManCode;
    private TextView tvPrintTime;
    private LinearLayout llAll;

    /**
     * Order read from the intent; when the extra is missing it stays null and the views keep their
     * layout defaults.
     */
    public OrderDetailRes orderDetailRes;
    ShareDialog mShareDialog;
    /**
     * Last captured screenshot, replaced on each share.
     */
    Bitmap bitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bottom_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        title = findViewById(R.id.title);
        tvDai = findViewById(R.id.tv_dai);
        tvTakecode = findViewById(R.id.tv_takecode);
        ivType = findViewById(R.id.iv_type);
        tvThreeCode = findViewById(R.id.tv_threeCode);
        tvJbAddress = findViewById(R.id.tv_jbAddress);
        tvSendNamePhone = findViewById(R.id.tv_send_name_phone);
        tvSendAddress = findViewById(R.id.tv_send_address);
        tvNamePhone = findViewById(R.id.tv_name_phone);
        tvAddress = findViewById(R.id.tv_address);
        ivCode = findViewById(R.id.iv_code);
        tvCode = findViewById(R.id.tv_code);
        tvGoodName = findViewById(R.id.tv_good_name);
        tvPrice = findViewById(R.id.tv_price);
        tvWeight = findViewById(R.id.tv_weight);
        tvMonthNumber = findViewById(R.id.tv_month_number);
        tvSign = findViewById(R.id.tv_sign);
        tvAssignManCode = findViewById(R.id.tv_assignManCode);
        tvPrintTime = findViewById(R.id.tv_print_time);
        llAll = findViewById(R.id.ll_all);
        BundleWarp bundleEx = new BundleWarp(getIntent());
        // BundleWarp reads the parcelable from the launching intent; the views are filled only
        // when it is present, but the share button is set up either way.
        orderDetailRes = (OrderDetailRes) bundleEx.getParcelable("orderDetailRes");
        if (orderDetailRes != null) {
            initView();
            initData();
        }
        title.setRightIv(R.mipmap.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });
    }

    /**
     * 显示分享对话框
     */
    private void doShare() {
        // Built once and reused; the QQ option does nothing.
        if (null == mShareDialog) {
            mShareDialog = ShareDialog.create(this);
            mShareDialog.setBotClickListener(new ShareDialog.BottomClickListener() {
                @Override
                public void shareFriendGroup() {
                    share(MOMENTS);
                }

                @Override
                public void shareWeChart() {
                    // 微信好友
                    share(0);
                }

                @Override
                public void shareQQ() {
                }
            });
        }
        mShareDialog.show();
    }

    private void share(int type) {

        // The screenshot covers llAll, the receipt container, as it is drawn at the moment of
        // sharing.
        bitmap = loadBitmapFromViewBySystem(llAll);
        int size = 20;
        // compressByQuality is given 20, and its result replaces the bitmap that is shared.
        bitmap = CommonUtils.compressByQuality(bitmap, size);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imageBitmap(bitmap);
        shareInfo.platform(type);
        shareInfo.callback(new ShareInfo.Callback() {
            @Override
            public void onStart(ShareInfo info) {

            }

            @Override
            public void onSuccess(ShareInfo info) {
                // Posted with runOnUiThread so the toast shows on the main thread whichever thread
                // calls onSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyToastUtils.showInfoToast("分享成功");
                    }
                });
            }

            @Override
            public void onFailure(ShareInfo info, Throwable e) {

            }

            @Override
            public void onCancel(ShareInfo info) {

            }
        });

        WxShareUtils.shareImage(this, bitmap, type);
    }

    private void sharePlatform(int type) {
        int size = 20;
        Bitmap bitmap = loadBitmapFromViewBySystem(llAll);
        bitmap = CommonUtils.compressByQuality(bitmap, size);
    }

    /**
     * Uses the view's drawing cache: enabling and building it renders the view, and the cached
     * bitmap is returned; a null view gives null.
     */
    public static Bitmap loadBitmapFromViewBySystem(View v) {
        if (v == null) {
            return null;
        }
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }


    private void initData() {
        // Pay type picks the amount line and the icon: "代收" shows the goods payment, "到付" shows
        // the to-pay amount, and anything else leaves tvDai untouched. An international product
        // ("国际件") gets the guoji icon in every branch.
        if ("代收".equals(CommonUtils.checkIsEmpty(orderDetailRes.getPayType()))) {
            tvDai.setText("代收金额：¥" + CommonUtils.checkIsEmptyReplaceZero(orderDetailRes.getGoodsPayMent()));
            if (TextUtils.equals("国际件", orderDetailRes.getProductType())) {
                ivType.setImageResource(R.mipmap.guoji);
            } else {
                ivType.setImageResource(R.mipmap.dshk);
            }
        } else if ("到付".equals(CommonUtils.checkIsEmpty(orderDetailRes.getPayType()))) {
            tvDai.setText("到付金额：¥" + CommonUtils.checkIsEmptyReplaceZero(orderDetailRes.getToPayMent()));
            if (TextUtils.equals("国际件", orderDetailRes.getProductType())) {
                ivType.setImageResource(R.mipmap.guoji);
            } else {
                ivType.setImageResource(R.mipmap.hdfk);
            }
        } else {
            if (TextUtils.equals("国际件", orderDetailRes.getProductType())) {
                ivType.setImageResource(R.mipmap.guoji);
            } else {
                ivType.setImageResource(R.mipmap.bzkd);
            }
        }
        tvTakecode.setText("取件码：" + CommonUtils.checkIsEmpty(orderDetailRes.getPrintCode()));
        tvThreeCode.setText(CommonUtils.checkIsEmpty(orderDetailRes.getPrintMark()));
        tvJbAddress.setText(CommonUtils.checkIsEmpty(orderDetailRes.getJiBao()));
        tvSendNamePhone.setText(CommonUtils.checkIsEmpty(orderDetailRes.getSendName()) + " " + CommonUtils.checkIsEmpty(orderDetailRes.getSendMobile()));
        tvSendAddress.setText(CommonUtils.checkIsEmpty(getDetailSendAddress(orderDetailRes)));
        tvNamePhone.setText(CommonUtils.checkIsEmpty(orderDetailRes.getRecName()) + " " + CommonUtils.checkIsEmpty(orderDetailRes.getRecMobile()));
        tvAddress.setText(CommonUtils.checkIsEmpty(getDetailReceiverAddress(orderDetailRes)));
        tvGoodName.setText("品名：" + CommonUtils.checkIsEmpty(orderDetailRes.getGoodsName()));
        // Volume weight is used when above zero, else the plain weight; getVolumeWeight must give
        // numeric text, since Double.parseDouble throws on null or non-numeric input.
        if (Double.parseDouble(orderDetailRes.getVolumeWeight()) > 0) {
            tvWeight.setText("重量：" + CommonUtils.checkIsEmpty(orderDetailRes.getVolumeWeight()) + "KG");
        } else {
            tvWeight.setText("重量：" + CommonUtils.checkIsEmpty(orderDetailRes.getWeight()) + "KG");
        }
        tvPrice.setText("金额：" + CommonUtils.checkIsEmpty(OrderHelper.getTranFeeOrEstimatePrice(orderDetailRes)) + "元");
        tvMonthNumber.setText("月结编号：" + CommonUtils.checkIsEmpty(orderDetailRes.getMonthCustomer()));
        // Print time is the current device time, not a time taken from the order.
        tvPrintTime.setText("打印时间：" + CommonUtils.checkIsEmpty(TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm:ss")));
        tvCode.setText(formatCode(CommonUtils.checkIsEmpty(orderDetailRes.getBillCode())));
        if (orderDetailRes != null && !TextUtils.isEmpty(orderDetailRes.getBillCode())) {
            // The bar code is drawn 700 wide and 62 dp high, and only when a bill code exists;
            // tvCode shows the spaced text either way.
            Bitmap bitmap = QrCodeUtils.createBarcode(orderDetailRes.getBillCode(), 700, DensityUtil.dp2px(62));
            ivCode.setImageBitmap(bitmap);
        }
        tvAssignManCode.setText("业务员编号：" + CommonUtils.checkIsEmpty(orderDetailRes.getAssignManCode()));
    }

    /**
     * Inserts a space at each index divisible by 5 while the string grows, so each space takes one
     * slot of five: "1234567890" becomes " 1234 5678 90", a leading space and then groups of four.
     */
    private String formatCode(String billCode) {
        StringBuilder stringBuilder = new StringBuilder(billCode);
        for (int i = 0; i < stringBuilder.length(); i++) {
            if (i % 5 == 0) {
                stringBuilder.insert(i, " ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Joins province, city, area, town and street, each passed through checkIsEmpty, with no
     * separators between them.
     */
    private String getDetailSendAddress(OrderDetailRes detailRes) {
        StringBuilder builder = new StringBuilder();
        builder.append(CommonUtils.checkIsEmpty(detailRes.getSendProv())).append(CommonUtils.checkIsEmpty(detailRes.getSendCity())).append(CommonUtils.checkIsEmpty(detailRes.getSendArea())).append(CommonUtils.checkIsEmpty(detailRes.getSendTown())).append(CommonUtils.checkIsEmpty(detailRes.getSendAddress()));
        return builder.toString();
    }

    /**
     * Same join as the sender address, for the receiver fields.
     */
    private String getDetailReceiverAddress(OrderDetailRes detailRes) {
        StringBuilder builder = new StringBuilder();
        builder.append(CommonUtils.checkIsEmpty(detailRes.getRecProv())).append(CommonUtils.checkIsEmpty(detailRes.getRecCity())).append(CommonUtils.checkIsEmpty(detailRes.getRecArea())).append(CommonUtils.checkIsEmpty(detailRes.getRecTown())).append(CommonUtils.checkIsEmpty(detailRes.getRecAddress()));
        return builder.toString();
    }

    private void initView() {
        tvNamePhone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvSign.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvSendNamePhone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Empty override, so the parent setListener is not called; the share button's listener is set
     * in init instead.
     */
    @Override
    public void setListener() {

    }
}
