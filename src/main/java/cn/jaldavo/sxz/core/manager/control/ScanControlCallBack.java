/*
 * Host-side callbacks a scan control needs: the scan handler operations, a way to continue with a
 * wrapper, and the activity used for dialogs.
 */
package cn.jaldavo.sxz.core.manager.control;

import android.app.Activity;

import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.core.ui.scan.IScanHandler;

/**
 * 扫描回调
 */
public interface ScanControlCallBack extends IScanHandler {

    void scanControlNext(ScanDataWrapper wrapper);

    Activity getContext();

}
