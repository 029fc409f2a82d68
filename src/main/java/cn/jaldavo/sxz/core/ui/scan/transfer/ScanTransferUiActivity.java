/*
 * Transfer scan screen that reuses ScanCommonActivity and whose isScanPhone always returns false.
 */
package cn.jaldavo.sxz.core.ui.scan.transfer;

import cn.jaldavo.sxz.core.ui.scan.ScanCommonActivity;

/**
 * 中转扫描
 */
public class ScanTransferUiActivity extends ScanCommonActivity {

    @Override
    public boolean isScanPhone() {
        return false;
    }
}
