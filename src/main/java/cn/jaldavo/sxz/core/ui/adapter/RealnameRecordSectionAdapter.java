/*
 * Shows real-name verification records grouped under headers: header rows display the section
 * title, and each record row reads name, waybill number, status and time from its MultipleFields
 * entry.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.text.TextUtils;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MySection;
import cn.jaldavo.sxz.core.ui.orders.MultipleFields;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RealnameRecordSectionAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
    public RealnameRecordSectionAdapter(int layoutResId, int sectionHeadResId, List<MySection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.tv_group_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        // Each field is cast to CharSequence, so a stored value of another type throws
        // ClassCastException here.
        helper.setText(R.id.tvName, (CharSequence) item.t.getField(MultipleFields.NAME));
        helper.setText(R.id.tvWabillNO, (CharSequence) item.t.getField(MultipleFields.WAYBILLNO));
        // Status "1" shows the success text; any other value, including null (TextUtils.equals
        // accepts null), shows the failure text.
        if (TextUtils.equals((String) item.t.getField(MultipleFields.STATUS), "1")) {
            helper.setText(R.id.tvStatus, "实名成功");
        } else {
            helper.setText(R.id.tvStatus, "实名失败");
        }
        helper.setText(R.id.tvTime, (CharSequence) item.t.getField(MultipleFields.TIME));
    }
}
