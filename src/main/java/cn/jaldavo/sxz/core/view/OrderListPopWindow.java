/*
 * Builds a vertical white list of text entries in code, one for each name in NAMES, each paired
 * with the code at the same index in CODES. The window is 130 dp wide and wraps its height.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.sxz.core.constant.EventConstant;

import org.greenrobot.eventbus.EventBus;

/**
 * The order list's "more" menu. Each entry closes the menu and posts a MessageEvent with its code
 * (20005 下单, 20001 批量打印, 20002 批量复制, 20006 导出订单, 20007 下载报表, 20003 流转记录,
 * 20004 历史搜索), which the order list page handles.
 */
public class OrderListPopWindow extends PopupWindow {

    /**
     * NAMES and CODES are parallel arrays: the loop indexes CODES by each NAMES position, so both
     * must keep the same length and order.
     */
    private static final String[] NAMES = {"下单", "批量打印", "批量复制", "导出订单", "下载报表", "流转记录", "历史搜索"};
    private static final int[] CODES = {EventConstant.EVENT_ORDER_CREATE_ORDER, EventConstant.EVENT_ORDER_PRINT, EventConstant.EVENT_ORDER_COPY, EventConstant.EVENT_ORDER_EXPORT, 20007, 20003, EventConstant.EVENT_ORDER_HISTORY_SEARCH};

    public OrderListPopWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < NAMES.length; i++) {
            // Captured per entry so each click posts its own code.
            final int code = CODES[i];
            TextView tv = new TextView(context);
            tv.setText(NAMES[i]);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(v -> {
                // The menu closes before the event is posted.
                dismiss();
                EventBus.getDefault().post(new MessageEvent<>(code));
            });
            content.addView(tv);
        }
        setContentView(content);
        setWidth(Utils.dip2px(context, 130));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set so that, together with focusable and outside-touchable, a tap
        // outside the window closes it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
