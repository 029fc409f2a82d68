/*
 * Binds sender orders into a RecyclerView list where the user checks orders to collect payment for
 * together, allowing only orders from one sender at a time. The adapter works on the caller's list
 * object directly and toggles each bean's checked flag, so getCheckedList and the caller see the
 * same selection. oldSelectName holds the sender the selection is locked to: a check sets it, and
 * reset clears it once nothing is checked. After each accepted toggle the listener receives the
 * row position.
 */
package cn.jaldavo.sxz.core.ui.orders.receipt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespOrderListBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private final Context context;
    private final List<RespOrderListBean> mList;
    private OnClickCheckedListener onClickCheckedListener;
    /**
     * Sender name of the row last tapped; only read inside the check-icon listener.
     */
    private String currentSelectName = "";
    /**
     * Sender that all checked rows must share; empty means no lock.
     */
    private String oldSelectName = "";

    public OrderListAdapter(Context context, List<RespOrderListBean> list, OnClickCheckedListener onClickCheckedListener) {
        this.context = context;
        this.mList = list;
        this.onClickCheckedListener = onClickCheckedListener;
    }

    @NonNull
    @Override
    public OrderListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View pagerView = LayoutInflater.from(context).inflate(R.layout.item_unpaid_list, parent, false);
        return new OrderListAdapter.ViewHolder(pagerView);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderListAdapter.ViewHolder holder, int position) {
        final RespOrderListBean item = mList.get(position);
        // Only the first row shows the header title, and the divider is hidden on the last row, so
        // with three rows positions 0 and 1 get a line and 2 does not.
        if (position == 0) {
            holder.tvHeaderTitle.setVisibility(View.VISIBLE);
        } else {
            holder.tvHeaderTitle.setVisibility(View.GONE);
        }
        if (position < (mList.size() - 1)) {
            holder.itemLine.setVisibility(View.VISIBLE);
        } else {
            holder.itemLine.setVisibility(View.GONE);
        }

        holder.tvOrderId.setText(item.getOrderId());
        holder.tvSenderName.setText("寄件人：" + item.getSenderName());
        holder.tvSenderMobile.setText(item.getSenderMobile());

        //实际金额为空时，按运费+悬赏金额计算
        double tranFee = !TextUtils.isEmpty(item.getTranFee()) ? Double.parseDouble(item.getTranFee()) : 0;
        double rewardPrice = !TextUtils.isEmpty(item.getRewardPrice()) ? Double.parseDouble(item.getRewardPrice()) : 0;
        double reward_fee = rewardPrice + tranFee;
        // Example: tranFee "8" and rewardPrice "2" with an empty realFee give 10; a realFee of
        // "9.5" wins and gives 9.5 whatever the other two hold. Empty fields count as 0.
        double realFee = !TextUtils.isEmpty(item.getRealFee()) ? Double.parseDouble(item.getRealFee()) : reward_fee;
        holder.tvPayPrice.setText(String.format("金额：%s元", CommonUtils.getFormatterNum(realFee)));

        if (item.isChecked()) {
            holder.ivChecked.setImageResource(R.mipmap.list_radio_sel);
        } else {
            holder.ivChecked.setImageResource(R.mipmap.list_radio_nor);
        }
        holder.ivChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after checking a row for sender A, tapping a row for sender B is
                // refused with a warning, and unchecking A's last checked row lets B be chosen.
                currentSelectName = item.getSenderName();
                // Rejects the tap only when both names are non-empty and differ. Checking a row
                // with an empty sender leaves oldSelectName, and so the lock, as it was.
                if (!TextUtils.isEmpty(currentSelectName) && !TextUtils.isEmpty(oldSelectName) && !TextUtils.equals(currentSelectName, oldSelectName)) {
                    MyToastUtils.showWarnToast("请选择同一个寄件人订单");
                    return;
                }
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                    if (!TextUtils.isEmpty(currentSelectName)) {
                        oldSelectName = currentSelectName;
                    }
                }
                // Rebinds every row so the radio icons match the beans' flags.
                notifyDataSetChanged();
                //如果全部未选中，则重置已选寄件人
                reset();
                if (onClickCheckedListener != null) {
                    //实时更新listview选中的条目
                    int position = holder.getLayoutPosition();
                    // The position is read from the holder at tap time, not captured at bind time,
                    // so it is current even if rows moved since binding.
                    onClickCheckedListener.onCheckedChange(position);
                }
            }
        });

        // The check icon has its own listener, so a tap on it toggles selection; a tap elsewhere
        // in the row opens the order's detail screen, and a row without an order id does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderId = item.getOrderId();
                if (TextUtils.isEmpty(orderId)) {
                    return;
                }
                Router.getInstance()
                        .build("/order/info")
                        .paramString("businessId", orderId)
                        .route();
            }
        });

    }

    /**
     * 如果全部未选中，则重置已选寄件人
     */
    public void reset() {
        // Counts checked rows; only a count of zero clears the sender lock, so unchecking one of
        // several rows keeps it.
        int count = 0;
        for (RespOrderListBean item : mList) {
            if (item.isChecked()) {
                count++;
            }
        }
        if (count == 0) {
            oldSelectName = "";
        }
    }

    /**
     * 获取选中的数据
     *
     * @return 返回为需要支付的订单
     */
    public ArrayList<RespOrderListBean> getCheckedList() {
        // A new list on each call, in adapter order; it holds the same bean objects as the
        // adapter, so later toggles change them too.
        ArrayList<RespOrderListBean> checkedList = new ArrayList<RespOrderListBean>();
        for (RespOrderListBean item : mList) {
            if (item.isChecked()) {
                checkedList.add(item);
            }
        }
        return checkedList;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so nothing is bound.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up each row's views once when it is inflated, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivChecked;
        TextView tvOrderId, tvSenderName, tvSenderMobile, tvPayPrice, tvHeaderTitle;
        View itemLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ivChecked = itemView.findViewById(R.id.ivChecked);
            tvOrderId = itemView.findViewById(R.id.tvOrderId);
            tvSenderName = itemView.findViewById(R.id.tvSenderName);
            tvSenderMobile = itemView.findViewById(R.id.tvSenderMobile);
            tvPayPrice = itemView.findViewById(R.id.tvPayPrice);
            tvHeaderTitle = itemView.findViewById(R.id.tvHeaderTitle);
            itemLine = itemView.findViewById(R.id.itemLine);
        }
    }

    /**
     * Called only after a tap passes the same-sender check; refused taps do not notify.
     */
    public interface OnClickCheckedListener {
        void onCheckedChange(int position);
    }

}
