/*
 * Holds direct references to the views of one order-list row, so the adapter can bind data without
 * looking the views up again on every bind. The same holder is built for both the order row layout
 * and the date header layout. Any id absent from the inflated layout therefore leaves its field
 * null, and header rows only touch tv_header.
 */
package cn.jaldavo.sxz.core.ui.adapter.last;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.view.FlowOrderTagLayout;

public class MyOrderHolder extends RecyclerView.ViewHolder {

    public TextView tv_tip_status;   //左上角标志
    public AppCompatCheckBox checkbox; //打印多选
    public TextView tv_name_sender; //寄件人
    public TextView tv_phone_sender; //寄件人电话
    public TextView tv_address_sender; //寄件人地址
    public TextView tv_name_receiver;  //收件人
    public TextView tv_address_receiver;  //收件人地址
    public FlowOrderTagLayout ftl_order;
    public TextView tv_tag;
    public TextView tv_header;
    public ImageView iv_call;
    public TextView tv_confirm;

    /**
     * Each lookup runs once, when the view is created. Recycled rows keep these references, so
     * binding code overwrites the views' contents instead of finding them again.
     */
    public MyOrderHolder(View itemView) {
        super(itemView);
        tv_tip_status = (TextView) itemView.findViewById(R.id.tv_tip_status);
        checkbox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
        tv_name_sender = (TextView) itemView.findViewById(R.id.tv_name_sender);
        tv_phone_sender = (TextView) itemView.findViewById(R.id.tv_phone_sender);
        tv_address_sender = (TextView) itemView.findViewById(R.id.tv_address_sender);
        tv_name_receiver = (TextView) itemView.findViewById(R.id.tv_name_receiver);
        tv_address_receiver = (TextView) itemView.findViewById(R.id.tv_address_receiver);
        ftl_order = (FlowOrderTagLayout) itemView.findViewById(R.id.ftl_order);
        tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
        tv_header = (TextView) itemView.findViewById(R.id.tv_header);
        iv_call = (ImageView) itemView.findViewById(R.id.iv_call);
        tv_confirm = (TextView) itemView.findViewById(R.id.tv_confirm);
    }
}
