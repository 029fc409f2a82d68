/*
 * Lays out child views in wrapped rows, left to right, with hSpace gaps between and before
 * children and vSpace gaps between rows, optionally centering each row and capping the row count.
 * onMeasure and onLayout both walk visible children in order and wrap when the next child plus its
 * gap passes the width. onLayout also records how many children land on each row in lineNumList.
 * setTags rebuilds the children as clickable TextViews, and when a row cap is set it waits for one
 * global layout so setMaxLine can use those counts to drop children past the last kept row.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class AutoFlowGroup extends ViewGroup {

    private int vSpace;//控件之间的竖向间隔
    private int hSpace;//控件之间的横向间隔
    private OnTagClickListener onTagClickListener;
    /**
     * -1 means no row cap; any other value makes setTags trim children after the next layout.
     */
    private int maxLine = -1;
    /**
     * Height of child 0 from the last layout, used to push later children on the same row
     * downward.
     */
    private int firstItemHeight;
    private float mTagSize;//Tag 按钮的字体大小
    private float mContentSize;
    private float mContentTagSize;//标题的字体大小
    private int mTagColor;
    private boolean isCenter;//是否居中
    private int mSelectTagColor;//选中Tag按钮的文字颜色

    public AutoFlowGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowTagLayout);
        vSpace = a.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_v_space, 5);
        hSpace = a.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_h_space, 5);
        mTagSize = a.getInteger(R.styleable.FlowTagLayout_ftl_text_size,10);
        mContentSize = a.getInteger(R.styleable.FlowTagLayout_ftl_content_size,10);
        mContentTagSize = a.getInteger(R.styleable.FlowTagLayout_ftl_title_text_size,13);
        mTagColor = a.getColor(R.styleable.FlowTagLayout_ftl_text_color,0xff333333);
        maxLine = a.getInteger(R.styleable.FlowTagLayout_ftl_max_line,-1);
        isCenter = a.getBoolean(R.styleable.FlowTagLayout_ftl_is_center,false);
        mSelectTagColor = a.getColor(R.styleable.FlowTagLayout_ftl_select_text_color,0xFFFF6F00);
        mTagColor = a.getColor(R.styleable.FlowTagLayout_ftl_text_color,0xff333333);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);//当前ViewGroup的宽
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // Each row starts with a leading hSpace and each child adds its width plus a trailing
            // hSpace: with width 300, hSpace 10 and three 100-pixel children the totals go 10,
            // 120, 230, and the third would reach 340, so it wraps.
            int width = hSpace;
            int height = vSpace;
            int lineMaxHeight = 0;

            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);

                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                int childHSpace = childWidth + hSpace;
                int childVSpace = childHeight;


                if (width + childHSpace > widthSize) {
                    // Closing a row adds its tallest child plus vSpace; with 40-pixel children and
                    // vSpace 5 the second row starts at 5 + 40 + 5 = 50.
                    height += lineMaxHeight + vSpace;
                    lineMaxHeight = 0;
                    width = hSpace;
                }
                lineMaxHeight = Math.max(lineMaxHeight, childVSpace);
                width += childHSpace;
            }
            int viewHeight = 0;
            // An exact height still grows by vSpace; otherwise the last row and a bottom vSpace
            // are added, giving 50 + 40 + 5 = 95 in the example. The width is always the full
            // available size.
            if (heightMode == MeasureSpec.EXACTLY) {
                viewHeight = heightSize + vSpace;
            } else {
                viewHeight = height + lineMaxHeight + vSpace;
            }
            setMeasuredDimension(widthSize, viewHeight);
        } catch (Exception e) {

        }
    }

    /**
     * Child count per row, rebuilt by each onLayout; centering and setMaxLine locate children
     * through these counts.
     */
    List<Integer> lineNumList = new ArrayList<>();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            int currentLeft = hSpace;
            int currentTop = vSpace;
            int lineTop = currentTop;
            int lineWidth = r - l;
            int lineHeight = vSpace;
            int lineNum = 0;
            lineNumList.clear();
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);

                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                int childRight = currentLeft + childWidth;
                int childBottom = currentTop + childHeight;
                int childHSpace = childWidth + hSpace;
                int childVSpace = childHeight;
                if (index == 0) {
                    firstItemHeight = (childBottom - currentTop);
                } else if ((currentLeft + childHSpace) > lineWidth) {
                    currentLeft = hSpace;

                    lineNumList.add(lineNum);
                    lineNum = 0;

                    currentTop += lineHeight + vSpace;
                    lineTop += lineHeight + vSpace;
                    lineHeight = vSpace;

                    childRight = currentLeft + childWidth;
                    childBottom = currentTop + childHeight;
                    Logger.i("2当前状态i:" + index + "  left：" + currentLeft + "  top:" + currentTop + "  right:" + childRight
                            + "  bottom:" + childBottom);
                } else {
                    // On the first row with vSpace 5, a 40-pixel first child and a 30-pixel child
                    // give childBottom 35, so that child moves down 5; clamping at zero means no
                    // child moves up.
                    int pushDown = firstItemHeight - childBottom;
                    pushDown = Math.max(pushDown, 0);
                    Logger.i("1当前状态i:" + index + "  left：" + currentLeft + "  top:" + currentTop + "  right:" + childRight
                            + "  bottom:" + childBottom+" aa:"+pushDown);
                    childBottom = childBottom + (pushDown );
                    currentTop = currentTop + (pushDown);
                }
                child.layout(currentLeft, currentTop, childRight, childBottom);
                // 下移只作用于当前子控件，恢复本行的顶部位置
                currentTop = lineTop;

                lineNum++;
                lineHeight = Math.max(lineHeight, childVSpace);
                currentLeft += childHSpace;
            }
            // The last row is recorded after the loop; with no visible children the list still
            // gets one zero entry.
            lineNumList.add(lineNum);
            if (isCenter && getChildCount()>0){
                int currentNum = 0 ;
                int l1 = 0 ;
                int r1 = 0 ;
                for (int index = 0; index < lineNumList.size(); index++){
                    int itemNum = lineNumList.get(index);
                    // currentNum counts children in earlier rows, so it is this row's first index
                    // and currentNum + itemNum - 1 its last.
                    View childTag = getChildAt(index == 0?0:currentNum);
                    l1 = childTag.getLeft() ;
                    View childTag1 =  getChildAt(index == 0?itemNum-1:currentNum+itemNum-1);
                    int lineRight = childTag1.getRight();
                    r1 = lineRight-l1;
                    int padding = lineWidth-r1 ;
                    // Rows start at hSpace, so shifting by half the spare width minus hSpace
                    // leaves equal margins: a row from 10 to 230 in 300 pixels has 80 spare and
                    // moves 30 to span 40 to 260.
                    int adPadding = padding/2 - hSpace;
                    for (int pos = index == 0?0:currentNum; pos <  (index == 0?0:currentNum)+itemNum; pos++){
                        View childRes = getChildAt(pos);
                        childRes.layout(childRes.getLeft()+adPadding,childRes.getTop(),childRes.getRight()+adPadding,childRes.getBottom());
                    }
                    currentNum += itemNum ;
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置标签
     *
     * @param texts 标签文字
     * @param hSpace 按钮水平内边距
     * @param vSpace 按钮竖直内边距
     */
    public void setTags(List<String> texts,
                        final int hSpace, final int vSpace, boolean isTag) {
        try {
            // Old children and row counts go first, so a null or empty list leaves the group
            // empty.
            removeAllViews();
            lineNumList.clear();
            if (texts == null || texts.size() == 0) {
                return;
            }
            for (int i = 0; i < texts.size(); i++) {
                // Empty strings are skipped but i still advances, so the click position is the
                // index in texts, not among the created views.
                if(TextUtils.isEmpty(texts.get(i))){
                    continue;
                }
                final TextView tagView = new TextView(getContext());
                tagView.setBackgroundResource(R.drawable.button_circle_shape);


                // These hSpace and vSpace parameters shadow the fields: here they are the tag's
                // inner padding in dp, not the gaps between tags.
                tagView.setPadding(QMUIDisplayHelper.dp2px(getContext(), hSpace), QMUIDisplayHelper.dp2px(getContext(), vSpace), QMUIDisplayHelper.dp2px(getContext(), hSpace), QMUIDisplayHelper.dp2px(getContext(), vSpace));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                final String tagText = texts.get(i);
                tagView.setTextColor(Color.parseColor("#FFFFFF"));

                tagView.setText(tagText);
                final int finalI = i;
                tagView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(tagView, finalI);
                        }
                    }

                });
                addView(tagView);
            }
            // setMaxLine waits for the next layout pass to fill lineNumList. Before that,
            // setMaxLine sees no lines and would keep no children.
            if (maxLine!=-1){
                // Removing before adding keeps repeated setTags calls from registering the
                // listener twice.
                getViewTreeObserver().removeGlobalOnLayoutListener(listener);
                getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }

        } catch (Exception e) {

        }
    }
    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener(){
        @Override
        public void onGlobalLayout() {
            // Unregistering first makes the trim run once per setTags; otherwise the layout caused
            // by re-adding children would trigger it again.
            getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            setMaxLine(maxLine);
        }
    } ;
    public void setMaxLine(int maxLine) {
        // The field keeps the requested value while the local is clamped to the rows laid out;
        // with counts [3, 2, 4] and maxLine 2 the first 5 children are kept, and 0 or below keeps
        // none.
        this.maxLine = maxLine ;
        if (maxLine>lineNumList.size()){
            maxLine = lineNumList.size() ;
        }
        int size = 0  ;
        for (int i = 0; i < maxLine; i++ ){
            size += lineNumList.get(i);
        }

        List<View> views = new ArrayList<>();
        for (int i = 0; i<size ; i++ ){
            views.add(getChildAt(i));
        }
        // Removing and re-adding the kept children requests a new layout, which rebuilds
        // lineNumList for the remaining rows.
        removeAllViews();
        for (View view :views){
            addView(view);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        /**
         * position is the tag's index in the list given to setTags.
         */
        void onTagClick(View view, int position);
    }
}
