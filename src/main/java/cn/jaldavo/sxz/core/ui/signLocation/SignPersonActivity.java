/*
 * Lets a courier pick who signs for parcels and, when opened with a list of deliveries, signs
 * those parcels on the spot. Two pages, one of signers and one of collection points, share the
 * selected signer in mRespSignPersonBean with a search overlay that queries the server by keyword.
 * Any selection made outside signing mode is returned through setResult and the screen closes. In
 * signing mode each delivery becomes a ScanDataTemp in mBottomList, which passes an interception
 * check and then goes one of three ways: to an ExpressSignIn upload, to a photo sign screen or to
 * an electronic signature screen. setListener uses views and the pager found in init, so init must
 * run first.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.engine.CommonScanDataUpload;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.ProxyAddressSearchBean;
import cn.jaldavo.sxz.core.bean.ProxyTagsBean;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.RemindBean;
import cn.jaldavo.sxz.core.ui.delivery.ToPayAndCollectUtils;
import cn.jaldavo.sxz.core.ui.scan.ScanTakePhotoActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ScanDataUploadInBatch;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;
import cn.jaldavo.sxz.db.engine.DeliveryDbEngine;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements CallBackInterface so a signer chosen elsewhere arrives through SelectSignPerson and
 * takes the same selection path as a tap in the search list.
 */
