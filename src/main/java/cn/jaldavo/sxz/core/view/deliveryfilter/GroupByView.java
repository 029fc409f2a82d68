/*
 * A grouping panel with two choice labels, a switch, and reset, confirm and back controls,
 * persisted through getDeliveryGroupSp and saveDeliveryGroupSp. A label tap records the label text
 * under key 2. It then saves checked=true plus a group flag derived from that text, and hands the
 * array to onCheck before dismiss. Confirm saves the switch's own state instead. Every save and
 * callback waits until setOnCheckedListener has supplied a listener, and the colors and switch are
 * restored from the saved DeliveryGroupSp.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryGroupSp;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.suke.widget.SwitchButton;

public class GroupByView extends FrameLayout implements IFilterViewChild {

    private TextView mTvTitle;
    private TextView mTvLeft;
    private TextView mTvCenter;
    private SwitchButton mSwitchButton;
    private Button mBtnReset;
    private Button mBtnComfirm;
    private QMUIRoundFrameLayout mQmLeft;
    private QMUIRoundFrameLayout mQmCenter;
    private View mIvBack;
    private OnCheckedListener mOnCheckedListener;
    /**
     * The array passed to onCheck, with key 2 set to the picked label's text. The SparseArray
     * constructor may swap in the caller's own non-empty instance.
     */
    private SparseArray<String> checkedText = new SparseArray();

    public GroupByView(Context context) {
        this(context, (AttributeSet) null);
    }

    public GroupByView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one constructor that calls initView; the others chain into it, including the SparseArray
     * one through this(context).
     */
    public GroupByView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Child views already exist when setChecked runs. An empty array keeps the internal one, and
     * null fails at size().
     */
    public GroupByView(Context context, SparseArray<String> checkedText) {
        this(context);
        if (checkedText.size() > 0) {
            this.checkedText = checkedText;
            setChecked(checkedText);
        }
    }

    @Override
    public void initView() {
        // The layout is inflated into this FrameLayout, so the view lookups below find its
        // children.
        View rootView = View.inflate(getContext(), R.layout.delivery_view_group_by, this);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvLeft = (TextView) rootView.findViewById(R.id.tv_left);
        mTvCenter = (TextView) rootView.findViewById(R.id.tv_center);
        mSwitchButton = (SwitchButton) rootView.findViewById(R.id.switchButton);
        mBtnReset = (Button) rootView.findViewById(R.id.btn_reset);
        mBtnComfirm = (Button) rootView.findViewById(R.id.btn_comfirm);
        mIvBack = rootView.findViewById(R.id.iv_back);
        mQmLeft = (QMUIRoundFrameLayout) findViewById(R.id.qm_left);
        mQmCenter = (QMUIRoundFrameLayout) findViewById(R.id.qm_center);
        // Restores the switch from the stored checked flag.
        mSwitchButton.setChecked(DeliveryGroupSp.getDeliveryGroupSp().isChecked());

        // Key 2 is written before onClickListener, which derives the group flag from it; reversing
        // the steps would save the previous choice.
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearChecked();
                mTvLeft.setTextColor(getResources().getColor(R.color.color_fe7621));
                checkedText.put(2, CommonUtils.getTextString(mTvLeft));
                onClickListener();
            }
        });

        mTvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearChecked();
                mTvCenter.setTextColor(getResources().getColor(R.color.color_fe7621));
                checkedText.put(2, CommonUtils.getTextString(mTvCenter));
                onClickListener();
            }
        });

        // Reset highlights the left label and sets key 2 to its text, but saves nothing and sends
        // no callback.
        mBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearChecked();
                mTvLeft.setTextColor(getResources().getColor(R.color.color_fe7621));
                checkedText.put(2, CommonUtils.getTextString(mTvLeft));
            }
        });
        // Confirm stores the switch state rather than forcing true, then notifies the listener and
        // closes. Without a listener it does nothing.
        mBtnComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCheckedListener != null) {
                    DeliveryGroupSp deliveryGroupSp = new DeliveryGroupSp();
                    deliveryGroupSp.setChecked(mSwitchButton.isChecked());
                    // Group becomes true only for an exact match with the literal label. Other
                    // text, or no key 2 entry (get returns null), gives false.
                    deliveryGroupSp.setGroup("服务要求优先".equals(checkedText.get(2)));
                    DeliveryGroupSp.saveDeliveryGroupSp(deliveryGroupSp);
                    mOnCheckedListener.onCheck(checkedText);
                    mOnCheckedListener.dismiss();
                }
            }
        });
        // Back closes without persisting or notifying.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.dismiss();
                }
            }
        });
    }

    /**
     * Used only by the label taps: it saves checked as true regardless of the switch, then calls
     * onCheck and dismiss in that order.
     */
    private void onClickListener() {
        if (mOnCheckedListener != null) {
            DeliveryGroupSp deliveryGroupSp = new DeliveryGroupSp();
            deliveryGroupSp.setChecked(true);
            deliveryGroupSp.setGroup("服务要求优先".equals(checkedText.get(2)));
            DeliveryGroupSp.saveDeliveryGroupSp(deliveryGroupSp);
            mOnCheckedListener.onCheck(checkedText);
            mOnCheckedListener.dismiss();
        }
    }

    /**
     * Resets both labels to color_666666 before one of them is highlighted.
     */
    private void clearChecked() {
        mTvLeft.setTextColor(getResources().getColor(R.color.color_666666));
        mTvCenter.setTextColor(getResources().getColor(R.color.color_666666));
    }

    @Override
    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.mOnCheckedListener = onCheckedListener;
    }

    /**
     * Highlighting comes from the persisted group flag. True selects the left label and dims the
     * center one; false selects the center label and dims the left.
     */
    public void setChecked(SparseArray<String> checkedText) {
        clearChecked();
        DeliveryGroupSp deliveryGroupSp = DeliveryGroupSp.getDeliveryGroupSp();
        if (deliveryGroupSp.isGroup()) {
            mTvLeft.setTextColor(getResources().getColor(R.color.color_FF5E00));
            mTvCenter.setTextColor(getResources().getColor(R.color.color_3E3F40));
        } else {
            mTvCenter.setTextColor(getResources().getColor(R.color.color_FF5E00));
            mTvLeft.setTextColor(getResources().getColor(R.color.color_3E3F40));
        }
    }

    /**
     * Also triggered when an ancestor's visibility changes; gone is sent only for GONE.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE) {
            if (mOnCheckedListener != null) {
                mOnCheckedListener.gone();
            }
        }
    }

    /**
     * Detach sends gone as well, so a listener can receive it more than once.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnCheckedListener != null) {
            mOnCheckedListener.gone();
        }
    }

    /**
     * Returning true keeps touches on the panel's background from reaching the views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
