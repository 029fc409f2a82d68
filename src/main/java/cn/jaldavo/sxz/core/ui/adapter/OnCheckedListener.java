/*
 * Callback that receives a single int position through onChecked.
 */
package cn.jaldavo.sxz.core.ui.adapter;

public interface OnCheckedListener {
    void onChecked(int pos);
}
