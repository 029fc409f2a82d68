// Stand-in for com.contrarywind:Android-PickerView 4.x (not served): the chosen date, with the
// view the picker was shown for.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
