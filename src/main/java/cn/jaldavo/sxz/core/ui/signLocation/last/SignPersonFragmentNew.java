/*
 * Lets the user pick a sign-for person for a parcel from three server-backed tag groups (doorstep
 * entries, collection-point entries and history entries) or from a proxy-address card filled in by
 * EventBus. onStart loads the groups through getSignPerson, which redraws the tags through
 * updateSignPersonList and caches the response in MMKV so that a failed load can redraw from the
 * cached copy. A tag or card tap builds a RespSignPersonBean, and doNext either hands it to the
 * host through CallBackInterface or returns it as the activity result and finishes. Add, edit and
 * history-link requests each reload the list when they succeed, while getSignatureEnum replaces
 * the default per-group limits that the add buttons enforce.
 */
package cn.jaldavo.sxz.core.ui.signLocation.last;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.RespNewSignPersonBean;
import cn.jaldavo.sxz.core.bean.RespSignEnumBean;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.bean.SignPersonInfo;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.signLocation.CallBackInterface;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.FlowLayoutSignPerson;
import cn.jaldavo.sxz.core.view.dialog.HistoryDialog;
import cn.jaldavo.sxz.core.view.dialog.ScanAddSignPersonDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Depends on its host: initView casts getActivity() to CallBackInterface and setServiceOnDoor
 * casts it to SignPersonActivityLast, so any other host throws ClassCastException.
 */
public class SignPersonFragmentNew extends BaseFragment {

    public static final int SIGN_LIST = 0x01;
    public static final int SIGN_STORE_CHOOSE = 0x30;
    public static final int REQUEST_CODE_SIGNIMG = 60;
    private ImageView ivEdit, ivDelete;
    private LinearLayout ll, llItemView;
    private TextView tvName, tvdistance, tvAddress, tv_door_add, tv_point_add, tv_history_person, tvOnDoorService, tvOtherService;
    private FlowLayoutSignPerson fl_door, fl_point, fl_history;
    /**
     * Proxy-address card currently shown; stays null until an EVENT_UPDATE_CURRENT_PROXY_ADDRESS
     * event arrives, and card taps are ignored while it is null.
     */
    private ProxyAddressBean.ItemsBean data;
    /**
     * Current selection: seeded from the "sign_person" argument, then replaced by card taps,
     * doNext and EVENT_UPDATE_PROXY_PERSON; refreshSelectStatus compares it with data to decide
     * whether the card is highlighted.
     */
    RespSignPersonBean mRespSignPersonBean = null;
    private CallBackInterface callBackInterface;

    private List<SignPersonInfo> doorList = new ArrayList<>();//门口列表
    private List<SignPersonInfo> pointList = new ArrayList<>();//自提点列表
    private List<SignPersonInfo> historyList = new ArrayList<>();//历史揽件人列表

    private int homeSignatureMaxLimit = 15;//门口签收人上限（含/条数）
    private int collectionPointSignatureMaxLimit = 30;//自提点签收人上限（含/条数）

    private View view_kong_bai;

    private List<RespSignPersonBean> signList = new ArrayList<>();
    /**
     * Filled only by a successful getSignatureEnum call and passed to HistoryDialog; it is still
     * null if a history tag is tapped before that call returns.
     */
    private RespSignEnumBean respSignEnumBean;

