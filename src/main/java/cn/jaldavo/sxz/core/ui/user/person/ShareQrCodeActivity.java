/*
 * Shows a card with a person's name, phone and a QR code, then shares it to WeChat as soon as the
 * QR is ready. init reads the extras through BundleWarp (missing values become "", 0 or false) and
 * hands off to setDataToView. Protocol mode builds the QR bitmap locally on an io thread and
 * shares a web link. Other modes load the QR image with Glide, then capture the whole card as a
 * bitmap and share that. isShare limits sharing to once per activity instance, and
 * releaseResources recycles the captured bitmap.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.scan.utils.QrCodeUtils;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cainiao.ShareInfo;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.WxShareUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShareQrCodeActivity extends SxzCoreThemeActivity{
    LinearLayout llMineCode;
    TextView personName;
    TextView phoneNum;
    ImageView ivQrCode;
    TextView tvDesc;

    /**
     * Intent extra keys read in init; callers must use the same keys.
     */
    public static final String PERSON_NAME = "person_name";
    public static final String PERSON_PHONE = "person_phone";
    public static final String PERSON_COMPANYNAME = "person_companyName";
    String pName;
    String phone;
    String companyName;
    /**
     * Passed unchanged to WxShareUtils as the target platform; it defaults to 0 when the extra is
     * absent.
     */
    int shareType;
    String qrCodeUrl;
    Bitmap mBitmap;
    public static final String SHARE_TYPE = "share_type";
    public static final String QR_CODE_URL = "qrcode_url";
    public static final String SHOW_PROTOCOL = "show_protocol";
    boolean isProtocol = false;
    /**
     * Set after the first share, so a second Glide ready callback or a repeated Rx emission does
     * not share again.
     */
    boolean isShare = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code_share;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        pName = bundleWarp.getString(PERSON_NAME, "");
        phone = bundleWarp.getString(PERSON_PHONE, "");
        companyName = bundleWarp.getString(PERSON_COMPANYNAME, "");
        shareType = bundleWarp.getInt(SHARE_TYPE, 0);
        qrCodeUrl = bundleWarp.getString(QR_CODE_URL, "");
        isProtocol = bundleWarp.getBoolean(SHOW_PROTOCOL, false);

        initView();
        setDataToView();
    }

    private void initView() {
        llMineCode = findViewById(R.id.ll_mineCode);
        personName = findViewById(R.id.personName);
        phoneNum = findViewById(R.id.phoneNum);
        ivQrCode = findViewById(R.id.iv_qrCode);
        tvDesc = findViewById(R.id.tv_desc);
    }
    @Override
    public void onPause() {
        super.onPause();
        // When the activity is finishing, the bitmap is freed here, earlier than onDestroy; the
        // later call then returns at the isDestroyed check.
        if(isFinishing()){
            releaseResources();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }
    /**
     * Guards releaseResources so the bitmap is recycled at most once, even though both onPause and
     * onDestroy can call it.
     */
    private boolean isDestroyed = false;

    private void releaseResources() {
        if (isDestroyed) {
            return;
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            System.gc();
        }
        isDestroyed = true;
    }
    private void setDataToView() {
        personName.setText(pName);
        phoneNum.setText(phone);
        // In protocol mode the first line shows the name and phone, the second the company name,
        // and the QR is drawn locally from the URL. Otherwise the QR image is loaded from the URL
        // and, once it has loaded, the whole card is shared as an image.
        if(isProtocol) {
            tvDesc.setText("客户扫码后，可发起协议客户申请");
            personName.setText(pName +"  " + phone);
            phoneNum.setText(TextUtils.isEmpty(companyName)?"":companyName);
            createProtocolQrCode();

        }else{
            tvDesc.setText("客户微信扫描二维码，一键下单");
            Glide.with(this).load(qrCodeUrl).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself. Because
                            // shareQrCode is never reached, nothing is shared when the image fails
                            // to load.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            shareQrCode();
                            // Returning false still lets Glide place the drawable into ivQrCode;
                            // the share only runs after the delay set in shareQrCode.
                            return false;
                        }
                    }).into(ivQrCode);
        }
    }

    private void createProtocolQrCode(){
        // The URL is emitted on the main thread, the QR is encoded on an io thread, and the result
        // comes back on the main thread to touch the view. On error the stack trace is only
        // printed, so the QR stays empty and nothing is shared.
        Observable.just(qrCodeUrl).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(s -> {
                    // Uri.decode undoes percent-encoding before encoding the text. The QR size is
                    // 231 dp converted to pixels for this screen's density.
                    return QrCodeUtils.createQRCodeBitmap(Uri.decode(s),  DensityUtil.dp2px(231));
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(bitmap -> {
                    ivQrCode.setImageBitmap(bitmap);
                    shareProtocol();
                }, Throwable::printStackTrace);
    }

    private void shareProtocol(){
        if(!isShare) {
            ShareInfo info = new ShareInfo();
            info.title("申请成为申通协议客户");
            info.content("专属快递员："+ pName);
            info.link(qrCodeUrl);
            info.imageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.icon_sto_logo));
            info.platform(shareType);
            // Shares a web page whose link is the QR URL, with a title and a content line naming
            // the courier, and uses the logo bitmap as the thumbnail.
            WxShareUtils.shareWeb(this, qrCodeUrl, "申请成为申通协议客户", "专属快递员："+ pName, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sto_logo), shareType);
            isShare = true;
        }
    }

    private void shareQrCode(){
        // Runs once the QR image has loaded. The 300 ms delay gives the card time to be laid out
        // with it, so the capture has a size. Whatever is drawn at that moment is what gets shared.
        llMineCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isShare) {
                    // Captures the card as currently drawn, with the name, phone and the loaded
                    // QR.
                    mBitmap = CommonUtils.view2Bitmap(llMineCode);
                    // Quality 20 re-encodes the capture heavily to keep it small for sharing.
                    // mBitmap then holds the compressed copy, which is the one releaseResources
                    // recycles.
                    mBitmap = CommonUtils.compressByQuality(mBitmap, 20);
                    WxShareUtils.shareImage(ShareQrCodeActivity.this, mBitmap, shareType);
                    isShare = true;
                }
            }
        }, 300);
    }
}
