/*
 * Wraps a horizontal RecyclerView inflated from view_delivery_label to show a row of coloured
 * labels. Each setLabel overload installs a new horizontal LinearLayoutManager and a
 * BaseQuickAdapter that binds one item_delivery_label per entry, hiding the list for null or empty
 * input. The first overload colours each label's background from one colour string. The second
 * sets text and fill colours separately and shows at most four entries.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ArriveAndNotDeliveryBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.Delivery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DeliveryLabelView extends FrameLayout {

    private Context mContext;
    private RecyclerView recyclerView;

    public DeliveryLabelView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public DeliveryLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    /**
     * The one- and two-argument constructors delegate here, so every instance inflates the layout
     * and looks up rv_label once.
     */
    public DeliveryLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = View.inflate(context, R.layout.view_delivery_label, this);
        recyclerView = view.findViewById(R.id.rv_label);
    }


    /**
     * For null or empty input the list is hidden, yet a new manager and adapter are still
     * installed with that list as data.
     */
    public void setLabel(List<ArriveAndNotDeliveryBean.ListBean.TagContentsBean> tagContentsBeanList) {
        if (tagContentsBeanList == null || tagContentsBeanList.size() <= 0) {
            recyclerView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        BaseQuickAdapter adapter = new BaseQuickAdapter<ArriveAndNotDeliveryBean.ListBean.TagContentsBean, BaseViewHolder>(R.layout.item_delivery_label,tagContentsBeanList) {

            @Override
            protected void convert(BaseViewHolder helper, ArriveAndNotDeliveryBean.ListBean.TagContentsBean item) {
                try {

                    helper.setText(R.id.label, item.getDescriptions() != null ? CommonUtils.checkIsEmpty(item.getDescriptions()) : "");
                    // A null colour falls back to a fixed green. A malformed colour string makes
                    // parseColor throw; the catch logs it, and the label keeps whatever background
                    // it had before.
                    helper.setBackgroundColor(R.id.label, Color.parseColor(item.getColor() != null ? item.getColor() : "#7ed321"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        recyclerView.setAdapter(adapter);
    }

    int count = 0;

    /**
     * For null or empty input only the visibility changes; any earlier manager, adapter and data
     * stay in place.
     */
    public void setLabel(List<Delivery.ServiceTagVoListBean> serviceTagVoList, String negativeTagName, TextView tvNegativeTag) {
        if (serviceTagVoList == null || serviceTagVoList.size() <= 0) {
            recyclerView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            // 最多显示4个标签
            List<Delivery.ServiceTagVoListBean> serviceTagVoListNew = new ArrayList<>();
            for (Delivery.ServiceTagVoListBean serviceTagVoListBean : serviceTagVoList) {
                // Copies the first four entries in order. Example: seven tags show tags one to
                // four.
                if (serviceTagVoListNew.size() < 4) {
                    serviceTagVoListNew.add(serviceTagVoListBean);
                } else {
                    break;
                }
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            BaseQuickAdapter<Delivery.ServiceTagVoListBean, BaseViewHolder> adapter = new BaseQuickAdapter<Delivery.ServiceTagVoListBean, BaseViewHolder>(R.layout.item_delivery_label) {

                @Override
                protected void convert(BaseViewHolder helper, Delivery.ServiceTagVoListBean item) {
                    try {
                        RoundTextView roundTextView = helper.getView(R.id.label);
                        // An empty title shows as empty text. An empty font colour falls back to
                        // white, and an empty background colour falls back to the same green as
                        // the other overload.
                        helper.setText(R.id.label, !TextUtils.isEmpty(item.getTitle()) ? CommonUtils.checkIsEmpty(item.getTitle()) : "");
                        roundTextView.setTextColor(Color.parseColor(!TextUtils.isEmpty(item.getFontColor()) ? item.getFontColor() : "#FFFFFF"));
                        roundTextView.setSolidColor(Color.parseColor(!TextUtils.isEmpty(item.getBackColor()) ? item.getBackColor() : "#7ed321"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            recyclerView.setAdapter(adapter);
            // Data is handed over after the adapter is attached, via setNewData, rather than
            // through the constructor as in the first overload.
            adapter.setNewData(serviceTagVoListNew);
        }


    }
}
