/*
 * Builds one styled string piece by piece: create wraps a context, each append adds text with its
 * own pixel size and colour taken from resources, and build hands back the accumulated
 * SpannableStringBuilder. Calls can be chained because every append returns the same builder.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/**
 * 分段设置字号和颜色的文字
 */
public class SpannableBuilder {
    private final Context context;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private SpannableBuilder(Context context) {
        this.context = context;
    }

    public static SpannableBuilder create(Context context) {
        return new SpannableBuilder(context);
    }

    /**
     * @param sizeId  字号dimen资源
     * @param colorId 颜色资源
     */
    public SpannableBuilder append(String text, int sizeId, int colorId) {
        if (text == null) {
            return this;
        }
        // The span start is the length before appending, so both spans cover only the new text;
        // e.g. appending "12.5" after "¥" spans 1 to 5. EXCLUSIVE_EXCLUSIVE keeps text appended
        // later from taking on this style.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(sizeId)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Returns the live builder, not a copy, so appending afterwards also changes text already
     * handed out.
     */
    public SpannableStringBuilder build() {
        return builder;
    }
}
