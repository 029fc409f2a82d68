/*
 * Lets the user choose a goods type, weight, box size, photos and a remark for an order, and
 * returns them in an AddressBookReq under the "choose_goods" extra. Type tags come from the server
 * and are split into a common list and a fresh list, and the tag grid shows whichever list
 * mSelectTabIndex names, with an add placeholder appended to each. A custom type the user types in
 * is checked on the server and then held in a separate tag view, with mSelectTempTag telling
 * whether it or a grid entry is the choice. Closing the soft keyboard or stepping the weight asks
 * the server for a volume weight, and saving keeps the larger of that and the entered weight. When
 * opened from order detail, saving may first ask to lower or drop insurance before finishing with
 * RESULT_OK.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.GoodsCheckInsureanceInfo;
import cn.jaldavo.sxz.core.bean.OrderProductInfo;
import cn.jaldavo.sxz.core.bean.OrderVolumeWeight;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.ui.ImageListPreviewActivity;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.user.adapter.OrderInfoImgAdapter;
import cn.jaldavo.sxz.core.utils.CashierInputFilter;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;
import cn.jaldavo.sxz.core.view.dialog.InputProductTypeDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 选择物品信息
 */
public class OrderProductInfoActivity extends SxzCoreThemeActivity implements View.OnClickListener {
    private EditText mEtWeight, mEtLength, mEtWidth, mEtHeight, mEtProductType, mEtRemark;
    private RelativeLayout mRlWeightMinus, mRlWeightAdd;
    private TextView mTvVolumeWeight;
    private LinearLayout mLlVolumeWeight;
    private GridView mPhotoGrid;
    private LinearLayout mLlTabCommon, mLlTabFresh;
    private TextView mTvTabCommon, mTvTabFresh;
    private View mLineTabCommon, mLineTabFresh;
    private LinearLayout mLLAddCustomerTag;
    private TextView mTvCustomerTag, mTvDelectCustomerTag;
    private LinearLayout mRlInputTagArea;
    private TextView mTvFinishManagerTags;
    private TextView mTvManagerTags;
    private RecyclerView mRecyclerView;
    /**
     * Built lazily on the first tap of the add placeholder and then reused, with only its tab
     * index updated on later taps.
     */
    private InputProductTypeDialog mProductTypeDialog;
    private LinearLayout mlLPhotoRemark, mlLWeightArea;

    /**
     * Shows either mCommonTypeList or mFreshTypeList; the click handlers index into the list that
     * mSelectTabIndex names, so the adapter data and that index must always point at the same
     * list.
     */
    private BaseQuickAdapter<OrderProductInfo, BaseViewHolder> mTagsAdapter;
    /**
     * Arrives through the "choose_goods" extra and may be null; setSelectResult and
     * checkCanInsureance create it when missing, and it is sent back under the same key.
     */
    private AddressBookReq addressBookReq;
    /**
     * Upper bound used by the plus button; the minus button keeps the weight above zero instead.
     */
    private static double MAX_WEIGHT = 50;

    /**
     * Attached to the weight field in initView, so typed weights pass through it as well as the
     * button steps.
     */
    private CashierInputFilter filter = new CashierInputFilter(50, 2);
    private InputFilter[] mWeightFilters = new InputFilter[]{filter};
    /**
     * Image URLs shared by reference with OrderInfoImgAdapter, so they are changed in place and
     * followed by notifyDataSetChanged; on save they are joined with commas.
     */
    private List<String> mImgs;
    private OrderInfoImgAdapter mAdapter;

    /**
     * 0 selects the common tab and 1 the fresh tab; it decides which list every click, delete and
     * save works on.
     */
    private int mSelectTabIndex = 0;
    /**
     * The current flag on an entry marks it as the chosen grid tag; these objects are what the
     * adapter draws.
     */
    private List<OrderProductInfo> mCommonTypeList = new ArrayList<>();
    private List<OrderProductInfo> mFreshTypeList = new ArrayList<>();

    /**
     * True between the manage and finish clicks; while set, tapping a grid entry deletes it
     * instead of selecting it.
     */
    private boolean mEditStatus = false;
    /**
     * True when the custom tag view is the choice; the grid entries of the tab are then left with
     * no current flag.
     */
    private Boolean mSelectTempTag = false;
    /**
     * Set once a keyboard height above 1 is seen; the shown code does not clear it, so after the
     * first show every later report of a closed keyboard triggers a weight calculation.
     */
    private boolean hasKeyboardShow;
    public static final String FROM_ORDERE_DETAIL = "from_order_detail";

