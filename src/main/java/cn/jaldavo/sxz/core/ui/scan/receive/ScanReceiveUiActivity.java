/*
 * A receive scan screen that behaves like ScanCommonActivity but sets isOssPhotoUpload after base
 * initialization.
 */
package cn.jaldavo.sxz.core.ui.scan.receive;

import android.os.Bundle;

import cn.jaldavo.sxz.core.ui.scan.ScanCommonActivity;

/**
 * 扫描揽件
 */
public class ScanReceiveUiActivity extends ScanCommonActivity {


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        isOssPhotoUpload = true;
    }
}
