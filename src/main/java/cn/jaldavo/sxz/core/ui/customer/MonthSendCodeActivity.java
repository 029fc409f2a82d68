/*
 * Shows a monthly-settlement customer's card number and a QR image. The image is fetched from a
 * server URL built from the card code and the URL-encoded JSON of the customer's sender details.
 * The logged-in courier can print that QR on a Bluetooth printer or share it through a routed
 * share screen. init reads the intent extras, fills the labels, builds the print bean, starts the
 * image load and gets the printer helper; setListener wires the print, share and printer-selection
 * taps. Printing runs on a new thread and reports back on the main looper through handlerResult,
 * and sharePlatform reuses the bean field so the shared URL carries the same sender JSON.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.android.bluetoothlib.bean.UserPrintBean;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProtoCustomerPrintBean;
import cn.jaldavo.sxz.core.bean.ProtocolCustomer;
import cn.jaldavo.sxz.core.config.StoHttpConstant;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.StoPrinterUtils;
import cn.jaldavo.sxz.core.view.dialog.ShareDialog;

import com.alibaba.fastjson.JSON;
import com.cainiao.wireless.sdk.router.Router;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MonthSendCodeActivity extends SxzCoreThemeActivity {

    private String code;
    private String qrCode;
    private String name;
    private ImageView ivQrCode;
    private StoPrinterHelper stoPrinterHelper;
    private LinearLayout printAction;
    private ImageView divider;
    private LinearLayout shareAction;
    private ShareDialog mShareDialog;
    private User loginUser;
    private User user;
    private TextView tvName;
    private TextView tvMonthNumber;
    private ProtocolCustomer mCustomer;
    /**
     * Template with two placeholders: the first takes the customer code and the second takes
     * already URL-encoded sender JSON; the host comes from the EXPRESS constant.
     */
    private String WX_BASE_URL = StoHttpConstant.EXPRESS.getHost() + "app-service/qr_img?customerCode=%s&senderJson=%s";

    private TextView tvReceiverNamePhone;
    private HCommonLinearLayout printModeAction;
    private HCommonLinearLayout showDeviceAction;
    private LinearLayout printDeviceLayout;
    private CommonLoadingDialog loadingDialog;
    /**
     * Built only in getMineQrCode and only when the customer extra is present; while it is null,
     * sharePlatform sends an empty senderJson.
     */
    private ProtoCustomerPrintBean bean;

    {
        // Runs when the object is constructed, before init, so both fields hold the user logged in
        // at that moment; sharePlatform and getMineQrCode instead re-read the manager each time.
        user = LoginUserManager.getInstance().getUser();
        loginUser = LoginUserManager.getInstance().getUser();
    }

    private void assignViews() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMonthNumber = (TextView) findViewById(R.id.tv_month_number);
        ivQrCode = (ImageView) findViewById(R.id.iv_qrCode);
        tvReceiverNamePhone = (TextView) findViewById(R.id.tv_receiver_name_phone);
        printAction = (LinearLayout) findViewById(R.id.printAction);
        divider = (ImageView) findViewById(R.id.divider);
        shareAction = (LinearLayout) findViewById(R.id.shareAction);
        printDeviceLayout = (LinearLayout) findViewById(R.id.printDevice_layout);
        printModeAction = (HCommonLinearLayout) findViewById(R.id.printModeAction);
        showDeviceAction = (HCommonLinearLayout) findViewById(R.id.showDeviceAction);
    }

    public int getLayoutId() {
        return R.layout.activity_month_send_code;
    }

    /**
     * assignViews must run before any setText, and getMineQrCode must come after mCustomer and
     * code are read from the intent, because it builds the URL from them.
     */
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        Intent intent = getIntent();
        mCustomer = getIntent().getParcelableExtra("customer_info");
        code = intent.getStringExtra("code");
        name = intent.getStringExtra("name");
        tvReceiverNamePhone.setText("收件员：" + user.getRealName() + " " + user.getMobile());
        tvName.setText(name);
        tvMonthNumber.setText("月结卡号：" + code);
        getMineQrCode();
        // The connection callbacks do nothing here; the print tap instead checks
        // stoPrinterHelper.isConnected each time.
        stoPrinterHelper = StoPrinterUtils.getInstance().getStoPrinterHelper(getContext(), new StoPrinterUtils.PrinterHelperInterface() {
            @Override
            public void connetedSucess(String deviceSnName, String deviceAddress) {

            }

            @Override
            public void connetedFailed(String deviceSnName, String deviceAddress) {

            }

            @Override
            public void hasConneted(String deviceSnName, String deviceAddress) {

            }
        });

    }

    public void setListener() {
        super.setListener();
        printAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that come too soon after the previous one, so a double tap cannot
                // start two print jobs.
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                if (!stoPrinterHelper.isConnected.get()) {
                    MyToastUtils.showWarnToast("请先选择打印机");
                    return;
                }
                // The drawing cache captures the pixels the ImageView currently renders, so what
                // gets printed is the QR as displayed, including any placeholder if loading has
                // not finished.
                ivQrCode.setDrawingCacheEnabled(true);
                Bitmap bitmap = ivQrCode.getDrawingCache();
                final Bitmap PrintBitmap = resetHeightBitmap(bitmap);
                loadingDialog = new CommonLoadingDialog(getContext(), "打印中");
                loadingDialog.show();
                if (PrintBitmap != null) {
                    // printQrCode is a blocking printer call, so it runs off the main thread; its
                    // boolean result goes back to the UI through handlerResult.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A local bean that shadows the field: it carries the courier's name
                            // and code plus the header line for the printed label, not the
                            // customer data.
                            UserPrintBean bean = new UserPrintBean();
                            bean.setUserName(user.getRealName());
                            bean.setUserCode(user.getCode());
                            bean.setType(0);
                            bean.setTopTitle("微信扫一扫，一键下单");
                            final boolean printStatus = stoPrinterHelper.printQrCode(bean, PrintBitmap);
                            handlerResult(printStatus);
                        }
                    }).start();
                }
            }
        });
        shareAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                showShareDialog();

            }
        });
        showDeviceAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderHelper.goSelectPrinter(MonthSendCodeActivity.this, true);
            }
        });
    }

    /**
     * 将打印的二维码图片重置高度
     */
    private Bitmap resetHeightBitmap(Bitmap originalBitmap) {
        // Takes a square of picWidth by picWidth from the top-left corner and scales it uniformly
        // so the width becomes 380. For example, a 760-wide source gives a scale of 0.5 and a
        // 380×380 result. Bitmap.createBitmap throws if the source is shorter than it is wide.
        int picWidth = originalBitmap.getWidth();
        int newWidth = 380;
        float scaleWidth = ((float) newWidth) / picWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap adBp = Bitmap.createBitmap(originalBitmap, 0, 0, picWidth, picWidth, matrix, true);
        return adBp;
    }

    /**
     * The dialog is created once and reused on later taps. WeChat maps to share type 0 and the
     * friend-group option maps to type 1; the QQ option does nothing.
     */
    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = ShareDialog.create(this);
            mShareDialog.setBotClickListener(new ShareDialog.BottomClickListener() {
                @Override
                public void shareWeChart() {
                    sharePlatform(0);
                }

                @Override
                public void shareFriendGroup() {
                    sharePlatform(1);
                }

                @Override
                public void shareQQ() {
                }
            });
        }
        mShareDialog.show();
    }

    /**
     * Reads the user again and returns without routing if nobody is logged in. If encoding fails,
     * senderJson stays empty and the URL still carries the customer code. Unlike doShare, this
     * path also passes the company name.
     */
    private void sharePlatform(int shareType) {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) return;
        String senderJson = "";
        if (bean != null) {
            try {
                senderJson = URLEncoder.encode(JSON.toJSONString(bean), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Router.getInstance().build("/home/QrCodeShare")
                .paramBoolean("show_protocol", false)
                .paramString("qrcode_url", String.format(WX_BASE_URL, code, senderJson))
                .paramString("person_name", user.getRealName())
                .paramString("person_phone", user.getMobile())
                .paramString("person_companyName", user.getCompanyName())
                .paramInt("share_type", shareType)
                .route();
    }

    /**
     * Shares the mShareDialog field with showShareDialog, so whichever method creates the dialog
     * first decides which listener it keeps. This listener sends the qrCode field and loginUser
     * rather than the formatted URL.
     */
    private void doShare() {
        if (mShareDialog == null) {
            mShareDialog = ShareDialog.create(this);
            mShareDialog.setBotClickListener(new ShareDialog.BottomClickListener() {
                @Override
                public void shareWeChart() {
                    Router.getInstance()
                            .build("/home/QrCodeShare")
                            .paramBoolean("show_protocol", false)
                            .paramString("qrcode_url", qrCode)
                            .paramString("person_name", loginUser.getRealName())
                            .paramString("person_phone", loginUser.getMobile())
                            .paramInt("share_type", 0)
                            .route();
                }

                @Override
                public void shareFriendGroup() {
                    Router.getInstance()
                            .build("/home/QrCodeShare")
                            .paramBoolean("show_protocol", false)
                            .paramString("qrcode_url", qrCode)
                            .paramString("person_name", loginUser.getRealName())
                            .paramString("person_phone", loginUser.getMobile())
                            .paramInt("share_type", 1)
                            .route();
                }

                @Override
                public void shareQQ() {
                }
            });
        }
        mShareDialog.show();
    }

    private void handlerResult(final boolean printStatus) {
        // handlerResult is called from the print worker thread, so dialog and toast work is posted
        // to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The isShowing check avoids dismissing a dialog that is already gone. The dialog
                // is always closed before the outcome toast appears.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (printStatus) {
                    MyToastUtils.showSuccessToast("打印成功");
                } else {
                    MyToastUtils.showErrorToast("打印失败");
                }
            }
        });
    }

    /**
     * Returns without loading anything when no user is logged in or the customer extra is missing,
     * leaving ivQrCode as the layout defines it.
     */
    private void getMineQrCode() {
        User mUser = LoginUserManager.getInstance().getUser();
        if (mUser == null) return;
        if (mCustomer != null) {
            bean = new ProtoCustomerPrintBean(mCustomer.getProvince(), mCustomer.getCity(), mCustomer.getDistrict(),
                    mCustomer.getDistrictId(), mCustomer.getCustomerName(), mCustomer.getCustomerMobile());
            // The JSON is URL-encoded with URLEncoder, which turns spaces into '+' and non-ASCII
            // names into %XX bytes. For code "A1" the URL becomes host +
            // "app-service/qr_img?customerCode=A1&senderJson=" followed by the encoded JSON.
            String conver = JSON.toJSONString(bean);
            String JsonEncode = "";
            try {
                JsonEncode = URLEncoder.encode(conver, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The QR image is rendered by the server and loaded asynchronously into ivQrCode,
            // which the print action later captures pixel by pixel.
            ImageLoadUtil.loadImage(MonthSendCodeActivity.this, String.format(WX_BASE_URL, code, JsonEncode), ivQrCode);
        }
    }


}
