/*
 * Callbacks for a filter panel's selection array, its close request and its hidden-or-detached
 * notice.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

import android.util.SparseArray;

public interface OnCheckedListener extends IFilterViewChild.OnCheckedListener {
    void onCheck(SparseArray<String> checkedText);

    void dismiss();

    void gone();
}
