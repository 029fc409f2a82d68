/*
 * Renders a two-level expandable list of abnormal-receipt reasons. Title rows (type 0) expand or
 * collapse to show their reason rows (type 1), and each reason row shows an index, a text and a
 * checkbox mirroring its checked state. convert casts by view type, so a type-0 item must be a
 * TitleItemEntity and a type-1 item a ContentItemEntity, or a ClassCastException follows.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.view.View;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ContentItemEntity;
import cn.jaldavo.sxz.core.bean.TitleItemEntity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ReceiveAbnormalReasonAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public ReceiveAbnormalReasonAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each view type is tied to its layout here, and the type constants double as the switch
        // cases in convert.
        addItemType(TYPE_LEVEL_0, R.layout.item_receiveabnormalreason_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_receiveabnormalreason_content);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final TitleItemEntity titleEntity = (TitleItemEntity) item;
                helper.setText(R.id.tv_index, titleEntity.getIndex());
                helper.setText(R.id.tv_title, titleEntity.getTitle());
                //每个展开标题右边图片选择
                if (titleEntity.isExpanded()) {
                    helper.setImageResource(R.id.iv, R.mipmap.skip_track_up3x);
                } else {
                    helper.setImageResource(R.id.iv, R.mipmap.skip_track_down3x);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing other groups inserts and removes rows and shifts
                        // later titles.
                        int pos = helper.getAdapterPosition();
                        if (titleEntity.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                ContentItemEntity contentEntity = (ContentItemEntity) item;
                helper.setText(R.id.tv_index, contentEntity.getIndex());
                helper.setText(R.id.tv_content, contentEntity.getTitle());
                // Both states are set so a recycled holder does not keep the previous row's tick;
                // this adapter attaches no listener to the checkbox.
                if (contentEntity.isChecked()) {
                    helper.setChecked(R.id.checkbox, true);
                } else {
                    helper.setChecked(R.id.checkbox, false);
                }
                break;
            default:
                break;
        }

    }
}
