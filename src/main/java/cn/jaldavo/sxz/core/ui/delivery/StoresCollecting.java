/*
 * Fills the store-name row of a delivery list item for store pickups, in the same way for both
 * view-holder libraries. Each method first calls the three base-class helpers setStatusExWaitSend,
 * setStatusExRecived and setStatusExIssue. It then shows tv_four with a fixed prefix and the store
 * name, or hides it when the name is empty.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.text.TextUtils;
import android.view.View;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.Delivery;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 门店揽件
 */
public class StoresCollecting extends DeliveryType {

    @Override
    public void process(BaseViewHolder holder, Delivery item) {
        setStatusExWaitSend(holder);
        setStatusExRecived(holder);
        setStatusExIssue(holder);
        // Shows or hides only tv_four, not the ll_four row that Issue and Recived toggle.
        if (!TextUtils.isEmpty(item.getStoreName())) {
            holder.getView(R.id.tv_four).setVisibility(View.VISIBLE);
            String content = CommonUtils.checkIsEmpty(item.getStoreName());
            holder.setText(R.id.tv_four, "代收门店：" + content);
        } else {
            holder.getView(R.id.tv_four).setVisibility(View.GONE);
        }
    }

    /**
     * Same logic as above, using the grouped-adapter holder's get() in place of getView().
     */
    @Override
    public void process(com.donkingliang.groupedadapter.holder.BaseViewHolder baseViewHolder, Delivery item) {
        setStatusExWaitSend(baseViewHolder);
        setStatusExRecived(baseViewHolder);
        setStatusExIssue(baseViewHolder);
        if (!TextUtils.isEmpty(item.getStoreName())) {
            baseViewHolder.get(R.id.tv_four).setVisibility(View.VISIBLE);
            String content = CommonUtils.checkIsEmpty(item.getStoreName());
            baseViewHolder.setText(R.id.tv_four, "代收门店：" + content);
        } else {
            baseViewHolder.get(R.id.tv_four).setVisibility(View.GONE);
        }
    }
}
