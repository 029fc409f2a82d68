/*
 * Wraps a RangeTimeView in a full-width popup that forwards a chosen time range or a reset to the
 * caller's listener and closes itself after either. The translucent background together with
 * outside touch and focus lets a tap outside dismiss it.
 */
package cn.jaldavo.sxz.core.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.jaldavo.sxz.core.view.RangeTimeView;

/**
 * 选择时间弹窗
 */
public class BottomSheetSelectTimePop extends PopupWindow {

    public BottomSheetSelectTimePop(Context context, RangeTimeView.OnCheckedListener onCheckedListener) {
        super(context);
        RangeTimeView view = new RangeTimeView(context);
        view.setOnCheckedListener(new RangeTimeView.OnCheckedListener() {
            @Override
            public void onCheck(String time, long[] longs) {
                // The caller's listener may be null; the popup still dismisses.
                if (null != onCheckedListener) {
                    onCheckedListener.onCheck(time, longs);
                }
                dismiss();
            }

            @Override
            public void reset() {
                if (null != onCheckedListener) {
                    onCheckedListener.reset();
                }
                dismiss();
            }
        });

        setContentView(view);
        // Width fills the screen and height follows the time view's measured content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ColorDrawable dw = new ColorDrawable(Color.parseColor("#60000000"));
        setBackgroundDrawable(dw);

        //设置PopupWindow是否能响应外部点击事件
        setOutsideTouchable(true);
        //设置PopupWindow是否能获取焦点
        setFocusable(true);

    }


}
