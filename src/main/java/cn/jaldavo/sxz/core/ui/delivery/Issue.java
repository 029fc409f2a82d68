/*
 * Fills the extra text row of a delivery list item for problem parcels, with one method for each
 * of the two view-holder libraries. Each method first calls the base-class helpers
 * setStatusExWaitSend and setStatusExRecived.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.text.TextUtils;
import android.view.View;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.Delivery;

import com.chad.library.adapter.base.BaseViewHolder;

public class Issue extends DeliveryType {

    @Override
    public void process(BaseViewHolder holder, Delivery item) {
        setStatusExWaitSend(holder);
        setStatusExRecived(holder);
        // The quick-adapter layout toggles the whole ll_four row and shows the issue text as is.
        if (!TextUtils.isEmpty(item.getIssueShowText())) {
            holder.getView(R.id.ll_four).setVisibility(View.VISIBLE);
            String text = CommonUtils.checkIsEmpty(item.getIssueShowText());
            holder.setText(R.id.tv_four, text);
        } else {
            holder.getView(R.id.ll_four).setVisibility(View.GONE);
        }
    }

    @Override
    public void process(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, Delivery item) {
        setStatusExWaitSend(holder);
        setStatusExRecived(holder);
        // The grouped-adapter layout reads typeName instead, toggles only tv_four, and adds a
        // fixed prefix.
        if (!TextUtils.isEmpty(item.getTypeName())) {
            holder.get(R.id.tv_four).setVisibility(View.VISIBLE);
            String text = CommonUtils.checkIsEmpty(item.getTypeName());
            holder.setText(R.id.tv_four, "问题原因：" + text);
        } else {
            holder.get(R.id.tv_four).setVisibility(View.GONE);
        }
    }
}
