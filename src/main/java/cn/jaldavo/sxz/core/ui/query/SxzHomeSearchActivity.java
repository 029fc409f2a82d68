/*
 * Runs a search screen where the user types a waybill number or phone number, keeps up to nine
 * recent queries as a JSON string array in shared preferences, and shows matches in two lists:
 * delivery records and pickup orders. init reads an optional query from the launching intent, then
 * finds views, loads history (searching at once if a query was passed) and builds both list
 * adapters, whose data the search callback later replaces. doSearch records the query, hides the
 * history panel and keyboard through dealUi, and posts the query; the response either refills the
 * lists or, when its search type is 1, goes through scanSuccess and getWaybillInfo, which open the
 * smart-scan result screen and close this one. sendStr keeps the last searched text so a
 * customer-tag update event can repeat that search.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CustomerWaybillInfo;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.SmartScanResult;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.scan.smart.SmartScanResultActivity;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.FlowLayoutSignPerson;
import cn.jaldavo.sxz.db.Delivery;

import com.alibaba.fastjson.JSON;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 *  查询界面
 */
public class SxzHomeSearchActivity extends SxzCoreThemeActivity {

    /**
     * Intent extra key read in init; a non-empty value makes the screen search immediately instead
     * of showing history.
     */
    public static final String SEARCH_PHONE_BILL = "businessId";//手机号或单号
    private TextView tv_search;
    private EditText et_search;
    private RelativeLayout rl_search_history;
    private ImageView iv_delete_search;
    private FlowLayoutSignPerson fl_search_history;
    private ImageView iv_search_back;
    private RecyclerView rv_delivery;
    private RecyclerView rv_order;
    private TextView tv_custom_delivery;
    private TextView tv_custom_order;
    private LinearLayout empty;
    private LinearLayout ll_content_layout;
    /**
     * Backing lists for the two adapters; each successful list response clears and refills them
     * before they are handed to the adapters again.
     */
    private List<Delivery> deliveryList = new ArrayList<>();
    private List<OrderRes> orderResList = new ArrayList<>();
    /**
     * Recent queries, newest first, capped at nine by doSearch and mirrored to the
     * "smart_scan_record" preference so they survive restarts.
     */
    private List<String> historyList = new ArrayList<>();
    private BaseQuickAdapter<Delivery, BaseViewHolder> adapterDelivery;
    private BaseQuickAdapter<OrderRes, BaseViewHolder> adapterOrder;
    /**
     * Fixed in init from whether the intent carried a non-empty query; later searches do not
     * change it.
     */
    private boolean hasParameter;//是否携带参数
    /**
     * Starts as the intent query; dealUi overwrites it with every searched string, and eventMain
     * reuses it to refresh results.
     */
    private String sendStr;
    /**
     * Logged-in user captured in initView; doSearch returns without doing anything while it is
     * null, and its code is sent as empCode.
     */
    private User user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_search;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Intent intent = getIntent();
        BundleWarp bundleWarp = new BundleWarp(intent);
        sendStr = bundleWarp.getString(SEARCH_PHONE_BILL, "");
        // An absent extra yields the default "", so hasParameter is false both for a missing key
        // and for an empty value.
        hasParameter = !TextUtils.isEmpty(sendStr);

