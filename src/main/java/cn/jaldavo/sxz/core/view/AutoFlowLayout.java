/*
 * Lays out children left to right in rows, wrapping a child to a new row when it would pass the
 * view's width, with hSpace between and before items and vSpace between and above rows. setTags
 * and setTagsNew replace the children with an optional plain title view followed by rounded tag
 * views built from bean data. onLayout records how many children each row holds in lineNumList.
 * Both the optional centering and the trimming in setMaxLine read that list, so trimming must run
 * after a layout of the current children. The trim runnable waits for that layout through
 * trimAfterLayout.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ArriveAndNotDeliveryNewBean;
import cn.jaldavo.sxz.db.Delivery;

import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class AutoFlowLayout extends ViewGroup {

    private int vSpace;//垂直间隔
    private int hSpace;//水平间隔

    /**
     * Text sizes in sp, read from attributes as integers: mTagSize is used for tag views and
     * mContentSize for the leading title view.
     */
    private float mTagSize;
    private float mContentSize;
    private float mContentTagSize;

    private int mTagColor;
    private int maxLine = -1;//设置流式布局最多显示几行
    private boolean isCenter;//是否居中展示tag
    private int mSelectTagColor;//tag选中时的字体颜色

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spacing defaults are 5 raw pixels, not dp, because getDimensionPixelSize returns its
        // default value unchanged.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowTagLayout);
        vSpace = ta.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_v_space, 5);
        hSpace = ta.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_h_space, 5);
        mTagSize = (float) ta.getInteger(R.styleable.FlowTagLayout_ftl_text_size, 10);
        mContentSize = (float) ta.getInteger(R.styleable.FlowTagLayout_ftl_content_size, 10);
        mContentTagSize = (float) ta.getInteger(R.styleable.FlowTagLayout_ftl_title_text_size, 13);
        mTagColor = ta.getColor(R.styleable.FlowTagLayout_ftl_text_color, 0xff333333);
        maxLine = ta.getInteger(R.styleable.FlowTagLayout_ftl_max_line, -1);
        isCenter = ta.getBoolean(R.styleable.FlowTagLayout_ftl_is_center, false);
        mSelectTagColor = ta.getColor(R.styleable.FlowTagLayout_ftl_select_text_color, 0xffff6f00);
        mTagColor = ta.getColor(R.styleable.FlowTagLayout_ftl_text_color, 0xff333333);
        ta.recycle();
    }


    /**
     * Width is always the full spec size, and height adds up the rows using a wrap rule like the
     * one in onLayout, so any change to wrapping has to be made in both methods.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int mWidth = MeasureSpec.getSize(widthMeasureSpec);
            int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
            int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
            //宽度初始值
            int mLineWidth = hSpace;
            //高度初始值
            int mHeight = vSpace;
            //单行最大高度
            int mLineHeight = 0;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE)
                    continue;
                // Each child is measured against the parent's own specs, so a single tag can be as
                // wide as the whole view.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childw = childWidth + hSpace;
                int childh = childHeight;
                //单行添加不下换行
                if ((mLineWidth + childw) > mWidth) {
                    // When a row ends, its tallest child height plus one vSpace is added, and the
                    // next row starts again at the left gap.
                    mHeight += mLineHeight + vSpace;
                    mLineWidth = hSpace;
                    mLineHeight = 0;
                }
                if (childh > mLineHeight) {
                    mLineHeight = childh;
                }
                mLineWidth += childw;
            }
            // For a height that is not exact, the result is vSpace + mHeight + the last row's
            // height, where mHeight starts at vSpace and gains each finished row's height plus
            // vSpace. For example, two rows of 20 px with vSpace 5 give 5 + (5 + 20 + 5) + 20 =
            // 55. An exact height is kept, with vSpace added.
            setMeasuredDimension(mWidth, mHeightMode == MeasureSpec.EXACTLY ? mHeightSize + vSpace : vSpace + mHeight + mLineHeight);
        } catch (Exception e) {
        }
    }

    /**
     * Height of the child at index 0 in the latest layout. Later children that stay on a row are
     * pushed down by however much this height exceeds their bottom edge.
     */
    private int firstItemHeight;

    /**
     * Places children using the same wrapping as onMeasure and rebuilds lineNumList with one count
     * of placed children per row. The centering below and setMaxLine both depend on that list.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            int mLeft = hSpace;
            int mTop = vSpace;
            int mWidth = r - l;

            // The list is cleared on each pass so that its counts describe only the current
            // children.
            lineNumList.clear();
            int lineNum = 0;
            // Row height starts at vSpace, so a row never advances by less than vSpace, even when
            // its children are shorter.
            int lineHeight = mTop;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE)
                    continue;

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childw = childWidth + hSpace;
                int childh = childHeight;
                int left = mLeft;
                int top = mTop;
                int right = mLeft + childWidth;
                int bottom = mTop + childHeight;
                // The child at index 0 is never wrapped: it stays at (hSpace, vSpace) and sets
                // firstItemHeight.
                if (i == 0) {
                    firstItemHeight = bottom - top;
                } else {
                    // On a wrap, the current row's count is closed, the position moves down by the
                    // row height plus vSpace, and placement restarts at the left gap.
                    if ((mLeft + childw) > mWidth) {
                        lineNumList.add(lineNum);
                        lineNum = 0;
                        mTop += lineHeight + vSpace;
                        lineHeight = vSpace;
                        mLeft = hSpace;
                        top = mTop;
                        left = mLeft;
                        bottom = mTop + childHeight;
                        right = mLeft + childWidth;

                        Logger.i("2当前状态i:" + i + "  left：" + left + "  top:" + top + "  right:" + right + "  bottom:" + bottom);
                    } else {
                        // A child that stays on the row is moved down by how far firstItemHeight
                        // exceeds its bottom edge. With vSpace 5, a first item 40 high and a
                        // 20-high child, bottom is 25, so both edges shift by 15 and the child
                        // spans 20 to 40. Once bottom reaches firstItemHeight, the shift is 0.
                        int aa = Math.max(firstItemHeight - bottom, 0);
                        Logger.i("1当前状态i:" + i + "  left：" + left + "  top:" + top + "  right:" + right + "  bottom:" + bottom + " aa:" + aa);
                        bottom += aa;
                        top += aa;
                    }
                }

                child.layout(left, top, right, bottom);
                // lineNum counts the children placed on this row, and the cursor moves past the
                // child plus one hSpace.
                lineNum++;
                mLeft += childw;
                if (childh > lineHeight)
                    lineHeight = childh;
            }
            // The last row is recorded after the loop, so the list has one entry per row and holds
            // a single 0 when nothing was placed.
            lineNumList.add(lineNum);
            // The trim runnable sets this flag when it finds a layout pending. Now that
            // lineNumList is fresh, the trim is posted again to run after this pass ends.
            if (trimAfterLayout) {
                trimAfterLayout = false;
                post(trim);
            }
            // Each row is shifted right as a block, so the span from its first child's left edge
            // to its last child's right edge sits midway across the width.
            if (isCenter && getChildCount() > 0) {
                int lineNumCount = 0;
                for (int i = 0; i < lineNumList.size(); i++) {
                    int num = lineNumList.get(i);
                    // start and end are child indices, taken from the running sum of the earlier
                    // row counts.
                    int start = i == 0 ? 0 : lineNumCount;
                    int end = i == 0 ? (num - 1) : lineNumCount + num - 1;
                    int firstItemLeft = getChildAt(start).getLeft();
                    int lastItemRight = getChildAt(end).getRight();
                    int allItemWidth = lastItemRight - firstItemLeft;
                    int surplusWidth = (mWidth - allItemWidth) / 2;
                    // Rows already begin at hSpace, so that gap is subtracted from the surplus.
                    // For example, width 300, span 200 and hSpace 5 give a surplus of 50 and a
                    // shift of 45, which moves the row's left edge from 5 to 50.
                    int deviation = surplusWidth - hSpace;
                    while (start <= end) {
                        View child = getChildAt(start);
                        child.layout(child.getLeft() + deviation, child.getTop(), child.getRight() + deviation, child.getBottom());
                        start++;
                    }
                    lineNumCount += num;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置流式布局tag
     */
    public void setTags(List<Delivery.ServiceTagVoListBean> flowTagData, int paddingLeftRight, int paddingTopBottom, String contentTag, boolean contentTagBold) {
        try {
            // All earlier children are dropped, so each call rebuilds the tags from scratch.
            removeAllViews();
            // A non-empty contentTag becomes the first child, so it is the item that sets
            // firstItemHeight and it counts toward the first row.
            if (!TextUtils.isEmpty(contentTag)) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentSize);
                if (contentTagBold) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                textView.setText(contentTag);
                addView(textView);
            }
            if (flowTagData != null && flowTagData.size() != 0) {
                for (int i = 0; i < flowTagData.size(); i++) {
                    // Entries with an empty title are skipped and produce no view.
                    if (!TextUtils.isEmpty(flowTagData.get(i).getTitle())) {
                        RoundTextView tv = new RoundTextView(getContext());
                        tv.setPadding(QMUIDisplayHelper.dp2px(getContext(), paddingLeftRight), QMUIDisplayHelper.dp2px(getContext(), paddingTopBottom), QMUIDisplayHelper.dp2px(getContext(), paddingLeftRight), QMUIDisplayHelper.dp2px(getContext(), paddingTopBottom));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                        String tag = flowTagData.get(i).getTitle();
                        // Empty colour strings fall back to fixed defaults. A string that
                        // Color.parseColor cannot read throws, and the catch below then ends the
                        // call with only the views added so far.
                        tv.setTextColor(Color.parseColor(TextUtils.isEmpty(flowTagData.get(i).getFontColor()) ? "#3E3F40" : flowTagData.get(i).getFontColor()));
                        tv.setSolid(Color.parseColor(TextUtils.isEmpty(flowTagData.get(i).getBackColor()) ? "#F0F4F7" : flowTagData.get(i).getBackColor()), 4);
                        // A 1 dp border is drawn only when a border colour is given.
                        if (!TextUtils.isEmpty(flowTagData.get(i).getBorderColor())) {
                            tv.setStroke(Color.parseColor(flowTagData.get(i).getBorderColor()), QMUIDisplayHelper.dpToPx(1));
                        }
                        // Titles that start with this prefix get their first four characters,
                        // which are the prefix itself, set in bold.
                        if (tag.startsWith("客户回执")) {
                            SpannableString spannableString = new SpannableString(tag);
                            StyleSpan colorSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                            spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv.setText(spannableString);
                        } else {
                            tv.setText(tag);
                        }
                        addView(tv);
                    }
                }
                // Trimming is posted 100 ms later so that a layout pass has filled lineNumList
                // first; if the new tags are not laid out by then (e.g. while detached or
                // hidden), it waits for their layout. It only happens when there is at least
                // one tag entry.
                if (maxLine != -1) {
                    new Handler().postDelayed(trim, 100);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置流式布局tag  新代码走listBean类
     */
    public void setTagsNew(List<ArriveAndNotDeliveryNewBean.ListBean.TagContentsBean> flowTagData, int paddingLeftRight, int paddingTopBottom, String contentTag, boolean contentTagBold) {
        // Builds the same views as setTags, reading the same title and colour getters from the
        // newer bean type, so both methods must be kept in step when the view building changes.
        try {
            removeAllViews();
            if (!TextUtils.isEmpty(contentTag)) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentSize);
                if (contentTagBold) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                textView.setText(contentTag);
                addView(textView);
            }
            if (flowTagData != null && flowTagData.size() != 0) {
                for (int i = 0; i < flowTagData.size(); i++) {
                    if (!TextUtils.isEmpty(flowTagData.get(i).getTitle())) {
                        RoundTextView tv = new RoundTextView(getContext());
                        tv.setPadding(QMUIDisplayHelper.dp2px(getContext(), paddingLeftRight), QMUIDisplayHelper.dp2px(getContext(), paddingTopBottom), QMUIDisplayHelper.dp2px(getContext(), paddingLeftRight), QMUIDisplayHelper.dp2px(getContext(), paddingTopBottom));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                        String tag = flowTagData.get(i).getTitle();
                        tv.setTextColor(Color.parseColor(TextUtils.isEmpty(flowTagData.get(i).getFontColor()) ? "#3E3F40" : flowTagData.get(i).getFontColor()));
                        tv.setSolid(Color.parseColor(TextUtils.isEmpty(flowTagData.get(i).getBackColor()) ? "#F0F4F7" : flowTagData.get(i).getBackColor()), 4);
                        if (!TextUtils.isEmpty(flowTagData.get(i).getBorderColor())) {
                            tv.setStroke(Color.parseColor(flowTagData.get(i).getBorderColor()), QMUIDisplayHelper.dpToPx(1));
                        }
                        if (tag.startsWith("客户回执")) {
                            SpannableString spannableString = new SpannableString(tag);
                            StyleSpan colorSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                            spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv.setText(spannableString);
                        } else {
                            tv.setText(tag);
                        }
                        addView(tv);
                    }
                }
                if (maxLine != -1) {
                    new Handler().postDelayed(trim, 100);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Holds the number of children per row from the latest onLayout, in row order. onLayout fills
     * it, and the centering and setMaxLine read it.
     */
    List<Integer> lineNumList = new ArrayList<>();
    /**
     * Set when trimming must wait for a pending layout; onLayout clears it and posts the trim.
     */
    private boolean trimAfterLayout;

    /** Trims to maxLine rows once the current children are laid out, so lineNumList is theirs. */
    private final Runnable trim = new Runnable() {
        @Override
        public void run() {
            // A pending layout means lineNumList may still describe older children, so the trim is
            // deferred to onLayout.
            if (isLayoutRequested()) {
                trimAfterLayout = true;
            } else {
                setMaxLine(maxLine);
            }
        }
    };

    /**
     * Keeps only the children in the first maxLine rows of the latest layout and removes the rest.
     * With rows [3, 4, 2] and maxLine 2, the first 7 children stay. A maxLine of 0 or below keeps
     * none, and a value above the row count keeps all of them.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        int newNum = maxLine > lineNumList.size() ? lineNumList.size() : maxLine;
        int num = 0;
        for (int i = 0; i < newNum; i++) {
            num += lineNumList.get(i);
        }

        List<View> list = new ArrayList<>();
        for (int i = 0; i < num && i < getChildCount(); i++) {
            list.add(getChildAt(i));
        }
        // Removing and re-adding the kept views requests a new layout, which refills lineNumList
        // for them.
        removeAllViews();
        for (View view : list) {
            addView(view);
        }
    }

    /**
     * Runs once per registration: it removes itself after posting setMaxLine 50 ms later, so the
     * trim runs after the current layout pass.
     */
    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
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

    public interface OnTagClickListener {
        void onTagClick(View v, int position, boolean isChecked);
    }

    private CustomTagLayout.OnTagClickListener onTagClickListener;

    public void setOnTagClickListener(CustomTagLayout.OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
