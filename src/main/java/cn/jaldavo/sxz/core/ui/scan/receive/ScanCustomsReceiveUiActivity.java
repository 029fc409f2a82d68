/*
 * A customs-receive scan screen that behaves exactly like ScanCommonActivity.
 */
package cn.jaldavo.sxz.core.ui.scan.receive;

import cn.jaldavo.sxz.core.ui.scan.ScanCommonActivity;

public class ScanCustomsReceiveUiActivity extends ScanCommonActivity {

}
