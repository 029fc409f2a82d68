/*
 * Runs a real-name shipping screen in which the operator enters the sender's mobile, name, ID type
 * and ID number, collects up to MAX waybill numbers with a goods type for each, and submits them
 * all in one request. Sender details can come from several places: a lookup by mobile number, a
 * chosen customer, an AYD barcode lookup, or OCR of an ID card. Each source writes the shared
 * fields valididcardCode, valididcardType and mRespRealnameBean, either through bindUI or the OCR
 * callback. Waybills arrive from the keyboard's done action or from a scan screen result, and both
 * paths keep mBottomList and the duplicate filter mFilter in step before sorting and refreshing
 * the list. On submit, validate and individual decide whether a stored realNameId can be reused,
 * build the request, and clear both lists on success.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LabelType;
import cn.jaldavo.sxz.core.bean.ListBean;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.ReqRealnameCustomersBean;
import cn.jaldavo.sxz.core.bean.RespAnYiDiRealNameBean;
import cn.jaldavo.sxz.core.bean.RespFuzzyQueryRealnameBean;
import cn.jaldavo.sxz.core.bean.RespRealnameBean;
import cn.jaldavo.sxz.core.cainiao.IDetectIdCardInfoCallback;
import cn.jaldavo.sxz.core.cainiao.IdCardInfo;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.handler.GoodsTypeEnum;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.utils.PlaySoundPool;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.ValidateIdCardUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.SelectPopupWindow;
import cn.jaldavo.sxz.core.view.dialog.GoodsTypeDialogHelper;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;

/**
 * The activity is its own editor-action listener so that the waybill field's done key feeds
 * handlerNext directly.
 */
