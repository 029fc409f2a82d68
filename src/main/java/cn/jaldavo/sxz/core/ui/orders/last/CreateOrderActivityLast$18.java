/*
 * Binds each receiver of the order to a list row showing its number, name, phone, address, goods
 * and weight, freight and, for pay mode "2", a customer code. Empty or overlong fields are drawn
 * in #E11E03, and valid ones in #1f1f1f or #707070. The edit icon routes to the receiver list
 * screen with the sender, this row's position and the whole receiver list. The delete icon opens a
 * confirm dialog whose CreateOrderActivityLast$18$1 listener calls back into the activity with the
 * bound item.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.graphics.Color;
import android.text.TextUtils;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

class CreateOrderActivityLast$18 extends BaseQuickAdapter<AddressBookReq,BaseViewHolder> {

    final CreateOrderActivityLast activity;

    CreateOrderActivityLast$18(CreateOrderActivityLast activity, int layoutResId, List data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBookReq item) {
        int position = helper.getLayoutPosition();
        // The divider is hidden only on the row whose position equals the last index of
        // activity.receiverList, so the adapter's data is expected to be that same list; with 3
        // receivers, the row at position 2 has no line.
        if (position == activity.receiverList.size() - 1) {
            helper.setVisible(R.id.decoration_line, false);
        } else {
            helper.setVisible(R.id.decoration_line, true);
        }
        // Rows are numbered from 1, so layout position 0 shows "1".
        helper.setText(R.id.tv_rv_num, (position + 1) + "");
        // An empty name shows "--" in #E11E03. A name longer than 16 characters is shown as-is but
        // also in #E11E03. Otherwise the name is shown in #1f1f1f. A 17-character name is flagged;
        // a 16-character one is not.
        if (TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_rv_name, "--");
            helper.setTextColor(R.id.tv_rv_name, Color.parseColor("#E11E03"));
        } else if (item.getName().length() > 16) {
            helper.setText(R.id.tv_rv_name, item.getName());
            helper.setTextColor(R.id.tv_rv_name, Color.parseColor("#E11E03"));
        } else {
            helper.setText(R.id.tv_rv_name, CommonUtils.checkIsEmpty(item.getName()));
            helper.setTextColor(R.id.tv_rv_name, Color.parseColor("#1f1f1f"));
        }
        // Phone follows the same three cases and 16-character limit, with #707070 for the normal
        // case.
        if (TextUtils.isEmpty(item.getPhone())) {
            helper.setText(R.id.tv_rv_phone, "--");
            helper.setTextColor(R.id.tv_rv_phone, Color.parseColor("#E11E03"));
        } else if (item.getPhone().length() > 16) {
            helper.setText(R.id.tv_rv_phone, item.getPhone());
            helper.setTextColor(R.id.tv_rv_phone, Color.parseColor("#E11E03"));
        } else {
            helper.setText(R.id.tv_rv_phone, CommonUtils.checkIsEmpty(item.getPhone()));
            helper.setTextColor(R.id.tv_rv_phone, Color.parseColor("#707070"));
        }
        // An empty address shows "--". Otherwise the province/city/area text from CommonUtils is
        // joined to the street address, and the address-complete flag decides only the color.
        if (TextUtils.isEmpty(item.getAddressInformation())) {
            helper.setText(R.id.tv_rv_address, "--");
            helper.setTextColor(R.id.tv_rv_address, Color.parseColor("#E11E03"));
        } else {
            if (!item.getAddressInformationComplete()) {
                helper.setText(R.id.tv_rv_address, CommonUtils.checkIsEmpty(CommonUtils.getProvinceCityAreaSymbol(item)) + CommonUtils.checkIsEmpty(item.getAddress()));
                helper.setTextColor(R.id.tv_rv_address, Color.parseColor("#E11E03"));
            } else {
                helper.setText(R.id.tv_rv_address, CommonUtils.checkIsEmpty(CommonUtils.getProvinceCityAreaSymbol(item)) + CommonUtils.checkIsEmpty(item.getAddress()));
                helper.setTextColor(R.id.tv_rv_address, Color.parseColor("#707070"));
            }

        }
        helper.setText(R.id.tv_rv_product, CommonUtils.checkIsEmpty(item.getGoodsTypeName()) + "/" + CommonUtils.checkIsEmpty(item.getWeight()) + "kg/");
        // Without a freight value the cell shows the placeholder "预估运费" (estimated freight) in
        // #E11E03; with one it shows the amount followed by "元".
        if (TextUtils.isEmpty(item.getFreight())) {
            helper.setText(R.id.tv_rv_price, "预估运费");
            helper.setTextColor(R.id.tv_rv_price, Color.parseColor("#E11E03"));
        } else {
            helper.setText(R.id.tv_rv_price, CommonUtils.checkIsEmpty(item.getFreight()) + "元");
            helper.setTextColor(R.id.tv_rv_price, Color.parseColor("#707070"));
        }
        // The code cell is filled only when pay mode is the string "2", and a missing customer
        // code then shows the placeholder "/月结编码". Any other pay mode clears the cell, because a
        // recycled row would otherwise keep an earlier row's text.
        if ("2".equals(item.getPayMode())) {
            if (TextUtils.isEmpty(item.getCustomerCode())) {
                helper.setText(R.id.tv_rv_yue, "/月结编码");
                helper.setTextColor(R.id.tv_rv_yue, Color.parseColor("#E11E03"));
            } else {
                helper.setText(R.id.tv_rv_yue, "/" + item.getCustomerCode());
                helper.setTextColor(R.id.tv_rv_yue, Color.parseColor("#707070"));
            }
        } else {
            helper.setText(R.id.tv_rv_yue, "");
        }
        // The listener captures position at bind time and sends it as ReceiverInfoTitle, along
        // with mSenderBook and the full receiverList.
        helper.getView(R.id.iv_rv_edit).setOnClickListener(v -> {
            Router.getInstance().build("/sto/order/receiver_list")
                    .paramParcelable("SenderInfo", activity.mSenderBook)
                    .paramInt("ReceiverInfoTitle", position)
                    .paramParcelableArrayList("ReceiverInfoData", activity.receiverList).route();
        });
        // Delete asks for confirmation first. The bound item, not its position, is handed to the
        // dialog listener.
        helper.getView(R.id.iv_rv_delete).setOnClickListener(v -> {
            CommonAlertDialogUtils.showCommonAlertDialog(activity, "确定删除这条收件人吗？", new CreateOrderActivityLast$18$1(this, item));
        });
    }

}
