/*
 * Arranges TextView tags left to right in rows and can keep only the first maxLine rows. A tag
 * moves to a new row when it, plus the horizontal gap, would pass the width. onMeasure finds the
 * height with the same wrapping rule that onLayout uses to place the children, and onLayout also
 * records in lineNumList how many children landed in each row and can centre each row. The setTags
 * variants rebuild the children from a list and, when maxLine is set, post the trim runnable,
 * which calls setMaxLine once lineNumList describes the new children. setMaxLine then drops every
 * child past the row limit.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderFilterSettingBean;
import cn.jaldavo.sxz.core.bean.ProxyTagsBean;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class FlowOrderTagLayout extends ViewGroup {
    /**
     * Gap in pixels above the first row, between rows and below the last row.
     */
    private int vSpace;
    private int hSpace;
    private int mBackground;
    /**
     * Read as a plain integer and applied as sp by setTags and setTagsBeanOrder; setTagsBean uses
     * a fixed 11sp instead.
     */
    private float mTagSize;
    private int mTagColor;
    private boolean isCenter;
    private OnTagClickListener onTagClickListener;
    /**
     * -1 means no row limit; any other value makes the setTags variants trim rows after layout.
     */
    private int maxLine = -1;
    /**
     * Child count per row from the latest onLayout, in row order; it always ends with the last
     * row's count, so with no visible children it is [0].
     */
    List<Integer> lineNumList = new ArrayList<>();
    /**
     * Set by trim when a layout is still pending; onLayout clears it and posts trim again once
     * lineNumList is current.
     */
    private boolean trimAfterLayout;
    // Trims to maxLine rows once the current children are laid out, so lineNumList is theirs.
    private final Runnable trim = new Runnable() {
        @Override
        public void run() {
            if (isLayoutRequested()) {
                trimAfterLayout = true;
            } else {
                setMaxLine(maxLine);
            }
        }
    };
    /**
     * When triggered, runs setMaxLine 50ms later on a Handler for the calling thread's looper, and
     * unregisters itself so it fires once per registration.
     */
    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMaxLine(maxLine);
                }
            },50);
            getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    };

    public FlowOrderTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults when an attribute is absent: 10px gaps, 12sp text, black text, no row limit, no
        // centring.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowTagLayout);
        vSpace = typedArray.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_v_space, 10);
        hSpace = typedArray.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_h_space, 10);
        mBackground = typedArray.getResourceId(R.styleable.FlowTagLayout_ftl_bg, R.drawable.shape_radius2_solid_white);
        mTagSize = typedArray.getInteger(R.styleable.FlowTagLayout_ftl_text_size, 12);
        mTagColor = typedArray.getColor(R.styleable.FlowTagLayout_ftl_text_color, Color.BLACK);
        maxLine = typedArray.getInteger(R.styleable.FlowTagLayout_ftl_max_line, -1);
        isCenter = typedArray.getBoolean(R.styleable.FlowTagLayout_ftl_is_center, false);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // width starts at the left gap, and each child adds its width plus a trailing gap. With
        // sizeWidth 300, hSpace 10 and 100px tags: 10→120→230, then 230+100+10=340>300, so the
        // third tag wraps.
        int width = hSpace;
        int height = vSpace;
        int rowHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == View.GONE)
                continue;
            // Children get the parent's specs unchanged, without the gaps subtracted.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (width + childWidth + hSpace > sizeWidth) { // 换行
                height = height + rowHeight + vSpace;
                width = hSpace;
                rowHeight = 0;
            }
            if (childHeight > rowHeight) {
                rowHeight = childHeight;
            }
            width += childWidth + hSpace;
        }
        // The measured width is always the spec size, whatever the mode.
        width = sizeWidth;

        //如果是wrap_content设置为我们计算的值
        //否则：直接设置为父容器计算的值
        int wrapHeight = (modeHeight == MeasureSpec.EXACTLY) ? (sizeHeight + vSpace) : height + rowHeight + vSpace;
        // EXACTLY yields the spec height plus vSpace; otherwise rows are summed. For two 30px rows
        // with vSpace 10: height becomes 10+30+10=50 at the wrap, then 50+30+10=90.
        setMeasuredDimension(width, wrapHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = hSpace;
        int height = vSpace;
        int viewWidth = r - l;
        // Cleared on each pass so that it describes only the children just placed.
        lineNumList.clear();
        // Here a row advances by at least vSpace, even if its children are shorter.
        int rowHeight = vSpace;
        int rowNum = 0; // 每行view个数
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == View.GONE)
                continue;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int left = width;
            int top = height;
            int right = left + childWidth;
            int bottom = top + childHeight;
            // Same wrap rule as onMeasure, using the laid-out width. A first child wider than
            // viewWidth minus both gaps records an empty row 0 before it.
            if (width + childWidth + hSpace > viewWidth) {
                lineNumList.add(rowNum);
                height = height + rowHeight + vSpace;
                width = hSpace;
                left = width;
                top = height;
                right = left + childWidth;
                bottom = top + childHeight;
                rowNum = 0;
                rowHeight = vSpace;
            }
            child.layout(left, top, right, bottom);
            rowNum++;
            rowHeight = childHeight > rowHeight ? childHeight : rowHeight;
            width += childWidth + hSpace;
        }
        // Records the final row, even when it holds no children.
        lineNumList.add(rowNum);
        // Posted rather than run inline so that children are not removed in the middle of this
        // layout pass.
        if (trimAfterLayout) {
            trimAfterLayout = false;
            post(trim);
        }
        // 根据item view的个数调整位置, 居中显示需用
        if(isCenter && getChildCount() > 0) {
            // Centres each row. width1 runs from the row's first left edge to its last right edge.
            // Example: viewWidth 300, hSpace 10, two 100px tags give lefts 10 and 120, so
            // width1=210 and offset=(300-210)/2-10=35, leaving 45px on each side.
            int sum = 0;
            View child1;
            View child2;
            int width1 = 0;
            for (int m = 0; m < lineNumList.size(); m++) {
                int item = lineNumList.get(m);
                // Empty rows hold no children and are skipped without advancing sum.
                if (item == 0)
                    continue;
                child1 = m == 0 ? getChildAt(0) : getChildAt(sum);
                child2 = m == 0 ? getChildAt(item-1) : getChildAt(sum+item-1);
                width1 = child2.getRight() - child1.getLeft();
                int offset = (viewWidth - width1) / 2 - hSpace;
                for (int n = m==0?0:sum; n <= (m==0?(item-1):(sum+item-1)); n++) {
                    View childView = getChildAt(n);
                    childView.layout(childView.getLeft() + offset,
                            childView.getTop(),
                            childView.getRight() + offset,
                            childView.getBottom());
                }
                // Moves sum to the index of the next row's first child.
                sum = sum+=item;
            }
        }
    }



    /**
     * Default padding is 10dp horizontal and 3dp vertical.
     */
    public void setTags(List<String> tags) {
        setTags(tags, 10, 3);
    }

    /**
     * Default padding is 4dp horizontal and 1dp vertical.
     */
    public void setTagsBean(List<OrderFilterSettingBean> tags) {
        setTagsBean(tags, 4, 1);
    }



    public void setTags(List<String> tags, int paddingH, int paddingV) {
        // A null or empty list returns before removeAllViews, so the previous tags stay shown.
        if (null == tags || tags.size() == 0)
            return;
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // 忽略文字为空的tag
            if (TextUtils.isEmpty(tags.get(i)))
                continue;
            // i is the position in the input list, so skipped empty tags still use up an index.
            // Listener positions match the list, not child order.
            final int index = i;
            final TextView tagView = new TextView(getContext());
            tagView.setPadding(QMUIDisplayHelper.dp2px(getContext(),paddingH), QMUIDisplayHelper.dp2px(getContext(),  paddingV),
                    QMUIDisplayHelper.dp2px(getContext(),paddingH), QMUIDisplayHelper.dp2px(getContext(),paddingV));
            tagView.setBackgroundResource(mBackground);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
            tagView.setTextColor(mTagColor);
            tagView.setText(tags.get(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onTagClickListener)
                        onTagClickListener.onTagClick(tagView, index);
                }
            });
            addView(tagView);
        }
        if (maxLine != -1) {
            // Delayed so that layout has run and lineNumList matches the new tags before the rows
            // are trimmed; tags not laid out by then (e.g. while detached or hidden) are trimmed
            // after their layout.
            new Handler().postDelayed(trim,100);
        }
    }

    /**
     * Each bean's value is parsed as the text colour, and bgColor, when present, becomes a 1dp
     * stroke on an unfilled background with 4dp corners.
     */
    public void setTagsBean(List<OrderFilterSettingBean> tags, int paddingH, int paddingV) {
        if (null == tags || tags.size() == 0)
            return;
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {

            OrderFilterSettingBean bean = tags.get(i);
            // 忽略文字为空的tag
            if(bean != null && TextUtils.isEmpty(bean.getLabel()))
                continue;
            final int index = i;
            final TextView tagView = new TextView(getContext());
            tagView.setPadding(QMUIDisplayHelper.dp2px(getContext(),paddingH), QMUIDisplayHelper.dp2px(getContext(),  paddingV),
                    QMUIDisplayHelper.dp2px(getContext(),paddingH), QMUIDisplayHelper.dp2px(getContext(),paddingV));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(QMUIDisplayHelper.dp2px(getContext(),4));

            // If the value fails to parse, setText and the stroke that follow in this try are
            // skipped, and the tag is added with no text.
            try {
                tagView.setTextColor(Color.parseColor(bean.getValue()));
                tagView.setText(bean.getLabel());
                if(!TextUtils.isEmpty(bean.getBgColor())) {
                    gradientDrawable.setStroke(QMUIDisplayHelper.dp2px(getContext(), 1), Color.parseColor(bean.getBgColor()));
                }
            }catch(Exception e){

            }
            tagView.setBackground(gradientDrawable);

            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onTagClickListener)
                        onTagClickListener.onTagClick(tagView, index);
                }
            });
            addView(tagView);
        }
        if (maxLine != -1) {
            new Handler().postDelayed(trim,100);
        }
    }

    /**
     * Fills each tag with backgroundColor, colours its text with wordColor and shows name.
     */
    public void setTagsBeanOrder(List<ProxyTagsBean> tags, int paddingH, int paddingV) {
        if (null == tags || tags.size() == 0)
            return;
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {

            ProxyTagsBean bean = tags.get(i);
            // 忽略文字为空的tag
            if(bean != null && TextUtils.isEmpty(bean.getName()))
                continue;
            final int index = i;
            GradientDrawable drawable = new GradientDrawable();
            // The radius is 10 raw pixels here, not converted from dp.
            drawable.setCornerRadius(10);
            // A missing or malformed color string leaves the default color, and the tag is still
            // added.
            try {
                drawable.setColor(Color.parseColor(bean.getBackgroundColor()));
            } catch (Exception e) {
            }
            final TextView tagView = new TextView(getContext());
            tagView.setPadding(QMUIDisplayHelper.dp2px(getContext(),paddingH), QMUIDisplayHelper.dp2px(getContext(),  paddingV),
                    QMUIDisplayHelper.dp2px(getContext(),paddingH), QMUIDisplayHelper.dp2px(getContext(),paddingV));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
            try {
                tagView.setTextColor(Color.parseColor(bean.getWordColor()));
            } catch (Exception e) {
            }
            // Set outside the try blocks, so the name shows even when both colours fail to parse.
            tagView.setText(bean.getName());
            tagView.setBackgroundDrawable(drawable);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onTagClickListener)
                        onTagClickListener.onTagClick(tagView, index);
                }
            });
            addView(tagView);
        }
        if (maxLine != -1) {
            new Handler().postDelayed(trim,100);
        }
    }

    /**
     * 设置最大展示行数
     * @param maxLine
     */
    public void setMaxLine(int maxLine) {
        // Stored so that later trims reuse this limit.
        this.maxLine = maxLine;
        // 重置view
        int max = maxLine > lineNumList.size() ? lineNumList.size() : maxLine;
        // 获取子view个数
        int childCount = 0;
        // Adds up the counts of the first max rows to get how many children to keep. For [3,2,4]
        // with maxLine 2 that is 5; a negative limit keeps none.
        for (int i = 0; i < max; i++) {
            childCount += lineNumList.get(i);
        }
        List<View> childViews = new ArrayList<>();
        // Also bounded by getChildCount, in case children changed since lineNumList was filled.
        for (int i = 0; i < childCount && i < getChildCount(); i++) {
            childViews.add(getChildAt(i));
        }
        // Re-adding the kept views in order requests a new layout, which rebuilds lineNumList from
        // them. Each view keeps its click listener and list index.
        removeAllViews();
        for (View p:
             childViews) {
            addView(p);
        }
    }

    /**
     * May be null. Each click looks it up at click time, so it can be set before or after the
     * tags.
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * position is the tag's index in the list passed to the setTags variant, counting skipped
     * entries.
     */
    public interface OnTagClickListener {
        void onTagClick(View view, int position);
    }

    /**
     * Measures with UNSPECIFIED in both directions, so the view takes its natural size; a null
     * view is ignored.
     */
    public void measureView(View i_View){
        if(i_View == null){
            return;
        }
        i_View.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }


}
