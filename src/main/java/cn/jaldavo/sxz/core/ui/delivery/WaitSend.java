/*
 * Binds a Delivery row in the waiting-to-send state for two adapter holder types, using the same
 * rules in both. It hides the fourth label and shows or hides the contact area. For "contact"
 * guides, successFlag sets the contact background, the call-record link and the content text.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.text.TextUtils;
import android.view.View;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.Delivery;

import com.chad.library.adapter.base.BaseViewHolder;

public class WaitSend extends DeliveryType {
    @Override
    public void process(BaseViewHolder helper, Delivery item) {
        // This holder also applies the received status, while the grouped variant below applies
        // only the issue status.
        setStatusExRecived(helper);
        setStatusExIssue(helper);
        helper.getView(R.id.tv_four).setVisibility(View.GONE);
        // An empty guide type hides the whole contact area, and nothing else in it is set.
        if (TextUtils.isEmpty(item.getSendGuideType())) {
            helper.getView(R.id.ll_contact).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_contact).setVisibility(View.VISIBLE);
            if (TextUtils.equals(item.getSendGuideType(), "contact")) {
                // A contact guide with no flag hides the content and call records and uses the
                // FFBE00 background.
                if (TextUtils.isEmpty(item.getSuccessFlag())) {
                    helper.getView(R.id.tv_contact_content).setVisibility(View.GONE);
                    helper.getView(R.id.tv_call_records).setVisibility(View.GONE);
                    helper.setBackgroundRes(R.id.tv_contact, R.color.color_FFBE00);
                } else {
                    helper.getView(R.id.tv_contact_content).setVisibility(View.VISIBLE);
                    // "true" shows the slot position with call records and the 4DD865 background.
                    // "false" shows the not-connected text. Any other flag only makes the content
                    // visible, so its text stays as the holder last had it.
                    if (TextUtils.equals(item.getSuccessFlag(), "true")) {
                        helper.getView(R.id.tv_call_records).setVisibility(View.VISIBLE);
                        helper.setBackgroundRes(R.id.tv_contact, R.color.color_4DD865);
                        helper.setText(R.id.tv_contact_content, CommonUtils.checkIsEmpty(item.getSlotPosition()));
                    } else if (TextUtils.equals(item.getSuccessFlag(), "false")) {
                        helper.setBackgroundRes(R.id.tv_contact, R.color.color_FFBE00);
                        helper.getView(R.id.tv_call_records).setVisibility(View.GONE);
                        helper.setText(R.id.tv_contact_content, "未接通");
                    }
                }
            } else {
                // Any guide type other than "contact" hides the content and call records.
                helper.getView(R.id.tv_call_records).setVisibility(View.GONE);
                helper.getView(R.id.tv_contact_content).setVisibility(View.GONE);
                helper.setBackgroundRes(R.id.tv_contact, R.color.color_FFBE00);
            }
            // The label comes from getSendGuideName, which is given an empty-checked type.
            helper.setText(R.id.tv_contact, getSendGuideName(CommonUtils.checkIsEmpty(item.getSendGuideType())));
        }
    }

    @Override
    public void process(com.donkingliang.groupedadapter.holder.BaseViewHolder helper, Delivery item) {
        setStatusExIssue(helper);
        helper.get(R.id.tv_four).setVisibility(View.GONE);
        if (TextUtils.isEmpty(item.getSendGuideType())) {
            helper.get(R.id.ll_contact).setVisibility(View.GONE);
        } else {
            helper.get(R.id.ll_contact).setVisibility(View.VISIBLE);
            if (TextUtils.equals(item.getSendGuideType(), "contact")) {
                if (TextUtils.isEmpty(item.getSuccessFlag())) {
                    helper.get(R.id.tv_contact_content).setVisibility(View.GONE);
                    helper.get(R.id.tv_call_records).setVisibility(View.GONE);
                    helper.setBackgroundRes(R.id.tv_contact, R.color.color_FFBE00);
                } else {
                    helper.get(R.id.tv_contact_content).setVisibility(View.VISIBLE);
                    if (TextUtils.equals(item.getSuccessFlag(), "true")) {
                        helper.get(R.id.tv_call_records).setVisibility(View.VISIBLE);
                        helper.setBackgroundRes(R.id.tv_contact, R.color.color_4DD865);
                        helper.setText(R.id.tv_contact_content, CommonUtils.checkIsEmpty(item.getSlotPosition()));
                    } else if (TextUtils.equals(item.getSuccessFlag(), "false")) {
                        helper.setBackgroundRes(R.id.tv_contact, R.color.color_FFBE00);
                        helper.get(R.id.tv_call_records).setVisibility(View.GONE);
                        helper.setText(R.id.tv_contact_content, "未接通");
                    }
                }
            } else {
                helper.get(R.id.tv_call_records).setVisibility(View.GONE);
                helper.get(R.id.tv_contact_content).setVisibility(View.GONE);
                helper.setBackgroundRes(R.id.tv_contact, R.color.color_FFBE00);
            }
            helper.setText(R.id.tv_contact, getSendGuideName(CommonUtils.checkIsEmpty(item.getSendGuideType())));
        }
    }
}
