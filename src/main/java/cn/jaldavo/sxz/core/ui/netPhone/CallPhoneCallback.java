/*
 * Declares three no-argument void callbacks, init, connect and stop, for implementers to supply.
 */
package cn.jaldavo.sxz.core.ui.netPhone;

public interface CallPhoneCallback {
    void init();
    void connect();
    void stop();
}
