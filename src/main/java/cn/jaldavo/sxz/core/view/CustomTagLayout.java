/*
 * Lays out child views left to right in rows, wrapping to a new row when the next child would pass
 * the container's width, with spacing before the first child of each row and after every child.
 * setTags builds one TextView per named tag, styled from the attributes read in the constructor,
 * and each view toggles its tag's selected flag on click. onMeasure and onLayout apply the same
 * wrapping rule, and onLayout records in lineNumList how many children each row holds. When a row
 * limit is set, a one-shot global layout listener calls setMaxLine about 50 ms after the next
 * layout; setMaxLine keeps only the children of the first rows and re-adds them.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.db.Delivery;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomTagLayout extends ViewGroup {

    /**
     * Applied as left padding of each row, as the gap after each child and as part of the
     * centering offset; the fallback is 5 px when the attribute is absent.
     */
    private int horizontalSpacing; // 横向间隔
    private int verticalSpacing; // 竖向间隔
    private int mBackground;
    private float mTagSize;
    private int mTagColor;
    /**
     * -1 means no row limit, and setTags schedules trimming only when the value differs from -1.
     */
    private int maxLine = -1;
    /**
     * When true, onLayout shifts every row sideways so its children end up centered in the
     * container.
     */
    private boolean isCenter;
    private int mSelectTagColor;
    private int mSelectBackground;
    private CustomTagLayout.OnTagClickListener onTagClickListener;
    //记录每行包含的view的个数
    List<Integer> lineNumList = new ArrayList<>();

    /**
     * The listener unregisters itself on its first callback, so trimming runs once per setTags
     * call. The 50 ms delay lets the current layout pass finish before setMaxLine reads
     * lineNumList.
     */
    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // setMaxLine 再模拟测量
                    setMaxLine(maxLine);
                }
            }, 50);
            getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    };

    public CustomTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowTagLayout);
        verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_v_space, 5);
        horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_h_space, 5);
        mBackground = typedArray.getResourceId(R.styleable.FlowTagLayout_ftl_bg, R.drawable.shape_radius14_solid_5555);
        // The size is read as a plain integer and applied in sp by setTags, so a value of 12 means
        // 12 sp.
        mTagSize = typedArray.getInteger(R.styleable.FlowTagLayout_ftl_text_size, 12);
        mTagColor = typedArray.getColor(R.styleable.FlowTagLayout_ftl_text_color, 0xFF333333);
        maxLine = typedArray.getInteger(R.styleable.FlowTagLayout_ftl_max_line, -1);

        isCenter = typedArray.getBoolean(R.styleable.FlowTagLayout_ftl_is_center, false);
        mSelectTagColor = typedArray.getColor(R.styleable.FlowTagLayout_ftl_select_text_color, 0xFFFF6F00);
        mSelectBackground = typedArray.getResourceId(R.styleable.FlowTagLayout_ftl_select_bg, R.drawable.shape_radius14_solid_fff1e6);
        mTagColor = typedArray.getColor(R.styleable.FlowTagLayout_ftl_text_color, 0xFF333333);
        typedArray.recycle();
    }

    /*
     * （非 Javadoc）
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @see android.view.View#measure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measurement only derives the height by simulating the wrapping in onLayout; the measured
        // width is always the full available width.
        try {
            // 获得容器可供使用的宽度
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            // 获得容器高度的测量模式和可供使用的高度
            int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            // 当前行已占用的宽度和已占用的高度，从间隔开始
            int iLayoutWidth = horizontalSpacing;
            int iLayoutHeight = verticalSpacing;
            int iRowMaxHeight = 0;

            // 遍历每个子元素
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE)
                    continue;

                //将子view的高宽交给系统测量
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // 子元素占据的宽度（含横向间隔）
                int iChildWidth = child.getMeasuredWidth() + horizontalSpacing;
                // 子元素占据的高度
                int iChildHeight = child.getMeasuredHeight();
                // 超出宽度时换行
                if (iLayoutWidth + iChildWidth > sizeWidth) {
                    iLayoutHeight += iRowMaxHeight + verticalSpacing;
                    iLayoutWidth = horizontalSpacing;
                    iRowMaxHeight = 0;
                }
                iRowMaxHeight = Math.max(iRowMaxHeight, iChildHeight);

                // 累加每个子元素的占据的空间
                iLayoutWidth += iChildWidth;
            }

            // 设置本容器的宽度与高度，非固定高度时加上最后一行
            setMeasuredDimension(sizeWidth, modeHeight == MeasureSpec.EXACTLY
                    ? sizeHeight + verticalSpacing
                    : iLayoutHeight + iRowMaxHeight + verticalSpacing);
        } catch (Exception e) {
        }
    }

    /*
     * （非 Javadoc）
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are relative to this view, so the usable width is r - l. GONE children are
        // skipped and take no space.
        try {
            // 当前VIEW的左边界
            int left = horizontalSpacing;
            //当前VIEW的上边界
            int top = verticalSpacing;
            int right = r - l;
            // 每行的最大高度
            int lineMaxHeight = verticalSpacing;
            int currentRow = 0;

            lineNumList.clear();

            for (int j = 0; j < getChildCount(); j++) {
                View childView = getChildAt(j);
                if (childView.getVisibility() == View.GONE)
                    continue;
                //宽高都加上子view的高和宽
                int iLayoutWidth = childView.getMeasuredWidth() + left;
                int iLayoutHeight = childView.getMeasuredHeight() + top;

                // 宽度为子view的宽度+横向间隔
                int iChildWidth = horizontalSpacing + childView.getMeasuredWidth();
                int iChildHeight = childView.getMeasuredHeight();

                // 当前所占用的宽度是否已经超越了边界
                if (left + iChildWidth > right) {
                    lineNumList.add(currentRow);
                    top += lineMaxHeight + verticalSpacing;
                    left = horizontalSpacing;
                    iLayoutWidth = childView.getMeasuredWidth() + left;
                    iLayoutHeight = childView.getMeasuredHeight() + top;
                    currentRow = 0;
                    lineMaxHeight = verticalSpacing;
                }
                childView.layout(left, top, iLayoutWidth, iLayoutHeight);
                currentRow++;

                lineMaxHeight = Math.max(lineMaxHeight, iChildHeight);
                left += iChildWidth;
            }

            //加上最后一行
            lineNumList.add(currentRow);
            // 居中显示
            if (isCenter && getChildCount() > 0) {
                int pre = 0;
                for (int indexLine = 0; indexLine < lineNumList.size(); indexLine++) {
                    int lastLineView = lineNumList.get(indexLine);
                    int startIndex = indexLine == 0 ? 0 : pre;
                    View start = getChildAt(startIndex);
                    int layoutStart = start.getLeft();
                    int endIndex = indexLine == 0 ? lastLineView - 1 : pre + lastLineView - 1;
                    View end = getChildAt(endIndex);
                    // move is half the width left over by the row's content, minus one spacing.
                    // Example: right 300 and a row spanning 5 to 205 gives (300 - 200) / 2 - 5 =
                    // 45, so every child in the row shifts 45 px right.
                    int move = ((right) - (end.getRight() - layoutStart)) / 2 - horizontalSpacing;

                    for (int index = startIndex; index <= endIndex; index++) {
                        View child = getChildAt(index);
                        child.layout(child.getLeft() + move, child.getTop(), child.getRight() + move, child.getBottom());
                    }

                    pre += lastLineView;
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 打标签
     */
    public void setTags(final List<Delivery.CustomerTagListBean> tags, int horizontalPadding, int verticalPadding) {
        // A null or empty list returns early and leaves the current children untouched; otherwise
        // all children are replaced.
        try {
            if (tags == null || tags.size() == 0) {
                return;
            }
            removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                // Tags with empty names get no view, but finalI keeps the list index. Click
                // positions therefore refer to entries in tags, not to child positions.
                if (TextUtils.isEmpty(tags.get(i).getName())) {
                    continue;
                }

                // A null flag is written back as 0 into the caller's list, so the comparisons here
                // and in the click handler never unbox null.
                if (tags.get(i).getSelected() == null) {
                    tags.get(i).setSelected(0);
                }
                final int finalI = i;
                final TextView tagView = new TextView(getContext());

                // Padding arguments are in dp and are converted to pixels for all four sides.
                tagView.setPadding(QMUIDisplayHelper.dp2px(getContext(), horizontalPadding),
                        QMUIDisplayHelper.dp2px(getContext(), verticalPadding),
                        QMUIDisplayHelper.dp2px(getContext(), horizontalPadding),
                        QMUIDisplayHelper.dp2px(getContext(), verticalPadding));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);

                if (tags.get(i).getSelected() == 1) {
                    tagView.setBackgroundResource(mSelectBackground);

                    tagView.setTextColor(mSelectTagColor);
                } else {
                    tagView.setBackgroundResource(mBackground);
                    tagView.setTextColor(mTagColor);
                }
                tagView.setText(tags.get(i).getName());
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag toggles only when a listener is set. The view's colours are not
                        // restyled here, so showing the new state is left to the listener.
                        if (onTagClickListener != null) {
                            tags.get(finalI).setSelected(tags.get(finalI).getSelected() == 1 ? 0 : 1);
                            onTagClickListener.onTagClick(tagView, finalI, tags.get(finalI).getSelected() == 1);
                        }
                    }
                });
                addView(tagView);
            }
            if (maxLine != -1) {

                // Waits for the next global layout, so the new children have been measured and
                // laid out, which fills lineNumList before setMaxLine reads it.
                getViewTreeObserver().removeGlobalOnLayoutListener(listener);
                // Removing before adding keeps at most one registration when setTags is called
                // again before the previous trim has run.
                getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 点击item事件监听
     */
    public interface OnTagClickListener {
        /**
         * position is the index in the list given to setTags, and selected is the flag value after
         * toggling.
         */
        void onTagClick(View view, int position, boolean selected);
    }

    /**
     * Sums the per-row counts of the first maxLine rows from the last layout, then removes all
     * children and re-adds that leading run. The field keeps the requested value, while the local
     * copy is clamped to the number of recorded rows. Example: counts [3, 4, 2] with maxLine 2
     * keep the first 7 children; a value of 0 or below keeps none.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;

        if (maxLine > lineNumList.size()) {
            maxLine = lineNumList.size();
        }

        int maxChildCount = 0;

        for (int index = 0; index < maxLine; index++) {
            maxChildCount += lineNumList.get(index);
        }

        List<View> views = new ArrayList<>();
        for (int i = 0; i < maxChildCount; i++) {
            views.add(getChildAt(i));
        }

        removeAllViews();

        for (View view : views) {
            addView(view);
        }

    }

    public void setOnTagClickListener(CustomTagLayout.OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

}
