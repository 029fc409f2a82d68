/*
 * Binds a list of order records to RecyclerView rows, showing status, payment and source badges
 * and a bottom bar whose buttons depend on order status. Row taps either open the order or, when
 * showCheckBox is on, toggle each item's checked flag under the rules picked by type: PRINT or
 * REALNAME. The count and lastOrderRes fields hold the selection state, shared by tap handling and
 * the bulk methods handlerCheck, checkAllUnRealName and cancleAll. After each change the
 * OnCheckedListener gets the count and whether the selection counts as "all". isSameType keeps a
 * print batch to one kind of order, judged against lastOrderRes. A long press opens a bottom sheet
 * of actions taken from tilte, chosen by order status.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import static cn.jaldavo.sxz.core.utils.CommonUtils.checkIsEmpty;
import static cn.jaldavo.sxz.core.utils.CommonUtils.checkIsEmptyReplaceZero;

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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.LifecycleActivity;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.OrderSucessBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.ui.orders.OrdersActivity;
import cn.jaldavo.sxz.core.ui.print.PrintUtils;
import cn.jaldavo.sxz.core.ui.print.WaybillType;
import cn.jaldavo.sxz.core.utils.LoadingTransformer;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.SxzFunctionClickHelper;
import cn.jaldavo.sxz.core.view.BottomSheetDialogHelper;
import cn.jaldavo.sxz.core.view.dialog.SimpleNetCallDialog;
import cn.jaldavo.sxz.core.view.taketimeview.TakeTimeView;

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

/**
 * Owns the backing list in data and changes it in place, so the list returned by getData stays the
 * same instance across setNewData and addData.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    /**
     * Values for type; type starts at -1, so in selection mode with neither value set, a tap
     * toggles nothing but still refreshes and notifies the listener.
     */
    public static final int REALNAME = 0;
    public static final int PRINT = 1;

    /**
     * When false, a row tap navigates to the order; when true, the checkbox is shown and a tap
     * toggles selection.
     */
    private boolean showCheckBox = false;
    private int type = -1;

    private List<OrderRes> data = new ArrayList<>();
    /**
     * Menu labels read by index in showDialog and matched by text in the menu click handler, so
     * both their order and their text must stay in step with that code.
     */
    private String[] tilte = {"转单打回","再来一单","取消订单","拒收订单"};
    //限制打印指定的订单个数
    public static final int MAX_PRINT_COUNT = 20;
    /**
     * Number of currently checked items, updated step by step by taps and the bulk methods rather
     * than recounted; every increment is guarded so it does not go past MAX_PRINT_COUNT.
     */
    public int count = 0;
    private OnCheckedListener onCheckedListener;
    /**
     * Most recently selected item in print mode and the reference for isSameType; null means no
     * type is fixed yet, and it is cleared by cancleAll or when print-mode unchecking brings count
     * to zero.
     */
    public OrderRes lastOrderRes;

    private Context context;

    /**
     * Route parameter key passed as true when the re-order action opens the create screen.
     */
    public static final String NOTJUMP = "notJump";

    /**
     * Views are looked up in field initializers, which run right after super(itemView) has set
     * itemView, so each lookup happens once per holder and not on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivEbay = itemView.findViewById(R.id.iv_ebay);
        ImageView ivSource = itemView.findViewById(R.id.iv_source);
        ImageView ivShengxian = itemView.findViewById(R.id.iv_shengxian);
        AppCompatCheckBox checkbox = itemView.findViewById(R.id.checkbox);
        FrameLayout flCheck = itemView.findViewById(R.id.fl_check);
        TextView tvOrderId = itemView.findViewById(R.id.tv_orderId);
        ImageView tvShi = itemView.findViewById(R.id.tv_shi);//实名
        ImageView tvReward = itemView.findViewById(R.id.tv_reward);
        ImageView tvDao = itemView.findViewById(R.id.tv_dao);
        ImageView tvMonth = itemView.findViewById(R.id.tv_month);
        ImageView tvDai = itemView.findViewById(R.id.tv_dai);
        ImageView ivGuo = itemView.findViewById(R.id.iv_guo);
        TakeTimeView tvFetchTime = itemView.findViewById(R.id.tv_fetch_time);
        TextView tvTime = itemView.findViewById(R.id.tv_time);
        TextView tvNamePhone = itemView.findViewById(R.id.tv_name_phone);
        ImageView ivCall = itemView.findViewById(R.id.iv_call);
        LinearLayout llCall = itemView.findViewById(R.id.ll_call);
        TextView tvAddress = itemView.findViewById(R.id.tv_address);
        TextView tvBillCode = itemView.findViewById(R.id.tv_billCode);
        QMUIRoundButton tvConfirm = itemView.findViewById(R.id.tv_confirm);
        LinearLayout llBottom = itemView.findViewById(R.id.ll_bottom);
        TextView tv_delivery_alert = itemView.findViewById(R.id.tv_delivery_alert);
        TextView tvCount = itemView.findViewById(R.id.tv_count);
        RoundText orderSource = itemView.findViewById(R.id.rtv_ordersoure);
        TextView codAlert = itemView.findViewById(R.id.tv_cod_alert);
        TextView tvPickCode = itemView.findViewById(R.id.tv_pick_code);
        ImageView imgBox = itemView.findViewById(R.id.image_box);
        ImageView imgUnpay = itemView.findViewById(R.id.iv_unpay);
        QMUIRoundButton btBox = itemView.findViewById(R.id.bt_box);
        RoundText tv_order_type = itemView.findViewById(R.id.tv_order_type);
        RoundText tv_insured = itemView.findViewById(R.id.rtv_insured);//保价
        RoundText tv_customer_urge = itemView.findViewById(R.id.rtv_customer_urge);//工单催揽

        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public OrderAdapter(Context context) {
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
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params of the row root are kept.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_orders, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the anonymous listeners below can capture it; the listeners are set
        // again on every bind, so a recycled holder always acts on its current item.
        final OrderRes item = data.get(position);

        // A take-order type of "3" marks a box order (see showDialog), which gets the box image
        // and button; every other type hides both.
        if (TextUtils.equals("3", item.getTakeOrderType())) {
            holder.imgBox.setVisibility(View.VISIBLE);
            holder.btBox.setVisibility(View.VISIBLE);
        }else {
            holder.btBox.setVisibility(View.GONE);
            holder.imgBox.setVisibility(View.GONE);
        }

        // The remind tag appears only on orders whose status is "未完成"; the text color is changed
        // only when a tag color is given.
        if (!TextUtils.isEmpty(item.getRemindTag()) && TextUtils.equals("未完成", item.getStatus())) {
            holder.codAlert.setVisibility(View.VISIBLE);
            holder.codAlert.setText(item.getRemindTag());
            // Color.parseColor throws on a malformed string; catching it leaves whatever color the
            // view already had.
            try {
                //设置COD标签字体颜色
                if(!TextUtils.isEmpty(item.getTagColor())){
                    holder.codAlert.setTextColor(Color.parseColor(item.getTagColor()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.codAlert.setVisibility(View.GONE);
        }

        // Example: an insurance fee of "0.00" parses to 0 and hides the tag, "5" shows it; an
        // empty fee hides it without being parsed.
        holder.tv_insured.setVisibility(!TextUtils.isEmpty(item.getInsuranceFee()) && Double.valueOf(item.getInsuranceFee()) != 0 ? View.VISIBLE : View.GONE);

        // Substring match, so any tag string that contains the label turns on the urge tag.
        holder.tv_customer_urge.setVisibility(!TextUtils.isEmpty(item.getExtendServiceTags()) && item.getExtendServiceTags().contains("工单催揽") ? View.VISIBLE : View.GONE);

        // Example: 3 child orders shows "3单"; 0 or 1 hides the count.
        if (item.getChildOrderCount() > 1) {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(item.getChildOrderCount() + "单");
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }

        //平台调度订单标签
        holder.orderSource.setVisibility(TextUtils.equals("平台调度", item.getScheduleStatus()) ? View.VISIBLE : View.GONE);
        // Text is set even when the label is hidden, so the view always holds the current schedule
        // status.
        holder.orderSource.setText(checkIsEmpty(item.getScheduleStatus()));

        //网点调度工作站调度标识 2是站点自业务工作站的，不用展示
        if (!TextUtils.equals("2", item.getDispAreaWorkStatusCode()) && !TextUtils.isEmpty(item.getDispAreaWorkStatusDescription())) {
            holder.tv_delivery_alert.setVisibility(View.VISIBLE);
            holder.tv_delivery_alert.setText(item.getDispAreaWorkStatusDescription());
        } else {
            holder.tv_delivery_alert.setVisibility(View.GONE);
        }
        //显示多选
        holder.checkbox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // Read from the model on every bind because holders are reused; the model's flag, not the
        // widget, is the source of truth.
        holder.checkbox.setChecked(item.isChecked());

        //显示奖励
        if (Double.parseDouble(checkIsEmptyReplaceZero(item.getRewardPrice())) > 0) {
            holder.tvReward.setVisibility(View.VISIBLE);
        } else {
            holder.tvReward.setVisibility(View.GONE);
        }

        holder.tvOrderId.setText(checkIsEmpty(item.getOrderId()));
        // When the date is empty the text is left unchanged.
        if (!TextUtils.isEmpty(item.getOrderDate())) {
            holder.tvTime.setText(TimeUtil.getStringByFormat(item.getOrderDate(), "MM-dd HH:mm"));
        }

        holder.tvPickCode.setVisibility(OrderHelper.needCheckPickUpCode(item) ? View.VISIBLE : View.GONE);

        // The fetch-time view is updated only for unfinished orders that carry an alert message.
        if (TextUtils.equals("未完成", item.getStatus())) {
            if (!TextUtils.isEmpty(item.getTimeAlertMsg())) {
                holder.tvFetchTime.setTimeType(item.getOrderSource(), item.getTimeAlertMsg(), item.getTimeAlertColor());
            }
        }
        //显示确认揽件
        if (TextUtils.equals("未完成", item.getStatus())) {
            holder.tvConfirm.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getBillCode())) {
                if (!TextUtils.equals(item.getOrderSource(), "EBAY")) {
                    holder.llBottom.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("1", OrderHelper.getBoxOrderStatus(item)) || TextUtils.equals("0", OrderHelper.getBoxOrderStatus(item))) {
                        holder.tvConfirm.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals("3", item.getTakeOrderType())) {
                        holder.tvConfirm.setVisibility(View.GONE);
                    }else if (OrderHelper.isKuaiShou(item)) {
                        holder.tvConfirm.setVisibility(View.GONE);
                    }
                }
                holder.tvBillCode.setText(checkIsEmpty(item.getBillCode()));
            } else {
                //没有面单不显示底部
                holder.llBottom.setVisibility(View.GONE);
            }
            if (!item.isPrintTag()) {//未打印时显示底部
                holder.llBottom.setVisibility(View.VISIBLE);
            }
            // Unfinished orders show the fetch-time view in place of the order time.
            holder.tvTime.setVisibility(View.GONE);
        } else {
            // Any other status hides the fetch timer and the bottom bar and shows the plain order
            // time.
            holder.tvFetchTime.setVisibility(View.GONE);
            holder.llBottom.setVisibility(View.GONE);

            holder.tvTime.setVisibility(View.VISIBLE);
        }

        //订单来源类型标签
        if (!TextUtils.isEmpty(item.getOrderSourceType())) {
            holder.tv_order_type.setVisibility(View.VISIBLE);
            holder.tv_order_type.setText(item.getOrderSourceType());
        } else {
            holder.tv_order_type.setVisibility(View.GONE);
        }

        // Exact matches on the source string choose the icon; an empty, unknown or unlisted source
        // falls through to label_zong3x.
        if ("申行者".equals(checkIsEmpty(item.getOrderSource()))) {
            holder.ivSource.setImageResource(R.mipmap.label_zi3x);
        } else if ("蘑菇街".equals(checkIsEmpty(item.getOrderSource()))) {
            holder.ivSource.setImageResource(R.mipmap.label_mogu3x);
        } else if ("唯品会".equals(checkIsEmpty(item.getOrderSource()))) {
            holder.ivSource.setImageResource(R.mipmap.label_weipinhui);
        } else if ("拼多多散件".equals(checkIsEmpty(item.getOrderSource()))) {
            holder.ivSource.setImageResource(R.mipmap.label_pdd);
        } else if ("微信小程序".equals(checkIsEmpty(item.getOrderSource()))) {
            holder.ivSource.setImageResource(R.mipmap.label_wecaht);
        } else if ("支付宝小程序".equals(checkIsEmpty(item.getOrderSource()))) {
            holder.ivSource.setImageResource(R.mipmap.label_alipay);
        }else if ("快手逆向".equals(checkIsEmpty(item.getOrderSource()))) {
            holder.ivSource.setImageResource(R.mipmap.label_ks);
        } else {
            holder.ivSource.setImageResource(R.mipmap.label_zong3x);
        }

        // Each badge below is shown on an exact string match of a single field; the pay-type
        // badges exclude each other because they compare the same value.
        holder.ivShengxian.setVisibility("生鲜".equals(checkIsEmpty(item.getProductType())) ? View.VISIBLE : View.GONE);

        holder.tvShi.setVisibility("1".equals(item.getIsAuth()) ? View.VISIBLE : View.GONE);
        holder.tvNamePhone.setText(checkIsEmpty(item.getSenderName()) + " " + checkIsEmpty(item.getSenderMobile()));

        holder.tvAddress.setText(getDetailSenderddress(item));

        // A pay status of "0" shows the unpaid icon; any other value, including empty, hides it.
        holder.imgUnpay.setVisibility(TextUtils.equals("0", item.getPayStatus()) ? View.VISIBLE : View.GONE);
        holder.tvDai.setVisibility("代收".equals(checkIsEmpty(item.getPayType())) ? View.VISIBLE : View.GONE);
        holder.tvDao.setVisibility("到付".equals(checkIsEmpty(item.getPayType())) ? View.VISIBLE : View.GONE);
        holder.tvMonth.setVisibility("月结".equals(checkIsEmpty(item.getPayType())) ? View.VISIBLE : View.GONE);
        holder.ivGuo.setVisibility("国际件".equals(checkIsEmpty(item.getProductType())) ? View.VISIBLE : View.GONE);
        holder.ivEbay.setVisibility("EBAY".equals(checkIsEmpty(item.getOrderSource())) ? View.VISIBLE : View.GONE);

        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call dialog opens only when a sender mobile exists; otherwise the tap does
                // nothing.
                if (!TextUtils.isEmpty(item.getSenderMobile())) {
                    new SimpleNetCallDialog(context, item.getOrderId(), item.getSenderMobile()).show();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled orders ignore taps both when browsing and when selecting.
                if (TextUtils.equals("已取消", item.getStatus())) {
                    return;
                }
                //不显示多选
                if (!showCheckBox) {
                    // Outside selection mode, a tap opens one of two detail routes, chosen by
                    // source.
                    if (TextUtils.equals(item.getOrderSource(), "EBAY")) {
                        Router.getInstance().build("/sto/collect/detail/ebay")
                                .paramString("orderId", item.getOrderId())
                                .route();
                    } else {
                        Router.getInstance().build("/order/info/last").paramString("businessId", item.getOrderId()).route();
                    }
                    return;
                }

                // Print mode. Unchecking always succeeds and decrements count; reaching zero
                // clears lastOrderRes so the next pick sets a new batch type. Checking passes, in
                // order, the cap, isSameType and then the exclusion checks; the first check that
                // fails shows its toast and leaves the item unchecked.
                if (type == PRINT) {
                    if (item.isChecked()) {
                        item.setChecked(!item.isChecked());
                        count--;
                        if (count == 0) {
                            lastOrderRes = null;
                        }
                    } else {
                        if (count >= MAX_PRINT_COUNT) {
                            MyToastUtils.showWarnToast("单次最多打" + MAX_PRINT_COUNT + "单");
                            return;
                        }
                        if (isSameType(item)) {
                            if (OrderHelper.isKuaiShou(item)) {
                                MyToastUtils.showWarnToast("快手或保价订单不支持批量操作");
                                return;
                            }
                            if (kdnAndNoWeight(item)) {
                                MyToastUtils.showWarnToast("当前订单重量为0或空");
                                return;
                            }
                            //需要采集取件码的单子不能多选
                            if (OrderHelper.needCheckPickUpCode(item)) {
                                MyToastUtils.showWarnToast("请先输入取件码");
                                return;
                            }
                            //柜机单不能多选
                            if (OrderHelper.isBoxOrder(item)) {
                                MyToastUtils.showWarnToast("柜机件不支持批量打印");
                                return;
                            }
                            //验视单不能多选
                            if (OrderHelper.isInspectOrder(item)) {
                                MyToastUtils.showWarnToast("需要验视订单不支持批量打印");
                                return;
                            }

                            // Only an item that passes every check becomes the new reference for
                            // isSameType.
                            lastOrderRes = item;
                            count++;
                            item.setChecked(!item.isChecked());
                        } else {
                            MyToastUtils.showWarnToast("请选择相同类型的订单");
                        }
                    }
                } else if (type == REALNAME) {
                    if (TextUtils.equals("1", item.getIsAuth())) {
                        MyToastUtils.showWarnToast("该订单已实名");
                        return;
                    }

                    //快手订单不能选中
                    if(OrderHelper.isKuaiShou(item)){
                        MyToastUtils.showWarnToast("快手或保价订单不支持批量操作");
                        return;
                    }

                    if (item.isChecked()) {
                        item.setChecked(!item.isChecked());
                        count--;
                    } else {
                        if (count >= MAX_PRINT_COUNT) {
                            MyToastUtils.showWarnToast("单次最多打" + MAX_PRINT_COUNT + "单");
                            return;
                        } else {
                            count++;
                            item.setChecked(!item.isChecked());
                        }
                    }
                }
                // A full refresh redraws every checkbox; the select-all state is then worked out
                // by the rule of the current mode.
                notifyDataSetChanged();
                if (onCheckedListener != null) {
                    onCheckedListener.onCheck(count);
                    onCheckedListener.isSelectAll(type == PRINT ? checkCount() : checkRealNameCount());
                }
            }
        });

        //长按显示订单操作菜单
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                //ebay订单不显示操作菜单
                if (TextUtils.equals(item.getOrderSource(), "EBAY")) return false;
                // The menu opens for unfinished orders, or for any order whose schedule status
                // isOrderHelper.isCod rejects; showDialog then filters by status.
                if (("未完成").equals(checkIsEmpty(item.getStatus())) || !OrderHelper.isCod(item.getScheduleStatus())) {
                    showDialog(item);
                }
                return false;
            }
        });

        //确认揽件
        holder.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inspection orders go to image checking first, then pick-up-code orders to code
                // entry; only orders needing neither send a print request straight away.
                if (item == null) return;
                //验视订单需要进行图片验视
                if (OrderHelper.isInspectOrder(item)) {
                    OrderHelper.checkImage(context, item.getOrderId(), item.getImageUrl(), item.getCheckImageText());
                } else if (OrderHelper.needCheckPickUpCode(item)) {
                    OrderHelper.writePickupCode(context, item.getOrderId());
                }else {
                    // Describes a single-order print request with its source, bill code type and
                    // whether a bill code already exists.
                    WaybillType type = new WaybillType.Builder()
                            .bindRequestId(OrdersActivity.class.getSimpleName())
                            .addOrderNum(1)
                            .addOrderSource(item.getOrderSource())
                            .addBillCodeType(item.getBillCodeType())
                            .hasBillCode(!TextUtils.isEmpty(item.getBillCode()))
                            .build();
                    // The request runs on the io scheduler and reports on the main thread with a
                    // loading indicator; the cast needs context to be a LifecycleActivity so the
                    // call is bound to its lifecycle. A non-null result posts the refresh event
                    // and shows success.
                    PrintUtils.billPrintn(item.getOrderId(),type,0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(LoadingTransformer.loading(context))
                            .compose(((LifecycleActivity) context).bindToLifecycle())
                            .subscribe(new StoResultCallBack<OrderSucessBean>() {
                                @Override
                                public void success(OrderSucessBean result) {
                                    if (null != result) {
                                        EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT));
                                        MyToastUtils.showSuccessToast("揽件成功");
                                    }
                                }
                            });
                }
                //统计
                doStatistPoint(item);
            }
        });
    }

    /**
     * Sends the order source under one key with the click event name.
     */
    private void doStatistPoint(OrderRes item) {
        Map<String,String> map = new HashMap<>(2);
        map.put("orderSource",item.getOrderSource());
        StatisticUtils.clickStatistic("order_list_confirm_receive",map);
    }

    /**
     * Applies a parsed color and ignores strings that do not parse.
     */
    private void setTextColor(TextView textView, String color) {
        try {
            textView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //计算能选中的实名订单个数和总订单数
    private boolean checkRealNameCount() {
        boolean selectAll = false;
        int selectCount = 0;
        int realNameCount = 0;
        for (OrderRes temp : data) {
            if (temp != null) {
                if (TextUtils.equals("0", temp.getIsAuth())) {
                    realNameCount++;
                }
                if (temp.isChecked()) {
                    selectCount++;
                }
            }
        }
        if (selectCount >= MAX_PRINT_COUNT || selectCount == realNameCount) {
            selectAll = true;
        }
        return selectAll;
    }

    //计算能选中的订单个数和总订单数
    private boolean checkCount() {
        boolean selectAll = false;
        int selectCount = 0;
        int count = 0;
        for (OrderRes temp : data) {
            if (temp != null) {
                if (isSameType(temp) && !kdnAndNoWeight(temp) && !OrderHelper.needCheckPickUpCode(temp)
                        && !OrderHelper.isBoxOrder(temp) && !OrderHelper.isInspectOrder(temp)
                        && !OrderHelper.isKuaiShou(temp)) {
                    count++;
                }
                if (temp.isChecked()) {
                    selectCount++;
                }
            }
        }
        if (selectCount >= MAX_PRINT_COUNT || selectCount == count) {
            selectAll = true;
        }
        return selectAll;
    }

    /**
     * May be null; every callback site checks for null first.
     */
    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    //全选和反选
    public void checkAllUnRealName(boolean isAll) {
        count = 0;
        for (OrderRes temp : data) {
            if (temp != null) {
                if (TextUtils.equals("0", temp.getIsAuth())) {
                    if(OrderHelper.isKuaiShou(temp)){
                        continue;
                    }
                    temp.setChecked(isAll);
                    if (isAll) {
                        if (count >= MAX_PRINT_COUNT) {
                            temp.setChecked(false);
                            notifyDataSetChanged();
                            MyToastUtils.showWarnToast("单次最多实名" + MAX_PRINT_COUNT + "单");
                            if (onCheckedListener != null) {
                                onCheckedListener.onCheck(count);
                                onCheckedListener.isSelectAll(checkRealNameCount());
                            }
                            return;
                        }
                        count++;
                    }
                }
            }
        }
        notifyDataSetChanged();
        if (onCheckedListener != null) {
            if (!isAll) {
                count = 0;
            }
            onCheckedListener.onCheck(count);
        }
    }

    //全选和反选
    public void handlerCheck(boolean isAll) {
        // Adds to the existing selection without resetting count, and skips items already checked.
        // Each newly checked item becomes lastOrderRes, so later items are compared with the
        // latest pick.
        if (isAll) {
            for (OrderRes temp : data) {
                // The cap is checked at the top of each pass. Example: with 19 checked, the next
                // eligible item makes 20, and the next loop pass shows the toast and returns; if
                // no items are left at that point, the loop just ends without a toast.
                if (count >= MAX_PRINT_COUNT) {
                    MyToastUtils.showWarnToast("单次最多打" + MAX_PRINT_COUNT + "单");
                    if (onCheckedListener != null) {
                        onCheckedListener.onCheck(count);
                        onCheckedListener.isSelectAll(checkCount());
                    }
                    notifyDataSetChanged();
                    return;
                }

                if (temp.isChecked()) {
                    continue;
                }
                if (!isSameType(temp)) {
                    continue;
                }
                if(kdnAndNoWeight(temp)){
                    continue;
                }
                //批量选中时跳过需要采集取件码的订单
                if(OrderHelper.needCheckPickUpCode(temp)){
                    continue;
                }
                //批量选中时跳过柜机订单
                if (OrderHelper.isBoxOrder(temp)) {
                    continue;
                }
                //批量选中时跳过验视订单
                if (OrderHelper.isInspectOrder(temp)) {
                    continue;
                }

                //批量选中时跳过快手订单
                if (OrderHelper.isKuaiShou(temp)) {
                    continue;
                }

                lastOrderRes = temp;
                count++;
                temp.setChecked(true);
            }
        } else {
            // Deselecting all goes through cancleAll, which leaves refreshing to the code below.
            cancleAll();
        }
        notifyDataSetChanged();
        if (onCheckedListener != null) {
            onCheckedListener.onCheck(count);
        }
    }

    //清空
    public void cancleAll() {
        for (OrderRes temp : data) {
            temp.setChecked(false);
        }
        count = 0;
        lastOrderRes = null;
    }

    //判断是否和之前选中的类型一致
    private boolean isSameType(OrderRes bean) {
        if (lastOrderRes == null) return true;
        if (TextUtils.isEmpty(lastOrderRes.getBillCode())) {
            if (TextUtils.equals("国际件", lastOrderRes.getProductType())) {
                if (TextUtils.equals("国际件", bean.getProductType())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (TextUtils.equals("国际件", bean.getProductType())) {
                    return false;
                } else {
                    if (TextUtils.equals("0", lastOrderRes.getBillCodeType())) {
                        if (TextUtils.equals("0", bean.getBillCodeType())) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        if (TextUtils.equals("0", bean.getBillCodeType())) {
                            return false;
                        } else {
                            if (TextUtils.isEmpty(bean.getBillCode())) {//非国际件，分为现付（月结），代收，到付
                                if ("到付".equals(lastOrderRes.getPayType()) && "到付".equals(bean.getPayType())) {
                                    return true;
                                } else if ("代收".equals(lastOrderRes.getPayType()) && "代收".equals(bean.getPayType())) {
                                    return true;
                                } else if (("月结".equals(lastOrderRes.getPayType()) || "现付".equals(lastOrderRes.getPayType())) && ("月结".equals(bean.getPayType()) || "现付".equals(bean.getPayType()))) {
                                    return true;
                                } else return false;
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(bean.getBillCode())) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * onCheck gets the current selection count; isSelectAll gets whether the selection counts as
     * complete for the current mode.
     */
    public interface OnCheckedListener {
        void onCheck(int count);

        void isSelectAll(boolean isSelectAll);
    }


    /**
     * Builds the action list from the status. "已完成" and "已取消" offer only re-order, and none for
     * international or box orders; "已完成" also offers none for isKuaiShou. "未完成" offers
     * transfer-back plus cancel, with re-order added for ordinary non-international orders. A box
     * order with box status "0" gets only transfer-back, status "1" gets only reject, and any
     * other box status gets nothing. Any other status returns at once.
     */
    private void showDialog(final OrderRes orderRes) {
        List<String> dataList = null;
        if ("已完成".equals(checkIsEmpty(orderRes.getStatus()))) {
            if (TextUtils.equals("国际件", orderRes.getProductType()) || TextUtils.equals("3", orderRes.getTakeOrderType())) {//国际件和柜机单不显示再来一单
                dataList = null;
            } else {
                // 只有 再来一单
                dataList = Arrays.asList(tilte[1]);
            }
            if(OrderHelper.isKuaiShou(orderRes)){
                dataList = null;
            }
        } else if ("已取消".equals(checkIsEmpty(orderRes.getStatus()))) {
            // 只有 再来一单
            if (TextUtils.equals("国际件", orderRes.getProductType()) || TextUtils.equals("3", orderRes.getTakeOrderType())) {//国际件和柜机单不显示再来一单
                dataList = null;
                if(OrderHelper.isKuaiShou(orderRes)){

                }
            } else {
                // 只有 再来一单
                dataList = Arrays.asList(tilte[1]);
            }

        } else if ("未完成".equals(checkIsEmpty(orderRes.getStatus()))) {
            if (OrderHelper.isKuaiShou(orderRes)) {//转单打回和取消订单
                dataList = Arrays.asList(tilte[0], tilte[2]);
            } else if (TextUtils.equals("3", orderRes.getTakeOrderType())) {//柜机单
                if (TextUtils.equals("0", OrderHelper.getBoxOrderStatus(orderRes))) {
                    dataList = Arrays.asList(tilte[0]);
                } else if (TextUtils.equals("1", OrderHelper.getBoxOrderStatus(orderRes))) {//拒收订单
                    dataList = Arrays.asList(tilte[3]);
                }
            } else if (OrderHelper.isCod(orderRes.getScheduleStatus())) {//COD只显示转单打回和取消订单
                dataList = Arrays.asList(tilte[0], tilte[2]);
            } else {
                // Both source branches build the same lists; only the international check changes
                // the result.
                if ("申行者".equals(checkIsEmpty(orderRes.getOrderSource()))) {
                    if (!TextUtils.equals("国际件", orderRes.getProductType())) {
                        dataList = Arrays.asList(tilte[0], tilte[1], tilte[2]);
                    } else {
                        dataList = Arrays.asList(tilte[0], tilte[2]);
                    }
                } else {
                    if (!TextUtils.equals("国际件", orderRes.getProductType())) {
                        dataList = Arrays.asList(tilte[0], tilte[1], tilte[2]);
                    } else {
                        dataList = Arrays.asList(tilte[0], tilte[2]);
                    }
                }
            }
        } else {
            return;
        }
        // No sheet is built when nothing applies.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // The helper gets the labels and a listener; the chosen label is matched by text against
        // tilte, not by position, because the lists above leave out entries.
        new BottomSheetDialogHelper(dataList, context)
                .setOnItemClickListener(new BottomSheetDialogHelper.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item, int position) {
                        if (TextUtils.equals(tilte[0], item)) {//转单打回
                            Router.getInstance().build("/sto/collect/transfer_issue")
                                    .paramParcelable("data", orderRes)
                                    .route();

                        } else if (TextUtils.equals(tilte[1], item)) {//再来一单
                            // The gray-release check decides between handing the order id to
                            // SxzFunctionClickHelper and opening the local create route with the
                            // order attached.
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
                        } else if (TextUtils.equals(tilte[2], item)||TextUtils.equals(tilte[3], item)) {//取消订单
                            if (orderRes == null) return;
                            cancelOrder(orderRes);
                        }
                    }
                });
    }

    /**
     * Passes the take-order type with the id so OrderHelper can handle box and regular orders.
     */
    public void cancelOrder(OrderRes orderRes) {
        OrderHelper.cancelOrder(context,orderRes.getTakeOrderType(), orderRes.getOrderId());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Replaces the contents in place; a null or empty argument leaves the list empty.
     */
    public void setNewData(List<OrderRes> dataList) {
        if (!data.isEmpty()) {
            data.clear();
        }
        if (dataList != null && !dataList.isEmpty()) {
            data.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * The argument must be non-null, since addAll is called on it directly, unlike setNewData.
     */
    public void addData(List<OrderRes> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * True only for the return-order source literal when both weight and volume weight are zero or
     * less. Example: weight 0 and volume weight 1.2 gives false.
     */
    private boolean kdnAndNoWeight(OrderRes item){
        return "快递鸟逆向退货".equals(item.getOrderSource()) && item.getWeight() <=0 && item.getVolumeWeight() <=0;
    }

    /**
     * Box orders show only the box address; others join district, town and address with no
     * separator, with empty parts dropped through checkIsEmpty.
     */
    private String getDetailSenderddress(OrderRes item) {
        if (TextUtils.equals("3", item.getTakeOrderType())) {
            return checkIsEmpty(item.getBoxAddress());//柜机单地址只显示柜机地址
        } else {
            return checkIsEmpty(item.getSenderDistrict()) + checkIsEmpty(item.getSenderTown()) + checkIsEmpty(item.getSenderAddress());
        }
    }
}
