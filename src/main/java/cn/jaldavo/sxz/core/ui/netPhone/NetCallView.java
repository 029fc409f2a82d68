/*
 * A phone-number row of three parts inflated from layout_net_view: a start text, an editable
 * middle and an end text. setContent fills the parts and hides the outer ones when they are empty.
 * getContent and getMiddleEdit expose only the middle field, which is the part a user can edit.
 */
package cn.jaldavo.sxz.core.ui.netPhone;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;

public class NetCallView extends LinearLayout {
    private Context mContext;

    private PwdText tvStart;
    private PwdEditText tvMiddle;
    private PwdText tvEnd;

    public NetCallView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public NetCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void setContent(String strStart, String strMiddle, int middleLength,String strEnd) {
        // A gone view is not updated at all, including the middle length.
        if (getVisibility() == GONE) {
            return;
        }
        // The length is set before the content so the new text is laid out against the new length.
        tvMiddle.setTextlength(middleLength);
        if (!TextUtils.isEmpty(strStart)) {
            tvStart.setVisibility(VISIBLE);
            tvStart.setContent(strStart);
        } else {
            tvStart.setVisibility(GONE);
            // The start text is still set when hidden, so stale text does not linger if it is
            // shown later.
            tvStart.setContent(strStart);
        }


        // An empty middle leaves the earlier middle text in place rather than clearing it.
        if (!TextUtils.isEmpty(strMiddle)) {
            tvMiddle.setContent(strMiddle);
        }

        if (!TextUtils.isEmpty(strEnd )) {
            tvEnd.setContent(strEnd);

            tvEnd.setVisibility(VISIBLE);
        } else {
            // Unlike the start, a hidden end keeps its previous text.
            tvEnd.setVisibility(GONE);
        }
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_net_view, this);
        tvStart = view.findViewById(R.id.tvStart);
        tvMiddle = view.findViewById(R.id.tvMiddle);
        tvEnd = view.findViewById(R.id.tvEnd);
        // The middle text color is forced to white after inflation, overriding whatever the layout
        // sets.
        tvMiddle.setTextColor(CommonUtils.getColor(R.color.white));
    }



    /**
     * Only the middle part is returned; start and end are not included.
     */
    public String getContent() {
        return tvMiddle.getContent();
    }

    public PwdEditText getMiddleEdit() {
        return tvMiddle;
    }

    public void setMiddleLength(int middleLength) {
        tvMiddle.setTextlength(middleLength);

    }
}
