/*
 * Binds a list of orders and date header rows to a RecyclerView, choosing the row layout from each
 * entry's level, and runs a selection mode for batch printing or export. Each order row shows
 * sender, receiver, tags and a time alert. Its confirm button opens image inspection, asks for a
 * pickup code, or prints the waybill off the main thread. In selection mode, taps go to dealClick
 * and handlerCheck selects or clears everything; both share count, lastOrderBean and type, and
 * when type is 20001 isSameType and the exclusion checks decide which orders may be grouped.
 */
package cn.jaldavo.sxz.core.ui.adapter.last;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.LifecycleActivity;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderBean;
import cn.jaldavo.sxz.core.bean.OrderSucessBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.ui.orders.OrdersActivity;
import cn.jaldavo.sxz.core.ui.print.PrintUtils;
import cn.jaldavo.sxz.core.ui.print.WaybillType;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.LoadingTransformer;
import cn.jaldavo.sxz.core.utils.StringColorUtil;
import cn.jaldavo.sxz.core.view.dialog.SimpleNetCallDialog;

import com.cainiao.wireless.sdk.router.Router;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends StoBaseAdapter<OrderBean> {
    /**
     * Receives the selected count and whether every selectable row is checked. It may stay null,
     * in which case selection changes are only redrawn.
     */
    private OnCheckedListener onCheckedListener;
    /**
     * Built once from the adapter's context and reused for every bound row to color the unpaid
     * marker in tv_tag.
     */
    private final StringColorUtil stringColorUtil;


    public OrderListAdapter(Context context) {
        super(context);
        stringColorUtil = new StringColorUtil(context);
    }

    @Override
    public boolean isStick(int position) {
        return list != null && list.size() != 0 && list.get(position).getLevel() != 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is an order row and any other level gets the header layout. The view is
        // inflated without a parent, and one holder class serves both layouts.
        View rootView = (viewType == 0) ?
                inflater.inflate(R.layout.item_orders_last, null) :
                inflater.inflate(R.layout.item_orders_last_header2, null);

        return new MyOrderHolder(rootView);
    }

    /**
     * Number of orders currently checked. dealClick, handlerCheck and cancelAll keep it in step
     * with the isCheck flags and pass it to the listener.
     */
    public int count = 0;
    /**
     * Most recently accepted order in the selection, which isSameType compares new picks against.
     * Null means there is no reference, so any order passes the type check.
     */
    public OrderBean lastOrderBean;
    /**
     * Selection mode. 20001 applies the grouping and exclusion rules plus the limit; in
     * select-all, 20006 takes only completed, printed orders; any other value toggles freely.
     */
    private int type = 20001;
    private List<OrderBean> checkList = new ArrayList<>();
    /**
     * 订单是否支持多选，true支持
     */
    private boolean showCheckBox = false;
    /**
     * Set together through setIsSearch. When both search and export apply and the checkbox is
     * shown, only "已完成" orders whose print count is not "0" stay fully opaque and tappable.
     */
    private boolean isSearch = false;
    private boolean isExport = false;
    /**
     * Cap on checked orders, enforced only when type is 20001; the warning text repeats the same
     * 20.
     */
    public static final int MAX_PRINT_COUNT = 20;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        MyOrderHolder holder = (MyOrderHolder) baseHolder;
        OrderBean b = list.get(position);
        // A null entry returns early, so the recycled row keeps showing whatever it was bound to
        // before.
        if (b == null) return;
        if (holder.getItemViewType() == 0) {
            // Opacity is only set while searching. In export selection mode a row is dimmed to 0.7
            // unless it is "已完成" with a print count other than "0", and a blank status leaves the
            // alpha untouched.
            if (isSearch) {
                if (showCheckBox && isExport) {
                    if (!TextUtils.isEmpty(b.getStatus())) {
                        if ("已完成".equals(b.getStatus()) && !"0".equals(b.getPrintCount())) {
                            holder.itemView.setAlpha(1f);
                        } else holder.itemView.setAlpha(.7f);
                    }
                } else holder.itemView.setAlpha(1f);
            }

            // The confirm button starts visible for "未完成" orders and is hidden when there is no
            // bill code. For non-EBAY orders, a box status of "1" or "0" keeps it; otherwise take
            // order type "3" or isKuaiShouLast hides it. Example: a non-EBAY order with a bill
            // code, box status "2" and take order type "3" ends up hidden.
            if (TextUtils.equals("未完成", b.getStatus())) {
                holder.tv_confirm.setVisibility(View.VISIBLE);
                //1.是否有运单号  2.什么判断进行是否显示为挑件
                if (TextUtils.isEmpty(b.getBillCode())) {
                    holder.tv_confirm.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.equals(b.getOrderSource(), "EBAY")) {
                        if (TextUtils.equals("1", OrderHelper.getBoxOrderStatus(b))
                                || TextUtils.equals("0", OrderHelper.getBoxOrderStatus(b))) {
                            holder.tv_confirm.setVisibility(View.VISIBLE);
                        } else {
                            if (TextUtils.equals("3", b.getTakeOrderType())) {
                                holder.tv_confirm.setVisibility(View.GONE);
                            } else {
                                if (OrderHelper.isKuaiShouLast(b)) {
                                    holder.tv_confirm.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } else holder.tv_confirm.setVisibility(View.GONE);
            // The listener is rebound on every bind, so it captures the current order b.
            // Inspection orders open the image check first, then orders needing a pickup code open
            // code entry, and only otherwise is the waybill printed.
            holder.tv_confirm.setOnClickListener(view -> {
                if (OrderHelper.isInspectOrder(b)) {
                    OrderHelper.checkImage(mContext,
                            b.getOrderId(),
                            b.getImageUrl(),
                            b.getCheckImageText());
                } else if (OrderHelper.needCheckPickUpCode(b)) {
                    OrderHelper.writePickupCode(mContext, b.getOrderId());
                } else {
                    // Describes a single-order print tagged with the orders screen's request id,
                    // carrying the source, the bill code type and whether a bill code already
                    // exists.
                    final WaybillType waybillType = new WaybillType.Builder()
                            .bindRequestId(OrdersActivity.class.getSimpleName())
                            .addOrderNum(1)
                            .addOrderSource(b.getOrderSource())
                            .addBillCodeType(b.getBillCodeType())
                            .hasBillCode(!TextUtils.isEmpty(b.getBillCode()))
                            .build();
                    // Runs the print call on the io scheduler and delivers on the main thread
                    // behind a loading indicator, tied to the host's lifecycle. mContext must be a
                    // LifecycleActivity, or the cast throws ClassCastException when the button is
                    // tapped.
                    PrintUtils.billPrintn(b.getOrderId(), waybillType, 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(LoadingTransformer.loading(mContext))
                            .compose(((LifecycleActivity) mContext).bindToLifecycle())
                            .subscribe(new StoResultCallBack<OrderSucessBean>() {
                                @Override
                                public void success(OrderSucessBean s) {
                                    // Only a non-null result posts the refresh event for the
                                    // receive-orders list and shows the success toast; a null
                                    // result does nothing.
                                    if (s != null) {
                                        EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT));
                                        MyToastUtils.showSuccessToast("揽件成功");
                                    }
                                }
                            });
                }
            });


            // Checkbox state comes from the order's own isCheck flag, so selections survive
            // recycling and full redraws.
            holder.checkbox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
            holder.checkbox.setChecked(b.isCheck());
            holder.tv_tip_status.setText(CommonUtils.checkIsEmpty(b.getTimeAlertMsg()));

            holder.tv_tip_status.setTextColor(CommonUtils.parseColor(CommonUtils.checkIsEmpty(b.getTimeAlertColor())));
            // Only three background colors map to drawables. Any other value, or an empty one,
            // leaves whatever background the recycled view already had.
            if (!TextUtils.isEmpty(b.getTimeAlertBgColor())) {
                switch (b.getTimeAlertBgColor()) {
                    case "#E1FFE2":
                        holder.tv_tip_status.setBackgroundResource(R.drawable.bg_right_left_e1ffe2);
                        break;
                    case "#ECF2FF":
                        holder.tv_tip_status.setBackgroundResource(R.drawable.bg_right_left_ecf2ff);
                        break;
                    case "#FFF3F1":
                        holder.tv_tip_status.setBackgroundResource(R.drawable.bg_right_left_ffece9);
                        break;
                }
            }

            holder.tv_name_sender.setText(CommonUtils.checkIsEmpty(b.getSenderName()));
            holder.tv_phone_sender.setText(CommonUtils.checkIsEmpty(b.getSenderMobile()));
            holder.tv_address_sender.setText(CommonUtils.checkIsEmpty(b.getSenderAddress()));

            holder.tv_name_receiver.setText(CommonUtils.checkIsEmpty(b.getReceiverName()));
            // City and district are joined with no separator.
            holder.tv_address_receiver.setText(CommonUtils.checkIsEmpty(b.getReceiverCity()) + CommonUtils.checkIsEmpty(b.getReceiverDistrict()));

            // The flow tag layout is hidden when the tag list is null or empty.
            if (b.getTagList() == null || b.getTagList().size() == 0) {
                holder.ftl_order.setVisibility(View.GONE);
            } else {
                holder.ftl_order.setVisibility(View.VISIBLE);
                holder.ftl_order.setTagsBean(b.getTagList());
            }

            String tagStr = b.getTagString();
            if (!TextUtils.isEmpty(tagStr)) {
                // Any "未支付" text inside the tag string is colored color_E11E03. If fillColor
                // returns null the raw string is shown, and an empty tag string clears the view so
                // recycled text does not linger.
                StringColorUtil result = stringColorUtil.fillColor(tagStr, "未支付", R.color.color_E11E03);
                if (result != null) holder.tv_tag.setText(result.getResult());
                else holder.tv_tag.setText(tagStr);
            } else holder.tv_tag.setText("");

            // Both the phone text and the call icon do nothing when the sender mobile is empty.
            // The text opens the call dialog through OrderHelper, while the icon opens
            // SimpleNetCallDialog.
            holder.tv_phone_sender.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(b.getSenderMobile()))
                    OrderHelper.showCallDialog(mContext, b.getOrderId(), "", "1", b.getSenderMobile(), false);
            });
            holder.iv_call.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(b.getSenderMobile())) {
                    new SimpleNetCallDialog(mContext, b.getOrderId(), b.getSenderMobile()).show();
                }
            });
            // Cancelled orders only show a warning. In checkbox mode the tap toggles selection
            // through dealClick, which export mode limits to completed orders with a print count
            // other than "0". Otherwise the tap routes to the EBAY detail page, or to the newer or
            // older order detail depending on whether blNewDetail is "1".
            holder.itemView.setOnClickListener(v -> {
                if (TextUtils.equals("已取消", b.getStatus())) {
                    MyToastUtils.showWarnToast("该订单已取消");
                } else if (showCheckBox) {
                    if (isExport) {
                        if (!TextUtils.isEmpty(b.getStatus()) && "已完成".equals(b.getStatus()) && !"0".equals(b.getPrintCount())) {
                            dealClick(b);
                        }
                    } else dealClick(b);
                } else {
                    if (TextUtils.equals(b.getOrderSource(), "EBAY")) {
                        Router.getInstance().build("/sto/collect/detail/ebay")
                                .paramString("orderId", b.getOrderId()).route();
                    } else {
                        Router.getInstance().build(TextUtils.equals("1", b.getBlNewDetail()) ? "/order/info/last" : "/order/info")
                                .paramString("businessId", b.getOrderId()).route();
                    }
                }
            });
        } else {
            // Header rows show the date followed by the order count for that date.
            holder.tv_header.setText(b.getCurrentDate() + "共" + b.getCount() + "单");
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Level doubles as the view type, so orders must keep level 0 for onCreateViewHolder and
        // onBindViewHolder to treat them as orders.
        return list.get(position).getLevel();
    }


    @Override
    public void addData(int position, List<OrderBean> newList) {
        // Ignores a null list or a position outside the list, then passes position + 1 to the base
        // method. No notify call is made here, so the caller must refresh the view.
        if (newList != null && position < list.size() && position >= 0) {
            super.addData(position + 1, newList);
        }
    }

    public void setType(int type) {
        // Changes the selection rules for later taps only; the current count and checks are kept.
        this.type = type;
    }

    public void setCheckBoxStatus(boolean status) {
        // Redraws every row so checkboxes appear or disappear; existing checks are not cleared.
        this.showCheckBox = status;
        notifyDataSetChanged();
    }

    private void dealClick(OrderBean b) {
        // In type 20001, unchecking decrements count and clears lastOrderBean only when count
        // reaches zero. Checking must pass the limit, isSameType and each exclusion before the
        // order becomes lastOrderBean. Other types just flip the flag and adjust count.
        if (type == 20001) {
            if (b.isCheck()) {
                if (--count == 0) lastOrderBean = null;
                b.setCheck(!b.isCheck());
            } else {
                // With 20 already checked, a further check is refused. This and the early returns
                // below skip the redraw and the listener call.
                if (count >= MAX_PRINT_COUNT) {
                    MyToastUtils.showWarnToast("单次最多打20单");
                    return;
                } else {
                    // If b cannot print alongside lastOrderBean, only a warning is shown. Unlike
                    // the returns, this path still redraws and notifies the listener with the
                    // unchanged count.
                    if (isSameType(b)) {
                        if (OrderHelper.isKuaiShouLast(b)) {
                            MyToastUtils.showWarnToast("管控订单不可批量打印");
                            return;
                        }
                        if (kdnAndNoWeight(b)) {//快递鸟&&当前订单重量为0
                            MyToastUtils.showWarnToast("当前订单重量为0，不可批量打印");
                            return;
                        }
                        if (OrderHelper.needCheckPickUpCodeLast(b)) {
                            MyToastUtils.showWarnToast("需要核对取件码，请在订单详情中完成取件码校验后再刷新选中此单");
                            return;
                        }
                        if (OrderHelper.isBoxOrderLast(b)) {
                            MyToastUtils.showWarnToast("柜机件不可批量打印");
                            return;
                        }
                        if (OrderHelper.isInspectOrderLast(b)) {
                            MyToastUtils.showWarnToast("需要验视，请在订单详情中完成拍照验视后再刷新选中此单");
                            return;
                        }

                        if (TextUtils.equals(CommonUtils.checkIsEmpty(b.getOrderSource()), "EBAY")) {
                            MyToastUtils.showWarnToast("eBay订单不可批量打印");
                            return;
                        }
                        // The newly checked order becomes the reference for the next isSameType
                        // check.
                        lastOrderBean = b;
                        count++;
                        // 取反
                        b.setCheck(!b.isCheck());
                    } else {
                        MyToastUtils.showWarnToast("请选择相同类型的订单");
                    }
                }
            }
        } else {
            if (b.isCheck()) {
                count--;
            } else {
                count++;
            }
            b.setCheck(!b.isCheck());
        }
        // Full redraw, then the listener gets the count and whether all selectable rows are now
        // checked.
        notifyDataSetChanged();

        if (onCheckedListener != null) {
            onCheckedListener.onCheck(count);
            onCheckedListener.isSelectAll(checkCount());
        }
    }

    public void handlerCheck(boolean isSelectedAll) {
        // Select-all walks the list in order, skipping level 1 rows, cancelled orders and rows
        // already checked. In type 20001 a row must pass the same filters as dealClick, and
        // because each accepted row becomes lastOrderBean, the first eligible row fixes the group.
        // Type 20006 takes only completed, printed orders, and other types take every row.
        if (isSelectedAll) {
            for (OrderBean b : list) {
                if (b.getLevel() == 1) continue;
                if (TextUtils.equals("已取消", b.getStatus())) {
                    continue;
                }
                // The cap test runs before the isCheck skip, so with 20 already checked the loop
                // stops at the next order row even if that row is already checked. It warns,
                // reports, redraws and returns.
                if (count >= MAX_PRINT_COUNT && this.type == 20001) {
                    MyToastUtils.showWarnToast("单次最多打20单");
                    if (onCheckedListener != null) {
                        onCheckedListener.onCheck(count);
                        onCheckedListener.isSelectAll(checkCount());
                    }
                    notifyDataSetChanged();
                    return;
                }
                if (b.isCheck()) continue;
                if (type == 20001) {
                    // Example: if the first eligible row is a POS order (bill code type "0")
                    // without a bill code, a later order with bill code type "1" fails isSameType
                    // and stays unchecked.
                    if (isSameType(b) &&
                            !kdnAndNoWeight(b) &&
                            !OrderHelper.needCheckPickUpCodeLast(b) &&
                            !OrderHelper.isBoxOrderLast(b) &&
                            !OrderHelper.isInspectOrderLast(b) &&
                            !OrderHelper.isKuaiShouLast(b) &&
                            !TextUtils.equals(CommonUtils.checkIsEmpty(b.getOrderSource()), "EBAY")) {
                        lastOrderBean = b;
                        count++;
                        b.setCheck(true);
                    }
                } else if (type == 20006) {
                    if ("已完成".equals(b.getStatus()) && !"0".equals(b.getPrintCount())) {
                        lastOrderBean = b;
                        count++;
                        b.setCheck(true);
                    }
                } else {
                    lastOrderBean = b;
                    count++;
                    b.setCheck(true);
                }
            }
        } else {
            // Deselecting clears every check, header rows included, and resets count and
            // lastOrderBean.
            cancelAll();
        }
        notifyDataSetChanged();


        // Unlike dealClick, the normal path reports only the count and does not call isSelectAll.
        if (onCheckedListener != null) {
            onCheckedListener.onCheck(count);
        }
    }

    public void cancelAll() {
        // Clears every entry's flag and the counters without redrawing. Callers other than
        // handlerCheck must call notifyDataSetChanged themselves.
        for (OrderBean b : list) {
            b.setCheck(false);
        }
        count = 0;
        lastOrderBean = null;
    }

    private boolean checkCount() {
        // Counts the order rows that could be checked and those that are checked. When type is not
        // 20001 every non-level-1 row counts; otherwise only rows passing dealClick's filters,
        // judged against the current lastOrderBean. The local count shadows the field of the same
        // name.
        int count = 0, checkCount = 0;
        for (OrderBean b : list) {
            if (b != null && b.getLevel() != 1) {
                if (type != 20001
                        || (isSameType(b) &&
                        !kdnAndNoWeight(b) &&
                        !OrderHelper.needCheckPickUpCodeLast(b) &&
                        !OrderHelper.isBoxOrderLast(b) &&
                        !OrderHelper.isInspectOrderLast(b) &&
                        !OrderHelper.isKuaiShouLast(b) &&
                        !TextUtils.equals(CommonUtils.checkIsEmpty(b.getOrderSource()), "EBAY"))) {
                    count++;
                }
                if (b.isCheck()) checkCount++;
            }
        }
        // Example: four order rows, three of them eligible and all three checked, give 3 == 3 and
        // so true. An empty list gives 0 >= 0, also true.
        return checkCount >= list.size() || checkCount == count;
    }

    /**
     * 大票只能和大票一起打印  POS和POS打一起 现金打一起
     */
    private boolean isSameType(OrderBean b) {
        // With no reference order, any order fits. A reference with a bill code accepts only
        // orders with a bill code, and an "国际件" reference accepts only the same product type. Any
        // other reference rejects international orders, pairs POS (bill code type "0") only with
        // POS, and for orders without a bill code requires matching pay types, with "月结" and "现付"
        // counted as one group.
        if (lastOrderBean == null) {
            return true;
        } else if (!TextUtils.isEmpty(lastOrderBean.getBillCode())) {//大票
            if (!TextUtils.isEmpty(b.getBillCode())) {//大票
                return true;
            }
        } else if (TextUtils.equals("国际件", lastOrderBean.getProductType())) {//国际件
            if (TextUtils.equals("国际件", b.getProductType())) {//国际件
                return true;
            } else {
                return false;
            }
        } else {
            if (TextUtils.equals("国际件", b.getProductType())) {//国际件
                return false;
            } else if (TextUtils.equals("0", lastOrderBean.getBillCodeType())) {//POS
                if (TextUtils.equals("0", b.getBillCodeType())) {//POS
                    return true;
                } else {
                    return false;
                }
            } else if (TextUtils.equals("0", b.getBillCodeType())) {// POS和现金不能一起打印
                return false;
            } else if (TextUtils.isEmpty(b.getBillCode())) {//小票
                // Example: reference "现付" with candidate "月结" returns true, while reference "到付"
                // with candidate "代收" falls through to false. A candidate that has a bill code
                // while the reference has none also ends at false.
                if ("到付".equals(lastOrderBean.getPayType()) && "到付".equals(b.getPayType())) {
                    return true;
                } else if ("代收".equals(lastOrderBean.getPayType()) && "代收".equals(b.getPayType())) {
                    return true;
                } else if (("月结".equals(lastOrderBean.getPayType()) || "现付".equals(lastOrderBean.getPayType())) &&
                        ("月结".equals(b.getPayType()) || "现付".equals(b.getPayType()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean kdnAndNoWeight(OrderBean b) {
        // True only for "快递鸟逆向退货" orders whose weight and volume weight are both present and both
        // at most zero. Either value being empty gives false. A value that Integer.parseInt
        // rejects, such as "1.5", is caught and also gives false, so such orders stay selectable.
        try {
            if (!"快递鸟逆向退货".equals(b.getOrderSource())) {
                return false;
            }
            if (!TextUtils.isEmpty(b.getWeight()) && !TextUtils.isEmpty(b.getVolumeWeight())) {
                int weight = Integer.parseInt(b.getWeight());
                int volumeWeight = Integer.parseInt(b.getVolumeWeight());
                if (weight <= 0 && volumeWeight <= 0) {
                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    public void setIsSearch(boolean isSearch, boolean isExport) {
        // Only stores the flags. They take effect on the next bind or tap, because no redraw is
        // requested.
        this.isSearch = isSearch;
        this.isExport = isExport;
    }

    /**
     * onCheck receives the current count, and isSelectAll receives the result of checkCount.
     */
    public interface OnCheckedListener {
        void onCheck(int count);

        void isSelectAll(boolean isAll);
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }
}
