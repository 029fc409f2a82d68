/*
 * Shows three time-type options and a back icon. Tapping an option highlights it and reports its
 * fixed label and index to an OnClickFilterListener, while the back icon asks the listener to
 * dismiss. The layout's original backgrounds and text colours are captured once in initView, so
 * every restyle can restore them first.
 */
package cn.jaldavo.sxz.core.view.orderfilter.last;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.orders.last.OnClickFilterListener;
import cn.jaldavo.sxz.core.utils.CommonUtils;

public class OrderByTime extends FrameLayout {

    private OnClickFilterListener mListener;

    private TextView tv_one, tv_two, tv_three;

    /**
     * Original look of tv_one, tv_two and tv_three in that order, captured before any restyle.
     * resetStyle relies on this index order.
     */
    private Drawable[] normalBackgrounds;

    private ColorStateList[] normalTextColors;

    /**
     * Labels sent to the listener for positions 0, 1 and 2, taken from this array rather than from
     * the options' displayed text.
     */
    private String[] name = new String[]{"取件时间", "下单时间", "完成时间"};

    public OrderByTime(Context context) {
        this(context, null);
    }

    public OrderByTime(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderByTime(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        initView();
    }

    public void initView() {
        View view = inflate(getContext(), R.layout.order_by_time, this);
        tv_one = view.findViewById(R.id.tv_one);
        tv_two = view.findViewById(R.id.tv_two);
        tv_three = view.findViewById(R.id.tv_three);
        normalBackgrounds = new Drawable[]{tv_one.getBackground(), tv_two.getBackground(), tv_three.getBackground()};
        normalTextColors = new ColorStateList[]{tv_one.getTextColors(), tv_two.getTextColors(), tv_three.getTextColors()};

        view.findViewById(R.id.iv_back).setOnClickListener(v -> {
            if (mListener != null){
                mListener.dismiss();
            }
        });

        tv_one.setOnClickListener(view13 -> {
            dealClickStatus(0,true);
        });
        tv_two.setOnClickListener(view12 -> {
            dealClickStatus(1,true);
        });
        tv_three.setOnClickListener(view1 -> {
            dealClickStatus(2,true);
        });
    }

    /**
     * 显示或隐藏第三个选项
     */
    public void setCompleteStatus(boolean status){
        // INVISIBLE keeps the option's space in the layout, so the other two options do not move
        // when it is hidden.
        tv_three.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 处理点击事件
     */
    public void dealClickStatus(int position, boolean call){
        // Returns without styling or notifying when any option view was not found in the layout.
        if (tv_one == null || tv_two == null || tv_three == null){
            return;
        }

        // All options are reset to their normal look and the chosen option is restyled. A
        // position outside 0 to 2 skips styling, but name[position] then throws if the listener is
        // called.
        switch (position){
            case 0:
                resetStyle();
                tv_one.setBackgroundResource(R.drawable.shape_stroke_orange_8);
                tv_one.setTextColor(CommonUtils.getColor(R.color.color_FF5E00));
                break;
            case 1:
                resetStyle();
                tv_two.setBackgroundResource(R.drawable.shape_stroke_orange_8);
                tv_two.setTextColor(CommonUtils.getColor(R.color.color_FF5E00));
                break;

            case 2:
                resetStyle();
                tv_three.setBackgroundResource(R.drawable.shape_stroke_orange_8);
                tv_three.setTextColor(CommonUtils.getColor(R.color.color_FF5E00));
                break;
        }
        // Passing call as false restyles without notifying, which lets a caller show an earlier
        // choice without firing onCheck.
        if (mListener != null && call) {
            mListener.onCheck(CommonUtils.checkIsEmpty(name[position]), position);
        }
    }

    public void setOnClickFilterListener(OnClickFilterListener listener){
        mListener = listener;
    }

    /**
     * Puts back the Drawable and ColorStateList each option had at inflate time, so only the
     * option styled afterwards looks selected.
     */
    private void resetStyle() {
        TextView[] views = new TextView[]{tv_one, tv_two, tv_three};
        for (int i = 0; i < views.length; i++) {
            views[i].setBackground(normalBackgrounds[i]);
            views[i].setTextColor(normalTextColors[i]);
        }
    }
}
