/*
 * A plain mutable holder that pairs a pass/fail flag with the remark code the scan controls branch
 * on.
 */
package cn.jaldavo.sxz.core.manager.control;

/**
 * 扫描控制返回结果
 */
public class ControlResult {

    public boolean result;
    public String remark;

    public ControlResult(boolean result, String remark) {
        this.result = result;
        this.remark = remark;
    }
}
