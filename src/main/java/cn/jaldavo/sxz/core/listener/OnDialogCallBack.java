/*
 * Declares a callback that receives an integer action type and string data.
 */
package cn.jaldavo.sxz.core.listener;

public interface OnDialogCallBack {
    public void callBack(int actionType, String data);
}
