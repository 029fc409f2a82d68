/*
 * Upload states an ImageLocalInfo moves through: wait, then complete or fail.
 */
package cn.jaldavo.sxz.core.ui.scan.upload;

public enum OssStatus {

    wait,
    complete,
    fail
}
