/*
 * Declares a callback that receives a selected year and quarter string.
 */
package cn.jaldavo.sxz.core.listener;

public interface onSelectYeanQuarterListener {
    void onSelect(String year, String quarter);
}
