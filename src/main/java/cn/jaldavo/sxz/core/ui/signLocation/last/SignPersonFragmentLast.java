/*
 * Shows the sign-for choices a courier can pick from: home signers split into two tag groups,
 * exception points, a fixed door-guard option and a paged list of collection points ordered by the
 * current location. Lists load from network calls started in onStart and init; a failed call falls
 * back to rows cached in local tables, and a successful one refreshes those tables. A tap builds a
 * RespSignPersonBean, clears every other checked tag through setAllFlowTag, and passes the bean on
 * through doNext or straight to the hosting activity's CallBackInterface. mRespSignPersonBean
 * holds the current choice and is read when rows redraw, so the matching tag or collection point
 * is shown highlighted.
 */
package cn.jaldavo.sxz.core.ui.signLocation.last;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.ProxyTagsBean;
import cn.jaldavo.sxz.core.bean.RespNewSignPersonBean;
import cn.jaldavo.sxz.core.bean.RespSignEnumBean;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.bean.SignPersonInfo;
import cn.jaldavo.sxz.core.constant.Constants;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.preload.constants.SignatureAddressTypeEnum;
import cn.jaldavo.sxz.core.preload.table.ProxyAddressTable;
import cn.jaldavo.sxz.core.preload.table.SignPersonTable;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.query.collectPoint.OwnCollectPointActivity;
import cn.jaldavo.sxz.core.ui.signLocation.CallBackInterface;
import cn.jaldavo.sxz.core.ui.signLocation.SignHelp;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.location.GetDistanceUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.FlowLayoutSignPerson;
import cn.jaldavo.sxz.core.view.Utils;
import cn.jaldavo.sxz.core.view.dialog.ChangeSignPersonDialog;
import cn.jaldavo.sxz.core.view.dialog.SxzBottomSheetDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SignPersonFragmentLast extends BaseFragment {
    public static final int SIGN_STORE_CHOOSE = 0x30;
    /**
     * Compared with mSignStatus: when the launching intent carries this value, choices go straight
     * to the activity callback instead of through EventBus, and the bottom add buttons are toggled
     * by showAddButton.
     */
    public static final int SIGN_LIST = 1;
    /**
     * Marks the door-guard choice built by the tv_door listener; eventMain and
     * updateSignPersonList recognise that choice by this business code to keep tv_door
     * highlighted.
     */
    public static final String BUSINESS_CODE = "999999999";
    public static final int REQUEST_CODE_SIGNIMG = 0x3c;
    private FlowLayoutSignPerson fl_door,fl_point,fl_door_custom,fl_point_change;
    private TextView tv_door_add,tv_she_hui_add,tv_standard,tv_more,tv_door,tv_date,tv_hour,tv_mine;
    private RecyclerView rv_society;
    private ImageView iv_more;
    private LinearLayout ll_she_add,ll_door_add,empty,ll_standard,ll_change_pending,ll_search,ll_date;
    private SmartRefreshLayout refreshLayout;
    private QMUIRoundLinearLayout qm_ll_change;
    private BaseQuickAdapter<ProxyAddressBean.ItemsBean, BaseViewHolder> adapter;
    /**
     * Home signers whose canDelete is "1"; the checked flag on each SignPersonInfo in these four
     * lists is the selection state the flow layouts draw.
     */
    private List<SignPersonInfo> doorList = new ArrayList<>();
    /**
     * Home signers whose canDelete is anything other than "1"; counted together with doorList
     * against homeSignatureMaxLimit.
     */
    private List<SignPersonInfo> customList = new ArrayList<>();
    /**
     * Exception signers, drawn in fl_point and sent with sign type "5".
     */
    private List<SignPersonInfo> pointList = new ArrayList<>();
    /**
     * Entries shown in fl_point_change and in ChangeSignPersonDialog; updateSignPersonList clears
     * it and does not refill it.
     */
    private List<SignPersonInfo> changeList = new ArrayList<>();
    private CallBackInterface callBackInterface;

    /**
     * Default cap on home signers, replaced by the server value in getSignatureEnum; the add
     * button blocks once doorList plus customList reaches it.
     */
    private int homeSignatureMaxLimit = 15;
    /**
     * Only appears as the denominator of the collection point counter text.
     */
    private int collectionPointSignatureMaxLimit=100;

    private List<ProxyAddressBean.ItemsBean> collectPointBeanList =new ArrayList<>();

    /**
     * One-based page number for collection points; raised by load-more, reset to 1 by refresh and
     * onStart, and stepped back when a load-more fails.
     */
    private int current=1;
    private int pageSize=100;

    /**
     * Set once a collection point row is tapped; showAddButton uses it to swap which bottom button
     * the activity shows.
     */
    public boolean canUp;

    /**
     * The current choice. It starts from the fragment arguments and is replaced by tag taps, row
     * taps and EVENT_UPDATE_PROXY_PERSON events; tags match it by id and collection point rows by
     * business code.
     */
    RespSignPersonBean mRespSignPersonBean = null;
    private List<RespSignPersonBean> signList=new ArrayList<>();
    private ArrayList<ScanDataTemp> mBottomList= new ArrayList<>();
    private boolean isVisible;

    /**
     * Read from the intent extra "sign_status", staying -1 when the extra is absent.
     */
    private int mSignStatus=-1;
    private int mCurPosition=-1;

    /**
     * Fetched once when the fragment object is created; every loader returns early when it is
     * null.
     */
    private User mUser = LoginUserManager.getInstance().getUser();
    private String latitude;
    private String longitude;

    private boolean isRefresh = false;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_person_last;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // The argument written by newInstance under the same key seeds the selection before any
        // list is drawn.
        mRespSignPersonBean = getArguments().getParcelable("sign_person");
        // The hosting activity must implement CallBackInterface, or this cast throws.
        callBackInterface = (CallBackInterface) getActivity();
        fl_door = rootView.findViewById(R.id.fl_door);
        fl_point = rootView.findViewById(R.id.fl_point);
        tv_door_add = rootView.findViewById(R.id.tv_door_add);
        rv_society = rootView.findViewById(R.id.rv_society);
        empty = rootView.findViewById(R.id.empty);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        tv_more = rootView.findViewById(R.id.tv_more);
        iv_more = rootView.findViewById(R.id.iv_more);
        tv_she_hui_add = rootView.findViewById(R.id.tv_she_hui_add);
        ll_she_add = rootView.findViewById(R.id.ll_she_add);
        ll_door_add = rootView.findViewById(R.id.ll_door_add);
        tv_standard = rootView.findViewById(R.id.tv_standard);
        tv_door = rootView.findViewById(R.id.tv_door);
        fl_point_change = rootView.findViewById(R.id.fl_point_change);

        initViewChange(rootView);

        initRefreshLayout();
        initRecyclerView();
    }

    private void initViewChange(View rootView) {
        qm_ll_change = rootView.findViewById(R.id.qm_ll_change);
        ll_date = rootView.findViewById(R.id.ll_date);
        tv_date = rootView.findViewById(R.id.tv_date);
        tv_hour = rootView.findViewById(R.id.tv_hour);
        tv_mine = rootView.findViewById(R.id.tv_mine);
        ll_change_pending = rootView.findViewById(R.id.ll_change_pending);
        ll_search = rootView.findViewById(R.id.ll_search);
        fl_door_custom = rootView.findViewById(R.id.fl_door_custom);
        ll_standard = rootView.findViewById(R.id.ll_standard);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // getContext here returns the hosting activity, so its launching intent decides between
        // the direct-callback and EventBus paths in doNext.
        mSignStatus = getContext().getIntent().getIntExtra("sign_status", -1);

        initListener();
        getSignatureEnum();

        // A cached location JSON is preferred; only when none is stored is a one-shot fix started.
        String amapResult = SPUtils.getInstance(getContext()).getString("amap_result_key", "");
        if (TextUtils.isEmpty(amapResult)) {
            // The detail read right after starting the fix may be null, in which case longitude
            // and latitude stay null and distances and location filtering are skipped later.
            LocationUtil.getInstance().startOnceLocation();
            LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
            if (locationDetail != null) {
                longitude = locationDetail.getLongitude();
                latitude = locationDetail.getLatitude();
            }
        } else {
            LocationDetail locationDetail = JSON.parseObject(amapResult, LocationDetail.class);
            longitude = locationDetail.getLongitude();
            latitude = locationDetail.getLatitude();
        }

        // tv_door starts in its unselected style; updateSignPersonList restyles it when the
        // current choice carries BUSINESS_CODE.
        tv_door.setBackgroundResource(R.drawable.bg_solid_f5);
        tv_door.setTextColor(Color.parseColor("#6F7173"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads page one of both lists, so entries added or edited in the activities
        // started below appear on return.
        current=1;
        getSignPerson();
        initProxyAddressData();
    }

    private void initListener() {
        // Fast-click guard stops a double tap from opening two dialogs.
        ll_change_pending.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick())return;
            new ChangeSignPersonDialog(getContext(),changeList);
        });
        // The door-guard option has no list entry, so its selection is shown only by tv_door's
        // style; the bean is built here with sign type "3", sign-in type "1" and BUSINESS_CODE.
        tv_door.setOnClickListener(v -> {
            tv_door.setBackgroundResource(R.drawable.shape_radius5_solid_pick);
            tv_door.setTextColor(Color.parseColor("#FF6F00"));
            RespSignPersonBean bean = new RespSignPersonBean();
            bean.setName("门卫");
            bean.setSignType("3");
            bean.setSignInType("1");
            bean.setBusinessCode(BUSINESS_CODE);
            doNext(bean);

            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
            // Flag -1 unchecks every tag without selecting one, and position 100 is the value
            // setAllFlowTag treats as keeping tv_door highlighted.
            setAllFlowTag(-1,100);
        });
        tv_more.setOnClickListener(v -> {
            // The button text doubles as the toggle state: "查看更多" means collapsed, anything else
            // means expanded.
            if ("查看更多".equals(tv_more.getText().toString())) {
                tv_more.setText("收起");
                iv_more.setBackgroundResource(R.drawable.site_arrow_up);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fl_point_change.getLayoutParams();
                // -2 is LayoutParams.WRAP_CONTENT, letting fl_point_change grow to show every
                // entry.
                lp.height = -2;
            } else {
                tv_more.setText("查看更多");
                iv_more.setBackgroundResource(R.drawable.site_arrow_down);

                // Collapsing to 60dp only happens with more than three entries; with three or
                // fewer the height is left as it was.
                if (changeList.size() > 3) {
                    if(fl_point_change!=null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fl_point_change.getLayoutParams();
                        lp.height = Utils.dip2px(getContext(), 60);
                    }
                }
            }
        });
        ll_search.setOnClickListener(v -> {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.SEARCH_EVENT, "");
            if (ViewClickUtils.isFastClick())return;
            // Passes the current coordinates so the search screen can order results by distance.
            Intent intent =new Intent(getContext(), SearchSocietyCollectionActivity.class);
            intent.putExtra("longitude",longitude);
            intent.putExtra("latitude",latitude);
            startActivity(intent);
        });
        ll_she_add.setOnClickListener(v -> {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.ADD_EVENT, "社会代收点添加");
            if (ViewClickUtils.isFastClick())return;
            Intent intent =new Intent(getContext(), AddSocietyCollectionActivity.class);
            startActivity(intent);
        });
        ll_standard.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick())return;
            Intent intent =new Intent(getContext(), StandardCollectionActivity.class);
            startActivity(intent);
        });
        ll_door_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.ADD_EVENT, "上门签收添加");
                if (ViewClickUtils.isFastClick())return;
                // Blocks once the total reaches the cap; for example 10 door plus 5 custom signers
                // against a cap of 15 gives 15, which is not below 15, so the warning shows.
                if(doorList != null && customList!=null && (customList.size()+doorList.size() >= homeSignatureMaxLimit)) {
                    MyToastUtils.showWarnToast("自定义数量已达上限, 请先删除或编辑现有签收人!");
                    return;
                }
                Intent intent =new Intent(getContext(), AddSignPersonActivityLast.class);
                // false tells AddSignPersonActivityLast to add a new signer; showModifiedDialog
                // passes true together with an existing entry to edit it.
                intent.putExtra("type_add_person", false);
                startActivity(intent);

            }
        });

        // Each flow layout passes its own group number to setAllFlowTag: 2 custom, 1 door, 3
        // exception points, 4 change entries.
        fl_door_custom.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                setAllFlowTag(2,position);
            }
        });
        fl_door.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                setAllFlowTag(1,position);
            }
        });
        fl_point.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                setAllFlowTag(3,position);
            }
        });
        fl_point_change.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                setAllFlowTag(4,position);
            }
        });


    }


    /**
     * Single-selection across all tag groups: every checked entry is cleared first, then the
     * tapped one is checked and sent on. flag picks the group (1 door, 2 custom, 3 exception
     * points, 4 change entries, -1 none) and position indexes into that group's list.
     */
    private void setAllFlowTag(int flag,int position) {
        for (int i = 0; i < doorList.size(); i++) {
            if (doorList.get(i).isChecked()) {
                doorList.get(i).setChecked(false);
            }
        }
        for (int i = 0; i < customList.size(); i++) {
            if (customList.get(i).isChecked()) {
                customList.get(i).setChecked(false);
            }
        }
        for (int i = 0; i < pointList.size(); i++) {
            if (pointList.get(i).isChecked()) {
                pointList.get(i).setChecked(false);
            }
        }
        // Change entries are cleared like the other groups, so opening their dialog also drops any
        // previous tag selection.
        for (int i = 0; i < changeList.size(); i++) {
            if (changeList.get(i).isChecked()) {
                changeList.get(i).setChecked(false);
            }
        }
        // Door signers are sent with sign type "1" and their plain name.
        if (flag == 1) {
            SignPersonInfo signPersonInfo = doorList.get(position);
            signPersonInfo.setChecked(true);
            RespSignPersonBean bean = new RespSignPersonBean();
            bean.setId(signPersonInfo.getId());
            bean.setName(signPersonInfo.getName());
            bean.setSignType("1");
            bean.setCode(signPersonInfo.getCode());
            bean.setSelect(signPersonInfo.isChecked());
            doNext(bean);
        } else if (flag == 3) {
            SignPersonInfo signPersonInfo = pointList.get(position);
            signPersonInfo.setChecked(true);
            RespSignPersonBean bean = new RespSignPersonBean();
            bean.setId(signPersonInfo.getId());
            bean.setSignType("5");
            bean.setName(CommonUtils.checkIsEmpty(signPersonInfo.getHomeTag()) + CommonUtils.checkIsEmpty(signPersonInfo.getName()));
            bean.setCode(signPersonInfo.getCode());
            bean.setSelect(signPersonInfo.isChecked());
            bean.setSmsTemplateValue(signPersonInfo.getSmsTemplateValue());
            bean.setSmsTemplateCode(signPersonInfo.getSmsTemplateCode());
            doNext(bean);
        }else if(flag == 2){
            // Returns before the flow layouts are redrawn, so entries already unchecked above stay
            // unchecked on screen until the next redraw.
            if(position >= customList.size()) return;

            SignPersonInfo signPersonInfo = customList.get(position);
            signPersonInfo.setChecked(true);
            RespSignPersonBean bean = new RespSignPersonBean();
            bean.setId(signPersonInfo.getId());
            bean.setSignType("1");
            bean.setName(CommonUtils.checkIsEmpty(signPersonInfo.getHomeTag()) + CommonUtils.checkIsEmpty(signPersonInfo.getName()));
            bean.setCode(signPersonInfo.getCode());
            bean.setSelect(signPersonInfo.isChecked());
            doNext(bean);
        }else if(flag == 4){
            if(changeList.size() > position) {
                SignPersonInfo signPersonInfo = changeList.get(position);
                showModifiedDialog(signPersonInfo);
            }
        }
        // Every group is redrawn from its list because any of them may have lost its checked entry
        // above.
        fl_door.setTagsBean(doorList);
        fl_point.setTagsBean(pointList);
        fl_point_change.setTagsBean(changeList,true);
        fl_door_custom.setTagsBeanPin(customList);
        // Skipped for flag -1, since both callers passing -1 refresh the adapter themselves.
        if(adapter!=null && flag!=-1){
            adapter.notifyDataSetChanged();
        }
        if(tv_standard!=null) {
            tv_standard.setText("");
        }
        // Any real tag position resets tv_door to unselected; only the door-guard listener passes
        // 100 to keep its style.
        if(position != 100) {
            tv_door.setBackgroundResource(R.drawable.bg_solid_f5);
            tv_door.setTextColor(Color.parseColor("#6F7173"));
        }

    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void eventMain(MessageEvent message) {
        if (message != null) {
            // Code 6006 reloads signers, so an add or edit elsewhere refreshes the tags.
            if (message.requestCode == 6006) {
                getSignPerson();
            }
            else if (message.requestCode == EventConstant.REFRESH_SING_DATA) {
                getContext().finish();
            }
            else if (message.requestCode == EventConstant.EVENT_UPDATE_PROXY_PERSON) {
                if (message.data != null && message.data instanceof RespSignPersonBean) {
                    mRespSignPersonBean = (RespSignPersonBean) message.data;
                    if(mRespSignPersonBean!=null) {
                        // Any choice other than the door guard turns tv_door's highlight off.
                        if (!BUSINESS_CODE.equals(mRespSignPersonBean.getBusinessCode())){
                            tv_door.setBackgroundResource(R.drawable.bg_solid_f5);
                            tv_door.setTextColor(Color.parseColor("#6F7173"));
                        }
                        // Sign type "4" shows its name in tv_standard; other types leave the text
                        // unchanged here.
                        if("4".equals(mRespSignPersonBean.getSignType())) {
                            tv_standard.setText(CommonUtils.checkIsEmpty(mRespSignPersonBean.getName()));
                        }
                        if(callBackInterface!=null){
                            callBackInterface.SelectSignPerson(mRespSignPersonBean);
                        }
                    }
                }else {
                    // An event without a RespSignPersonBean clears the choice, so no row or tag
                    // matches it on the next redraw.
                    mRespSignPersonBean = null;
                }
            }
        }
    }

    /**
     * Both branches end in CallBackInterface.SelectSignPerson: list mode calls it at once,
     * otherwise the posted event reaches eventMain, which also updates tv_door and tv_standard
     * first.
     */
    private void doNext(RespSignPersonBean mRespSignPersonBean) {
        if (mSignStatus != -1) {
            if (SIGN_LIST == mSignStatus) {
                this.mRespSignPersonBean=mRespSignPersonBean;
                callBackInterface.SelectSignPerson(mRespSignPersonBean);
                return;
            }
        }
        // Posting only while attached avoids delivering a choice after the fragment has left its
        // activity.
        if(getContext()!=null)
        EventBus.getDefault().post(new MessageEvent<RespSignPersonBean>(EventConstant.EVENT_UPDATE_PROXY_PERSON, mRespSignPersonBean));
    }


    /**
     * Loads home and exception signers for the user; the server result replaces the cached table,
     * and on failure the cached rows are shown instead.
     */
    public void getSignPerson() {
        if(mUser==null)return;
        Call<HttpResult<RespNewSignPersonBean>> getSignPersonCall = ApiFactory.getApiService(BusinessApi.class).getSignListV3(mUser.getId());
        HttpManager.getInstance().execute(getSignPersonCall, getRequestId(), new BaseResultCallBack<HttpResult<RespNewSignPersonBean>>() {
            @Override
            public void onSuccess(HttpResult<RespNewSignPersonBean> result) {
                // A success with no data leaves the current tags as they are and writes nothing to
                // the cache.
                if (result == null || result.data == null)
                    return;
                RespNewSignPersonBean bean = result.data;
                updateSignPersonList(bean);
                saveSignPersonData(bean);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Fallback rebuilds the response shape from the local table so
                // updateSignPersonList handles both sources alike.
                List<SignPersonInfo> homeSignature = SignPersonTable.getInstance()
                        .queryAllSignPersonData(SignatureAddressTypeEnum.HOME.getCode(), mUser.getId());
                List<SignPersonInfo> exceptionSignature = SignPersonTable.getInstance()
                        .queryAllSignPersonData(SignatureAddressTypeEnum.EXCEPTION.getCode(), mUser.getId());
                RespNewSignPersonBean localSignPersonbean = new RespNewSignPersonBean();
                localSignPersonbean.setHomeSignature(homeSignature);
                if (exceptionSignature != null && exceptionSignature.size() > 0) {
                    localSignPersonbean.setExceptionSignature(exceptionSignature);
                }
                updateSignPersonList(localSignPersonbean);
            }
        });

    }

    /**
     * Merges home and exception signers into one list and replaces the table contents only when
     * there is at least one row, so an empty response keeps the old cache.
     */
    private void saveSignPersonData(RespNewSignPersonBean result) {
        List<SignPersonInfo> signPersonInfos = new ArrayList<>();
        if (result != null && result.getHomeSignature() != null && result.getHomeSignature().size() > 0 ){
            signPersonInfos.addAll(result.getHomeSignature());
        }
        if (result.getExceptionSignature() != null && result.getExceptionSignature().size() > 0) {
            signPersonInfos.addAll(result.getExceptionSignature());
        }
        if (signPersonInfos.size() > 0) {
            SignPersonTable.getInstance().deleteSignPerson("");
            SignPersonTable.getInstance().addSignPersonList(signPersonInfos, mUser.getId());
        }


    }

    /**
     * Restores signers from the JSON kept under "signPersonNew"; any parse error is swallowed and
     * leaves the tags untouched.
     */
    private void readSignPersonData() {
        String json = "";
        try {
            json = StoMmkv.getInstance().getString("signPersonNew");
            RespNewSignPersonBean localSignPersonbean = GsonUtils.fromJson(json, RespNewSignPersonBean.class);
            if(localSignPersonbean != null) {
                updateSignPersonList(localSignPersonbean);
            }
        }catch (Exception e){

        }

    }

    /**
     * Appends non-empty page items to the offline collection point table; an empty page writes
     * nothing.
     */
    private void saveProxyAddressData(boolean isLoad, List<ProxyAddressBean.ItemsBean> items) {
        if (items != null && items.size() > 0) {
            ProxyAddressTable.getInstance().addProxyAddressList(items);
        }
    }


    /**
     * Offline fallback for the collection point list, capped at DELIVERY_OFFLINE_QUERY_SIZE rows;
     * with no rows or no adapter the views keep their current state.
     */
    private void readProxyAddressData() {
        try {
            // Replaces the shared list field, so later rows read by the adapter click handler come
            // from this result.
            collectPointBeanList = ProxyAddressTable.getInstance().queryAllSignPersonData(Constants.DELIVERY_OFFLINE_QUERY_SIZE);
            if (collectPointBeanList != null && adapter != null && collectPointBeanList.size() > 0) {
                empty.setVisibility(View.GONE);
                rv_society.setVisibility(View.VISIBLE);
                adapter.setNewData(collectPointBeanList);
                //设置添加数量
                if (tv_she_hui_add != null) {
                    tv_she_hui_add.setText("添加(" + adapter.getData().size() + "/" + collectionPointSignatureMaxLimit + ")");
                }
            }
        }catch (Exception e){

        }
    }
    /**
     * Stores the initial choice under "sign_person", the key initView reads back.
     */
    public static SignPersonFragmentLast newInstance(RespSignPersonBean bean) {
        Bundle args = new Bundle();
        SignPersonFragmentLast fragment = new SignPersonFragmentLast();
        args.putParcelable("sign_person", bean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the four tag lists from a response, marking the entry whose id equals the current
     * choice as checked, then redraws the groups and the home signer counter.
     */
    private void updateSignPersonList(RespNewSignPersonBean bean) {
        if (doorList == null) {
            doorList = new ArrayList<>();
        } else {
            doorList.clear();
        }

        if (pointList == null) {
            pointList = new ArrayList<>();
        } else {
            pointList.clear();
        }

        if (changeList == null){
            changeList = new ArrayList<>();
        } else {
            changeList.clear();
        }

        if (customList == null){
            customList = new ArrayList<>();
        } else {
            customList.clear();
        }
        // Restores tv_standard and tv_door styles from the current choice, since these two options
        // have no tag entry of their own.
        if(mRespSignPersonBean!=null){
            if("4".equals(mRespSignPersonBean.getSignType())) {
                tv_standard.setText(CommonUtils.checkIsEmpty(mRespSignPersonBean.getName()));
            }
            if (BUSINESS_CODE.equals(mRespSignPersonBean.getBusinessCode())){
                tv_door.setBackgroundResource(R.drawable.shape_radius5_solid_pick);
                tv_door.setTextColor(Color.parseColor("#FF6F00"));
            }
        }
        // The change section is hidden every time, because changeList is emptied above.
        qm_ll_change.setVisibility(View.GONE);

        // Home entries are split by canDelete: "1" goes to doorList, any other value to
        // customList.
        List<SignPersonInfo> homeSignature = bean.getHomeSignature();
        if(homeSignature!=null && homeSignature.size()>0) {
            for (int i=0;i<homeSignature.size();i++) {
                SignPersonInfo signPersonInfo = homeSignature.get(i);
                if (signPersonInfo == null) return;
                if (mRespSignPersonBean != null) {
                    // Ids are normalised with checkIsEmpty before comparing; with no current
                    // choice the checked flags from the response are kept as they are.
                    if(CommonUtils.checkIsEmpty(signPersonInfo.getId()).equals(CommonUtils.checkIsEmpty(mRespSignPersonBean.getId()))) {
                        signPersonInfo.setChecked(true);
                    }else {
                        signPersonInfo.setChecked(false);
                    }
                }
                if ("1".equals(signPersonInfo.getCanDelete())) {
                    doorList.add(signPersonInfo);
                } else {
                    customList.add(signPersonInfo);
                }
            }
        }


        List<SignPersonInfo> exceptionSignature = bean.getExceptionSignature();
        if(exceptionSignature!=null && exceptionSignature.size()>0) {
            for (int i=0;i<exceptionSignature.size();i++) {
                SignPersonInfo signPersonInfo = exceptionSignature.get(i);
                if (signPersonInfo == null) return;
                if (mRespSignPersonBean != null) {
                    if(CommonUtils.checkIsEmpty(signPersonInfo.getId()).equals(CommonUtils.checkIsEmpty(mRespSignPersonBean.getId()))) {
                        signPersonInfo.setChecked(true);
                    }else {
                        signPersonInfo.setChecked(false);
                    }
                }
                // Every exception entry goes to pointList regardless of its fields.
                pointList.add(signPersonInfo);
            }
        }


        fl_point.setTagsBean(pointList);
        fl_door.setTagsBean(doorList);
        fl_door_custom.setTagsBeanPin(customList);
        if (tv_door_add != null) {
            // Counter shows both home groups against the cap, for example 3 door and 2 custom
            // signers with cap 15 give "添加(5/15)".
            tv_door_add.setText("添加(" + (doorList.size()+customList.size()) + "/" + homeSignatureMaxLimit + ")");
        }

    }

    /**
     * Fetches the server cap on home signers and refreshes the counter; it may finish before or
     * after getSignPerson, and the counter uses whatever list sizes are current.
     */
    private void getSignatureEnum() {
        Call<HttpResult<RespSignEnumBean>> getSignPersonCall = ApiFactory.getApiService(BusinessApi.class).getSignatureEnum(null);
        HttpManager.getInstance().execute(getSignPersonCall, getRequestId(), new BaseResultCallBack<HttpResult<RespSignEnumBean>>() {
            @Override
            public void onSuccess(HttpResult<RespSignEnumBean> result) {
                if (result == null) return;
                RespSignEnumBean respSignEnumBean = result.data;
                if (respSignEnumBean != null) {
                    // A failed call keeps the default cap of 15.
                    homeSignatureMaxLimit = respSignEnumBean.getHomeSignatureMaxLimit();
                    //设置添加数量
                    if (tv_door_add != null) {
                        tv_door_add.setText("添加(" + (doorList.size()+customList.size()) + "/" + homeSignatureMaxLimit + ")");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Visibility is tracked so showAddButton only touches the activity's buttons while this page
     * is showing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        this.isVisible =isVisible;
        showAddButton();

    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    /**
     * Collection point rows share collectPointBeanList with the loaders; each row highlights
     * itself when its business code equals the current choice.
     */
    private void initRecyclerView() {
        rv_society.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts on the field's current list; later loads call setNewData or addData.
        adapter =new BaseQuickAdapter<ProxyAddressBean.ItemsBean, BaseViewHolder>(R.layout.item_society_collect_point,collectPointBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, ProxyAddressBean.ItemsBean item) {
                //商业地址
                helper.setText(R.id.tvAddress, CommonUtils.checkIsEmpty(item.getAddress()));
                TextView tvName = helper.getView(R.id.tvName);
                TextView tvAddress = helper.getView(R.id.tvAddress);
                // The row is highlighted only for a non-empty business code equal to the current
                // choice's, so choices without a business code highlight no row.
                if (mRespSignPersonBean != null && !TextUtils.isEmpty(mRespSignPersonBean.getBusinessCode())
                        && TextUtils.equals(mRespSignPersonBean.getBusinessCode(), item.getBusinessCode())) {
                    helper.getView(R.id.iv_society).setVisibility(View.VISIBLE);
                    tvName.setTextColor(Color.parseColor("#FF6F00"));
                    tvAddress.setTextColor(Color.parseColor("#FF6F00"));
                } else {
                    helper.getView(R.id.iv_society).setVisibility(View.GONE);
                    tvName.setTextColor(Color.parseColor("#333333"));
                    tvAddress.setTextColor(Color.parseColor("#999999"));
                }
                helper.getLayoutPosition();
                //商业名称
                helper.setText(R.id.tvName, CommonUtils.checkIsEmpty(item.getCustomName()));
                try {
                    // Distance is shown only when the row has positive coordinates and this device
                    // has a stored location; setGone with true makes the view visible, false hides
                    // it.
                    if (item.getLongitude() > 0 && item.getLatitude() > 0 && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                        helper.setGone(R.id.tv_distance, true);
                        Double realLongitude = Double.parseDouble(longitude);
                        Double realLatitude = Double.parseDouble(latitude);
                        double distance = GetDistanceUtils.getDistanceMeter(realLongitude, realLatitude, item.getLongitude(), item.getLatitude());
                        String distanceAdress;
                        // Above 1000 m the value is shown in kilometres with one decimal, for
                        // example 2345 m becomes 2.345 and is formatted as about "2.3km";
                        // otherwise it is rounded to metres, so 734.6 becomes "735 m".
                        if (distance > 1000) {
                            distance = distance / 1000;
                            distanceAdress = CommonUtils.getFormatterNum(distance, 1) + "km";
                        } else {
                            distanceAdress = Math.round(distance) + " m";
                        }
                        helper.setText(R.id.tv_distance, distanceAdress);
                    } else {
                        helper.setGone(R.id.tv_distance, false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // A fresh listener is set on each bind so the click always uses this row's item.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Inside OwnCollectPointActivity rows are for display only and taps do
                        // nothing.
                        if(getActivity() instanceof OwnCollectPointActivity)return;
                        mCurPosition = helper.getLayoutPosition();
                        if(item != null){
                            mRespSignPersonBean = new RespSignPersonBean();
                            String selectStatus = item.getSelectStatus();
                            // selectStatus "0" blocks the choice, "1" maps to sign-in type "0" and
                            // "2" to "1"; any other value leaves the sign-in type unset.
                            if (TextUtils.equals("0", selectStatus)) {
                                MyToastUtils.showInfoToast("当前代收点不可选择");
                                return;
                            }else if(TextUtils.equals("1", selectStatus)) {
                                // Collection points are sent with sign type "3", like the door
                                // guard, but with their own business code and address.
                                mRespSignPersonBean.setSignInType("0");
                            }else if(TextUtils.equals("2", selectStatus)) {
                                mRespSignPersonBean.setSignInType("1");
                            }
                            mRespSignPersonBean.setName(CommonUtils.checkIsEmpty(item.getCustomName()));
                            mRespSignPersonBean.setBusinessCode(CommonUtils.checkIsEmpty(item.getBusinessCode()));
                            mRespSignPersonBean.setBusinessAddress(CommonUtils.checkIsEmpty(item.getAddress()));
                            mRespSignPersonBean.setCode(CommonUtils.checkIsEmpty(item.getCustomCode()));
                            mRespSignPersonBean.setSignType("3");
                            if(callBackInterface!=null){
                                callBackInterface.SelectSignPerson(mRespSignPersonBean);
                            }
                            // Choosing a point marks that an upload is possible, so showAddButton
                            // swaps the activity's bottom button.
                            canUp=true;
                            showAddButton();
                            notifyDataSetChanged();
                            if(tv_standard!=null){
                                tv_standard.setText("");
                            }
                        }
                        // Clears every tag and resets tv_door, since position 0 is not the value
                        // 100 that keeps it highlighted.
                        setAllFlowTag(-1,0);
                    }
                });

            }
        };
        rv_society.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        rv_society.setAdapter(adapter);

    }

    /**
     * Refresh restarts at page one and load-more requests the next page; both share
     * getProxyAddressList, which uses current to decide between replacing and appending.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                current++;
                getProxyAddressList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                current=1;
                getProxyAddressList();
            }
        });
    }

    /**
     * Only in list mode and while visible: canUp shows llBottomAdd and hides btnAdd, and the
     * reverse when it is false. The hosting activity must be a SignPersonActivityLast for the
     * cast.
     */
    private void showAddButton() {
        if(isVisible){
            if (mSignStatus != -1) {
                if (SIGN_LIST == mSignStatus) {
                    ((SignPersonActivityLast)getActivity()).llBottomAdd.setVisibility(canUp?View.VISIBLE:View.GONE);
                    ((SignPersonActivityLast)getActivity()).btnAdd.setVisibility(canUp?View.GONE:View.VISIBLE);
                }
            }
        }

    }

    /**
     * Always shows the view, but only overwrites its text when the tag has a non-empty name.
     */
    private void showView(ProxyTagsBean data, TextView view) {
        view.setVisibility(View.VISIBLE);
        if(data!=null&&!TextUtils.isEmpty(data.getName())){
            view.setText(data.getName());
        }
    }


    /**
     * Loads collection points on start with a body built here, filtered by site and user; success
     * replaces the list and rewrites the offline table, failure shows the offline rows.
     */
    private void initProxyAddressData() {
        if(mUser==null)return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("current",current);
        params.put("pageSize",pageSize);
        try {
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                // Coordinates are sent only when both parse to values above zero; unparsable
                // values are caught and the request goes out without them.
                if (Double.parseDouble(longitude) > 0 && Double.parseDouble(latitude) > 0) {// 大于0说明有经纬度 传经纬度 按距离查询
                    params.put("longitude", longitude);   //经度字段
                    params.put("latitude", latitude);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        params.put("siteCode",mUser.getCompanyCode());
        params.put("distanceType","m");
        params.put("userCode",mUser.getCode());
        params.put("sourceType","1");
        params.put("returnPointImg",true);
        params.put("belongUserCode",mUser.getCode());


        Call<HttpResult<ProxyAddressBean>> call = ApiFactory.getApiService(HomeApi.class).getProxyAddressList(ReqBodyWrapper.getReqBody(params));
        // The request is tied to this fragment rather than a request id, unlike the other calls
        // here.
        HttpManager.getInstance().execute(call, this,  new BaseResultCallBack<HttpResult<ProxyAddressBean>>() {
            @Override
            public void onSuccess(HttpResult<ProxyAddressBean> result) {
                if (result == null) return;

                ProxyAddressBean data = result.data;
                if (data == null)return;

                List<ProxyAddressBean.ItemsBean> items = data.getItems();
                if(items!=null && items.size()>0){
                    empty.setVisibility(View.GONE);
                    rv_society.setVisibility(View.VISIBLE);
                    adapter.setNewData(items);
                    //设置添加数量
                    if(tv_she_hui_add!=null) {
                        tv_she_hui_add.setText("添加(" + adapter.getData().size() + "/" + collectionPointSignatureMaxLimit + ")");
                    }
                }else {
                    empty.setVisibility(View.VISIBLE);
                    rv_society.setVisibility(View.GONE);
                }

                // The table is cleared and refilled only when items came back, so an empty
                // response keeps the old offline rows.
                if (items!=null && items.size() > 0) {
                    ProxyAddressTable.getInstance().deleteProxyAddressTable();
                    ProxyAddressTable.getInstance().addProxyAddressList(items);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Same cap on offline rows as readProxyAddressData.
                List<ProxyAddressBean.ItemsBean> signPersonInfos = ProxyAddressTable.getInstance().queryAllSignPersonData(Constants.DELIVERY_OFFLINE_QUERY_SIZE);
                if (signPersonInfos!=null && signPersonInfos.size() > 0) {
                    empty.setVisibility(View.GONE);
                    rv_society.setVisibility(View.VISIBLE);
                    adapter.setNewData(signPersonInfos);
                    //设置添加数量
                    if(tv_she_hui_add!=null) {
                        tv_she_hui_add.setText("添加(" + adapter.getData().size() + "/" + collectionPointSignatureMaxLimit + ")");
                    }
                } else {
                    empty.setVisibility(View.VISIBLE);
                    rv_society.setVisibility(View.GONE);
                }
            }
        });
    }

    //获取代收点列表
    public void getProxyAddressList() {

        // The loading dialog is created only while the activity is running; a finishing activity
        // gets no dialog.
        SignHelp.getProxyAddressList(getRequestId(), current, pageSize, latitude, longitude, true, new StoResultCallBack<ProxyAddressBean>(ContextUtil.isFinishing(getContext())? null: new CommonLoadingDialog(getContext())) {
            @Override
            public void onFailure(String code, String msg) {
                // Steps the page back so the next load-more asks for the same page again; for
                // example after a failed page 3, current is 2 and the retry requests 3.
                if (current > 1) current--;
                //结束下拉刷新
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void success(ProxyAddressBean bean) {
                //结束下拉刷新
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }

                // An empty page stops further load-more; the empty view is shown only for page
                // one, so earlier pages stay visible after an empty later page.
                if (bean == null || bean.getItems() == null || bean.getItems().size() <= 0) {
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMoreWithNoMoreData();

                    }
                    if (current == 1) {
                        empty.setVisibility(View.VISIBLE);
                        rv_society.setVisibility(View.GONE);
                    }
                    return;
                }

                //设置数据
                empty.setVisibility(View.GONE);
                rv_society.setVisibility(View.VISIBLE);
                // The field is replaced with the new page, not accumulated; the adapter holds the
                // full list.
                collectPointBeanList = bean.getItems();
                if (adapter == null || collectPointBeanList == null)
                    return;
                // On page one the current choice's collection point is moved to the top: if it
                // sits at index 4 it is removed and inserted at 0, shifting the earlier rows down
                // one.
                if (current == 1) {
                    try {
                        List<ProxyAddressBean.ItemsBean> tmpList = new ArrayList<>();
                        tmpList.addAll(collectPointBeanList);
                        // Iterates a copy so the index lookup is not affected by the remove and
                        // insert on the live list; break stops after the first match.
                        for(int i=0; i<tmpList.size(); i++) {
                            if (mRespSignPersonBean != null && !TextUtils.isEmpty(mRespSignPersonBean.getBusinessCode())
                                    && TextUtils.equals(mRespSignPersonBean.getBusinessCode(), tmpList.get(i).getBusinessCode())) {
                                collectPointBeanList.remove(i);
                                collectPointBeanList.add(0, tmpList.get(i));
                                break;
                            }
                        }
                    }catch (Exception e){
                    }
                    adapter.setNewData(collectPointBeanList);
                    saveProxyAddressData(false, collectPointBeanList);
                }
                else {
                    // Later pages are appended to the adapter and to the offline table.
                    adapter.addData(collectPointBeanList);
                    saveProxyAddressData(true, collectPointBeanList);
                }

                if (refreshLayout != null) {
                    // Load-more ends once the adapter holds the server total, for example a total
                    // of 230 is reached after page 3 with page size 100.
                    if (adapter.getData().size() == bean.getTotal()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();

                    } else {
                        refreshLayout.finishLoadMore();

                    }
                }
                //设置添加数量
                if(tv_she_hui_add!=null) {
                    tv_she_hui_add.setText("添加(" + adapter.getData().size() + "/" + collectionPointSignatureMaxLimit + ")");
                }
            }

            // Both failure overloads hand a load-more page back. Only this one falls back to the
            // offline rows, and only for the first page, so a failed load-more keeps the rows shown.
            @Override
            public void onFailure(int code, String msg) {
                //结束下拉刷新
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();

                }

                // On page one the error falls back to readProxyAddressData; a later page only
                // rolls current back.
                if (current > 1) {
                    current--;
                } else {
                    readProxyAddressData();
                }

            }
        });

    }

    /**
     * Asks what to do with a change entry: retype it as a home signer, retype it as a collection
     * point, or delete it; each action closes the dialog.
     */
    private void showModifiedDialog(SignPersonInfo info) {
        if (ContextUtil.isFinishing(getContext())) return;
        SxzBottomSheetDialog dialogModified = new SxzBottomSheetDialog(getContext(), R.layout.dialog_modified_sign_person_bottom);
        dialogModified.show();
        dialogModified.setCurrentViewListener(new SxzBottomSheetDialog.ICallbackViewListener() {
            @Override
            public void currentView(View currentView) {
                if (info != null && !TextUtils.isEmpty(info.getName())) {
                    try {
                        TextView tv_address = currentView.findViewById(R.id.tv_address);
                        // The name is wrapped in brackets and coloured from index 1 to nameLength
                        // + 1, which covers exactly the name; for a name of 3 characters the span
                        // runs over indices 1 to 3 of "[ABC] ...".
                        int nameLength = info.getName().length();
                        SpannableStringBuilder style = new SpannableStringBuilder("[" + info.getName() + "]" + " 较难区分属于哪种签收类型，请重新选择或删除");
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#1467C7")), 1, nameLength + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tv_address.setText(style);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                View iv_close = currentView.findViewById(R.id.iv_close);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogModified != null) {
                            dialogModified.dismiss();
                        }
                    }
                });
                View tv_modified_door = currentView.findViewById(R.id.tv_modified_door);
                // Reopens the signer editor with the existing entry and type_add_person true, so
                // it edits instead of adding.
                tv_modified_door.setOnClickListener(v -> {
                    if (dialogModified != null) {
                        Intent intent =new Intent(getContext(), AddSignPersonActivityLast.class);
                        intent.putExtra("signPersonInfo", info);
                        intent.putExtra("type_add_person", true);
                        startActivity(intent);
                        dialogModified.dismiss();
                    }
                });
                View tv_modified_society = currentView.findViewById(R.id.tv_modified_society);
                tv_modified_society.setOnClickListener(v -> {
                    if (dialogModified != null) {
                        Intent intent = new Intent(getContext(), AddSocietyCollectionActivity.class);
                        intent.putExtra("is_edit_collection", true);
                        intent.putExtra("collection_content", info);
                        startActivity(intent);
                        dialogModified.dismiss();
                    }
                });
                View tv_modified_delete = currentView.findViewById(R.id.tv_modified_delete);
                // Deletion runs through the server; the dialog closes right away while the request
                // continues.
                tv_modified_delete.setOnClickListener(v -> {
                    if (dialogModified != null) {
                        deleteSignPerson(info);
                        dialogModified.dismiss();
                    }
                });
            }
        });

    }

    /**
     * 删除签收人
     */
    private void deleteSignPerson(SignPersonInfo result) {
        if(mUser==null)return;
        // The signer's id and the user id identify the entry to delete.
        Call<HttpResult<Object>> call = ApiFactory.getApiService(BusinessApi.class).deleteSignPerson(result.getId(), mUser.getId());
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object bean) {
                MyToastUtils.showSuccessToast("删除成功");
                // The entry passed here comes from changeList itself, so contains finds it; an
                // empty list clears the layout's children instead of redrawing it.
                if(changeList.contains(result)) {
                    changeList.remove(result);
                    if(changeList.size() == 0){
                        fl_point_change.clearChildren();
                    }else{
                        fl_point_change.setTagsBean(changeList, true);
                    }
                }
            }

        });
    }




}
