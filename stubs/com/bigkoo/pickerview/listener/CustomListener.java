// Stand-in for com.contrarywind:Android-PickerView 4.x (not served): called with the inflated
// custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
