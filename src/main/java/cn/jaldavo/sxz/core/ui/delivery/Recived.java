/*
 * Fills a delivery list item in the signed-for state for the quick-adapter holder. It hides the
 * bottom bar and checkbox, and shows the sign text and scan time when present. The grouped-adapter
 * override is empty.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.text.TextUtils;
import android.view.View;

import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.Delivery;

import com.chad.library.adapter.base.BaseViewHolder;

public class Recived extends DeliveryType {

    @Override
    public void process(BaseViewHolder holder, Delivery item) {
        setStatusExWaitSend(holder);
        setStatusExIssue(holder);
        // The bottom bar and checkbox are hidden for this state, so these rows cannot be selected.
        holder.getView(R.id.ll_bottom).setVisibility(View.GONE);
        holder.getView(R.id.checkbox).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getSignShowText())) {
            holder.getView(R.id.ll_four).setVisibility(View.VISIBLE);
            String text = CommonUtils.checkIsEmpty(item.getSignShowText());
            holder.setText(R.id.tv_four, text);
            // The time is set only when scanTime is present and is formatted as "MM-dd HH:mm". If
            // it is absent, tv_time keeps whatever it already shows.
            if(!TextUtils.isEmpty(item.getScanTime())){
                holder.setText(R.id.tv_time, TimeUtil.getStringByFormat(item.getScanTime(),"MM-dd HH:mm"));
            }
        } else {
            holder.getView(R.id.ll_four).setVisibility(View.GONE);
        }
    }

    @Override
    public void process(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, Delivery item) {

    }
}
