/*
 * Fetches the platform-customer QR content for the logged-in user's code and renders it as a QR
 * bitmap. init calls the request, a non-empty result is stored in qrCode, and createProtocolQrCode
 * then encodes it on an io thread and sets it on the main thread. There are no click listeners,
 * and eventMain ignores every event.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.scan.utils.QrCodeUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.UserApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;

public class PlatformCustomerFragment extends BaseFragment {

    private ImageView ivQrCode;//平台二维码
    private String qrCode;

    public static PlatformCustomerFragment newInstance() {
        return new PlatformCustomerFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_platform_customer_code_item;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        ivQrCode = rootView.findViewById(R.id.iv_qrCode);

    }

    @Override
    public void init(Bundle savedInstanceState) {
        getPlatgormCustomerQrCode();
    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {

    }
    private void getPlatgormCustomerQrCode(){
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        // The user's code is the only request argument; with no logged-in user no request is made
        // and the image stays blank.
        Call c = ApiFactory.getApiService(UserApi.class).getPlatformQrCode(user.getCode());
        // The callback is built with a CommonLoadingDialog, and the call is tied to this
        // fragment's request id; a null or empty result leaves qrCode unset and nothing is drawn.
        HttpManager.getInstance().execute(c, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getActivity())) {
            @Override
            public void success(String result) {
                if (!TextUtils.isEmpty(result)) {
                    qrCode = result;
                    createProtocolQrCode();
                }
            }
        });
    }
    private void createProtocolQrCode() {
        if (TextUtils.isEmpty(qrCode)) {
            return;
        }
        // The string is encoded as received, unlike the protocol fragment, which Uri-decodes it
        // first. bindToLifecycle stops the chain when the fragment's lifecycle ends, so no bitmap
        // is set afterwards; errors are only printed.
        Observable.just(qrCode).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())//工作线程获取bitmap
                .map(s -> QrCodeUtils.createQRCodeBitmap(s, DensityUtil.dp2px(231)))//主线程显示bitmap
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(bitmap -> {
            if (bitmap != null) {
                ivQrCode.setImageBitmap(bitmap);
            }
        }, Throwable::printStackTrace);
    }
}