public class SignPersonActivity extends SxzCoreThemeActivity implements CallBackInterface {
    /**
     * Value of the "sign_status" extra that turns on signing mode; the default -1 and any other
     * value leave the screen in selection-only mode.
     */
    public static final int SIGN_LIST = 1;
    public static final String SIGN_PERSON = "sign_person";
    /**
     * Request code for the add-collection-point screen; an OK result reloads the collection point
     * page through refreshProxyList.
     */
    public static final int REQUEST_CODE_ADD_PROXYADDRESS = 70;
    //拍照回调
    public static final int REQUEST_CODE_SIGNIMG = 60;
    /**
     * Action attached to the tip banner, set by getRemind and read when the banner is tapped; it
     * stays null when the notice has no tips.
     */
    private RemindBean.TipsBean.ActionDataBean actionDataBean;
    /**
     * Tab titles in page order, filled by initTitle; index 0 is the signer page and index 1 the
     * collection point page, matching fragments.
     */
    public List<String> titleList = new ArrayList<>(3);
    /**
     * Coordinates keep their last value between signings; insertDB overwrites them only when a fix
     * with a latitude is available.
     */
    public String latitude = "";
    public String longitude = "";
    /**
     * Index 0 always holds a SignPersonFragment and index 1 a CollectionPointFragment, and several
     * methods cast by index, so this order must not change.
     */
    private List<Fragment> fragments = new ArrayList<>(3);
    private TextView tvProxyAddress, tvSignPerson;//添加社会代收点、常用收件人
    private LinearLayout llViewpage, ll_search;//viewPage，搜索框
    private TextView tv_cancel;//取消
    protected Button btnAdd;
    protected LinearLayout llBottomAdd;
    private NestedScrollView ntSearch;//底部添加常用收件人和社会代收点
    private EditText mEtSearch;
    private RecyclerView rvSearch;
    private TitleLayout tl;//标题
    private TextView tvInfo;//文本消息
    protected ViewPager viewPager;
    private BaseQuickAdapter<ProxyAddressSearchBean.ProxyAddressListBean, BaseViewHolder> searchAdapter;
    /**
     * Backing list of the search adapter; each text change clears it, and getSearch refills it
     * with collection points followed by signers converted to the same bean type.
     */
    private List<ProxyAddressSearchBean.ProxyAddressListBean> proxyAddressListBean = new ArrayList<>();
    private TextView mBtnPhoto, mBtnUpload;
    private View botLine;
    /**
     * Currently chosen signer, shared by the search rows, the fragments, the upload and the photo
     * and electronic sign paths; it is null until a selection arrives, the caller passes one or a
     * custom name is typed.
     */
    RespSignPersonBean mRespSignPersonBean = null;
    /**
     * Rebuilt from scratch by insertDB on every upload, so it only ever holds the records of the
     * current attempt.
     */
    private ArrayList<ExpressSignIn> mSignInList = new ArrayList<>();
    /**
     * One entry per delivery in signing mode and empty otherwise; uploading, photo signing and
     * electronic signing all stop early while it is empty.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    /**
     * Read from the intent in init; only the value SIGN_LIST keeps the screen open after a signer
     * is chosen.
     */
    private int mSignStatus = -1;
    private int mCurPosition = -1;
    private User mUser = LoginUserManager.getInstance().getUser();
    private TextView electSignAction; //电子签收
    /**
     * Deliveries passed in as "list_data"; stays null in selection mode, which makes
     * updateDelivery a no-op.
     */
    private ArrayList<Delivery> deliveryList = null;
    public CommenFragmentPagerAdapter pagerAdapter;
    private List<RespSignPersonBean> mFilterList = new ArrayList<>();
    private boolean isRefresh=false;
    private QMUITabSegment tabSegment;
    private int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_person;
    }

    /**
     * Binds the views and then builds the search list; it must run before isSignListVisible and
     * setListener, which both use these fields.
     */
    private void initViews() {
        tvProxyAddress = (TextView) findViewById(R.id.tvProxyAddress);
        tvSignPerson = (TextView) findViewById(R.id.tvSignPerson);
        llViewpage = (LinearLayout) findViewById(R.id.llViewpage);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_rightBtn);
        tl = (TitleLayout) findViewById(R.id.tl);
        rvSearch = (RecyclerView) findViewById(R.id.rvSearch);
        mBtnPhoto = findViewById(R.id.btn_photo);
        mBtnUpload = findViewById(R.id.btn_upload);
        botLine = findViewById(R.id.bot_line);
        electSignAction = findViewById(R.id.electSignAction);
        tvInfo = findViewById(R.id.title_info);
        ntSearch = (NestedScrollView) findViewById(R.id.ntSearch);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        llBottomAdd = (LinearLayout) findViewById(R.id.ll_bottom_add);
        initSearchRecyclew();
    }

    /**
     * The adapter renders over proxyAddressListBean, so getSearch only has to fill that list and
     * call setNewData.
     */
    private void initSearchRecyclew() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvSearch.setLayoutManager(linearLayoutManager);
        searchAdapter = new BaseQuickAdapter<ProxyAddressSearchBean.ProxyAddressListBean, BaseViewHolder>(R.layout.item_sign_person_search, proxyAddressListBean) {
            @Override
            protected void convert(BaseViewHolder helper, final ProxyAddressSearchBean.ProxyAddressListBean item) {
                try {
                    //设置选中或未选定
                    if (mRespSignPersonBean != null && ((!TextUtils.isEmpty(mRespSignPersonBean.getBusinessCode()) && TextUtils.equals(mRespSignPersonBean.getBusinessCode(), item.getBusinessCode())) || (!TextUtils.isEmpty(mRespSignPersonBean.getId()) && TextUtils.equals(mRespSignPersonBean.getId(), item.getId())))) {
                        helper.setBackgroundColor(R.id.rl_item_sign_person, getResources().getColor(R.color.color_ededed));
                    } else {
                        helper.setBackgroundColor(R.id.rl_item_sign_person, getResources().getColor(R.color.bg_color));
                    }
                    //姓名
                    helper.setText(R.id.tvName, CommonUtils.checkIsEmpty(item.getCustomName()));
                    //lable
                    List<ProxyTagsBean> tags = item.getTags();
                    TextView label1 = helper.getView(R.id.label1);
                    TextView label2 = helper.getView(R.id.label2);
                    // Both labels are hidden first because rows are recycled; with zero tags or
                    // more than two tags they stay hidden.
                    label1.setVisibility(View.GONE);
                    label2.setVisibility(View.GONE);
                    if (tags != null) {
                        // A single tag goes into the second label and two tags fill both labels in
                        // order.
                        if (tags.size() == 1) {
                            label1.setVisibility(View.GONE);
                            label2.setVisibility(View.VISIBLE);
                            showView(tags.get(0), label2);
                        } else if (tags.size() == 2) {
                            label1.setVisibility(View.VISIBLE);
                            label2.setVisibility(View.VISIBLE);
                            showView(tags.get(0), label1);
                            showView(tags.get(1), label2);
                        }
                    } else {
                        label1.setVisibility(View.GONE);
                        label2.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Errors such as a malformed tag color from Color.parseColor are only logged;
                    // the click listener below is still attached because it sits outside the try.
                    e.printStackTrace();
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item != null) {
                            mRespSignPersonBean = new RespSignPersonBean();
                            String selectStatus = item.getSelectStatus();
                            // Maps the row status to a sign-in type: "0" blocks the choice, "1"
                            // gives type "0" and "2" gives type "1"; any other status leaves the
                            // type unset, and signers added by getSearch carry status "1", so they
                            // give type "0".
                            if (TextUtils.equals("0", selectStatus)) {
                                MyToastUtils.showInfoToast("当前代收点不可选择");
                                return;
                            } else if (TextUtils.equals("1", selectStatus)) {
                                mRespSignPersonBean.setSignInType("0");
                            } else if (TextUtils.equals("2", selectStatus)) {
                                mRespSignPersonBean.setSignInType("1");
                            }
                            QMUIKeyboardHelper.hideKeyboard(mEtSearch);
                            mRespSignPersonBean.setName(CommonUtils.checkIsEmpty(item.getCustomName()));
                            mRespSignPersonBean.setBusinessCode(CommonUtils.checkIsEmpty(item.getBusinessCode()));
                            mRespSignPersonBean.setBusinessAddress(CommonUtils.checkIsEmpty(item.getAddress()));
                            mRespSignPersonBean.setCode(CommonUtils.checkIsEmpty(item.getCustomCode()));
                            mRespSignPersonBean.setId(CommonUtils.checkIsEmpty(item.getId()));

                            // In signing mode the screen stays open and the list is redrawn so the
                            // highlight moves to the new choice; otherwise the signer goes back to
                            // the caller under "RespSignPersonBean".
                            if (mSignStatus != -1 && SIGN_LIST == mSignStatus) {
                                MyToastUtils.showInfoToast("已选择签收人");
                                notifyDataSetChanged();
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("RespSignPersonBean", mRespSignPersonBean);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }

        };
        rvSearch.setAdapter(searchAdapter);
        rvSearch.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    /**
     * Copies the tag's name and colors onto the label; empty fields keep whatever the recycled
     * view last showed, and a malformed color string makes Color.parseColor throw, which convert
     * catches.
     */
    private void showView(ProxyTagsBean proxyTagsBean, TextView label2) {
        label2.setVisibility(View.VISIBLE);
        if (proxyTagsBean != null) {
            if (!TextUtils.isEmpty(proxyTagsBean.getName())) {
                label2.setText(proxyTagsBean.getName());
            }

            if (!TextUtils.isEmpty(proxyTagsBean.getBackgroundColor())) {
                label2.setBackgroundColor(Color.parseColor(proxyTagsBean.getBackgroundColor()));
            }
            if (!TextUtils.isEmpty(proxyTagsBean.getWordColor())) {
                label2.setTextColor(Color.parseColor(proxyTagsBean.getWordColor()));
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        CNStatistic.signStatisticHelper.addNode("/sto/signer/choose", false);
        tabSegment = findViewById(R.id.sto_scan_tab_segment);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Both lists are still empty here; initTitle fills the titles, and initFragment adds the
        // pages and calls notifyDataSetChanged afterward.
        pagerAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabSegment.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(position);
        // The pager has two pages, so a limit of 3 keeps both fragments alive and their edit boxes
        // and lists intact while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        initTitle();
        initTabSegment();
        initViews();
        located();
        getRemind();

        // The caller's signer is read before initFragment so that both fragments are created with
        // it.
        mRespSignPersonBean = (RespSignPersonBean) new BundleWarp(getIntent()).getParcelable("mRespSignPersonBean");
        // initFragment must come before isSignListVisible, which reaches the first fragment
        // through updateChildView.
        initFragment();
        mSignStatus = getIntent().getIntExtra("sign_status", -1);
        if (mSignStatus == -1) {
            isSignListVisible(View.GONE, View.VISIBLE);
        } else {
            if (SIGN_LIST == mSignStatus) {
                isSignListVisible(View.VISIBLE, View.GONE);
                // In signing mode each delivery becomes a ScanDataTemp with the ExpressSignIn
                // opcode and a server-synced scan time; for example, three deliveries give three
                // entries, and the photo button stays hidden.
                deliveryList = getIntent().getParcelableArrayListExtra("list_data");
                if (deliveryList != null && deliveryList.size() > 0) {
                    setVisiblePhotoSign();
                    String engineOpCode = DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class).getOpCode();
                    ScanDataTemp temp;
                    for (Delivery delivery : deliveryList) {
                        temp = new ScanDataTemp();
                        temp.setWaybillNo(delivery.getWaybillNo());
                        temp.setOpCode(engineOpCode);
                        temp.setScanTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
                        mBottomList.add(temp);
                    }
                }
            } else {
                isSignListVisible(View.GONE, View.VISIBLE);
            }
        }
    }

    /**
     * Loads a notice for this screen and shows it as a banner whose text, colors and size come
     * from the server.
     */
    private void getRemind() {
        DeliveryHelper.getNoticeContent(getRequestId(), "qsxzqsr", new NoErrorToastResultCallBack<RemindBean>() {
            @Override
            public void success(RemindBean result) {
                // A null or closed notice hides the banner, while an open notice without tips
                // leaves the banner as the layout set it.
                if (result != null && result.isOpen()) {
                    RemindBean.TipsBean tips = result.getTips();
                    if (tips != null) {
                        actionDataBean = tips.getActionData();
                        tvInfo.setVisibility(View.VISIBLE);
                        tvInfo.setText(tips.getValue());
                        try {
                            // Falls back to fixed text and background colors when the server sends
                            // none; a malformed color throws inside the try after the text is
                            // already set, so the banner still shows its text.
                            String color = TextUtils.isEmpty(tips.getColor()) ? "#666666" : tips.getColor();
                            tvInfo.setTextColor(Color.parseColor(CommonUtils.checkIsEmpty(color)));

                            String bgColor = TextUtils.isEmpty(tips.getBgColor()) ? "#ffc53d" : tips.getBgColor();
                            tvInfo.setBackgroundColor(Color.parseColor(bgColor));

                            float size = tips.getSize();
                            // A size of zero or less keeps the layout's text size; positive values
                            // are read as sp.
                            if (size > 0) {
                                tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    tvInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void eventMain(MessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.requestCode == EventConstant.REFRESH_SING_DATA) {
            finish();
        }
    }

    /**
     * The first argument toggles the signing controls (upload, electronic sign and the first
     * fragment's view) and the second toggles the add button; the two are usually opposite.
     */
    private void isSignListVisible(int visible, int addVisible) {
        mBtnUpload.setVisibility(visible);
        electSignAction.setVisibility(visible);
        updateChildView(1, visible);

        //签收
        if (visible == View.VISIBLE && mBtnPhoto.getVisibility() == View.VISIBLE) {
            botLine.setVisibility(View.VISIBLE);
        } else {
            botLine.setVisibility(View.GONE);
        }
        btnAdd.setVisibility(addVisible);

    }

    /**
     * Forwards the visibility to the signer fragment at index 0, so fragments must already be
     * filled.
     */
    private void updateChildView(int id, int visible) {
        ((SignPersonFragment) fragments.get(0)).updateView(visible);
    }

    /**
     * 仅单个运单时显示拍照签收
     */
    private void setVisiblePhotoSign() {
        // Photo signing handles a single waybill, so the button is shown only for exactly one
        // delivery; init calls this only when the list is non-empty.
        if (deliveryList.size() == 1) {
            mBtnPhoto.setVisibility(View.VISIBLE);
        } else {
            mBtnPhoto.setVisibility(View.GONE);
        }
    }


    /**
     * Checks for a signer and pending waybills, runs the interceptBill check and then opens the
     * photo screen for the waybill that passed, carrying the signer's name, address, business code
     * and sign-in type.
     */
    private void doPhotoSign() {
        if (checkChooseSignPerson()) return;

        if (mBottomList == null || mBottomList.isEmpty()) return;
        ToPayAndCollectUtils.newInstance(this).interceptBill(this.mBottomList, mRespSignPersonBean.getSignType(), true, new SignPreCheckResult() {
            @Override
            public void finish(ArrayList<ScanDataTemp> effectiveList) {
                if (ListUtils.isEmpty(effectiveList)) {
                    return;
                }
                //只有一个运单号
                String listId = effectiveList.get(0).getWaybillNo();
                String signName = mRespSignPersonBean.getName();
                Intent intent = new Intent(SignPersonActivity.this, ScanTakePhotoActivity.class);
                intent.putExtra("Waybill_key", listId);
                intent.putExtra("sign_name_key", signName);
                intent.putExtra("sign_address_key", CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessAddress()));
                intent.putExtra("sign_businessCode_key", CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessCode()));
                intent.putExtra("sign_signtype_key", CommonUtils.checkIsEmpty(mRespSignPersonBean.getSignInType()));


                intent.putExtra("is_take_photo_sign_key", true);
                intent.putExtra("OpCode", "795");
                // The result comes back in onActivityResult under REQUEST_CODE_SIGNIMG, which
                // closes this screen when the photo sign succeeded.
                startActivityForResult(intent, REQUEST_CODE_SIGNIMG);
            }
        });
    }

    /**
     * Text typed in the signer fragment's custom box takes priority: non-empty text replaces the
     * selection with a new bean holding only that name, with no sign-in type or business code. The
     * method returns true, meaning stop, only when the box is empty and nothing is selected.
     */
    private boolean checkIsDeliveryList() {
        if (fragments.get(0) != null && fragments.get(0) instanceof SignPersonFragment) {
            SignPersonFragment signPersonFragment = (SignPersonFragment) fragments.get(0);
            if (signPersonFragment != null) {
                EditText customEditText = signPersonFragment.getCustomEditText();
                if (customEditText != null) {
                    String customText = customEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(customText)) {
                        mRespSignPersonBean = new RespSignPersonBean();
                        mRespSignPersonBean.setName(customText);
                    }
                    if (TextUtils.isEmpty(customText) && (mRespSignPersonBean == null)) {
                        MyToastUtils.showWarnToast("请选择签收人或输入自定义签收人");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Requests coarse location and, once it is granted, starts a single location fix and calls
     * openGPSSEtting; insertDB later reads whatever fix LocationUtil holds.
     */
    private void located() {
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> grantedPermission) {
                LocationUtil.getInstance().startOnceLocation();
                LocationUtil.openGPSSEtting(SignPersonActivity.this);
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Returns true to mean the action must stop and a warning has already been shown. The null
     * check below catches the cases where checkIsDeliveryList could not look at the custom box,
     * such as a missing edit box.
     */
    private boolean checkChooseSignPerson() {

        if (checkIsDeliveryList()) return true;

        if (mRespSignPersonBean == null) {
            MyToastUtils.showWarnToast("请选择签收人");
            return true;
        }
        return false;
    }

    /**
     * Builds one ExpressSignIn per waybill that passed interception into a cleared mSignInList,
     * then uploads the whole list. The location string is longitude first, for example
     * "121.47,31.23". If no fix has ever been read, it is just ",", because both fields start
     * empty and keep their last value when the current fix has no latitude.
     */
    public void insertDB(ArrayList<ScanDataTemp> effectiveList) {
        LocationDetail location = LocationUtil.getInstance().getLocationDetail();
        if (location != null && !TextUtils.isEmpty(location.getLatitude())) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // These fall back to empty strings without a signer, but the only caller shown,
        // doUploadDatas, reaches here after checkChooseSignPerson, so a signer is always set.
        String signType = "";
        String businessCode = "";
        String businessAddress = "";
        if (mRespSignPersonBean != null) {
            signType = CommonUtils.checkIsEmpty(mRespSignPersonBean.getSignInType());//代收点签收类型
            businessCode = CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessCode());
            businessAddress = CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessAddress());//代收点地址
        }
        ScanDataTemp tmp;
        // Clearing first keeps records from an earlier attempt out of this upload.
        mSignInList.clear();
        for (int i = 0; i < effectiveList.size(); i++) {
            tmp = effectiveList.get(i);

            ExpressSignIn express = ScanDataInsertHelper.getExpressSignIn(getApplicationContext(),
                    tmp.getWaybillNo(),
                    tmp.getScanTime(),
                    CommonUtils.checkIsEmpty(mRespSignPersonBean.getName()),
                    CommonUtils.checkIsEmpty(tmp.getImgUrl()),
                    "",
                    longitude + "," + latitude,
                    true,
                    signType,
                    businessCode,
                    businessAddress,
                    tmp.getInterceptSuccessTime() != null ? String.valueOf(tmp.getInterceptSuccessTime()) : null);//拦截成功时间
            mSignInList.add(express);
        }
        uploadData();
    }

    /**
     * Does nothing for an empty list; otherwise it shows a loading dialog and uploads
     * asynchronously. Batch upload is used only for more than 300 records with the
     * PdaUtils.isNewBitTrue(47) flag set, so 301 records with the flag go in batches while 300
     * records use the common upload.
     */
    public void uploadData() {
        if (mSignInList == null || mSignInList.isEmpty()) return;

        final CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(getContext(), "上传中");
        commonLoadingDialog.show();
        if (mSignInList.size() > 300 && PdaUtils.isNewBitTrue(47)) {//超过300条 分批上传
            ScanDataUploadInBatch batchUpload = new ScanDataUploadInBatch(getApplicationContext(), mUser, DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class), mSignInList);
            batchUpload.uploadAsync(new UploadCallBack() {
                @Override
                public void success(List successList, List failedList) {

                }

                @Override
                public void success(int successCount, int failedCount) {
                    if (failedCount == 0) {
                        MyToastUtils.showSuccessToast("上传成功");
                    } else {
                        MyToastUtils.showWarnToast("有" + failedCount + "条记录上传失败");
                    }

                    // Local deliveries are deleted after any success callback, including partial
                    // failure; the screen closes later in finish.
                    updateDelivery();
                    // Reports successes minus failures, so 10 successes and 2 failures report 8.
                    CNStatistic.track("795", "scan_sign_person", (successCount - failedCount), null);
                }

                @Override
                public void failed(String failMsg) {
                    // Failure callbacks only show a toast; the dialog is dismissed in noNet,
                    // noData and finish.
                    MyToastUtils.showErrorToast(failMsg);
                }

                @Override
                public void failed(String failCode, String failMsg) {
                    MyToastUtils.showErrorToast(failMsg);
                }

                @Override
                public void noNet() {
                    // Without a network the dialog closes and the local deliveries are still
                    // deleted, but the screen stays open.
                    if (commonLoadingDialog != null) {
                        commonLoadingDialog.dismiss();
                    }

                    updateDelivery();
                }

                @Override
                public void noData() {
                    if (commonLoadingDialog != null) {
                        commonLoadingDialog.dismiss();
                    }
                }

                @Override
                public void finish() {
                    if (commonLoadingDialog != null) {
                        commonLoadingDialog.dismiss();
                    }

                    refrshUIAndSkip();
                }
            });
        } else {

            // Same callback handling as the batch path, but the whole list goes through
            // CommonScanDataUpload.
            CommonScanDataUpload commonUpload = new CommonScanDataUpload(getApplicationContext(), mUser, DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class), mSignInList);
            commonUpload.uploadAsync(new UploadCallBack() {
                @Override
                public void success(List successList, List failedList) {

                }

                @Override
                public void success(int successCount, int failedCount) {
                    if (failedCount == 0) {
                        MyToastUtils.showSuccessToast("上传成功");
                    } else {
                        MyToastUtils.showWarnToast("有" + failedCount + "条记录上传失败");
                    }

                    updateDelivery();
                    CNStatistic.track("795", "scan_sign_person", (successCount - failedCount), null);
                }

                @Override
                public void failed(String failMsg) {
                    MyToastUtils.showErrorToast(failMsg);
                }

                @Override
                public void failed(String failCode, String failMsg) {
                    MyToastUtils.showErrorToast(failMsg);
                }

                @Override
                public void noNet() {
                    if (commonLoadingDialog != null) {
                        commonLoadingDialog.dismiss();
                    }
                    updateDelivery();
                }

                @Override
                public void noData() {
                    if (commonLoadingDialog != null) {
                        commonLoadingDialog.dismiss();
                    }
                }

                @Override
                public void finish() {
                    if (commonLoadingDialog != null) {
                        commonLoadingDialog.dismiss();
                    }

                    refrshUIAndSkip();
                }
            });
        }
    }

    /**
     * Clears the pending waybills, reports RESULT_OK with an empty intent, tells the delivery list
     * and the tool service to refresh, then finishes.
     */
    private void refrshUIAndSkip() {
        if (mBottomList != null) {
            mBottomList.clear();
        }
        setResult(RESULT_OK, new Intent());
        EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_DELIVERY_FRAGMENT));
        //发送完成之后刷新n运转表
        ToolServiceUtils.postEvent("Event_UpdateCurrentDeliveryList", "{\"success\":true}");
        finish();
    }

    /**
     * Deletes each passed-in delivery from the local Delivery table, one row at a time.
     */
    private void updateDelivery() {
        if (deliveryList != null && !deliveryList.isEmpty()) {
            DeliveryDbEngine instance = DeliveryDbEngine.getInstance(getApplicationContext());
            for (Delivery mDelivery : deliveryList) {
                instance.delete(mDelivery);
            }
        }
    }

    /**
     * Steps run in order: signer check, pending-list check, fast-click guard, then interception,
     * with only the waybills that pass reaching insertDB.
     */
    private void doUploadDatas() {
        if (checkChooseSignPerson()) return;

        if (mBottomList == null || mBottomList.isEmpty()) {
            MyToastUtils.showWarnToast("没有上传的数据");
            return;
        }

        // The guard comes after the checks, so repeated taps still show the warnings but do not
        // start a second interception.
        if (ViewClickUtils.isFastClick()) return;
        ToPayAndCollectUtils.newInstance(this).interceptWaybill(mBottomList, mRespSignPersonBean.getSignType(), new SignPreCheckResult() {
            @Override
            public void finish(ArrayList<ScanDataTemp> effectiveList) {
                insertDB(effectiveList);
            }
        });
    }

    /**
     * Single handler for all screen buttons, dispatched by view id; setListener attaches it to
     * each button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tvProxyAddress) {//添加社会代收点
                // The current search text is passed as the new collection point's name.
                Router.getInstance().build("/sto/add/sign/person").paramString("customName", inputString).route();
            } else if (id == R.id.tvSignPerson) {//自定义常用收件人
                ((SignPersonFragment) fragments.get(0)).addSignPerson(inputString);
            } else if (id == R.id.btn_photo) {
                checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> grantedPermission) {
                        doPhotoSign();
                    }
                }, "请开启相机权限!", Manifest.permission.CAMERA);
            } else if (id == R.id.btn_upload) {
                doUploadDatas();
            } else if (id == R.id.tv_rightBtn) {//取消
                doCancel();
            } else if (id == R.id.electSignAction) {
                if (null == mRespSignPersonBean) {
                    MyToastUtils.showWarnToast("请选择签收人");
                    return;
                }

                if (mBottomList == null || mBottomList.isEmpty()) {
                    MyToastUtils.showWarnToast("无签收数据");
                    return;
                }
                // Electronic signing accepts at most 200 waybills per batch, so 200 pass and 201
                // are rejected.
                if (mBottomList.size() > 200) {
                    MyToastUtils.showWarnToast("电子签收,最多同时签收200单");
                    return;
                }
                // May replace the selected signer with a typed custom name, so the name copied
                // below is the final one.
                if (checkChooseSignPerson()) return;
                if (ViewClickUtils.isFastClick()) return;
                ToPayAndCollectUtils.newInstance(SignPersonActivity.this).interceptWaybill(mBottomList, mRespSignPersonBean.getSignType(), new SignPreCheckResult() {
                    @Override
                    public void finish(ArrayList<ScanDataTemp> effectiveList) {
                        // Copies the signer's name and collection point details onto every waybill
                        // that passed before they go to the digital signature screen.
                        for (ScanDataTemp scanDataTemp : effectiveList) {
                            scanDataTemp.setRecieverSignoff(mRespSignPersonBean.getName());
                            scanDataTemp.setBusinessAddress(CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessAddress()));
                            scanDataTemp.setBusinessCode(CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessCode()));
                            scanDataTemp.setSignInType(CommonUtils.checkIsEmpty(mRespSignPersonBean.getSignInType()));
                        }

                        Router.getInstance().build("/sto/scan/digital_sign").paramParcelableArrayList("data", effectiveList).route();
                    }
                });
            } else if (id == R.id.title_info) {
                // Action type "0" routes to the action as a path, "2" opens the finance page with
                // the action as its URL, and other types or an empty action do nothing.
                if (actionDataBean != null) {
                    String actionType = actionDataBean.getActionType();
                    if (!TextUtils.isEmpty(actionDataBean.getAction())) {
                        if (TextUtils.equals("0", actionType)) {
                            Router.getInstance().build(actionDataBean.getAction()).route();
                        } else if (TextUtils.equals("2", actionType)) {
                            Router.getInstance().build("/sto/statistics/site_finance").paramString("loadUrl", actionDataBean.getAction()).route();
                        }
                    }
                }
            } else if (id == R.id.btnAdd) {
                // On the signer page a blank signer is added in place; on the collection point
                // page the add screen opens for a result that reloads that page.
                if (viewPager.getCurrentItem() == 0) {
                    ((SignPersonFragment) fragments.get(0)).addSignPerson("");
                } else {
                    if (ViewClickUtils.isFastClick()) return;
                    Router.getInstance().build("/sto/add/sign/person").route(getContext(), REQUEST_CODE_ADD_PROXYADDRESS, null);
                }
            }
        }
    };

    /**
     * Leaves search mode; setting empty text fires the watcher, which also clears the results and
     * shows the pager again.
     */
    private void doCancel() {
        tl.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        mEtSearch.setText("");
        QMUIKeyboardHelper.hideKeyboard(mEtSearch);
        mFilterList.clear();
        ntSearch.setVisibility(View.GONE);
        llViewpage.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the title bar for the search bar and focuses the box with the keyboard open; no query
     * is sent until text changes.
     */
    private void doSearch() {
        tl.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        QMUIKeyboardHelper.showKeyboard(mEtSearch, true);
    }

    /**
     * Last text typed in the search box, reused to prefill new collection points and signers from
     * the suggestion rows.
     */
    private String inputString = "";
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change empties the current results; empty text returns to the pager and any
            // other text starts a new server query.
            inputString = s.toString();
            searchAdapter.setNewData(null);
            if (proxyAddressListBean != null) {
                proxyAddressListBean.clear();
            }
            if (TextUtils.isEmpty(inputString)) {
                mFilterList.clear();
                if (searchAdapter != null) {
                    searchAdapter.setNewData(null);
                    ntSearch.setVisibility(View.GONE);
                    llViewpage.setVisibility(View.VISIBLE);
                }
            } else {
                getSearch(inputString);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_SIGNIMG:
                boolean isSuccess = data.getBooleanExtra("sign_photo_success_key", false);
                if (isSuccess) {
                    refrshUIAndSkip();
                }
                break;
            case REQUEST_CODE_ADD_PROXYADDRESS:
                refreshProxyList();
                break;
            default:
                break;
        }
    }

    /**
     * Index 1 is always the CollectionPointFragment; its refresh(true) reloads the page after a
     * collection point is added.
     */
    private void refreshProxyList() {
        ((CollectionPointFragment) fragments.get(1)).refresh(true);
    }

    @Override
    public void onBackPressed() {
        // When isRefresh is set, back posts REFRESH_SIGN_PERSON_DATA and closes; otherwise the
        // default back handling runs.
        if(isRefresh){
            EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_SIGN_PERSON_DATA,null));
            finish();
        }else {
            super.onBackPressed();
        }
    }

    //获取代收点数据
    private void getSearch(String keyword) {
        // Searches signers and collection points by keyword, with the other two query fields left
        // empty.
        SignHelp.querySignPerson(getRequestId(), keyword, "", "", new StoResultCallBack<ProxyAddressSearchBean>() {
            @Override
            public void success(ProxyAddressSearchBean bean) {
                if (bean == null) {
                    return;
                }
                // Each suggestion row appears only when the server suggests it, and it shows the
                // keyword highlighted through Html.fromHtml.
                tvProxyAddress.setVisibility(bean.isSuggestAddProxyAddress() ? View.VISIBLE : View.GONE);
                tvSignPerson.setVisibility(bean.isSuggestAddSigner() ? View.VISIBLE : View.GONE);

                if (bean.isSuggestAddProxyAddress()) {
                    String addText = "添加  <font color='#0075EB'>" + keyword + "</font> 为社会代收点";
                    tvProxyAddress.setText(Html.fromHtml(addText));
                }
                if (bean.isSuggestAddSigner()) {
                    String addText = "添加  <font color='#0075EB'>" + keyword + "</font>  为常用签收人";
                    tvSignPerson.setText(Html.fromHtml(addText));
                }

                // While results are shown, the search panel replaces the pager.
                ntSearch.setVisibility(View.VISIBLE);
                llViewpage.setVisibility(View.GONE);

                if (bean.getProxyAddressList() != null && bean.getProxyAddressList().size() > 0) {
                    proxyAddressListBean.addAll(bean.getProxyAddressList());
                }
                if (bean.getSignList() != null && bean.getSignList().size() > 0) {
                    for (ProxyAddressSearchBean.SignListBean signListBean : bean.getSignList()) {
                        ProxyAddressSearchBean.ProxyAddressListBean bean1 = new ProxyAddressSearchBean.ProxyAddressListBean();
                        bean1.setCustomName(CommonUtils.checkIsEmpty(signListBean.getName()));
                        // Signers get status "1" so that tapping them passes the row check and
                        // yields sign-in type "0".
                        bean1.setSelectStatus("1");
                        bean1.setId(CommonUtils.checkIsEmpty(signListBean.getId()));
                        proxyAddressListBean.add(bean1);
                    }
                }
                searchAdapter.setNewData(proxyAddressListBean);
            }
        });
    }

    /**
     * Adds the two titles in the same order as fragments, signer first.
     */
    private void initTitle() {
        titleList.add("签收人");
        titleList.add("代收点");
    }

    @Override
    public void setListener() {
        super.setListener();
        // Switching pages changes the add button's text; on the signer page in signing mode it
        // also shows the bottom bar and hides the add button.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (mSignStatus != -1 && SIGN_LIST == mSignStatus) {
                        llBottomAdd.setVisibility(View.VISIBLE);
                        btnAdd.setVisibility(View.GONE);
                    }
                    btnAdd.setText("新增签收人");
                } else {
                    btnAdd.setText("新增社会代收点");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvProxyAddress.setOnClickListener(onClickListener);
        tvSignPerson.setOnClickListener(onClickListener);
        tvInfo.setOnClickListener(onClickListener);

        mBtnPhoto.setOnClickListener(onClickListener);
        mBtnUpload.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
        electSignAction.setOnClickListener(onClickListener);
        btnAdd.setOnClickListener(onClickListener);
        // The search icon in the title bar logs a click statistic and opens search mode.
        tl.setRightIv(R.mipmap.nav_search_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_search");
                doSearch();
            }
        });
        // The watcher drives every search, so typing is the only thing that triggers getSearch.
        mEtSearch.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        // Calls updateOssLocalData on the image upload pool before the activity is torn down.
        StoImageUploadThreadPool.getInstance().updateOssLocalData();
        super.onDestroy();
    }

    /**
     * Builds a tab labelled with the title at that index, so titleList must already be filled.
     */
    private QMUITabSegment.Tab initTab(int pos) {
        QMUITabSegment.Tab tab = new QMUITabSegment.Tab(titleList.get(pos));
        return tab;
    }


    /**
     * Adds one tab per title and selects the first; the 17 dp text size is converted to pixels.
     */
    private void initTabSegment() {
        tabSegment.setIndicatorWidthAdjustContent(true);
        tabSegment.addTab(initTab(0));
        tabSegment.addTab(initTab(1));
        tabSegment.selectTab(0);
        tabSegment.setTabTextSize(DensityUtil.dp2px(17));
        tabSegment.setDefaultNormalColor(CommonUtils.getColor(R.color.color_666666));
        tabSegment.setDefaultSelectedColor(CommonUtils.getColor(R.color.color_FE7621));
    }


    /**
     * 创建初始化Fragment
     */
    private void initFragment() {
        // Both pages are created with the same starting signer, so either can show it as selected.
        fragments.add(SignPersonFragment.newInstance(mRespSignPersonBean));
        fragments.add(CollectionPointFragment.newInstance(mRespSignPersonBean));
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void SelectSignPerson(RespSignPersonBean sp) {
        if (sp != null) {
            mRespSignPersonBean = sp;
            if (!TextUtils.isEmpty(sp.getSignInType())) {
                if (mSignStatus != -1 && SIGN_LIST == mSignStatus) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("RespSignPersonBean", sp);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void getUploadData() {
    }
}
