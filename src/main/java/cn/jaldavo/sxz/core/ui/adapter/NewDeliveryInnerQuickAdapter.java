/*
 * Binds delivery records to RecyclerView rows with two layouts: a single-waybill row, and a
 * grouped row that embeds a nested list of its sub-records. convert fills icons, tags, address and
 * check state, then wires each row's actions: detail, call, message, sign, select, the more popup,
 * call-record lookup and delivery-mode change. Grouped rows route their more and sign actions
 * through a bottom sheet that picks one sub-record before moreChooseAction runs; single rows go
 * straight to it or to the duplicate check. The shared oneList is cleared and refilled before each
 * single-record hand-off, and the type field must be set before sendAction reads it.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import cn.jaldavo.android.base.http.HttpResult;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MultiDelivery;
import cn.jaldavo.sxz.core.bean.QueryRecordRes;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryActivity;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.DeliverySearchActivity;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryType;
import cn.jaldavo.sxz.core.ui.delivery.ToPayAndCollectUtils;
import cn.jaldavo.sxz.core.ui.netPhone.NetCallHelper;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonDialog;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.AutoFlowLayout;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.dialog.BottomListSheetDialog;
import cn.jaldavo.sxz.core.view.media.MediaPlayerWithSeekBar;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * Item types are tied to their layouts in the constructor. The status string passed in selects
 * labels, visibility rules and the DeliveryType handler applied on every bind.
 */
public class NewDeliveryInnerQuickAdapter extends BaseMultiItemQuickAdapter<MultiDelivery, BaseViewHolder> {

    /**
     * Status code that drives getStatus, the DeliveryType built in the constructor and several
     * visibility checks, such as hiding sub-record checkboxes when it equals "50".
     */
    private String status;
    private boolean group;
    /**
     * Built once from status in the constructor; convert calls process only when it is non-null,
     * so a status with no matching type just skips that extra binding.
     */
    DeliveryType deliveryType = null;
    private List<MultiDelivery> mData;
    /**
     * Notified with 0 after any check toggle, whether on a top-level row or a sub-record, so the
     * host can recount the selection.
     */
    private OnCheckedListener onCheckedListener;
    /**
     * When true, the status-time line is shown on single rows whatever the status is.
     */
    private boolean deliverySearch;

    /**
     * Passed as the request code when routing to the issue choice screen, so the calling activity
     * can match the result it gets back.
     */
    public static final int REFRESH = 100;//问题件登记的请求码
    // type：消息类型，默认1，播放录音时为4
    private String type = "1";
    /**
     * Entries collected here are removed from each content list with removeAll before the records
     * dialog shows it.
     */
    private List<QueryRecordRes.Content> tempRecoderList = new ArrayList<>();//存放内容为空的脏数据

    /**
     * Reused one-element list for handing a single record to the sign flow or the issue route;
     * each user clears it and adds exactly one record first.
     */
    private List<Delivery> oneList = new ArrayList<>();

