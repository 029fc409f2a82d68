/*
 * Shows a panel with two address grouping options and a link to the group manager page, and
 * reports which option was picked. The tapped option's visible text goes into the shared
 * checkedText array under DELIVERY_ADDRESS_GROUP. A DeliveryGroupSp record is then saved, the
 * listener gets the array through onCheck, and the panel is dismissed. The back arrow only
 * dismisses. Hiding or detaching the view calls the listener's gone(), which can happen twice if
 * the view is hidden and then detached.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryGroupSp;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.cainiao.wireless.sdk.router.Router;

import java.util.HashMap;
import java.util.Map;

public class AddressGroupView extends FrameLayout implements IFilterViewChild {

    private TextView groupOpen;
    private TextView groupClose;
    private TextView editGroup;
    private View mIvBack;

    private OnCheckedListener mOnCheckedListener;

    /**
     * Keyed by FilterType constants. The array constructor swaps this default for the caller's
     * instance, so later clicks write straight into the caller's array.
     */
    private SparseArray<String> checkedText = new SparseArray<>();

    public AddressGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AddressGroupView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AddressGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * An empty array is ignored and the private default is kept, so nothing is coloured and the
     * caller's array is not shared.
     */
    public AddressGroupView(Context context, SparseArray<String> checkedText) {
        this(context);
        if (checkedText.size() > 0) {
            this.checkedText = checkedText;
            setChecked();
        }
    }

    /**
     * The stored text decides the colours. If it equals 地址分组, the open option gets #FF5E00 and the
     * close option #3E3F40. Any other non-empty text swaps the two colours. A missing or empty
     * entry keeps the layout's colours.
     */
    private void setChecked() {
        if (!TextUtils.isEmpty(checkedText.get(FilterType.DELIVERY_ADDRESS_GROUP))) {
            if ("地址分组".equals(checkedText.get(FilterType.DELIVERY_ADDRESS_GROUP))) {
                groupOpen.setTextColor(Color.parseColor("#FF5E00"));
                groupClose.setTextColor(Color.parseColor("#3E3F40"));
            } else {
                groupOpen.setTextColor(Color.parseColor("#3E3F40"));
                groupClose.setTextColor(Color.parseColor("#FF5E00"));
            }
        }
    }

    @Override
    public void initView() {
        View view = View.inflate(getContext(), R.layout.delivery_view_address_group, this);
        groupOpen = (TextView) view.findViewById(R.id.groupOpen);
        groupOpen = (TextView) view.findViewById(R.id.groupOpen);
        groupClose = (TextView) view.findViewById(R.id.groupClose);
        mIvBack = view.findViewById(R.id.iv_back);
        editGroup = view.findViewById(R.id.editGroup);
        // Records a statistic event with source "0" and then routes to the address group manager;
        // the panel is not dismissed.
        editGroup.setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("delivery_custom_group_source", "0");
            StatisticUtils.customStatistic("delivery_custom_group_header", map);
            Router.getInstance().build("/sto/address_group/manager").route();
        });
        groupOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the option's displayed text rather than an id, so setChecked must compare
                // against the same text.
                checkedText.put(FilterType.DELIVERY_ADDRESS_GROUP, groupOpen.getText().toString());
                onClickListener();
            }
        });

        groupClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedText.put(FilterType.DELIVERY_ADDRESS_GROUP, groupClose.getText().toString());
                onClickListener();
            }
        });

        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.dismiss();
                }
            }
        });
    }

    /**
     * Does nothing without a listener, although the clicked text is already in checkedText. The
     * saved record's group flag is true only when the GROUPBY entry is 服务要求优先. The order is save,
     * then onCheck, then dismiss.
     */
    private void onClickListener() {
        if (mOnCheckedListener != null) {
            DeliveryGroupSp spKey = new DeliveryGroupSp();
            spKey.setChecked(true);
            // 获取设置的是服务要求优先还是有发无派还是有到无派
            spKey.setGroup("服务要求优先".equals(checkedText.get(FilterType.GROUPBY)));
            DeliveryGroupSp.saveDeliveryGroupSp(spKey);
            mOnCheckedListener.onCheck(checkedText);
            mOnCheckedListener.dismiss();
        }
    }

    @Override
    public void setOnCheckedListener(OnCheckedListener listener) {
        this.mOnCheckedListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE triggers gone(); INVISIBLE does not.
        if (visibility == View.GONE) {
            if (mOnCheckedListener != null) {
                mOnCheckedListener.gone();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnCheckedListener != null) {
            mOnCheckedListener.gone();
        }
    }

    /**
     * Consumes every touch, so taps on the panel's empty space do not reach views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
