/*
 * A filter panel that records a grouping choice. It has two choice labels, an on/off switch, and
 * reset, confirm and back controls. Tapping a label stores that label's text under key 2 of a
 * SparseArray and saves a DeliveryGroupSp through saveNoDeliveryGroupSp. It then passes the array
 * to the listener's onCheck and calls dismiss. Confirm does the same, but takes the checked flag
 * from the switch. Without setOnCheckedListener, taps only recolor labels and update key 2, and
 * the switch and colors are restored from getNoDeliveryGroupSp.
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

public class GroupByDelivery extends FrameLayout implements IFilterViewChild {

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
     * Selection handed to the listener; key 2 holds the chosen label's text. When the SparseArray
     * constructor gets a non-empty array, this field becomes that same instance, so later writes
     * land in the caller's array.
     */
    private SparseArray<String> checkedText = new SparseArray();

    public GroupByDelivery(Context context) {
        this(context, (AttributeSet) null);
    }

    public GroupByDelivery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All other constructors reach this one, so initView runs once per instance and the child
     * views exist before setChecked is called.
     */
    public GroupByDelivery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds the panel first, then adopts and recolors only for a non-empty array. An empty array
     * leaves the fresh one in place, and a null array fails at size().
     */
    public GroupByDelivery(Context context, SparseArray<String> checkedText) {
        this(context);
        if (checkedText.size() > 0) {
            this.checkedText = checkedText;
            setChecked(checkedText);
        }
    }

    @Override
    public void initView() {
        // Inflating with this as the root attaches the layout to the panel, so the findViewById
        // calls below search inside it.
        View rootView = View.inflate(getContext(), R.layout.delivery_view_group_delivery, this);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvLeft = (TextView) rootView.findViewById(R.id.tv_left);
        mTvCenter = (TextView) rootView.findViewById(R.id.tv_center);
        mSwitchButton = (SwitchButton) rootView.findViewById(R.id.switchButton);
        mBtnReset = (Button) rootView.findViewById(R.id.btn_reset);
        mBtnComfirm = (Button) rootView.findViewById(R.id.btn_comfirm);
        mIvBack = rootView.findViewById(R.id.iv_back);
        mQmLeft = (QMUIRoundFrameLayout) findViewById(R.id.qm_left);
        mQmCenter = (QMUIRoundFrameLayout) findViewById(R.id.qm_center);
        // The switch starts from the persisted checked flag.
        mSwitchButton.setChecked(DeliveryGroupSp.getNoDeliveryGroupSp().isChecked());

        // Both label handlers reset the colors, highlight the tapped label and write its text to
        // key 2 before calling onClickListener. The write must come first, because that method
        // reads key 2 to decide the saved group flag.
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

        // Reset only makes the left label the in-memory choice again. Nothing is saved and the
        // listener hears nothing until confirm or a label tap.
        mBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearChecked();
                mTvLeft.setTextColor(getResources().getColor(R.color.color_fe7621));
                checkedText.put(2, CommonUtils.getTextString(mTvLeft));
            }
        });
        // Confirm persists the switch's current state with the group flag, then notifies and
        // closes. With no listener set, nothing is saved.
        mBtnComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCheckedListener != null) {
                    DeliveryGroupSp noDeliveryGroupSp = new DeliveryGroupSp();
                    noDeliveryGroupSp.setChecked(mSwitchButton.isChecked());
                    // Group is true only when key 2 exactly equals the literal label. If key 2 was
                    // never written, get returns null and the flag is false.
                    noDeliveryGroupSp.setGroup("有到无派".equals(checkedText.get(2)));
                    DeliveryGroupSp.saveNoDeliveryGroupSp(noDeliveryGroupSp);
                    mOnCheckedListener.onCheck(checkedText);
                    mOnCheckedListener.dismiss();
                }
            }
        });
        // Back closes the panel without saving and without calling onCheck.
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
     * Shared tail of both label taps. Unlike confirm, it always saves checked as true whatever the
     * switch shows, then passes the same array to onCheck and dismisses.
     */
    private void onClickListener() {
        if (mOnCheckedListener != null) {
            DeliveryGroupSp noDeliveryGroupSp = new DeliveryGroupSp();
            noDeliveryGroupSp.setChecked(true);
            noDeliveryGroupSp.setGroup("有到无派".equals(checkedText.get(2)));
            DeliveryGroupSp.saveNoDeliveryGroupSp(noDeliveryGroupSp);
            mOnCheckedListener.onCheck(checkedText);
            mOnCheckedListener.dismiss();
        }
    }

    /**
     * Puts both labels in the neutral color_666666 so that a single highlight can be applied
     * afterwards.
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
     * Colors follow the saved group flag. True highlights the left label and dims the center one;
     * false does the reverse.
     */
    public void setChecked(SparseArray<String> checkedText) {
        clearChecked();
        DeliveryGroupSp noDeliveryGroupSp = DeliveryGroupSp.getNoDeliveryGroupSp();
        if (noDeliveryGroupSp.isGroup()) {
            mTvLeft.setTextColor(getResources().getColor(R.color.color_FF5E00));
            mTvCenter.setTextColor(getResources().getColor(R.color.color_3E3F40));
        } else {
            mTvCenter.setTextColor(getResources().getColor(R.color.color_FF5E00));
            mTvLeft.setTextColor(getResources().getColor(R.color.color_3E3F40));
        }
    }

    /**
     * Runs for changes to this view or any of its ancestors; only GONE is reported as gone.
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
     * Detaching also reports gone, so a panel set to GONE and then removed calls gone twice.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnCheckedListener != null) {
            mOnCheckedListener.gone();
        }
    }

    /**
     * Consumes every touch that reaches the panel itself, so taps on its empty areas do not fall
     * through to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
