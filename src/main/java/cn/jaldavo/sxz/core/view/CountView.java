/*
 * A number stepper made of a minus icon, an editable number field and a plus icon that keeps its
 * value within mMinNumber and mMaxNumber at two-decimal precision. init reads the bounds, start
 * value, icon size and text margin from CountView XML attributes and finds the child views, so it
 * runs before anything else. Presses on the icons go through mTouchListener: a short press steps
 * by one, and a press held past 500 ms starts mTask repeating every 50 ms on mHandler until
 * release. Both paths end in setNum, which clamps the value, rewrites the field, notifies
 * OnChangeListener and refreshes the icons. getNum reads the field back, so typed text is the base
 * for the next step.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.MoneyTextWatcher;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加减计数器
 */

public class CountView extends FrameLayout implements View.OnClickListener {
    private EditText mMumber;
    private ImageView mMinus;
    private ImageView mPlus;
    /**
     * This is the lower bound; setNum and the minus step never go below it.
     */
    private double mMinNumber = 1;
    private double mMaxNumber;
    /**
     * This holds the last accepted value, which setNum rounds to two decimals; getNum falls back
     * to it when the text cannot be parsed.
     */
    private double mCurrentNumber = 1;
    private float mTextImgMargin = dp2px(16);
    /**
     * Converts dp to pixels with rounding; at density 3, 16 dp gives 16*3+0.5=48.5, truncated to
     * 48.
     */
    public int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    private float mIvDiameter;
    private boolean mShowUnit;
    /**
     * The Handler is created on the thread that constructs the view, so mTask and its reposts run
     * on that thread's looper.
     */
    private Handler mHandler = new Handler();
    private static final int DELAY_TIME = 50;

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public EditText getEditText() {
        return mMumber;
    }

    public double getMinNumber() {
        return mMinNumber;
    }

    /**
     * Refreshes the icons so the plus icon shows as disabled at once if the current value already
     * reaches the new maximum.
     */
    public void setmMaxNumber(double mMaxNumber) {
        this.mMaxNumber = mMaxNumber;
        switchIvMinusImg();
    }

    public double getMaxNumber() {
        return mMaxNumber;
    }

    /**
     * Unlike setNum, this applies no clamping, writes no unit suffix and does not call
     * OnChangeListener.
     */
    public void setCurrentNumber(double mCurrentNumber) {
        this.mCurrentNumber = mCurrentNumber;
        mMumber.setText(CommonUtils.formatTwoDecimal(mCurrentNumber));
        switchIvMinusImg();
    }

