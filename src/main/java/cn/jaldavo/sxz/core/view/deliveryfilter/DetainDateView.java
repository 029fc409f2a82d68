/*
 * Lets the user choose a detention day count, either one of four preset buttons or a custom number
 * typed in, and reports it under DELIVERY_DETAIN_DAY. The field type holds the choice: -1 for
 * none, 0–3 for a preset by its position in views, or a typed value from 4 to 15. Confirm checks
 * the typed text, stores type as a string, calls onCheck and dismisses. Reset clears the choice
 * silently. The array constructor restores an earlier choice by highlighting a preset or refilling
 * the text field.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.view.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class DetainDateView extends FrameLayout implements IFilterViewChild {

    private TextView todayCollect;
    private RoundTextView oneDay;
    private RoundTextView twoDay;
    private RoundTextView threeDay;
    private RoundTextView moreDay;
    private EditText etContent;
    private LinearLayout llButton;
    private TextView btnReset;
    private TextView btnComfirm;
    private View mIvBack;
    private OnCheckedListener mOnCheckedListener;

    private SparseArray<String> checkedText = new SparseArray<>();
    /**
     * The order fixes the preset indexes (oneDay 0, twoDay 1, threeDay 2, moreDay 3), and stored
     * values depend on it.
     */
    private List<RoundTextView> views = new ArrayList<>();

    /**
     * -1 means nothing is chosen yet; confirm refuses to report it.
     */
    private int type = -1;

    public DetainDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DetainDateView(Context context) {
        this(context, (AttributeSet) null);
    }

    public DetainDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetainDateView(Context context, SparseArray<String> checkedText) {
        this(context);
        if (checkedText.size() > 0) {
            this.checkedText = checkedText;
            setChecked();
        }
    }

    /**
     * Example: a stored "2" highlights threeDay and sets type to 2. A stored "7" puts 7 in the
     * field and leaves type at -1; confirm then re-reads 7 from the field. Negative or non-numeric
     * values are ignored.
     */
    private void setChecked() {
        if (TextUtils.isEmpty(checkedText.get(FilterType.DELIVERY_DETAIN_DAY))) {
            return;
        }
        // Cleared before both branches, so a preset restore never leaves old typed text that
        // confirm would prefer.
        etContent.setText("");

        String str = checkedText.get(FilterType.DELIVERY_DETAIN_DAY);
        if (CommonUtils.isNumber(str)) {
            int index = Integer.parseInt(str);
            if (index > 3) {
                etContent.setText(index + "");
            } else if (index >= 0) {
                views.get(index).setSolidColor(Color.parseColor("#FFE5D1"));
                views.get(index).setTextColor(Color.parseColor("#FF6F00"));
                type = index;
            }
        }
    }

    @Override
    public void initView() {
        View view = View.inflate(getContext(), R.layout.delivery_detain_date, this);
        mIvBack = view.findViewById(R.id.iv_back);
        todayCollect = (TextView) view.findViewById(R.id.todayCollect);
        oneDay = (RoundTextView) view.findViewById(R.id.oneDay);
        twoDay = (RoundTextView) view.findViewById(R.id.twoDay);
        threeDay = (RoundTextView) view.findViewById(R.id.threeDay);
        moreDay = (RoundTextView) view.findViewById(R.id.moreDay);
        etContent = (EditText) view.findViewById(R.id.etContent);
        llButton = (LinearLayout) view.findViewById(R.id.ll_button);
        btnReset = (TextView) view.findViewById(R.id.btn_reset);
        btnComfirm = (TextView) view.findViewById(R.id.btn_comfirm);

        views.add(oneDay);
        views.add(twoDay);
        views.add(threeDay);
        views.add(moreDay);

        // The index is passed as a parameter so each listener captures its own position.
        for (int i = 0; i < views.size(); i++) {
            setOnclick(i);
        }

        // Restores grey colours, sets type to -1 and empties the field, without calling the
        // listener.
        btnReset.setOnClickListener(v -> {
            setTextViewColor();
            etContent.setText("");
        });

        btnComfirm.setOnClickListener(v -> {
            KeyboardUtils.close(getContext(), etContent);
            String content = etContent.getText().toString();
            // Typed text takes priority over a highlighted preset. For example, 5 replaces type 1
            // from twoDay. 15 is accepted, while 16 or 3 shows an error and keeps the panel open
            // with type unchanged.
            if (!TextUtils.isEmpty(content)) {
                if (Integer.parseInt(content) >= 16 || Integer.parseInt(content) <= 3) {
                    MyToastUtils.showErrorToast("自定义滞留天数：只能输入4-15天");
                    return;
                } else {
                    type = Integer.parseInt(content);
                }
            }
            // Without a listener nothing is stored, even for a valid choice.
            if (type != -1) {
                if (mOnCheckedListener != null) {
                    checkedText.put(FilterType.DELIVERY_DETAIN_DAY, String.valueOf(type));
                    mOnCheckedListener.onCheck(checkedText);
                    mOnCheckedListener.dismiss();
                }
            } else {
                MyToastUtils.showInfoToast("请先选择滞留天数");
            }
        });

        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.dismiss();
                }
            }
        });
    }

    /**
     * Greys every preset first, so only the tapped one is highlighted. Its index becomes type
     * after setTextViewColor has reset type to -1.
     */
    private void setOnclick(int position) {
        views.get(position).setOnClickListener(view -> {
            setTextViewColor();
            views.get(position).setSolidColor(Color.parseColor("#FFE5D1"));
            views.get(position).setTextColor(Color.parseColor("#FF6F00"));
            type = position;
        });
    }

    /**
     * Also sets type to -1, so greying the presets always drops the current choice.
     */
    private void setTextViewColor() {
        type = -1;
        for (RoundTextView roundTextView : views) {
            roundTextView.setSolidColor(Color.parseColor("#F5F5F5"));
            roundTextView.setTextColor(Color.parseColor("#3E3F40"));
        }
    }

    /**
     * Reports checkedText as it stands, without storing type first.
     */
    private void onClickListener() {
        if (mOnCheckedListener != null) {
            mOnCheckedListener.onCheck(checkedText);
            mOnCheckedListener.dismiss();
        }
    }

    @Override
    public void setOnCheckedListener(OnCheckedListener listener) {
        this.mOnCheckedListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE) {
            if (mOnCheckedListener != null) {
                mOnCheckedListener.gone();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnCheckedListener != null) {
            mOnCheckedListener.gone();
        }
    }

    /**
     * Consumes every touch, so taps on the panel's empty space do not reach views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
