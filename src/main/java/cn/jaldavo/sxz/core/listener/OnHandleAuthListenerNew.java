/*
 * Declares a callback that receives a business code, authorization code and phone.
 */
package cn.jaldavo.sxz.core.listener;

public interface OnHandleAuthListenerNew {

    public void onHandler(String bizCode, String auth_code, String phone);
}
