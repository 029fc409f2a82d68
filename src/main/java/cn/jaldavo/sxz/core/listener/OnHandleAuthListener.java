/*
 * Declares a callback that receives a business code and an authorization code.
 */
package cn.jaldavo.sxz.core.listener;

public interface OnHandleAuthListener {

    public void onHandler(String bizCode, String auth_code);
}
