/*
 * Callback that reports a batch upload's total and its success count.
 */
package cn.jaldavo.sxz.core.ui.scan.callback;

public interface BatchUploadCallback {

    void uploadTrailCallback(int total, int successCount);
}
