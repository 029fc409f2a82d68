/*
 * Renders a filter list of title rows and selectable option chips, and reports the chosen chip's
 * text to one listener. getItemViewType decides the row kind, and convert then binds each kind to
 * its layout. A tap on a chip clears the selection among chips sharing its parent, and in
 * single-choice mode it clears every item. It then marks the tapped chip and refreshes the whole
 * list before calling the listener.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderScreenBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderScreenViewAdapter extends BaseMultiItemQuickAdapter<OrderScreenBean,BaseViewHolder> {
    private OnItemClickListener mOnItemClickListener;

    /**
     * When false, a tap clears every item in the list, not only the items in the tapped chip's
     * group.
     */
    private boolean multiChoose = true;

    public OrderScreenViewAdapter(List<OrderScreenBean> data,boolean multiChoose) {
        super(data);
        this.multiChoose = multiChoose;
        addItemType(1, R.layout.item_order_screening_title);
        addItemType(2, R.layout.item_order_screening_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderScreenBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv, item.getTitle());
                break;
            case 2:
                helper.setText(R.id.tv, item.getContent());
                // Chips with empty content have their frame set to GONE, so blank padding items
                // take no space in the grid.
                helper.getView(R.id.qm_fl).setVisibility(TextUtils.isEmpty(item.getContent())?View.GONE:View.VISIBLE);
                helper.setBackgroundRes(R.id.qm_fl,item.isChecked()?R.color.color_FFE5D1:R.color.color_F5F5F5);
                helper.setTextColor(R.id.tv,CommonUtils.getColor(item.isChecked()?R.color.color_FF5E00:R.color.color_3E3F40));
                helper.setOnClickListener(R.id.tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: A and B share parent "X", C has parent "Y", and B is checked.
                        // Tapping A clears B; in single-choice mode it also clears C and any group
                        // value flag, so A ends up the only checked item.
                        clearChecked(item);
                        if (!multiChoose && getData() != null) {
                            for (OrderScreenBean bean : getData()) {
                                bean.setChecked(false);
                                if (bean.getGroupValueBean() != null) {
                                    bean.getGroupValueBean().setCheck(false);
                                }
                            }
                        }
                        item.setChecked(true);
                        notifyDataSetChanged();
                        // 如果有点击事件单独处理
                        if (mOnItemClickListener != null) {
                            // The reported value is the text read back from the chip's view, which
                            // convert set from the item's content.
                            mOnItemClickListener.onItemClick(CommonUtils.getTextString((TextView) helper.getView(R.id.tv)));
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public OrderScreenViewAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(String content);
    }


    /**
     * Compares parents with TextUtils.equals, so all items whose parent is null count as one
     * group.
     */
    private void clearChecked(OrderScreenBean item) {
        for (OrderScreenBean orderScreenBean : getData()) {
            if (TextUtils.equals(item.getParent(), orderScreenBean.getParent())) {
                orderScreenBean.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a title row and 2 is a chip. The choice depends only on the title text, so a
        // bean with both a title and content shows only as a title.
        return TextUtils.isEmpty(getData().get(position).getTitle()) ? 2 : 1;
    }
}
