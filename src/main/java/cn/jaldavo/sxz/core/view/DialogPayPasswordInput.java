/*
 * Draws a PIN entry of maxCount boxes over an EditText: the real text is capped at maxCount
 * characters and the native cursor is hidden. onDraw paints box outlines, a bar in the next box to
 * fill, and an asterisk for each entered character. onSizeChanged computes the box width, left
 * margin and centre offsets shared by all three draw methods. onTextChanged updates the cursor
 * position and character count, then redraws. When the text reaches maxCount characters, the
 * listener gets inputFinished if no comparison password is set, and onEqual or onDifference
 * otherwise.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;

/**
 *  支付自定义数字输入框
 */
public class DialogPayPasswordInput extends AppCompatEditText {

    private Context mContext;
    private int viewHeight = 0;
    private int viewWidth = 0;
    /**
     * 矩形边宽度
     */
    private int itemWidth = 38;
    /**
     * 矩形边高度
     */
    private int itemHeight = 36;

    /**
     * Serves both as the paint's text size and, divided by 4, as the baseline offset below the
     * vertical centre, which places glyphs roughly in the middle of a box.
     */
    private int viewTextSize = DensityUtil.dp2px(18);

    /**
     * 格子中心X偏移
     */
    private int startX = 0;

    /**
     * 格子中心Y坐标
     */
    private int startY = 0;

    /**
     * 密码框边间隔宽度
     */
    private int spaceWidth = 0;
    /**
     * 文本长度
     */
    private int textLength = 0;

    /**
     * 输入最大位数
     */
    private int maxCount = 6;
    /**
     * When null or empty, a completed entry reports inputFinished; otherwise the completed entry
     * is compared against this value.
     */
    private String mComparePassword = null;

    /**
     * 光标位置
     */
    private int position = 0;
    /**
     * 左右间距
     */
    private int marginLeft = 0;

    {
        // dp 转 px
        itemWidth = DensityUtil.dp2px(itemWidth);
        itemHeight = DensityUtil.dp2px(itemHeight);
        spaceWidth = DensityUtil.dp2px(spaceWidth);

    }
    /**
     * 画笔
     */
    private Paint itemPaint;
    private Paint textPaint;

    public DialogPayPasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
        setBackground(getResources().getDrawable(R.drawable.bg_wallet_input));
        setCursorVisible(false);
        // The LengthFilter caps the text at maxCount characters, so textLength never exceeds the
        // number of boxes drawn.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
    }

    private void initPaint() {
        itemPaint = getPaint(1, Paint.Style.STROKE, Color.parseColor("#D0D5D9"));
        textPaint = getPaint(1, Paint.Style.FILL, Color.BLACK);
        textPaint.setTextSize(viewTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private Paint getPaint(int strokeWith, Paint.Style type, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWith);
        paint.setStyle(type);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;

        int mScreenWidth = viewWidth;

        /**
         * 判断每个item能不能达到预设宽度
         */
        int realTotalSpaceWidth = (maxCount - 1) * spaceWidth;//间隔总宽度
        // Example: 300 px width, 6 boxes and 0 spacing give 50 px per box. A wider default shrinks
        // to 50, and because itemWidth is overwritten, a later, larger size keeps the smaller
        // width.
        int adapterItemWidth = (mScreenWidth - realTotalSpaceWidth) / maxCount;//抛去间隔后每个格子的宽度

        if (adapterItemWidth < itemWidth) {
            itemWidth = adapterItemWidth;
        }
        itemHeight = h;

        //计算最终左右间距
        marginLeft = (viewWidth - (itemWidth * maxCount) - (spaceWidth * (maxCount - 1))) / 2;

        /**
         * 根据每个格子的中心进行绘制
         */
        startX = itemWidth / 2;
        startY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: outlines are drawn first, then the cursor bar and asterisks on top of
        // them.
        drawBorder(canvas);
        drawItemFocus(canvas);

        drawBorderCon(canvas);
    }

    private void drawBorder(Canvas canvas) {
        for (int i = 0; i < maxCount; i++) {
            RectF rectF = new RectF(itemWidth * i + marginLeft + spaceWidth * i, 0, itemWidth * (i + 1) + marginLeft + spaceWidth * i, itemHeight);
            canvas.drawRect(rectF, itemPaint);
        }
    }

    private void drawItemFocus(Canvas canvas) {
        //setSelection 可能会导致position>最大
        if (position > maxCount - 1) {
            return;
        }
        // The bar marks the box at index position; once every box is filled, position equals
        // maxCount and the bar is skipped.
        canvas.drawText("|", marginLeft + startX + 2 * position * startX + spaceWidth * position, startY + viewTextSize / 4, textPaint);
    }

    private void drawBorderCon(Canvas canvas) {
        for (int i = 0; i < textLength; i++) {
            canvas.drawText("*", marginLeft + startX + 2 * i * startX + spaceWidth * i, startY + viewTextSize / 4, textPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // position becomes the index just past the edited range. Example: typing a third digit
        // gives start 2 and lengthAfter 1, so the bar moves to box 3.
        position = start + lengthAfter;
        int length = text.toString().length();
        textLength = length;
        // The callbacks fire on every change that leaves exactly maxCount characters, so deleting
        // and retyping the last digit fires them again.
        if (length == maxCount && mListener != null) {
            if (TextUtils.isEmpty(mComparePassword)) {
                mListener.inputFinished(getPasswordString());
            } else {
                if (TextUtils.equals(mComparePassword, getPasswordString())) {
                    mListener.onEqual(getPasswordString());
                } else {
                    mListener.onDifference(mComparePassword, getPasswordString());
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any collapsed selection snaps back to the end, so typing and deleting always act on the
        // last character, matching the left-to-right boxes.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    public String getPasswordString() {
        return getText().toString().trim();
    }

    private onPasswordListener mListener;

    /**
     * 对比密码
     *
     * @param password
     * @param listener
     */
    public void setComparePassword(String password, onPasswordListener listener) {
        mComparePassword = password;
        mListener = listener;
    }

    /**
     * 对比密码,在不输入两次输入时候
     *
     * @param listener
     */
    public void setComparePassword(onPasswordListener listener) {
        mListener = listener;
    }

    /**
     * 对比密码,在不输入两次输入时候
     *
     * @param password
     */
    public void setComparePassword(String password) {
        mComparePassword = password;
    }


    public void cleanPsd() {
        // Clearing runs onTextChanged with an empty text, which resets both the asterisk count and
        // the bar position to 0.
        setText("");
    }

    /**
     * onDifference receives the comparison password first and the trimmed entered text second.
     */
    public interface onPasswordListener {
        void inputFinished(String passWord);

        void onEqual(String passWord);

        void onDifference(String oldPsd, String newPsd);
    }
}