    /**
     * Read from the FROM_ORDERE_DETAIL extra; it hides the weight and photo areas and turns on the
     * insurance checks in setSelectResult.
     */
    private Boolean mFromOrderDetail = false;
    double insureFee = 0.0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_product_info;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Must exist before initView, because initGride hands this same list to the photo adapter.
        mImgs = new ArrayList<>();
        // The extras are read before initView, since getTypes, started from initView, ends by
        // binding this request into the views.
        addressBookReq = getIntent().getParcelableExtra("choose_goods");
        mFromOrderDetail = getIntent().getBooleanExtra(FROM_ORDERE_DETAIL, false);
        initView();
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                Log.i("键盘高度===", height + "===");
                // A height above 1 counts as shown; a lower report only counts as closing after a
                // show was seen, so the first layout report does not start a calculation.
                if (height > 1) {
                    hasKeyboardShow = true;
                } else {
                    if (hasKeyboardShow) {
                        calculateWeight();//关闭键盘测算重量
                    }
                }
            }
        });
    }

    private void initView() {
        mEtWeight = findViewById(R.id.et_weight);
        mEtLength = findViewById(R.id.et_length);
        mEtWidth = findViewById(R.id.et_width);
        mEtHeight = findViewById(R.id.et_height);
        mRlWeightMinus = findViewById(R.id.rl_weight_minus);
        mRlWeightAdd = findViewById(R.id.rl_weight_add);
        mTvVolumeWeight = findViewById(R.id.tv_volume_weight);
        mLlVolumeWeight = findViewById(R.id.ll_volume_weight);
        mPhotoGrid = findViewById(R.id.photoGrid);

        mLlTabCommon = findViewById(R.id.ll_tab_common);
        mLlTabFresh = findViewById(R.id.ll_tab_fresh);
        mTvTabCommon = findViewById(R.id.tv_tab_common);
        mTvTabFresh = findViewById(R.id.tv_tab_fresh);
        mLineTabCommon = findViewById(R.id.line_tab_common);
        mLineTabFresh = findViewById(R.id.line_tab_fresh);

        mEtProductType = findViewById(R.id.et_product_type);
        mLLAddCustomerTag = findViewById(R.id.ll_add_coutomer_tab);
        mTvCustomerTag = findViewById(R.id.tv_customer_tag);
        mTvDelectCustomerTag = findViewById(R.id.tv_delect_customer_tag);

        mRlInputTagArea = findViewById(R.id.rl_input_tag_area);

        mRecyclerView = findViewById(R.id.recycler_tags);
        mTvManagerTags = findViewById(R.id.tv_manager_tags);
        mTvFinishManagerTags = findViewById(R.id.tv_finish_manager_tags);

        mEtRemark = findViewById(R.id.et_remark);
        mlLWeightArea = findViewById(R.id.ll_weight_area);
        mlLPhotoRemark = findViewById(R.id.ll_photo_remark);

        // Weight input goes through the filter from here on.
        mEtWeight.setFilters(mWeightFilters);
        // Both adapters are built before the request below, because its success callback uses
        // mTagsAdapter and, through bindOtherData, mAdapter.
        initGride();
        // false marks the first load: the first entry is selected and the order data is bound
        // afterwards.
        getTypes(false);
    }

    /**
     * Reloads all type tags and rebuilds both lists; selectLast is true after the add dialog
     * reports a new tag, and the second-to-last entry is then selected because the add placeholder
     * sits last. For example, [A, B, New, +新增] has size 4, so index 2, New, becomes current.
     */
    private void getTypes(Boolean selectLast) {
        Call call = ApiFactory.getApiService(BusinessApi.class).getOrderProductType();
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<OrderProductInfo>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(List<OrderProductInfo> orderProductInfos) {
                // A null or empty reply leaves both lists and the screen as they were.
                if (orderProductInfos != null && orderProductInfos.size() > 0) {
                    // Clearing first drops the previous placeholder and current flags, since the
                    // lists are refilled from fresh objects.
                    mCommonTypeList.clear();
                    mFreshTypeList.clear();
                    for (OrderProductInfo bean : orderProductInfos) {
                        //1代表通用件，其余归入生鲜件
                        if (TextUtils.equals("1", bean.getCategory())) {
                            mCommonTypeList.add(bean);
                        } else {
                            mFreshTypeList.add(bean);
                        }
                    }
                    // The placeholder is added after the split, so each tab ends with its own add
                    // entry while it has fewer than 12 tags.
                    addAddAction(mCommonTypeList);
                    addAddAction(mFreshTypeList);
                    // When a list holds 12 or more tags no placeholder is added, and index size-2
                    // then names the second-to-last tag; the size > 2 check keeps the index valid
                    // and the placeholder test keeps the add entry from being selected.
                    if (selectLast) {
                        if (mSelectTabIndex == 0) {
                            if (mCommonTypeList.size() > 2 && !mCommonTypeList.get(mCommonTypeList.size() - 2).getAddAction()) {
                                mCommonTypeList.get(mCommonTypeList.size() - 2).setCurrent(true);
                            }
                        } else {
                            if (mFreshTypeList.size() > 2 && !mFreshTypeList.get(mFreshTypeList.size() - 2).getAddAction()) {
                                mFreshTypeList.get(mFreshTypeList.size() - 2).setCurrent(true);
                            }
                        }
                    } else {
                        if (mSelectTabIndex == 0) {
                            // On the first load the first entry becomes current, unless it is the
                            // placeholder because the tab has no server tags.
                            if (mCommonTypeList.size() > 0 && !mCommonTypeList.get(0).getAddAction()) {
                                mCommonTypeList.get(0).setCurrent(true);
                            }
                        } else {
                            if (mFreshTypeList.size() > 0 && !mFreshTypeList.get(0).getAddAction()) {
                                mFreshTypeList.get(0).setCurrent(true);
                            }
                        }
                    }
                    // The adapter gets the list of the active tab, which is still tab 0 on the
                    // first load because bindTags runs after this.
                    mTagsAdapter.setNewData(mSelectTabIndex == 0 ? mCommonTypeList : mFreshTypeList);
                    if (!selectLast) {
                        bindOtherData(addressBookReq);//不是添加标签时再绑定订单中的其他数据
                    }
                }
            }
        });
    }

    /**
     * Restores earlier choices from the request: the tag through bindTags, then weight, notes and
     * the comma-separated image URLs; empty fields leave the views unchanged, and a null request
     * does nothing.
     */
    private void bindOtherData(AddressBookReq addressBookReq) {
        if (addressBookReq != null) {
            bindTags(addressBookReq);
            if (!TextUtils.isEmpty(addressBookReq.getWeight())) {
                mEtWeight.setText(addressBookReq.getWeight());
            }
            if (!TextUtils.isEmpty(addressBookReq.getNotes())) {
                mEtRemark.setText(addressBookReq.getNotes());
            }
            if (!TextUtils.isEmpty(addressBookReq.getShowImgUrl())) {
                // Splitting on commas undoes the join in setSelectResult; for example "a,b" gives
                // mImgs [a, b].
                String[] strings = addressBookReq.getShowImgUrl().split(",");
                if (strings.length > 0) {
                    mImgs.clear();
                    mImgs.addAll(Arrays.asList(strings));
                    mAdapter.notifyDataSetChanged();
                }
            }

            // Only the areas are hidden; the restored weight stays in the hidden field and is
            // still what setSelectResult reads.
            if (mFromOrderDetail) {
                mlLWeightArea.setVisibility(View.GONE);
                mlLPhotoRemark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A product type equal to the fresh name selects the fresh tab and anything else the common
     * tab, and each branch acts only when a goods type name is present. A name found in the list
     * becomes the current entry; an unknown name is shown as the selected custom tag and the input
     * area is hidden.
     */
    private void bindTags(AddressBookReq addressBookReq) {
        if (TextUtils.equals("生鲜", addressBookReq.getProductType())) {
            if (!TextUtils.isEmpty(addressBookReq.getGoodsTypeName())) {
                mSelectTabIndex = 1;
                // Tab styling matches onClick: the active title at 17sp with its underline, the
                // other at 15sp without.
                mTvTabCommon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                mLineTabCommon.setVisibility(View.GONE);
                mTvTabFresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                mLineTabFresh.setVisibility(View.VISIBLE);

                // Every current flag is cleared in the loop, including the default set by
                // getTypes; if several entries share the name, the last one found wins.
                int selectIndex = -1;
                for (int i = 0; i < mFreshTypeList.size(); i++) {
                    mFreshTypeList.get(i).setCurrent(false);
                    if (TextUtils.equals(addressBookReq.getGoodsTypeName(), mFreshTypeList.get(i).getTypeName())) {
                        selectIndex = i;
                    }
                }
                if (selectIndex != -1) {
                    mFreshTypeList.get(selectIndex).setCurrent(true);
                } else {
                    mRlInputTagArea.setVisibility(View.GONE);
                    mEtProductType.setText("");
                    mTvCustomerTag.setText(addressBookReq.getGoodsTypeName());
                    mLLAddCustomerTag.setVisibility(View.VISIBLE);
                    mSelectTempTag = true;
                }
                mTagsAdapter.setNewData(mFreshTypeList);
            }
        } else {
            // The common branch mirrors the fresh branch on mCommonTypeList and tab 0.
            if (!TextUtils.isEmpty(addressBookReq.getGoodsTypeName())) {
                mSelectTabIndex = 0;
                mTvTabCommon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                mLineTabCommon.setVisibility(View.VISIBLE);
                mTvTabFresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                mLineTabFresh.setVisibility(View.GONE);

                int selectIndex = -1;
                for (int i = 0; i < mCommonTypeList.size(); i++) {
                    mCommonTypeList.get(i).setCurrent(false);
                    if (TextUtils.equals(addressBookReq.getGoodsTypeName(), mCommonTypeList.get(i).getTypeName())) {
                        selectIndex = i;
                    }
                }
                if (selectIndex != -1) {
                    mCommonTypeList.get(selectIndex).setCurrent(true);
                } else {
                    mRlInputTagArea.setVisibility(View.GONE);
                    mEtProductType.setText("");
                    mTvCustomerTag.setText(addressBookReq.getGoodsTypeName());
                    mLLAddCustomerTag.setVisibility(View.VISIBLE);
                    mSelectTempTag = true;
                }
                mTagsAdapter.setNewData(mCommonTypeList);
            }
        }


    }

    /**
     * All these views route to onClick, which tells them apart by id.
     */
    @Override
    public void setListener() {
        super.setListener();
        mLlTabCommon.setOnClickListener(this);
        mLlTabFresh.setOnClickListener(this);
        mTvDelectCustomerTag.setOnClickListener(this);
        findViewById(R.id.tv_confirm_input_type).setOnClickListener(this);
        mRlWeightAdd.setOnClickListener(this);
        mRlWeightMinus.setOnClickListener(this);
        mTvManagerTags.setOnClickListener(this);
        mTvFinishManagerTags.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        mTvCustomerTag.setOnClickListener(this);
    }

    private void initGride() {
        // The adapter keeps the mImgs reference, so later changes to mImgs only need a notify.
        mAdapter = new OrderInfoImgAdapter(this, mImgs, Glide.with(this), 3);
        mAdapter.setAddImgListener(new OrderInfoImgAdapter.AddImgListener() {
            @Override
            public void addImg() {
                // The photo dialog opens only after both camera and storage permissions are
                // granted; no other outcome is handled here.
                checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> grantedList) {
                        showBottomDialog();
                    }
                }, "请给与相机和存储权限", Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            @Override
            public void onItemClick(int position) {
                // The preview gets an array holding only the tapped image.
                String[] strings = new String[]{mImgs.get(position)};
                Intent intent = new Intent(getContext(), ImageListPreviewActivity.class);
                intent.putExtra("data_list_key", strings);
                startActivity(intent);
            }
        });
        mPhotoGrid.setAdapter(mAdapter);


        // Tags are laid out four to a row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mTagsAdapter = new BaseQuickAdapter<OrderProductInfo, BaseViewHolder>(R.layout.item_order_product_tag) {
            @Override
            protected void convert(BaseViewHolder helper, OrderProductInfo item) {
                helper.setText(R.id.content, item.getTypeName());
                // canDelect marks manage mode: system tags and the placeholder are drawn normal,
                // since they cannot be deleted, user tags get the delete background, and the
                // selection highlight is not drawn.
                if (item.getCanDelect()) {
                    if (item.getSystemFlag() || item.getAddAction()) {
                        helper.getView(R.id.content).setBackgroundResource(R.drawable.bg_product_type_normal);
                    } else {
                        helper.getView(R.id.content).setBackgroundResource(R.drawable.bg_product_type_delect);
                    }
                } else {
                    if (item.getCurrent()) {
                        helper.getView(R.id.content).setBackgroundResource(R.drawable.bg_product_type_select);
                    } else {
                        helper.getView(R.id.content).setBackgroundResource(R.drawable.bg_product_type_normal);
                    }
                }
            }
        };

        mTagsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mEditStatus) {//编辑状态下
                    if (mSelectTabIndex == 0) {
                        // Only user tags other than the placeholder are sent for deletion; the
                        // list itself changes only after the server replies.
                        if (!mCommonTypeList.get(position).getSystemFlag() && !mCommonTypeList.get(position).getAddAction()) {
                            delectTags(mCommonTypeList.get(position).getId());
                        }
                    } else {
                        if (!mFreshTypeList.get(position).getSystemFlag() && !mFreshTypeList.get(position).getAddAction()) {
                            delectTags(mFreshTypeList.get(position).getId());
                        }
                    }
                } else {//普通状态下
                    // Tapping the placeholder opens the add dialog; any other tap moves the single
                    // selection to the tapped entry.
                    if (mSelectTabIndex == 0) {
                        if (mCommonTypeList.get(position).getAddAction()) {
                            showAddTypeDialog();
                        } else {
                            for (OrderProductInfo item : mCommonTypeList) {
                                item.setCurrent(false);
                            }
                            mCommonTypeList.get(position).setCurrent(true);
                        }
                    } else {
                        if (mFreshTypeList.get(position).getAddAction()) {
                            showAddTypeDialog();
                        } else {
                            for (OrderProductInfo item : mFreshTypeList) {
                                item.setCurrent(false);
                            }
                            mFreshTypeList.get(position).setCurrent(true);
                        }
                    }
                    // A grid choice replaces the custom tag as the choice, so its highlight and
                    // flag are cleared.
                    if (mLLAddCustomerTag.getVisibility() == View.VISIBLE) {
                        mTvCustomerTag.setBackgroundResource(R.drawable.bg_product_type_normal);
                        mSelectTempTag = false;
                    }
                    mTagsAdapter.notifyDataSetChanged();
                }
            }
        });
        mRecyclerView.setAdapter(mTagsAdapter);

        // The grid starts on the empty common list until getTypes fills it.
        mTagsAdapter.setNewData(mCommonTypeList);
    }

    /**
     * 删除标签
     *
     * @param id
     */
    private void delectTags(String id) {
        // The local list changes only when respCode equals the configured success code; other
        // codes show the server message, and a transport failure leaves the list as it is with no
        // message.
        Call call = ApiFactory.getApiService(BusinessApi.class).deleteProductType(id);
        HttpManager.getInstance().execute(call, new BaseResultCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                if (TextUtils.equals(httpResult.respCode, AppBaseWrapper.getIHttpConfig().getHttpOkCode())) {
                    delectLocalItem(id);
                } else {
                    MyToastUtils.showErrorToast(httpResult.resMessage);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * Removes entries with the given id from the list of the active tab; if a removed entry was
     * current, the selection moves to the first entry.
     */
    private void delectLocalItem(String id) {
        if (mSelectTabIndex == 0) {
            // An explicit iterator is used so entries can be removed during the walk without a
            // ConcurrentModificationException.
            for (Iterator<OrderProductInfo> iterator = mCommonTypeList.iterator(); iterator.hasNext(); ) {
                OrderProductInfo item = iterator.next();
                if (TextUtils.equals(id, item.getId())) {
                    if (item.getCurrent()) { //如果删除的是已经选中，则选中第一个标签
                        mCommonTypeList.get(0).setCurrent(true);
                    }
                    iterator.remove();
                }
            }

            // Re-adds the placeholder when a full list drops below 12; for example 12 tags with no
            // placeholder become 11 tags plus the add entry.
            addAddAction(mCommonTypeList);
        } else {
            for (Iterator<OrderProductInfo> iterator = mFreshTypeList.iterator(); iterator.hasNext(); ) {
                OrderProductInfo item = iterator.next();
                if (TextUtils.equals(id, item.getId())) {
                    if (item.getCurrent()) { //如果删除的是已经选中，则选中第一个标签
                        mFreshTypeList.get(0).setCurrent(true);
                    }
                    iterator.remove();
                }
            }
            addAddAction(mFreshTypeList);
        }
        mTagsAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the add entry only when the list has fewer than 12 items and no entry already
     * carries its name. For example 5 tags become 6 items, and 12 tags stay as they are; the entry
     * cannot be deleted and is flagged so that taps open the add dialog.
     */
    private void addAddAction(List<OrderProductInfo> productList) {
        if (productList.size() < 12 && !containsKay(productList, "+新增")) {
            OrderProductInfo info = new OrderProductInfo();
            info.setSystemFlag(false);
            info.setTypeName("+新增");
            info.setCanDelect(false);
            info.setAddAction(true);
            productList.add(info);
        }
    }


    /**
     * Matches by type name only, so a server tag with the placeholder's name would also stop the
     * placeholder from being added.
     */
    private boolean containsKay(List<OrderProductInfo> productList, String key) {
        for (OrderProductInfo typeInfo : productList) {
            if (TextUtils.equals(typeInfo.getTypeName(), key)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Records the click, then shows the dialog for the active tab; the dialog's result text is not
     * used, getTypes(true) reloads the tags and selects the newest one instead.
     */
    private void showAddTypeDialog() {
        StatisticService.click("btn_x_add_order_product_tag", null);
        if (mProductTypeDialog == null) {
            mProductTypeDialog = new InputProductTypeDialog(this, mSelectTabIndex, new InputProductTypeDialog.OnResultListener() {
                @Override
                public void onResult(String info) {
                    getTypes(true);
                }
            });
        } else {
            // A reused dialog is told the current tab, because the tab may have changed since it
            // was built.
            mProductTypeDialog.updateIndex(mSelectTabIndex);
        }
        mProductTypeDialog.show();
    }

    /**
     * 显示底部拍照对话框
     */
    private void showBottomDialog() {
        // A null file from the photo dialog is ignored, so nothing is uploaded.
        showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
            @Override
            public void photoFile(File file1) {
                if (file1 != null) {
                    uploadPhoto(file1);
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param file1
     */
    private void uploadPhoto(File file1) {
        // On success the local file is deleted and the URL built from the returned file link is
        // added to mImgs; a null result and both failure overloads show the same error toast.
        CommonEngine.uploadFile(true, "APP_SCOPE", getRequestId(), file1, new StoResultCallBack<PictureBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(PictureBean pictureBean) {
                try {
                    if (pictureBean != null) {
                        // The file is deleted only after the server confirmed the upload.
                        file1.delete();
                        MyToastUtils.showSuccessToast("上传成功");
                        mImgs.add(CoreSpUtils.getStoImageUrl(OrderProductInfoActivity.this, pictureBean.getFileLink()));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        MyToastUtils.showErrorToast("上传图片失败");
                    }
                } catch (Exception e) {
                    // Any exception while handling the result is printed, and the image list may
                    // then be left without the new URL.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorCode, String mag) {
                MyToastUtils.showErrorToast("上传图片失败");
            }

            @Override
            public void onFailure(int errorNo, String s) {
                MyToastUtils.showErrorToast("上传图片失败");
            }
        });
    }

    /**
     * Asks the server only when length, width and height are all filled in; they are sent as the
     * trimmed text without parsing.
     */
    private void calculateWeight() {
        String length = mEtLength.getText().toString().trim();
        String width = mEtWidth.getText().toString().trim();
        String height = mEtHeight.getText().toString().trim();
        if (!TextUtils.isEmpty(length) && !TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            getRemoteWeight(length, width, height);
        }
    }

    /**
     * Posts the three sizes and shows the returned weight, or hides the volume row when none comes
     * back; setSelectResult reads that row's visibility to decide which weight to save.
     */
    private void getRemoteWeight(String length, String width, String height) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("length", length);
        map.put("width", width);
        map.put("height", height);
        Call call = ApiFactory.getApiService(HomeApi.class).calculateKG(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<OrderVolumeWeight>(new CommonLoadingDialog(this)) {
            @Override
            public void success(OrderVolumeWeight orderVolumeWeight) {
                if (orderVolumeWeight != null && !TextUtils.isEmpty(orderVolumeWeight.getWeight())) {
                    mLlVolumeWeight.setVisibility(View.VISIBLE);
                    mTvVolumeWeight.setText(String.valueOf(orderVolumeWeight.getWeight()));
                } else {
                    mLlVolumeWeight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorCode, String mag) {
                // Failures are left to the base callback's handling.
                super.onFailure(errorCode, mag);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_tab_common) {
            // Acts only on a real tab change; manage mode is undone first, while mSelectTabIndex
            // still names the old tab, because refreshStatus works on that tab's list.
            if (mSelectTabIndex != 0) {
                if (mEditStatus) {
                    refreshStatus();
                }
                mSelectTabIndex = 0;
                mTvTabCommon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                mLineTabCommon.setVisibility(View.VISIBLE);
                mTvTabFresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                mLineTabFresh.setVisibility(View.GONE);
                if (mSelectTempTag) {//把自定义标签改为普通
                    mTvCustomerTag.setBackgroundResource(R.drawable.bg_product_type_normal);
                    mSelectTempTag = false;
                }
                for (OrderProductInfo item : mCommonTypeList) {
                    item.setCurrent(false);
                }
                // The first entry of the new tab becomes current, which is the placeholder when
                // the tab has no server tags.
                if (mCommonTypeList.size() > 0) {
                    mCommonTypeList.get(0).setCurrent(true);
                }
                mTagsAdapter.setNewData(mCommonTypeList);
            }

        } else if (v.getId() == R.id.ll_tab_fresh) {
            if (mSelectTabIndex != 1) {
                if (mEditStatus) {
                    refreshStatus();
                }
                mSelectTabIndex = 1;
                mTvTabCommon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                mLineTabCommon.setVisibility(View.GONE);
                mTvTabFresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                mLineTabFresh.setVisibility(View.VISIBLE);

                if (mSelectTempTag) {//把自定义标签改为普通
                    mTvCustomerTag.setBackgroundResource(R.drawable.bg_product_type_normal);
                    mSelectTempTag = false;
                }
                for (OrderProductInfo item : mFreshTypeList) {
                    item.setCurrent(false);
                }
                if (mFreshTypeList.size() > 0) {
                    mFreshTypeList.get(0).setCurrent(true);
                }
                mTagsAdapter.setNewData(mFreshTypeList);
            }

        } else if (v.getId() == R.id.tv_delect_customer_tag) {
            //取消自定义标签
            mTvCustomerTag.setText("");
            // The custom tag is dropped and the input area shows again. When the custom tag was
            // the choice, the first grid entry is then marked selected.
            mLLAddCustomerTag.setVisibility(View.GONE);
            mRlInputTagArea.setVisibility(View.VISIBLE);
            // The flag is saved before being cleared, so a fallback selection happens only when
            // the dropped custom tag was the choice.
            boolean wasTempSelected = mSelectTempTag;
            mSelectTempTag = false;
            if (mSelectTabIndex == 0) {
                if (wasTempSelected && mCommonTypeList.size() > 0) {
                    mCommonTypeList.get(0).setCurrent(true);
                }
            } else {
                if (wasTempSelected && mFreshTypeList.size() > 0) {
                    mFreshTypeList.get(0).setCurrent(true);
                }
            }
            mTagsAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_confirm_input_type) {//检测标签
            // Empty input is ignored; otherwise the text goes to the server check and, if allowed,
            // to the insurance check.
            if (TextUtils.isEmpty(mEtProductType.getText().toString().trim())) {
                return;
            }
            checkType(mEtProductType.getText().toString().trim());
        } else if (v.getId() == R.id.rl_weight_add) {
            // Adds 1 kg capped at MAX_WEIGHT; for example 48.5 gives 49.5, while 49.5 and 60 both
            // give 50.0. String.valueOf on a double writes "3.0" for 2 plus 1.
            String weightStr = mEtWeight.getText().toString().trim();
            if (!TextUtils.isEmpty(weightStr)) {
                double weight = Double.parseDouble(weightStr);
                if (weight < MAX_WEIGHT) {
                    if (weight + 1 < MAX_WEIGHT) {
                        mEtWeight.setText(String.valueOf(weight + 1));//添加
                        calculateWeight();//测算体积重
                    } else {
                        mEtWeight.setText(String.valueOf(MAX_WEIGHT));
                        calculateWeight();//测算体积重
                    }
                } else {
                    mEtWeight.setText(String.valueOf(MAX_WEIGHT));
                    calculateWeight();//测算体积重
                }

            }
        } else if (v.getId() == R.id.rl_weight_minus) {
            // Subtracts 1 kg only when the result stays above zero; for example 1.5 gives 0.5,
            // while 1 and 0.8 are left unchanged.
            String weightStr = mEtWeight.getText().toString().trim();
            if (!TextUtils.isEmpty(weightStr)) {
                double weight = Double.parseDouble(weightStr);
                if (weight > 0) {
                    if (weight - 1 > 0) {
                        mEtWeight.setText(String.valueOf(weight - 1));//减少
                        calculateWeight();//测算体积重
                    }
                }
            }

        } else if (v.getId() == R.id.tv_manager_tags) {
            // Manage mode marks every entry of the active tab as deletable and makes grid taps
            // delete.
            mTvManagerTags.setVisibility(View.GONE);
            mTvFinishManagerTags.setVisibility(View.VISIBLE);
            if (mSelectTabIndex == 0) {
                for (OrderProductInfo item : mCommonTypeList) {
                    item.setCanDelect(true);
                }
            } else {
                for (OrderProductInfo item : mFreshTypeList) {
                    item.setCanDelect(true);
                }
            }
            mTagsAdapter.notifyDataSetChanged();
            mEditStatus = true;
        } else if (v.getId() == R.id.tv_finish_manager_tags) {
            // Leaving manage mode clears the deletable marks on the active tab and makes grid taps
            // select again.
            mTvManagerTags.setVisibility(View.VISIBLE);
            mTvFinishManagerTags.setVisibility(View.GONE);
            if (mSelectTabIndex == 0) {
                for (OrderProductInfo item : mCommonTypeList) {
                    item.setCanDelect(false);
                }
            } else {
                for (OrderProductInfo item : mFreshTypeList) {
                    item.setCanDelect(false);
                }
            }
            mTagsAdapter.notifyDataSetChanged();
            mEditStatus = false;
        } else if (v.getId() == R.id.btn_save) {
            setSelectResult();
        } else if (v.getId() == R.id.tv_customer_tag) {//选取自定义标签
            // A tap while the custom tag is already chosen does nothing; otherwise it is
            // highlighted and every grid entry of the active tab loses its current flag.
            if (!mSelectTempTag) {
                mTvCustomerTag.setBackgroundResource(R.drawable.bg_product_type_select);
                mSelectTempTag = true;
                if (mSelectTabIndex == 0) {
                    for (OrderProductInfo info : mCommonTypeList) {
                        info.setCurrent(false);
                    }
                } else {
                    for (OrderProductInfo info : mFreshTypeList) {
                        info.setCurrent(false);
                    }
                }
                mTagsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the choices into the request and returns it; the goods name and insurance fields come
     * from the first current grid entry, and a visible, non-empty and selected custom tag
     * overrides the name. In that case no grid entry is current, so the insurance fields are the
     * ones checkCanInsureance stored.
     */
    private void setSelectResult() {
        if (addressBookReq == null) {
            addressBookReq = new AddressBookReq();
        }
        if (mSelectTabIndex == 0) {
            addressBookReq.setProductType("国内件");

            for (OrderProductInfo item : mCommonTypeList) {
                if (item.getCurrent()) {
                    addressBookReq.setGoodsTypeName(item.getTypeName());
                    //物品的保险信息
                    addressBookReq.setInsuranceRemark(item.getInsuranceRemark());
                    addressBookReq.setSupportInsurance(item.getSupportInsurance());
                    addressBookReq.setMaxGoodsValueCanInsurance(item.getMaxGoodsValueCanInsurance());
                    addressBookReq.setMaxGoodsValueInsuranceFee(item.getMaxGoodsValueInsuranceFee());
                    break;
                }
            }
            if (mTvCustomerTag.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mTvCustomerTag.getText()) && mSelectTempTag) {
                addressBookReq.setGoodsTypeName(mTvCustomerTag.getText().toString());
            }
        } else {
            addressBookReq.setProductType("生鲜");
            // This default remark stays only when no fresh entry is current; a current entry
            // overwrites it.
            addressBookReq.setInsuranceRemark("生鲜件保丢不保损");
            for (OrderProductInfo item : mFreshTypeList) {
                if (item.getCurrent()) {
                    addressBookReq.setGoodsTypeName(item.getTypeName());
                    //物品的保险信息
                    addressBookReq.setInsuranceRemark(item.getInsuranceRemark());
                    addressBookReq.setSupportInsurance(item.getSupportInsurance());
                    addressBookReq.setMaxGoodsValueCanInsurance(item.getMaxGoodsValueCanInsurance());
                    addressBookReq.setMaxGoodsValueInsuranceFee(item.getMaxGoodsValueInsuranceFee());
                    break;
                }
            }
            if (mTvCustomerTag.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mTvCustomerTag.getText()) && mSelectTempTag) {
                addressBookReq.setGoodsTypeName(mTvCustomerTag.getText().toString());
            }
        }

        // When a volume weight is shown, the larger of it and the entered weight is saved. For
        // example, entered 2 with volume weight 3.5 saves "3.5", and entered 4 saves "4". The
        // entered text is parsed as well, so the two are compared only when it is not empty.
        if (mLlVolumeWeight.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mTvVolumeWeight.getText()) && !TextUtils.isEmpty(mEtWeight.getText().toString())) {
            if (Double.valueOf(mTvVolumeWeight.getText().toString()) > Double.valueOf(mEtWeight.getText().toString())) {
                addressBookReq.setWeight(mTvVolumeWeight.getText().toString());
            } else {
                addressBookReq.setWeight(mEtWeight.getText().toString());
            }
        } else {
            addressBookReq.setWeight(mEtWeight.getText().toString());
        }


        //设置图片
        if (mAdapter.getData().size() > 0) {
            // Joins the URLs with commas and no trailing comma; for example [a, b, c] gives
            // "a,b,c", which bindOtherData splits again.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mImgs.size(); i++) {
                if (i != mImgs.size() - 1) {
                    stringBuilder.append(mImgs.get(i)).append(",");
                } else {
                    stringBuilder.append(mImgs.get(i));
                }
            }
            addressBookReq.setShowImgUrl(stringBuilder.toString());
        } else {
            // With no images an empty string is stored, so URLs from an earlier selection are
            // cleared.
            addressBookReq.setShowImgUrl("");
        }

        // An empty remark leaves any earlier notes in the request unchanged.
        if (!TextUtils.isEmpty(mEtRemark.getText().toString().trim())) {
            addressBookReq.setNotes(mEtRemark.getText().toString().trim());
        }

        // An empty or zero weight, such as "0.0", shows a warning and keeps the screen open
        // without returning anything.
        if (TextUtils.isEmpty(addressBookReq.getWeight()) || (Double.parseDouble(addressBookReq.getWeight()) == 0.0)) {
            {
                MyToastUtils.showWarnToast("重量必须大于0");
                return;
            }
        }

        if (!TextUtils.isEmpty(addressBookReq.getWeight()) && Double.parseDouble(addressBookReq.getWeight()) != 0) {
            if (mFromOrderDetail) {//来自订单详情，这里修改重量和物品需要判断是否保价

                //保价 已有保价金额才做如下判断
                if (!TextUtils.isEmpty(addressBookReq.getInsuredPrice()) && (Double.valueOf(addressBookReq.getInsuredPrice()) > 0)) {
                    //切换的物品不支持投保
                    if (!addressBookReq.isSupportInsurance()) {
                        // An insured order switched to goods that cannot be insured needs
                        // confirmation; only the confirm handler zeroes both insured amounts and
                        // returns the result.
                        CommonAlertDialog.showCommonActionDailog(this, "确认修改", getResources().getString(R.string.tips_cancle_insureance), "取消", "确认修改", new OnHandlerListenr() {
                            @Override
                            public void onHandler(String input) {
                                addressBookReq.setInsuredPrice("0");
                                addressBookReq.setGoodsInsuredPrice("0");

                                Intent intent = new Intent();
                                intent.putExtra("choose_goods", addressBookReq);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    } else {
                        // The new goods can be insured, but the declared goods value is above its
                        // maximum. Confirming caps the goods value at that maximum and sets the
                        // insured price to the fee for it; for example a value of 5000 against a
                        // maximum of 2000 is saved as 2000.
                        if (Double.valueOf(addressBookReq.getGoodsInsuredPrice()) > Double.valueOf(addressBookReq.getMaxGoodsValueCanInsurance())) {
                            //改商品值
                            CommonAlertDialog.showCommonActionDailog(this, "确认修改", String.format(getResources().getString(R.string.tips_change_insureance_value), addressBookReq.getMaxGoodsValueCanInsurance(), addressBookReq.getGoodsTypeName(), addressBookReq.getMaxGoodsValueCanInsurance()), "取消", "确认修改", new OnHandlerListenr() {
                                @Override
                                public void onHandler(String input) {
                                    addressBookReq.setGoodsInsuredPrice(addressBookReq.getMaxGoodsValueCanInsurance());
                                    addressBookReq.setInsuredPrice(addressBookReq.getMaxGoodsValueInsuranceFee());

                                    Intent intent = new Intent();
                                    intent.putExtra("choose_goods", addressBookReq);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        } else {
                            // The declared value is within the maximum, so the request is returned
                            // without a prompt.
                            Intent intent = new Intent();
                            intent.putExtra("choose_goods", addressBookReq);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else {
                    // Without an insured price above zero there is nothing to check, so the
                    // request is returned directly.
                    Intent intent = new Intent();
                    intent.putExtra("choose_goods", addressBookReq);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            } else {
                // Opened from anywhere but order detail, the request is returned without insurance
                // checks.
                Intent intent = new Intent();
                intent.putExtra("choose_goods", addressBookReq);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Undoes the manage marks on the list of the current tab and restores the manage button;
     * callers must run it before changing mSelectTabIndex.
     */
    private void refreshStatus() {
        if (mSelectTabIndex == 0) {
            for (OrderProductInfo item : mCommonTypeList) {
                item.setCanDelect(false);
            }
        } else {
            for (OrderProductInfo item : mFreshTypeList) {
                item.setCanDelect(false);
            }
        }
        mTagsAdapter.notifyDataSetChanged();
        mTvManagerTags.setVisibility(View.VISIBLE);
        mTvFinishManagerTags.setVisibility(View.GONE);
    }

    /**
     * A true reply means the goods cannot be shipped, so the input is cleared with an error toast;
     * false moves on to the insurance check.
     */
    private void checkType(String content) {
        Call call = ApiFactory.getApiService(BusinessApi.class).checkProductType(content);
        HttpManager.getInstance().execute(call, new StoResultCallBack<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                if (!aBoolean) {
                    //替换到自定义tag区域
                    checkCanInsureance(content);
                } else {
                    MyToastUtils.showErrorToast("该类型物品不可运输");
                    mEtProductType.setText("");
                }
            }
        });
    }

    /**
     * 判断物品能否投保
     *
     * @param content
     */
    private void checkCanInsureance(String content) {
        // On success the typed text becomes the selected custom tag, the grid entries lose their
        // current flag, and the reply's insurance data is stored in the request, which is created
        // if missing.
        Map<String, Object> map = new WeakHashMap<>();
        map.put("goodsName", content);
        Call call = ApiFactory.getApiService(HomeApi.class).goodsCanInsureance(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<GoodsCheckInsureanceInfo>() {
            @Override
            public void success(GoodsCheckInsureanceInfo info) {
                //替换到自定义tag区域
                mRlInputTagArea.setVisibility(View.GONE);
                mEtProductType.setText("");
                mTvCustomerTag.setText(content);
                mLLAddCustomerTag.setVisibility(View.VISIBLE);
                mSelectTempTag = true;
                if (mSelectTabIndex == 0) {
                    for (OrderProductInfo item : mCommonTypeList) {
                        item.setCurrent(false);
                    }
                } else {
                    for (OrderProductInfo item : mFreshTypeList) {
                        item.setCurrent(false);
                    }
                }
                mTagsAdapter.notifyDataSetChanged();
                //保险信息
                if (addressBookReq == null) {
                    addressBookReq = new AddressBookReq();
                }
                addressBookReq.setSupportInsurance(info.isCanInsurance());
                // The goods value is filled from the maximum only when it is empty or zero; for
                // example an empty value becomes the maximum, while "300" is kept.
                if (TextUtils.isEmpty(addressBookReq.getGoodsInsuredPrice()) || Double.valueOf(addressBookReq.getGoodsInsuredPrice()) == 0) {
                    addressBookReq.setGoodsInsuredPrice(info.getMaxGoodsValueCanInsurance());
                }
                addressBookReq.setMaxGoodsValueCanInsurance(info.getMaxGoodsValueCanInsurance());
                addressBookReq.setMaxGoodsValueInsuranceFee(info.getMaxGoodsValueInsuranceFee());
            }
        });
    }


    /**
     * Searches both lists by name, skipping the fresh list once a match is found; a duplicate
     * shows a warning and returns false. The placeholder's name also counts as taken.
     */
    private Boolean checkRepeat(String content) {
        Boolean canAdd = true;
        for (OrderProductInfo typeInfo : mCommonTypeList) {
            if (TextUtils.equals(typeInfo.getTypeName(), content)) {
                canAdd = false;
                break;
            }
        }
        if (canAdd) {
            for (OrderProductInfo typeInfo : mFreshTypeList) {
                if (TextUtils.equals(typeInfo.getTypeName(), content)) {
                    canAdd = false;
                    break;
                }
            }
        }

        if (!canAdd) {
            MyToastUtils.showWarnToast("标签已存在");
        }
        return canAdd;
    }
}
