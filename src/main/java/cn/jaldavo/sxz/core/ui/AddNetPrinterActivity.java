/*
 * Lets the user bind a cloud printer by its code, either scanned through the inherited scanner or
 * typed into a dialog opened from the manual-entry row. Both paths end in bindCloudPrinter, which
 * sends the code while a loading dialog shows. On success it shows a toast, posts a MessageEvent
 * carrying 100 on the default EventBus and closes the screen. Otherwise it reopens scanning so
 * another code can be tried.
 */
package cn.jaldavo.sxz.core.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.orders.BaseScanCenterAct;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CloudPrintRequest;
import cn.jaldavo.sxz.core.view.dialog.EditExpRemarkDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫描二维码，输入二维码
 */
public class AddNetPrinterActivity extends BaseScanCenterAct {
    private ImageView topBack, ivLight;
    private TextView tvTitle;
    private LinearLayout llWrite;
    private RelativeLayout rlTitle;

    @Override
    public int getLayoutId() {
        // Switches the window to fullscreen as a side effect of supplying the layout. The layout
        // is the shared QR-code payment layout, and this screen's own title is set in init.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_qrcode_payment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        topBack = findViewById(R.id.sto_top_back);
        tvTitle = findViewById(R.id.tvTitle);
        ivLight = findViewById(R.id.ivLight);
        rlTitle = findViewById(R.id.rl_title);
        llWrite = findViewById(R.id.llWrite);
        tvTitle.setText("添加云打印机");
        // The manual-entry row is shown here; its click handler, set in setListener, opens the
        // code-input dialog.
        llWrite.setVisibility(View.VISIBLE);
    }

    @Override
    public void scanSuccess(String content) {
        // Scanning is paused before any request so further codes are not handled while a bind is
        // in flight. Only the two non-success branches of bindCloudPrinter reopen it.
        pauseScanCode();
        if (!TextUtils.isEmpty(content)) {
            bindCloudPrinter(content);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        llWrite.setOnClickListener(v -> {
            new EditExpRemarkDialog.Builder(this)
                    .setTitle("添加云打印机")
                    .setEtHintText("请输入打印机识别码")
                    .setNegativeOption(remark -> {
                    })
                    .setPositiveOption(remark -> {
                        // Blank input is ignored; any other text goes through the same bind path
                        // as a scanned code.
                        if (!TextUtils.isEmpty(remark)) {
                            bindCloudPrinter(remark);
                        }
                    }).create().show();
        });
    }

    private void bindCloudPrinter(String res) {
        CloudPrintRequest.bindCloudPrinter(res, new BaseResultCallBackWithLoading<HttpResult>(new CommonLoadingDialog(this, "请稍后...")) {
            @Override
            public void onSuccess(HttpResult data) {
                // "000" is the only response code treated as success; any other code shows the
                // server's message as a warning and resumes scanning.
                if (TextUtils.equals("000", data.respCode)) {
                    MyToastUtils.showSuccessToast("绑定成功");
                    EventBus.getDefault().post(new MessageEvent<Integer>(100));
                    finish();
                } else {
                    openScanCode();
                    MyToastUtils.showWarnToast(data.resMessage);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                MyToastUtils.showErrorToast(msg);
                openScanCode();
            }
        });
    }


}
