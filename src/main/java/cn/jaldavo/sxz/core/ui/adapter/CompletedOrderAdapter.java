/*
 * Binds a list of order records to RecyclerView rows with status badges, sender and receiver
 * details, and per-row click handling. When the checkbox is hidden, a tap opens the order's detail
 * route; when it is shown, a tap toggles the row's selection under rules chosen by `type` (batch
 * printing or batch real-name verification). Selection state is shared between the tap handler,
 * `handlerCheck`, `checkAllUnRealName` and `cancleAll` through the `count` and `lastOrderRes`
 * fields and each order's checked flag. `isSameType` compares each candidate against
 * `lastOrderRes` to keep a print batch uniform. A long press builds a bottom-sheet action list
 * from `tilte` according to order status. After each change the listener is told the count and
 * whether everything selectable is selected.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.SxzFunctionClickHelper;
import cn.jaldavo.sxz.core.view.BottomSheetDialogHelper;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static cn.jaldavo.sxz.core.utils.CommonUtils.checkIsEmpty;
import static cn.jaldavo.sxz.core.utils.CommonUtils.checkIsEmptyReplaceZero;

public class CompletedOrderAdapter extends RecyclerView.Adapter<CompletedOrderAdapter.ViewHolder> {

    /**
     * Key for the boolean route parameter sent with the create-order route from the long-press
     * action list.
     */
    public static final String NOTJUMP = "notJump";
    /**
     * Values compared against `type` in the tap handler; any other value, such as the default -1,
     * lets a tap in checkbox mode change nothing except a redraw and a listener callback.
     */
    public static final int REALNAME = 0, PRINT = 1;
    /**
     * Number of checked orders, kept up to date step by step by each selection path rather than
     * recounted from `data`; every path that adds a selection refuses once it reaches
     * MAX_PRINT_COUNT.
     */
    public int count = 0;
    /**
     * Reference order for `isSameType` in print mode: set to the most recent print selection, and
     * cleared only when a deselect brings `count` to 0 or by `cancleAll`, so it can still point at
     * a deselected order while others stay checked.
     */
    public OrderRes lastOrderRes;
    private OnCheckedListener onCheckedListener;
    private boolean showCheckBox = false;
    private Context context;
    /**
     * Adapter-owned list; `setNewData` replaces its contents in place, so the list returned by
     * `getData` stays the live backing list.
     */
    private List<OrderRes> data = new ArrayList<>();
    /**
     * 标记当前要实名还是要打印，0表示实名，1表示打印
     */
    private int type = -1;
    /**
     * Action labels used by the long-press sheet; the click handler matches the chosen label by
     * text, so the order of a built list does not matter, and indices 2 and 3 both lead to
     * `cancelOrder`.
     */
    private String[] tilte = {"转单打回", "再来一单", "取消订单", "拒收订单"};

    public CompletedOrderAdapter(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public List<OrderRes> getData() {
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the row correct layout params;
        // RecyclerView adds the view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_orders_completed, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        OrderRes orderRes = data.get(position);

        // Every visibility and text is set on both branches because holders are recycled; the
        // checkbox mirrors the model's flag, so selection survives scrolling.
        holder.checkbox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.checkbox.setChecked(orderRes.isChecked());

        if (!TextUtils.isEmpty(orderRes.getOrderSourceType())) {
            holder.tv_order_type.setVisibility(View.VISIBLE);
            holder.tv_order_type.setText(orderRes.getOrderSourceType());
        } else {
            holder.tv_order_type.setVisibility(View.GONE);
        }

        // Rows without a bill code get an empty text, which clears text left over from a recycled
        // row.
        if (!TextUtils.isEmpty(orderRes.getBillCode()))
            holder.tvBillCode.setText("订单号 " + checkIsEmpty(orderRes.getBillCode()));
        else
            holder.tvBillCode.setText("");

        // Each badge is driven by one string comparison with the literal first, so a null field
        // simply hides the badge.
        holder.ivShengxian.setVisibility("生鲜".equals(checkIsEmpty(orderRes.getProductType())) ? View.VISIBLE : View.GONE);
        holder.tvOrderId.setText(checkIsEmpty(orderRes.getOrderId()));
        // The badge is shown only for one schedule status, but its text is always written so it
        // matches whenever it becomes visible.
        holder.orderSource.setVisibility(TextUtils.equals("平台调度", orderRes.getScheduleStatus()) ? View.VISIBLE : View.GONE);
        holder.orderSource.setText(checkIsEmpty(orderRes.getScheduleStatus()));
        //实，代，到，月
        holder.tvShi.setVisibility("1".equals(orderRes.getIsAuth()) ? View.VISIBLE : View.GONE);
        holder.tvDai.setVisibility("代收".equals(checkIsEmpty(orderRes.getPayType())) ? View.VISIBLE : View.GONE);
        holder.tvDao.setVisibility("到付".equals(checkIsEmpty(orderRes.getPayType())) ? View.VISIBLE : View.GONE);
        holder.tvMonth.setVisibility("月结".equals(checkIsEmpty(orderRes.getPayType())) ? View.VISIBLE : View.GONE);
        //国，ebay
        holder.ivGuo.setVisibility("国际件".equals(checkIsEmpty(orderRes.getProductType())) ? View.VISIBLE : View.GONE);
        holder.ivEbay.setVisibility("EBAY".equals(checkIsEmpty(orderRes.getOrderSource())) ? View.VISIBLE : View.GONE);

        // The reward price is read as a number with an empty value replaced by zero; for example
        // "5" shows the badge and "0" hides it.
        if (Double.parseDouble(checkIsEmptyReplaceZero(orderRes.getRewardPrice())) > 0) {
            holder.tvReward.setVisibility(View.VISIBLE);
        } else {
            holder.tvReward.setVisibility(View.GONE);
        }
        // The insured badge needs a non-empty fee that parses above zero; "12.5" shows it, while
        // "0" or "0.00" hide it.
        holder.tv_insured.setVisibility(!TextUtils.isEmpty(orderRes.getInsuranceFee())
                && !(Double.valueOf(orderRes.getInsuranceFee()) <= 0) ? View.VISIBLE : View.GONE);
        //柜机标识
        if (TextUtils.equals("3", orderRes.getTakeOrderType())) {
            holder.imgBox.setVisibility(View.VISIBLE);
        } else {
            holder.imgBox.setVisibility(View.GONE);
        }
        //联系人
        holder.tv_name.setText(checkIsEmpty(orderRes.getSenderName()));
        holder.tvNamePhone.setText(checkIsEmpty(orderRes.getSenderMobile()));
        holder.tvAddress.setText(getDetailSenderddress(orderRes));
        // Listeners are attached again on each bind and capture the order for this position, so a
        // recycled holder always acts on the order it currently shows.
        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderHelper.showCallDialog(context, orderRes.getOrderId(), "", "1", orderRes.getSenderMobile(), false);
            }
        });

        //收件人
        holder.tv_name_receive.setText(checkIsEmpty(orderRes.getReceiverName()));
        holder.tv_address_receive.setText(checkIsEmpty(orderRes.getReceiverCity()));

        //物流状态
        if (!TextUtils.isEmpty(orderRes.getTraceStatus())) {
            holder.tv_send_status.setVisibility(View.VISIBLE);
            holder.tv_send_status.setText(checkIsEmpty(orderRes.getTraceStatus()));
        } else {
            holder.tv_send_status.setVisibility(View.GONE);
        }
        // The tap handler either navigates or changes selection; it ends with a redraw and
        // listener report only when a selection path runs to completion, since the warning paths
        // return early.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果已取消,点击无反应
                if (TextUtils.equals("已取消", orderRes.getStatus()))
                    return;
                //非批量操作
                if (!showCheckBox) {
                    // Orders from this source use a separate detail route keyed by "orderId"; all
                    // other orders use the generic route keyed by "businessId".
                    if (TextUtils.equals(orderRes.getOrderSource(), "EBAY")) {
                        Router.getInstance().build("/sto/collect/detail/ebay").paramString("orderId", orderRes.getOrderId()).route();
                    } else {
                        // 单个点击处理
                        Router.getInstance().build("/order/info")
                                .paramString("businessId", orderRes.getOrderId())
                                .route();
                    }
                    // Returning here keeps a non-batch tap from touching any selection state.
                    return;
                }
                //type打印
                if (type == PRINT) {
                    // Deselecting decrements `count`; when it reaches 0 the reference is dropped,
                    // so the next selection may be of any type.
                    if (orderRes.isChecked()) {
                        orderRes.setChecked(!orderRes.isChecked());
                        count--;
                        if (count == 0) {
                            lastOrderRes = null;
                        }
                    } else {
                        // The cap is checked before adding; at count 20 a tap on an unchecked row
                        // only shows a warning and leaves the selection unchanged.
                        if (count >= MAX_PRINT_COUNT) {
                            MyToastUtils.showWarnToast("单次最多打20单");
                            return;
                        }
                        // The candidate must match `lastOrderRes` first, then pass each exclusion
                        // in turn; the first one that fails shows its warning and stops.
                        if (isSameType(orderRes)) {
                            if (OrderHelper.isKuaiShou(orderRes)) {
                                MyToastUtils.showWarnToast("快手或保价订单不支持批量操作");
                                return;
                            }
                            //快递鸟没重量的不能批量操作
                            if (kdnAndNoWeight(orderRes)) {
                                MyToastUtils.showWarnToast("当前订单重量为0或空");
                                return;
                            }
                            /**
                             * 需要输入取件码的订单不能批量打印
                             */
                            if (OrderHelper.needCheckPickUpCode(orderRes)) {
                                MyToastUtils.showWarnToast("请先输入取件码");
                                return;
                            }
                            /**
                             * 柜机件不支持批量打印
                             */
                            if (OrderHelper.isBoxOrder(orderRes)) {
                                MyToastUtils.showWarnToast("柜机件不支持批量打印");
                                return;
                            }
                            if (OrderHelper.isInspectOrder(orderRes)) {
                                MyToastUtils.showWarnToast("需要验视订单不支持批量打印");
                                return;
                            }
                            // The new selection becomes the reference, so later taps are compared
                            // against it.
                            lastOrderRes = orderRes;
                            count++;
                            orderRes.setChecked(!orderRes.isChecked());
                        } else {
                            MyToastUtils.showWarnToast("请选择相同类型的订单");
                        }
                    }
                } else if (type == REALNAME) {
                    if (TextUtils.equals("1", orderRes.getIsAuth())) {
                        MyToastUtils.showWarnToast("该订单已实名");
                        return;
                    }
                    if (OrderHelper.isKuaiShou(orderRes)) {
                        MyToastUtils.showWarnToast("快手或保价订单不支持批量操作");
                        return;
                    }
                    if (orderRes.isChecked()) {
                        orderRes.setChecked(!orderRes.isChecked());
                        count--;
                    } else {
                        if (count >= MAX_PRINT_COUNT) {
                            MyToastUtils.showWarnToast("单次最多打20单");
                            return;
                        }
                        count++;
                        orderRes.setChecked(!orderRes.isChecked());
                    }
                }


                // A full redraw is used because a toggle can change the checkbox state shown on
                // the tapped row only, but the select-all flag depends on the whole list.
                notifyDataSetChanged();
                if (onCheckedListener != null) {
                    onCheckedListener.onCheck(count);
                    // The select-all flag comes from the counter that matches the current mode; in
                    // any other mode the real-name counter is used.
                    onCheckedListener.isSelectAll(type == PRINT ? checkCount() : checkRealNameCount());
                }
            }
        });
        // Every path returns false, so the long press is reported as not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (TextUtils.equals(orderRes.getOrderSource(), "EBAY")) {
                    return false;
                }
                // Non-pending orders with a COD schedule status get no action sheet.
                if (!"未完成".equals(checkIsEmpty(orderRes.getStatus())) && OrderHelper.isCod(orderRes.getScheduleStatus())) {
                    return false;
                }
                showDialog(orderRes);
                return false;
            }
        });
    }

    private void doStatistPoint(OrderRes orderRes) {
        Map<String, String> param = new HashMap<>(2);
        param.put("orderSource", orderRes.getOrderSource());
        StatisticUtils.clickStatistic("order_list_confirm_receive", param);
    }

    //设置字体颜色
    private void setTextColor(TextView tvAppointment, String color) {
        try {
            tvAppointment.setTextColor((Color.parseColor(color)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts unverified ("0") orders and checked orders in one pass and reports "all selected"
     * when the checked count reaches the cap or equals the unverified count; for example, 5 rows
     * with 3 unverified and 3 checked give true.
     */
    private boolean checkRealNameCount() {
        int count1 = 0;
        int count2 = 0;
        for (OrderRes orderRes : data) {
            if (orderRes == null)
                continue;

            // An order that is unverified and also checked adds to both counters, so the equality
            // test compares checked orders with verifiable ones.
            if (TextUtils.equals("0", orderRes.getIsAuth())) {
                count2++;
            }
            if (orderRes.isChecked()) {
                count1++;
            }
        }
        return count1 >= MAX_PRINT_COUNT || count1 == count2;
    }

    /**
     * Counts orders that would pass the same tests a print tap applies, measured against the
     * current `lastOrderRes`, and compares that with the checked count; for example, 30 eligible
     * and 20 checked give true because of the cap.
     */
    private boolean checkCount() {
        int count1 = 0;
        int count2 = 0;
        for (OrderRes orderRes : data) {
            if (orderRes == null)
                continue;

            // Eligibility depends on `lastOrderRes`, so the result can change after a selection
            // moves the reference even when the checked set stays the same size.
            if (isSameType(orderRes)) {
                if (!kdnAndNoWeight(orderRes) &&
                        !OrderHelper.needCheckPickUpCode(orderRes)
                        && !OrderHelper.isBoxOrder(orderRes)
                        && !OrderHelper.isInspectOrder(orderRes)
                        && !OrderHelper.isKuaiShou(orderRes)) {
                    count2++;
                }
            }
            if (orderRes.isChecked()) {
                count1++;
            }
        }
        return count1 >= MAX_PRINT_COUNT || count1 == count2;
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    //未实名选择
    public void checkAllUnRealName(boolean b) {
        // Selection is rebuilt from zero: only unverified orders without the excluded kind are set
        // to `b`, and `count` counts those set to true.
        count = 0;
        for (OrderRes orderRes : data) {
            if (orderRes == null)
                continue;

            if (TextUtils.equals("0", orderRes.getIsAuth()) && !OrderHelper.isKuaiShou(orderRes)) {
                if (b) {
                    // With more than 20 eligible orders, the 21st eligible order triggers the
                    // warning; the first 20 stay checked, the rest keep their old flags, and the
                    // listener gets the count and the select-all flag before returning.
                    if (count >= MAX_PRINT_COUNT) {
                        MyToastUtils.showWarnToast("单次最多实名20单");
                        notifyDataSetChanged();
                        if (onCheckedListener != null) {
                            onCheckedListener.onCheck(count);
                            onCheckedListener.isSelectAll(checkRealNameCount());
                        }
                        return;
                    }
                    count++;
                }
                orderRes.setChecked(b);

            }
        }
        // On the normal path only `onCheck` is reported; `isSelectAll` is sent only on the cap
        // path.
        notifyDataSetChanged();
        if (onCheckedListener != null) {
            if (!b) {
                count = 0;
            }
            onCheckedListener.onCheck(count);
        }
    }

    public void handlerCheck(boolean b) {
        // Print-mode select-all continues from the current `count` and `lastOrderRes` instead of
        // resetting them, skipping rows that are already checked.
        if (b) {
            for (OrderRes orderRes : data) {

                // The cap is tested at the top of each pass through the loop, so once 20 orders
                // are checked, the next row, selectable or not, ends the loop with a warning and a
                // report.
                if (count >= MAX_PRINT_COUNT) {
                    MyToastUtils.showWarnToast("单次最多打20单");
                    if (onCheckedListener != null) {
                        onCheckedListener.onCheck(count);
                        onCheckedListener.isSelectAll(checkCount());
                    }
                    notifyDataSetChanged();
                    return;
                }

                if (orderRes.isChecked())
                    continue;
                else {
                    // Each accepted row becomes the reference, so every following row is matched
                    // against the most recently selected one rather than the first.
                    if (isSameType(orderRes)) {
                        //快递鸟且重量为0,不选择
                        if (kdnAndNoWeight(orderRes))
                            continue;
                        /**
                         * 需要输入取件码的订单不能批量打印
                         */
                        if (OrderHelper.needCheckPickUpCode(orderRes)) {
                            continue;
                        }
                        /**
                         * 柜机件不支持批量打印
                         */
                        if (OrderHelper.isBoxOrder(orderRes)) {
                            continue;
                        }
                        if (OrderHelper.isInspectOrder(orderRes)
                                || OrderHelper.isKuaiShou(orderRes)) {
                            continue;
                        }
                        // Accepting a row updates the reference, the count and the model flag
                        // together, in the same way a single print tap does.
                        lastOrderRes = orderRes;
                        count++;
                        orderRes.setChecked(true);
                    } else {
                        continue;
                    }
                }
            }
        } else {
            // Clearing goes through `cancleAll`; the redraw and count report below then show the
            // empty selection.
            cancleAll();
        }
        notifyDataSetChanged();
        if (onCheckedListener != null) {
            onCheckedListener.onCheck(count);
        }
    }

    /**
     * Unchecks every row and resets both `count` and the reference; it does not redraw or notify,
     * so callers must do that, as `handlerCheck` does.
     */
    public void cancleAll() {
        for (OrderRes orderRes : data) {
            orderRes.setChecked(false);
        }
        count = 0;
        lastOrderRes = null;
    }

    /**
     * 打印条件限制,只能选中一样类型订单
     */
    private boolean isSameType(OrderRes orderRes) {
        // With no reference, anything matches, which is what lets the first print selection be of
        // any type.
        if (lastOrderRes == null) {
            return true;
        } else {
            // A reference that has a bill code accepts any candidate that also has one, whatever
            // its product or pay type.
            if (!TextUtils.isEmpty(lastOrderRes.getBillCode())) {
                if (!TextUtils.isEmpty(orderRes.getBillCode())) {
                    return true;
                }
                return false;
            } else {
                // An international reference accepts only international candidates.
                if (TextUtils.equals("国际件", lastOrderRes.getProductType())) {
                    if (TextUtils.equals("国际件", orderRes.getProductType())) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // With a domestic reference, international candidates are rejected next, and
                    // then the bill-code type decides.
                    if (!TextUtils.equals("国际件", orderRes.getProductType())) {
                        // A reference with bill-code type "0" accepts only candidates of type "0".
                        if (TextUtils.equals("0", lastOrderRes.getBillCodeType())) {
                            if (TextUtils.equals("0", orderRes.getBillCodeType())) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            // Otherwise the candidate must have a non-"0" type and no bill code,
                            // and the pay types must pair up.
                            if (!TextUtils.equals("0", orderRes.getBillCodeType())) {
                                if (!TextUtils.isEmpty(orderRes.getBillCode())) {
                                    return false;
                                } else {
                                    // The pay type must be the same, except that 月结 and 现付 may be
                                    // mixed; for example, a reference paid 月结 accepts 现付, but a
                                    // reference paid 到付 rejects 月结.
                                    if (("到付".equals(lastOrderRes.getPayType())) && ("到付".equals(orderRes.getPayType()))) {
                                        return true;
                                    }
                                    if (("代收".equals(lastOrderRes.getPayType())) && ("代收".equals(orderRes.getPayType()))) {
                                        return true;
                                    }
                                    if (("月结".equals(lastOrderRes.getPayType())) && ("月结".equals(orderRes.getPayType()))) {
                                        return true;
                                    }
                                    if (("现付".equals(lastOrderRes.getPayType())) && ("现付".equals(orderRes.getPayType()))) {
                                        return true;
                                    }
                                    if (("月结".equals(lastOrderRes.getPayType())) && ("现付".equals(orderRes.getPayType()))) {
                                        return true;
                                    }
                                    if (("现付".equals(lastOrderRes.getPayType())) && ("月结".equals(orderRes.getPayType()))) {
                                        return true;
                                    }
                                }

                                return false;
                            } else {
                                return false;
                            }
                        }
                    } else {
                        return false;
                    }
                }
            }
        }
    }

    private void showDialog(OrderRes orderRes) {
        List<String> listContents = null;
        // Completed orders offer only the reorder action, and only when the order is neither
        // international, nor a cabinet order, nor the excluded kind.
        if ("已完成".equals(checkIsEmpty(orderRes.getStatus()))) {
            listContents = !TextUtils.equals("国际件", orderRes.getProductType()) &&
                    !TextUtils.equals("3", orderRes.getTakeOrderType())
                    ? Arrays.asList(tilte[1]) : null;
            if (OrderHelper.isKuaiShou(orderRes)) {
                listContents = null;
            }

        } else if ("已取消".equals(checkIsEmpty(orderRes.getStatus()))) {
            // Cancelled orders offer reorder only when they are neither international nor cabinet
            // orders; any other case leaves the list null.
            if (!TextUtils.equals("国际件", orderRes.getProductType())
                    && !TextUtils.equals("3", orderRes.getTakeOrderType())) {
                listContents = Arrays.asList(tilte[1]);
            } else if (OrderHelper.isKuaiShou(orderRes)) {
            }
        } else if ("未完成".equals(checkIsEmpty(orderRes.getStatus()))) {
            // Pending orders of the excluded kind get transfer-back and cancel, with no reorder.
            if (OrderHelper.isKuaiShou(orderRes)) {
                listContents = Arrays.asList(tilte[0], tilte[2]);
            } else if (TextUtils.equals("3", orderRes.getTakeOrderType())) {
                //柜机件按柜机订单状态给出转单打回或拒收订单
                if (TextUtils.equals("0", OrderHelper.getBoxOrderStatus(orderRes))) {
                    listContents = Arrays.asList(tilte[0]);
                } else if (TextUtils.equals("1", OrderHelper.getBoxOrderStatus(orderRes))) {
                    listContents = Arrays.asList(tilte[3]);
                }
            } else {
                // COD orders get transfer-back and cancel; both of the remaining branches give
                // domestic orders all three of the first actions and international orders
                // transfer-back and cancel.
                if (OrderHelper.isCod(orderRes.getScheduleStatus())) {
                    listContents = Arrays.asList(tilte[0], tilte[2]);
                } else if ("申行者".equals(checkIsEmpty(orderRes.getOrderSource()))) {
                    if (!TextUtils.equals("国际件", orderRes.getProductType())) {
                        listContents = Arrays.asList(tilte[0], tilte[1], tilte[2]);
                    } else {
                        listContents = Arrays.asList(tilte[0], tilte[2]);
                    }
                } else {
                    if (!TextUtils.equals("国际件", orderRes.getProductType())) {
                        listContents = Arrays.asList(tilte[0], tilte[1], tilte[2]);
                    } else {
                        listContents = Arrays.asList(tilte[0], tilte[2]);
                    }
                }
            }

        }

        // Any status not handled above leaves the list null, so no sheet is built.
        if (listContents == null || listContents.isEmpty()) {
            return;
        }

        // Only the click listener is attached here; the helper is given the labels and the context
        // at construction.
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper(listContents, context);
        bottomSheetDialogHelper.setOnItemClickListener(new BottomSheetDialogHelper.OnItemClickListener() {
            @Override
            public void onItemClick(String str, int index) {
                // Transfer-back passes the whole order as a parcelable to the transfer route.
                if (TextUtils.equals(tilte[0], str)) {
                    Router.getInstance().build("/sto/collect/transfer_issue").paramParcelable("data", orderRes).route();
                } else if (TextUtils.equals(tilte[1], str)) {
                    // Reorder uses the helper's alternate create path when its flag is on, and
                    // otherwise opens the create route with the order and the NOTJUMP flag.
                    if (SxzFunctionClickHelper.isGrayCreateOrder()) {
                        if (orderRes != null) {
                            SxzFunctionClickHelper.jumpCainiaoCreate(orderRes.getOrderId());
                        }
                    } else {
                        Router.getInstance().build("/sto/order/create").paramBoolean(NOTJUMP, true).paramParcelable("orderRes", orderRes).route();
                    }
                } else if (TextUtils.equals(tilte[2], str) || TextUtils.equals(tilte[3], str)) {
                    if (orderRes == null)
                        return;
                    cancelOrder(orderRes);
                }
            }
        });
    }

    public void cancelOrder(OrderRes orderRes) {
        // Cancellation is handed off with the take-order type, so cabinet orders and ordinary
        // orders can be handled differently.
        OrderHelper.cancelOrder(context, orderRes.getTakeOrderType(), orderRes.getOrderId());
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the backing list, which can include null entries that the
        // counting loops skip.
        return data.size();
    }

    public void setNewData(List<OrderRes> data) {
        // Replaces the contents in place; a null argument leaves the list empty.
        if (!this.data.isEmpty())
            this.data.clear();

        if (data != null)
            this.data.addAll(data);

        notifyDataSetChanged();
    }

    public void addData(List<OrderRes> data) {
        // Appends for paging and redraws everything; the selection counters are not changed.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    private boolean kdnAndNoWeight(OrderRes orderRes) {
        // True only when the source matches and both the real weight and the volume weight are
        // zero or less; for example, weight 0 with volume weight 1.5 gives false, so the order
        // stays selectable.
        return "快递鸟逆向退货".equals(orderRes.getOrderSource()) &&
                orderRes.getWeight() <= 0 &&
                orderRes.getVolumeWeight() <= 0;
    }

    //柜机只显示柜机地址
    private String getDetailSenderddress(OrderRes item) {
        // Cabinet orders show only the cabinet address; other orders join district, town and
        // street address with no separator.
        if (TextUtils.equals("3", item.getTakeOrderType())) {
            return checkIsEmpty(item.getBoxAddress());
        } else {
            return checkIsEmpty(item.getSenderDistrict()) + checkIsEmpty(item.getSenderTown()) + checkIsEmpty(item.getSenderAddress());
        }
    }

    /**
     * The tap handler reports `onCheck` with the new count and then `isSelectAll`.
     */
    public interface OnCheckedListener {
        void isSelectAll(boolean b);

        void onCheck(int count);
    }

    /**
     * One cap shared by the print and real-name selection paths; the warning texts also say 20.
     */
    public static final int MAX_PRINT_COUNT = 20;

    /**
     * Looks up each row view once at creation, so binding only has to set state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivEbay; /*EBAY*/
        ImageView ivShengxian;
        ImageView tvShi; /* 实，代，到，月*/
        ImageView tvReward;
        ImageView tvDao; /*实，代，到，月*/
        ImageView tvMonth; /*实，代，到，月*/
        ImageView tvDai; /*实，代，到，月*/
        ImageView ivGuo;
        ImageView imgBox;
        AppCompatCheckBox checkbox;
        TextView tv_name; /*联系人*/
        TextView tvNamePhone; //手机号
        ImageView ivCall;
        TextView tvAddress;
        TextView tvBillCode;
        TextView tv_name_receive; /*收件人*/
        TextView tv_address_receive;
        TextView tv_send_status; /*物流状态*/
        TextView tvOrderId;
        RoundText orderSource;
        RoundText tv_order_type;
        RoundText tv_insured;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivEbay = itemView.findViewById(R.id.iv_ebay);
            ivShengxian = itemView.findViewById(R.id.iv_shengxian);
            tvShi = itemView.findViewById(R.id.tv_shi);
            tvReward = itemView.findViewById(R.id.tv_reward);
            tvDao = itemView.findViewById(R.id.tv_dao);
            tvMonth = itemView.findViewById(R.id.tv_month);
            tvDai = itemView.findViewById(R.id.tv_dai);
            ivGuo = itemView.findViewById(R.id.iv_guo);
            imgBox = itemView.findViewById(R.id.image_box);
            checkbox = itemView.findViewById(R.id.checkbox);
            tv_name = itemView.findViewById(R.id.tv_name);
            tvNamePhone = itemView.findViewById(R.id.tv_name_phone);
            ivCall = itemView.findViewById(R.id.iv_call);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvBillCode = itemView.findViewById(R.id.tv_billCode);
            tv_name_receive = itemView.findViewById(R.id.tv_name_receive);
            tv_address_receive = itemView.findViewById(R.id.tv_address_receive);
            tv_send_status = itemView.findViewById(R.id.tv_send_status);
            tvOrderId = itemView.findViewById(R.id.tv_orderId);
            orderSource = itemView.findViewById(R.id.rtv_ordersoure);
            tv_order_type = itemView.findViewById(R.id.tv_order_type);
            tv_insured = itemView.findViewById(R.id.rtv_insured);
        }
    }
}
