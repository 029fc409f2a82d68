/*
 * Declares the scan-control callbacks: pausing and reopening code scanning, and playing success or
 * failure sounds.
 */
package cn.jaldavo.sxz.core.ui.scan;

public interface IScanHandler {
    /**
     * 暂停扫码
     */
    void pauseScanCode();

    /**
     * 打开扫码
     */
    void openScanCode();

    /**
     * 成功播放声音
     */
    void playSuccessSound();

    /**
     * 失败播放声音
     */
    void playFailureSound();
}
