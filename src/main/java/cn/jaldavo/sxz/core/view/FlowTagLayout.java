/*
 * Arranges child tag views in rows from left to right, starting a new row when the next child
 * would pass the right edge, with hSpace between and around children and vSpace between rows. The
 * setTags, setTagsEdit and setTagsBean variants replace all children with one TextView per usable
 * entry, and each click reports the entry's index in the input list. onLayout records how many
 * children went on each row in lineNumList. setMaxLine reads that list to keep only the children
 * of the first rows, so the builders post it on a Handler instead of calling it at once. When
 * enabled, each row is shifted sideways to be centred.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MarkingBean;
import cn.jaldavo.sxz.core.bean.ProxyTagsBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class FlowTagLayout extends ViewGroup {

    private OnTagClickListener onTagClickListener;
    private OnTagClickListenerLast onTagClickListenerLast;
    private int vSpace;
    private int hSpace;
    /**
     * A value of -1 means no row limit; every builder only posts setMaxLine when the limit differs
     * from -1.
     */
    private int maxLine = -1;
    /**
     * Holds the number of children placed on each row, in row order. It is cleared and rebuilt by
     * every onLayout pass and read by the centring step and by setMaxLine.
     */
    List<Integer> lineNumList = new ArrayList<>();
    private int mBackground;
    private float mTagSize;
    private int mTagColor;
    /**
     * Used only by the MarkingBean variant of setTagsBean, for entries whose isMark() is true.
     */
    private int mTagSelectedColor;
    private boolean isCenter;

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowTagLayout);
        vSpace = typedArray.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_v_space, 5);//竖向
        hSpace = typedArray.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_h_space, 5);//横向
        // Background resource applied to tags built by setTags(tags, dp, dp2) and setTagsEdit. The
        // ProxyTagsBean builder uses colours from each bean instead.
        mBackground = typedArray.getResourceId(R.styleable.FlowTagLayout_ftl_bg, R.drawable.shape_radius2_solid_white);
        // Read as a plain integer, default 12, and later applied with TypedValue.COMPLEX_UNIT_SP,
        // so it is a size in sp.
        mTagSize = typedArray.getInteger(R.styleable.FlowTagLayout_ftl_text_size, 12);
        mTagColor = typedArray.getColor(R.styleable.FlowTagLayout_ftl_text_color, Color.BLACK);
        mTagSelectedColor = typedArray.getColor(R.styleable.FlowTagLayout_ftl_select_text_color, Color.BLACK);
        maxLine = typedArray.getInteger(R.styleable.FlowTagLayout_ftl_max_line, -1);
        isCenter = typedArray.getBoolean(R.styleable.FlowTagLayout_ftl_is_center, false);
        typedArray.recycle();
    }

    /**
     * onMeasure、onLayout方法实现多行流式布局
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured width is always the spec size, whatever the mode, so under wrap_content the
        // view takes all the width its parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Starts at vSpace so the first row has a gap above it.
        int height = vSpace;

        // Each row starts at hSpace as a left margin, and every child adds its width plus hSpace.
        // Example: width 300, hSpace 5, three children 100 wide: 5 → 110 → 215, and the third test
        // 215+105=320>300 moves it to a new row.
        int lineWidth = hSpace;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            int w = childWidth + hSpace + 0;
            int h = childHeight + 0;
            // A child wider than the whole width is still placed after the wrap, alone on its row,
            // so it overflows rather than being dropped.
            if ((w + lineWidth) > width) {//换行
                height += vSpace + lineHeight;
                lineWidth = hSpace;
                lineHeight = 0;
            }
            if (h > lineHeight) {
                lineHeight = h;
            }
            lineWidth = lineWidth + w;
        }
        // Only EXACTLY uses the given height, plus one vSpace. Otherwise the result is the
        // finished rows, the last row and a bottom gap. Example: two rows 40 high, vSpace 5: 5,
        // then 5+5+40=50, then 50+40+5=95.
        setMeasuredDimension(width, modeHeight == MeasureSpec.EXACTLY ? sizeHeight + vSpace : height + lineHeight + vSpace);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = hSpace;
        int y = vSpace;
        int width = r - l;
        // Starting each row's height at vSpace makes every row advance y by at least two vSpace
        // gaps, even when its children are shorter than vSpace.
        int lineHeight = vSpace;
        int lineNum = 0;
        // Counts must be rebuilt on each pass, because a new width can move children to other
        // rows.
        lineNumList.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            int cr = x + childWidth;
            int cb = y + childHeight;
            int w = childWidth + hSpace + 0;
            int h = childHeight + 0;
            // Uses the same test as onMeasure, since x also starts at hSpace. If the very first
            // child wraps, a count of 0 is recorded for an empty row, and the centring loop skips
            // it.
            if (x + w > width) { // 换新行
                lineNumList.add(lineNum);// 每一行翻行的个数
                y += lineHeight + vSpace;
                x = hSpace;
                // The child's right and bottom edges are recomputed from the new row origin,
                // because cr and cb were calculated for the old row.
                cr = x + childWidth;
                cb = y + childHeight;
                lineNum = 0;
                lineHeight = vSpace;
            }
            childView.layout(x, y, cr, cb);
            lineNum++;
            if (h > lineHeight) {
                lineHeight = h;
            }
            x = x + w;
        }
        // The last row is always recorded, so after any layout the list has at least one entry,
        // even if that entry is 0.
        lineNumList.add(lineNum);//  添加最后一行

        // Centring runs after all children are placed: it reads each row's laid-out edges and
        // calls layout again with a horizontal shift.
        if (isCenter && getChildCount() > 0) {
            // startIndex is the child index where the current row begins, found by adding up the
            // earlier rows' counts. For row 0 it is still 0, so both branches below select the
            // same children.
            int startIndex = 0;
            for (int i = 0; i < lineNumList.size(); i++) {
                int lineNum1 = lineNumList.get(i);
                if (lineNum1 == 0) {
                    continue;
                }
                int startLeft;
                int endRight;
                if (i == 0 ) {
                    startLeft = getChildAt(0).getLeft();
                    endRight = getChildAt(lineNum1 - 1).getRight();
                } else {
                    startLeft = getChildAt(startIndex).getLeft();
                    endRight = getChildAt(startIndex + lineNum1 - 1).getRight();
                }
                // The shift puts equal space on both sides of the row. Example: width 300, hSpace
                // 5, row spanning 5..215: (300-210)/2-5 = 40, so the row moves to 45..255, leaving
                // 45 pixels on each side.
                int f_left = (width - (endRight - startLeft)) / 2 - hSpace;
                if (i == 0 ) {
                    for (int j = 0; j < lineNum1; j++) {
                        View childAt = getChildAt(j);
                        int left = childAt.getLeft();
                        int top = childAt.getTop();
                        int right = childAt.getRight();
                        int bottom = childAt.getBottom();
                        childAt.layout(left + f_left, top, right + f_left, bottom);
                    }
                } else {
                    for (int j = startIndex; j < startIndex + lineNum1; j++) {
                        View childAt = getChildAt(j);
                        int left = childAt.getLeft();
                        int top = childAt.getTop();
                        int right = childAt.getRight();
                        int bottom = childAt.getBottom();
                        childAt.layout(left + f_left, top, right + f_left, bottom);
                    }
                }
                // Advanced even for rows that are not shifted, so the next row starts at the right
                // child.
                startIndex += lineNum1;
            }

        }
    }

    /**
     * Measures a view with UNSPECIFIED width and height, so it takes its natural content size with
     * no limit from this layout.
     */
    public void measureView(View child) {
        if (child == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    public void setTags(List<String> tags) {
        // Delegates to the three-argument version: 10dp left and right padding, 3dp top and
        // bottom.
        setTags(tags, 10, 3);
    }

    /**
     * Tag style here comes from the item_fl_text layout, not from the fields read from attributes.
     * Clicks go to the OnTagClickListenerLast listener, not to OnTagClickListener.
     */
    public void setTags(List<String> tags, int dp) {
        // A null or empty list returns before removeAllViews, so any tags already shown stay in
        // place.
        if (tags == null || tags.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Empty strings are skipped but i still counts them, so positions refer to the input
            // list. Example: ["a", "", "b"] gives "b" as child 1 but reports position 2.
            if (TextUtils.isEmpty(tags.get(i))){
                continue;
            }else {
                TextView textView = (TextView) View.inflate(getContext(), R.layout.item_fl_text, null);
                textView.setText(tags.get(i));
                int finalI = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onTagClickListenerLast != null) {
                            onTagClickListenerLast.onTagClick(textView, finalI);
                        }
                    }
                });
                addView(textView);
            }

        }
        // setMaxLine depends on lineNumList, which only onLayout fills. If no layout has run
        // within 100 ms, it works on the counts from the previous layout.
        if (maxLine != -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMaxLine(maxLine);
                }
            }, 100);
        }
    }



    public void setTagsBean(List<ProxyTagsBean> proxyTags) {
        setTagsBean(proxyTags,10,3);
    }

    /**
     * Builds each TextView in code. Padding is converted from dp to pixels with QMUIDisplayHelper;
     * background, sp size and colour come from the XML attributes.
     */
    public void setTags(List<String> tags, int dp, int dp2) {
        if (tags == null || tags.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            if (TextUtils.isEmpty(tags.get(i))){
                continue;
            }else {
                TextView textView = new TextView(getContext());
                textView.setPadding(QMUIDisplayHelper.dp2px(getContext(), dp), QMUIDisplayHelper.dp2px(getContext(), dp2),
                        QMUIDisplayHelper.dp2px(getContext(), dp), QMUIDisplayHelper.dp2px(getContext(), dp2));
                textView.setBackgroundResource(mBackground);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                textView.setTextColor(mTagColor);
                textView.setText(tags.get(i));
                int finalI = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(textView, finalI);
                        }
                    }
                });
                addView(textView);
            }

        }
        if (maxLine != -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMaxLine(maxLine);
                }
            }, 100);
        }
    }

    /**
     * Same as setTags(tags, dp, dp2), except that each tag also gets an icon on its left.
     */
    public void setTagsEdit(List<String> tags, int dp, int dp2) {
        if (tags == null || tags.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            if (TextUtils.isEmpty(tags.get(i))){
                continue;
            }else {
                TextView textView = new TextView(getContext());
                Drawable spaceIcon = getContext().getResources().getDrawable(R.mipmap.sms_write);
                // setCompoundDrawables draws the drawable using its own bounds, so without
                // setBounds the icon would have zero size.
                spaceIcon.setBounds(0, 0, spaceIcon.getMinimumWidth(), spaceIcon.getMinimumHeight());
                textView.setCompoundDrawables(spaceIcon, null, null, null);
                // This padding between icon and text is 6 raw pixels, not dp.
                textView.setCompoundDrawablePadding(6);
                textView.setPadding(QMUIDisplayHelper.dp2px(getContext(), dp), QMUIDisplayHelper.dp2px(getContext(), dp2),
                        QMUIDisplayHelper.dp2px(getContext(), dp), QMUIDisplayHelper.dp2px(getContext(), dp2));
                textView.setBackgroundResource(mBackground);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                textView.setTextColor(mTagColor);
                textView.setText(tags.get(i));
                int finalI = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(textView, finalI);
                        }
                    }
                });
                addView(textView);
            }

        }
        if (maxLine != -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMaxLine(maxLine);
                }
            }, 100);
        }
    }

    /**
     * Chooses the look of each tag from its bean: marked entries get the pick background, the
     * selected colour and bold text. Unmarked ones get the grey background, lighter non-bold text
     * when editable, and darker bold text when not.
     */
    public void setTagsBean(List<MarkingBean.SubBean> proxyTags,int dp, int dp2, boolean canEdit) {
        if (proxyTags == null || proxyTags.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < proxyTags.size(); i++) {
            MarkingBean.SubBean proxyTagsBean = proxyTags.get(i);
            // Null beans and beans with empty names are skipped, and positions still refer to the
            // input list.
            if (proxyTagsBean == null || TextUtils.isEmpty(proxyTagsBean.getName())){
                continue;
            }else {
                TextView textView = new TextView(getContext());
                if (canEdit){
                    Drawable spaceIcon = getContext().getResources().getDrawable(R.mipmap.sms_write);
                    spaceIcon.setBounds(0, 0, spaceIcon.getMinimumWidth(), spaceIcon.getMinimumHeight());
                    textView.setCompoundDrawables(spaceIcon, null, null, null);
                    textView.setCompoundDrawablePadding(6);
                }
                textView.setPadding(QMUIDisplayHelper.dp2px(getContext(), dp), QMUIDisplayHelper.dp2px(getContext(), dp2),
                        QMUIDisplayHelper.dp2px(getContext(), dp), QMUIDisplayHelper.dp2px(getContext(), dp2));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                textView.setText(CommonUtils.checkIsEmpty(proxyTagsBean.getName()));


                if (proxyTagsBean.isMark()){
                    textView.setBackgroundResource(R.drawable.shape_radius5_solid_pick);
                    textView.setTextColor(mTagSelectedColor);
                    TextPaint tp =textView.getPaint();
                    tp.setFakeBoldText(true);
                }else {
                    textView.setBackgroundResource(R.drawable.shape_radius_solid_grey);
                    if (canEdit){
                        textView.setTextColor(Color.parseColor("#999999"));
                    }else {
                        textView.setTextColor(Color.parseColor("#6F7173"));
                        TextPaint tp =textView.getPaint();
                        tp.setFakeBoldText(true);
                    }

                }

                int finalI = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(textView, finalI);
                            // Called only when a listener is set, right after it runs, to request
                            // a redraw of this layout.
                            invalidate();
                        }
                    }
                });
                addView(textView);
            }

        }
        if (maxLine != -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMaxLine(maxLine);
                }
            }, 100);
        }
    }

    /**
     * Both colours are parsed from strings on each bean. Color.parseColor throws
     * IllegalArgumentException for text it cannot parse, and that would stop the whole build
     * partway.
     */
    public void setTagsBean(List<ProxyTagsBean> proxyTags,int dp, int dp2) {
        if (proxyTags == null || proxyTags.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < proxyTags.size(); i++) {
            ProxyTagsBean proxyTagsBean = proxyTags.get(i);
            if (proxyTagsBean == null || TextUtils.isEmpty(proxyTagsBean.getName())){
                continue;
            }else {
                TextView textView = new TextView(getContext());
                textView.setPadding(QMUIDisplayHelper.dp2px(getContext(), dp), QMUIDisplayHelper.dp2px(getContext(), dp2),
                        QMUIDisplayHelper.dp2px(getContext(), dp), QMUIDisplayHelper.dp2px(getContext(), dp2));
                textView.setBackgroundColor(Color.parseColor(proxyTagsBean.getBackgroundColor()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                textView.setTextColor(Color.parseColor(proxyTagsBean.getWordColor()));
                textView.setText(proxyTagsBean.getName());
                int finalI = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(textView, finalI);
                        }
                    }
                });
                addView(textView);
            }

        }
        if (maxLine != -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMaxLine(maxLine);
                }
            }, 100);
        }
    }

    /**
     * Runs setMaxLine 50 ms after a global layout, then unregisters itself, so it fires only once
     * per registration.
     */
    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMaxLine(maxLine);
                }
            }, 50);
            getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    };

    /**
     * Keeps the children on the first m recorded rows and discards the rest. Example: lineNumList
     * [3,2,4], m=2: sum 5, so children 0 to 4 are kept. The dropped views are removed, not hidden,
     * so calling again with a larger m cannot bring them back.
     */
    public void setMaxLine(int m) {
        maxLine = m;
        // the stored limit stays as given; only the lines actually laid out are kept
        if (m > lineNumList.size()) {
            m = lineNumList.size();
        }
        // If m is 0 or negative the sum stays 0 and every child is removed.
        int sum = 0;
        for (int i = 0; i < m; i++) {
            sum += lineNumList.get(i);
        }
        List<View> views = new ArrayList<>();
        // Also bounded by getChildCount, because the counts may come from an earlier layout with
        // more children.
        for (int i = 0; i < sum && i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        // Re-adding the kept views in their old order keeps their click listeners and triggers a
        // new layout, which rebuilds lineNumList.
        removeAllViews();
        for (View item : views) {
            addView(item);
        }
    }

    /**
     * Receives clicks from every builder except setTags(tags, dp). The position is the index in
     * the list passed in.
     */
    public interface OnTagClickListener {
        void onTagClick(View view, int position);
    }

    /**
     * Receives clicks only from setTags(tags, dp), typed as the TextView that was clicked.
     */
    public interface OnTagClickListenerLast {
        void onTagClick(TextView view, int position);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Overloads the method above. Passing a bare null does not compile unless it is cast to one of
     * the two listener types.
     */
    public void setOnTagClickListener(OnTagClickListenerLast onTagClickListener) {
        this.onTagClickListenerLast = onTagClickListener;
    }


}
