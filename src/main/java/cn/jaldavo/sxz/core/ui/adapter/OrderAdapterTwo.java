/*
 * Binds a list of pickup orders to cards in a RecyclerView. Each card shows tags, a source badge
 * and action buttons chosen from the order's string fields. The adapter has two ways to select
 * orders, either for batch printing or for batch real-name checks. Row taps, handlerCheck,
 * checkAllUnRealName and cancleAll all share count and lastOrderRes, and each reports the new
 * count and select-all state to OnCheckedListener. Long presses open a bottom-sheet menu whose
 * entries depend on order status. The confirm button either opens an inspection or pickup-code
 * step or prints the waybill on a background thread and posts a refresh event when it succeeds.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.LifecycleActivity;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.OrderSucessBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.ui.orders.OrdersActivity;
import cn.jaldavo.sxz.core.ui.print.PrintUtils;
import cn.jaldavo.sxz.core.ui.print.WaybillType;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.LoadingTransformer;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.SxzFunctionClickHelper;
import cn.jaldavo.sxz.core.view.BottomSheetDialogHelper;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderAdapterTwo extends RecyclerView.Adapter<OrderAdapterTwo.ViewHolder> {

    /**
     * Extra set to true when the create-order page is opened from the "order again" menu entry.
     */
    public static final String NOTJUMP = "notJump";
    /**
     * Menu labels: index 0 transfers the order back, 1 orders again, 2 cancels and 3 rejects.
     * showDialog builds its lists from these entries and matches taps by comparing text, so the
     * order and wording must stay in step with the click handler.
     */
    private String[] tilte = new String[]{"转单打回", "再来一单", "取消订单", "拒收订单"};
    /**
     * Selection mode switch. When false, a row tap opens the order detail instead of toggling its
     * check state, and the checkbox is hidden.
     */
    private boolean showCheckBox = false;
    public static final int PRINT = 1;
    public static final int REALNAME = 0;
    /**
     * Selection purpose, either PRINT or REALNAME. The default -1 matches neither branch in the
     * row click handler, so a tap there changes nothing but still redraws and notifies the
     * listener.
     */
    private int type = -1;

    private Context context;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The adapter owns this list and refills it in place. getData hands out the live list, not a
     * copy.
     */
    private List<OrderRes> data = new ArrayList<>();
    private OnCheckedListener onCheckedListener;

    /**
     * Number of orders the adapter has counted as checked. Every path that checks an order stops
     * at MAX_PRINT_COUNT. checkAllUnRealName and cancleAll reset it to zero.
     */
    public int count = 0;
    /**
     * Upper limit for one batch. The real-name paths use it too, even though some of their toasts
     * mention printing.
     */
    public static final int MAX_PRINT_COUNT = 20;
    /**
     * Anchor for isSameType in print mode: the order checked most recently. It is cleared when the
     * count drops to zero, so the next pick can be of any type.
     */
    public OrderRes lastOrderRes;

    /**
     * The context inflates rows and opens dialogs. The confirm button casts it to
     * LifecycleActivity, so it must be one.
     */
    public OrderAdapterTwo(Context context) {
        this.context = context;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public List<OrderRes> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false), because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_orders_two, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A null entry binds nothing and leaves the holder's views as they were.
        final OrderRes item = data.get(position);
        if (item == null) {
            return;
        }
        holder.tv_count_down.setText(item.getTimeAlertMsg());
        // The alert colour goes through setTextColor, which leaves the current colour when
        // parseColor rejects the string.
        setTextColor(holder.tv_count_down, item.getTimeAlertColor());
        // Alert type "1" gives 15sp text, "100" gives 16sp, and any other value, null included,
        // gives 13sp.
        if ("1".equals(item.getTimeAlertType())) {
            holder.tv_count_down.setTextSize(15f);
        } else if ("100".equals(item.getTimeAlertType())) {
            holder.tv_count_down.setTextSize(16f);
        } else {
            holder.tv_count_down.setTextSize(13f);
        }

        if (!TextUtils.isEmpty(item.getOrderSourceType())) {
            holder.tv_order_type.setVisibility(View.VISIBLE);
            holder.tv_order_type.setText(item.getOrderSourceType());
        } else {
            holder.tv_order_type.setVisibility(View.GONE);
        }

        // takeOrderType "3" marks a locker order, as the comment further down says. Such orders
        // show the box icon and box button, and later get the box address and their own menu and
        // confirm rules.
        if (TextUtils.equals("3", item.getTakeOrderType())) {
            holder.imgBox.setVisibility(View.VISIBLE);
            holder.btBox.setVisibility(View.VISIBLE);
        } else {
            holder.btBox.setVisibility(View.GONE);
            holder.imgBox.setVisibility(View.GONE);
        }


        //是否保价
        holder.tv_insured.setVisibility(TextUtils.isEmpty(item.getInsuranceFee())|| Double.valueOf(item.getInsuranceFee()) == 0 ? View.GONE : View.VISIBLE);

        //催件
        if (TextUtils.isEmpty(item.getExtendServiceTags()) || !item.getExtendServiceTags().contains("工单催揽")) {
            holder.tv_customer_urge.setVisibility(View.GONE);
        } else {
            holder.tv_customer_urge.setVisibility(View.VISIBLE);
        }

        // The remind tag shows only on incomplete orders. A tag colour that does not parse is
        // caught, and the tag keeps its current text colour.
        if (!TextUtils.isEmpty(item.getRemindTag()) && TextUtils.equals("未完成", item.getStatus())) {
            holder.codAlert.setVisibility(View.VISIBLE);
            holder.codAlert.setText(item.getRemindTag());
            try {
                if (!TextUtils.isEmpty(item.getTagColor())) {
                    holder.codAlert.setTextColor(Color.parseColor(item.getTagColor()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.codAlert.setVisibility(View.GONE);
        }
        // The count badge appears for more than one child order. For example, 3 shows as "3单".
        if (item.getChildOrderCount() > 1) {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText("" + item.getChildOrderCount() + "单");
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }
        //平台调度
        holder.orderSource.setVisibility(TextUtils.equals("平台调度", item.getScheduleStatus()) ? View.VISIBLE : View.GONE);
        holder.orderSource.setText(CommonUtils.checkIsEmpty(item.getScheduleStatus()));

        // The delivery alert is hidden when the work status code is "2" or when there is no
        // description to show.
        if (TextUtils.equals("2", item.getDispAreaWorkStatusCode()) || TextUtils.isEmpty(item.getDispAreaWorkStatusDescription())) {
            holder.tv_delivery_alert.setVisibility(View.GONE);
        } else {
            holder.tv_delivery_alert.setVisibility(View.VISIBLE);
            holder.tv_delivery_alert.setText(item.getDispAreaWorkStatusDescription());
        }

        holder.checkbox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // Check state comes from the model every time the row binds, so recycled rows never keep
        // another order's tick.
        holder.checkbox.setChecked(item.isChecked());
        // The reward icon shows when the price, after CommonUtils.checkIsEmptyReplaceZero, parses
        // to more than zero.
        if (Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(item.getRewardPrice())) > 0) {
            holder.tvReward.setVisibility(View.VISIBLE);
        } else {
            holder.tvReward.setVisibility(View.GONE);
        }
        holder.tvOrderId.setText(CommonUtils.checkIsEmpty(item.getOrderId()));
        holder.tvPickCode.setVisibility(OrderHelper.needCheckPickUpCode(item) ? View.VISIBLE : View.GONE);
        if (TextUtils.equals("未完成", item.getStatus())) {
            holder.tvConfirm.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getBillCode())) {
                if (!TextUtils.equals(item.getOrderSource(), "EBAY")) {
                    holder.llBottom.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("1", OrderHelper.getBoxOrderStatus(item)) || TextUtils.equals("0", OrderHelper.getBoxOrderStatus(item))) {
                        holder.tvConfirm.setVisibility(View.VISIBLE);
                    } else {
                        //是柜机件
                        if (TextUtils.equals("3", item.getTakeOrderType())) {
                            holder.tvConfirm.setVisibility(View.GONE);
                        } else if (OrderHelper.isKuaiShou(item)) {
                            holder.tvConfirm.setVisibility(View.GONE);
                        }
                    }
                }
                holder.tvBillCode.setText(CommonUtils.checkIsEmpty(item.getBillCode()));
            } else {
                holder.llBottom.setVisibility(View.GONE);
            }
            if (!item.isPrintTag()) {
                holder.llBottom.setVisibility(View.VISIBLE);
            }
        } else {
            holder.llBottom.setVisibility(View.GONE);
        }
        // Each known source string selects its own badge. One branch matches by substring instead
        // of equality. Any other source, empty included, gets the default badge.
        if (CommonUtils.checkIsEmpty(item.getOrderSource()).equals("申行者")) {
            holder.ivSource.setImageResource(R.mipmap.label_zi3x);
        } else if (CommonUtils.checkIsEmpty(item.getOrderSource()).equals("蘑菇街")) {
            holder.ivSource.setImageResource(R.mipmap.label_mogu3x);
        } else if (CommonUtils.checkIsEmpty(item.getOrderSource()).equals("唯品会")) {
            holder.ivSource.setImageResource(R.mipmap.label_weipinhui);
        } else if (CommonUtils.checkIsEmpty(item.getOrderSource()).equals("拼多多散件")) {
            holder.ivSource.setImageResource(R.mipmap.label_pdd);
        } else if (!TextUtils.isEmpty(CommonUtils.checkIsEmpty(item.getOrderSource())) && CommonUtils.checkIsEmpty(item.getOrderSource()).contains("微信")) {
            holder.ivSource.setImageResource(R.mipmap.label_wecaht);
        } else if (CommonUtils.checkIsEmpty(item.getOrderSource()).equals("支付宝小程序")) {
            holder.ivSource.setImageResource(R.mipmap.label_alipay);
        } else if (CommonUtils.checkIsEmpty(item.getOrderSource()).equals("快手逆向")) {
            holder.ivSource.setImageResource(R.mipmap.label_ks);
        } else {
            holder.ivSource.setImageResource(R.mipmap.label_zong3x);
        }
        holder.ivShengxian.setVisibility("生鲜".equals(CommonUtils.checkIsEmpty(item.getProductType())) ? View.VISIBLE : View.GONE);
        // isAuth "1" means the order is already real-name verified. The same value blocks
        // selection in REALNAME mode.
        holder.tvShi.setVisibility("1".equals(item.getIsAuth()) ? View.VISIBLE : View.GONE);

        holder.tvNamePhone.setText(CommonUtils.checkIsEmpty(item.getSenderName()) + " " + CommonUtils.checkIsEmpty(item.getSenderMobile()));
        holder.tvAddress.setText(getDetailSenderddress(item));
        // The unpaid icon shows for payStatus "0". The three pay-type icons are exclusive because
        // each one checks for a different exact string.
        holder.imgUnpay.setVisibility(TextUtils.equals("0", item.getPayStatus()) ? View.VISIBLE : View.GONE);
        holder.tvDai.setVisibility("代收".equals(CommonUtils.checkIsEmpty(item.getPayType())) ? View.VISIBLE : View.GONE);
        holder.tvDao.setVisibility("到付".equals(CommonUtils.checkIsEmpty(item.getPayType())) ? View.VISIBLE : View.GONE);
        holder.tvMonth.setVisibility("月结".equals(CommonUtils.checkIsEmpty(item.getPayType())) ? View.VISIBLE : View.GONE);
        holder.ivGuo.setVisibility("国际件".equals(CommonUtils.checkIsEmpty(item.getProductType())) ? View.VISIBLE : View.GONE);
        holder.ivEbay.setVisibility("EBAY".equals(CommonUtils.checkIsEmpty(item.getOrderSource())) ? View.VISIBLE : View.GONE);


        // The call dialog gets the order id and sender mobile.
        holder.ivCall.setOnClickListener(v -> OrderHelper.showCallDialog(context, item.getOrderId(), "", "1", item.getSenderMobile(), false));


        // Cancelled orders ignore taps in every mode. Outside selection mode, EBAY orders route by
        // orderId and all others route to the generic detail page by businessId.
        holder.itemView.setOnClickListener(v -> {
            if (TextUtils.equals(item.getStatus(), "已取消")) {
                return;
            }
            if (!showCheckBox) {
                if (TextUtils.equals(item.getOrderSource(), "EBAY")) {
                    Router.getInstance().build("/sto/collect/detail/ebay").paramString("orderId", item.getOrderId()).route();
                } else {
                    Router.getInstance().build("/order/info").paramString("businessId", item.getOrderId()).route();
                }
                return;
            }
            // Print mode. If any check below fails, the method returns before the redraw and the
            // listener call, so nothing changes on screen.
            if (type == PRINT) {
                /*用于打印：当前item如果为选中状态，变为非选中状态 count-1；
                 *如果为未选中，已经选够20单或当前类型不可选则提示
                 * */
                if (item.isChecked()) {
                    // Unchecking always works. When the last checked order is removed, the anchor
                    // resets, so a different type can be picked next.
                    item.setChecked(!item.isChecked());
                    count--;
                    if (count == 0) {
                        lastOrderRes = null;
                    }
                } else {
                    if (count >= MAX_PRINT_COUNT) {
                        MyToastUtils.showWarnToast("单次最多打" + MAX_PRINT_COUNT + "单");
                        return;
                    } else {
                        // Checks run in a fixed order: cap, same type as the anchor, isKuaiShou,
                        // zero weight, pickup code still needed, locker, inspection. The first one
                        // that fails shows its toast. handlerCheck and checkCount use the same
                        // exclusions.
                        if (isSameType(item)) {

                            if (OrderHelper.isKuaiShou(item)) {
                                MyToastUtils.showWarnToast("快手或保价订单不支持批量操作");
                                return;
                            } else if (kdnAndNoWeight(item)) {
                                MyToastUtils.showWarnToast("当前订单重量为0或空");
                                return;
                            } else if (OrderHelper.needCheckPickUpCode(item)) {
                                MyToastUtils.showWarnToast("请先输入取件码");
                                return;
                            } else if (OrderHelper.isBoxOrder(item)) {
                                MyToastUtils.showWarnToast("柜机件不支持批量打印");
                                return;
                            } else if (OrderHelper.isInspectOrder(item)) {
                                MyToastUtils.showWarnToast("需要验视订单不支持批量打印");
                                return;
                            } else {
                                // The newly checked order becomes the anchor, so the next
                                // isSameType call compares against it.
                                lastOrderRes = item;
                                count++;
                                item.setChecked(!item.isChecked());
                            }
                        } else {
                            // This path has no return, so it still redraws and notifies the
                            // listener with an unchanged count.
                            MyToastUtils.showWarnToast("请选择相同类型的订单");
                        }

                    }
                }
            } else if (type == REALNAME) {
                if (TextUtils.equals("1", item.getIsAuth())) {
                    MyToastUtils.showWarnToast("该订单已实名");
                    return;
                } else if (OrderHelper.isKuaiShou(item)) {
                    MyToastUtils.showWarnToast("快手或保价订单不支持批量操作");
                    return;
                } else {
                    if (!item.isChecked()) {
                        if (count < MAX_PRINT_COUNT) {
                            count++;
                        } else {
                            MyToastUtils.showWarnToast("单次最多打20单");
                            return;
                        }
                    } else {
                        count--;
                    }
                    item.setChecked(!item.isChecked());
                }
            }

            // The whole list is redrawn because a selection change can affect other rows. Any type
            // other than PRINT, including -1, gets its select-all state from checkRealNameCount.
            notifyDataSetChanged();

            if (onCheckedListener != null) {
                onCheckedListener.onCheck(count);
                boolean isAllSelect = type == PRINT ? checkCount() : checkRealNameCount();
                onCheckedListener.isSelectAll(isAllSelect);
            }
        });

        // The menu opens for non-EBAY orders that are incomplete or whose schedule status is not
        // COD. Returning false leaves the long press unconsumed, so the framework may still
        // deliver the ordinary click when the finger lifts.
        holder.itemView.setOnLongClickListener(v -> {
            if (!TextUtils.equals(item.getOrderSource(), "EBAY") && ("未完成".equals(CommonUtils.checkIsEmpty(item.getStatus())) || !OrderHelper.isCod(item.getScheduleStatus()))) {
                showDialog(item);
            }
            return false;
        });


        holder.tvConfirm.setOnClickListener(v -> {

            if (null == item) {
                return;
            }

            // Inspection comes before the pickup code. Only an order that needs neither goes
            // straight to printing.
            if (OrderHelper.isInspectOrder(item)) {//验视
                OrderHelper.checkImage(context, item.getOrderId(), item.getImageUrl(), item.getCheckImageText());
            } else if (OrderHelper.needCheckPickUpCode(item)) {//输入取快递码
                OrderHelper.writePickupCode(context, item.getOrderId());
            } else {
                // The request id ties the print result to OrdersActivity. The waybill describes
                // one order with its source, bill code type and whether a bill code already
                // exists.
                WaybillType waybillType = new WaybillType.Builder().bindRequestId(OrdersActivity.class.getSimpleName())
                        .addOrderNum(1)
                        .addOrderSource(item.getOrderSource())
                        .addBillCodeType(item.getBillCodeType())
                        .hasBillCode(!TextUtils.isEmpty(item.getBillCode()))
                        .build();

                // The print runs on the io scheduler and its result is handled on the main thread
                // with a loading indicator. The subscription is bound to the activity lifecycle,
                // so it ends when the activity does.
                PrintUtils.billPrintn(item.getOrderId(), waybillType, 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(LoadingTransformer.loading(context))
                        .compose(((LifecycleActivity) context).bindToLifecycle())
                        .subscribe(new StoResultCallBack<OrderSucessBean>() {
                            @Override
                            public void success(OrderSucessBean bean) {
                                // Only a non-null result posts the refresh event and the success
                                // toast. Other outcomes are left to StoResultCallBack.
                                if (bean != null) {
                                    EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT));
                                    MyToastUtils.showSuccessToast("揽件成功");
                                }
                            }
                        });
            }

            // Runs for every confirm tap, whichever branch ran, and before the asynchronous print
            // has finished.
            doStatistPoint(item);

        });

    }

    /**
     * Logs the order source under the confirm-receive click event. The map holds one entry.
     */
    private void doStatistPoint(OrderRes res) {
        Map<String, String> map = new HashMap<>(2);
        map.put("orderSource", res.getOrderSource());
        StatisticUtils.clickStatistic("order_list_confirm_receive", map);
    }

    /**
     * Any exception from parsing or applying the colour is caught and printed, and the view keeps
     * its current colour.
     */
    private void setTextColor(TextView view, String color) {
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    //已选满20单或未实名订单全部选中时视为全选
    private boolean checkRealNameCount() {
        // Only isAuth "0" counts as unverified, but checked orders are counted whatever their
        // isAuth value. With 3 unverified orders and 3 checked, the result is true. An empty list
        // gives 0 and 0, which is also true.
        int realNameCount = 0;
        int count = 0;
        boolean result;
        for (OrderRes item : data) {
            if (item != null) {
                if (TextUtils.equals("0", item.getIsAuth())) {    //非实名
                    realNameCount++;
                }
                if (item.isChecked()) {
                    count++;
                }
            }

        }

        if (count >= MAX_PRINT_COUNT || count == realNameCount) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Counts the orders that could be picked now and compares that with the checked ones. The
     * result is true at the cap or when the two counts match. For example, 25 eligible with 20
     * checked is true, and 7 eligible with 6 checked is false.
     */
    private boolean checkCount() {
        int count = 0;
        int tempCount = 0;
        for (OrderRes item : data) {
            if (item != null) {    //计算可以打印的条数
                // Same exclusions as the tap path and handlerCheck. isSameType is measured against
                // the current anchor, so the eligible count changes when the anchor changes.
                if (isSameType(item) && !kdnAndNoWeight(item) && !OrderHelper.needCheckPickUpCode(item)
                        && !OrderHelper.isBoxOrder(item) && !OrderHelper.isInspectOrder(item)
                        && !OrderHelper.isKuaiShou(item)) {
                    count++;
                }

                if (item.isChecked()) {
                    tempCount++;
                }
            }
        }
        return tempCount >= MAX_PRINT_COUNT || tempCount == count ? true : false;
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    /**
     * Checks or unchecks every unverified, non-Kuaishou order and recounts from zero. When
     * checking, the 21st eligible order is left unchecked and stops the loop with a toast and a
     * redraw.
     */
    public void checkAllUnRealName(boolean b) {
        // Counting restarts at zero. Orders the filter skips keep whatever check state they had,
        // but they are no longer counted.
        this.count = 0;
        for (OrderRes item : data) {
            if (item != null) {
                if (TextUtils.equals("0", item.getIsAuth()) && !OrderHelper.isKuaiShou(item)) {
                    item.setChecked(b);
                } else {
                    continue;
                }
                if (b) {
                    if (count < MAX_PRINT_COUNT) {
                        count++;
                    } else {
                        item.setChecked(false);
                        notifyDataSetChanged();
                        MyToastUtils.showWarnToast("单次最多实名" + MAX_PRINT_COUNT + "单");
                        if (onCheckedListener != null) {
                            onCheckedListener.onCheck(count);
                            onCheckedListener.isSelectAll(checkRealNameCount());
                        }
                        return;
                    }
                }
            }
        }
        notifyDataSetChanged();
        if (onCheckedListener != null) {
            if (!b) {
                count = 0;
            }
            onCheckedListener.onCheck(count);
        }
    }

    /**
     * Select-all for print mode, true to select and false to clear. Selecting walks the list in
     * order, skips orders that are already checked, ineligible or of a different type, and adds to
     * the existing count. Each order it checks becomes the anchor, so the type of the first pick
     * decides what follows. The cap toast appears only when another order is still left after the
     * count reaches 20.
     */
    public void handlerCheck(boolean b) {
        if (b) {
            for (final OrderRes item : data) {
                if (count < MAX_PRINT_COUNT) {
                    if (item.isChecked()) {
                        continue;
                    }
                    if (isSameType(item)) {
                        if (kdnAndNoWeight(item)) {
                            continue;
                        } else if (OrderHelper.needCheckPickUpCode(item)) {
                            continue;
                        } else if (OrderHelper.isBoxOrder(item)) {
                            continue;
                        } else if (OrderHelper.isInspectOrder(item)) {
                            continue;
                        } else if (OrderHelper.isKuaiShou(item)) {
                            continue;
                        } else {
                            lastOrderRes = item;
                            count++;
                            item.setChecked(true);
                        }
                    }
                } else {
                    MyToastUtils.showWarnToast("单次最多打" + MAX_PRINT_COUNT + "单");
                    if (null != onCheckedListener) {
                        onCheckedListener.onCheck(count);
                        onCheckedListener.isSelectAll(checkCount());
                    }
                    notifyDataSetChanged();
                    return;

                }
            }
        } else {
            // Clearing goes through cancleAll, which also drops the anchor. The shared redraw and
            // notify below then apply.
            cancleAll();
        }

        notifyDataSetChanged();
        if (null != onCheckedListener) {
            onCheckedListener.onCheck(count);
        }

    }

    /**
     * Unchecks every order and resets the count and the anchor. It does not redraw, so callers
     * must call notifyDataSetChanged afterwards, as handlerCheck does.
     */
    public void cancleAll() {
        for (OrderRes res : data) {
            res.setChecked(false);
        }
        count = 0;
        lastOrderRes = null;
    }

    /**
     * Decides whether an order can join the current print batch. Without an anchor any order fits.
     * If the anchor has a bill code, the order needs one too. Otherwise international orders go
     * only with international ones, and bill code type "0" goes only with "0". For two non-"0"
     * types, the order must have no bill code and a matching pay type: both collect-on-delivery,
     * both collect-on-behalf, or both from the monthly-settled/pay-now pair. For example, an
     * anchor of type "1" paid on delivery and an order of type "2" paid on delivery with no bill
     * code gives true. Every other case gives false.
     */
    private boolean isSameType(final OrderRes item) {
        if (lastOrderRes == null) {
            return true;
        } else {
            if (TextUtils.isEmpty(lastOrderRes.getBillCode())) {
                if (TextUtils.equals("国际件", lastOrderRes.getProductType())) {//上一个为国际件，
                    if (TextUtils.equals("国际件", item.getProductType())) {//当前为国际件，可以添加
                        return true;
                    } else {//当前为非国际件，不能添加
                        return false;
                    }
                } else {//上一个不是国际件
                    if (TextUtils.equals("国际件", item.getProductType())) {//当前为国际件，上一个非国际件，不能添加
                        return false;
                    }
                    //上一个不是国际件，当前也不是国际件
                    if (TextUtils.equals("0", lastOrderRes.getBillCodeType())) {//上一个是0
                        if (TextUtils.equals("0", item.getBillCodeType())) {//当前也是0
                            return true;
                        } else {
                            return false;
                        }
                    } else {//上一个非0
                        if (TextUtils.equals("0", item.getBillCodeType())) {//当前是0，上一个非0，不能添加
                            return false;
                        } else {
                            //上一个单号类型非0，当前单号类型非0
                            if (TextUtils.isEmpty(item.getBillCode())) {
                                //当前单号为空
                                if ("到付".equals(lastOrderRes.getPayType()) && "到付".equals(item.getPayType())) {
                                    return true;
                                    //同为到付件 可添加
                                } else if ("代收".equals(lastOrderRes.getPayType()) && "代收".equals(item.getPayType())) {
                                    return true;
                                    //同为代收件 可添加
                                } else if (("月结".equals(lastOrderRes.getPayType()) || "现付".equals(lastOrderRes.getPayType()))
                                        && ("月结".equals(item.getPayType()) || "现付".equals(item.getPayType()))
                                ) {
                                    return true;
                                }
                            }
                        }
                    }


                }

            } else {    //上一个条目单号非空
                if (TextUtils.isEmpty(item.getBillCode())) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;

    }


    /**
     * Builds the long-press menu from the order status. Completed orders get "order again" unless
     * the order is international, a locker order or isKuaiShou. Cancelled orders get it only when
     * they are neither international nor locker. Other statuses get no menu.
     */
    private void showDialog(OrderRes orderRes) {

        List<String> asList = null;
        if ("已完成".equals(CommonUtils.checkIsEmpty(orderRes.getStatus()))) {
            if (TextUtils.equals("国际件", orderRes.getProductType()) || TextUtils.equals("3", orderRes.getTakeOrderType())) {
                asList = null;
            } else {
                asList = Arrays.asList(tilte[1]);
            }
            if (OrderHelper.isKuaiShou(orderRes)) {
                asList = null;
            }

        } else if ("已取消".equals(CommonUtils.checkIsEmpty(orderRes.getStatus()))) {
            if (TextUtils.equals("国际件", orderRes.getProductType()) || TextUtils.equals("3", orderRes.getTakeOrderType())) {
                if (OrderHelper.isKuaiShou(orderRes)) {
                    asList = null;
                }
            } else {
                asList = Arrays.asList(tilte[1]);
            }
        } else if ("未完成".equals(CommonUtils.checkIsEmpty(orderRes.getStatus()))) {
           // For incomplete orders: isKuaiShou gives transfer-back and cancel. Locker orders give
           // transfer-back at box status "0", reject at "1", and nothing otherwise. COD-scheduled
           // orders give transfer-back and cancel. All the rest get all three options, or two when
           // the order is international, whatever the source.
           if(OrderHelper.isKuaiShou(orderRes)){
                asList = Arrays.asList(tilte[0], tilte[2]);
           }
           else if (TextUtils.equals("3", orderRes.getTakeOrderType())) {
                if (TextUtils.equals("0", OrderHelper.getBoxOrderStatus(orderRes))) {
                    asList = Arrays.asList(tilte[0]);
                } else if(TextUtils.equals("1", OrderHelper.getBoxOrderStatus(orderRes))){
                    asList = Arrays.asList(tilte[3]);
                }
            } else if (OrderHelper.isCod(orderRes.getScheduleStatus())) {
                asList = Arrays.asList(tilte[0], tilte[2]);
            } else {
                if ("申行者".equals(CommonUtils.checkIsEmpty(orderRes.getOrderSource()))) {
                    if (!TextUtils.equals("国际件", orderRes.getProductType())) {
                        asList = Arrays.asList(tilte[0], tilte[1], tilte[2]);
                    } else {
                        asList = Arrays.asList(tilte[0], tilte[2]);
                    }
                } else {
                    if (!TextUtils.equals("国际件", orderRes.getProductType())) {
                        asList = Arrays.asList(tilte[0], tilte[1], tilte[2]);
                    } else {
                        asList = Arrays.asList(tilte[0], tilte[2]);
                    }
                }
            }

        }
        // A null or empty list means no sheet is shown at all.
        if (asList != null && !asList.isEmpty()) {
            BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper(asList, context);
            bottomSheetDialogHelper.setOnItemClickListener((name, position) -> {
                // The tapped entry is identified by its label text, not its position. Cancel and
                // reject both end in cancelOrder.
                if (TextUtils.equals(tilte[0], name)) {
                    Router.getInstance().build("/sto/collect/transfer_issue")
                            .paramParcelable("data", orderRes)
                            .route();
                } else if (TextUtils.equals(tilte[1], name)) {
                    // When SxzFunctionClickHelper.isGrayCreateOrder is true, only the order id is
                    // passed. Otherwise the create page receives the whole order plus the NOTJUMP
                    // flag.
                    if (SxzFunctionClickHelper.isGrayCreateOrder()) {
                        if (orderRes != null) {
                            SxzFunctionClickHelper.jumpCainiaoCreate(orderRes.getOrderId());
                        }
                    } else {
                        Router.getInstance().build("/sto/order/create")
                                .paramBoolean(NOTJUMP, true)
                                .paramParcelable("orderRes", orderRes)
                                .route();
                    }

                } else if (TextUtils.equals(tilte[2], name) || TextUtils.equals(tilte[3], name)) {
                    if (orderRes == null) {
                        return;
                    }
                    cancelOrder(orderRes);
                }
            });
        }

    }

    /**
     * Passes the take-order type with the id, so OrderHelper can handle locker orders ("3")
     * differently.
     */
    public void cancelOrder(OrderRes orderRes) {
        String takeOrderType = orderRes.getTakeOrderType();
        String orderId = orderRes.getOrderId();
        OrderHelper.cancelOrder(context,takeOrderType, orderId);
    }


    /**
     * Looks up every row view once, when the row is inflated, so binding does not repeat
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEbay;
        ImageView ivSource;
        ImageView ivShengxian;
        AppCompatCheckBox checkbox;
        FrameLayout flCheck;
        TextView tvOrderId;
        ImageView tvShi;
        ImageView tvDao;
        ImageView tvMonth;
        ImageView tvDai;
        ImageView imgUnpay;
        ImageView ivGuo;
        TextView tvNamePhone;
        TextView codAlert;
        LinearLayout llCall;
        ImageView ivCall, tvReward;
        TextView tvAddress;
        TextView tvBillCode;
        QMUIRoundButton tvConfirm;
        LinearLayout llBottom;
        TextView tv_delivery_alert;
        TextView tvCount;
        RoundText orderSource;
        TextView tvPickCode;
        QMUIRoundButton btBox;
        ImageView imgBox;
        TextView tv_count_down;
        RoundText tv_order_type;
        RoundText tv_insured;
        RoundText tv_customer_urge;

        ViewHolder(View itemView) {
            super(itemView);
            ivEbay = itemView.findViewById(R.id.iv_ebay);
            ivSource = itemView.findViewById(R.id.iv_source);
            ivShengxian = itemView.findViewById(R.id.iv_shengxian);
            checkbox = itemView.findViewById(R.id.checkbox);
            flCheck = itemView.findViewById(R.id.fl_check);
            tvOrderId = itemView.findViewById(R.id.tv_orderId);
            tvShi = itemView.findViewById(R.id.tv_shi);
            tvReward = itemView.findViewById(R.id.tv_reward);
            tvDao = itemView.findViewById(R.id.tv_dao);
            tvMonth = itemView.findViewById(R.id.tv_month);
            tvDai = itemView.findViewById(R.id.tv_dai);
            ivGuo = itemView.findViewById(R.id.iv_guo);
            tvNamePhone = itemView.findViewById(R.id.tv_name_phone);
            ivCall = itemView.findViewById(R.id.iv_call);
            llCall = itemView.findViewById(R.id.ll_call);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvBillCode = itemView.findViewById(R.id.tv_billCode);
            tvConfirm = itemView.findViewById(R.id.tv_confirm);
            llBottom = itemView.findViewById(R.id.ll_bottom);
            tv_delivery_alert = itemView.findViewById(R.id.tv_delivery_alert);
            tvCount = itemView.findViewById(R.id.tv_count);
            orderSource = itemView.findViewById(R.id.rtv_ordersoure);
            codAlert = itemView.findViewById(R.id.tv_cod_alert);
            tvPickCode = itemView.findViewById(R.id.tv_pick_code);
            imgBox = itemView.findViewById(R.id.image_box);
            imgUnpay = itemView.findViewById(R.id.iv_unpay);
            btBox = itemView.findViewById(R.id.bt_box);
            tv_count_down = itemView.findViewById(R.id.tv_count_down);
            tv_order_type = itemView.findViewById(R.id.tv_order_type);
            tv_insured = itemView.findViewById(R.id.rtv_insured);
            tv_customer_urge = itemView.findViewById(R.id.rtv_customer_urge);
        }

    }

    /**
     * onCheck receives the adapter's current count. isSelectAll receives the select-all state
     * computed for the current mode.
     */
    public interface OnCheckedListener {
        public void isSelectAll(boolean b);

        public void onCheck(int count);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the contents in place, and a null list just empties it. The count and the anchor
     * are not touched here.
     */
    public void setNewData(List<OrderRes> orders) {
        if (!data.isEmpty()) {
            data.clear();
        }
        if (orders != null) {
            data.addAll(orders);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the orders and redraws the whole list, not only the added range.
     */
    public void addData(List<OrderRes> orders) {
        data.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * Applies only to one return-order source. It is true when both the weight and the volume
     * weight are zero or less, so a positive value in either one is enough.
     */
    private boolean kdnAndNoWeight(OrderRes item) {
        return "快递鸟逆向退货".equals(item.getOrderSource()) && item.getWeight() <= 0 && item.getVolumeWeight() <= 0;
    }

    /**
     * Locker orders show the box address. Other orders join district, town and street with no
     * separator, and each part goes through CommonUtils.checkIsEmpty first.
     */
    private String getDetailSenderddress(OrderRes item) {
        if (TextUtils.equals("3", item.getTakeOrderType())) {
            return CommonUtils.checkIsEmpty(item.getBoxAddress());
        } else {

            return CommonUtils.checkIsEmpty(item.getSenderDistrict()) + CommonUtils.checkIsEmpty(item.getSenderTown())
                    + CommonUtils.checkIsEmpty(item.getSenderAddress());
        }

    }
}
