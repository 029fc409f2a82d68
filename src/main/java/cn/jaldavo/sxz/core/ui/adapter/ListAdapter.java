/*
 * Multi-type list adapter: the constructor maps view types 20 to 23 to four layouts, and convert
 * fills each row according to its holder's type. Type 20 sets a left and a right text and applies
 * the right text color unless it is -1, types 21 and 22 set only the left text in their own text
 * view, and type 23 also sets the left icon resource.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ListBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ListAdapter extends BaseMultiItemQuickAdapter<ListBean, BaseViewHolder> {

    public ListAdapter(List<ListBean> data) {
        super(data);
        // These type numbers must match the cases in convert and the item types that ListBean
        // reports.
        addItemType(20, R.layout.normal_item_layout);
        addItemType(21, R.layout.arrow_item_layout);
        addItemType(22, R.layout.popup_item_text_layout);
        addItemType(23, R.layout.popup_item_image_text_layout);
    }


    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        switch (helper.getItemViewType()) {
            case 20:
                helper.setText(R.id.tv_arrow_text, item.getLeftText());
                helper.setText(R.id.tv_arrow_value, item.getRightText());
                if (item.getRightTextColor() != -1) {
                    helper.setTextColor(R.id.tv_arrow_value, item.getRightTextColor());
                }
                break;
            case 21:
                helper.setText(R.id.tv_arrow_text, item.getLeftText());
                break;
            case 22:
                helper.setText(R.id.tv_menu_name, item.getLeftText());
                break;
            case 23:
                helper.setImageResource(R.id.iv_menu_icon, item.getResLeftIcon());
                helper.setText(R.id.tv_menu_name, item.getLeftText());
                break;
            default:
                break;
        }

    }
}
