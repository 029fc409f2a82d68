package cn.jaldavo.sxz.core.ui.scan.arrive;

import cn.jaldavo.sxz.core.ui.scan.ScanCommonActivity;

/**
 * 快速扫描 界面
 */
public class ScanArriveUiActivity extends ScanCommonActivity{

}
