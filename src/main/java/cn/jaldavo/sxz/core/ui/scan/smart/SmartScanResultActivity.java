/*
 * Shows the result of a smart scan for one waybill number and turns the actions the backend offers
 * into buttons. The data comes either as a parcelable list passed in the starting intent or, when
 * that list is missing or empty, from a query keyed by the logged-in employee code and the waybill
 * number. In both cases only the first result is bound: a status header with tags, optional
 * receiver and trace areas, and a bottom row of at most three action cells, with any extra actions
 * moved into a bottom sheet. Every button, header icon and sheet item ends in one dispatcher that
 * matches the action's display text and then opens a routed screen, starts an activity or sends a
 * request. That dispatcher reads the waybill number from the intent and the last bound result,
 * which are kept in fields.
 */
package cn.jaldavo.sxz.core.ui.scan.smart;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.base.http.link.StoLinkResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderActionBean;
import cn.jaldavo.sxz.core.bean.SmartOrderAction;
import cn.jaldavo.sxz.core.bean.SmartScanResult;
import cn.jaldavo.sxz.core.cainiao.MobileBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.service.link.LinkApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.query.sheet.BottomSheetQueryResultActivity;
import cn.jaldavo.sxz.core.utils.CommonDialog;
import cn.jaldavo.sxz.core.utils.CommonProgress;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.view.dialog.CommonBottomSheetDialog;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSON;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * Handles clicks on the header views itself and also serves as the item click listener of the
 * bottom action adapter.
 */
