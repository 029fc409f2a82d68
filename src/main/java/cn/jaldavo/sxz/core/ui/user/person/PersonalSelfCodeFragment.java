/*
 * Shows the logged-in user's personal QR code, loaded as an image from a server URL built from the
 * user's code and real name, and lets the user print or share it. Printing captures the
 * ImageView's drawing cache, scales it to 380 pixels wide, and sends it with the user's name and
 * code to the printer helper on a new thread. The result is posted back to the main thread, which
 * hides the loading dialog, releases the cache and shows a toast. The helper comes from init and
 * is replaced whenever a requestCode 1 MessageEvent delivers a new BluetoothEvent.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.android.bluetoothlib.bean.UserPrintBean;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BluetoothEvent;
import cn.jaldavo.sxz.core.config.StoHttpConstant;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.StoPrinterUtils;
import cn.jaldavo.sxz.core.view.dialog.ShareDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class PersonalSelfCodeFragment extends BaseFragment {

    private ImageView ivQrCode;//个人二维码
    private LinearLayout printAction;
    private HCommonLinearLayout printModeAction;
    private HCommonLinearLayout showDeviceAction;
    private LinearLayout shareAction;
    private String qrCode;
    private ShareDialog mShareDialog;
    private QMUITipDialog printLoadDialog;

    /**
     * Template whose two %s slots are filled in order with the user's code and real name.
     * getMineQrCode and sharePlatform both format it the same way, so the displayed and shared
     * codes point to the same URL.
     */
    private String WX_BASE_URL = StoHttpConstant.EXPRESS.getHost() + "app-service/qr_img?code=%s&name=%s";

    /**
     * Its isConnected flag gates printing; set in init and swapped in eventMain after a printer is
     * picked.
     */
    private StoPrinterHelper stoPrinterHelper;

    public static PersonalSelfCodeFragment newInstance() {
        return new PersonalSelfCodeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_self_code_item;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        ivQrCode = rootView.findViewById(R.id.iv_qrCode);
        printAction = rootView.findViewById(R.id.printAction);
        shareAction = rootView.findViewById(R.id.shareAction);
        printModeAction = rootView.findViewById(R.id.printModeAction);
        showDeviceAction = rootView.findViewById(R.id.showDeviceAction);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Relies on ivQrCode from initView; when no user is logged in, nothing is loaded and the
        // view stays empty.
        getMineQrCode();

        // Both the already-connected and newly-connected callbacks put the Bluetooth name in the
        // device row; a failed connection leaves the row as it was.
        stoPrinterHelper = StoPrinterUtils.getInstance().getStoPrinterHelper(getContext(), new StoPrinterUtils.PrinterHelperInterface() {
            @Override
            public void hasConneted(String bluetoothName, String bluetoothAddress) {
                showDeviceAction.setContentText(bluetoothName);
            }

            @Override
            public void connetedSucess(String bluetoothName, String bluetoothAddress) {
                showDeviceAction.setContentText(bluetoothName);
            }

            @Override
            public void connetedFailed(String bluetoothName, String bluetoothAddress) {

            }
        });
    }


    @Override
    public void setListener() {

        printAction.setOnClickListener(v -> {
            // Rapid repeated taps are ignored so one tap starts at most one print job.
            if (!ViewClickUtils.isFastClick()) {
                User user = LoginUserManager.getInstance().getUser();
                if (user == null) {
                    return;
                }
                // With no connected printer the handler warns and returns before capturing the
                // bitmap or showing the loading dialog.
                if (!stoPrinterHelper.isConnected.get()) {
                    MyToastUtils.showWarnToast("请先选择打印机");
                    return;
                }
                // The cache is turned on here and only disabled and destroyed in handlerResult
                // once the print result is back.
                ivQrCode.setDrawingCacheEnabled(true);
                Bitmap resetBitmap = ivQrCode.getDrawingCache();
                // The scaled copy is what the worker thread prints, not the cache bitmap itself.
                Bitmap printBitmap = resetHeightBitmap(resetBitmap);

                showPrintLoadDialog();

                // printQrCode runs on a plain new thread; its boolean result goes to
                // handlerResult, which moves the UI work back to the main looper.
                new Thread(() -> {
                    UserPrintBean printBean = new UserPrintBean();
                    printBean.setUserName(user.getRealName());
                    printBean.setUserCode(user.getCode());
                    // Type 0 carries user name and code; the protocol-customer fragment sends type
                    // 1 with phone and company instead.
                    printBean.setType(0);
                    printBean.setTopTitle("微信扫一扫，一键下单");

                    boolean isSuccess = stoPrinterHelper.printQrCode(printBean, printBitmap);
                    handlerResult(isSuccess);
                }).start();
            }
        });

        shareAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewClickUtils.isFastClick()) {
                    showShareDialog();
                }
            }
        });
        showDeviceAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    if (!ViewClickUtils.isFastClick()) {
                        // The chosen printer comes back through eventMain as a requestCode 1
                        // event.
                        OrderHelper.goSelectPrinter(getActivity(), true);
                    }
                }
            }
        });
    }

    /**
     * Scales uniformly so the width becomes 380 pixels and keeps a width-by-width square from the
     * top-left corner; e.g. a 760x900 capture gives scale 0.5 and a 380x380 result. The source
     * height must be at least its width, or Bitmap.createBitmap throws IllegalArgumentException.
     */
    private Bitmap resetHeightBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        float scaleWidth = ((float) 380) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        Bitmap newBM = Bitmap.createBitmap(bitmap, 0, 0, width, width, matrix, true);
        return newBM;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        // requestCode 1 is treated as a printer selection whose data is cast to BluetoothEvent;
        // null data is ignored, and the view check covers events arriving before initView. An
        // empty name clears the row.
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
     * The dialog and its listener are built once and reused; the friend-group option maps to share
     * type 1, the other option to 0, and the QQ option does nothing.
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
        String qrCodeUrl = String.format(WX_BASE_URL, user.getCode(), user.getRealName());
        // show_protocol false marks this as the personal code; the protocol fragment passes true
        // and its server-returned string instead of this URL.
        Router.getInstance().build("/home/QrCodeShare")
                .paramBoolean("show_protocol", false)
                .paramString("qrcode_url", qrCodeUrl)
                .paramString("person_name", user.getRealName())
                .paramString("person_phone", user.getMobile())
                .paramString("person_companyName", user.getCompanyName())
                .paramInt("share_type", type)
                .route();
    }

    private void getMineQrCode() {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        String qrCodeUrl = String.format(WX_BASE_URL, user.getCode(), user.getRealName());
        ImageLoadUtil.loadImage(getActivity(), qrCodeUrl, ivQrCode);
    }

    /**
     * Called from the worker thread, so it posts to the main looper before touching the dialog,
     * the drawing cache or toasts.
     */
    private void handlerResult(boolean isSuccess) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                hidePrintLoadDialog();
                ivQrCode.setDrawingCacheEnabled(false);
                ivQrCode.destroyDrawingCache();
                if (isSuccess) {
                    MyToastUtils.showSuccessToast("打印成功");
                } else {
                    MyToastUtils.showErrorToast("打印失败");
                }
            }
        });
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
     * Only hides a dialog that exists and is showing, so a call without one does nothing.
     */
    private void hidePrintLoadDialog() {
        if (printLoadDialog != null && printLoadDialog.isShowing()) {
            printLoadDialog.hide();
        }
    }

}