    public void setShowUnit(boolean mShowUnit) {
        this.mShowUnit = mShowUnit;
    }

    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.view_count, this);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CountView);
        // Defaults used when an attribute is absent are min 1, max 500, current 1, a margin of 0
        // and an icon diameter of 18 dp.
        mMinNumber = styledAttributes.getFloat(R.styleable.CountView_minNumber, 1);
        mMaxNumber = styledAttributes.getFloat(R.styleable.CountView_maxNumber, 500);
        mCurrentNumber = styledAttributes.getFloat(R.styleable.CountView_currentNumber, 1);
        mTextImgMargin = styledAttributes.getDimension(R.styleable.CountView_textImgMargin, dp2px(0));
        mIvDiameter = styledAttributes.getDimension(R.styleable.CountView_ivDiameter, dp2px(18));
        mShowUnit = styledAttributes.getBoolean(R.styleable.CountView_showUnit, false);
        styledAttributes.recycle();
        mMinus = view.findViewById(R.id.count_view_iv_minus);
        mPlus = view.findViewById(R.id.count_view_iv_plus);
        mMumber = view.findViewById(R.id.count_view_tv_number);
        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);
        mMumber.setOnClickListener(this);

        // This runs after mShowUnit has been read from the attributes, so the unit suffix is
        // applied on first display.
        setCurrentNumber();
        setTextImgMargin(mTextImgMargin);
        setShowUnit(mShowUnit);
        setIvDiameter((int) mIvDiameter);
        switchIvMinusImg();
        //限制输入框小数最多2位
        mMumber.setSelection(mMumber.getText().length());
        mMumber.addTextChangedListener(new MoneyTextWatcher(mMumber));
        // Because the touch listener returns true, taps on the icons are handled here on release
        // and do not reach onClick.
        autoChangeWithLongClick(mPlus, mMinus);
    }

    private void autoChangeWithLongClick(
            ImageView... views) {
        for (ImageView item : views) {
            item.setOnTouchListener(mTouchListener);
        }
    }

    View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // downTime decides, on release, whether the press was a short tap.
                    downTime = System.currentTimeMillis();
                    v.setAlpha(0.2f);
                    v.setBackgroundColor(0x88ffffff);
                    if (v.getId() ==  R.id.count_view_iv_minus) {
                        // The sign of mUnit sets the direction for repeated steps: -1 for minus
                        // and +1 for plus.
                        mUnit = Math.abs(mUnit) * -1;

                    } else if (v.getId() ==  R.id.count_view_iv_plus) {
                        mUnit = Math.abs(mUnit);
                    }
                    // After 500 ms the timer's own thread switches to long mode and hands stepping
                    // to mHandler, so the field is changed only on the handler's thread.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isLongMode = true;
                            mHandler.postDelayed(mTask, DELAY_TIME);
                        }
                    }, 500);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundResource(0);
                    v.animate().alpha(1).setDuration(200).start();

                    // Queued steps and the pending timer are removed so that stepping ends with
                    // the release.
                    mHandler.removeCallbacks(mTask);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    isLongMode = false;
                    // A press under 500 ms counts as one step; for example, a field showing 3 plus
                    // a short tap on plus gives setNum(4). A longer press has already stepped
                    // through mTask, so nothing more is added.
                    if ((System.currentTimeMillis() - downTime) < 500) {
                        double tmpNum = getNum();
                        int id = v.getId();
                        if (id == R.id.count_view_iv_plus) {
                            tmpNum += 1;
                        } else if (id == R.id.count_view_iv_minus) {
                            tmpNum -= 1;
                        }
                        setNum(tmpNum);
                    }
                    break;
                default:
                    break;
            }
            //need to return true to intercept the effect of up
            return true;
        }
    };
    private Timer timer;
    private boolean isLongMode = false;
    private long downTime = 0;
    private int mUnit = 1;

    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            // Each run steps by mUnit from the field's current text; holding plus from 3 with a
            // max of 500 adds one about every 50 ms until release or until clamping at 500.
            setNum(getNum() + mUnit);
            if (isLongMode) {
                mHandler.postDelayed(mTask, DELAY_TIME);
            }
        }
    };

    /**
     * Max is checked before min, so if min exceeds max the result is min; for example, 503.7 with
     * a max of 500 becomes 500.
     */
    public void setNum(double tmpNum) {

        if (tmpNum > mMaxNumber) {
            tmpNum = mMaxNumber;
        }

        if (tmpNum < mMinNumber) {
            tmpNum = mMinNumber;
        }

        if (mMumber != null) {
            mMumber.setText(CommonUtils.formatTwoDecimal(tmpNum));
        }
        mCurrentNumber = CommonUtils.formatTwoDecimalDouble(tmpNum);
        if (onChangeListener != null) {
            onChangeListener.onChange(mCurrentNumber);
        }
        switchIvMinusImg();
    }

    /**
     * 获取重量数
     */
    public double getNum() {
        // This strips the "公斤" unit that setCurrentNumber appends when mShowUnit is true.
        String s = mMumber.getText().toString().replace("公斤", "").trim();
        // Empty text counts as 0, so a step from empty lands at the clamped 1 or mMinNumber. Any
        // other text that does not parse as a double falls back to mCurrentNumber.
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            double weight = CommonUtils.formatTwoDecimalDouble(Double.parseDouble(s));
            return weight;
        } catch (NumberFormatException e) {
            return mCurrentNumber;
        }
    }

    /**
     * 赋数量数量
     */
    public void setCurrentNumber() {
        // The number part gets an absolute text size of 32 dp, and the unit after it keeps the
        // field's own size.
        if (mShowUnit) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(CommonUtils.formatTwoDecimal(mCurrentNumber));
            int indexNumber = builder.length();
            builder.append("公斤");
            AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(32, true);
            builder.setSpan(textSize, 0, indexNumber, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mMumber.setText(builder);
        } else {
            mMumber.setText(CommonUtils.formatTwoDecimal(mCurrentNumber));
        }
    }

    /**
     * 设置文字的左右边距
     */
    private void setTextImgMargin(float margin) {
        CommonUtils.setMargins(mMumber, (int) margin, 0, (int) margin, 0);
    }

    public void setIvDiameter(int diameter) {
        CommonUtils.setWidth(mMinus, diameter);
        CommonUtils.setHeight(mMinus, diameter);
        CommonUtils.setWidth(mPlus, diameter);
        CommonUtils.setHeight(mPlus, diameter);
    }

    /**
     * 设置最小值
     */
    public void setMinNumber(int minTag) {
        // This only stores the bound; the icons refresh on the next call to setNum or to a setter
        // that calls switchIvMinusImg.
        mMinNumber = minTag;
    }

    /**
     * Returns the raw field text, which may include the unit suffix or unparsed input.
     */
    public String getCurrentNumber() {
        return mMumber.getText().toString().trim();
    }

    /**
     * 切换减号图片
     */
    private void switchIvMinusImg() {
        // Minus shows grey at or below min and plus shows disabled at or above max, with mShowUnit
        // choosing the icon set; both sides are rounded first by formatTwoDecimalDouble.
        if (CommonUtils.formatTwoDecimalDouble(mCurrentNumber) <= CommonUtils.formatTwoDecimalDouble(mMinNumber)) {
            mMinus.setImageResource(mShowUnit ? R.mipmap.icon_reduce_gray3x : R.mipmap.list_reduce_gray3x);

        } else {
            mMinus.setImageResource(mShowUnit ? R.mipmap.icon_reduce3x : R.mipmap.list_reduce3x);
        }

        if (CommonUtils.formatTwoDecimalDouble(mCurrentNumber) >= CommonUtils.formatTwoDecimalDouble(mMaxNumber)) {
            mPlus.setImageResource(mShowUnit ? R.mipmap.add_disabled3x : R.mipmap.add_disabled3x);

        } else {
            mPlus.setImageResource(mShowUnit ? R.mipmap.icon_add3x : R.mipmap.list_add3x);
        }
    }

    public void setMinusImgRes(int redId) {
        mMinus.setImageResource(redId);
    }

    public void setPlusImgRes(int redId) {
        mPlus.setImageResource(redId);
    }

    /**
     * This works from mCurrentNumber directly rather than through getNum, so typed text that has
     * not been stepped is not used here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.count_view_iv_minus) {
            // Minus steps down only while the value is above min and then clamps to min; for
            // example, with min 1, a value of 1.5 becomes 0.5 and is raised to 1.
            if (mCurrentNumber > mMinNumber) {
                mCurrentNumber -= 1;
                if (mCurrentNumber < mMinNumber) {
                    mCurrentNumber = mMinNumber;
                }
                setCurrentNumber();
                switchIvMinusImg();
                if (onChangeListener != null) {
                    onChangeListener.onChange(mCurrentNumber);
                }
            }
        } else if (id == R.id.count_view_iv_plus) {
            if (mCurrentNumber < mMaxNumber) {
                mCurrentNumber += 1;
                setCurrentNumber();
                switchIvMinusImg();
                if (onChangeListener != null) {
                    onChangeListener.onChange(mCurrentNumber);
                }
            }
        }
    }


    /**
     * 全部禁用 或启用
     */
    public void setAllEnabled(boolean enable) {
        // These icons ignore mShowUnit and the bounds, and the next switchIvMinusImg call replaces
        // them.
        mMumber.setEnabled(enable);
        mMinus.setEnabled(enable);
        mPlus.setEnabled(enable);

        if (!enable) {
            mMinus.setImageResource( R.mipmap.icon_reduce_gray3x );
            mPlus.setImageResource( R.mipmap.add_disabled3x );

        } else {
            mMinus.setImageResource( R.mipmap.icon_reduce3x );
            mPlus.setImageResource( R.mipmap.icon_add3x );
        }
    }

    private OnChangeListener onChangeListener;

    public interface OnChangeListener {
        void onChange(double i);
    }

    /**
     * The listener receives the new value from setNum and onClick; setCurrentNumber(double) does
     * not call it.
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }
}
