/*
 * Scan screen that adds nothing to ScanCommonActivity and uses its behavior unchanged.
 */
package cn.jaldavo.sxz.core.ui.scan.sign;

import cn.jaldavo.sxz.core.ui.scan.ScanCommonActivity;

public class ScanShopUiActivity extends ScanCommonActivity {
}
