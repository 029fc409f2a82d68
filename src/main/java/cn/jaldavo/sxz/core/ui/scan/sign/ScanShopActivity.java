/*
 * Runs the store sign-in scan screen. The user picks a store, scans waybills or loads pending rows
 * into mBottomList, and may type a receiver mobile for each row. On upload, an SMS request is
 * built from the rows when the SMS switch is on, and the rows are then handed to the upload path
 * and cleared. The picked store is cached as JSON under the key "Store" and read back in init. A
 * server-fetched unit price times the row count gives the displayed SMS charge. calcSmsPrice
 * recomputes that charge after every change to the row list or the switch.
 */
package cn.jaldavo.sxz.core.ui.scan.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.db.table.basedata.Store;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.StoreSignInDbEngine;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.engine.CommonScanDataUpload;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ReqScanTypeBean;
import cn.jaldavo.sxz.core.bean.RespSmsPriceBean;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ScanFocusChangeListener;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 扫件签收 - 门店签收
 */
public class ScanShopActivity extends BaseScanActivity {
    /**
     * Request code for the scanner screen; onActivityResult matches it to append the returned
     * scan_result_data rows without a phone lookup.
     */
    public static final int SCAN_SHOP = 104;
    /**
     * Request code for the store picker; onActivityResult reads the chosen Store parcelable from
     * the result under it.
     */
    public static final int STORE_CHOOSE = 47;

