/*
 * Binds each Delivery in a list to a row showing the call-result icon, customer tags or the
 * receiver's name and phone, labels, checkbox state, waybill number and address. Status-specific
 * binding is handed to a DeliveryType built from the status passed to the constructor. Row
 * handlers lead to several actions: routing to the detail screen, a sign flow, a checkbox toggle
 * capped through DeliveryHelper, or one of two popup menus (SMS and calling; issue, message and
 * receiver phone). Call records are fetched by waybill number and shown in a dialog with an audio
 * player and a nested list. Starting playback also posts an action report that uses the shared
 * type field. The lists oneList and tempRecoderList are fields reused across handlers, not created
 * per call.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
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
import cn.jaldavo.sxz.core.view.AutoFlowLayout;
import cn.jaldavo.sxz.core.view.DeliveryLabelView;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.media.MediaPlayerWithSeekBar;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * When the issue-registration menu entry is used, mContext must be a DeliveryActivity, because
 * that path casts it so the route can be started for a result.
 */
public class DeliveryInnerQuickAdapter extends BaseQuickAdapter<Delivery, BaseViewHolder> {

    /**
     * Request code passed when routing to the issue-choice screen, so the hosting activity can
     * match the returned result.
     */
    public static final int REFRESH = 100;
    /**
     * Receives onChecked(0) after every checkbox toggle. It may be null, in which case a toggle
     * only redraws the list.
     */
    private OnCheckedListener onCheckedListener;
    /**
     * List status. It builds deliveryType, is sent to the detail screen and is passed to the sign
     * duplicate check.
     */
    private String status;
    private boolean group;
    /**
     * Built from status in the constructor. While it is null, convert skips the status-specific
     * binding step.
     */
    DeliveryType deliveryType = null;
    /**
     * Type value sent by sendAction. It becomes "4" when a call recording starts playing and keeps
     * that value for later requests from this adapter.
     */
    private String type = "1";
    /**
     * Holds record entries whose body is empty. The entries are then removed from a response with
     * removeAll before the rest is displayed.
     */
    private List<QueryRecordRes.Content> tempRecoderList = new ArrayList<>();
    /**
     * Reused one-item list. The sign and issue-registration actions clear it and add the current
     * row's item, so each action sees only that item.
     */
    private List<Delivery> oneList = new ArrayList<>();

    /**
     * Only the status decides which DeliveryType strategy is created. The flag group is just
     * stored.
     */
    public DeliveryInnerQuickAdapter(int layoutResId, List<Delivery> data, boolean group, String status) {
        super(layoutResId, data);
        this.status = status;
        this.group = group;
        this.deliveryType = DeliveryType.createDeliveryType(status);

    }

