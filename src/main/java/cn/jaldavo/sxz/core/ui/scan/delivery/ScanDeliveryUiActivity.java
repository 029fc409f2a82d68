/*
 * Scan screen reusing ScanCommonActivity that switches on OSS photo upload after base init and
 * answers isScanPhone with true.
 */
package cn.jaldavo.sxz.core.ui.scan.delivery;

import android.os.Bundle;

import cn.jaldavo.sxz.core.ui.scan.ScanCommonActivity;

public class ScanDeliveryUiActivity extends ScanCommonActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        isOssPhotoUpload = true;
    }

    @Override
    public boolean isScanPhone() {
        return true;
    }
}
