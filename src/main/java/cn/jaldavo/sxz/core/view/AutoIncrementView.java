/*
 * Builds a counter from an inflated layout: a number field placed between add and reduce images.
 * Holding either image starts a TimerTask that steps mNum every 100 ms on the timer's thread,
 * keeping it within MIN_NUM to MAX_NUM, and posts the new text to the main thread. Releasing the
 * image cancels the task. Every text change, whether typed or posted, passes through mWatcher,
 * which clamps the value, writes it back to mNum and swaps each image to its disabled icon at that
 * image's limit.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AutoIncrementView extends FrameLayout {
    private EditText tvNum;
    private ImageView ivAdd;
    private ImageView ivReduce;
    /**
     * The limits default to 1 and 20 and can be changed through attributes.
     */
    private int MAX_NUM = 20;
    private int MIN_NUM = 1;
    private int mNum;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean isRunning;
    private Handler mHandler;

    public AutoIncrementView(Context context) {
        this(context, null);
    }

    public AutoIncrementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoIncrementView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.auto_increment_view, this);
        ivReduce = (ImageView) view.findViewById(R.id.iv_reduce);
        tvNum = (EditText) view.findViewById(R.id.tv_num);
        ivAdd = (ImageView) view.findViewById(R.id.iv_add);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoIncrementView);
        MAX_NUM = ta.getInt(R.styleable.AutoIncrementView_maxNum, MAX_NUM);
        MIN_NUM = ta.getInt(R.styleable.AutoIncrementView_minNum, MIN_NUM);
        // The attribute value is replaced on the next line, where the start value is parsed from
        // the inflated field's text. That text must be an integer, or the constructor throws.
        mNum = ta.getInt(R.styleable.AutoIncrementView_currentNum, -1);
        ta.recycle();
        mNum = Integer.parseInt(CommonUtils.getTextString(tvNum));
        mTimer = new Timer();
        // A handler on the main looper, used to post text updates from the Timer thread to the
        // view.
        mHandler = new Handler(Looper.getMainLooper());
        onTouch(ivAdd);
        onTouch(ivReduce);
        tvNum.addTextChangedListener(mWatcher);
    }

    /**
     * 对view设置touch监听
     */
    private void onTouch(final View v) {
        v.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // While a repeat is running, another press on either image is consumed
                        // without starting a second task.
                        if (isRunning)
                            return true;
                        // The timer is null after the view has been detached, so it is created
                        // again when needed.
                        if (mTimer == null) {
                            mTimer = new Timer();
                        }
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (v.getId() == R.id.iv_add) {
                                    // The step is clamped: at MAX_NUM the value stays at MAX_NUM
                                    // instead of rising.
                                    mNum = mNum < MAX_NUM ? ++mNum : MAX_NUM;
                                } else {
                                    mNum = mNum > MIN_NUM ? --mNum : MIN_NUM;
                                }
                                // The view may only be touched on the main thread, so the text is
                                // set through the handler, and that setText then runs mWatcher.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvNum.setText(String.valueOf(mNum));
                                    }
                                });
                            }
                        };
                        // The first step runs with no delay and later steps follow every 100 ms,
                        // so a press held about half a second gives around six steps.
                        mTimer.schedule(mTimerTask, 0, 100);
                        isRunning = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Only the task is cancelled, so the same Timer serves the next press.
                        mTimerTask.cancel();
                        isRunning = false;
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the Timer ends its thread; a later touch creates a new one.
        super.onDetachedFromWindow();
        mTimerTask = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Blank text is replaced with 1 and mNum is set to 1. That setText runs this watcher
            // again with the new text.
            if (editable != null && !TextUtils.isEmpty(editable.toString().trim())) {
                // Text that is not an integer makes Integer.valueOf throw.
                Integer num = Integer.valueOf(editable.toString().trim());
                if (num >= MAX_NUM) {
                    // The watcher is removed around its own setText so that writing the clamped
                    // value does not re-enter it. For example, typing 25 with MAX_NUM 20 leaves 20
                    // and shows the disabled add icon.
                    tvNum.removeTextChangedListener(mWatcher);
                    ivAdd.setImageResource(R.mipmap.icon_add3x_false);
                    tvNum.setText(String.valueOf(MAX_NUM));
                    mNum = MAX_NUM;
                    tvNum.addTextChangedListener(mWatcher);
                } else {
                    ivAdd.setImageResource(R.mipmap.icon_add3x);
                    mNum = num;
                }
                // This check runs after the upper bound, so both icons are set on every change.
                // For example, typing 0 with MIN_NUM 1 first enables the add icon, then shows 1
                // with the disabled reduce icon.
                if (num <= MIN_NUM) {
                    tvNum.removeTextChangedListener(mWatcher);
                    ivReduce.setImageResource(R.mipmap.icon_reduce3x_false);
                    tvNum.setText(String.valueOf(MIN_NUM));
                    mNum = MIN_NUM;
                    tvNum.addTextChangedListener(mWatcher);
                } else {
                    ivReduce.setImageResource(R.mipmap.icon_reduce3x);
                    // Math.min keeps the MAX_NUM clamp from the first block in effect.
                    mNum = Math.min(num, MAX_NUM);
                }
            } else {
                tvNum.setText("1");
                mNum = 1;
            }
        }
    };

    /**
     * Exposes the number field so that callers can read or watch its text.
     */
    public EditText getEditext() {
        return tvNum;
    }
}