public class RealnameDeliverActivity extends SxzCoreThemeActivity implements TextView.OnEditorActionListener {
    public static final String TITLE_REALNAME_DELIVER = "实名寄递扫描";
    /**
     * The three request codes must stay distinct, because onActivityResult switches on them to
     * tell the customer picker, the waybill scanner and the AYD scanner apart.
     */
    public static final int REALNAME_DELIVER_CODE = 0x2c;//选择客户请求码
    public static final int REALNAME_DELIVER = 0x6a;
    public static final int AN_YI_DI_CODE = 0x69;
    /**
     * The adders stop at exactly MAX rows, and submit also rejects any count above MAX.
     */
    private static final int MAX = 10;// 单次最多可录入的运单数量
    private TitleLayout title;
    private ImageView iv_down_up, ivQrcode, ivArrowRight, ivCamera;
    private TextView textSenderphone, textIdtype, textName, textIdcard;
    private EditText etMobile, etWaybillNo;
    private Button btnSubmit;
    private LinearLayout llRealnameInfo, llRealnameMobile, llRealnameName, llGoodstype, ll_camera;
    private TextView tvSelectCustomers, tvOperate, tvChooseIdCard, tvCamera1, tvCamera2;
    private RelativeLayout rlIdcardType;
    private LinearLayout ll_container, llRcvTop;
    private RecyclerView bottom_rcv;
    private TextView textWaybillno, textGoodstype;
    private TextView tvGoodsType, tvNumber, tvCode, tvWeight;
    /**
     * The last AYD lookup result. It only feeds bindUI, which copies its phone, name and sid into
     * the form.
     */
    private RespAnYiDiRealNameBean mAnYiDiRealNameBean = null;
    private RespFuzzyQueryRealnameBean.ListBean mFuzzyQueryRealnameBean = null;
    /**
     * The stored record found by mobile lookup. While it holds an ID number, validate accepts a
     * masked ID and skips the checksum, and individual may send its realNameId. OCR, AYD and
     * customer selection reset it to null.
     */
    private RespRealnameBean mRespRealnameBean = null;
    /**
     * datasetName and datasetCode are parallel lists built in enum order, so one index names the
     * same ID type in both. setTypeName and the picker rely on that.
     */
    private List<String> datasetName = null;
    private List<String> datasetCode = null;
    EditText etName;
    EditText etIdCard;
    /**
     * Holds the ID number that is sent, which may be unmasked even while etIdCard shows the masked
     * form produced by ValidateIdCardUtils.encryptionIdCard.
     */
    String valididcardCode = "";
    private List<LabelType> mGoodsTypeList = null;
    /**
     * mLabelType is the header default goods type given to rows that have none. mLabelTypeItem is
     * the last type picked for a single row and is passed to the row dialog as its preselection.
     */
    private LabelType mLabelType = null;
    private LabelType mLabelTypeItem = null;
    private SelectPopupWindow selectPopupWindow = null;
    /**
     * True means the next toggle will expand the info section. It starts true so the call in init
     * opens it.
     */
    private boolean isShowing = true;
    /**
     * Mirrors the waybill numbers in mBottomList for duplicate checks. It keeps insertion order
     * while mBottomList is re-sorted.
     */
    private List<String> mFilter = null;// 单号过滤
    private ArrayList<ScanDataTemp> mBottomList = null;
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;
    /**
     * Index into datasetName and datasetCode for the current ID type, used as the picker's initial
     * selection.
     */
    private int selectedPosition = 0;
    private OptionsPickerView pvOptions = null;
    /**
     * Code of the current ID type from RealnameIdCardTypeEnum. initIdCardType defaults it to
     * IDCARD.
     */
    String valididcardType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_realname_deliver;
    }

    /**
     * The order matters here. Both lists are created before setRV hands mBottomList to the
     * adapter, and initIdCardType fills the type lists before setTypeName or bindUI index into
     * them.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        title = (TitleLayout) findViewById(R.id.title);
        iv_down_up = (ImageView) findViewById(R.id.iv_down_up);
        llRealnameInfo = (LinearLayout) findViewById(R.id.ll_realname_info);
        textSenderphone = (TextView) findViewById(R.id.text_senderphone);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        tvSelectCustomers = (TextView) findViewById(R.id.tvSelectCustomers);
        llRealnameMobile = (LinearLayout) findViewById(R.id.ll_realname_mobile);
        textIdtype = (TextView) findViewById(R.id.text_idtype);
        tvChooseIdCard = (TextView) findViewById(R.id.tvChooseIdCard);
        rlIdcardType = (RelativeLayout) findViewById(R.id.rl_idcardType);
        textName = (TextView) findViewById(R.id.text_name);
        etName = (EditText) findViewById(R.id.etName);
        ivCamera = (ImageView) findViewById(R.id.ivCamera);
        tvCamera1 = (TextView) findViewById(R.id.tvCamera1);
        tvCamera2 = (TextView) findViewById(R.id.tvCamera2);
        ll_camera = (LinearLayout) findViewById(R.id.ll_camera);
        llRealnameName = (LinearLayout) findViewById(R.id.ll_realname_name);
        textIdcard = (TextView) findViewById(R.id.text_idcard);
        etIdCard = (EditText) findViewById(R.id.etIdCard);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        textWaybillno = (TextView) findViewById(R.id.sto_scan_text_waybillno);
        etWaybillNo = (EditText) findViewById(R.id.etWaybillNo);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        textGoodstype = (TextView) findViewById(R.id.text_goodstype);
        tvGoodsType = (TextView) findViewById(R.id.tvGoodsType);
        ivArrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        llGoodstype = (LinearLayout) findViewById(R.id.ll_goodstype);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        tvOperate = (TextView) findViewById(R.id.tvOperate);
        llRcvTop = (LinearLayout) findViewById(R.id.ll_rcv_top);
        bottom_rcv = (RecyclerView) findViewById(R.id.scan_rcv);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        mBottomList = new ArrayList<>();
        mFilter = new ArrayList<>();
        tvWeight.setText("物品类型");
        // On first run isShowing is true, so this call shows the container and flips the flag to
        // false.
        isShowingRealnameInfo();
        initIdCardType();
        setMobile();
        initGoodsTypeData();
        setRV();
        etWaybillNo.setOnEditorActionListener(this);
        // Location is requested only once permission is granted. individual later reads the last
        // location detail and falls back to a fixed address when there is none.
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> lstPermissions) {
                LocationUtil.getInstance().startOnceLocation();
            }
        }, "请开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses an ID-type picker that was left open when the screen returns to the
        // foreground.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
    }

    /**
     * The adapter is backed directly by mBottomList, so every change to that list must be followed
     * by notifyDataSetChanged.
     */
    private void setRV() {
        bottom_rcv.setLayoutManager(new LinearLayoutManager(this));
        bottom_rcv.setBackgroundResource(R.color.white);
        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.item_scan_code_rcv3, mBottomList) {
            @Override
            protected void convert(BaseViewHolder helper, ScanDataTemp item) {
                // Rows are numbered in descending order. With 3 rows, position 0 shows 3 and
                // position 2 shows 1.
                helper.setText(R.id.tv_number, String.valueOf(mBottomList.size() - helper.getLayoutPosition()));
                helper.setText(R.id.tv_waybillNo, item.getWaybillNo());
                helper.setText(R.id.tvGoodsType, CommonUtils.checkIsEmpty(item.getGoodsTypeName()));
                helper.getView(R.id.tvGoodsType).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the header type's selected flag so the row dialog does not show
                        // it as chosen. The dialog preselects mLabelTypeItem instead.
                        if (mLabelType != null) {
                            mLabelType.setSelect(false);
                        }
                        GoodsTypeDialogHelper dialogHelper = new GoodsTypeDialogHelper(RealnameDeliverActivity.this.getContext(), mGoodsTypeList, mLabelTypeItem);
                        dialogHelper.setGridLayoutManager(3, 16);
                        dialogHelper.setOnMyItemClickListener(new GoodsTypeDialogHelper.OnMyItemClickListener() {
                            @Override
                            public void Result(LabelType labelType) {
                                // Changes only this row and the row preselection. The header
                                // default mLabelType and the other rows are left as they were.
                                mLabelTypeItem = labelType;
                                item.setGoodsTypeName(labelType.getTypeName());
                                item.setGoodsTypeCode(String.valueOf(labelType.getTypeCode()));
                                helper.setText(R.id.tvGoodsType, CommonUtils.checkIsEmpty(item.getGoodsTypeName()));
                            }
                        });
                    }
                });
                helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The waybill is removed from both the list and the filter, so the
                        // duplicate check stays accurate and the same number can be entered again.
                        mBottomList.remove(helper.getLayoutPosition());
                        if (mFilter.contains(item.getWaybillNo())) {
                            mFilter.remove(item.getWaybillNo());
                        }
                        notifyDataSetChanged();
                    }
                });
                // Every row except the last shows a divider line.
                if (helper.getLayoutPosition() < mBottomList.size() - 1) {
                    helper.setVisible(R.id.item_line, true);
                } else {
                    helper.setVisible(R.id.item_line, false);
                }
            }
        };
        bottom_rcv.setAdapter(mBottomAdapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String waybillNo = etWaybillNo.getText().toString();
            // The text must be non-empty and match ScanRuleManager's waybill pattern. Anything
            // else is rejected with an error toast.
            if (!TextUtils.isEmpty(waybillNo) && ScanRuleManager.getInstance().isWaybillCode(waybillNo)) {
                handlerNext(waybillNo);
            } else {
                MyToastUtils.showErrorToast("非法条码");
            }
        }
        return true;
    }

    private void handlerNext(String waybillNo) {
        // A duplicate triggers a sound and a warning and adds no row. When the list already holds
        // MAX rows, the dialog appears and the method returns before any sort or refresh.
        if (!mFilter.contains(waybillNo)) {
            // 判断扫描或者手动输入时，数量是否超过限制
            if (mBottomList.size() == MAX) {
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "同一证件号码单次最多可录入10条运单号", "确定");
                return;
            }
            mFilter.add(waybillNo);
            ScanDataTemp temp = new ScanDataTemp();
            temp.setWaybillNo(waybillNo);
            // The scan time comes from the server-synchronised clock, not the device clock.
            temp.setScanTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
            // A new row takes the header default type, or empty strings when none is chosen.
            // isCheckGoodsType then blocks submission until a type is set.
            temp.setGoodsTypeName(mLabelType == null ? "" : CommonUtils.checkIsEmpty(mLabelType.getTypeName()));
            temp.setGoodsTypeCode(mLabelType == null ? "" : CommonUtils.checkIsEmpty(String.valueOf(mLabelType.getTypeCode())));
            mBottomList.add(temp);
            etWaybillNo.setText("");
            // Clears the field and reopens the keyboard so the next waybill can be typed straight
            // away.
            KeyboardUtils.open(getContext(), etWaybillNo);
        } else {
            //播放提示音
            PlaySoundPool.getInstance(this).playCirculation(2, 1);
            MyToastUtils.showWarnToast("单号重复");
        }
        // Sorting uses ScanDataTemp's natural ordering and also runs on the duplicate path.
        Collections.sort(mBottomList);
        mBottomAdapter.notifyDataSetChanged();
        Logger.i("手动输入：" + GsonUtils.toJson(mBottomList));
    }

    private void setMobile() {
        // The lookup fires on any focus change, whether focus is gained or lost, as long as the
        // current text passes RegexUtils.isMobileNo.
        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String mobile = etMobile.getText().toString();
                if (!RegexUtils.isMobileNo(mobile)) {
                    return;
                }
                findByMobile(mobile);
            }
        });
    }

    /**
     * The picker lists ID types in enum declaration order, and IDCARD is the starting type.
     */
    private void initIdCardType() {
        datasetName = new LinkedList<>();
        datasetCode = new LinkedList<>();
        for (RealnameIdCardTypeEnum idCardEnum : RealnameIdCardTypeEnum.values()) {
            datasetName.add(idCardEnum.getName());
            datasetCode.add(idCardEnum.getCode());
        }
        valididcardType = RealnameIdCardTypeEnum.IDCARD.getCode();
        setTypeName();
    }

    // 通过手机号查询接口
    private void findByMobile(String mobile) {
        // A successful lookup is bound without rewriting the mobile field and with the ID shown
        // unmasked. Failures stay silent.
        Call<HttpResult<RespRealnameBean>> call = ApiFactory.getApiService(BusinessApi.class).findByMobile(mobile);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespRealnameBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(RespRealnameBean bean) {
                if (bean != null) {
                    bindUI(bean, false, false);
                }
            }

            @Override
            public void onFailure(String code, String errorMessage) {
                // 查询失败时不提示
            }
        });
    }

    /**
     * Dispatches on the runtime type of obj. isEchoMobile and isEcho only affect the
     * RespRealnameBean branch. The other two branches always fill the mobile field and mask the
     * ID.
     */
    private void bindUI(Object obj, Boolean isEchoMobile, Boolean isEcho) {
        if (obj == null) {
            return;
        }
        if (obj instanceof RespRealnameBean) {
            // Keeping this bean is what lets validate accept a masked ID and lets individual reuse
            // its realNameId.
            mRespRealnameBean = (RespRealnameBean) obj;
            if (isEchoMobile) {
                etMobile.setText(CommonUtils.checkIsEmpty(mRespRealnameBean.getMobilephone()));
            }
            etName.setText(CommonUtils.checkIsEmpty(mRespRealnameBean.getName()));
            valididcardCode = CommonUtils.checkIsEmpty(mRespRealnameBean.getValididcardCode());
            // With isEcho false the field shows the full number, so the field text and
            // valididcardCode are equal. With isEcho true only the masked form is visible.
            etIdCard.setText(isEcho ? ValidateIdCardUtils.encryptionIdCard(valididcardCode) : valididcardCode);
            // An empty type falls back to IDCARD so that setTypeName can find a list index.
            valididcardType = mRespRealnameBean.getValididcardType();
            if (TextUtils.isEmpty(valididcardType)) {
                valididcardType = RealnameIdCardTypeEnum.IDCARD.getCode();
            }
            setTypeName();
        } else if (obj instanceof RespFuzzyQueryRealnameBean.ListBean) {
            mFuzzyQueryRealnameBean = (RespFuzzyQueryRealnameBean.ListBean) obj;
            etMobile.setText(CommonUtils.checkIsEmpty(mFuzzyQueryRealnameBean.getMobile()));
            etName.setText(CommonUtils.checkIsEmpty(mFuzzyQueryRealnameBean.getName()));
            valididcardCode = CommonUtils.checkIsEmpty(mFuzzyQueryRealnameBean.getValididcardCode());
            etIdCard.setText(ValidateIdCardUtils.encryptionIdCard(valididcardCode));
            valididcardType = mFuzzyQueryRealnameBean.getValididcardType();
            if (TextUtils.isEmpty(valididcardType)) {
                valididcardType = RealnameIdCardTypeEnum.IDCARD.getCode();
            }
            setTypeName();
        } else if (obj instanceof RespAnYiDiRealNameBean) {
            mAnYiDiRealNameBean = (RespAnYiDiRealNameBean) obj;
            // Clearing the stored record makes validate check this ID afresh and keeps individual
            // from sending a realNameId.
            mRespRealnameBean = null;
            etMobile.setText(CommonUtils.checkIsEmpty(mAnYiDiRealNameBean.getPhone()));
            etName.setText(CommonUtils.checkIsEmpty(mAnYiDiRealNameBean.getName()));
            valididcardCode = CommonUtils.checkIsEmpty(mAnYiDiRealNameBean.getSid());
            etIdCard.setText(ValidateIdCardUtils.encryptionIdCard(valididcardCode));
            // AYD results are always treated as ID cards.
            valididcardType = RealnameIdCardTypeEnum.IDCARD.getCode();
            if (TextUtils.isEmpty(valididcardType)) {
                valididcardType = RealnameIdCardTypeEnum.IDCARD.getCode();
            }
            setTypeName();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // The title's right icon opens the popup menu built in setPopup.
        title.getRightImageView().setVisibility(View.VISIBLE);
        title.getRightImageView().setImageResource(R.mipmap.more_three3x);
        title.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPopup();
            }
        });
        //展开、隐藏实名信息
        llRealnameInfo.setOnClickListener(view -> isShowingRealnameInfo());
        //选择客户
        tvSelectCustomers.setOnClickListener(view -> Router.getInstance()
                .build("/sto/client/choose")
                .route(RealnameDeliverActivity.this, REALNAME_DELIVER_CODE, null));
        // 选择证件类型
        rlIdcardType.setOnClickListener(view -> showPcd());
        //选择物品类型
        llGoodstype.setOnClickListener(view -> setGoodsTypeDialog());
        //扫二维码
        ivQrcode.setOnClickListener(view -> checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> lstPermissions) {
                // The scanner is opened with REALNAME_DELIVER, so its returned list reaches
                // handlerRealNameDeliver.
                Router.getInstance()
                        .build("/sto/scan/delivery_scan")
                        .paramString("scan_title", TITLE_REALNAME_DELIVER)
                        .route(getContext(), REALNAME_DELIVER, null);
            }
        }, "请给与程序相机权限，扫描才能正常使用!", Manifest.permission.CAMERA));
        //提交按钮
        btnSubmit.setOnClickListener(view -> {
            // The sender fields and per-row goods types are checked first. isCheckGoodsType passes
            // on an empty list, so the emptiness check below is the one that catches it.
            if (!validate()) {
                return;
            }
            if (mBottomList == null || mBottomList.isEmpty()) {
                MyToastUtils.showWarnToast("请扫描或手动输入运单号");
                return;
            }
            // 判断扫描或者手动输入时，数量是否超过限制
            if (mBottomList.size() > MAX) {
                // This uses > rather than == because both adders already refuse to go past MAX.
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "同一证件号码单次最多可录入10条运单号", "确定");
                return;
            }
            individual();
        });
        // Android does not deliver clicks to a disabled view, so OCR only starts when
        // setCameraEnabled has enabled this row for ID-card or HMT types.
        ll_camera.setOnClickListener(view -> ToolServiceUtils.goOcrDetectIdCardInfo(true, new IDetectIdCardInfoCallback() {
            @Override
            public void onResult(final IdCardInfo info) {
                // The result is applied on the UI thread because the callback touches views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null) {
                            return;
                        }
                        // OCR replaces the stored record, so the ID is validated afresh on submit.
                        // The field shows the masked number, valididcardCode keeps the full one,
                        // and the mobile is left unchanged.
                        mRespRealnameBean = null;
                        etName.setText(info.name);
                        valididcardCode = info.idNo;
                        etIdCard.setText(ValidateIdCardUtils.encryptionIdCard(valididcardCode));
                        valididcardType = RealnameIdCardTypeEnum.IDCARD.getCode();
                        setTypeName();
                    }
                });
            }
        }));
    }

    /**
     * The picker is built once and then reused. Its data and selection are reset on every show so
     * it reflects selectedPosition as setTypeName last left it.
     */
    private void showPcd() {
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // For example, choosing index 1 sets valididcardType to datasetCode.get(1) and
                    // the label to datasetName.get(1), then updates the camera row.
                    selectedPosition = options1;
                    valididcardType = datasetCode.get(selectedPosition);
                    tvChooseIdCard.setText(datasetName.get(selectedPosition));
                    setCameraEnabled();
                }
            }).setCancelColor(CommonUtils.getColor(R.color.color_FF6868))
                    .setSelectOptions(selectedPosition, selectedPosition, selectedPosition)
                    .build();
        }
        pvOptions.setPicker(datasetName);
        pvOptions.setSelectOptions(selectedPosition, selectedPosition, selectedPosition);
        pvOptions.show();
    }

    /**
     * Keeps selectedPosition and the label in step with valididcardType, refreshes the camera row,
     * and closes any open picker.
     */
    final void setTypeName() {
        setCameraEnabled();
        selectedPosition = datasetCode.indexOf(valididcardType);
        tvChooseIdCard.setText(datasetName.get(selectedPosition));
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
    }

    private void setCameraEnabled() {
        // Only the IDCARD and HMT_CARD types enable the OCR camera row. Every other type greys it
        // out.
        if (RealnameIdCardTypeEnum.IDCARD.getCode().equals(valididcardType) || RealnameIdCardTypeEnum.HMT_CARD.getCode().equals(valididcardType)) {
            ll_camera.setEnabled(true);
            ivCamera.setImageResource(R.mipmap.camera_blue);
            tvCamera1.setTextColor(CommonUtils.getColor(R.color.color_0077FF));
            tvCamera2.setTextColor(CommonUtils.getColor(R.color.color_0077FF));
        } else {
            ll_camera.setEnabled(false);
            ivCamera.setImageResource(R.mipmap.camera_gray);
            tvCamera1.setTextColor(CommonUtils.getColor(R.color.color_999999));
            tvCamera2.setTextColor(CommonUtils.getColor(R.color.color_999999));
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(etMobile.getText().toString())) {
            MyToastUtils.showWarnToast("请输入寄件电话");
            return false;
        }
        if (TextUtils.isEmpty(etName.getText().toString())) {
            MyToastUtils.showWarnToast("请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(valididcardType)) {
            MyToastUtils.showWarnToast("请选择证件类型");
            return false;
        }
        String idCard = etIdCard.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            MyToastUtils.showWarnToast("请输入证件号码");
            return false;
        }
        // Plain text always becomes valididcardCode. Masked text replaces it only when a stored
        // record with an ID exists. Otherwise the full number kept from lookup, customer, AYD or
        // OCR binding is what gets sent.
        if (idCard.contains("*")) {
            if (mRespRealnameBean != null && !TextUtils.isEmpty(mRespRealnameBean.getValididcardCode())) {
                valididcardCode = idCard;
            }
        } else {
            valididcardCode = idCard;
        }
        if (TextUtils.isEmpty(valididcardCode)) {
            MyToastUtils.showWarnToast("请输入证件号码");
            return false;
        }
        // The checksum runs only without a stored ID and only for the IDCARD type. The value is
        // upper-cased so a lowercase x check digit is accepted.
        if (mRespRealnameBean == null || TextUtils.isEmpty(mRespRealnameBean.getValididcardCode())) {
            boolean icCard = TextUtils.equals(RealnameIdCardTypeEnum.IDCARD.getCode(), valididcardType);
            boolean isCheckIdCard = ValidateIdCardUtils.isCheckIdCard(valididcardCode.toUpperCase());
            if (icCard && !isCheckIdCard) {
                MyToastUtils.showWarnToast("请输入正确的身份证号码");
                return false;
            }
        }
        // The goods-type check runs last and only on the rows already entered.
        if (!isCheckGoodsType()) {
            MyToastUtils.showWarnToast("请选择物品类型");
            return false;
        }
        return true;
    }

    /**
     * Returns true for an empty list and false as soon as any row lacks either its code or its
     * name.
     */
    private boolean isCheckGoodsType() {
        boolean flag = true;
        for (ScanDataTemp item : mBottomList) {
            if (TextUtils.isEmpty(item.getGoodsTypeCode()) || TextUtils.isEmpty(item.getGoodsTypeName())) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * With a stored record, a match on both ID and trimmed name sends its realNameId. If either
     * differs, the name must not contain '*' and, for the IDCARD type, the trimmed upper-cased
     * field text must pass the checksum.
     */
    private void individual() {
        ReqRealnameCustomersBean request = new ReqRealnameCustomersBean();
        if (mRespRealnameBean != null) {
            // For example, if the stored ID and valididcardCode are both the same value and the
            // names match, realNameId is set. If the name is edited, no realNameId is sent and the
            // extra checks run.
            if (TextUtils.equals(mRespRealnameBean.getValididcardCode(), valididcardCode) && TextUtils.equals(mRespRealnameBean.getName(), etName.getText().toString().trim())) {
                request.setRealNameId(mRespRealnameBean.getRealNameId());
            } else if (!TextUtils.equals(mRespRealnameBean.getValididcardCode(), valididcardCode) || !TextUtils.equals(mRespRealnameBean.getName(), etName.getText().toString().trim())) {
                if (etName.getText().toString().contains("*")) {
                    MyToastUtils.showWarnToast("请输入正确的姓名");
                    return;
                }
                boolean icCard = TextUtils.equals(RealnameIdCardTypeEnum.IDCARD.getCode(), valididcardType);
                boolean isCheckIdCard = ValidateIdCardUtils.isCheckIdCard(etIdCard.getText().toString().trim().toUpperCase());
                if (icCard && !isCheckIdCard) {
                    MyToastUtils.showWarnToast("请输入正确的身份证号码");
                    return;
                }
            }
        }
        request.setName(etName.getText().toString().trim());
        request.setMobile(etMobile.getText().toString().trim());
        request.setValididcardType(valididcardType);
        request.setValididcardCode(valididcardCode);
        // Uses the location from the one-shot request in init. A missing detail or empty address
        // is replaced by a fixed default.
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        String address = locationDetail != null ? locationDetail.getAddress() : "";
        request.setAddressDetailed(TextUtils.isEmpty(address) ? "示例省示例市示例路1号" : address);
        List<ReqRealnameCustomersBean.MailListBean> list = new ArrayList<>();
        // Builds one mail entry per row, in the list's sorted order, carrying the waybill and its
        // goods type code and name.
        for (ScanDataTemp temp : mBottomList) {
            ReqRealnameCustomersBean.MailListBean bean = new ReqRealnameCustomersBean.MailListBean();
            bean.setWaybillNo(temp.getWaybillNo());
            bean.setInternalsType(temp.getGoodsTypeCode());
            bean.setInternalsName(temp.getGoodsTypeName());
            list.add(bean);
        }
        request.setMailList(list);
        Call<HttpResult<Object>> call = ApiFactory.getApiService(BusinessApi.class).individual(ReqBodyWrapper.getReqBody(request));
        // On success the waybill field, the rows and the filter are cleared, while the sender
        // fields stay filled for another batch.
        HttpManager.getInstance().execute(call, new BaseResultCallBackWithLoading<HttpResult<Object>>(new CommonLoadingDialog(this)) {
            @Override
            public void onSuccess(HttpResult<Object> result) {
                MyToastUtils.showSuccessToast(result.resMessage);
                etWaybillNo.setText("");
                mBottomList.clear();
                mFilter.clear();
                mBottomAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MyToastUtils.showErrorToast(errorMessage);
            }
        });
    }

    /**
     * Builds one LabelType per GoodsTypeEnum value. These feed both the header dialog and the
     * per-row dialog.
     */
    private void initGoodsTypeData() {
        mGoodsTypeList = new ArrayList<>();
        for (GoodsTypeEnum e : GoodsTypeEnum.values()) {
            mGoodsTypeList.add(new LabelType(e.getName(), e.getCode()));
        }
    }

    private void setGoodsTypeDialog() {
        // Clears the last row pick's selected flag so the header dialog preselects only
        // mLabelType.
        if (mLabelTypeItem != null) {
            mLabelTypeItem.setSelect(false);
        }
        GoodsTypeDialogHelper dialogHelper = new GoodsTypeDialogHelper(getContext(), mGoodsTypeList, mLabelType);
        dialogHelper.setGridLayoutManager(3, 16);
        dialogHelper.setOnMyItemClickListener(labelType -> {
            mLabelType = labelType;
            tvGoodsType.setText(labelType.getTypeName());
            // Only rows still missing a type take the new default. For example, with row A empty
            // and row B set to X, choosing Y gives A the type Y and leaves B as X.
            if (mBottomList != null && !mBottomList.isEmpty()) {
                for (ScanDataTemp item : mBottomList) {
                    if (TextUtils.isEmpty(item.getGoodsTypeName()) || TextUtils.isEmpty(item.getGoodsTypeCode())) {
                        item.setGoodsTypeName(mLabelType == null ? "" : CommonUtils.checkIsEmpty(mLabelType.getTypeName()));
                        item.setGoodsTypeCode(mLabelType == null ? "" : CommonUtils.checkIsEmpty(String.valueOf(mLabelType.getTypeCode())));
                    }
                }
                mBottomAdapter.notifyDataSetChanged();
            }
        });
    }

    // 点击展开、隐藏实名信息
    private void isShowingRealnameInfo() {
        // Flips between the expanded state with the up arrow and the collapsed state with the down
        // arrow.
        if (isShowing) {
            iv_down_up.setImageResource(R.mipmap.skip_track_up);
            ll_container.setVisibility(View.VISIBLE);
            isShowing = false;
        } else {
            iv_down_up.setImageResource(R.mipmap.skip_track_down);
            ll_container.setVisibility(View.GONE);
            isShowing = true;
        }
    }

    private void setPopup() {
        // The menu items carry ids 1 and 3, which the click switch below dispatches on.
        ListBean scanBean = new ListBean.Builder().setId(1).setItemType(22).setLeftText("安易递扫码").build();
        ListBean historyBean = new ListBean.Builder().setId(3).setItemType(22).setLeftText("实名记录").build();
        List<ListBean> data = new ArrayList<>();
        data.add(scanBean);
        data.add(historyBean);
        if (selectPopupWindow == null) {
            selectPopupWindow = new SelectPopupWindow(data);
            selectPopupWindow.setOnPupItemClickListener(new SelectPopupWindow.OnPupItemClickListener() {
                @Override
                public void onPupItemClick(ListBean item) {
                    if (item != null) {
                        switch (item.getId()) {
                            case 1:
                                // An AYD scan requires at least one waybill, because its result
                                // handler sends the first filtered waybill along with the scanned
                                // code.
                                if (mBottomList != null && !mBottomList.isEmpty()) {
                                    Router.getInstance()
                                            .build("/sto/scan/anyidi_scan")
                                            .route(getContext(), AN_YI_DI_CODE, null);
                                } else {
                                    CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(),
                                            "提醒",
                                            "安易递扫码实名必需上传运单号信息，请先录入运单号",
                                            true, "确定",
                                            new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    dialog.dismiss();
                                                    // Restores full background opacity and closes the
                                                    // menu as well as the dialog.
                                                    CommonUtils.setBackgroundAlpha(getContext(), 1f);
                                                    selectPopupWindow.dismiss();
                                                }
                                            });
                                }
                                break;
                            case 3:
                                Router.getInstance().build("/sto/real_name/history").route();
                                break;
                        }
                    }
                }

                @Override
                public void onDismiss() {
                    CommonUtils.setBackgroundAlpha(getContext(), 1f);
                }
            });
        }
        // Dims the page to 0.4 opacity while the menu is shown. onDismiss restores it to 1.
        CommonUtils.setBackgroundAlpha(getContext(), 0.4F);
        selectPopupWindow.show(title.getRightImageView(), Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(16), DensityUtil.dp2px(66));
    }

    private void getRealNameInfoByAYD(String barCode, String waybill) {
        // Both the scanned code and the waybill are required. A success is bound with the mobile
        // filled and the ID masked.
        if (TextUtils.isEmpty(barCode) || TextUtils.isEmpty(waybill)) {
            return;
        }
        Call<HttpResult<RespAnYiDiRealNameBean>> call = ApiFactory.getApiService(BusinessApi.class).getRealNameInfoByAYD(barCode, waybill);
        HttpManager.getInstance().execute(call, new StoResultCallBack<RespAnYiDiRealNameBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(RespAnYiDiRealNameBean bean) {
                if (bean != null) {
                    bindUI(bean, true, true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving when entered waybills would be lost. With no rows,
        // back behaves normally.
        if ((mBottomList != null && mBottomList.size() > 0)) {
            CommonAlertDialogUtils.showCommonAlertDialog(this, "提示", "返回后录入成功的数据将丢失，是否确认返回", true, "返回", null, "取消", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // mFilter.get(0) is the first waybill entered, since mFilter keeps insertion order
            // while mBottomList is sorted.
            case AN_YI_DI_CODE:
                // 安易递搜索实名
                getRealNameInfoByAYD(data.getStringExtra("scan_result_data"), mFilter.get(0));
                break;
            case REALNAME_DELIVER:
                // 实名寄递扫码
                ArrayList<ScanDataTemp> list = data.getParcelableArrayListExtra("scan_result_data");
                handlerRealNameDeliver(list);
                break;
            // The stored record is cleared before binding the chosen customer, and the two flags
            // have no effect for this bean type.
            case REALNAME_DELIVER_CODE:
                // 搜索客户
                mRespRealnameBean = null;
                RespFuzzyQueryRealnameBean.ListBean bean = data.getParcelableExtra("RespFuzzyQueryRealnameBean");
                bindUI(bean, true, true);
                break;
        }
    }

    /**
     * Adds scanned rows until MAX is reached, skipping duplicates and giving a single warning for
     * all of them. For example, with 9 rows and 3 new waybills, one is added, the dialog shows on
     * the next, and the loop stops.
     */
    private void handlerRealNameDeliver(ArrayList<ScanDataTemp> list) {
        if (list == null || list.isEmpty()) return;
        // 判断扫描或者手动输入时，数量是否超过限制
        if (mBottomList.size() == MAX) {
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "同一证件号码单次最多可录入10条运单号", "确定");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // 判断扫描或者手动输入时，数量是否超过限制
            if (mBottomList.size() == MAX) {
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "同一证件号码单次最多可录入10条运单号", "确定");
                break;
            }
            ScanDataTemp temp = list.get(i);
            if (!mFilter.contains(temp.getWaybillNo())) {
                // The default type is applied only when both the name and the code are empty, so a
                // row that arrives with a type keeps it.
                if (TextUtils.isEmpty(temp.getGoodsTypeName()) && TextUtils.isEmpty(temp.getGoodsTypeCode())) {
                    temp.setGoodsTypeName(mLabelType == null ? "" : CommonUtils.checkIsEmpty(mLabelType.getTypeName()));
                    temp.setGoodsTypeCode(mLabelType == null ? "" : CommonUtils.checkIsEmpty(String.valueOf(mLabelType.getTypeCode())));
                }
                mBottomList.add(temp);
                mFilter.add(temp.getWaybillNo());
            } else {
                // The comma-joined duplicate numbers are only checked for being non-empty, to
                // decide whether to warn.
                builder.append(temp.getWaybillNo());
                if (i < list.size() - 1) {
                    builder.append(",");
                }
            }
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            //播放提示音
            PlaySoundPool.getInstance(this).playCirculation(2, 1);
            MyToastUtils.showWarnToast("单号重复");
        }
        Collections.sort(mBottomList);
        mBottomAdapter.notifyDataSetChanged();
    }
}
