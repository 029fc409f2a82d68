package cn.jaldavo.sxz.core.ui.scan.send;

import cn.jaldavo.sxz.core.ui.scan.ScanCommonActivity;

/**
 * 快件发货
 */
public class ScanSendUiActivity extends ScanCommonActivity {


}
