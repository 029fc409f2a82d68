/*
 * Maps a delivery status code to a row renderer: "46", "50", "42" and "790" each name a subclass
 * that is created by reflection. Subclasses fill list rows for two view holder types and can call
 * shared helpers that show or hide row parts or turn a guide key into its display label.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.text.TextUtils;
import android.view.View;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.db.Delivery;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public abstract class DeliveryType {

    private static Map<String, Class<? extends DeliveryType>> map = new HashMap<>();

    static {
        map.put("46", WaitSend.class);//待派件
        map.put("50", Recived.class);//签收
        map.put("42", Issue.class);//问题件
        map.put("790",StoresCollecting.class);//门店揽件
    }

    public static DeliveryType createDeliveryType(String type) {
        try {
            // An unknown code makes map.get return null, and the resulting exception, like any
            // failure to create the instance, returns null.
            return map.get(type).newInstance();
        } catch (Exception e) {
           return null;
        }
    }

    /**
     * One overload per holder type, so a subclass renders rows in either adapter.
     */
    public abstract void process(BaseViewHolder helper, Delivery delivery);

    public abstract void process(com.donkingliang.groupedadapter.holder.BaseViewHolder helper, Delivery delivery);

    protected void setStatusExRecived(BaseViewHolder helper) {
        helper.setVisible(R.id.ll_bottom, true);
        helper.setVisible(R.id.checkbox, true);
    }

    protected void setStatusExRecived(com.donkingliang.groupedadapter.holder.BaseViewHolder helper) {
        helper.setVisible(R.id.ll_bottom, true);
        helper.setVisible(R.id.checkbox, true);
    }


    protected void setStatusExIssue(BaseViewHolder helper) {

    }

    protected void setStatusExIssue(com.donkingliang.groupedadapter.holder.BaseViewHolder helper) {

    }

    protected void setStatusExWaitSend(BaseViewHolder helper) {
        helper.getView(R.id.ll_contact).setVisibility(View.GONE);
    }

    protected void setStatusExWaitSend(com.donkingliang.groupedadapter.holder.BaseViewHolder helper) {
        helper.get(R.id.ll_contact).setVisibility(View.GONE);
    }

    /**
     * Turns a guide key into its display label; an unknown key or null gives "".
     */
    protected String getSendGuideName(String key) {
        return TextUtils.equals(key, "contact") ? "电联"
                : TextUtils.equals(key, "yizhan") ? "驿站"
                : TextUtils.equals(key, "ziti") ? "自提柜"
                : TextUtils.equals(key, "home") ? "送货上门"
                : TextUtils.equals(key, "social") ? "社会代收" : "";
    }
}
