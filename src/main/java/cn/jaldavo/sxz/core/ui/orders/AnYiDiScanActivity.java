/*
 * Full-screen QR scan page that returns the first non-empty decoded text to its caller as the
 * "scan_result_data" extra with RESULT_OK, then closes.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jaldavo.sxz.core.R;

/**
 * 安易递扫码页面
 */
public class AnYiDiScanActivity extends BaseScanCenterAct {
    @Override
    public int getLayoutId() {
        // The fullscreen flags are applied to the window here, before the layout id is handed
        // back.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_an_yi_di_scan;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTopTitle("安易递扫码");
    }

    @Override
    public void scanSuccess(String data) {
        // Delivery is paused before the empty check, so an empty result leaves scanning disabled
        // until onResume re-enables it.
        pauseScanCode();
        if (TextUtils.isEmpty(data))return;

        Intent intent = new Intent();
        intent.putExtra("scan_result_data", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the base onResume has reactivated the controller, so results are delivered
        // again when the screen returns.
        openScanCode();
    }
}
