package cn.jaldavo.sxz.core.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Limits input to a decimal number no greater than MAX_VALUE, with at most POINTER_LENGTH digits
 * after the point.
 */
public class CashierInputFilter implements InputFilter {
    private static final String ZERO = "0";
    private static final String POINTER = ".";

    private int MAX_VALUE = Integer.MAX_VALUE;

    private int POINTER_LENGTH = 2;

    /**
     * 匹配数字类型的正则
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    public CashierInputFilter() {
    }

    /**
     * @param maxValue      输入的最大值
     * @param pointerLength 小数点后几位
     */
    public CashierInputFilter(int maxValue, int pointerLength) {

        MAX_VALUE = maxValue;

        POINTER_LENGTH = pointerLength;
    }

    public interface OnOverMaxListerer {
        void onOverMax();
    }

    private OnOverMaxListerer mOnOverMaxListener;

    public void setmOnOverMaxListener(OnOverMaxListerer mOnOverMaxListener) {
        this.mOnOverMaxListener = mOnOverMaxListener;
    }

    /**
     * 设置最大输入值
     *
     * @param integerPart 最大值
     */
    public void setMaxValue(int integerPart) {
        MAX_VALUE = integerPart;
    }

    /**
     * 设置小数位数
     */
    public void setPointLength(int pointLength) {
        POINTER_LENGTH = pointLength;
    }

    /**
     * @param dest 为即将输入该字符之前的内容
     */
    @Override
    public CharSequence filter(CharSequence source, int oStart, int oEnd,
                               Spanned dest, int dStart, int dEnd) {

        String oldText = dest.toString();
        String numText = source.toString();

        // A deletion has empty source and passes through unchanged.
        if (TextUtils.isEmpty(numText)) {
            return "";
        }

        Matcher matcher = mPattern.matcher(source);

        //已经存在小数点的情况下，只能输入数字
        if (oldText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString())) {  //只能输入一个小数点
                    return "";
                }
            }

            //验证小数点精度，保证小数点后位数不超过 POINTER_LENGTH
            int pointerIndex = oldText.indexOf(POINTER);
            // Counts the fraction digits after the edit when the cursor is after the point. For
            // example, with "12.34" the point is at index 2; typing at dStart 3 or 5 gives 3 > 2
            // and is rejected, while typing before the point is allowed.
            if (dStart > pointerIndex
                    && oldText.length() - (dEnd - dStart) + numText.length() - pointerIndex - 1 > POINTER_LENGTH) {
                return dest.subSequence(dStart, dEnd);
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(oldText)) {
                    //第一个字符不可为小数点
                    return "";
                } else if (!POINTER.equals(source.toString()) && ZERO.equals(oldText)) {
                    //第一个字符为0的情况下，第二个字符必须为小数点
                    return "";
                }
            }
        }

        //验证输入金额的大小
        String newText = oldText.substring(0, dStart) + numText + oldText.substring(dEnd);
        double newValue;
        try {
            newValue = Double.parseDouble(newText);
        } catch (NumberFormatException e) {
            return dest.subSequence(dStart, dEnd);
        }
        if (newValue > MAX_VALUE) {
            if (mOnOverMaxListener != null) {
                mOnOverMaxListener.onOverMax();
            }
            return dest.subSequence(dStart, dEnd);
        }

        // The returned text replaces dest[dStart, dEnd], so only numText is returned.
        return numText;
    }

}
