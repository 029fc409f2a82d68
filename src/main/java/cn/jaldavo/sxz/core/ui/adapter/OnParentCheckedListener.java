/*
 * Callback with two position handlers, setTop and onChecked, each taking an index.
 */
package cn.jaldavo.sxz.core.ui.adapter;

public interface OnParentCheckedListener {
    void setTop(int pos);

    void onChecked(int pos);
}
