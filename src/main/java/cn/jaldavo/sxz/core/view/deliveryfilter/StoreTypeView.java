/*
 * Shows a panel of three fixed options for one filter and writes the tapped option's label into a
 * SparseArray under key 15. The array can come from the caller, and then its stored value sets the
 * starting colours. A tap stores the label, hands the array to the listener's onCheck and then
 * asks the listener to dismiss, while the back view only dismisses. Hiding the view or detaching
 * it from the window notifies the listener through gone().
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

/**
 * 入库类型筛选页面
 */

public class StoreTypeView extends FrameLayout implements IFilterViewChild {

    private OnCheckedListener mOnCheckedListener;
    private View mIvBack;
    private TextView todayCollect;
    private TextView detain;
    private TextView tvTitokDetail;

    /**
     * Starts as a private empty array, and the caller's array replaces it only when it is
     * non-empty.
     */
    private SparseArray<String> checkedText = new SparseArray<>();//存参数

    public StoreTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public StoreTypeView(Context context) {
        this(context, null, 0);
    }

    public StoreTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * checkedText must not be null, since its size is read. An empty one is ignored, so taps then
     * write into this view's own array rather than the caller's.
     */
    public StoreTypeView(Context context, SparseArray<String> checkedText) {
        this(context);
        if (checkedText.size() > 0) {
            this.checkedText = checkedText;
            // Runs after this(context) has inflated the layout, so the three TextViews already
            // exist.
            setChecked();
        }
    }

    /**
     * 设置默认选中状态
     */
    private void setChecked() {
        // Highlights with #FF5E00 the option whose label matches the stored value and greys the
        // others with #3E3F40. Any non-empty value matching neither of the first two labels
        // highlights tvTitokDetail. Colours are set only here at construction, and taps do not
        // recolour.
        if (TextUtils.isEmpty(checkedText.get(15))) {
            return;
        }
        if ("今日入库".equals(checkedText.get(15))) {
            todayCollect.setTextColor(Color.parseColor("#FF5E00"));
            detain.setTextColor(Color.parseColor("#3E3F40"));
            tvTitokDetail.setTextColor(Color.parseColor("#3E3F40"));
        } else if ("滞留件".equals(checkedText.get(15))) {
            todayCollect.setTextColor(Color.parseColor("#3E3F40"));
            detain.setTextColor(Color.parseColor("#FF5E00"));
            tvTitokDetail.setTextColor(Color.parseColor("#3E3F40"));
        } else {
            tvTitokDetail.setTextColor(Color.parseColor("#FF5E00"));
            todayCollect.setTextColor(Color.parseColor("#3E3F40"));
            detain.setTextColor(Color.parseColor("#3E3F40"));
        }
    }

    @Override
    public void initView() {
        // Inflates straight into this FrameLayout, so the lookups below search the inflated
        // children.
        View view = View.inflate(getContext(), R.layout.delivery_store_type, this);
        todayCollect = view.findViewById(R.id.todayCollect);
        detain = view.findViewById(R.id.detain);
        tvTitokDetail = view.findViewById(R.id.titokDetail);

        mIvBack = view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.dismiss();
                }
            }
        });
        todayCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the label text currently shown, so the saved value follows the layout's
                // text rather than a constant.
                checkedText.put(15, todayCollect.getText().toString());
                onClickListener();
            }
        });
        tvTitokDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedText.put(15, tvTitokDetail.getText().toString());
                onClickListener();
            }
        });
        detain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedText.put(15, detain.getText().toString());
                onClickListener();
            }
        });
    }

    /**
     * Without a listener, a tap still updates checkedText, but nothing is reported or closed.
     */
    private void onClickListener() {
        if (mOnCheckedListener != null) {
            mOnCheckedListener.onCheck(checkedText);
            mOnCheckedListener.dismiss();
        }
    }

    @Override
    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.mOnCheckedListener = onCheckedListener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE && mOnCheckedListener != null) {
            mOnCheckedListener.gone();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnCheckedListener != null) {
            mOnCheckedListener.gone();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so taps on empty parts of the panel never reach views behind it.
        return true;
    }
}
