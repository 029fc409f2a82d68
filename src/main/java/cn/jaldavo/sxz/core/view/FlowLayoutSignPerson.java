/*
 * Lays out tag views left to right in rows that wrap when the next child would overflow the width,
 * with hSpace and vSpace around and between children, and can center each row. The setters build
 * TextView tags from a data list, replace all existing children, and most of them send clicks to
 * an OnTagClickListener along with the item's index in that list. onLayout records how many
 * children sit on each row in lineNumList. setMaxLine reads that list to keep only the children of
 * the first rows, so it depends on a layout pass having run, and the setters post it after a delay
 * instead of calling it directly. Styling defaults come from the FlowTagLayout XML attributes.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import cn.jaldavo.sxz.core.bean.FlowSignPersonBean;
import cn.jaldavo.sxz.core.bean.SignPersonInfo;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.Delivery;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约人自定义流式布局
 */
public class FlowLayoutSignPerson extends ViewGroup {

    private OnTagClickListener onTagClickListener;
    private int vSpace;//竖向子控件间的间距
    private int hSpace;//横向子控件间的间距
    /**
     * The value -1 means no row limit; every setter checks for -1 before posting a trim.
     */
    private int maxLine = -1;//最多的行数
    /**
     * Holds the number of visible children on each row, top row first. It is rebuilt on every
     * onLayout and read by setMaxLine.
     */
    List<Integer> lineNumList = new ArrayList<>();
    // 布局完成后延时裁剪到最大行数，只执行一次
    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Posts the trim 50 ms later on the calling thread's Looper rather than running it
            // inside the layout callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMaxLine(maxLine);
                }
            }, 50);
            // Removing itself inside the callback stops later layout passes from posting more
            // trims.
            getViewTreeObserver().removeGlobalOnLayoutListener(FlowLayoutSignPerson.this.listener);
        }
    };
    private int mBackground;
    private float mTagSize;
    private float mContentSize;
    private int mTagColor;
    private int mTagSelectedColor;
    private boolean isCenter;

    /**
     * Text sizes are read as plain integers and later applied as sp. Spacing defaults to 5 px, and
     * the TypedArray is recycled once all values are read.
     */
    public FlowLayoutSignPerson(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowTagLayout);
        vSpace = ta.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_v_space, 5);
        hSpace = ta.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_h_space, 5);
        mBackground = ta.getResourceId(R.styleable.FlowTagLayout_ftl_bg, R.drawable.shape_radius_solid_grey);
        mTagSize = ta.getInteger(R.styleable.FlowTagLayout_ftl_text_size, 12);
        mContentSize = ta.getInteger(R.styleable.FlowTagLayout_ftl_content_size, 10);
        mTagColor = ta.getColor(R.styleable.FlowTagLayout_ftl_text_color, Color.BLACK);
        mTagSelectedColor = ta.getColor(R.styleable.FlowTagLayout_ftl_select_text_color, Color.BLACK);
        maxLine = ta.getInteger(R.styleable.FlowTagLayout_ftl_max_line, -1);
        isCenter = ta.getBoolean(R.styleable.FlowTagLayout_ftl_is_center,false);
        ta.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth       = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight      = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight      = MeasureSpec.getMode(heightMeasureSpec);
        // Width always takes the full size offered by the spec, whatever its mode, so a
        // wrap_content width still fills the available width.
        int width           = sizeWidth;
        int height          = vSpace;
        int tempWidth       = hSpace;
        int tempHeight      = 0;
        View child = null;
        // Runs the same row-breaking rule as onLayout to sum row heights. tempWidth is the running
        // width of the current row and tempHeight is that row's tallest child.
        for(int i=0; i<getChildCount(); i++) {
            child = getChildAt(i);
            if(child.getVisibility()==GONE) {continue;}
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            int spaceW = hSpace;
            int spaceH = vSpace;
            int spaceWidth = tempWidth + childW + spaceW;
            int spaceHeight = childH;
            // A child that would end past the width starts a new row. The finished row's height
            // plus vSpace is added, and the new row's running width starts as hSpace, the child
            // and its trailing hSpace.
            if(spaceWidth > sizeWidth) {
                height += tempHeight + spaceH;
                tempWidth = hSpace + childW + spaceW;
                tempHeight = 0;
            } else {
                tempWidth = spaceWidth;
            }
            tempHeight = (spaceHeight>tempHeight) ? spaceHeight : tempHeight;
        }
        // An exact height from the parent replaces the computed rows, plus vSpace. Otherwise the
        // last row's height and a bottom vSpace finish the total. Example: width 300, spacing 5
        // and three 100x30 children give rows of two and one, so the height is 5+30+5+30+5 = 75.
        if(modeHeight==MeasureSpec.EXACTLY) {
            height = sizeHeight + vSpace;
        } else {
            height += tempHeight + vSpace;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int tempLeftSpace   = hSpace;
        int tempTopSpace    = vSpace;
        int lineChildHeight = vSpace;
        int childCount = 0;
        // Holds the layout's own width (r - l) and serves as the row limit.
        int childWidth = r - l;
        lineNumList.clear();
        for(int i=0; i<getChildCount(); i++) {
            View child = getChildAt(i);
            if(child.getVisibility()==GONE) {continue;}
            int cl = 0;
            int ct = 0;
            int cr = 0;
            int cb = 0;
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            cl = tempLeftSpace;
            ct = tempTopSpace;
            cr = tempLeftSpace+childW;
            cb = tempTopSpace+childH;
            int spaceW = hSpace;
            // The fit test includes a trailing hSpace, as in onMeasure, so a child fits only if
            // hSpace still remains after it.
            int spaceWidth = tempLeftSpace + childW + spaceW + 0;
            int spaceHeight = childH + 0;
            if(spaceWidth > childWidth) {
                // When the first child on a row is already too wide, no empty row is recorded and
                // the top does not move. The child is placed alone at the row start and may extend
                // past the right edge.
                if(childCount!=0) {
                    lineNumList.add(childCount);
                    tempTopSpace = tempTopSpace + lineChildHeight + vSpace;
                }
                childCount = 0;
                tempLeftSpace = hSpace;
                // Row height restarts at vSpace, not 0, so a row advances the top by at least
                // vSpace plus the gap.
                lineChildHeight = vSpace;
                cl = tempLeftSpace;
                ct = tempTopSpace;
                cr = tempLeftSpace+childW;
                cb = tempTopSpace+childH;
                tempLeftSpace = tempLeftSpace + childW + spaceW;
            } else {
                tempLeftSpace = tempLeftSpace + childW + spaceW;
            }
            child.layout(cl, ct, cr, cb);
            childCount++;
            lineChildHeight = (spaceHeight>lineChildHeight) ? spaceHeight :  lineChildHeight;
        }
        // Closes the last row. With no visible children this adds a single 0, which the centering
        // loop skips.
        lineNumList.add(childCount);

        // Centering runs after every child already has its left-aligned position and shifts each
        // row as a block.
        if (isCenter && getChildCount() > 0) {
            int start = 0;
            for (int i = 0; i < lineNumList.size(); i++) {
                int count = lineNumList.get(i);
                if (count == 0) continue;
                int offset = 0;
                if(i==0){
                    // The shift is half the free space beside the row's span, minus hSpace because
                    // the row already starts at hSpace. Example: width 300 and children spanning 5
                    // to 210 give (300-205)/2-5 = 42 by integer division, which moves the row to
                    // 47..252.
                    offset = (childWidth - (getChildAt( count-1).getRight() - getChildAt(0).getLeft())) /2 - hSpace;
                }else{
                    offset = (childWidth - (getChildAt(start + count - 1).getRight() - getChildAt(start).getLeft())) /2 - hSpace;
                }
                // Only the horizontal position changes; child.layout is called again with the same
                // top and bottom.
                for (int j = 0; j < count; j++) {
                    View child = getChildAt(start + j);
                    child.layout(child.getLeft() + offset, child.getTop(), child.getRight() + offset, child.getBottom());
                }
                start += count;
            }

        }

    }

    /**
     * The convenience overloads below all use 8 dp horizontal and 4 dp vertical padding.
     */
    public void setTagString(List<String> strings) {
        setTagString(strings, 8, 4);
    }

    public void setTags(List<FlowSignPersonBean> strings) {
        setTags(strings, 8, 4);
    }
    /**
     * Shows each person as homeTag-name without an icon.
     */
    public void setTagsBeanPin(List<SignPersonInfo> strings) {
        setTagsBean(strings, 8, 4,false,true);
    }

    public void setTagsBean(List<SignPersonInfo> strings) {
        setTagsBean(strings, 8, 4,false);
    }

    public void setTagsBean(List<SignPersonInfo> strings,boolean needIcon) {
        setTagsBean(strings, 8, 4,needIcon);
    }

    public void setTagString(List<String> strings, int horizontalPaddingDp, int verticalPaddingDp) {
        // A null or empty list returns before removeAllViews, so the previous tags stay on screen.
        if (strings == null || strings.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < strings.size(); i++) {
            String text = strings.get(i);
            if (!TextUtils.isEmpty(text)) {
                final TextView tagView = new TextView(getContext());
                tagView.setPadding(QMUIDisplayHelper.dp2px(getContext(), horizontalPaddingDp), QMUIDisplayHelper.dp2px(getContext(), verticalPaddingDp),
                        QMUIDisplayHelper.dp2px(getContext(), horizontalPaddingDp), QMUIDisplayHelper.dp2px(getContext(), verticalPaddingDp));
                tagView.setBackgroundResource(mBackground);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                tagView.setTextColor(mTagColor);
                tagView.setText(text);
                // position is the index in strings, so after skipped blank entries it no longer
                // matches the child index.
                final int position = i;
                tagView.setBackgroundResource(mBackground);
                tagView.setTextColor(mTagColor);
                tagView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(tagView, position);
                            // invalidate is only reached when a listener is set.
                            invalidate();
                        }
                    }
                });
                addView(tagView);
            }
        }
        // Trimming is posted 100 ms later instead of run now, because setMaxLine reads
        // lineNumList, which only onLayout fills, and the views just added have not been laid out
        // yet. new Handler() binds to the calling thread's Looper, so this needs a thread that has
        // one, such as the main thread.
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
     * 流式布局
     */
    public void setTags(List<FlowSignPersonBean> strings, int horizontalPaddingDp, int verticalPaddingDp) {
        // Null beans and beans with blank names are skipped. The view is cleared only when the
        // list has at least one entry.
        if (strings == null || strings.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < strings.size(); i++) {
            FlowSignPersonBean bean = strings.get(i);
            if (bean!=null&&!TextUtils.isEmpty(bean.getName())) {
                final TextView tagView = new TextView(getContext());
                tagView.setPadding(QMUIDisplayHelper.dp2px(getContext(), horizontalPaddingDp), QMUIDisplayHelper.dp2px(getContext(), verticalPaddingDp),
                        QMUIDisplayHelper.dp2px(getContext(), horizontalPaddingDp), QMUIDisplayHelper.dp2px(getContext(), verticalPaddingDp));
                tagView.setBackgroundResource(mBackground);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                tagView.setTextColor(mTagColor);
                tagView.setText(bean.getName());
                // Checked items swap to the pick background and the selected text color. Unchecked
                // items keep the attribute defaults set just above.
                if (bean.isChecked()) {
                    tagView.setBackgroundResource(R.drawable.shape_radius5_solid_pick);
                    tagView.setTextColor(mTagSelectedColor);
                } else {
                    tagView.setBackgroundResource(mBackground);
                    tagView.setTextColor(mTagColor);
                }
                final int position = i;
                tagView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(tagView, position);
                            invalidate();
                        }
                    }
                });
                addView(tagView);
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
     * 流式布局
     */
    public void setTagsBean(List<SignPersonInfo> strings, int horizontalPaddingDp, int verticalPaddingDp,boolean needIcon) {
        if (strings == null || strings.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < strings.size(); i++) {
            SignPersonInfo bean = strings.get(i);
            if (bean!=null&&!TextUtils.isEmpty(bean.getName())) {
                final TextView tagView = new TextView(getContext());
                if (needIcon) {
                    // A compound drawable needs explicit bounds, so they are set to its minimum
                    // size. The padding of 6 is in raw pixels, not dp.
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.sms_write);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tagView.setCompoundDrawables(drawable, null, null, null);
                    tagView.setCompoundDrawablePadding(6);
                }

                tagView.setPadding(QMUIDisplayHelper.dp2px(getContext(), horizontalPaddingDp), QMUIDisplayHelper.dp2px(getContext(), verticalPaddingDp),
                        QMUIDisplayHelper.dp2px(getContext(), horizontalPaddingDp), QMUIDisplayHelper.dp2px(getContext(), verticalPaddingDp));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                tagView.setText(CommonUtils.checkIsEmpty(bean.getName()));
                // Checked items are bold with the selected color. Unchecked items get a fixed
                // color that depends on needIcon, and are bold only without the icon.
                if (bean.isChecked()) {
                    tagView.setBackgroundResource(R.drawable.shape_radius5_solid_pick);
                    tagView.setTextColor(mTagSelectedColor);
                    tagView.getPaint().setFakeBoldText(true);
                } else {
                    tagView.setBackgroundResource(mBackground);
                     if(needIcon){
                         tagView.setTextColor(Color.parseColor("#999999"));
                     }else{
                         tagView.setTextColor(Color.parseColor("#6F7173"));
                         tagView.getPaint().setFakeBoldText(true);
                     }
                }
                final int position = i;
                tagView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(tagView, position);
                            invalidate();
                        }
                    }
                });
                addView(tagView);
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
     * 流式布局
     */
    public void setTagsBean(List<SignPersonInfo> strings, int horizontalPaddingDp, int verticalPaddingDp,boolean needIcon,boolean needHomeTag) {
        if (strings == null || strings.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < strings.size(); i++) {
            SignPersonInfo bean = strings.get(i);
            if (bean!=null&&!TextUtils.isEmpty(bean.getName())) {
                final TextView tagView = new TextView(getContext());
                if (needIcon) {
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.sms_write);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tagView.setCompoundDrawables(drawable, null, null, null);
                    tagView.setCompoundDrawablePadding(6);
                }
                tagView.setPadding(QMUIDisplayHelper.dp2px(getContext(), horizontalPaddingDp), QMUIDisplayHelper.dp2px(getContext(), verticalPaddingDp),
                        QMUIDisplayHelper.dp2px(getContext(), horizontalPaddingDp), QMUIDisplayHelper.dp2px(getContext(), verticalPaddingDp));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                // With needHomeTag the label is homeTag, a dash, then the name. Each part passes
                // through CommonUtils.checkIsEmpty.
                if (needHomeTag) {
                    tagView.setText(CommonUtils.checkIsEmpty(bean.getHomeTag()) + "-" + CommonUtils.checkIsEmpty(bean.getName()));
                } else {
                    tagView.setText(CommonUtils.checkIsEmpty(bean.getName()));
                }

                // Unlike the four-argument overload, checked items here are not made bold.
                if (bean.isChecked()) {
                    tagView.setBackgroundResource(R.drawable.shape_radius5_solid_pick);
                    tagView.setTextColor(mTagSelectedColor);
                } else {
                    tagView.setBackgroundResource(mBackground);
                    if(needIcon){
                        tagView.setTextColor(Color.parseColor("#666666"));
                    }else{
                        tagView.setTextColor(Color.parseColor("#6F7173"));
                        tagView.getPaint().setFakeBoldText(true);
                    }
                }
                final int position = i;
                tagView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(tagView, position);
                            invalidate();
                        }
                    }
                });
                addView(tagView);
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
     * 流式布局
     */
    public void setTags(List<Delivery.ServiceTagVoListBean> strings, int horizontalPaddingDp, int verticalPaddingDp, String title, boolean isTitleBold) {
        // Any exception, for example from Color.parseColor on a malformed color string, stops
        // building and is discarded, leaving the views added so far.
        try {
            removeAllViews();
            // The title becomes the first child, so it flows and wraps like a tag and counts
            // toward setMaxLine's rows.
            if (!TextUtils.isEmpty(title)) {
                final TextView tagTitleView = new TextView(getContext());
                tagTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentSize);
                if (isTitleBold) tagTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tagTitleView.setText(title);
                addView(tagTitleView);
            }
            // A null or empty list still shows the title alone and skips the row trim.
            if (strings == null || strings.size() == 0) return;
            for (int i = 0; i < strings.size(); i++) {
                String text = strings.get(i).getTitle();
                if (!TextUtils.isEmpty(text)) {
                    // These tags get no click listener, so OnTagClickListener is never called for
                    // them.
                    final RoundTextView tagView = new RoundTextView(getContext());
                    tagView.setPadding(QMUIDisplayHelper.dp2px(getContext(), horizontalPaddingDp), QMUIDisplayHelper.dp2px(getContext(), verticalPaddingDp),
                            QMUIDisplayHelper.dp2px(getContext(), horizontalPaddingDp), QMUIDisplayHelper.dp2px(getContext(), verticalPaddingDp));
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                    String content = strings.get(i).getTitle();
                    // Font and background colors fall back to fixed defaults when the bean leaves
                    // them empty. A 1 dp border is drawn only when a border color is given.
                    int fontColor = Color.parseColor(TextUtils.isEmpty(strings.get(i).getFontColor()) ? "#3E3F40" : strings.get(i).getFontColor());
                    tagView.setTextColor(fontColor);
                    int backColor = Color.parseColor(TextUtils.isEmpty(strings.get(i).getBackColor()) ? "#F0F4F7" : strings.get(i).getBackColor());
                    tagView.setSolid(backColor, 4);
                    if (!TextUtils.isEmpty(strings.get(i).getBorderColor())) {
                        int strokeColor = Color.parseColor(strings.get(i).getBorderColor());
                        tagView.setStroke(strokeColor, QMUIDisplayHelper.dpToPx(1));
                    }
                    // When the title starts with the four-character prefix 客户回执, only those four
                    // characters are bolded through a span.
                    if (content.startsWith("客户回执")) {
                        SpannableString spannableString = new SpannableString(content);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tagView.setText(spannableString);
                    } else {
                        tagView.setText(content);
                    }

                    addView(tagView);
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
        } catch (Exception e) {
        }

    }

    /**
     * 显示最大行数
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        // Only the local copy is clamped to the rows that exist; the field keeps the requested
        // value for later setters. A negative argument leaves count at 0.
        if (maxLine > lineNumList.size()) {
            maxLine = lineNumList.size();
        }
        int count = 0;
        // Example: lineNumList [3,2,4] with maxLine 2 gives count 5, so the first five children
        // stay.
        for (int i = 0; i < maxLine; i++) {
            count += lineNumList.get(i);
        }
        List<View> lis = new ArrayList<>();
        // The getChildCount bound guards against children removed since the last layout.
        for (int i = 0; i < count && i < getChildCount(); i++) {
            lis.add(getChildAt(i));
        }
        // Removing and re-adding the kept views requests a new layout, which rebuilds lineNumList
        // for the trimmed set.
        removeAllViews();
        for (View lv : lis) {
            addView(lv);
        }
    }


    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * position is the item's index in the list passed to the setter, including any skipped blank
     * entries before it.
     */
    public interface OnTagClickListener {
        void onTagClick(View view, int position);
    }

    /**
     * Measures the view with UNSPECIFIED width and height, so it reports its natural size through
     * getMeasuredWidth and getMeasuredHeight. A null view is ignored.
     */
    public void measureView(View childView) {
        if(childView==null) return;
        int w = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        childView.measure(w, h);
    }

    public void clearChildren() {removeAllViews();}

}
