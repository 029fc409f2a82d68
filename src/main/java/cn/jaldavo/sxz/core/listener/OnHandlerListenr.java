/*
 * Declares a single-method callback that receives one string of data.
 */
package cn.jaldavo.sxz.core.listener;

public interface OnHandlerListenr {

    public void onHandler(String data);
}