    /**
     * Rows shown in the bottom list, newest batch first. The same list is the adapter's data, so
     * every change to it must be followed by a notify call on mBottomAdapter.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;
    private Store mStore = null;

    /**
     * Per-message SMS price as returned by the server. It stays empty until getSmsPrice succeeds,
     * and while empty calcSmsPrice hides the charge.
     */
    private String mMsgUnivalence = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_shop;
    }

    /**
     * Stores the rows of mBottomList (filled by scans and loadOrCheck) and uploads them.
     */
    @Override
    protected void queryDatasLocalDB(boolean clearFirst) {
        // The loading dialog is passed into MyUploadCallBack, so closing it is left to that
        // callback once the async upload ends.
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext(), "上传中");
        loadingDialog.show();
        List datas = getScanData();
        // The rows are inserted into the scan engine before the temp rows for this op code are
        // deleted, and the upload runs only after both steps, on the same datas list.
        getScanDataEngine().insertDatas(datas);
        getTempDbEngine().delete(getOpCode());
        new CommonScanDataUpload(getContext(), user, getScanDataEngine(), datas).uploadAsync(new MyUploadCallBack(loadingDialog));
    }

    private TextView mTvNumber;
    private TextView mTvCode;
    private TextView mTvWeight;
    private TextView mTvOperate;
    private EditText mEtWaybillNo;
    private Button mBtnUpload;
    private FrameLayout mScanAction;
    private LinearLayout mLlRcvTop;
    private RecyclerView mScanRcv;
    private RelativeLayout mRlArrowRight1;
    private LinearLayout mLlStoreAddress;
    private LinearLayout mLlStorePhone;
    private LinearLayout mLlTips;
    private RelativeLayout mRlCloseTips;
    private RelativeLayout mRlChooseShop;
    private TextView mTvChooseShop;
    private TextView mTvShopAddress;
    private TextView mTvShopTel;
    private TextView mTvSmsPrice;
    private SwitchButton mSwitchButton;

    private TextView mTvWaybillNo;
    private TextView mTvShop;
    private ImageView mIvScanReceiver;
    private ImageView mArrowRight1;


    private void initViews() {
        mRlCloseTips = findViewById(R.id.rl_closeTips);
        mLlTips = findViewById(R.id.ll_tips);
        mTvSmsPrice = findViewById(R.id.tvSmsPrice);
        mSwitchButton = findViewById(R.id.switchButton);
        mTvShop = findViewById(R.id.tv_shop);
        mTvChooseShop = findViewById(R.id.tvChooseShop);
        mArrowRight1 = findViewById(R.id.arrow_right1);
        mRlArrowRight1 = findViewById(R.id.rl_arrow_right1);
        mRlChooseShop = findViewById(R.id.rlChooseShop);
        mTvShopAddress = findViewById(R.id.tv_shop_address);
        mLlStoreAddress = findViewById(R.id.ll_storeAddress);
        mTvShopTel = findViewById(R.id.tvShopTel);
        mLlStorePhone = findViewById(R.id.ll_storePhone);

        mTvWaybillNo = findViewById(R.id.tv_waybillNo);
        mEtWaybillNo = findViewById(R.id.etWaybillNo);
        mIvScanReceiver = findViewById(R.id.iv_scan_receiver);
        mScanAction = findViewById(R.id.scanAction);
        mTvNumber = findViewById(R.id.tvNumber);
        mTvCode = findViewById(R.id.tvCode);
        mTvWeight = findViewById(R.id.tvWeight);
        mTvOperate = findViewById(R.id.tvOperate);
        mLlRcvTop = findViewById(R.id.ll_rcv_top);
        mScanRcv = findViewById(R.id.scan_rcv);
        mBtnUpload = findViewById(R.id.btn_upload);
    }

    /**
     * Wires every clickable view to the shared onClickListener. Toggling the SMS switch
     * recalculates the charge, because the switch gates whether any price is shown.
     */
    @Override
    public void setListener() {
        super.setListener();
        mScanAction.setOnClickListener(onClickListener);
        mRlCloseTips.setOnClickListener(onClickListener);
        mRlChooseShop.setOnClickListener(onClickListener);
        mRlArrowRight1.setOnClickListener(onClickListener);
        mBtnUpload.setOnClickListener(onClickListener);

        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                calcSmsPrice();
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initViews();

        // The shared weight column header is reused as the phone-number header for this screen.
        mTvWeight.setVisibility(View.VISIBLE);
        mTvWeight.setText("手机号");
        // The SMS switch starts on, so by default an upload also sends an SMS.
        mSwitchButton.setChecked(true);

        // The adapter is created here because loadOrCheck notifies mBottomAdapter and would fail
        // if rows arrived before it existed.
        setRV();

        // The price request is async. Until it returns, calcSmsPrice keeps the charge hidden.
        getSmsPrice();

        // The boolean from loadNoHandlerData decides whether the store picker may open on its own
        // when no store is cached.
        boolean shouldQueryLocalDB = loadNoHandlerData();

        // Restores the store cached by onActivityResult, so a previously chosen store survives a
        // restart of the screen.
        mStore = ScanLocalCache.getInstance().jsonToObject("Store", Store.class);
        if (mStore != null) {
            showStoreInfo();
        } else if (!shouldQueryLocalDB) {
            //选择门店
            Router.getInstance().build("/scan/shop/select").route(this, STORE_CHOOSE, null);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.scanAction) {
                //扫描运单号
                doScanCode();
            } else if (id == R.id.rlChooseShop) {
                //选择门店
                doChooseShop();
            } else if (id == R.id.btn_upload) {
                doUploadData();
            } else if (id == R.id.rl_closeTips) {
                // 关闭提示信息
                mLlTips.setVisibility(View.GONE);
            } else if (id == R.id.rl_arrow_right1) {
                // 显示或隐藏门店的相关信息
                isShowingStoreInfo();
            }
        }
    };

    /**
     * 执行扫描
     */
    private void doScanCode() {
        // 扫描运单号
        goToScanUiAct(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> deniedPermissions) {
                ScanUtils.getInstance().toGoSpeedScan(getContext(), new ScanUtils.AiActivationInterface() {
                    @Override
                    public void sucess() {
                        Router.getInstance().build("/scan/ui/common").paramString("scan_title", getScanDataEngine().getOpDescription() + "扫描")
                                .paramString("opCode", getOpCode())
                                .route(getContext(), ScanShopActivity.SCAN_SHOP, null);
                    }
                });
            }
        });
    }

    /**
     * 选择门店
     */
    private void doChooseShop() {
        // Changing the store is refused while rows exist and a store is already set. getScanData
        // reads mStore at upload time, so a switch would record the existing rows against the new
        // store.
        if (hasScanData() && mStore != null) {
            MyToastUtils.showWarnToast("已有数据，请先上传");
        } else {
            Router.getInstance().build("/scan/shop/select").route(this, STORE_CHOOSE, null);
        }
    }

    /**
     * 上传数据
     */
    private void doUploadData() {
        // The early return happens only when there are no rows and a store is set. With no store,
        // control falls through to beforeInsertDb, which shows the choose-store warning instead.
        if (!hasScanData() && mStore != null) {
            MyToastUtils.showInfoToast("无上传数据");
            return;
        }

        if (beforeInsertDb()) {
            // sendSmsScanType builds its request from mBottomList, so it has to run before the
            // list is cleared below.
            if (mSwitchButton.isChecked()) {
                // 只有开启短信提示，才进行短信发送
                sendSmsScanType();
            }
            uploadDatas();
            //清空底部数据
            mBottomList.clear();
            mBottomAdapter.notifyDataSetChanged();
            //计算短信的扣款金额
            calcSmsPrice();
        }
    }

    @Override
    protected void uploadSuccess(int localDataCount, int failCount) {
        super.uploadSuccess(localDataCount, failCount);
        // Reports only the successful rows, for example 10 local rows with 2 failures gives 8.
        CNStatistic.track(getOpCode(), "scan_shop", localDataCount - failCount, null);
    }

    /**
     * 底部列表
     */
    private void setRV() {
        mScanRcv.setLayoutManager(new LinearLayoutManager(this));
        mScanRcv.setBackgroundResource(R.color.white);

        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.scan_recycle_item_common_layout, mBottomList) {
            @Override
            protected void convert(BaseViewHolder holder, ScanDataTemp item) {
                // Numbers rows in reverse of their position. With 3 rows, position 0 at the top
                // shows 3 and the last row shows 1.
                holder.setText(R.id.tv_number, String.valueOf(mBottomList.size() - holder.getLayoutPosition()));
                holder.setText(R.id.tv_waybillNo, item.getWaybillNo());

                // 收件人手机号输入框
                EditText etWeight = holder.getView(R.id.et_weight);
                // The position is captured when the row is bound, and the text callback later
                // writes the mobile into mBottomList at that index.
                final int position = holder.getLayoutPosition();
                etWeight.setVisibility(View.VISIBLE);
                etWeight.setHint("收件人手机号");
                // The 11-character cap means typed input never exceeds 11 digits, so the callback
                // below only has to handle short, exact-length, or empty text.
                etWeight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                etWeight.setText(TextUtils.isEmpty(item.getReceiverMobile()) ? "" : item.getReceiverMobile());
                etWeight.setInputType(InputType.TYPE_CLASS_NUMBER);
                etWeight.setOnFocusChangeListener(new ScanFocusChangeListener(new ScanFocusChangeListener.TextChangedCallBack() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String str = s.toString();
                        // Clearing the field clears the stored mobile. Text shorter than 11 digits
                        // is ignored and leaves the previous value. At 11 digits the value is
                        // stored only if RegexUtils.isMobileNo accepts it, otherwise a warning
                        // toast is shown and the previous value stays.
                        if (TextUtils.isEmpty(str)) {
                            mBottomList.get(position).setReceiverMobile("");
                        } else if (str.length() < 11) {
                            return;
                        } else if (RegexUtils.isMobileNo(str)) {
                            mBottomList.get(position).setReceiverMobile(str);
                        } else {
                            MyToastUtils.showWarnToast("请输入正确的手机号");
                        }
                    }
                }));

                holder.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonAlertDialogUtils.showCommonAlertDialog(ScanShopActivity.this.getContext(), "提示", "您确定要删除吗？", false, "取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }, "确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // The row is removed from the temp table by op code and waybill
                                // number as well as from the in-memory list, and the SMS charge is
                                // then recomputed for the smaller count.
                                getTempDbEngine().delete(getOpCode(), item.getWaybillNo());
                                mBottomList.remove(item);
                                notifyDataSetChanged();

                                dialog.dismiss();
                                calcSmsPrice();
                            }
                        });


                    }
                });
            }
        };
        mScanRcv.setAdapter(mBottomAdapter);
    }

    /**
     * Holds whether the next call to isShowingStoreInfo expands the details: true expands them and
     * resets it to false, false collapses them and sets it to true.
     */
    private boolean isShowing = false;

    private void isShowingStoreInfo() {
        // With no store the details stay collapsed under the plain arrow and the flag is left
        // unchanged.
        if (null == mStore) {
            mArrowRight1.setImageResource(R.mipmap.arrow_right);
            mLlStoreAddress.setVisibility(View.GONE);
            mLlStorePhone.setVisibility(View.GONE);
        } else if (isShowing) {
            mArrowRight1.setImageResource(R.mipmap.skip_track_up);
            mLlStoreAddress.setVisibility(View.VISIBLE);
            mLlStorePhone.setVisibility(View.VISIBLE);
            isShowing = false;
        } else {
            mArrowRight1.setImageResource(R.mipmap.skip_track_down);
            mLlStoreAddress.setVisibility(View.GONE);
            mLlStorePhone.setVisibility(View.GONE);
            isShowing = true;
        }
    }

    /**
     * Fills the store name, address and phone, then calls isShowingStoreInfo once. Since that call
     * flips isShowing, the first call after launch collapses the details.
     */
    private void showStoreInfo() {
        // 启用相关的信息显示
        mTvChooseShop.setText(CommonUtils.checkIsEmpty(mStore.getStoreName()));
        mTvShopAddress.setText(CommonUtils.checkIsEmpty(mStore.getAddress()));
        String phone =mStore.getTel();
        String storePhone = mStore.getPhone();
        // The store's phone takes priority over its tel. For example, an empty phone with tel set
        // shows the tel, and with both empty checkIsEmpty supplies the text.
        if (!TextUtils.isEmpty(storePhone)) {
            phone = storePhone;
            mTvShopTel.setText(phone);
        } else {
            mTvShopTel.setText(CommonUtils.checkIsEmpty(phone));
        }
        // 显示或关闭门店信息显示
        isShowingStoreInfo();
    }

    @Override
    protected EditText getWaybillNoET() {
        return mEtWaybillNo;
    }

    /**
     * Prepends the batch with addAll at index 0 so the newest rows appear at the top.
     * isHandlerPhone asks for a receiver-phone lookup per row; an empty or null batch changes
     * nothing and skips the price update.
     */
    private void loadOrCheck(ArrayList<ScanDataTemp> list, boolean isHandlerPhone) {
        if (list != null && !list.isEmpty()) {
            mBottomList.addAll(0, list);
            mBottomAdapter.notifyDataSetChanged();
            if(isHandlerPhone){
                for (ScanDataTemp bean : list) {
                    // 查询接单信息的签收手机号码
                    queryPhoneFromOrder(bean, mBottomAdapter);
                }
            }
            calcSmsPrice();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case STORE_CHOOSE:
                    //门店选择
                    mStore = data.getParcelableExtra("Store");
                    if (mStore != null) {
                        showStoreInfo();
                        //适用于门店的本地缓存
                        ScanLocalCache.getInstance().beanToJsonString("Store", GsonUtils.toJson(mStore));
                    }
                    break;
                case SCAN_SHOP:
                    //运单号扫描
                    // 扫描成功后的运单号处理
                    ArrayList<ScanDataTemp> list = data.getParcelableArrayListExtra("scan_result_data");
                    // Rows from the scanner are added without the order-phone lookup.
                    loadOrCheck(list, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Entry point used by the base class; unlike the scanner result, these rows get the
     * order-phone lookup.
     */
    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> list) {
        loadOrCheck(list, true);
    }


    /**
     * 离线运单拦截，该操作类型不做处理
     *
     * @param billCode
     * @param phone
     */
    @Override
    public void interceptOfflineWaybill(String billCode, String phone) {

    }

    /**
     * Maps each row to a store sign-in record. When no store is set, the four store fields become
     * empty strings, and the phone passed is getPhone only, without the tel fallback used in
     * showStoreInfo.
     */
    @Override
    protected List getScanData() {
        List list = new ArrayList();
        if (mBottomList != null && !mBottomList.isEmpty()) {
            for (ScanDataTemp tempBean : mBottomList) {
                list.add(ScanDataInsertHelper.getStoreSignIn(getContext(),
                        CommonUtils.checkIsEmpty(tempBean.getWaybillNo()),
                        tempBean.getScanTime(),
                        null == mStore ? "" : CommonUtils.checkIsEmpty(mStore.getStoreCode()),
                        null == mStore ? "" : CommonUtils.checkIsEmpty(mStore.getStoreName()),
                        null == mStore ? "" : CommonUtils.checkIsEmpty(mStore.getAddress()),
                        null == mStore ? "" : CommonUtils.checkIsEmpty(mStore.getPhone()),
                        CommonUtils.checkIsEmpty(tempBean.getReceiverMobile()),
                        false));
            }
        }
        return list;
    }

    /**
     * The op code and the engine come from the same StoreSignInDbEngine lookup, so temp-table
     * deletes and uploads use matching codes.
     */
    @Override
    protected String getOpCode() {
        return DbEngineUtils.getScanDbEngine(StoreSignInDbEngine.class).getOpCode();
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(StoreSignInDbEngine.class);
    }

    @Override
    protected boolean hasScanData() {
        return mBottomList != null && !mBottomList.isEmpty();
    }

    /**
     * A store is required before rows can be inserted or uploaded; returning false stops
     * doUploadData before any SMS or upload step.
     */
    @Override
    protected boolean beforeInsertDb() {
        if (mStore == null) {
            MyToastUtils.showWarnToast("请选择门店");
            return false;
        }
        return true;
    }

    /**
     * Empties the rows after a base-class insert and hides or refreshes the charge to match.
     */
    @Override
    protected void afterInsertDb() {
        mBottomList.clear();
        mBottomAdapter.notifyDataSetChanged();
        //计算短信的扣款金额
        calcSmsPrice();
    }

    /**
     * The charge is hidden when the switch is off, the price is not yet loaded, or there are no
     * rows. Otherwise it is row count times unit price, for example 3 rows at "0.1" shows 扣款：￥0.3.
     */
    private void calcSmsPrice() {
        if (!mSwitchButton.isChecked() || TextUtils.isEmpty(mMsgUnivalence) || mBottomList.size() == 0) {
            mTvSmsPrice.setVisibility(View.GONE);
            return;
        }

        // Double.parseDouble throws NumberFormatException if the server value is not numeric.
        double univalence = Double.parseDouble(mMsgUnivalence);
        Double smsPrice = BigDecimalUtils.multiply(mBottomList.size(), univalence);
        mTvSmsPrice.setVisibility(View.VISIBLE);
        mTvSmsPrice.setText(String.format("扣款：￥%s", smsPrice));
    }

    /**
     * Fetches the per-message price once during init and only stores it; the charge shown
     * refreshes on the next calcSmsPrice call.
     */
    private void getSmsPrice() {
        Call smsPrice = ApiFactory.getApiService(BusinessApi.class).getSmsPrice();
        HttpManager.getInstance().execute(smsPrice, getRequestId(), new StoResultCallBack<RespSmsPriceBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(RespSmsPriceBean data) {
                if (data != null) {
                    mMsgUnivalence = data.getMsgUnivalence();
                }
            }
        });
    }

    /**
     * Builds one detail per row in list order. Sequence is the zero-based index as a string, so
     * three rows get "0", "1" and "2", and a missing receiver mobile is sent as an empty string.
     */
    private void sendSmsScanType() {
        ReqScanTypeBean reqScanTypeBean = new ReqScanTypeBean();
        reqScanTypeBean.setScanType(getOpCode());

        List<ReqScanTypeBean.DetailBean> detailBeans = new ArrayList<>();
        for (int i = 0; i < mBottomList.size(); i++) {
            ScanDataTemp bean = mBottomList.get(i);
            ReqScanTypeBean.DetailBean detailBean = new ReqScanTypeBean.DetailBean();
            detailBean.setMobile(TextUtils.isEmpty(bean.getReceiverMobile()) ? "" : bean.getReceiverMobile());
            detailBean.setNumber(bean.getWaybillNo());
            detailBean.setSequence(String.valueOf(i));

            // Template parameters are added only when non-empty: billCode from the waybill,
            // userName and userMobile from the store's name and phone.
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(bean.getWaybillNo())) {
                map.put("billCode", bean.getWaybillNo());
            }
            if (mStore != null && !TextUtils.isEmpty(mStore.getStoreName())) {
                map.put("userName", mStore.getStoreName());
            }
            if (mStore != null && !TextUtils.isEmpty(mStore.getPhone())) {
                map.put("userMobile", mStore.getPhone());
            }
            detailBean.setTemplateParameter(map);
            detailBeans.add(detailBean);
        }
        reqScanTypeBean.setDetail(detailBeans);

        Call byScanType = ApiFactory.getApiService(BusinessApi.class).byScanType(ReqBodyWrapper.getReqBody(reqScanTypeBean));
        HttpManager.getInstance().execute(byScanType, getRequestId(), new StoResultCallBack<Object>() {
            @Override
            public void success(Object data) {
                MyToastUtils.showSuccessToast("发送成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }

            // Only code "1002" shows the balance dialog, whose recharge button routes to the
            // wallet. Any other string failure code shows nothing here.
            @Override
            public void onFailure(String code, String msg) {
                // 提示余额不足，并提示是否充值
                if (TextUtils.equals(code, "1002")) {
                    CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "余额不足，是否立即充值", false, "取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    }, "充值", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            Router.getInstance().build("/sto/mine/wallet").route();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
