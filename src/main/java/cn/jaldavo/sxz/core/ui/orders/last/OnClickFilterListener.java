package cn.jaldavo.sxz.core.ui.orders.last;

/**
 * Callback for a filter choice: onCheck receives the chosen parameter and its position, and
 * dismiss signals closing.
 */
public interface OnClickFilterListener {
    void onCheck(String param, int position);
    void dismiss();
}
