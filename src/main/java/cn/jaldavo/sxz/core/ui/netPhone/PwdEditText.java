/*
 * An edit field that hides its own text and instead draws textLength slots. Each slot gets an
 * underline, each typed character is centred in its slot, and a vertical cursor line marks the
 * next empty slot. onTextChanged caps input at textLength by restoring the previous value. mText
 * is what gets drawn, reported to the listener and returned by getContent. setContent preloads
 * text as originText, and that text is drawn in the highlight colour until it changes. The
 * measured width comes from textLength and the fixed slot sizes set in init.
 */
package cn.jaldavo.sxz.core.ui.netPhone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import cn.jaldavo.sxz.core.utils.WaterMakerUtils;

import java.util.ArrayList;
import java.util.List;

public class PwdEditText extends AppCompatEditText {
    private Context mC;
    private int spzceX;
    private int spzceY;
    private int Wide;
    private int width;
    private int height;
    //输入框的颜色
    private int weiInput;
    private int yiInput;
    private int backColor;
    private Paint sidePaint;
    private Paint backPaint;
    private Paint textPaint;
    //当前位置颜色
    private Paint curPaint;
    //下划线高度
    private int lineWidth;
    /**
     * Slot rectangles rebuilt on each onDraw, one per slot, used to centre characters.
     */
    private List<RectF> rectFS;
    private String mText;
    private int textLength;
    private int textColor;

    //返回参数
    private OnTextChangeListeven onTextChangeListeven;
    /**
     * Text passed to setContent. While mText equals it, characters are drawn in the highlight
     * colour.
     */
    private String originText;


    public PwdEditText(Context context) {
        super(context);
        this.mC = context;
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mC = context;
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mC = context;
        init();
    }

    /**
     * 设置文本长度
     *
     * @param textlength
     */
    public void setTextlength(int textlength) {
        // Clears the text before changing the slot count, so the current text is not kept past a
        // smaller limit.
        setText("");
        this.textLength = textlength;
        postInvalidate();
    }

    public void setOnTextChangeListeven(OnTextChangeListeven onTextChangeListeven) {
        this.onTextChangeListeven = onTextChangeListeven;
    }

