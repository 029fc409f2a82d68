/*
 * Draws one rounded box per allowed character over a numeric EditText whose own text is
 * transparent, and paints each entered character centred in its box. onTextChanged mirrors the
 * text into mText, rejects input longer than textLength and reports each value to the listener.
 * onMeasure and onDraw size and place the boxes from textLength and the dimensions set in init.
 */
package cn.jaldavo.sxz.core.ui.signCode;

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

public class CodeEditText extends AppCompatEditText {
    /**
     * Box count and input limit. It stays zero until setTextlength or setContent sets it, and at
     * zero all input is rejected.
     */
    private int textLength; //长度（传进来的文本长度）

    private int backColor; // 底色
    private int textColor; // 字体色
    private int yiInput; //输入后 边框颜色
    private int weiInput; //未输入 边框颜色

    private int Wide;
    private int width; //单个验证码矩形宽
    private int height; //单个验证码矩形高
    private int spzceX; //矩形的x轴间距
    private int spzceY; //矩形的y轴间距

    private Paint sidePaint; //矩形边框画笔
    private Paint backPaint; //矩形背景画笔
    private Paint textPaint; //矩形上文本画笔
    private List<RectF> rectFS;

    private Context mC;
    private String mText ;
    private OnTextChangeListeven onTextChangeListeven;

    public CodeEditText(Context context) {
        super(context);
        mC = context;
        init();
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mC = context;
        init();
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mC = context;
        init();
    }

    /**
     * Clearing first also resets mText through onTextChanged, so old content can never exceed the
     * new limit.
     */
    public void setTextlength(int textlength) {
        setText("");
        textLength = textlength;
        postInvalidate();
    }

    public void setOnTextChangeListeven(OnTextChangeListeven onTextChangeListeven) {
        this.onTextChangeListeven = onTextChangeListeven;
    }

    /**
     * xml设置后默认显示的初始化
     */
    private void init() {
        // A colour with zero alpha makes the EditText's own glyphs transparent, so only the
        // characters painted in onDraw show.
        this.setTextColor(0xFFFFFF);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        spzceX = dp2px(16);
        spzceY = dp2px(0);
        Wide = dp2px(52);
        width = dp2px(48);
        height = dp2px(48);
        backColor = 0xffffffff;
        textColor = 0xff333333;
        yiInput = 0xffFF6F00;
        weiInput = 0xffDDE2F5;
        sidePaint = new Paint();
        backPaint = new Paint();
        textPaint = new Paint();
        mText = "";
        textLength = 0;
        setBackgroundDrawable(null);
        setLongClickable(false);
        setTextIsSelectable(false);
        setCursorVisible(false);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        // mText is still null while the superclass constructor runs, so callbacks that arrive
        // before init are ignored.
        if (mText == null) {
            return;
        }
        // With textLength 4 and mText "1234", typing "12345" is reset to "1234". That setText
        // re-enters this method with the shorter text.
        if (text.toString().length() <= textLength) {
            mText = text.toString();
        } else {
            setText(mText);
            CodeEditText.this.setSelection(getText().toString().length());
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (onTextChangeListeven != null) {
            onTextChangeListeven.onTextChange(mText);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        // 测量高度
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 测量宽度
        int measureWidth = width * textLength + spzceX * (textLength + 1);

        switch (specModeH) {
            case MeasureSpec.AT_MOST: {
                // The height becomes the width per box: 272dp / 4 = 68dp. With no boxes, the
                // offered size stays.
                if (textLength > 0) {
                    measureHeight = measureWidth / textLength;
                }
                break;
            }
            case MeasureSpec.EXACTLY: {
                measureHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
            }
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        setMeasuredDimension(measureWidth, measureHeight);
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

        textPaint.setTextSize(WaterMakerUtils.sp2px(mC, 20.0F));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);

        //画边框
        for (int i = 0; i < textLength; i++) {
            // An index at most the entered length counts as filled, so with "12" boxes 0, 1 and 2
            // take the entered colour.
            if (mText.length() >= i) {
                sidePaint.setColor(yiInput);
            } else {
                sidePaint.setColor(weiInput);
            }
            // Box i starts at i × width + (i + 1) × spzceX, so box 1 starts at 48dp + 32dp = 80dp.
            RectF rect = new RectF(i * width + (i + 1) * spzceX, spzceY, (i) * width + width + spzceX * (i + 1), height - spzceY);

            canvas.drawRoundRect(rect, 16, 16, backPaint);
            canvas.drawRoundRect(rect, 16, 16, sidePaint);

            rectFS.add(rect);
        }

        //画字符
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // This reads mText rather than the editable, so values from setContent show. mText must
        // fit the boxes built above.
        for (int i = 0; i < mText.length(); i++) {
            if (i > 2) {
                Log.d("====", "aaaaaaaa");
            }
            // Offsetting the baseline by half of top plus bottom centres the glyph vertically.
            canvas.drawText(mText.substring(i, i + 1), rectFS.get(i).centerX() - textPaint.measureText(mText.substring(i, i + 1)) / 2,
                    rectFS.get(i).centerY() - (fontMetrics.bottom + fontMetrics.top) / 2, textPaint);
        }
    }

    /**
     * Clearing the editable first sets mText to empty via onTextChanged. Only then is the value
     * stored and the box count matched to it. Empty input is ignored.
     */
    public void setContent(String mText) {
        if (!TextUtils.isEmpty(mText)) {
            setText("");
            this.mText = mText;
            textLength = mText.length();
            postInvalidate();
        }
    }

    public String getContent() {
        if (!TextUtils.isEmpty(mText)) {
            return mText;
        } else {
            return TextUtils.isEmpty(super.getText()) ? "" : super.getText().toString();

        }
    }

    /**
     * setText("") also empties mText through onTextChanged and notifies the listener.
     */
    public void clearText() {
        setText("");
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    //dp 转换px
    private int dp2px(float value) {
        // Rounds to the nearest pixel: 5dp at density 1.5 is 7.5, which rounds to 8.
        final float scale = mC.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }


    interface OnTextChangeListeven {
        void onTextChange(String text);
    }
}
