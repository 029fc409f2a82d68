/*
 * Scales pages vertically by their offset from the centre: full height at the centre, 0.8 at one
 * page away or more, and linear in between.
 */
package cn.jaldavo.sxz.core.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE_Y = 0.8f;

    public CardTransformer() {
    }

    @Override
    public void transformPage(View view, float position) {
        if (position >= 1 || position <= -1) {
            view.setScaleY(MIN_SCALE_Y);
        } else if (position < 0) {
            // For example, at -0.5 the scale is 0.2 × -0.5 + 1 = 0.9.
            view.setScaleY((1 - MIN_SCALE_Y) * position + 1);
        } else {
            view.setScaleY((MIN_SCALE_Y - 1) * position + 1);
        }
    }
}