    /**
     * Runs for every bound row, including recycled ones. Every visibility, background and listener
     * is therefore set again here rather than carried over from the item previously shown in this
     * holder.
     */
    @Override
    protected void convert(BaseViewHolder helper, Delivery item) {

        String callStatus = item.getCallStatus();
        // Only "0" and "1" set an icon. Any other value clears it, so a recycled row does not
        // show the previous item's icon.
        if (TextUtils.equals("0", callStatus)){
            helper.setBackgroundRes(R.id.imageCall,R.mipmap.sxz_call_fail);
        }else if (TextUtils.equals("1", callStatus)){
            helper.setBackgroundRes(R.id.imageCall,R.mipmap.sxz_call_success);
        }else {
            helper.setBackgroundRes(R.id.imageCall,0);
        }

        AutoFlowLayout tagLayout = helper.getView(R.id.customtag);
        List<Delivery.CustomerTagListBean> selectTagList = DeliveryHelper.getSelectTagList(item);
        // With at least one selected customer tag, the tag layout shows and the waybill line is
        // gone. Otherwise the reverse happens, and only then are the name and phone texts filled
        // in.
        if (selectTagList != null && selectTagList.size() > 0) {
            helper.setGone(R.id.customtag, true);
            helper.setGone(R.id.llWaybill, false);
        } else {
            helper.setGone(R.id.customtag, false);
            helper.setGone(R.id.llWaybill, true);
            helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getReceiverName()));
            helper.setText(R.id.tv_phone, CommonUtils.checkIsEmpty(item.getReceiverMobile()));
        }

        //给订单设置标签
        TextView tvTip = helper.getView(R.id.tv_tip);
        DeliveryLabelView deliveryLabelView = helper.getView(R.id.label);
        // DeliveryHelper.setLabel gets both the label view and the tip text view, and runs only
        // when the item's tag contents are non-null.
        if (item.getTagContents() != null) {
            DeliveryHelper.setLabel(mContext, deliveryLabelView, tvTip, item);
        }

        // All three action views are made visible first, so a recycled row starts from the
        // default. Hidden type "2" then removes only the sign button and keeps the message and
        // call icons.
        helper.getView(R.id.imageMessage).setVisibility(View.VISIBLE);
        helper.getView(R.id.imageCall).setVisibility(View.VISIBLE);
        helper.getView(R.id.sto_scan_ll_sign).setVisibility(View.VISIBLE);

        if (DeliveryHelper.isHiddenType(item, "2")) {
            helper.getView(R.id.imageMessage).setVisibility(View.VISIBLE);
            helper.getView(R.id.imageCall).setVisibility(View.VISIBLE);
            helper.getView(R.id.sto_scan_ll_sign).setVisibility(View.GONE);
        }


        // The checkbox image follows item.isChecked, which the fl_check handler below flips.
        if (item.isChecked()) {
            helper.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_pressed);
        } else {
            helper.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_normal);
        }

        helper.setText(R.id.tv_waybillNo, CommonUtils.checkIsEmpty(item.getWaybillNo()));
        // The address is the town followed by the detailed address. An empty result sets empty
        // text explicitly so an old address is not left behind.
        if (!TextUtils.isEmpty(getDetailReceiverAddress(item))) {
            helper.setText(R.id.tv_address, getDetailReceiverAddress(item));
        } else {
            helper.setText(R.id.tv_address, "");
        }

        // Runs after the shared fields are bound, so anything the status strategy sets on the same
        // views wins.
        if (deliveryType != null) {
            deliveryType.process(helper, item);
        }
        // Adds long-press copy on the waybill number, name and address. Clicks on those views are
        // handled separately below.
        longClickCopy(helper);
        // The row, waybill number, name and address all lead to the same detail navigation through
        // goDetailClick.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetailClick(item);
            }
        });

        helper.getView(R.id.tv_waybillNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetailClick(item);
            }
        });
        helper.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetailClick(item);
            }
        });
        helper.getView(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetailClick(item);
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetailClick(item);
            }
        });

        // ll_more opens the issue, message and receiver-phone menu. ll_notice opens the SMS and
        // calling menu. Each records its own click statistic first.
        helper.setOnClickListener(R.id.ll_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_more");
                showMorePopupWindow(v, item);
            }
        });

        helper.setOnClickListener(R.id.ll_notice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_notify");
                showNoticePopupWindow(v, item, mContext);
            }
        });
        // Tapping the call icon goes straight to safeCall, the same path as entry 1 of the notice
        // menu.
        helper.setOnClickListener(R.id.imageCall,
                (v) -> safeCall(item));
        helper.getView(R.id.imageMessage).setOnClickListener((v) -> {
            MyToastUtils.showInfoToast("开发中...");
        });

        // Unchecking is always allowed. Checking an unchecked item is refused with a warning toast
        // once DeliveryHelper.isAllChecked reports the list at Max_Check_Count. After a toggle the
        // listener is told and the whole list is redrawn, not just this row.
        helper.setOnClickListener(R.id.fl_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = item.isChecked();
                if (DeliveryHelper.isAllChecked(getData()) && !isChecked) {
                    MyToastUtils.showWarnToast("最多选择" + DeliveryHelper.Max_Check_Count + "条");
                    return;
                }
                item.setChecked(!item.isChecked());
                if (onCheckedListener != null) {
                    onCheckedListener.onChecked(0);
                }
                notifyDataSetChanged();
            }
        });

        // Signing runs the duplicate check with oneList holding only this item, plus the adapter
        // status and the remaining arguments as given.
        helper.setOnClickListener(R.id.sto_scan_ll_sign, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_sign");
                //数据统计，进度节点记录
                CNStatistic.signStatisticHelper.addNode("delivery_list_item_action", true);
                oneList.clear();
                oneList.add(item);
                ToPayAndCollectUtils.newInstance(mContext).checkDuplicate(oneList, status, "", 0l, "");
            }
        });
        // Looks up call records for this row's waybill number and opens them in a dialog.
        helper.setOnClickListener(R.id.tv_call_records, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordQuery(CommonUtils.checkIsEmpty(item.getWaybillNo()));
            }
        });
    }

    /**
     * 安全拨打电话
     */
    private void safeCall(Delivery item) {
        // With PDA bit 25 set, the call is connected through NetCallHelper using only the waybill
        // number. Otherwise a statistic with source "1" is recorded and the call goes through
        // OrderHelper.getMagic, with a param built from order id, receiver mobile and waybill
        // number.
        if(PdaUtils.isBitTrue(25)){
            NetCallHelper.connectCustomer(item.getWaybillNo());
        }else{
            WeakHashMap<String, String> extras = new WeakHashMap<String, String>();
            extras.put("source", "1");
            StatisticUtils.clickStatistic("make_safe_call",extras);
            WeakHashMap map = new WeakHashMap();
            map.put("mailNo", item.getWaybillNo());
            map.put("type", "0");
            OrderHelper.WrapParam  wrapParam = new OrderHelper.WrapParam();
            wrapParam = OrderHelper.generateParamWaybill(mContext, CommonUtils.checkIsEmpty(item.getOrderId()), CommonUtils.checkIsEmpty(item.getReceiverMobile()), CommonUtils.checkIsEmpty(item.getWaybillNo()),"0","0");
            // Customer tags are copied into the param only when the item has at least one, so an
            // empty or null list leaves the generated value alone.
            if(item.getCustomerTagList()!=null&&item.getCustomerTagList().size()>0){
                wrapParam.customerTagListBeanList=item.getCustomerTagList();
            }
            OrderHelper.getMagic(wrapParam);
        }

    }

    /**
     * 单号点击进入详情
     */
    private void goDetailClick(Delivery data) {
        // Records the click and a progress node before routing. isOnlySafecall is true when the
        // item is hidden type "1", and the item itself travels to the detail screen as a
        // Parcelable.
        StatisticUtils.clickStatistic("item_x_waybill");
        //数据统计，进度节点记录
        CNStatistic.signStatisticHelper.addNode("delivery_list_item_detail", true);

        Router.getInstance().build("/sto/waybill/detail")
                .paramBoolean("isOnlySafecall",DeliveryHelper.isHiddenType(data, "1"))
                .paramString("status", status)
                .paramParcelable("data", data)
                .route();
    }

    /**
     * The request runs with a loading dialog. Only a non-null success result opens the records
     * dialog.
     */
    private void recordQuery(String mailNo) {
        Call call = ApiFactory.getApiService(HomeApi.class).recordQuery(mailNo);

        HttpManager.getInstance().execute(call, mContext, new StoResultCallBack<QueryRecordRes>(new CommonLoadingDialog(mContext)) {
            @Override
            public void success(QueryRecordRes obj) {
                if(obj != null){
                    showCallRecordsDialog(obj, mailNo);
                }
            }
        });

    }
    /**
     * The dialog is shown before its content is filled. If the response has an audio URL, playback
     * starts and an action of type "4" is reported for this waybill. Entries with an empty body
     * are then removed and the rest go to the nested list.
     */
    private void showCallRecordsDialog(QueryRecordRes obj, String mailNo) {
        AlertDialog ad = new AlertDialog.Builder(mContext).create();
        View view = View.inflate(mContext, R.layout.dialog_call_records,null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        MediaPlayerWithSeekBar mediaPlayer = view.findViewById(R.id.media_player);
        ad.setView(view);
        ad.show();
        if (obj != null){
            String audioUrl = obj.getAudioUrl();
            if (!TextUtils.isEmpty(audioUrl)){
                mediaPlayer.play(audioUrl);
                type = "4";
                List<String> mailNoList = new ArrayList<>();
                mailNoList.add(mailNo);
                sendAction(mailNoList);
            }
            List<QueryRecordRes.Content> contentList = obj.getContent();
            // Empty-body entries are collected first and removed afterwards. Removing them inside
            // the for-each loop would throw ConcurrentModificationException.
            for (QueryRecordRes.Content content : contentList) {
                if (TextUtils.isEmpty(content.getBody())){
                    tempRecoderList.add(content);
                }
            }
            contentList.removeAll(tempRecoderList);
            initRecodes(recyclerView, contentList);
        }

        // Both the close icon and a cancel by back press or outside tap stop playback, so audio
        // does not keep running after the dialog is gone.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.stopMusic();
                ad.dismiss();
            }
        });
        ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mediaPlayer.stopMusic();
            }
        });

    }
    /**
     * Sends the current type and the waybill list as the request body. Both callbacks are empty,
     * so the result has no visible effect here.
     */
    private void sendAction(List<String> mailNoList) {
        WeakHashMap<String, Object> querry = new WeakHashMap<>();
        querry.put("type", type);
        querry.put("mailNoList", mailNoList);
        RequestBody reqBody = ReqBodyWrapper.getReqBody(querry);

        Call call = ApiFactory.getApiService(HomeApi.class).sendAction(reqBody);

        HttpManager.getInstance().execute(call, mContext, new StoResultCallBack<String>() {
            @Override
            public void success(String obj) {

            }
            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }
    /**
     * Sets up the nested records list with 4dp spacing and an empty view for when nothing is left.
     * Only entries with a body get text. Sender "robot" gets a white box with dark text, "person"
     * an orange box with white text, and any other sender gets no style change.
     */
    private void initRecodes(RecyclerView recyclerView, List<QueryRecordRes.Content> obj) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        BaseQuickAdapter quickAdapter = new BaseQuickAdapter<QueryRecordRes.Content, BaseViewHolder>(R.layout.item_callrecords, obj) {
            @Override
            protected void convert(BaseViewHolder helper, QueryRecordRes.Content item) {
                if (!TextUtils.isEmpty(item.getBody())){
                    helper.setText(R.id.tv_content, item.getBody());
                    if (TextUtils.equals("robot",item.getFromName())){
                        helper.setBackgroundRes(R.id.ll_root, R.drawable.white_dialog_box);
                        helper.setTextColor(R.id.tv_content, CommonUtils.getColor(R.color.color_333333));
                    }else if (TextUtils.equals("person",item.getFromName())){
                        helper.setBackgroundRes(R.id.ll_root, R.drawable.orange_dialog_box);
                        helper.setTextColor(R.id.tv_content, CommonUtils.getColor(R.color.color_ffffff));
                    }
                }
            }
        };

        recyclerView.setAdapter(quickAdapter);
        View emptyView = View.inflate(mContext, R.layout.no_view_data_layout, null);
        quickAdapter.setEmptyView(emptyView);

    }
    /**
     * Replaces any earlier listener. Passing null stops the notifications.
     */
    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    /**
     * 消息按钮
     */
    private void showNoticePopupWindow(View view, final Delivery item, Context mContext) {
        // A null item returns before any popup is built.
        if (item == null) {
            return;
        }

        SpannableString safeCallStyle = DeliveryHelper.getSafeCallStyle(mContext, item);

        final SpannableString[] items = PdaUtils.isBitTrue(25)?new SpannableString[]{
                new SpannableString("发送短信"),
                new SpannableString("联系客户")
        }:(DeliveryHelper.isHiddenType(item, "1") ? new SpannableString[]{
                new SpannableString("发送短信"),
                safeCallStyle
        } : new SpannableString[]{
                new SpannableString("发送短信"),
                safeCallStyle,
                new SpannableString("直接呼叫")
        });
        // The adapter receives a resizable ArrayList copy of the entries rather than the
        // fixed-size Arrays.asList view.
        final ArrayAdapter adapter = new ArrayAdapter<CharSequence>(mContext,
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(items)));
        // The sizes are converted from dp with QMUIDisplayHelper, so the popup scales with screen
        // density.
        final QMUIListPopup mListPopup = new QMUIListPopup(mContext, 2, adapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(mContext, 120), QMUIDisplayHelper.dp2px(mContext, 250), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // SMS builds a one-entry ScanDataTemp list holding the receiver mobile and waybill
                // number, and hands it to QueryPhoneByWayBillUtils for lookup.
                if (index == 0) {
                    StatisticUtils.clickStatistic("btn_x_send_sms");
                    List<ScanDataTemp> scanList = new ArrayList<>();
                    ScanDataTemp scanDataTemp = new ScanDataTemp();
                    scanDataTemp.setReceiverMobile(item.getReceiverMobile());
                    scanDataTemp.setWaybillNo(item.getWaybillNo());
                    scanList.add(scanDataTemp);
                    QueryPhoneByWayBillUtils.getPhoneByMailNos(mContext, scanList);
                } else if (index == 1) {
                        safeCall(item);
                } else if (index == 2) {
                    WeakHashMap<String, String> extras = new WeakHashMap<String, String>();
                    extras.put("source", "1");
                    StatisticUtils.clickStatistic("make_common_call",extras);
                    OrderHelper.WrapParam  wrapParam = new OrderHelper.WrapParam();
                    wrapParam = OrderHelper.generateParamWaybill(mContext, CommonUtils.checkIsEmpty(item.getOrderId()), CommonUtils.checkIsEmpty(item.getReceiverMobile()), CommonUtils.checkIsEmpty(item.getWaybillNo()),"0","0");
                    if(item.getCustomerTagList()!=null&&item.getCustomerTagList().size()>0){
                        wrapParam.customerTagListBeanList=item.getCustomerTagList();
                    }
                    OrderHelper.getOrdinary(wrapParam);
                }
                // Every handled index closes the popup after its action starts.
                mListPopup.dismiss();
            }
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(view);
    }



    /**
     * 查询收件人号码并拨打
     */
    protected void queryPhoneFromOrder(String waybillNo) {
        ApiFactory.getApiService(BusinessApi.class).getFullNetWorkConsigneeInfo(waybillNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new StoResultCallBack<String>() {
            @Override
            public void success(String obj) {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> map = (Map<String, String>) GsonUtils.fromJson(DeliveryHelper.decrypt(obj), type);
                if (map == null) {
                    return;
                }
                String phone = map.get("consigneePhone");
                if (!TextUtils.isEmpty(phone)) {
                    CommonUtils.dialPhone(phone);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                CommonUtils.dialPhone(null);
            }
        });

    }

    /**
     * 更多选择按钮
     */
    private void showMorePopupWindow(View view, Delivery item) {
        String[] items = {"问题件登记", "发起留言", "收件人号码"};
        final ArrayAdapter adapter = new ArrayAdapter<CharSequence>(mContext,
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(items)));
        final QMUIListPopup mListPopup = new QMUIListPopup(mContext, 2, adapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(mContext, 120), QMUIDisplayHelper.dp2px(mContext, 250), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                if (index == 0) {
                    StatisticUtils.clickStatistic("btn_x_issue_register");
                    oneList.clear();
                    oneList.add(item);
                    // oneList is cast to an ArrayList of Parcelable so it can be passed as
                    // problemPartList, and the route is started from the DeliveryActivity with
                    // REFRESH.
                    Router.getInstance().build("/sto/issue/choose").paramParcelableArrayList("problemPartList", (ArrayList<? extends Parcelable>) oneList).route((DeliveryActivity) mContext, REFRESH, null);
                } else if (index == 1) {
                    if (item == null) {
                        return;
                    }

                    // Without a logged-in user there is no token for the page URL, so this entry
                    // does nothing.
                    if (LoginUserManager.getInstance().getUser() == null) {
                        return;
                    }
                    // The user token and waybill number are formatted into the page URL.
                    // needFullUrl false and the title go to the web view screen as extras.
                    Router.getInstance()
                            .build("/user/sys/StoWebViewBridge")
                            .paramString("loadUrl", String.format("https://page.example/ued-projects/taskList/index.html?formSource=sxz&appToken=%s&waybillNo=%s#/task/addMessage", LoginUserManager.getInstance().getUser().getToken(), item.getWaybillNo()))
                            .paramBoolean("needFullUrl", false).paramString("title", "客服任务")
                            .route();
                } else if (index == 2) {
                    StatisticUtils.clickStatistic("btn_x_consumer_mobile");
                    Call call = ApiFactory.getApiService(HomeApi.class).getFullNetWorkConsigneeInfo(item.getWaybillNo());
                    HttpManager.getInstance().execute(call, mContext, new StoResultCallBack<String>(new CommonLoadingDialog(mContext)) {
                        @Override
                        public void success(String obj) {
                            Map<String, String> map;
                            // The response must be non-empty before it is decrypted and parsed
                            // into a map.
                            if (!TextUtils.isEmpty(obj)) {
                                Type type = new TypeToken<Map<String, String>>() {
                                }.getType();
                                map = (Map<String, String>) GsonUtils.fromJson(DeliveryHelper.decrypt(obj), type);
                                // The number must be present and non-empty. A map with
                                // consigneePhone set to "" shows the same error toast as a missing
                                // key, an empty response or a request failure.
                                if (map != null && map.containsKey("consigneePhone") && !TextUtils.isEmpty(map.get("consigneePhone"))) {
                                    CommonAlertDialogUtils.showCommonAlertDialog(mContext, "收件人号码", map.get("consigneePhone"), true, "复制", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            // The clipboard is taken from the application context
                                            // rather than mContext, and the copy is confirmed with
                                            // a toast before the dialog closes.
                                            ClipboardManager cm = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                                            cm.setText(map.get("consigneePhone"));
                                            MyToastUtils.showSuccessToast("已复制");
                                            dialog.dismiss();
                                        }
                                    }, "呼叫", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            // The call button dials the same number with mContext,
                                            // then closes the dialog.
                                            CommonUtils.dialPhone(mContext, map.get("consigneePhone"));
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    MyToastUtils.showErrorToast("收件人号码获取失败");
                                }
                            } else {
                                MyToastUtils.showErrorToast("收件人号码获取失败");
                            }
                        }
                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            MyToastUtils.showErrorToast("收件人号码获取失败");
                        }
                    });

                }
                // Closes the popup after entries 0 and 2 and after a completed entry 1.
                mListPopup.dismiss();
            }
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(view);
    }

    /**
     * Long-press copy is attached on every bind, so recycled rows keep it.
     */
    private void longClickCopy(BaseViewHolder helper) {
        CommonUtils.longClickCopy(helper.getView(R.id.tv_waybillNo));
        CommonUtils.longClickCopy(helper.getView(R.id.tv_name));
        CommonUtils.longClickCopy(helper.getView(R.id.tv_address));
    }

    /**
     * Joins the town and the detailed address with no separator, each passed through checkIsEmpty.
     * For example, town "A" and address "B 12" give "AB 12".
     */
    private String getDetailReceiverAddress(Delivery item) {
        String addressStr = CommonUtils.checkIsEmpty(item.getReceiverTown())
                + CommonUtils.checkIsEmpty(item.getReceiverAddress());
        return addressStr;
    }


}
