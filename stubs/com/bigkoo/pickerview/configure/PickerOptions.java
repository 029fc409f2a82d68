// Stand-in for com.contrarywind:Android-PickerView 4.x (not served): the settings the builders
// collect for a picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public View.OnClickListener cancelListener;
    public CustomListener customListener;
    /**
     * Starts at 0, unlike the library, whose PickerOptions takes the picker kind in its
     * constructor and starts with that kind's built-in time or options layout.
     */
    public int layoutRes;
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public String[] labels = new String[6];
    public Calendar startDate;
    public Calendar endDate;
    public int option1;
    public int option2;
    public int option3;
    public String textContentTitle = "";
    public int textColorTitle = 0xFF000000;
    public int textColorConfirm = 0xFF057dff;
    public int textColorCancel = 0xFF057dff;
    public int bgColorWheel = 0xFFFFFFFF;
    public int outSideColor = -1;
    public int dividerColor = 0xFFd5d5d5;
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    public boolean isCenterLabel = true;
    public boolean isDialog;
    public ViewGroup decorView;
}
