/*
 * Restyles the platform keyboard view and, when the view is built in code, attaches it over the
 * activity content. Reflection writes private KeyboardView fields for the key background, text
 * color, key and label text size, and shadow radius. The view is then added to the first child of
 * the content root. Any failure is caught and printed, so earlier steps stay applied and later
 * ones are skipped.
 */
package cn.jaldavo.sxz.core.view.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import java.lang.reflect.Field;

public class InputKeyBoardView extends InputKeyBoard{
    @SuppressLint("ResourceType")
    public InputKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundResource(R.color.color_ffd8d8d8);
        try {
            // Field.set on this succeeds only when this view is a KeyboardView; otherwise it
            // throws and is caught below.
            Class<?> aClass = Class.forName("android.inputmethodservice.KeyboardView");
            Field mKeyTextColor = aClass.getDeclaredField("mKeyTextColor");
            Field mKeyTextSize = aClass.getDeclaredField("mKeyTextSize");
            Field mLabelTextSize = aClass.getDeclaredField("mLabelTextSize");
            Field mShadowRadius = aClass.getDeclaredField("mShadowRadius");
            Field mKeyBackground = aClass.getDeclaredField("mKeyBackground");
            mKeyTextColor.setAccessible(true);
            mKeyTextSize.setAccessible(true);
            mLabelTextSize.setAccessible(true);
            mShadowRadius.setAccessible(true);
            mKeyBackground.setAccessible(true);

            mKeyBackground.set(this, CommonUtils.getDrawable(R.drawable.scan_recycle_item_selector_grey_bg));
            mKeyTextColor.set(this, CommonUtils.getColor(R.color.color_333333));
            // Both sizes become 26 dp converted to pixels, so labels and single-character keys
            // share one size.
            mKeyTextSize.set(this, DensityUtil.dp2px(26));
            mLabelTextSize.set(this, DensityUtil.dp2px(26));
            mShadowRadius.set(this, 0);
            ViewGroup viewGroup = ((Activity) context).findViewById(android.R.id.content);
            // The content root's first child must be a RelativeLayout, or the cast fails and the
            // view is not added.
            RelativeLayout view = (RelativeLayout) viewGroup.getChildAt(0);
            RelativeLayout.LayoutParams layoutParams;
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Inflation from XML passes non-null attrs, so only views created in code attach
            // themselves here.
            if (attrs == null) {
                view.addView(this, layoutParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
