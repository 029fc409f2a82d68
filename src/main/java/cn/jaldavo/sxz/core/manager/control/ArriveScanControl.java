/*
 * Handles a blocked arrival scan the same way every time: it plays the callback's failure sound
 * and shows an already-signed warning toast, ignoring the wrapper and result.
 */
package cn.jaldavo.sxz.core.manager.control;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;

/**
 * 到件控制
 */
public class ArriveScanControl implements IScanControl {

    @Override
    public void handler(ScanDataWrapper wrapper, ScanControlCallBack callBack, ControlResult result) {
        callBack.playFailureSound();
        MyToastUtils.showWarnToast("运单已签收");
    }
}
