// Stand-in for com.contrarywind:Android-PickerView 4.x (not served): told when the picker closes.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