public class SmartScanResultActivity extends SxzCoreThemeActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Intent extra key for the waybill number; the prebuilt results are read from the separate
     * "data" parcelable list extra.
     */
    public static final String WAYBILL_NO = "waybill_no";
    private String mWaybillNo;
    /**
     * Only the element at index 0 is ever shown; any later results are ignored.
     */
    private List<SmartScanResult> mResult;
    /**
     * 状态文本
     */
    TextView mTvStatus;
    /**
     * 运单号
     */
    TextView mTvWaybill;
    RecyclerView mRecyclerTag;
    LinearLayout mLlUserInfo;
    TextView mTvAddress;
    TextView mTvName;
    LinearLayout mLlWaybillInfo;
    TextView mTvWaybillTitle;
    TextView mTvWaybillValue;
    /**
     * 底部行为
     */
    RecyclerView mRecyclerActions;
    /**
     * 行为列表
     */
    List<SmartOrderAction> actionList = new ArrayList<>(3);
    /**
     * 更多列表
     */
    List<SmartOrderAction> bottomDialogList = new ArrayList<>();
    GridLayoutManager mGridLayoutManager;
    /**
     * Last bound result, null until bindToView runs; onClickAction reads its params and user info
     * for the order-based actions.
     */
    SmartScanResult scanResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_scan_result;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Views must be looked up before either binding path runs, because bindToView writes
        // straight into these fields.
        initView();
        mResult = getIntent().getParcelableArrayListExtra("data");
        mWaybillNo = getIntent().getStringExtra(WAYBILL_NO);
        // Prebuilt results win. With no results and an empty waybill number, nothing is bound and
        // the screen keeps its layout defaults.
        if (mResult != null && mResult.size() > 0) {
            // bindToView can throw while parsing the title color or size; catching here leaves the
            // screen partly bound instead of crashing during init.
            try {
                bindToView(mResult.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!TextUtils.isEmpty(mWaybillNo)) {
                getWaybillInfo(mWaybillNo);
            }
        }
    }

    private void initView() {
        mTvStatus = (TextView) findViewById(R.id.tv_title);
        mTvWaybill = (TextView) findViewById(R.id.tv_waybillNo);
        mRecyclerTag = (RecyclerView) findViewById(R.id.recyclerView_tags);
        mLlUserInfo = (LinearLayout) findViewById(R.id.ll_user_area);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mLlWaybillInfo = (LinearLayout) findViewById(R.id.ll_billno_area);
        mTvWaybillTitle = (TextView) findViewById(R.id.tv_waybill_title);
        mTvWaybillValue = (TextView) findViewById(R.id.tv_waybill_content);
        mRecyclerActions = (RecyclerView) findViewById(R.id.recycler_actions);
        // The phone, SMS and trace views go through the same label-based dispatcher as the bottom
        // actions, so they behave exactly like an action whose text is "电话", "短信" or "点击查看物流".
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.iv_sms).setOnClickListener(this);
        findViewById(R.id.ll_billno_area).setOnClickListener(this);
        mLlUserInfo.setOnClickListener(this);
        mRecyclerTag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_phone) {
            onClickAction("电话");
        } else if (id == R.id.iv_sms) {
            onClickAction("短信");
        } else if (id == R.id.ll_billno_area) {
            onClickAction("点击查看物流");
        } else if (id == R.id.ll_user_area) {
            // The receiver area opens the waybill detail screen, passing the waybill number as the
            // business id.
            Router.getInstance().build("/sto/waybill/detail").paramString("businessId", mWaybillNo).route();
        }
    }

    private void getWaybillInfo(String waybillNo) {
        final User user = LoginUserManager.getInstance().getUser();
        // Without a logged-in user there is no employee code for the query, so no request is sent
        // and the screen stays unbound.
        if (user == null) {
            return;
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("empCode", user.getCode());
        map.put("waybillNo", waybillNo);
        // The employee code and waybill number are wrapped into a request body for the smart scan
        // query, which returns the same list type that the intent can supply.
        Call call = ApiFactory.getApiService(HomeApi.class).smartScanQuery(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<SmartScanResult>>() {
            @Override
            public void success(List<SmartScanResult> result) {
                if (result != null && result.size() > 0) {
                    // As in init, only the first result is used, and a parse exception is caught.
                    try {
                        bindToView(result.get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty or null result list is reported as "no waybill information found"
                    // and nothing is bound.
                    MyToastUtils.showErrorToast("暂未查到运单信息");
                }
            }
        });
    }

    private void bindToView(final SmartScanResult scanResult) {
        // The header always shows the number from the intent, not a value from the result.
        mTvWaybill.setText(String.format("运单号 %s", mWaybillNo));
        this.scanResult = scanResult;
        if (scanResult.getTitle() != null) {
            OrderActionBean title = scanResult.getTitle();
            mTvStatus.setText(title.getValue());
            // A doubled hash is collapsed before parsing, so "##FF8800" becomes "#FF8800". A color
            // string that is still invalid makes parseColor throw, and the caller catches it.
            mTvStatus.setTextColor(Color.parseColor(title.getColor().replace("##", "#")));
            // The size value is halved before it is applied in sp, so a title size of "36" is
            // shown at 18sp. A null or non-numeric size throws, and the caller catches it.
            mTvStatus.setTextSize(Float.parseFloat(title.getSize()) / 2);
            if (title.getTags() != null && title.getTags().size() > 0) {
                List<OrderActionBean> tags = title.getTags();
                BaseQuickAdapter<OrderActionBean, BaseViewHolder> labelAdapter = new BaseQuickAdapter<OrderActionBean, BaseViewHolder>(R.layout.item_user_tag) {
                    @Override
                    protected void convert(BaseViewHolder helper, OrderActionBean item) {
                        helper.setText(R.id.tv_tag, item.getValue());

                    }
                };
                labelAdapter.setNewData(tags);
                mRecyclerTag.setAdapter(labelAdapter);
            }
        } else {
            // With no title the header falls back to a fixed "no trace data" text, size and color,
            // and the tag row is left without an adapter.
            mTvStatus.setText("暂无轨迹数据");
            mTvStatus.setTextSize(24);
            mTvStatus.setTextColor(Color.parseColor("#003CFF"));
        }
        // The receiver area appears only when the user info has both a non-empty name and a
        // non-empty address; missing either one hides the whole area.
        if (scanResult.getUserInfo() != null && !TextUtils.isEmpty(scanResult.getUserInfo().getUserName()) && !TextUtils.isEmpty(scanResult.getUserInfo().getAddress())) {
            mLlUserInfo.setVisibility(View.VISIBLE);
            mTvAddress.setText(scanResult.getUserInfo().getAddress());
            mTvName.setText(scanResult.getUserInfo().getUserName());
        } else {
            mLlUserInfo.setVisibility(View.GONE);

        }
        // The trace area needs a non-empty trace title; the value line is shown as given, even if
        // empty.
        if (scanResult.getTraces() != null && !TextUtils.isEmpty(scanResult.getTraces().getTitle())) {
            mLlWaybillInfo.setVisibility(View.VISIBLE);
            mTvWaybillTitle.setText(scanResult.getTraces().getTitle());
            mTvWaybillValue.setText(scanResult.getTraces().getValue());
        } else {
            mLlWaybillInfo.setVisibility(View.GONE);

        }
        if (scanResult.getActionData() != null && scanResult.getActionData().size() > 0) {
            mRecyclerActions.setVisibility(View.VISIBLE);
            List<SmartOrderAction> data = scanResult.getActionData();
            List<SmartOrderAction> listTemp = new ArrayList<>();
            // This check relies on the receiver area's visibility set just above, because the
            // area's own phone and SMS icons already cover those two actions.
            if (mLlUserInfo.getVisibility() == View.VISIBLE) {
                //如果有用户信息, 则不需要包含短信/电话action
                for (SmartOrderAction action : data) {
                    // Each action is expected to carry a display object, since its value is read
                    // here with no null check.
                    if (!TextUtils.equals(action.getDisplay().getValue(), "电话") && !TextUtils.equals(action.getDisplay().getValue(), "短信")) {
                        listTemp.add(action);
                    }
                }
            } else {
                listTemp.addAll(data);
            }
            // For example, five filtered actions a0–a4 give the row [more, a0, a1] and the sheet
            // [a2, a3, a4]. Exactly three actions stay as three cells, and fewer give that many
            // cells.
            if (listTemp.size() > 3) {
                // This placeholder has no display object. Only its image flag is set, and that
                // flag marks it as the "more" cell.
                SmartOrderAction actionImage = new SmartOrderAction();
                actionImage.setShowImage(true);
                actionList.add(actionImage);
                for (int i = 0; i < listTemp.size(); i++) {
                    if (i <= 1) {
                        actionList.add(listTemp.get(i));
                    } else {
                        bottomDialogList.add(listTemp.get(i));
                    }

                }
            } else {
                actionList.addAll(listTemp);
            }
            // The span count equals the number of cells, so each cell takes an equal share of the
            // width in one row.
            mGridLayoutManager = new GridLayoutManager(this, actionList.size());
            mRecyclerActions.setLayoutManager(mGridLayoutManager);
            // The adapter is built on the same actionList instance, so a click position indexes
            // actionList directly.
            BaseQuickAdapter mActionAdapter = new BaseQuickAdapter<SmartOrderAction, BaseViewHolder>(R.layout.item_bottom_action, actionList) {

                @Override
                protected void convert(BaseViewHolder helper, SmartOrderAction item) {
                    ImageView image = helper.getView(R.id.iv_image);
                    TextView text = helper.getView(R.id.tv_text);
                    View line = helper.getView(R.id.view_line);
                    // The "more" placeholder shows only an icon; real actions show their display
                    // text.
                    if (item.getShowImage()) {
                        image.setVisibility(View.VISIBLE);
                        text.setVisibility(View.GONE);
                    } else {
                        image.setVisibility(View.GONE);
                        text.setVisibility(View.VISIBLE);
                        text.setText(item.getDisplay().getValue());
                    }
                    // The divider is hidden on the last cell so no separator trails the row.
                    line.setVisibility(helper.getAdapterPosition() == actionList.size() - 1 ? View.GONE : View.VISIBLE);
                }
            };
            mRecyclerActions.setAdapter(mActionAdapter);
            mActionAdapter.setOnItemClickListener(this);
        } else {
            mRecyclerActions.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A click on the placeholder opens the sheet of overflow actions; any other cell
        // dispatches its own label.
        SmartOrderAction action = actionList.get(position);
        if (action.getShowImage()) {
            Log.i("底部列表", JSON.toJSONString(bottomDialogList));
            List<String> typeList = new ArrayList<>();
            // Sheet entries follow the order of bottomDialogList, and the click callback
            // dispatches by the chosen text, not by position.
            for (SmartOrderAction bottomAction : bottomDialogList) {
                typeList.add(bottomAction.getDisplay().getValue());
            }
            CommonBottomSheetDialog sheetDialog = new CommonBottomSheetDialog(this, typeList);
            sheetDialog.setOnItemClickListener(new CommonBottomSheetDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, String value) {
                    onClickAction(value);
                }
            });
            sheetDialog.show();
        } else {
            onClickAction(action.getDisplay().getValue());
        }

    }

    List<MobileBean> mobileList = new ArrayList<>();

    /**
     * Dispatches purely by exact text match against fixed labels. A label matching no branch does
     * nothing, so a new backend action needs its own branch here.
     */
    private void onClickAction(String value) {
        if (TextUtils.equals("短信", value)) {
            // The SMS path builds a single-waybill list and hands it to the phone lookup utility,
            // which receives this activity as its context.
            mobileList.clear();
            MobileBean mobileBean = new MobileBean();
            mobileBean.setWaybillNo(mWaybillNo);
            mobileList.add(mobileBean);
            List<ScanDataTemp> list = new ArrayList<>();
            ScanDataTemp scanDataTemp = new ScanDataTemp();
            scanDataTemp.setWaybillNo(mWaybillNo);
            list.add(scanDataTemp);
            QueryPhoneByWayBillUtils.getPhoneByMailNos(this, list);

        } else if (TextUtils.equals("电话", value)) {
            Router.getInstance().build("/sto/net/phone").paramString("waybillNo", mWaybillNo).route();
        } else if (TextUtils.equals("打印面单", value)) {
            // Printing needs the order id from the result params; without a bound result or an
            // order id, an error toast is shown and no screen opens.
            if (scanResult == null || scanResult.getParams() == null || TextUtils.isEmpty(scanResult.getParams().getOrderId())) {
                MyToastUtils.showErrorToast("订单Id为空");
                return;
            }
            Router.getInstance().build("/order/info").paramString("businessId", scanResult.getParams().getOrderId()).route();
        } else if (TextUtils.equals("收件扫描", value)) {
            Router.getInstance().build("/sto/scan/collect").paramString("waybillNo", mWaybillNo).route();
        } else if (TextUtils.equals("录入实名", value)) {
            Router.getInstance().build("/sto/real_name/post").paramString("waybillNo", mWaybillNo).route();
        } else if (TextUtils.equals("到派扫描", value)) {
            // The arrive-and-deliver action uses the same delivery scan route as plain delivery,
            // with an extra "isArriveDelivery" flag set to "3".
            Router.getInstance().build("/sto/scan/delivery").paramString("waybillNo", mWaybillNo).paramString("isArriveDelivery", "3").route();
        } else if (TextUtils.equals("派件扫描", value)) {
            Router.getInstance().build("/sto/scan/delivery").paramString("waybillNo", mWaybillNo).route();
        } else if (TextUtils.equals("签收", value)) {
            // Signing asks for location and camera permissions first. Only after they are granted
            // does it pick between two sign routes, depending on PdaUtils.isNewBitTrue(53).
            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> permission) {
                    if (PdaUtils.isNewBitTrue(53)) {
                        Router.getInstance().build("/sto/new/scan/sign").paramString("waybillNo", mWaybillNo).route();
                    } else {
                        Router.getInstance().build("/sto/scan/sign").paramString("waybillNo", mWaybillNo).route();
                    }
                }
            }, "请允许开启定位权限", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        } else if (TextUtils.equals("拍照签收", value)) {
            Router.getInstance().build("/sto/scan/picture_sign").paramString("waybillNo", mWaybillNo).route();
        } else if (TextUtils.equals("问题件登记", value)) {
            // The shared list is cleared first so the issue screen gets exactly one record, the
            // current waybill.
            oneList.clear();
            Delivery delivery = new Delivery();
            delivery.setWaybillNo(mWaybillNo);
            oneList.add(delivery);
            //选择问题件
            Router.getInstance().build("/sto/issue/choose")
                    .paramParcelableArrayList("problemPartList", (ArrayList) oneList)
                    .route();
        } else if (TextUtils.equals("查看留言", value)) {
            // The template takes the logged-in user's token first and the waybill number second,
            // and the result is opened in the web view bridge.
            String format = "https://tasks.example/ued-projects/taskList/index.html?formSource=sxz&appToken=%s&waybillNo=%s#/task/taskSearch";
            String url = String.format(format, LoginUserManager.getInstance().getUser().getToken(), mWaybillNo);
            Router.getInstance().build("/user/sys/StoWebViewBridge")
                    .paramString("loadUrl",
                            url)
                    .paramBoolean("needFullUrl", false)
                    .paramString("title", "客服任务")
                    .route();
        } else if (TextUtils.equals("查询签收底单", value)) {
            //查询签收底单
            Intent qieltResult = new Intent(getContext(), BottomSheetQueryResultActivity.class);
            qieltResult.putExtra("wayBillNo", mWaybillNo);
            startActivity(qieltResult);
        } else if (TextUtils.equals("确认拦截", value)) {
            confirmIntecepte(mWaybillNo);
        } else if (TextUtils.equals("查看手机号", value)) {
            getPhoneByMailNos();
        } else if (TextUtils.equals("点击查看物流", value)) {
            Router.getInstance().build("/sto/waybill/track").paramString("waybillNo", mWaybillNo).route();
        } else if (TextUtils.equals("原单重打", value) && scanResult.getUserInfo() != null && !TextUtils.isEmpty(scanResult.getUserInfo().getOrderId())) {
            Router.getInstance().build("/order/info").paramString("businessId", scanResult.getUserInfo().getOrderId()).route();
        }
    }

    /**
     * Asks for the receiver's phone number with a single-element "mailNos" list, then shows a
     * copy-or-call dialog for the number found under the current waybill key.
     */
    private void getPhoneByMailNos() {
        List<String> list = new ArrayList<>();
        list.add(mWaybillNo);
        try {
            Map<String, List<String>> mailNOs = new HashMap<>();
            mailNOs.put("mailNos", list);
            Call call = ApiFactory.getApiService(BusinessApi.class).getPhoneByMailNos(ReqBodyWrapper.getReqBody((Object) mailNOs));
            HttpManager.getInstance().execute(call, new StoResultCallBack<Map<String, String>>() {
                @Override
                public void success(Map<String, String> result) {
                    if (result != null) {
                        // The response maps waybill numbers to phone numbers; only the entry whose
                        // key equals the current waybill is taken, and the loop stops at the first
                        // match.
                        for (String key : result.keySet()) {
                            if (TextUtils.equals(key, mWaybillNo)) {
                                // The number is stored in the phone field so the two dialog button
                                // listeners below can read it when they run later.
                                phone = result.get(key);
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(phone)) {
                            CommonDialog.show(getContext(), "收件人号码", phone, "复制", "呼叫", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The clipboard service is taken from the application context,
                                    // not from this activity.
                                    ClipboardManager cmb = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(phone);
                                    MyToastUtils.showSuccessToast("已复制");
                                    dialog.dismiss();

                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CommonUtils.goDailPhone(phone);
                                    dialog.dismiss();

                                }
                            }, true);
                        } else {
                            MyToastUtils.showErrorToast("收件人号码获取失败");
                        }
                    } else {
                        MyToastUtils.showErrorToast("收件人号码获取失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the consignee info as an encrypted string with a progress indicator, decrypts it
     * through DeliveryHelper and parses the JSON into a string map.
     */
    private void getReceverPhone(String waybillNo) {
        Call call = ApiFactory.getApiService(HomeApi.class).getFullNetWorkConsigneeInfo(mWaybillNo);
        HttpManager.getInstance().execute(call, getContext(), new StoResultCallBack<String>(new CommonProgress(getContext())) {
            @Override
            public void success(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String resultStr = DeliveryHelper.decrypt(result);
                    final Map<String, String> map = GsonUtils.fromJson(resultStr, new TypeToken<Map<String, String>>() {
                    }.getType());
                    // A number is shown only if the parsed map exists and has a non-empty
                    // "consigneePhone". A map missing the key, an empty response and a failed
                    // request all end in the same failure toast.
                    if (map != null && map.containsKey("consigneePhone") && !TextUtils.isEmpty(map.get("consigneePhone"))) {
                        CommonDialog.show(getContext(), "收件人号码", map.get("consigneePhone"), "复制", "呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ClipboardManager cmb = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(map.get("consigneePhone"));
                                MyToastUtils.showSuccessToast("已复制");
                                dialog.dismiss();

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonUtils.goDailPhone(map.get("consigneePhone"));
                                dialog.dismiss();

                            }
                        }, true);
                    } else {
                        MyToastUtils.showErrorToast("收件人号码获取失败");
                    }
                } else {
                    MyToastUtils.showErrorToast("收件人号码获取失败");
                }


            }

            @Override
            public void onFailure(String code, String error) {
                MyToastUtils.showErrorToast("收件人号码获取失败");
            }
        });
    }

    /**
     * Reusable one-item buffer for the issue registration route; onClickAction clears it before
     * each use.
     */
    private List<Delivery> oneList = new ArrayList<>();

    /**
     * Holds the last phone number found by getPhoneByMailNos, shared between its response callback
     * and the dialog buttons.
     */
    String phone = "";

    /**
     * Sends an intercept confirmation through the link API, with the user's employee code,
     * organization code and waybill number serialized as JSON. A loading dialog is shown during
     * the call, and a success toast appears on success.
     */
    private void confirmIntecepte(String waybillNo) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("empCode", LoginUserManager.getInstance().getUser().getCode());
        map.put("orgCode", LoginUserManager.getInstance().getUser().getCompanyCode());
        // The waybill number goes as a one-element array, so the request shape matches a
        // multi-waybill call.
        map.put("waybillNo", new String[]{waybillNo});
        Call call = LinkApiFactory.getApiService(LinkApi.class).confirmIntecepWaybill(GsonUtils.toJson(map));
        HttpManager.getInstance().execute(call, new StoLinkResultCallBack(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object result) {
                MyToastUtils.showSuccessToast("拦截成功");
            }
        });
    }
}
