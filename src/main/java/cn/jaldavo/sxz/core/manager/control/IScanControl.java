/*
 * The contract each scan control follows: it reacts to a blocked scan, given the scanned data, the
 * host callback and the control result.
 */
package cn.jaldavo.sxz.core.manager.control;

import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;

/**
 * 扫描控制
 */
public interface IScanControl {

    void handler(ScanDataWrapper wrapper, ScanControlCallBack callBack, ControlResult result);
}
