/*
 * Displays a QR code built from the "code" intent extra, along with a validity line built from the
 * "time" extra. The bitmap is generated off the main thread and set into the image view once it is
 * ready. After storage write permission is granted, tapping the save button stores the image view
 * as a screenshot.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.scan.utils.QrCodeUtils;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.ScreenshotUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SubAccountQrCodeActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    private ImageView mIv;
    private TextView mTv;
    /**
     * Both come straight from the intent extras and are read once, in init.
     */
    private String code, time;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_account_qrcode;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mIv = findViewById(R.id.iv_image);
        mTv = findViewById(R.id.tv_time);
        findViewById(R.id.save_pic).setOnClickListener(this);
        code = getIntent().getStringExtra("code");
        time = getIntent().getStringExtra("time");
        // The days value is inserted as given; for example, "7" shows as "：7天有效".
        mTv.setText(String.format("：%s天有效", time));
        createProtocolQrCode();
    }

    private void createProtocolQrCode() {
        // A missing or empty code leaves the image blank without starting any work.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The bitmap is encoded on an io thread at 231dp converted to pixels, then set on the main
        // thread. The chain is bound to the activity lifecycle, and errors are only printed.
        Observable.just(code)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io()).map(s -> QrCodeUtils.createQRCodeBitmap(s, DensityUtil.dp2px(231)))
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(bitmap -> {
                    // A null bitmap leaves the image view unchanged.
                    if (bitmap != null) {
                        mIv.setImageBitmap(bitmap);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_pic) {
            saveToPic();
        }
    }

    private void saveToPic() {
        // Saving and the toast run only inside the grant callback, so a refused permission saves
        // nothing.
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> successPermissions) {
                // Captures the view as drawn, so it saves whatever bitmap is currently shown.
                ScreenshotUtil.saveScreenshotFromView(mIv, SubAccountQrCodeActivity.this);
                MyToastUtils.showSuccessToast("保存成功");
            }

        }, "请给与读写权限", Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