    /**
     * Handles taps on the proxy-address card; the tv_add_custom_name branch records a statistic
     * only.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_add_custom_name) { // 揽件 - 添加签收人
                StatisticUtils.clickStatistic("btn_x_add");
            } else if (id == R.id.llItemView) {
                if (data == null) {
                    return;
                }

                if (data != null) {
                    mRespSignPersonBean = new RespSignPersonBean();
                    String selectStatus = data.getSelectStatus();
                    // selectStatus "0" rejects the tap with a toast before anything is posted; "1"
                    // maps to signInType "0" and "2" to signInType "1"; any other value leaves
                    // signInType unset but the bean is still sent.
                    if (TextUtils.equals("0", selectStatus)) {
                        MyToastUtils.showWarnToast("当前代收点不可选择");
                        return;
                    } else if (TextUtils.equals("1", selectStatus)) {
                        mRespSignPersonBean.setSignInType("0");    //地址类型 0: 线下网点地址  1: 派件地址  2: 自提点地址
                    } else if (TextUtils.equals("2", selectStatus)) {
                        mRespSignPersonBean.setSignInType("1");    //地址类型 0: 线下网点地址  1: 派件地址  2: 自提点地址
                    }
                    mRespSignPersonBean.setSignType("3");    //0: 到件仓 1: 上门 2: 门店 3: 代收点 4: 其他
                    mRespSignPersonBean.setName(CommonUtils.checkIsEmpty(data.getCustomName()));    //取件人
                    mRespSignPersonBean.setBusinessCode(CommonUtils.checkIsEmpty(data.getBusinessCode()));    //加盟商业务编号
                    mRespSignPersonBean.setBusinessAddress(CommonUtils.checkIsEmpty(data.getAddress()));    //加盟商业务编号地址
                    mRespSignPersonBean.setCode(CommonUtils.checkIsEmpty(data.getCustomCode()));    //代收点的业务编号

                    // Runs after mRespSignPersonBean is rebuilt from data, so its business code
                    // comes from the same card and the card is highlighted before the selection is
                    // broadcast and handed to the host.
                    refreshSelectStatus();
                    noticeSignPerson(mRespSignPersonBean);

                    if (callBackInterface != null) {
                        callBackInterface.SelectSignPerson(mRespSignPersonBean);
                    }
                }
            }
        }
    };
    /**
     * Highlights the card only when a selection exists and its business code equals the displayed
     * card's; with either one null, or the codes different, the card gets the plain white
     * background.
     */
    private void refreshSelectStatus() {
        mCurPosition = -1;
        //拿到对象
        if (mRespSignPersonBean != null && data != null) {
            if (TextUtils.equals(mRespSignPersonBean.getBusinessCode(), data.getBusinessCode())) {
                ll.setBackgroundResource(R.drawable.round_fff1e6_radiu_16);
            } else {
                ll.setBackgroundResource(R.drawable.round_white_radiu_16);
            }
        } else {
            ll.setBackgroundResource(R.drawable.round_white_radiu_16);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_person_new;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Reads the bean stored by newInstance; without those arguments getArguments() is null and
        // this line throws.
        mRespSignPersonBean = getArguments().getParcelable("sign_person");
        callBackInterface = (CallBackInterface) getActivity();
        ivEdit = view.findViewById(R.id.iv_edit);
        ivDelete = view.findViewById(R.id.iv_del_signname);
        ll = view.findViewById(R.id.ll);
        llItemView = view.findViewById(R.id.llItemView);
        tvName = view.findViewById(R.id.tvName);
        tvdistance = view.findViewById(R.id.tvdistance);
        tvAddress = view.findViewById(R.id.tvAddress);
        ivEdit.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);

        fl_door = view.findViewById(R.id.fl_door);
        fl_point = view.findViewById(R.id.fl_point);
        fl_history = view.findViewById(R.id.fl_history);
        tv_door_add = view.findViewById(R.id.tv_door_add);
        tv_point_add = view.findViewById(R.id.tv_point_add);
        tv_history_person = view.findViewById(R.id.tv_history_person);//历史揽件人
        view_kong_bai = view.findViewById(R.id.view_kong_bai);//占位view
        tvOnDoorService = view.findViewById(R.id.tvOnDoorService);
        tvOtherService = view.findViewById(R.id.tvOtherService);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Builds the add/edit dialog up front; showUpdateDialog also creates it lazily if the
        // field is null.
        mScanAddSignPersonDialog = new ScanAddSignPersonDialog(getContext());
        // getContext() is used as the host activity here; a missing "sign_status" extra leaves -1,
        // so doNext takes the finish-with-result path.
        mSignStatus = getContext().getIntent().getIntExtra("sign_status", -1);
        initListener();
        getSignatureEnum();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the lists reload after CreateSignPersonActivity closes and the
        // user returns to this screen.
        getSignPerson();
    }

    private void initListener() {
        tv_door_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClickUtils.isFastClick()) {
                    return;
                }

