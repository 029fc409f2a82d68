/*
 * Renders an order's details as a printable slip and shares a screenshot of it. init binds the
 * views, reads the OrderDetailRes parcelable from the intent and fills the slip only when that
 * parcelable is present. The title's share icon opens a reused ShareDialogLast. Its buttons call
 * share, which captures the llAll container as a compressed bitmap and hands it to WxShareUtils.
 * saveBitmap can write a slip image to external storage and then close the screen.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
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
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.WxShareUtils;
import cn.jaldavo.sxz.core.view.dialog.ShareDialogLast;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ShareOrderActivityLast extends SxzCoreThemeActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_bottom_list;
    }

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
    private TextView tvMonthNumber;
    private TextView tvAssignManCode;
    private TextView tvPrintTime;
    private TextView tvWeight;
    private TextView tvSign;
    private LinearLayout llAll;

    ShareDialogLast mShareDialog;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Views are bound before the order is read, because initView and initData write into them.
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
        // If the parcelable is missing, the slip stays as laid out and only the share button is
        // wired.
        orderDetailRes = new BundleWarp(getIntent()).getParcelable("orderDetailRes");
        if (orderDetailRes != null) {
            initView();
            initData();
        }

        title.setRightIv(R.mipmap.share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();

            }
        });

    }

    /**
     * Platform codes passed to both ShareInfo and WxShareUtils.shareImage.
     */
    private static final int QQ = 0;
    private static final int MOMENTS = 1;
    private static final int WECHAT = 2;

    private void doShare() {
        // The dialog and its button listener are created on the first tap and reused afterwards.
        // Only the moments and chat buttons start a share.
        if (mShareDialog == null) {
            mShareDialog = ShareDialogLast.create(this);
            mShareDialog.setBotClickListener(new ShareDialogLast.BottomClickListener() {
                @Override
                public void shareFriendGroup() {
                    share(MOMENTS);
                }

                @Override
                public void shareWeChart() {
                    share(QQ);

                }

                @Override
                public void shareQQ() {

                }
            });
        }
        mShareDialog.show();
    }

    /**
     * 微信好友、朋友圈
     */
 private void share(int platform) {

     // Captures llAll through its drawing cache and passes the result through
     // CommonUtils.compressByQuality with 20. The same bitmap is then shared.
     Bitmap  bitmap = CommonUtils.compressByQuality(loadBitmapFromViewBySystem(llAll),20);

     ShareInfo shareInfo = new ShareInfo();
     shareInfo.imageBitmap(bitmap);
     shareInfo.platform(platform);
     shareInfo.callback(new ShareInfo.Callback() {
         @Override
         public void onStart(ShareInfo shareInfo) {
         }

         @Override
         public void onSuccess(ShareInfo shareInfo) {
             // Switches to the main thread before showing the toast, whatever thread reports
             // success.
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     MyToastUtils.showInfoToast("分享成功");
                 }
             });
         }

         @Override
         public void onCancel(ShareInfo shareInfo) {

         }

         @Override
         public void onFailure(ShareInfo shareInfo, Throwable error) {

         }
     });
     // Performs the share directly with the bitmap and platform code.
     WxShareUtils.shareImage(this, bitmap, platform);
    }

    private void sharePlatform(int platform) {
        Bitmap  bitmap = CommonUtils.compressByQuality(loadBitmapFromViewBySystem(llAll),20);


    }
    /**
     * Returns null for a null view. Otherwise it enables the view's drawing cache, builds it and
     * returns the cached bitmap.
     */
    public static Bitmap loadBitmapFromViewBySystem(View view) {
        if (view == null) {
            return null;
        } else {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            return view.getDrawingCache();
        }
    }
    public OrderDetailRes orderDetailRes;

    /**
     * The pay type picks the amount line and the icon. 代收 shows the goods payment and 到付 shows the
     * to-pay amount. Any other type leaves tvDai unchanged. An international product (国际件) gets
     * the guoji icon whatever the pay type.
     */
    private void initData() {
       if("代收".equals(CommonUtils.checkIsEmpty(orderDetailRes.getPayType()))){
           tvDai.setText("代收金额：￥" + CommonUtils.checkIsEmptyReplaceZero(orderDetailRes.getGoodsPayMent()));
           if (TextUtils.equals("国际件", orderDetailRes.getProductType())) {
               ivType.setImageResource(R.mipmap.guoji);
           } else {
               ivType.setImageResource(R.mipmap.dshk);
           }
       }else if("到付".equals(CommonUtils.checkIsEmpty(orderDetailRes.getPayType()))){
           tvDai.setText("到付金额：￥" + CommonUtils.checkIsEmptyReplaceZero(orderDetailRes.getToPayMent()));
           if (TextUtils.equals("国际件", orderDetailRes.getProductType())) {
               ivType.setImageResource(R.mipmap.guoji);
           } else {
               ivType.setImageResource(R.mipmap.hdfk);
           }
       }else {
           if (TextUtils.equals("国际件", orderDetailRes.getProductType())) {
               ivType.setImageResource(R.mipmap.guoji);
           } else {
               ivType.setImageResource(R.mipmap.bzkd);
           }
       }
        tvTakecode.setText("取件码：" + CommonUtils.checkIsEmpty(
                orderDetailRes.getPrintCode()));
        tvThreeCode.setText(CommonUtils.checkIsEmpty(orderDetailRes.getPrintMark()));//三段码
        tvJbAddress.setText(CommonUtils.checkIsEmpty(orderDetailRes.getJiBao()));
        tvSendNamePhone.setText(CommonUtils.checkIsEmpty(orderDetailRes.getSendName())+" "+
                CommonUtils.checkIsEmpty(orderDetailRes.getSendMobile()));

        tvSendAddress.setText(CommonUtils.checkIsEmpty(getDetailSendAddress(orderDetailRes)));
        tvNamePhone.setText(CommonUtils.checkIsEmpty(orderDetailRes.getRecName())+" "+
                CommonUtils.checkIsEmpty(orderDetailRes.getRecMobile()));
        tvAddress.setText(CommonUtils.checkIsEmpty(getDetailReceiverAddress(orderDetailRes)));

        tvGoodName.setText("品名："+CommonUtils.checkIsEmpty(orderDetailRes.getGoodsName()));
        // The volume weight is parsed directly, so it must be a numeric string. It is shown when
        // above zero. Otherwise the actual weight is shown, so a volume weight of "0" falls back
        // to getWeight.
        if(Double.parseDouble(orderDetailRes.getVolumeWeight())>0){
            tvWeight.setText("重量："+CommonUtils.checkIsEmpty(orderDetailRes.getVolumeWeight())+"KG");
        }else {
            tvWeight.setText("重量："+CommonUtils.checkIsEmpty(orderDetailRes.getWeight())+"KG");
        }
        tvPrice.setText("金额："+ CommonUtils.checkIsEmpty(OrderHelper.getTranFeeOrEstimatePriceLast(orderDetailRes))+"元");
        tvMonthNumber.setText("月结编号："+CommonUtils.checkIsEmpty(orderDetailRes.getMonthCustomer()));
        // The print time is the current time when the slip is filled, not a time taken from the
        // order.
        tvPrintTime.setText("打印时间："+CommonUtils.checkIsEmpty(TimeUtil.getStringByFormat(new Date(),"yyyy-MM-dd HH:mm:ss")));
        tvCode.setText(formatCode(CommonUtils.checkIsEmpty(orderDetailRes.getBillCode())));
        // The barcode is encoded from the bill code without the empty check. It is 700 wide and
        // 62dp high.
        Bitmap bitmap = QrCodeUtils.createBarcode(orderDetailRes.getBillCode(), 700, DensityUtil.dp2px(62));
        ivCode.setImageBitmap(bitmap);
        tvAssignManCode.setText("业务员编号："+CommonUtils.checkIsEmpty(orderDetailRes.getAssignManCode()));
    }
    /**
     * Inserting a space shifts the later characters, so after a leading space the digits fall into
     * groups of four. For "1234567890", spaces go in at indices 0, 5 and 10, giving " 1234 5678
     * 90". An empty string comes back unchanged.
     */
    private String formatCode(String code){
        StringBuilder sb = new StringBuilder(code);

        for (int i = 0; i <sb.length() ; i++) {

            if(i%5==0){
                sb.insert(i," ");
            }

        }
        return sb.toString();
    }

    /**
     * Joins province, city, area, town and street with no separator. Each part first passes
     * through CommonUtils.checkIsEmpty.
     */
    private String getDetailSendAddress(OrderDetailRes bookInfo){
        return CommonUtils.checkIsEmpty(bookInfo.getSendProv()) +
                CommonUtils.checkIsEmpty(bookInfo.getSendCity()) +
                CommonUtils.checkIsEmpty(bookInfo.getSendArea()) +
                CommonUtils.checkIsEmpty(bookInfo.getSendTown()) +
                CommonUtils.checkIsEmpty(bookInfo.getSendAddress());
    }

    /**
     * Builds the receiver address in the same order and the same way as the sender address.
     */
    private String getDetailReceiverAddress(OrderDetailRes bookInfo){
        return CommonUtils.checkIsEmpty(bookInfo.getRecProv()) +
                CommonUtils.checkIsEmpty(bookInfo.getRecCity()) +
                CommonUtils.checkIsEmpty(bookInfo.getRecArea()) +
                CommonUtils.checkIsEmpty(bookInfo.getRecTown()) +
                CommonUtils.checkIsEmpty(bookInfo.getRecAddress());
    }


    @Override
    public void setListener() {

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to /sdcard/dskqxt/pic/<picName>.jpg, creating the
     * parent folders first. Nothing is written unless external storage reports MEDIA_MOUNTED.
     */
    public void saveBitmap(Bitmap bm, String picName) {
        // 首先保存图片
        //注意/sdcard/和/sdcard/dskqxt/pic的区别

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;

                File ff = null;// 创建 文件
            try {
                ff = new File("/sdcard/dskqxt/pic/" + picName + ".jpg");
                if (!ff.exists()) {
                    ff.getParentFile().mkdirs();
                    ff.createNewFile();
                }

                fos = new FileOutputStream(ff);// 打开输出流

                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件

                fos.flush();

                fos.close();// 关闭输出流
                //通知刷新文件夹
                Intent localIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The media scanner broadcast makes the new file visible to gallery apps.
                localIntent.setData(Uri.fromFile(ff));
                this.sendBroadcast(localIntent);
            }catch (IOException e) {
                e.printStackTrace();
                Log.d("pre", "saveBitmap: "+"2return" );

                // On an IOException it only logs and returns, so the activity stays open and no
                // toast appears.
                return;
            }
            Log.d("pre", "saveBitmap: "+ff.getAbsolutePath());
            MyToastUtils.showInfoToast("底单图片已下载至手机，请至微信发送给寄件人");

            // The screen closes only after a successful write.
            finish();
        }else{
            Log.d("pre", "saveBitmap: "+"1return" );
        }
    }


    /**
     * Bolds the receiver name/phone, the sign line and the sender name/phone.
     */
    private void initView() {
        tvNamePhone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvSign.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvSendNamePhone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }


}