    /**
     * Both layouts are registered before any binding happens, and deliveryType is derived once
     * here from status.
     */
    public NewDeliveryInnerQuickAdapter(List<MultiDelivery> data, boolean group, String status, boolean deliverySearch) {
        super(data);
        addItemType(MultiDelivery.ONE_WAYBILL, R.layout.item_delivery);
        addItemType(MultiDelivery.MULTI_WAYBILL, R.layout.item_delivery_multi_waybill);
        this.status = status;
        this.group = group;
        this.mData = data;
        this.deliverySearch = deliverySearch;
        deliveryType = DeliveryType.createDeliveryType(status);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiDelivery item0) {
        Delivery item = item0.getDelivery();
        // Grouped rows get a 10dp top margin and no bottom margin. The count is rendered as HTML
        // so the number shows bold and coloured; 3 sub-records give "共 3 件" with the 3
        // highlighted.
        if (item0.getItemType() == MultiDelivery.MULTI_WAYBILL) {
            LinearLayout itemView = helper.getView(R.id.llItemView);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = QMUIDisplayHelper.dpToPx(10);
            layoutParams.bottomMargin = 0;
            itemView.setLayoutParams(layoutParams);
            String tip = "共 <b><font color='#FF5D00'>" + item.getSubRecords().size() + "</font></b> 件";
            helper.<TextView>getView(R.id.tv_count).setText(Html.fromHtml(tip));
            initMultiWaybill(helper, item);
        }
        // The status-time line is visible only on single rows, and only in search mode or when
        // status is "46"; setGone here takes true to show the view.
        helper.setGone(R.id.tv_status_time, item0.getItemType() != MultiDelivery.MULTI_WAYBILL && (deliverySearch || "46".equals(status)));
        // Text is the getStatus prefix followed by the scan time, with checkIsEmpty applied to the
        // time.
        helper.setText(R.id.tv_status_time, getStatus() + CommonUtils.checkIsEmpty(item.getScanTime()));
        String callStatus = item.getCallStatus();
        String smsStatus = item.getSmsStatus();
        // smsStatus "0", "1" and "2" pick the fail, in-progress and success icons; any other
        // value, null included, gets the initial icon, since TextUtils.equals accepts null.
        if (TextUtils.equals("0", smsStatus)) {
            helper.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_fail);
        } else if (TextUtils.equals("1", smsStatus)) {
            helper.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_ing);
        } else if (TextUtils.equals("2", smsStatus)) {
            helper.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_success);
        } else {
            helper.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_init);
        }

        // callStatus "0" picks the fail icon and "1" the success icon; anything else falls back to
        // the initial icon.
        if (TextUtils.equals("0", callStatus)) {
            helper.setBackgroundRes(R.id.imageCall, R.mipmap.delivery_call_fail);
        } else if (TextUtils.equals("1", callStatus)) {
            helper.setBackgroundRes(R.id.imageCall, R.mipmap.delivery_call_success);
        } else {
            helper.setBackgroundRes(R.id.imageCall, R.mipmap.delivery_call_init);
        }

        // When isHiddenType(item, "2") holds, the message, sign and call icons switch to their
        // unclickable images, overriding the icons chosen above; the click handlers below check
        // the same condition and return early.
        if (DeliveryHelper.isHiddenType(item, "2")) {
            helper.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_unclick);
            helper.setBackgroundRes(R.id.sto_scan_ll_sign, R.mipmap.delivery_sign_unclick);
            helper.setBackgroundRes(R.id.imageCall, R.mipmap.delivery_call_unclick);
        } else {
            helper.setBackgroundRes(R.id.sto_scan_ll_sign, R.mipmap.delivery_sign_init);
        }

        //自定义标
        AutoFlowLayout autoFlowLayout = helper.getView(R.id.customtag);
        // The tag strip shows if either list is non-empty. Order tags go into a fresh list before
        // customer tags, so they come first and the record's own lists are left unchanged.
        List<Delivery.ServiceTagVoListBean> listBeans = item.getCustomerTagVoList();
        List<Delivery.ServiceTagVoListBean> serviceTagVoListBeans = item.getOrderTagVoList();
        if ((listBeans != null && listBeans.size() > 0) || (serviceTagVoListBeans != null && serviceTagVoListBeans.size() > 0)) {
            List<Delivery.ServiceTagVoListBean> customerTagVoListBeans = new ArrayList<>();
            if (serviceTagVoListBeans != null) {
                customerTagVoListBeans.addAll(serviceTagVoListBeans);
            }
            if (listBeans != null) {
                customerTagVoListBeans.addAll(listBeans);
            }
            autoFlowLayout.setTags(customerTagVoListBeans, 5, 2, "", true);
            helper.setGone(R.id.customtag, true);
        } else {
            helper.setGone(R.id.customtag, false);
        }
        helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getReceiverName()));
        // tv_phone is filled with the waybill number.
        helper.setText(R.id.tv_phone, item.getWaybillNo());

        TextView tvTag = helper.getView(R.id.tv_tip);
        DeliveryHelper.setCustomTag(tvTag, item);
        // Visibility is set explicitly on each bind so a recycled row never keeps these icons
        // hidden.
        helper.getView(R.id.imageMessage).setVisibility(View.VISIBLE);
        helper.getView(R.id.imageCall).setVisibility(View.VISIBLE);
        helper.getView(R.id.sto_scan_ll_sign).setVisibility(View.VISIBLE);

        if (item.isChecked()) {
            helper.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_pressed);
        } else {
            helper.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_normal);
        }

        helper.setText(R.id.tv_waybillNo, CommonUtils.checkIsEmpty(item.getWaybillNo()));
        // The detail address is town plus street, placed in the field only when non-empty; it is
        // cleared otherwise so recycled text does not remain.
        if (!TextUtils.isEmpty(getDetailReceiverAddress(item))) {
            helper.setText(R.id.tv_address, getDetailReceiverAddress(item));
        } else {
            helper.setText(R.id.tv_address, "");
        }
        // The receiver address shows only for records not delivered to a station; station records
        // show the station line further down instead.
        helper.setGone(R.id.tv_address, !item.getPutStation());
        if (deliveryType != null) {
            deliveryType.process(helper, item);
        }
        longClickCopy(helper);
        // Warned records get a border of width 2 in the given colour; all others get 0, which also
        // clears a border left by a recycled row.
        DeliveryHelper.setBorder(helper.getView(R.id.llItemView), item.isWarnBorder() ? 2 : 0, "#FF5E00");
        // 查看运单详情
        helper.getView(R.id.tv_waybillNo).setOnClickListener(view -> goDetailClick(item));
        helper.getView(R.id.tv_name).setOnClickListener(view -> goDetailClick(item));
        helper.getView(R.id.tv_address).setOnClickListener(view -> goDetailClick(item));
        // Tapping anywhere on the row also opens the detail, the same as the waybill, name and
        // address fields.
        helper.itemView.setOnClickListener(view -> goDetailClick(item));

        helper.setOnClickListener(R.id.ll_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_more");

                // The click statistic is recorded before the popup appears, so it counts opens,
                // not chosen actions.
                showMorePopupWindow(v, item);
            }
        });

        // 点击打电话
        helper.setOnClickListener(R.id.imageCall, view -> {
            // Hidden records ignore taps even though the icon is still visible.
            if (DeliveryHelper.isHiddenType(item, "2")) return;
            safeCall(item);
        });

        // 点击发信息
        helper.getView(R.id.imageMessage).setOnClickListener(view -> {
            if (DeliveryHelper.isHiddenType(item, "2")) return;
            StatisticUtils.clickStatistic("btn_x_send_sms");
            // The message action wraps this record's mobile and waybill number in a one-element
            // ScanDataTemp list, the form QueryPhoneByWayBillUtils takes.
            List<ScanDataTemp> dataList = new ArrayList<>();
            ScanDataTemp temp = new ScanDataTemp();
            temp.setReceiverMobile(item.getReceiverMobile());
            temp.setWaybillNo(item.getWaybillNo());
            dataList.add(temp);
            QueryPhoneByWayBillUtils.getPhoneByMailNos(mContext, dataList);
        });

        // 点击选择
        helper.setOnClickListener(R.id.fl_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row can be unchecked at any time. Checking an unchecked row is refused when
                // isAllChecked over getmData reports the limit. Toggling a grouped row pushes its
                // new state to every sub-record.
                boolean checkedPosition = item.isChecked();
                if (DeliveryHelper.isAllChecked(getmData()) && !checkedPosition) {
                    MyToastUtils.showWarnToast("最多选择" + DeliveryHelper.Max_Check_Count + "条");
                    return;
                }
                item.setChecked(!item.isChecked());
                if (ListUtils.isNotEmpty(item.getSubRecords())) {
                    for (Delivery delivery1 : item.getSubRecords()) {
                        delivery1.setChecked(item.isChecked());
                    }
                }
                if (onCheckedListener != null)
                    onCheckedListener.onChecked(0);

                // A full refresh rebinds every row, so nested sub-record lists are rebuilt with
                // their new check states.
                notifyDataSetChanged();
            }
        });

        // 点击签收
        helper.setOnClickListener(R.id.sto_scan_ll_sign, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeliveryHelper.isHiddenType(item, "2")) return;
                StatisticUtils.clickStatistic("btn_x_sign");
                CNStatistic.signStatisticHelper.addNode("delivery_list_item_action", true);
                // Grouped rows open the sheet with index 2, so the user picks one sub-record and
                // moreChooseAction sends it to the same duplicate check; single rows go there
                // directly through oneList.
                if (ListUtils.isNotEmpty(item.getSubRecords())) {
                    showMoreChoose(item, 2);
                } else {
                    oneList.clear();
                    oneList.add(item);
                    ToPayAndCollectUtils.newInstance(mContext).checkDuplicate(oneList, status, "", 0L, "");
                }
            }
        });

        // 点击录音记录
        helper.setOnClickListener(R.id.tv_call_records, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkIsEmpty is applied to the waybill number before it is used as the mail
                // number for the record query.
                recordQuery(CommonUtils.checkIsEmpty(item.getWaybillNo()));
            }
        });

        // 驿站地址及更换投递方式
        helper.setGone(R.id.stationAddress, item.getPutStation());
        helper.setText(R.id.stationAddress, CommonUtils.checkIsEmpty(item.getStationName()) + "(" + CommonUtils.checkIsEmpty(item.getStationAddress()) + ")");
        // The change button's visibility comes from tBDeliveryBtVisiable. The change is submitted
        // only after the user confirms the dialog; the cancel button has no listener and just
        // closes it.
        helper.setGone(R.id.changeDelivery, DeliveryHelper.tBDeliveryBtVisiable(item));
        helper.setOnClickListener(R.id.changeDelivery, view -> {
            CommonDialog.show(mContext, "确认提交", "请确认客户同意本次操作选择，若产生客户投诉，将产生罚款！", "确认提交", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    tbDeliveryChange(item);
                }
            }, null, true);
        });
    }

    /**
     * A new nested adapter is built over the sub-records on each bind. Tapping a sub-record's
     * checkbox updates that record and recomputes the parent state, and the parent checkbox view
     * is updated through holder directly rather than by refreshing the outer adapter.
     */
    private void initMultiWaybill(BaseViewHolder holder, Delivery item) {
        RecyclerView rvWaybill = holder.getView(R.id.rvWaybill);
        rvWaybill.setLayoutManager(new LinearLayoutManager(mContext));
        BaseQuickAdapter<Delivery, BaseViewHolder> adapter = new BaseQuickAdapter<Delivery, BaseViewHolder>(R.layout.item_delivery_multi_list, item.getSubRecords()) {

            @Override
            protected void convert(BaseViewHolder helper, Delivery item2) {
                // Sub-record checkboxes are hidden when status is "50" and shown otherwise.
                helper.setGone(R.id.checkbox, "50".equals(status) ? false : true);
                helper.setText(R.id.tv_waybillNo, CommonUtils.checkIsEmpty(item2.getWaybillNo()));
                helper.getView(R.id.llTarget).setOnClickListener(view -> goDetailClick(item2));
                TextView textView = helper.getView(R.id.tv_tip);
                DeliveryHelper.setCustomTag(textView, item2);

                List<Delivery.ServiceTagVoListBean> serviceTagVoListBeans = item2.getOrderTagVoList();
                AutoFlowLayout autoFlowLayout = helper.getView(R.id.customtag);
                List<Delivery.ServiceTagVoListBean> listBeans = item2.getCustomerTagVoList();
                if ((listBeans != null && listBeans.size() > 0) || (serviceTagVoListBeans != null && serviceTagVoListBeans.size() > 0)) {
                    List<Delivery.ServiceTagVoListBean> customerTagVoListBeans = new ArrayList<>();
                    if (serviceTagVoListBeans != null) {
                        customerTagVoListBeans.addAll(serviceTagVoListBeans);
                    }
                    if (listBeans != null) {
                        customerTagVoListBeans.addAll(listBeans);
                    }
                    helper.setGone(R.id.customtag, true);
                    // For status "790" the tag strip gets the sub-record's waybill number and
                    // false as its last argument; for every other status it gets an empty string
                    // and true.
                    autoFlowLayout.setTags(customerTagVoListBeans, 5, 2, TextUtils.equals("790", status) ? item2.getWaybillNo() : "", !TextUtils.equals("790", status));
                } else {
                    helper.setGone(R.id.customtag, false);
                }
                if (item2.isChecked()) {
                    helper.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_pressed);
                } else {
                    helper.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_normal);
                }
                // Only this sub-record's checkbox is redrawn here; the loop below derives the
                // parent state from all siblings.
                helper.getView(R.id.fl_check).setOnClickListener(view -> {
                    boolean checkedPosition = item2.isChecked();
                    item2.setChecked(!checkedPosition);
                    helper.setBackgroundRes(R.id.checkbox, item2.isChecked() ? R.mipmap.checkbox_pressed : R.mipmap.checkbox_normal);
                    // The parent becomes checked only when every sub-record is checked; with 2 of
                    // 3 checked the loop stops at the first unchecked one and the parent stays
                    // unchecked.
                    boolean checkAll = true;
                    for (Delivery delivery : item.getSubRecords()) {
                        if (!delivery.isChecked()) {
                            checkAll = false;
                            break;
                        }
                    }
                    holder.setBackgroundRes(R.id.checkbox, checkAll ? R.mipmap.checkbox_pressed : R.mipmap.checkbox_normal);
                    item.setChecked(checkAll);
                    if (onCheckedListener != null) {
                        onCheckedListener.onChecked(0);
                    }
                });
            }
        };
        rvWaybill.setAdapter(adapter);
        // With more than 5 sub-records the nested list gets a fixed height estimated in dp, and an
        // expand bar switches between the first 5 rows and all rows.
        if (item.getSubRecords().size() > 5) {
            holder.setGone(R.id.llExpand, true);
            final TextView tvExpand = holder.getView(R.id.tvExpand);
            tvExpand.setText("展开");
            final ImageView ivState = holder.getView(R.id.ivState);
            // A 180-degree arrow marks the collapsed state; the arrow returns to 0 when expanded.
            ivState.setRotation(180);
            // 有标签的行按60dp计算，其余按36dp，收起时只显示前5条
            int tagNum = 0;
            int topTagNum = 0;
            int position = 0;
            // Counts sub-records whose service tag list is non-empty, both overall and among the
            // first five positions.
            for (Delivery item1 : item.getSubRecords()) {
                position++;
                if (ListUtils.isNotEmpty(item1.getServiceTagVoList())) {
                    if (position <= 5) {
                        topTagNum++;
                    }
                    tagNum++;
                }
            }
            // Tagged rows count as 60dp and others as 36dp. For 8 sub-records with tags at
            // positions 2 and 7, tagNum is 2 and topTagNum is 1, so realHeight is 2*60+6*36=336
            // and collHeight is 1*60+4*36=204.
            final int realHeight = tagNum * 60 + (item.getSubRecords().size() - tagNum) * 36;
            ViewGroup.LayoutParams layoutParams = rvWaybill.getLayoutParams();
            final int collHeight = topTagNum * 60 + ((5 - topTagNum) * 36);
            // The collapsed height is applied on bind, converted from dp to pixels.
            layoutParams.height = QMUIDisplayHelper.dpToPx(collHeight);
            rvWaybill.setLayoutParams(layoutParams);
            // The expanded flag is stored on the record itself; each tap flips it, then sets the
            // label, the arrow and the matching height.
            holder.getView(R.id.llExpand).setOnClickListener(view -> {
                item.setExpand(!item.isExpand());
                tvExpand.setText(item.isExpand() ? "收起" : "展开");
                if (!item.isExpand()) {
                    ivState.setRotation(180);
                } else {
                    ivState.setRotation(0);
                }

                layoutParams.height = QMUIDisplayHelper.dpToPx(item.isExpand() ? realHeight : collHeight);
                rvWaybill.setLayoutParams(layoutParams);
            });
        } else {
            // With 5 or fewer sub-records there is no expand bar, and the list keeps its height
            // from the layout.
            holder.setGone(R.id.llExpand, false);
        }
    }

    /**
     * 提交更换投递方式
     *
     * @param item
     */
    final void tbDeliveryChange(Delivery item) {
        // Sends only the waybill number to saveReassign. The loading dialog is passed only while
        // the context is not finishing; otherwise null is passed.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("waybillNo", item.getWaybillNo());
        Call<HttpResult<Object>> resultCall = ApiFactory.getApiService(HomeApi.class).saveReassign(ReqBodyWrapper.getReqBody(paramMap));
        HttpManager.getInstance().execute(resultCall, mContext, new StoResultCallBack<Object>(ContextUtil.isFinishing(mContext) ? null : new CommonLoadingDialog(mContext)) {
            @Override
            public void success(Object vo) {
                // A success toast appears only when the payload is a String; a null or non-string
                // payload shows nothing.
                if (vo == null) {
                    return;
                }
                if (vo instanceof String) {
                    MyToastUtils.showSuccessToast(vo.toString());
                }
            }
        });
    }

    @Override
    public List<MultiDelivery> getData() {
        return super.getData();
    }

    /**
     * Prefix for the status-time line: "46", "50" and "42" map to their labels, and any other
     * status, null included, gives an empty string.
     */
    private String getStatus() {
        if ("46".equals(status)) {
            return "派件: ";
        } else if ("50".equals(status)) {
            return "签收: ";
        } else if ("42".equals(status)) {
            return "问题件: ";
        } else {
            return "";
        }
    }


    /**
     * The page event is tracked with the activity from getActivity, which may be null. PdaUtils
     * bit 58 chooses between fetching pre-call phone info and connecting the customer directly.
     */
    private void safeCall(Delivery item) {
        // 页面事件点击打电话埋点
        PageEventTrackerUtils.eventTracker(getActivity(mContext), PageEventEnum.CALL_PHONE_EVNET, "");
        if (PdaUtils.isNewBitTrue(58)) {
            NetCallHelper.getPrePhoneInfo(item.getWaybillNo(), mContext);
        } else {
            NetCallHelper.connectCustomer(item.getWaybillNo());
        }
    }

    /**
     * Returns "尾号:" plus the last six characters, so "1234567890" gives "尾号:567890"; a null record
     * or a number shorter than six gives an empty string.
     */
    private String getWaybillNo(Delivery item) {
        if (item == null || TextUtils.isEmpty(item.getWaybillNo()) || item.getWaybillNo().length() < 6)
            return "";
        String waybillNo = item.getWaybillNo();
        return "尾号:" + waybillNo.substring(waybillNo.length() - 6, waybillNo.length());
    }

    /***
     * 点击详情
     *
     * @param item
     */
    private void goDetailClick(Delivery item) {
        // isOnlySafecall comes from isHiddenType with "1", while the row's buttons use "2". The
        // record itself goes to the detail route as a Parcelable, together with the adapter's
        // status.
        StatisticUtils.clickStatistic("item_x_waybill");
        CNStatistic.signStatisticHelper.addNode("delivery_list_item_detail", true);
        Router.getInstance().build("/sto/waybill/detail")
                .paramBoolean("isOnlySafecall", DeliveryHelper.isHiddenType(item, "1"))
                .paramString("status", status)
                .paramParcelable("data", item)
                .route();
    }

    /**
     * 根据waybillNo去请求录音记录数据
     */
    private void recordQuery(String mailNo) {
        // Fetches the call records for one waybill; a null result shows nothing, and a non-null
        // one opens the records dialog.
        Call<HttpResult<QueryRecordRes>> callResponse = ApiFactory.getApiService(HomeApi.class).recordQuery(mailNo);
        HttpManager.getInstance().execute(callResponse, mContext, new StoResultCallBack<QueryRecordRes>(new CommonLoadingDialog(mContext)) {

            @Override
            public void success(QueryRecordRes result) {
                if (result != null) {
                    showCallRecordsDialog(result, mailNo);
                }
            }
        });
    }

    /**
     * 查看拨打电话记录
     *
     * @param result
     */
    private void showCallRecordsDialog(QueryRecordRes result, String mailNo) {
        // The dialog is shown before it is filled. If an audio URL is present, playback starts and
        // type is set to "4" before sendAction reports the waybill. Records with empty bodies are
        // filtered out before the list is bound.
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View dialogView = View.inflate(mContext, R.layout.dialog_call_records, null);
        ImageView iv_close = dialogView.findViewById(R.id.iv_close);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        MediaPlayerWithSeekBar mediaPlayerWithSeekBar = dialogView.findViewById(R.id.media_player);
        dialog.setView(dialogView);
        dialog.show();

        if (result != null) {
            String audioUrl = result.getAudioUrl();
            if (!TextUtils.isEmpty(audioUrl)) {
                //音频控件
                mediaPlayerWithSeekBar.play(audioUrl);
                // sendAction reads the type field, so it must be set before that call.
                type = "4";
                List<String> sendList = new ArrayList<>();
                sendList.add(mailNo);
                sendAction(sendList);
            }
            // Empty-body records are gathered first and removed afterwards, because removing while
            // iterating the list with for-each would throw.
            List<QueryRecordRes.Content> contentList = result.getContent();
            //检查脏数据并过滤掉
            for (QueryRecordRes.Content content : contentList) {
                if (TextUtils.isEmpty(content.getBody())) {
                    tempRecoderList.add(content);
                }
            }
            contentList.removeAll(tempRecoderList);
            //展示录音转换为文字的数据
            initRecodes(recyclerView, contentList);
        }

        //点击关闭
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback before dismissing so no audio keeps playing after the dialog
                // closes.
                mediaPlayerWithSeekBar.stopMusic();
                dialog.dismiss();
            }
        });
        //取消弹窗时停止播放
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back or outside-touch cancels skip the close button, so playback is stopped here
                // as well.
                mediaPlayerWithSeekBar.stopMusic();
            }
        });
    }

    /***
     * 发送操作状态
     */
    private void sendAction(List<String> mailNoList) {
        // The request body carries the current type and the mail number list. Both the success and
        // failure callbacks do nothing, so the outcome is not reported to the user.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("type", type);
        params.put("mailNoList", mailNoList);
        Call<HttpResult<String>> resultCall = ApiFactory.getApiService(HomeApi.class).sendAction(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(resultCall, mContext, new StoResultCallBack<String>() {

            @Override
            public void success(String o) {
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    /**
     * Rows with fromName "robot" get a white bubble with dark text and "person" gets an orange
     * bubble with white text; other senders keep the layout defaults. An empty list shows the
     * no-data view.
     */
    private void initRecodes(RecyclerView recyclerView, List<QueryRecordRes.Content> result) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        BaseQuickAdapter<QueryRecordRes.Content, BaseViewHolder> adapter = new BaseQuickAdapter<QueryRecordRes.Content, BaseViewHolder>(R.layout.item_callrecords, result) {
            @Override
            protected void convert(BaseViewHolder helper, QueryRecordRes.Content item) {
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
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(View.inflate(mContext, R.layout.no_view_data_layout, null));
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    /***
     * 更多功能入口
     *
     * @param item
     */
    private void showMorePopupWindow(View view, Delivery item) {
        // Position 0 is issue registration and 1 is leaving a message; these indexes are the ones
        // moreChooseAction and getTittle expect.
        String[] listItems = new String[]{"问题件登记", "发起留言"};
        ArrayAdapter adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(listItems)));
        QMUIListPopup mListPopup;
        mListPopup = new QMUIListPopup(mContext, 2, adapter);
        // The popup is 120dp by 250dp. Grouped rows send the chosen index to the sub-record sheet
        // and single rows act at once; the popup is dismissed after either.
        mListPopup.create(QMUIDisplayHelper.dp2px(mContext, 120), QMUIDisplayHelper.dp2px(mContext, 250), (parent, view1, position, id) -> {
            if (ListUtils.isNotEmpty(item.getSubRecords())) {
                showMoreChoose(item, position);
            } else {
                moreChooseAction(item, position);
            }
            mListPopup.dismiss();
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(view);
    }

    private void showMoreChoose(Delivery item, int index) {
        // The sheet lists the sub-records; the picked one runs moreChooseAction with the original
        // action index, and the title comes from that same index after the sheet is shown.
        BottomListSheetDialog bottomListSheetDialog = new BottomListSheetDialog(mContext, item.getSubRecords(), new BottomListSheetDialog.OnClickFinishListener() {
            @Override
            public void onResult(int itemIndex) {
                Delivery delivery = item.getSubRecords().get(itemIndex);
                moreChooseAction(delivery, index);
            }

            @Override
            public void onDismiss() {
            }
        });
        bottomListSheetDialog.show();
        bottomListSheetDialog.setTittle(getTittle(index));
    }

    /**
     * 0 routes the record to issue choice with request code REFRESH, 1 opens the message web page,
     * and 2 runs the duplicate check. Any other position does nothing.
     */
    private void moreChooseAction(Delivery item, int position) {
        if (position == 0) {
            StatisticUtils.clickStatistic("btn_x_issue_register");
            oneList.clear();
            oneList.add(item);
            Router.getInstance().build("/sto/issue/choose")
                    .paramParcelableArrayList("problemPartList", (ArrayList) oneList)
                    .route(getActivity(mContext), REFRESH, null);
        } else if (position == 1) {
            // The message page needs a record and a logged-in user, since the page address is
            // built from the user's token and the waybill number.
            if (item == null) {
                return;
            }
            if (LoginUserManager.getInstance().getUser() == null) {
                return;
            }
            Router.getInstance().build("/user/sys/StoWebViewBridge")
                    .paramString("loadUrl", String.format("https://page.courier.example/ued-projects/taskList/index.html?formSource=sxz&appToken=%s&waybillNo=%s#/task/addMessage", LoginUserManager.getInstance().getUser().getToken(), item.getWaybillNo()))
                    .paramBoolean("needFullUrl", false)
                    .paramString("title", "客服任务")
                    .route();
        } else if (position == 2) {
            oneList.clear();
            oneList.add(item);
            ToPayAndCollectUtils.newInstance(mContext).checkDuplicate(oneList, status, "", 0L, "");
        }
    }

    /**
     * Only the two delivery activities are returned; any other context, a wrapped one included,
     * gives null.
     */
    private Activity getActivity(Context context) {
        if (context instanceof DeliveryActivity) {
            return (DeliveryActivity) context;
        } else if (context instanceof DeliverySearchActivity) {
            return (DeliverySearchActivity) context;
        }
        return null;
    }

    /***
     * 长按复制
     *
     * @param helper
     */
    private void longClickCopy(BaseViewHolder helper) {
        // Long-pressing any of the three fields copies its text.
        CommonUtils.longClickCopy(helper.getView(R.id.tv_waybillNo));
        CommonUtils.longClickCopy(helper.getView(R.id.tv_name));
        CommonUtils.longClickCopy(helper.getView(R.id.tv_address));
    }

    /***
     * 获取详细地址 ：详细地址 = 镇 + 详细地址(receiverAddress)
     *
     * @param item
     * @return
     */
    private String getDetailReceiverAddress(Delivery item) {
        // Town and street are joined with no separator, so town "A" and address "B" give "AB".
        String detailReceiverAddress;
        String townName = CommonUtils.checkIsEmpty(item.getReceiverTown());
        String receiverAddress = CommonUtils.checkIsEmpty(item.getReceiverAddress());
        detailReceiverAddress = townName + receiverAddress;
        return detailReceiverAddress;
    }

    /**
     * Collects top-level records only, so a grouped row counts once; the select limit in convert
     * is checked against this list.
     */
    public List<Delivery> getmData() {
        List<Delivery> allDelivery = new ArrayList<>();
        if (ListUtils.isNotEmpty(getData())) {
            for (MultiDelivery m : getData()) {
                allDelivery.add(m.getDelivery());
            }
        }
        return allDelivery;
    }

    /**
     * Flattens the data: a grouped row is replaced by its sub-records, so a single row plus a
     * group of 3 gives 4 records. A null record is added as null.
     */
    public List<Delivery> getAllData() {
        List<Delivery> allDelivery = new ArrayList<>();
        if (ListUtils.isNotEmpty(getData())) {
            for (MultiDelivery m : getData()) {
                if (m.getDelivery() != null && ListUtils.isNotEmpty(m.getDelivery().getSubRecords())) {
                    allDelivery.addAll(m.getDelivery().getSubRecords());
                } else {
                    allDelivery.add(m.getDelivery());
                }
            }
        }
        return allDelivery;
    }

    /**
     * Index 0, 1 and 2 match the action positions in moreChooseAction; any other index gets the
     * generic title.
     */
    private String getTittle(int index) {
        switch (index) {
            case 0:
                return "选择需要问题件登记的运单";
            case 1:
                return "选择需要留言的运单";
            case 2:
                return "选择需要签收的运单";
        }
        return "选择需要操作的运单";
    }
}