        // Order matters: initData writes into the search box and history layout found by initView,
        // and it may start a search whose callback fills the adapters built by initRecycler.
        initView();
        initData();
        initRecycler();
    }

    private void initView() {
        user = LoginUserManager.getInstance().getUser();
        tv_search = findViewById(R.id.tv_search);
        iv_search_back = findViewById(R.id.iv_search_back);
        et_search = findViewById(R.id.et_search);
        rl_search_history = findViewById(R.id.rl_search_history);
        iv_delete_search = findViewById(R.id.iv_delete_search);
        fl_search_history = findViewById(R.id.fl_search_history);
        rv_delivery = findViewById(R.id.rv_delivery);
        rv_order = findViewById(R.id.rv_order);
        tv_custom_delivery = findViewById(R.id.tv_custom_delivery);
        tv_custom_order = findViewById(R.id.tv_custom_order);
        empty = findViewById(R.id.empty);
        // The empty-result view starts hidden and is shown only by a search response with no rows.
        empty.setVisibility(View.GONE);
        ll_content_layout = findViewById(R.id.ll_content_layout);
    }

    @Override
    public void setListener() {
        super.setListener();
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brings back the cursor that dealUi and initData hide after a search.
                et_search.setCursorVisible(true);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box changes visibility here, switching back from results to the
                // history panel; typing text leaves the current results showing.
                if (et_search != null && TextUtils.isEmpty(et_search.getText().toString())) {
                    if (rl_search_history != null && fl_search_history != null && ll_content_layout != null) {
                        rl_search_history.setVisibility(View.VISIBLE);
                        fl_search_history.setVisibility(View.VISIBLE);
                        ll_content_layout.setVisibility(View.GONE);
                    }
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Debounces repeated actions; returning false leaves the key event unconsumed so
                // default handling still runs.
                if (!ViewClickUtils.isFastClick()) {
                    if (TextUtils.isEmpty(v.getText().toString().trim())) {
                        MyToastUtils.showWarnToast("请输入运单号或手机号");
                        return false;
                    } else {
                        // The trimmed text is searched, so surrounding spaces never reach the
                        // history or the request from this path.
                        doSearch(v.getText().toString().trim());
                    }
                }
                return false;
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same emptiness check as the keyboard action, but here the untrimmed text is
                // passed on, so surrounding spaces are kept in history and the keyword.
                if (!ViewClickUtils.isFastClick() && et_search != null) {
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        MyToastUtils.showWarnToast("请输入运单号或手机号");
                    } else {
                        doSearch(et_search.getText().toString());
                    }
                }
            }
        });

        iv_delete_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the tags on screen and stores an empty JSON array, so the next initData
                // loads no history; any storage error is ignored.
                if (fl_search_history != null) {
                    fl_search_history.clearChildren();
                    try {
                        if (historyList == null) {
                            historyList = new ArrayList<>();
                        }
                        historyList.clear();
                        SPUtils.getInstance(getApplicationContext()).put("smart_scan_record", JSON.toJSONString(historyList));
                    } catch (Exception e) {
                    }
                }
            }
        });

        iv_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fl_search_history.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                // Guards against a tag position beyond the list, for example if the layout and
                // list fell out of step.
                if (historyList.size() >= position + 1) {
                    if (et_search != null) {
                        et_search.setText(historyList.get(position));
                    }
                    // The query is already in history, so doSearch keeps it in its current place
                    // instead of moving it to the front.
                    doSearch(historyList.get(position));
                }
            }
        });
    }

    private void initRecycler() {
        rv_delivery.setLayoutManager(new LinearLayoutManager(this));
        adapterDelivery = new BaseQuickAdapter<Delivery, BaseViewHolder>(R.layout.item_home_search_delivery) {
            @Override
            protected void convert(BaseViewHolder helper, Delivery item) {
                // Label used when the scan type matches none of the three codes below; each
                // matched code gets its label with ": " appended before the time.
                String deliveryType = "派件";
                if ("710".equals(item.getScanType())) {
                    deliveryType = "派件: ";
                } else if ("795".equals(item.getScanType())) {
                    deliveryType = "签收: ";
                } else if ("410".equals(item.getScanType())) {
                    deliveryType = "问题件: ";
                }
                //派件：MM-dd HH:mm；签收：MM-dd HH:mm；问题件：MM-dd HH:mm
                String scanTime = "";
                // A missing time or one that fails to parse leaves scanTime empty, so the row
                // shows only the label.
                if (!TextUtils.isEmpty(item.getScanTime())) {
                    try {
                        scanTime = DateUtils.getStringByFormat(item.getScanTime(), "MM-dd HH:mm");
                    } catch (Exception e) {
                    }
                }

                helper.setText(R.id.tv_delivery_type, deliveryType + scanTime);
                helper.setText(R.id.tv_delivery_address, item.getReceiverAddress());//详细地址
                helper.setText(R.id.tv_delivery_name, item.getReceiverName());
                helper.setText(R.id.tv_delivery_waybillCode, "运单号  " + item.getWaybillNo());//运单号

                FlowLayoutSignPerson flowLayout = helper.getView(R.id.fl_tag);
                List<Delivery.ServiceTagVoListBean> customerTagList = item.getCustomerTagVoList();
                List<Delivery.ServiceTagVoListBean> userTagList = item.getOrderTagVoList();
                // Order tags are placed before customer tags in the merged list; when both are
                // null or empty the tag row is hidden.
                if ((customerTagList != null && customerTagList.size() > 0) || (userTagList != null && userTagList.size() > 0)) {
                    List<Delivery.ServiceTagVoListBean> list = new ArrayList<>();
                    if (userTagList != null) {
                        list.addAll(userTagList);
                    }
                    if (customerTagList != null) {
                        list.addAll(customerTagList);
                    }
                    flowLayout.setTags(list, 5, 2, "", true);
                    // In this adapter library the second argument of setGone is visibility, so
                    // true shows the tag layout and false hides it.
                    helper.setGone(R.id.fl_tag, true);
                } else {
                    helper.setGone(R.id.fl_tag, false);
                }

                // Listeners are set again on every bind because row views are recycled; each
                // closure captures the item currently bound.
                helper.getView(R.id.tv_add_custom).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up tags for this waybill first; the edit screen opens only if that
                        // lookup returns tags.
                        getCustomerTag(item.getWaybillNo());
                    }
                });
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the waybill detail route, passing the whole delivery item as a
                        // parcelable plus its status text.
                        Router.getInstance().build("/sto/waybill/detail")
                                .paramBoolean("isOnlySafecall", DeliveryHelper.isHiddenType(item, "1"))
                                .paramString("status", item.getStatusDetail())
                                .paramParcelable("data", item).route();
                    }
                });
            }
        };
        rv_delivery.setAdapter(adapterDelivery);

        rv_order.setLayoutManager(new LinearLayoutManager(this));
        adapterOrder = new BaseQuickAdapter<OrderRes, BaseViewHolder>(R.layout.item_home_search_order) {
            @Override
            protected void convert(BaseViewHolder helper, OrderRes item) {
                // The trace-status badge is hidden when the order has no status text rather than
                // shown blank.
                if (TextUtils.isEmpty(item.getTraceStatus())) {
                    helper.getView(R.id.tv_order_type).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_order_type).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_order_type, item.getTraceStatus());
                }
                helper.setText(R.id.tv_order_address, item.getSenderAddress());
                helper.setText(R.id.tv_order_name, item.getSenderName());
                helper.setText(R.id.tv_name_phone, item.getSenderMobile());
                helper.setText(R.id.tv_name_receive, item.getReceiverName());
                helper.setText(R.id.tv_address_receive, item.getReceiverCity());
                // The badge is hidden only when isAuth equals "1"; any other value, including
                // null, shows it.
                helper.getView(R.id.tv_order_shi).setVisibility("1".equals(item.getIsAuth()) ? View.GONE : View.VISIBLE);
                // Orders without a bill code hide the waybill line entirely.
                if (TextUtils.isEmpty(item.getBillCode())) {
                    helper.getView(R.id.tv_order_waybillCode).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_order_waybillCode).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_order_waybillCode, "运单号  " + item.getBillCode());
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order rows open the order info route keyed by the order id under
                        // "businessId".
                        Router.getInstance().build("/order/info")
                                .paramString("businessId", item.getOrderId())
                                .route();
                    }
                });
            }
        };
        rv_order.setAdapter(adapterOrder);
    }

    private void initData() {
        // History is stored as one JSON string array; an absent or empty value leaves historyList
        // empty.
        String history = SPUtils.getInstance(getApplicationContext()).getString("smart_scan_record");
        if (!TextUtils.isEmpty(history)) {
            List<String> list = JSON.parseArray(history, String.class);
            if (list != null) {
                historyList.addAll(list);
                fl_search_history.setTagString(historyList);
            }
        }

        // A passed query fills the box, hides the cursor, searches immediately and keeps the
        // keyboard hidden, so the history panel never appears.
        if (!TextUtils.isEmpty(sendStr)) {
            if (et_search != null) {
                et_search.setText(sendStr);
                et_search.setCursorVisible(false);
            }
            doSearch(sendStr);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else if (hasParameter || historyList.size() <= 0) {
        } else {//有历史记录且没有携带参数
            // Reached only when no query was passed and saved history exists; the history panel is
            // shown as the starting view.
            setSearchHistory(true);
            fl_search_history.setTagString(historyList);
        }
    }

    /**
     * Records the query in history, resets the result UI through dealUi, then sends the keyword
     * with the user code; the callback either delegates to scanSuccess or refills the two lists
     * and toggles the empty view.
     */
    private void doSearch(String phoneNum) {
        if (user == null) {
            return;
        }
        try {
            if (historyList == null) {
                historyList = new ArrayList<>();
            }
            // A repeat query is left where it is. A new one goes to the front, and at nine entries
            // the oldest is dropped first: with A..I stored, searching J gives J, A..H, still
            // nine.
            if (!historyList.contains(phoneNum)) {
                if (historyList.size() >= 9) {
                    historyList.remove(historyList.size() - 1);
                }
                historyList.add(0, phoneNum);
            }
            // History is saved and the tags redrawn on every search, even when the list did not
            // change; storage errors are ignored so the request still goes out.
            SPUtils.getInstance(getApplicationContext()).put("smart_scan_record", JSON.toJSONString(historyList));
            fl_search_history.setTagString(historyList);
        } catch (Exception e) {
        }

        // Runs before the request so history and section headers are hidden while the response is
        // pending, and so sendStr already holds this query.
        dealUi(phoneNum);
        HashMap<String, Object> params = new HashMap<>();
        params.put("empCode", user.getCode());
        params.put("keyword", phoneNum);
        params.put("type", 2);
        Call<HttpResult<CustomerWaybillInfo>> call = ApiFactory.getApiService(CommonApi.class).queryUserWaybillInfo(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<CustomerWaybillInfo>() {
            @Override
            public void success(CustomerWaybillInfo customerWaybillInfo) {
                // The content area is shown before the response is checked, so it also appears in
                // the search-type-1 and null cases.
                if (ll_content_layout != null) {
                    ll_content_layout.setVisibility(View.VISIBLE);
                }
                if (customerWaybillInfo != null) {
                    // 等于1走智能识别，否则展示搜索结果
                    if (customerWaybillInfo.getSearchType() == 1) {
                        // The keyword is treated as a waybill number and checked by the scan rules
                        // before the smart-scan lookup.
                        scanSuccess(phoneNum);
                    } else {
                        if (deliveryList == null) {
                            deliveryList = new ArrayList<>();
                        }
                        deliveryList.clear();
                        if (orderResList == null) {
                            orderResList = new ArrayList<>();
                        }
                        orderResList.clear();
                        // Stays true only if both lists came back empty or null; either non-empty
                        // list also reveals its section header.
                        boolean empty = true;
                        if (customerWaybillInfo.getDeliveryVoList() != null && customerWaybillInfo.getDeliveryVoList().size() > 0) {
                            deliveryList.addAll(customerWaybillInfo.getDeliveryVoList());
                            if (tv_custom_delivery != null) {
                                tv_custom_delivery.setVisibility(View.VISIBLE);
                            }
                            empty = false;
                        }
                        if (customerWaybillInfo.getPickUpVoList() != null && customerWaybillInfo.getPickUpVoList().size() > 0) {
                            orderResList.addAll(customerWaybillInfo.getPickUpVoList());
                            if (tv_custom_order != null) {
                                tv_custom_order.setVisibility(View.VISIBLE);
                            }
                            empty = false;
                        }
                        // Both adapters are refreshed even when empty, so rows from a previous
                        // search never remain.
                        adapterDelivery.setNewData(deliveryList);
                        adapterOrder.setNewData(orderResList);
                        // The local flag shadows the field of the same name, so the view is
                        // reached through the outer-class reference.
                        if (empty && SxzHomeSearchActivity.this.empty != null) {
                            SxzHomeSearchActivity.this.empty.setVisibility(View.VISIBLE);
                        } else if (SxzHomeSearchActivity.this.empty != null) {
                            SxzHomeSearchActivity.this.empty.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // No local flag exists in this branch, so empty here is the view field; the
                    // adapters keep whatever data they had before.
                    if (empty != null) {
                        empty.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Stores the searched text, hides the cursor and keyboard, hides both section headers until a
     * response shows them again, and hides the history panel.
     */
    private void dealUi(String sendStr) {
        this.sendStr = sendStr;
        if (et_search != null) {
            et_search.setCursorVisible(false);//隐藏光标
            //收起键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        }
        if (tv_custom_delivery != null) {
            tv_custom_delivery.setVisibility(View.GONE);
        }
        if (tv_custom_order != null) {
            tv_custom_order.setVisibility(View.GONE);
        }
        setSearchHistory(false);
    }

    /**
     * True shows the history container and tag layout together, false hides both; nothing happens
     * until both views exist.
     */
    private void setSearchHistory(boolean isSearch) {
        if (rl_search_history != null && fl_search_history != null) {
            rl_search_history.setVisibility(isSearch ? View.VISIBLE : View.GONE);
            fl_search_history.setVisibility(isSearch ? View.VISIBLE : View.GONE);
        }
    }

    /****************************************** 客户标签 + 添加维护 ********************************************/
    private void getCustomerTag(final String waybillNo) {
        // Fetches the tags for one waybill with a loading dialog shown; only a non-empty result
        // opens the customer-mark editor, so an empty or null list does nothing.
        Call<HttpResult<List<Delivery.CustomerTagListBean>>> call = ApiFactory.getApiService(HomeApi.class).getTagByBillCode(waybillNo);
        HttpManager.getInstance().execute(call, getRequestId(),
                new StoResultCallBack<List<Delivery.CustomerTagListBean>>(new CommonLoadingDialog(this)) {
                    @Override
                    public void success(List<Delivery.CustomerTagListBean> tagList) {
                        if (tagList != null && tagList.size() > 0) {
                            Router.getInstance().build("/sto/edit_customer/mark")
                                    .paramString("waybillNo", waybillNo)
                                    .route();
                        }
                    }
                });
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        if (event != null) {
            // Only a tag-update event carrying an ArrayList triggers a refresh; it repeats the
            // last search, which also re-saves history unchanged.
            if (event.requestCode == EventConstant.EVENT_UPDATE_CUSTOMER_TAG && event.data != null && event.data instanceof ArrayList) {
                try {
                    if (!TextUtils.isEmpty(sendStr)) {
                        doSearch(sendStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取到扫描信息后
     */
    public void scanSuccess(String singleCode) {//singleCode是运单号
        Log.i("运单号===", singleCode);
        // Keywords that fail the waybill rule end with a warning toast and no request.
        boolean waybillCode = ScanRuleManager.getInstance().isWaybillCode(singleCode);//判断是不是运单号
        if (waybillCode) {
            getWaybillInfo(singleCode);
        } else {
            MyToastUtils.showWarnToast("非法单号");
        }
    }

    /**
     * 获取智能识别结果
     */
    private void getWaybillInfo(final String waybillNo) {
        // Reads the current user again instead of the field; without a user no lookup is sent.
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("empCode", user.getCode());
        params.put("waybillNo", waybillNo);
        Call<HttpResult<List<SmartScanResult>>> call = ApiFactory.getApiService(HomeApi.class).smartScanQuery(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<SmartScanResult>>() {
            @Override
            public void success(List<SmartScanResult> smartScanList) {
                // On results, the list and waybill number go to the result screen and this screen
                // finishes, so Back does not return to the search; an empty or null result only
                // shows an error toast.
                if (smartScanList != null && smartScanList.size() > 0) {
                    Intent intent = new Intent(SxzHomeSearchActivity.this, SmartScanResultActivity.class);
                    intent.putParcelableArrayListExtra("data", (ArrayList) smartScanList);
                    intent.putExtra("waybill_no", waybillNo);
                    startActivity(intent);
                    finish();
                } else {
                    MyToastUtils.showErrorToast("暂未查到运单信息");
                }
            }
        });
    }

}
