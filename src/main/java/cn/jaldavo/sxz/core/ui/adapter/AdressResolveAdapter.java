/*
 * Drives a grouped RecyclerView list in which each group is an address bean with a header and,
 * when the group is expanded, one child row per delivery. No footers are used. A header tap sets
 * or clears every delivery in its group. A child tap toggles one delivery, recomputes the group's
 * full or partial check state, rebinds the group through changeGroup and notifies the matching
 * listener. Child rows also open the detail screen, start signing and fetch call records, and two
 * popup menus call remote services through HttpManager or route to other screens. Expansion and
 * check flags live on the beans in mGroups, so that list is the shared state behind every bind.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryAddressResolveBean;
import cn.jaldavo.sxz.core.bean.QueryRecordRes;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryActivity;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryType;
import cn.jaldavo.sxz.core.ui.delivery.ToPayAndCollectUtils;
import cn.jaldavo.sxz.core.ui.netPhone.NetCallHelper;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.DeliveryLabelView;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.RoundTextView;
import cn.jaldavo.sxz.core.view.media.MediaPlayerWithSeekBar;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

public class AdressResolveAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Request code passed with the route to the issue-registration screen, which is launched from
     * mContext cast to DeliveryActivity.
     */
    private static final int REFRESH = 100;
    /**
     * Built from status in the constructor. When it is non-null, its process call applies
     * status-specific binding to each child row after the common fields are set.
     */
    DeliveryType deliveryType = null;
    private List<DeliveryAddressResolveBean> mData = null;
    private List<DeliveryAddressResolveBean> mGroups;
    private OnCheckedListener onCheckedListener;
    private OnParentCheckedListener mOnParentCheckListener;
    /**
     * Sent as the "type" field by sendAction. It starts at "1" and is set to "4" in
     * showCallRecordsDialog just before that method's sendAction call. It is not set back, so
     * later sends also carry "4".
     */
    private String type = "1";
    /**
     * Holds the call-record entries whose body is empty, so that removeAll can take them out of
     * the response list before it is shown.
     */
    private List<QueryRecordRes.Content> tempRecoderList = new ArrayList<>();
    /**
     * Single-element list reused by the sign action and by the issue-registration menu item. It is
     * cleared and refilled on each use, so it only ever holds the delivery acted on most recently.
     */
    private List<Delivery> oneList = new ArrayList<>();
    /**
     * Status code shared by three consumers: DeliveryType.createDeliveryType, the detail route
     * parameter and the duplicate check run when signing.
     */
    private String status;

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes the caller makes to
     * that list show up on the next bind or notify.
     */
    public AdressResolveAdapter(Context context, List<DeliveryAddressResolveBean> groups, String status) {
        super(context);
        this.mGroups = groups;
        this.status = status;
        deliveryType = DeliveryType.createDeliveryType(status);
    }

    public List<DeliveryAddressResolveBean> getGroups() {
        return mGroups;
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the caller must trigger a
     * refresh afterwards.
     */
    public void setGroups(ArrayList<DeliveryAddressResolveBean> groups) {
        mGroups = groups;
    }

    /**
     * Child数量
     *
     * @param groupPosition 组的索引
     * @return 每组中Child的数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports zero children, so only its header is laid out. An expanded
        // group reports the size of its deliveries list, or 0 when that list is null. For example,
        // an expanded group with 3 deliveries gives 3, and the same group collapsed gives 0.
        return isExpand(groupPosition) ? mGroups.get(groupPosition).getDeliveries() == null ? 0 :
                mGroups.get(groupPosition).getDeliveries().size() : 0;
    }

    /**
     * 是否有头部
     *
     * @param groupPosition 组的索引
     * @return true：有，false：没有
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group has a header, which shows the address, the delivery count, the tag chips and
        // the group checkbox.
        return true;
    }

    @Override
    public int getGroupCount() {
        // Null-safe, so the list shows no groups until a non-null list is supplied.
        return mGroups == null ? 0 : mGroups.size();
    }

    /**
     * 是否有尾部
     *
     * @param i 组的索引
     * @return true：有，false：没有
     */
    @Override
    public boolean hasFooter(int i) {
        return false;
    }

    /**
     * 获取头部布局id
     *
     * @param groupPosition 组的索引
     * @return 布局id
     */
    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.delivery_list_adress_header;
    }

    /**
     * 获取尾部布局id
     *
     * @param i 组的索引
     * @return 布局id
     */
    @Override
    public int getFooterLayout(int i) {
        return 0;
    }

    /**
     * 获取Child布局id
     *
     * @param viewType 组的索引
     * @return 布局id
     */
    @Override
    public int getChildLayout(int viewType) {
        // All child rows share one layout whatever the argument, and differences between statuses
        // are applied later by deliveryType.
        return R.layout.item_delivery;
    }


    /**
     * 绑定头部局的数据
     *
     * @param holder        ViewHolder
     * @param groupPosition 位置
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // A null bean leaves the recycled header exactly as it was last bound.
        DeliveryAddressResolveBean item = mGroups.get(groupPosition);
        if (item == null) {
            return;
        }
        ImageView iv_state = (ImageView) holder.get(R.id.iv_state);
        holder.setText(R.id.adress_name, item.getParentAdress());
        List<Delivery> adressDelivery = item.getDeliveries();
        // The count is the size of the deliveries list followed by a unit suffix. A null list
        // shows 0.
        holder.setText(R.id.adress_count, (adressDelivery == null ? 0 : adressDelivery.size()) + "票");
        //显示全选还是 半选还是什么都不选
        if (item.isChecked()) {
            holder.setBackgroundRes(R.id.check, R.mipmap.checkbox_pressed);
        } else if (item.isNotAllCheck()) {
            holder.setBackgroundRes(R.id.check, R.mipmap.un_all_checked);
        } else {
            holder.setBackgroundRes(R.id.check, R.mipmap.checkbox_normal);
        }
        //第一个大组头部不显示分割线
        holder.get(R.id.view).setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        // The expand arrow is turned 180 degrees while the group is open and set back to 0 when it
        // is closed. Both branches are needed because header views are recycled.
        if (item.isExpand()) {
            iv_state.setRotation(180);
        } else {
            iv_state.setRotation(0);
        }
        LinearLayout frame = (LinearLayout) holder.get(R.id.frame);
        List<Delivery.TagContentsBean> headerTagContents = item.getTagContents();
        if (headerTagContents != null && headerTagContents.size() > 0) {
            // One LayoutParams object with 2dp side margins is shared by every chip added in this
            // bind.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(QMUIDisplayHelper.dpToPx(2), 0, QMUIDisplayHelper.dpToPx(2), 0);
            frame.setVisibility(View.VISIBLE);
            // The frame is cleared before chips are added, so rebinding the same header does not
            // add duplicates. A recycled header drops the chips of the group it showed before.
            frame.removeAllViews();
            if (frame.getChildCount() <= 0) {
                for (Delivery.TagContentsBean bean : headerTagContents) {
                    RoundTextView roundTextView = new RoundTextView(mContext);
                    // The tag color must be a string that Color.parseColor accepts. That call
                    // throws on any other value, and nothing in this loop catches it.
                    roundTextView.setSolid(Color.parseColor(bean.getColor()), QMUIDisplayHelper.dpToPx(6));
                    roundTextView.setText(bean.getTag());
                    roundTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    roundTextView.setPadding(QMUIDisplayHelper.dpToPx(5), QMUIDisplayHelper.dpToPx(2), QMUIDisplayHelper.dpToPx(5), QMUIDisplayHelper.dpToPx(2));
                    roundTextView.setTextColor(Color.WHITE);
                    roundTextView.setLayoutParams(params);

                    frame.addView(roundTextView);
                }
            }
        } else {
            frame.setVisibility(View.GONE);
        }

        //头部点击监听
        holder.get(R.id.frame_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the group clears the partial flag and copies the new state onto every
                // delivery. The loop calls size() on the group's deliveries, so that list must be
                // non-null when the header is tapped.
                item.setCheck(!item.isChecked());
                item.setNotAllCheck(false);
                for (int i = 0; i < mGroups.get(groupPosition).getDeliveries().size(); i++) {
                    mGroups.get(groupPosition).getDeliveries().get(i).setChecked(item.isChecked());

                }
                // changeGroup rebinds the header and the children together, so the group icon and
                // each row's checkbox show the new state at once.
                changeGroup(groupPosition); //保证状态一改变，界面也跟着变化
                if (mOnParentCheckListener != null) {
                    // A header tap goes to mOnParentCheckListener, while a child tap goes to
                    // onCheckedListener. The two are set separately.
                    mOnParentCheckListener.onChecked(groupPosition);
                }
            }
        });

    }

    /**
     * 设置样式
     *
     * @param view
     * @param tagContentsBean
     */
    private void setView(View view, Delivery.TagContentsBean tagContentsBean) {
        // Makes the view visible, then sets its text to the tag (empty when the tag is null) and
        // its background to the tag's color, or to a fixed default hex color when that is null. A
        // color that cannot be parsed, or a view that is not a TextView, is caught and logged, and
        // the view stays visible.
        if (tagContentsBean != null) {
            try {
                view.setVisibility(View.VISIBLE);
                TextView tv_tip = (TextView) view;
                tv_tip.setText(tagContentsBean.getTag() != null ? CommonUtils.checkIsEmpty(tagContentsBean.getTag()) : "");
                view.setBackgroundColor(Color.parseColor(tagContentsBean.getColor() != null ? tagContentsBean.getColor() : "#7ed321"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    public void setOnParentCheckedListener(OnParentCheckedListener onCheckedListener) {
        this.mOnParentCheckListener = onCheckedListener;
    }

    /**
     * 绑定尾部的数据
     *
     * @param holder        ViewHolder
     * @param footerPosition 位置
     */
    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int footerPosition) {
    }

    /**
     * 绑定Child的数据
     *
     * @param holder     ViewHolder
     * @param groupPosition
     * @param childPosition  索引
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The deliveries list is non-null here, because this index came from getChildrenCount,
        // which returns 0 for a null list.
        Delivery item = mGroups.get(groupPosition).getDeliveries().get(childPosition);
        if (item.isChecked()) {
            holder.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_pressed);
        } else {
            holder.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_normal);
        }
        TextView tv_tip = (TextView) holder.get(R.id.tv_tip);
        DeliveryLabelView deliveryLabel = (DeliveryLabelView) holder.get(R.id.label);
        if (item.getTagContents() != null) {
            DeliveryHelper.setLabel(mContext, deliveryLabel, tv_tip, item);
        }
        // All three action views are made visible first, because rows are recycled and an earlier
        // bind may have hidden them. They are then hidden again for items that
        // DeliveryHelper.isHiddenType marks with "2".
        holder.get(R.id.imageMessage).setVisibility(View.VISIBLE);
        holder.get(R.id.imageCall).setVisibility(View.VISIBLE);
        holder.get(R.id.sto_scan_ll_sign).setVisibility(View.VISIBLE);
        if (DeliveryHelper.isHiddenType(item, "2")) {
            holder.get(R.id.sto_scan_ll_sign).setVisibility(View.GONE);
            holder.get(R.id.imageMessage).setVisibility(View.GONE);
            holder.get(R.id.imageCall).setVisibility(View.GONE);
        }
        holder.get(R.id.imageCall).setOnClickListener((View v) -> {
            // The call icon uses the same path as the second entry of the notice popup.
            startSafeCall(item);
        });
        holder.get(R.id.imageMessage).setOnClickListener((View v) -> {
            MyToastUtils.showInfoToast("开发中...");
        });
        holder.setText(R.id.tv_waybillNo, CommonUtils.checkIsEmpty(item.getWaybillNo()));
        holder.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getReceiverName()) + CommonUtils.checkIsEmpty(item.getReceiverMobile()));
        // The test uses the full five-part address, but the text shown is the shorter area, town
        // and detail form from getReceiverAddress.
        if (!TextUtils.isEmpty(getDetailReceiverAddress(item))) {
            holder.setText(R.id.tv_address, getReceiverAddress(item));
        } else {
            holder.setText(R.id.tv_address, "");
        }
        item.getCallStatus();

        // Runs after the common fields are bound, so anything it sets on the same views takes
        // precedence.
        if (deliveryType != null) {
            deliveryType.process(holder, item);
        }
        // Long-press copy is attached on every bind, to the same three text views that also open
        // the detail screen on a tap.
        longClickCopy(holder);

        // The whole row and the waybill, name and address text views each open the same detail
        // screen for this delivery.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetailClick(item);
            }
        });

        holder.get(R.id.tv_waybillNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetailClick(item);
            }
        });

        holder.get(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetailClick(item);
            }
        });

        holder.get(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetailClick(item);
            }
        });

        //点击更多图标
        holder.get(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_more");
                showMorePopupWindow(view, item);
            }
        });
        //点击通知图标
        holder.get(R.id.ll_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_notify");
                showNoticePopupWindow(view, item, mContext);
            }
        });

        // Checking a row is allowed only while the selection across all groups is under the cap.
        // Unchecking is always allowed.
        holder.get(R.id.fl_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelect = item.isChecked();
                List<Delivery> deliveryList = new ArrayList<>();
                List<Delivery> deliveries=mGroups.get(groupPosition).getDeliveries();
                // Collects deliveries from every group, including collapsed ones, so the cap
                // counts the whole selection. Each group's deliveries list must be non-null,
                // because addAll is given it directly.
                for(DeliveryAddressResolveBean bean:mGroups)
                {
                    deliveryList.addAll(bean.getDeliveries());
                }
                // When DeliveryHelper.isAllChecked reports the combined list full and this row is
                // not yet checked, the toggle is refused and the warning names Max_Check_Count.
                if (DeliveryHelper.isAllChecked(deliveryList) && !isSelect) {
                    MyToastUtils.showWarnToast("最多选择" + DeliveryHelper.Max_Check_Count + "条");
                } else {
                    mGroups.get(groupPosition).getDeliveries().get(childPosition).setChecked(!item.isChecked());
                    //保证如果子项全部勾选，就设置父项全勾选
                    mGroups.get(groupPosition).setCheck(true);
                    int checkCount = 0;
                    for (Delivery delivery : mGroups.get(groupPosition).getDeliveries()) {
                        if (!delivery.isChecked()) {
                            mGroups.get(groupPosition).setCheck(false);
                        } else {
                            checkCount++;
                        }
                    }
                    //部分子项勾选
                    if (checkCount > 0 && checkCount < mGroups.get(groupPosition).getDeliveries().size()) {
                        mGroups.get(groupPosition).setNotAllCheck(true);
                    } else {
                        mGroups.get(groupPosition).setNotAllCheck(false);
                    }
                    //刷新头部
                    changeGroup(groupPosition); //保证状态一改变，界面也跟着变化
                    if (onCheckedListener != null) {
                        onCheckedListener.onChecked(groupPosition);
                    }
                }
            }
        });


        //签收
        holder.get(R.id.sto_scan_ll_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_sign");
                CNStatistic.signStatisticHelper.addNode("delivery_list_item_action", true);
                // Signing goes through the same duplicate check as a batch sign. The list holds
                // only this delivery, and the other arguments are empty strings and 0.
                oneList.clear();
                oneList.add(item);
                ToPayAndCollectUtils.newInstance(mContext)
                        .checkDuplicate(oneList, status, "", 0L, "");
            }
        });

        //通话记录
        holder.get(R.id.tv_call_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The waybill number passes through CommonUtils.checkIsEmpty before being sent as
                // the call-record query key.
                recordQuery(CommonUtils.checkIsEmpty(item.getWaybillNo()));
            }
        });

        //复选框本身不响应点击，由fl_check处理
        holder.get(R.id.checkbox).setEnabled(false);
    }


    /**
     * Logs two statistics and then routes to the waybill detail screen. It passes the delivery as
     * a parcelable, the status, and an isOnlySafecall flag that is true when the delivery has
     * hidden type "1".
     */
    private void goDetailClick(Delivery item) {
        StatisticUtils.clickStatistic("item_x_waybill");
        CNStatistic.signStatisticHelper.addNode("delivery_list_item_detail", true);
        Router.getInstance().build("/sto/waybill/detail").paramParcelable("data", item)
                .paramBoolean("isOnlySafecall", DeliveryHelper.isHiddenType(item, "1"))
                .paramString("status", status).route();
    }

    //获取拨打电话记录
    private void recordQuery(String mailNo) {
        // The callback is built with a CommonLoadingDialog. On success the dialog opens only when
        // the response is non-null.
        Call call = ApiFactory.getApiService(HomeApi.class).recordQuery(mailNo);
        HttpManager.getInstance().execute(call, mContext, new StoResultCallBack<QueryRecordRes>(new CommonLoadingDialog(mContext)) {
            @Override
            public void success(QueryRecordRes res) {
                if (res != null) {
                    showCallRecordsDialog(res, mailNo);
                }
            }
        });
    }

    //显示拨打电话记录
    private void showCallRecordsDialog(QueryRecordRes res, String mailNo) {
        // The dialog is shown before its list is filled, and the list is then populated into the
        // view that is already showing.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        View view = View.inflate(mContext, R.layout.dialog_call_records, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        MediaPlayerWithSeekBar mediaPlayer = view.findViewById(R.id.media_player);
        alertDialog.setView(view);
        alertDialog.show();
        if (res != null) {
            String audioUrl = res.getAudioUrl();
            if (!TextUtils.isEmpty(audioUrl)) {
                // Playback starts as soon as the dialog opens. A non-empty audio URL also reports
                // this waybill through sendAction with type "4".
                mediaPlayer.play(audioUrl);
                type = "4";
                List<String> mailNoList = new ArrayList<>();
                mailNoList.add(mailNo);
                sendAction(mailNoList);
            }

            // The content list is iterated without a null check, so the response must carry a
            // non-null content list.
            List<QueryRecordRes.Content> contentList = res.getContent();
            //筛选对话content内容为空的对象
            for (QueryRecordRes.Content content : contentList) {
                if (TextUtils.isEmpty(content.getBody())) {
                    tempRecoderList.add(content);
                }
            }
            //从总的集合中移除content内容为空的对象
            contentList.removeAll(tempRecoderList);

            initRecodes(recyclerView, contentList);
        }

        // Closing with the icon stops playback and then dismisses the dialog. Android's dismiss
        // does not fire the cancel listener, so playback is stopped exactly once on either path.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.stopMusic();
                alertDialog.dismiss();
            }
        });

        // Handles back-press or outside-touch cancellation, which skips the close icon, so
        // playback must be stopped here as well.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mediaPlayer.stopMusic();
            }
        });
    }

    /**
     * 长按复制
     *
     * @param holder
     */
    private void longClickCopy(BaseViewHolder holder) {
        // Attaches long-press copy to the waybill, name-plus-phone and address fields of the row.
        CommonUtils.longClickCopy((TextView) holder.get(R.id.tv_waybillNo));
        CommonUtils.longClickCopy((TextView) holder.get(R.id.tv_name));
        CommonUtils.longClickCopy((TextView) holder.get(R.id.tv_address));
    }


    /**
     * 判断索引指定位置的组是否处于展开状态
     *
     * @param groupPosition 组下标
     * @return true：展开，false：没展开
     */
    public boolean isExpand(int groupPosition) {
        // Reads expansion from the bean, so the state follows the group data and not the adapter
        // position.
        return mGroups.get(groupPosition).isExpand();
    }

    /**
     * 展开索引指定位置的组，不带动画效果
     *
     * @param groupPosition 组下标
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * 展开索引指定位置的组，可以选择是否设置动画
     *
     * @param groupPosition 组下标
     * @param animate       是否有动画效果
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // The flag must be set before notifying, because getChildrenCount reads it to decide how
        // many rows exist. The animated path inserts just this group's children, and the other
        // path redraws the whole list.
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 折叠索引指定位置的组,没有折叠动画
     *
     * @param groupPosition 组下标
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * 折叠索引指定位置的组，可以选择是否设置动画
     *
     * @param groupPosition 组下标
     * @param animate       是否有动画效果
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        // Clearing the flag first makes getChildrenCount return 0, which matches the removal
        // notification that follows.
        mGroups.get(groupPosition).setExpand(false);

        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }


    private String getDetailReceiverAddress(Delivery delivery) {
        // Concatenates province, city, area, town and detail address, each passed through
        // CommonUtils.checkIsEmpty. It is used only to decide whether any address exists.
        return CommonUtils.checkIsEmpty(delivery.getReceiverProv()) + CommonUtils.checkIsEmpty(delivery.getReceiverCity())
                + CommonUtils.checkIsEmpty(delivery.getReceiverArea()) + CommonUtils.checkIsEmpty(delivery.getReceiverTown())
                + CommonUtils.checkIsEmpty(delivery.getReceiverAddress());
    }

    private String getReceiverAddress(Delivery delivery) {
        // Drops province and city and keeps area, town and detail. This is the text shown in the
        // row.
        return CommonUtils.checkIsEmpty(delivery.getReceiverArea()) + CommonUtils.checkIsEmpty(delivery.getReceiverTown()) + CommonUtils.checkIsEmpty(delivery.getReceiverAddress());
    }

    private void sendAction(List<String> mailNoList) {
        // The keys are string literals, which are interned and stay reachable, so this WeakHashMap
        // keeps its entries like an ordinary map while the body is built.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("type", type);
        params.put("mailNoList", mailNoList);
        Call call = ApiFactory.getApiService(HomeApi.class).sendAction(ReqBodyWrapper.getReqBody(params));
        // Both callbacks are empty, so the outcome of the report does not affect the UI.
        HttpManager.getInstance().execute(call, mContext, new StoResultCallBack<String>() {
            @Override
            public void success(String res) {
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }


    //为通话记录对话框中的recyclerView列表（通话对话内容）设置数据
    private void initRecodes(RecyclerView recyclerView, List<QueryRecordRes.Content> contentList) {
        // The RecyclerView is freshly inflated for each dialog, so it receives a single 4dp
        // spacing decoration.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        BaseQuickAdapter<QueryRecordRes.Content, com.chad.library.adapter.base.BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<QueryRecordRes.Content, com.chad.library.adapter.base.BaseViewHolder>(R.layout.item_callrecords, contentList) {
            @Override
            protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, QueryRecordRes.Content item) {
                // Each row is styled by sender. "robot" gets one bubble drawable with dark text,
                // and "person" gets another with white text. Any other sender keeps the layout's
                // default look.
                if (!TextUtils.isEmpty(item.getBody())) {
                    helper.setText(R.id.tv_content, item.getBody());
                    if (TextUtils.equals("robot", item.getFromName())) {
                        helper.setBackgroundRes(R.id.ll_root, R.drawable.white_dialog_box);
                        helper.setTextColor(R.id.tv_content, CommonUtils.getColor(R.color.color_333333));
                    } else if (TextUtils.equals("person", item.getFromName())) {
                        helper.setBackgroundRes(R.id.ll_root, R.drawable.orange_dialog_box);
                        helper.setTextColor(R.id.tv_content, CommonUtils.getColor(R.color.color_ffffff));
                    }
                }
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);

        //没有数据时布局
        View emptyView = View.inflate(mContext, R.layout.no_view_data_layout, null);
        // Shown when the filtered list is empty, for example when every record entry had an empty
        // body.
        baseQuickAdapter.setEmptyView(emptyView);
    }

    //显示更多弹窗
    private void showMorePopupWindow(View view, Delivery delivery) {
        //更多的弹窗
        String[] listItems = new String[]{"问题件登记", "发起留言", "收件人号码"};
        // The three menu entries match the branches below by index: 0 is issue registration, 1
        // adds a message and 2 fetches the receiver's number.
        ArrayAdapter adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList(Arrays.asList(listItems)));
        QMUIListPopup mListPopup = new QMUIListPopup(mContext, 2, adapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(mContext, 120), QMUIDisplayHelper.dp2px(mContext, 250), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                if (i == 0) {
                    StatisticUtils.clickStatistic("btn_x_issue_register");
                    oneList.clear();
                    oneList.add(delivery);
                    // The route casts mContext to DeliveryActivity, so this entry works only when
                    // the adapter was created with that activity as its context.
                    Router.getInstance().build("/sto/issue/choose")
                            .paramParcelableArrayList("problemPartList", (ArrayList) oneList)
                            .route((DeliveryActivity) mContext, REFRESH, null);
                } else if (i == 1) {
                    if (delivery == null) {
                        return;
                    }
                    // Opens the add-message screen with only the waybill number.
                    Router.getInstance().build("/sto/leave_message/add").paramString("waybill_no", delivery.getWaybillNo()).route();
                } else if (i == 2) {
                    StatisticUtils.clickStatistic("btn_x_consumer_mobile");
                    // The response body is decrypted by DeliveryHelper.decrypt and parsed as a
                    // string map. The dialog opens only when consigneePhone is present and
                    // non-empty.
                    Call call = ApiFactory.getApiService(HomeApi.class).getFullNetWorkConsigneeInfo(delivery.getWaybillNo());
                    HttpManager.getInstance().execute(call, mContext, new StoResultCallBack<String>(new CommonLoadingDialog(mContext)) {
                        @Override
                        public void success(String res) {
                            if (!TextUtils.isEmpty(res)) {
                                String result = DeliveryHelper.decrypt(res);
                                Map<String, String> map = GsonUtils.fromJson(result, new TypeToken<Map<String, String>>() {
                                }.getType());
                                //显示收件人号码
                                if (map != null && map.containsKey("consigneePhone") && !TextUtils.isEmpty(map.get("consigneePhone"))) {
                                    CommonAlertDialogUtils.showCommonAlertDialog(mContext,
                                            "收件人号码", map.get("consigneePhone"), true,
                                            "复制", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    // The clipboard is taken from the application
                                                    // context, so copying does not depend on the popup's
                                                    // context.
                                                    ClipboardManager cmb = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                                                    cmb.setText(map.get("consigneePhone"));
                                                    MyToastUtils.showSuccessToast("已复制");
                                                    dialog.dismiss();
                                                }
                                            }, "呼叫", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    CommonUtils.dialPhone(mContext, map.get("consigneePhone"));
                                                    dialog.dismiss();
                                                }
                                            });
                                } else {
                                    // A missing number, an empty response and a request failure
                                    // all show the same error toast.
                                    MyToastUtils.showErrorToast("收件人号码获取失败");
                                }
                            } else {
                                MyToastUtils.showErrorToast("收件人号码获取失败");
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            MyToastUtils.showErrorToast("收件人号码获取失败");
                        }
                    });
                }
                mListPopup.dismiss();
            }
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(view);
    }

    //显示通知弹窗
    private void showNoticePopupWindow(View view, Delivery delivery, Context mContext) {
        // The mContext parameter shadows the field. The row click passes the field's value, so
        // they are the same context here.
        if (delivery == null) {
            return;
        }
        SpannableString safeCall = DeliveryHelper.getSafeCallStyle(mContext, delivery);

        SpannableString[] listItems;
        // When PdaUtils.isBitTrue(25) is set, the menu has two plain entries. Hidden type "1"
        // gives SMS and safe call without a direct call, and every other delivery gets all three
        // entries. Index 1 always maps to startSafeCall, which checks the same bit again.
        if (PdaUtils.isBitTrue(25)) {
            listItems = new SpannableString[]{new SpannableString("发送短信"), new SpannableString("联系客户")};
        } else if (DeliveryHelper.isHiddenType(delivery, "1")) {
            listItems = new SpannableString[]{new SpannableString("发送短信"), safeCall};
        } else {
            listItems = new SpannableString[]{new SpannableString("发送短信"), safeCall, new SpannableString("直接呼叫")};
        }
        ArrayAdapter adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList(Arrays.asList(listItems)));
        QMUIListPopup mListPopup = new QMUIListPopup(mContext, 2, adapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(mContext, 120), QMUIDisplayHelper.dp2px(mContext, 250), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    StatisticUtils.clickStatistic("btn_x_send_sms");
                    // SMS sending is handed one ScanDataTemp that carries only this delivery's
                    // mobile and waybill number.
                    List<ScanDataTemp> scanDataTemps = new ArrayList<>();
                    ScanDataTemp scanDataTemp = new ScanDataTemp();
                    scanDataTemp.setReceiverMobile(delivery.getReceiverMobile());
                    scanDataTemp.setWaybillNo(delivery.getWaybillNo());
                    scanDataTemps.add(scanDataTemp);
                    QueryPhoneByWayBillUtils.getPhoneByMailNos(mContext, scanDataTemps);
                } else if (i == 1) {
                    startSafeCall(delivery);
                } else if (i == 2) {
                    // Logs the direct call with source "1", using an anonymous map subclass filled
                    // in its initializer block.
                    StatisticUtils.clickStatistic("make_common_call", new WeakHashMap<String, String>(){
                        {
                            put("source", "1");
                        }
                    });
                    OrderHelper.WrapParam param = new OrderHelper.WrapParam();
                    // The WrapParam created just above is replaced by the result of
                    // generateParamWaybill. Customer tags are copied onto it only when the list is
                    // non-empty.
                    param = OrderHelper.generateParamWaybill(mContext, CommonUtils.checkIsEmpty(delivery.getOrderId()),
                            CommonUtils.checkIsEmpty(delivery.getReceiverMobile()), CommonUtils.checkIsEmpty(delivery.getWaybillNo()),"0","0");
                    if(delivery.getCustomerTagList()!=null&&delivery.getCustomerTagList().size()>0){
                        param.customerTagListBeanList=delivery.getCustomerTagList();
                    }
                    // Places an ordinary call, where startSafeCall uses getMagic with parameters
                    // built the same way.
                    OrderHelper.getOrdinary(param);
                }
                mListPopup.dismiss();
            }
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(view);
    }


    private void startSafeCall(Delivery delivery) {
        // With the bit set, the call goes through NetCallHelper using only the waybill number.
        // Otherwise a safe call is built from the order id, receiver mobile and waybill number.
        if (PdaUtils.isBitTrue(25)) {
            NetCallHelper.connectCustomer(delivery.getWaybillNo());
        } else {
            StatisticUtils.clickStatistic("make_safe_call", new WeakHashMap<String, String>(){
                {
                    put("source", "1");
                }
            });
            WeakHashMap<String, String> requestParams = new WeakHashMap<>();
            requestParams.put("mailNo", delivery.getWaybillNo());
            requestParams.put("type", "0");
            OrderHelper.WrapParam param = new OrderHelper.WrapParam();
            param = OrderHelper.generateParamWaybill(mContext, CommonUtils.checkIsEmpty(delivery.getOrderId()),
                    CommonUtils.checkIsEmpty(delivery.getReceiverMobile()), CommonUtils.checkIsEmpty(delivery.getWaybillNo()),"0","0");
            if(delivery.getCustomerTagList()!=null&&delivery.getCustomerTagList().size()>0){
                param.customerTagListBeanList=delivery.getCustomerTagList();
            }
            // Shares parameter building with the direct-call branch of the notice popup but hands
            // the result to getMagic.
            OrderHelper.getMagic(param);
        }
    }

    protected void queryPhoneFromOrder(String waybillNo) {
        // Subscribes on the IO scheduler and delivers on the main thread, so dialing happens on
        // the UI thread.
        ApiFactory.getApiService(BusinessApi.class).getFullNetWorkConsigneeInfo(waybillNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StoResultCallBack<String>() {
                    @Override
                    public void success(String res) {
                        // The body is decrypted and parsed as a string map. A null map stops here,
                        // and an empty phone value skips dialing.
                        String result = DeliveryHelper.decrypt(res);
                        Map<String, String> map = GsonUtils.fromJson(result, new TypeToken<Map<String, String>>() {
                        }.getType());
                        if (map == null) {
                            return;
                        }
                        String consigneePhone = map.get("consigneePhone");
                        if (!TextUtils.isEmpty(consigneePhone)) {
                            CommonUtils.dialPhone(consigneePhone);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // On failure dialPhone is called with null, so the behavior in that case
                        // is left to CommonUtils.
                        CommonUtils.dialPhone(null);
                    }
                });
    }
}