                // The add buttons are blocked once a group reaches its limit; for example, 15
                // doorstep entries with a limit of 15 shows the warning and does not open the
                // creation screen.
                if (doorList != null && doorList.size() >= homeSignatureMaxLimit) {
                    MyToastUtils.showWarnToast("自定义数量已达上限, 请先删除或编辑现有签收人!");
                    return;
                }

                Intent intent = new Intent(getContext(), CreateSignPersonActivity.class);
                // The boolean extra selects the group in CreateSignPersonActivity: false for
                // doorstep, true (below) for collection point.
                intent.putExtra("type_add_person", false);
                startActivity(intent);
            }
        });

        tv_point_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClickUtils.isFastClick()) {
                    return;
                }

                if (pointList != null && pointList.size() >= collectionPointSignatureMaxLimit) {
                    MyToastUtils.showWarnToast("自定义数量已达上限, 请先删除或编辑现有签收人!");
                    return;
                }

                Intent intent = new Intent(getContext(), CreateSignPersonActivity.class);
                intent.putExtra("type_add_person", true);
                startActivity(intent);
            }
        });

        fl_door.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                setAllFlowTag(1, position);
            }
        });

        fl_point.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                setAllFlowTag(2, position);
            }
        });
        fl_history.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                setAllFlowTag(3, position);

                // A history tap only marks that tag as checked; the dialog then chooses the target
                // group and home tag, and the group limit is checked again before the link request
                // is sent.
                HistoryDialog historyDialog = new HistoryDialog(getContext(), respSignEnumBean);
                historyDialog.setOnClickItemListener(new HistoryDialog.IHistoryDialogClickListener() {

                    @Override
                    public void clickItem(boolean isPoint, String homeTag) {

                        //判断门口或自提点是否达到上限
                        if (isPoint) { //自提点
                            if (pointList.size() >= collectionPointSignatureMaxLimit) {
                                MyToastUtils.showWarnToast("自定义数量已达上限，请先删除或编辑现有签收人!");
                                return;
                            }
                        } else { //门口
                            if (doorList.size() >= homeSignatureMaxLimit) {
                                MyToastUtils.showWarnToast("自定义数量已达上限，请先删除或编辑现有签收人!");
                                return;
                            }
                        }

                        // position is the history tag tapped before the dialog opened;
                        // linkedHistorySignPerson returns early if it is no longer inside
                        // historyList.
                        linkedHistorySignPerson(isPoint, position, homeTag);
                    }

                });
                historyDialog.show();
            }
        });
    }

    /**
     * Makes the selection single across all three groups: every checked flag is cleared first,
     * then only the tapped entry is set. type 1 is doorstep, 2 is collection point and 3 is
     * history. The tags are redrawn from the lists at the end.
     */
    private void setAllFlowTag(int type, int position) {
        for (int j = 0; j < doorList.size(); j++) {
            if (doorList.get(j).isChecked()) {
                doorList.get(j).setChecked(false);
            }
        }
        for (int j = 0; j < pointList.size(); j++) {
            if (pointList.get(j).isChecked()) {
                pointList.get(j).setChecked(false);
            }
        }
        for (int j = 0; j < historyList.size(); j++) {
            if (historyList.get(j).isChecked()) {
                historyList.get(j).setChecked(false);
            }
        }
        if (type == 1) {
            // position comes from the tapped FlowLayoutSignPerson and is used directly as an
            // index, so the tags must mirror doorList.
            SignPersonInfo signPersonInfo = doorList.get(position);
            signPersonInfo.setChecked(true);

            RespSignPersonBean respSignPersonBean = new RespSignPersonBean();
            respSignPersonBean.setId(signPersonInfo.getId());
            respSignPersonBean.setOnDoor(judgeSignType(signPersonInfo));//门口
            // Doorstep picks show either the on-door label or the other-service label based on
            // judgeSignType, and the line below then hides the other-service label whatever the
            // result.
            setServiceOnDoor(judgeSignType(signPersonInfo));
            tvOtherService.setVisibility(View.GONE);

            // The home tag is prefixed to the name when present; homeTag "前台" with name "A" gives
            // "前台A", and an empty tag gives "A".
            if (TextUtils.isEmpty(signPersonInfo.getHomeTag())) {
                respSignPersonBean.setName(signPersonInfo.getName());
            } else {
                respSignPersonBean.setName(signPersonInfo.getHomeTag() + signPersonInfo.getName());
            }

            respSignPersonBean.setSignType("1");    //0: 到件仓 1: 上门 2: 门店 3: 代收点 4: 其他
            respSignPersonBean.setCode(signPersonInfo.getCode());    //代收点的业务编号
            respSignPersonBean.setSelect(signPersonInfo.isChecked());
            doNext(respSignPersonBean);
        } else if (type == 2) {
            // Collection-point picks always count as not on-door, and the bean sent carries
            // signType "2".
            setServiceOnDoor(false);
            SignPersonInfo signPersonInfo = pointList.get(position);
            signPersonInfo.setChecked(true);

            RespSignPersonBean respSignPersonBean = new RespSignPersonBean();
            respSignPersonBean.setId(signPersonInfo.getId());
            respSignPersonBean.setSignType("2");    //0: 到件仓 1: 上门 2: 门店 3: 代收点 4: 其他
            respSignPersonBean.setName(signPersonInfo.getName());
            respSignPersonBean.setCode(signPersonInfo.getCode());    //代收点的业务编号
            respSignPersonBean.setSelect(signPersonInfo.isChecked());
            doNext(respSignPersonBean);
        } else if (type == 3) {
            // History entries are only marked checked; no bean is built and doNext is not called,
            // because the HistoryDialog opened by the tap listener handles the pick.
            SignPersonInfo signPersonInfo = historyList.get(position);
            signPersonInfo.setChecked(true);
        }

        fl_door.setTagsBean(doorList);
        fl_point.setTagsBean(pointList);
        fl_history.setTagsBean(historyList);
    }

    // 门口
    private boolean judgeSignType(SignPersonInfo signPersonInfo) {
        // Returns true when the home tag, or the name if the tag is empty, is exactly "前台" or
        // "门口". Example: tag "" with name "门口" is true, while tag "3楼" with name "门口" is false
        // because only the tag is checked.
        if (TextUtils.isEmpty(signPersonInfo.getHomeTag())) {
            if (TextUtils.equals("前台", signPersonInfo.getName()) || TextUtils.equals("门口", signPersonInfo.getName())) {
                return true;
            }
        } else {
            if (TextUtils.equals("前台", signPersonInfo.getHomeTag()) || TextUtils.equals("门口", signPersonInfo.getHomeTag())) {
                return true;
            }
        }

        return false;
    }

    private void setServiceOnDoor(boolean isOnDoor) {
        // The host must be SignPersonActivityLast, or this cast throws. When fromSource is "sms",
        // neither label is touched.
        if (!"sms".equals(((SignPersonActivityLast) getActivity()).fromSource)) {
            tvOnDoorService.setVisibility(isOnDoor ? View.VISIBLE : View.GONE);
            tvOtherService.setVisibility(isOnDoor ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        llItemView.setOnClickListener(onClickListener);
    }


    @Override
    public boolean isUseEventBus() {
        return true;
    }

    /**
     * Handles three events: REFRESH_SING_DATA closes the page, EVENT_UPDATE_CURRENT_PROXY_ADDRESS
     * fills and shows the proxy card, and EVENT_UPDATE_PROXY_PERSON replaces the current selection
     * and re-runs the card highlight.
     */
    @Override
    public void eventMain(MessageEvent t) {
        if (t != null) {
            if (t.requestCode == EventConstant.REFRESH_SING_DATA) {//关闭页面
                getContext().finish();
            } else if (t.requestCode == EventConstant.EVENT_UPDATE_CURRENT_PROXY_ADDRESS) {
                // Skips the event if it arrives before initView has bound the card views.
                if (ll == null) {
                    return;
                }
                if (t.data != null && t.data instanceof ProxyAddressBean.ItemsBean) {
                    data = (ProxyAddressBean.ItemsBean) t.data;
                    refreshSelectStatus();
                    tvName.setText(CommonUtils.checkIsEmpty(data.getCustomName()));
                    try {
                        if (!TextUtils.isEmpty(data.getDistance())) {
                            tvdistance.setVisibility(View.VISIBLE);
                            // A value above 1000 is divided by 1000 and shown in km through
                            // getFormatterNum with argument 1, so "1530" becomes 1.53 before
                            // formatting. Other values are rounded to whole metres, so "850.6"
                            // shows "851 m" and exactly "1000" shows "1000 m". A non-numeric value
                            // throws here and is caught, and the view is left visible with its
                            // earlier text.
                            float distances = Float.parseFloat(data.getDistance());
                            String distance = "";
                            if (distances > 1000) {
                                distances = distances / 1000;
                                distance = CommonUtils.getFormatterNum(distances, 1) + "km";
                            } else {
                                distance = Math.round(distances) + " m";
                            }
                            tvdistance.setText(distance);
                        } else {
                            tvdistance.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tvAddress.setText(CommonUtils.checkIsEmpty(data.getAddress()));
                }
                // The card and the spacer become visible even when the payload is not an
                // ItemsBean; in that case the previous card contents remain.
                ll.setVisibility(View.VISIBLE);
                view_kong_bai.setVisibility(View.VISIBLE);
            } else if (t.requestCode == EventConstant.EVENT_UPDATE_PROXY_PERSON) {//揽件时获取签收人，揽件点推送过来
                if (t.data != null && t.data instanceof RespSignPersonBean) {
                    // Any other payload, including null, clears the selection, so the card loses
                    // its highlight.
                    mRespSignPersonBean = (RespSignPersonBean) t.data;
                } else {
                    mRespSignPersonBean = null;
                }
                refreshSelectStatus();
            }
        }
    }

    /**
     * 通知揽件录入信息页面签收人名
     *
     * @param bean
     */
    private void noticeSignPerson(RespSignPersonBean bean) {
        // Tells the pickup-entry screen which person was chosen; listeners match on
        // EVENT_UPDATE_SIGN_PERSON.
        EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_UPDATE_SIGN_PERSON, bean));
    }

    /**
     * 收件 添加签收人(代收点)
     *
     * @param signPersonBean signPersonBean signPersonBean添加签收人
     */
    private void addSignPerson(RespSignPersonBean signPersonBean) {
        // Sends nothing for a null bean or an empty name; a null or empty code is sent as "".
        if (signPersonBean == null) {
            return;
        }
        String name = signPersonBean.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String code = TextUtils.isEmpty(signPersonBean.getCode()) ? "" : signPersonBean.getCode();

        Call call = ApiFactory.getApiService(BusinessApi.class).saveSign(name, code);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object result) {
                getSignPerson();
                // After a successful save, the list is reloaded here and other screens are told
                // through REFRESH_SIGN_PERSON_DATA with the submitted bean.
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_SIGN_PERSON_DATA, signPersonBean));
            }
        });
    }

    /**
     * 新增 编辑弹窗v
     */
    private ScanAddSignPersonDialog mScanAddSignPersonDialog = null;
    private boolean isRefresh = false;

    /**
     * Does nothing once the host activity is finishing. The dialog is shown before
     * setEditReceivedBy fills it; a null bean leaves the dialog for a new entry.
     */
    private void showUpdateDialog(RespSignPersonBean bean) {
        if (ContextUtil.isFinishing(getContext())) {
            return;
        }
        if (mScanAddSignPersonDialog == null) {
            mScanAddSignPersonDialog = new ScanAddSignPersonDialog(getContext());
        }
        mScanAddSignPersonDialog.show();
        mScanAddSignPersonDialog.setEditReceivedBy(bean);
        mScanAddSignPersonDialog.setOnUpdateListener(new ScanAddSignPersonDialog.OnUpdateListener() {
            @Override
            public void onUpdate(RespSignPersonBean bean) {
                if (bean == null) {
                    return;
                }
                isRefresh = true;
                // The bean returned by the dialog decides the request: an empty id creates a new
                // entry through addSignPerson, and any other id edits that entry through
                // updateSignPerson.
                if (TextUtils.isEmpty(bean.getId())) {
                    addSignPerson(bean);
                } else {
                    updateSignPerson(bean);
                }
            }
        });
    }

    /**
     * 更新签收人(代收点)
     *
     * @param signPersonBean
     */
    private void updateSignPerson(RespSignPersonBean signPersonBean) {
        // An id is required for an edit, so a bean without one is dropped; an empty name or code
        // is sent as "".
        if (signPersonBean == null) {
            return;
        }
        String id = signPersonBean.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String name = TextUtils.isEmpty(signPersonBean.getName()) ? "" : signPersonBean.getName();
        String code = TextUtils.isEmpty(signPersonBean.getCode()) ? "" : signPersonBean.getCode();
        Call call = ApiFactory.getApiService(BusinessApi.class).updateSign(id, name, code);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object result) {
                getSignPerson();
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_SIGN_PERSON_DATA, signPersonBean));
            }
        });
    }

    private int mSignStatus = -1;

    private int mCurPosition = -1;

    /**
     * Read once when the fragment object is created; if no user is logged in at that moment,
     * getSignPerson and linkedHistorySignPerson return without sending a request.
     */
    private User mUser = LoginUserManager.getInstance().getUser();

    /**
     * With sign_status 1 the page stays open: the pick becomes the current selection, the host is
     * notified and the card highlight is recomputed. Any other status returns the bean under
     * "RespSignPersonBean" with RESULT_OK and closes the host activity.
     */
    private void doNext(RespSignPersonBean respSignPersonBean) {
        if (-1 != mSignStatus && 1 == mSignStatus) {
            mRespSignPersonBean = respSignPersonBean;
            callBackInterface.SelectSignPerson(respSignPersonBean);
            refreshSelectStatus();
            return;
        }
        if (getContext() != null) {
            Intent intent = new Intent();
            intent.putExtra("RespSignPersonBean", respSignPersonBean);
            getContext().setResult(Activity.RESULT_OK, intent);
            getContext().finish();
        }
    }
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();

    /**
     * Loads all three groups for the logged-in user. A non-null response redraws the tags and is
     * then cached.
     */
    public void getSignPerson() {
        if (mUser == null) {
            return;
        }
        Call call = ApiFactory.getApiService(BusinessApi.class).getSignList(mUser.getId());
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespNewSignPersonBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(RespNewSignPersonBean result) {
                if (result == null) {
                    return;
                }

                updateSignPersonList(result);
                saveSignPersonData(result);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MyToastUtils.showShortToast(msg);
            }

            @Override
            public void onFailure(int orignCode, String orignMessage) {
                super.onFailure(orignCode, orignMessage);
                readSignPersonData();
            }
        });
    }

    /**
     * Stores the whole response as JSON under "signPersonNew", the same key readSignPersonData
     * reads; serialisation or storage errors are swallowed so a failed cache write never affects
     * the screen.
     */
    private void saveSignPersonData(RespNewSignPersonBean respNewSignPersonBean) {
        if (respNewSignPersonBean != null) {
            try {
                StoMmkv.getInstance().save("signPersonNew", GsonUtils.toJson(respNewSignPersonBean));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Restores the lists from the cached JSON; a missing or unreadable entry either yields null,
     * which is skipped, or throws and is swallowed, leaving the lists as they were.
     */
    private void readSignPersonData() {
        try {
            String data = StoMmkv.getInstance().getString("signPersonNew");
            RespNewSignPersonBean respNewSignPersonBean = GsonUtils.fromJson(data, RespNewSignPersonBean.class);
            if (respNewSignPersonBean != null) {
                updateSignPersonList(respNewSignPersonBean);
            }
        } catch (Exception e) {
        }
    }


    /**
     * The bean is stored under "sign_person", the key initView reads back as the initial
     * selection.
     */
    public static SignPersonFragmentNew newInstance(RespSignPersonBean respSignPersonBean) {
        Bundle bundle = new Bundle();
        SignPersonFragmentNew tabListFragment = new SignPersonFragmentNew();
        bundle.putParcelable("sign_person", respSignPersonBean);
        tabListFragment.setArguments(bundle);
        return tabListFragment;
    }

    /**
     * Public entry point for opening the add/edit dialog; an empty branchCode opens it blank,
     * otherwise it is prefilled with a bean built from that code.
     */
    public void addSignPerson(String branchCode) {
        if (TextUtils.isEmpty(branchCode)) {
            showUpdateDialog(null);
        } else {
            showUpdateDialog(new RespSignPersonBean(branchCode));
        }
    }

    /**
     * Rebuilds the three lists in place from the response, so that the tag layouts and the limit
     * checks all see the same objects. Null or empty groups leave their list empty.
     */
    private void updateSignPersonList(RespNewSignPersonBean respNewSignPersonBean) {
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

        if (historyList == null) {
            historyList = new ArrayList<>();
        } else {
            historyList.clear();
        }

        List<SignPersonInfo> homeSignature = respNewSignPersonBean.getHomeSignature();
        if (homeSignature != null && homeSignature.size() > 0) {
            doorList.addAll(homeSignature);
        }
        List<SignPersonInfo> collectionPointSignature = respNewSignPersonBean.getCollectionPointSignature();
        if (collectionPointSignature != null && collectionPointSignature.size() > 0) {
            pointList.addAll(collectionPointSignature);
        }
        List<SignPersonInfo> historySignature = respNewSignPersonBean.getHistorySignature();
        if (historySignature != null && historySignature.size() > 0) {
            historyList.addAll(historySignature);
        }

        fl_door.setTagsBean(doorList);
        fl_point.setTagsBean(pointList);
        fl_history.setTagsBean(historyList);

        // The history heading and tags are hidden together when no history exists.
        if (historyList.isEmpty()) {
            tv_history_person.setVisibility(View.GONE);
            fl_history.setVisibility(View.GONE);
        } else {
            tv_history_person.setVisibility(View.VISIBLE);
            fl_history.setVisibility(View.VISIBLE);
        }

        if (tv_door_add != null) {
            // Shows the count against the limit, for example "添加(3/15)" for three doorstep entries
            // with the default limit of 15.
            tv_door_add.setText("添加(" + doorList.size() + "/" + homeSignatureMaxLimit + ")");
        }

        if (tv_point_add != null) {
            tv_point_add.setText("添加(" + pointList.size() + "/" + collectionPointSignatureMaxLimit + ")");
        }
    }

    /***
     * 关联历史签收人
     */
    private void linkedHistorySignPerson(boolean isPoint, int position, String homeTag) {
        if (mUser == null) {
            return;
        }
        // Stops when position is outside historyList; with 2 history entries, position 2 fails the
        // size check (2 < 3).
        if (historyList == null || historyList.size() < position + 1) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // The request body uses addressType "1" for doorstep and "2" for collection point; homeTag
        // is only sent for doorstep links.
        map.put("addressType", isPoint ? "2" : "1"); //1 门口 2 自提点
        if (!isPoint)
            map.put("homeTag", homeTag);
        // The history entry's id identifies which record is linked; a successful link shows a
        // toast and reloads all three groups.
        map.put("id", historyList.get(position).getId());

        Call call = ApiFactory.getApiService(BusinessApi.class).linkedHistorySignPerson(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object result) {
                MyToastUtils.showShortToast("关联成功");
                getSignPerson();
            }
        });
    }

    /**
     * 获取签收人的最大限制条数
     */
    private void getSignatureEnum() {
        // Fetches the per-group limits; on success they replace the defaults of 15 and 30, and the
        // add labels are redrawn with the current counts.
        Call call = ApiFactory.getApiService(BusinessApi.class).getSignatureEnum(null);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespSignEnumBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(RespSignEnumBean result) {
                if (result != null) {
                    respSignEnumBean = result;

                    homeSignatureMaxLimit = result.getHomeSignatureMaxLimit();
                    collectionPointSignatureMaxLimit = result.getCollectionPointSignatureMaxLimit();
                    if (tv_door_add != null) {
                        tv_door_add.setText("添加(" + doorList.size() + "/" + homeSignatureMaxLimit + ")");
                    }

                    if (tv_point_add != null) {
                        tv_point_add.setText("添加(" + pointList.size() + "/" + collectionPointSignatureMaxLimit + ")");
                    }
                }

            }
        });
    }
}
