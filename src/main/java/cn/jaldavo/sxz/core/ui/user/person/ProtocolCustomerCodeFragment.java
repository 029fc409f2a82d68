/*
 * Shows the protocol-customer QR code with the user's name, phone, company and avatar, and lets
 * the user print or share it. init fills the labels from the logged-in user, then requests the QR
 * string, stores it in qrCode and encodes it into a bitmap off the main thread. Printing rebuilds
 * the bitmap from qrCode instead of reading the view, and sends it with phone and company on a new
 * thread. Printer selection, the share dialog and result handling follow the same path as the
 * personal code screen, passing show_protocol true.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.android.bluetoothlib.bean.UserPrintBean;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.android.scan.utils.QrCodeUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BluetoothEvent;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.StoPrinterUtils;
import cn.jaldavo.sxz.core.view.dialog.ShareDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;

public class ProtocolCustomerCodeFragment extends BaseFragment {

    private ImageView ivQrCode;//协议二维码
    private ImageView imageStoLogo;//头像
    private TextView tvName;//姓名
    private TextView tvMobile;//手机号
    private TextView tvWebsiteName;//网点名称
    private LinearLayout printAction;
    private HCommonLinearLayout printModeAction;
    private HCommonLinearLayout showDeviceAction;
    private LinearLayout shareAction;
    /**
     * Raw string from getProtocolQrCode, null until that request succeeds; it is Uri-decoded
     * before being encoded for display or printing, but passed to the share page as received.
     */
    private String qrCode;
    private ShareDialog mShareDialog;
    private QMUITipDialog printLoadDialog;
    private StoPrinterHelper stoPrinterHelper;

    public static ProtocolCustomerCodeFragment newInstance() {
        return new ProtocolCustomerCodeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_protocol_customer_code_item;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        ivQrCode = rootView.findViewById(R.id.iv_qrCode);
        imageStoLogo = rootView.findViewById(R.id.image_sto_logo);
        tvName = rootView.findViewById(R.id.tv_name);
        tvMobile = rootView.findViewById(R.id.tv_mobile);
        tvWebsiteName = rootView.findViewById(R.id.tv_website_name);
        printAction = rootView.findViewById(R.id.printAction);
        shareAction = rootView.findViewById(R.id.shareAction);
        printModeAction = rootView.findViewById(R.id.printModeAction);
        showDeviceAction = rootView.findViewById(R.id.showDeviceAction);

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Labels are filled synchronously first; the QR image only appears after the request
        // returns.
        getProtocolCustomerQrCode();//获取用户信息以及用户的二维码，然后创造一个二维码

        // Every callback is empty, so the device row here changes only through eventMain.
        stoPrinterHelper = StoPrinterUtils.getInstance().getStoPrinterHelper(getContext(), new StoPrinterUtils.PrinterHelperInterface() {
            @Override
            public void hasConneted(String bluetoothName, String bluetoothAddress) {

            }

            @Override
            public void connetedSucess(String bluetoothName, String bluetoothAddress) {
            }

            @Override
            public void connetedFailed(String bluetoothName, String bluetoothAddress) {

            }
        });
    }

    @Override
    public void setListener() {
        printAction.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
                User user = LoginUserManager.getInstance().getUser();
                if (user == null) {
                    return;
                }
                // stoPrinterHelper is set in init, so this check needs init to have run before any
                // click.
                if (!stoPrinterHelper.isConnected.get()) {
                    MyToastUtils.showWarnToast("请先选择打印机");
                    return;
                }
                // The bitmap is regenerated from the decoded qrCode with size argument 380, the
                // same width the personal fragment scales its capture to, so the print does not
                // depend on what the view currently shows.
                Bitmap printBitmap = QrCodeUtils.createQRCodeBitmap(Uri.decode(qrCode), 380);
                showPrintLoadDialog();
                new Thread(() -> {
                    UserPrintBean printBean = new UserPrintBean();
                    printBean.setUserName(user.getRealName());
                    printBean.setPhoneNumber(user.getMobile());
                    printBean.setCompanyName(user.getCompanyName());
                    // Type 1 carries phone number and company name in place of the user code used
                    // by type 0.
                    printBean.setType(1);
                    printBean.setTopTitle("客户扫码后，可发起协议客户申请");

                    boolean isSuccess = stoPrinterHelper.printQrCode(printBean, printBitmap);
                    handlerResult(isSuccess);
                }).start();
            }

        });
        shareAction.setOnClickListener(v -> {
            showShareDialog();
        });
        showDeviceAction.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
                OrderHelper.goSelectPrinter(getContext(), true);
            }
        });
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        // Same printer-selection handling as the personal fragment: requestCode 1, data cast to
        // BluetoothEvent, null data ignored.
        if (event.requestCode == 1) {
            BluetoothEvent eventData = (BluetoothEvent) event.data;
            if (eventData != null) {
                stoPrinterHelper = eventData.stoPrinterHelper;
                if (showDeviceAction != null) {
                    showDeviceAction.setContentText(TextUtils.isEmpty(eventData.bluetoothName) ? "" : eventData.bluetoothName);
                }
            }
        }
    }

    /**
     * Built once and reused; friend group maps to share type 1, the other option to 0, and QQ does
     * nothing.
     */
    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = ShareDialog.create(getActivity());
            mShareDialog.setBotClickListener(new ShareDialog.BottomClickListener() {
                @Override
                public void shareFriendGroup() {
                    sharePlatform(1);
                }

                @Override
                public void shareWeChart() {
                    sharePlatform(0);
                }

                @Override
                public void shareQQ() {

                }
            });
        }
        mShareDialog.show();
    }

    private void sharePlatform(int type) {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        // show_protocol true, and qrcode_url is the raw server string rather than a formatted
        // image URL.
        Router.getInstance().build("/home/QrCodeShare")
                .paramBoolean("show_protocol", true)
                .paramString("qrcode_url", qrCode)
                .paramString("person_name", user.getRealName())
                .paramString("person_phone", user.getMobile())
                .paramString("person_companyName", user.getCompanyName())
                .paramInt("share_type", type)
                .route();
    }

    /**
     * Posts to the main looper because it is called from the print thread; there is no drawing
     * cache to release since the bitmap was generated.
     */
    private void handlerResult(boolean isSuccess) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                hidePrintLoadDialog();
                if (isSuccess) {
                    MyToastUtils.showSuccessToast("打印成功");
                } else {
                    MyToastUtils.showErrorToast("打印失败");
                }
            }
        });
    }

    /**
     * A null user changes nothing; an empty avatar shows the default logo, otherwise the avatar
     * loads with that logo as both placeholder and error image.
     */
    private void updateViewData(User user) {
        if (user != null) {
            tvName.setText(user.getRealName());//设置名称
            tvMobile.setText(user.getMobile());//设置手机号
            tvWebsiteName.setText(user.getCompanyName());//设置网点名称
            if (TextUtils.isEmpty(user.getAvatar())) {
                imageStoLogo.setImageResource(R.mipmap.user_sto_logo);// 设置默认图片
            } else {
                ImageLoadUtil.loadImage(getActivity(), user.getAvatar(), R.mipmap.user_sto_logo, R.mipmap.user_sto_logo, imageStoLogo);
            }
        }
    }

    private void getProtocolCustomerQrCode() {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        updateViewData(user);

        // Unlike the platform request, no user code is sent; the user check above only guards the
        // label fill and the call.
        Call c = ApiFactory.getApiService(UserApi.class).getProtocolQrCode();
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

    /**
     * The string is Uri-decoded before encoding, e.g. "a%20b" becomes "a b", and the size is 231dp
     * converted to pixels. The work runs on an io thread, the result is set on the main thread,
     * the chain ends with the fragment lifecycle, and a null bitmap is skipped.
     */
    private void createProtocolQrCode() {
        if (TextUtils.isEmpty(qrCode)) {
            return;
        }
        Observable.just(qrCode).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())//工作线程获取bitmap
                .map(s -> QrCodeUtils.createQRCodeBitmap(Uri.decode(s), DensityUtil.dp2px(231)))//主线程显示bitmap
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(bitmap -> {
            if (bitmap != null) {
                ivQrCode.setImageBitmap(bitmap);
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Built lazily once and reused for later prints.
     */
    private void showPrintLoadDialog() {
        if (printLoadDialog == null) {
            printLoadDialog = new QMUITipDialog.Builder(getActivity()).setTipWord("打印中，请稍后...")
                    .setIconType(1).create(true);
        }
        printLoadDialog.show();
    }

    /**
     * Hides only a dialog that exists and is showing.
     */
    private void hidePrintLoadDialog() {
        if (printLoadDialog != null && printLoadDialog.isShowing()) {
            printLoadDialog.hide();
        }
    }

}
