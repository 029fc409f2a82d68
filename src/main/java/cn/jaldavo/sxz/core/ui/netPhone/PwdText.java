/*
 * A text view whose own text is made fully transparent, so what shows is each character of the
 * string given to setContent, drawn centered in its own slot. setContent stores the string and its
 * length and shows or hides the view. onMeasure then derives the width from that length, and
 * onDraw builds one rectangle per character and draws the character at its center. init converts
 * every size from dp to pixels once, so it runs in each constructor before any measure or draw
 * pass.
 */
package cn.jaldavo.sxz.core.ui.netPhone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.jaldavo.sxz.core.utils.WaterMakerUtils;

import java.util.ArrayList;
import java.util.List;

public class PwdText extends AppCompatTextView {

    /**
     * One slot per character, rebuilt from scratch on every onDraw call.
     */
    private List<RectF> rectFS;
    /**
     * Horizontal gap placed before each slot and once after the last one, and the top/bottom inset
     * of each slot, both in pixels after init.
     */
    private int spzceX, spzceY;
    private int backColor;
    private int textColor;
    private int lineWidth;
    private int yiInput;
    private int weiInput;
    private Paint sidePaint;
    /**
     * Character count from the last non-empty setContent; it sets both the measured width and the
     * number of slots.
     */
    private int textLength;
    private Context context;
    /**
     * Characters actually drawn; setContent keeps its length equal to textLength.
     */
    private String mText = "";
    private Paint backPaint;
    private Paint textPaint;
    private int Wide;
    /**
     * Size of one slot in pixels.
     */
    private int width, height;
    private OnTextChangeListeven onTextChangeListeven;

    public PwdText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PwdText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PwdText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setOnTextChangeListeven(OnTextChangeListeven onTextChangeListeven) {
        this.onTextChangeListeven = onTextChangeListeven;
    }

    /**
     * 清理掉输入框
     */
    public void clearText() {
        setText("");
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void init() {
        // 透明白色，隐藏系统绘制的文字
        setTextColor(0x00FFFFFF);
        setInputType(InputType.TYPE_CLASS_NUMBER); //键盘
        //间隔
        spzceX = 6;
        // dp to px; at density 2.0, 6dp becomes (int)(12 + 0.5) = 12.
        spzceX = dp2px(spzceX);
        spzceY = 0;
        spzceY = dp2px(spzceY);
        //线的宽度---2
        lineWidth = 2;
        lineWidth = dp2px(lineWidth);
        //框的大小--52
        Wide = 52;
        Wide = dp2px(Wide);
        width = 25;
        width = dp2px(width);
        height = 40;
        height = dp2px(height);
        //输入时的颜色
        yiInput = 0xFFFF4081;
        //未输入的颜色
        weiInput = 0xFFEDF1F2;
        backColor = 0xFFEDF1F2;
        //文字颜色
        textColor = 0xFF333333;
        sidePaint = new Paint();
        backPaint = new Paint();
        textPaint = new Paint();
        mText = "";
        setBackgroundDrawable(null);
        //禁用长按事件
        setLongClickable(false);
        //禁用文本选择
        setTextIsSelectable(false);
        //设置光标不可见
        setCursorVisible(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int Width = 0;
        int Height = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        Height = MeasureSpec.getSize(heightMeasureSpec);
        // Slots plus gaps; with 4 characters, slot width 50 and gap 12 this gives 4*50 + 12*5 =
        // 260.
        Width = width * textLength + spzceX * (textLength + 1);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST makes the height the width share per character, e.g. 260 / 4 = 65; with
                // no characters it keeps the offered size to avoid dividing by zero. UNSPECIFIED
                // also keeps the spec size.
                Height = textLength > 0 ? Width / textLength : Height;
                break;
            case MeasureSpec.EXACTLY:
                Height = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }
        setMeasuredDimension(Width, Height);
    }

    public void setContent(String text) {
        // Null or empty input only hides the view; mText and textLength keep their previous
        // values.
        if (!TextUtils.isEmpty(text)) {
            mText = text;
            textLength = mText.length();
            setText(mText);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        // Schedules a redraw and may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        sidePaint.setAntiAlias(true);
        sidePaint.setStrokeWidth(3);
        sidePaint.setStyle(Paint.Style.STROKE);
        sidePaint.setColor(weiInput);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(backColor);
        backPaint.setStrokeWidth(lineWidth);
        //设置字体大小
        textPaint.setTextSize(WaterMakerUtils.sp2px(context, 22));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        rectFS = new ArrayList<>();
        //1.框的大小------------
        for (int i = 0; i < textLength; i++) {
            sidePaint.setColor(weiInput);
            // Slot i spans from gap*(i+1) + width*i, e.g. i = 1 with gap 12 and width 50 gives 62
            // to 112; its height runs from spzceY down to height - spzceY.
            RectF rectFW = new RectF(spzceX * (i + 1) + width * i, spzceY,
                    spzceX * (i + 1) + width * i + width, height - spzceY);
            rectFS.add(rectFW);
        }

        //2.逐个字符居中绘制
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Indexes rectFS by character, which needs mText.length() to equal textLength as set
        // together in setContent.
        for (int i = 0; i < mText.length(); i++) {
            // x moves left by half the glyph's measured width; the baseline sits at the slot
            // center minus half of (bottom + top), and since top is negative this centers the
            // glyph box vertically.
            canvas.drawText(mText.substring(i, i + 1),
                    rectFS.get(i).centerX() - textPaint.measureText(mText.substring(i, i + 1)) / 2,
                    rectFS.get(i).centerY() - (fontMetrics.bottom + fontMetrics.top) / 2, textPaint);
        }
    }

    private int dp2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Callback type kept in onTextChangeListeven; onTextChange receives a string.
     */
    interface OnTextChangeListeven {
        void onTextChange(String pwd);
    }

}