    public void clearText() {
        setText("");
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void init() {
        // Fully transparent text colour hides the native rendering, since onDraw paints characters
        // itself.
        setTextColor(0x00ffffff);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        spzceX = dp2px(6);
        spzceY = dp2px(0);
        Wide = dp2px(52);
        width = dp2px(25);
        height = dp2px(40);
        lineWidth = dp2px(2);
        yiInput = 0xffff6f00;
        weiInput = 0xffedf1f2;
        backColor = 0xffedf1f2;
        textColor = 0xff333333;

        sidePaint = new Paint();
        backPaint = new Paint();
        textPaint = new Paint();
        curPaint = new Paint();
        curPaint.setStrokeWidth(dp2px(2));
        curPaint.setColor(yiInput);

        mText = "";
        textLength = 0;

        backPaint.setStrokeWidth(lineWidth);
        setBackgroundDrawable(null);
        this.setLongClickable(false);
        this.setTextIsSelectable(false);
        this.setCursorVisible(false);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // The superclass constructor can deliver text changes before init runs, while mText is
        // still null.
        if (mText == null) {
            return;
        }

        // Example with textLength 4: "1235" is stored, but typing a fifth digit restores "1235"
        // and moves the caret to the end.
        if (text.toString().length() <= textLength) {
            mText = text.toString();
        } else {
            setText(mText);
            setSelection(getText().toString().length());
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (onTextChangeListeven != null) {
            onTextChangeListeven.onTextChange(mText);
        }

    }

    //测量高度和宽度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);
        // Slots plus gaps on both sides. With textLength 4 at density 1, 25*4 + 6*5 = 130 px wide.
        int widthsize = width * textLength + spzceX * (textLength + 1);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightmode == MeasureSpec.EXACTLY) {
            heightsize = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightmode == MeasureSpec.AT_MOST && textLength > 0) {
            heightsize = widthsize / textLength;
        }
        setMeasuredDimension(widthsize, heightsize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rectFS = new ArrayList<>();
        sidePaint.setAntiAlias(true);
        sidePaint.setStrokeWidth(3);
        sidePaint.setStyle(Paint.Style.STROKE);
        sidePaint.setColor(weiInput);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(backColor);
        textPaint.setTextSize(WaterMakerUtils.sp2px(mC, 22.0F));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        for (int i = 0; i < textLength; i++) {
            if (mText.length() >= i) {
                sidePaint.setColor(yiInput);
            } else {
                sidePaint.setColor(weiInput);
            }
            // Slot i starts after i slots and i+1 gaps, so slot 0 spans 6 to 31 dp.
            RectF rectF = new RectF(i * width + (i + 1) * spzceX, spzceY, width * i + width + spzceX * (i + 1), height - spzceY);
            int startLinew = i * width + (i + 1) * spzceX;
            int startLineY = height;
            int stopLineX = width * (i + 1) + spzceX * (i + 1);
            // The underline is drawn at the fixed height field, not the measured height, using
            // backPaint with lineWidth stroke.
            canvas.drawLine(startLinew, startLineY, stopLineX, startLineY, backPaint);
            rectFS.add(rectF);
        }

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();

        // 如果是未确认文案与原验证码文案一致，则默认为橙色，反正字体颜色为深色
        if (!TextUtils.isEmpty(mText) && TextUtils.equals(mText, originText)) {
            textPaint.setColor(yiInput);
        } else {
            textPaint.setColor(textColor);
        }

        for (int i = 0; i < mText.length(); i++) {
            if (i > 2) {
                Log.d("====", "aaaaaaaa");
            }
            // Centres each character horizontally by half its width, and vertically by offsetting
            // the baseline by the midpoint of the font's top and bottom. rectFS.get(i) needs mText
            // to be no longer than textLength.
            canvas.drawText(mText.substring(i, i + 1), rectFS.get(i).centerX() - textPaint.measureText(mText.substring(i, i + 1)) / 2,
                    rectFS.get(i).centerY() - (fontMetricsInt.bottom + fontMetricsInt.top) / 2, textPaint);
        }
        // The cursor is drawn at the centre of slot mText.length(), and only while some slot is
        // empty.
        if (mText.length() < rectFS.size()) {
            canvas.drawLine((float) ((mText.length() + 0.5) * width + (mText.length() + 1) * spzceX), spzceX, (float) ((mText
                    .length() + 0.5) * width + (mText.length() + 1) * spzceX), height - spzceX * 2, curPaint);
        }
    }

    /**
     * 设置文本
     */
    public void setContent(String content) {
        setVisibility(VISIBLE);
        // setText runs first because its onTextChanged would otherwise reset mText to empty after
        // it is assigned. content must be non-null, and its length becomes the slot count.
        setText("");
        originText = content;
        mText = content;
        textLength = content.length();
        postInvalidate();
    }

    /**
     * 获取文本
     *
     * @return
     */
    public String getContent() {
        // mText is preferred, and the editable text is used only when mText is empty.
        if (!TextUtils.isEmpty(mText)) {
            return mText;
        }
        if (TextUtils.isEmpty(super.getText())) {
            return "";
        }
        return super.getText().toString();
    }

    /**
     * 单位转换
     */
    private int dp2px(float dpVal) {
        // Rounds to the nearest pixel. For example, 6 dp at density 2.625 gives 15.75 + 0.5,
        // truncated to 16.
        return (int) (dpVal * mC.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 事件回调
     */
    interface OnTextChangeListeven {
        /**
         * Receives mText after the length cap has been applied.
         */
        void onTextChange(String text);
    }
}
