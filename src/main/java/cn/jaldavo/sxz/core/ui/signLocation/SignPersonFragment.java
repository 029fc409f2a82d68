/*
 * Lets the user choose a sign person for scanned items from three sources: a saved list loaded
 * from ScanLocalCache or the server, a typed-in name saved through saveSign, and a proxy pickup
 * point card filled in by EventBus. Each choice becomes mRespSignPersonBean, which drives row and
 * card highlighting and is reported to the host activity through CallBackInterface and to other
 * screens through EventBus. When the intent's sign_status is SIGN_LIST the choice stays on the
 * page; otherwise it is returned as an activity result and the activity finishes. Adds, edits and
 * deletes call the server, then reload the list and rewrite the per-user cache.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.Store;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.dialog.ScanAddSignPersonDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SignPersonFragment extends BaseFragment {
    /**
     * The sign_status value for in-page mode, where the custom-name panel is shown and list
     * choices do not close the activity; also the only `from` value doNext acts on.
     */
    public static final int SIGN_LIST = 1;
    /**
     * Request code passed when routing to the store chooser; onActivityResult only handles results
     * carrying this code.
     */
    public static final int SIGN_STORE_CHOOSE = 0x30;
    public static final int REQUEST_CODE_SIGNIMG = 0x3C;
    private LinearLayout mLlSignPerson;
    private QMUIRoundButton mTvAddCustomName;
    private EditText mEtSignName;
    private ImageView ivDelete;
    private RecyclerView mRecyclerView;
    private CallBackInterface callBackInterface;
    /**
     * Current selection. It starts from the "sign_person" argument, is replaced by list and
     * proxy-point clicks and by EVENT_UPDATE_PROXY_PERSON, and is compared by code and name in row
     * binding and by business code for the proxy card.
     */
    RespSignPersonBean mRespSignPersonBean = null;
    private BaseQuickAdapter<RespSignPersonBean, BaseViewHolder> mAdapter = null;
    /**
     * Backing list handed to the adapter once in setRV, so it is only changed in place with clear
     * and addAll; replacing the reference would leave the adapter showing the old list.
     */
    private List<RespSignPersonBean> signList = new ArrayList<>();
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    /**
     * Stays -1 when the intent has no sign_status extra; init and the result paths treat -1 like a
     * non-list mode.
     */
    private int mSignStatus = -1;
    /**
     * Row position picked by the last tap; refreshSelectStatus resets it to -1, after which only
     * the code and name match keeps a row highlighted.
     */
    private int mCurPosition = -1;//列表中选中的位置
    /**
     * Read once when the fragment is constructed; when it is null the cache is neither read nor
     * written.
     */
    private User mUser = LoginUserManager.getInstance().getUser();
    private ScanAddSignPersonDialog mScanAddSignPersonDialog = null;
    private ImageView ivEdit;
    private boolean isRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_person;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // getArguments() is null unless the fragment was built through newInstance or given
        // arguments some other way, so this line needs that set-up.
        mRespSignPersonBean = getArguments().getParcelable("sign_person");
        // The host activity must implement CallBackInterface; any other activity makes this cast
        // throw ClassCastException.
        callBackInterface = (CallBackInterface) getActivity();

        ivEdit = (ImageView) rootView.findViewById(R.id.iv_edit);
        ivDelete = (ImageView) rootView.findViewById(R.id.iv_del_signname);
        mEtSignName = (EditText) rootView.findViewById(R.id.etSignName);
        mTvAddCustomName = (QMUIRoundButton) rootView.findViewById(R.id.tv_add_custom_name);
        mLlSignPerson = (LinearLayout) rootView.findViewById(R.id.ll_sign_person);
        ll = (LinearLayout) rootView.findViewById(R.id.ll);
        llItemView = (LinearLayout) rootView.findViewById(R.id.llItemView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvdistance = (TextView) rootView.findViewById(R.id.tvdistance);
        tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);

        // The fragment-level edit and delete icons stay hidden; each list row binds its own pair
        // in setRV.
        ivEdit.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);
    }


    @Override
    public void init(Bundle savedInstanceState) {

        // Built here once and reused by showUpdateDialog, which only rebuilds it if it is null.
        mScanAddSignPersonDialog = new ScanAddSignPersonDialog(this.getContext());
        // setRV must run before readSignPersonData, because a cache hit calls
        // mAdapter.notifyDataSetChanged and mAdapter is null until setRV assigns it.
        setRV();
        readSignPersonData();

        // getContext() yields the host Activity here, since getIntent() and finish() are called on
        // it.
        mSignStatus = this.getContext().getIntent().getIntExtra("sign_status", -1);
        // The panel shows only for sign_status 1 (SIGN_LIST); any other value, and the
        // missing-extra value -1, hide it.
        if (-1 != mSignStatus) {
            if ( SIGN_LIST == mSignStatus ) {
                mLlSignPerson.setVisibility(View.VISIBLE);
            }else{
                mLlSignPerson.setVisibility(View.GONE);
            }
        } else {
            mLlSignPerson.setVisibility(View.GONE);
        }
    }

    /**
     * A null bean is stored as-is, so initView then starts with no current selection.
     */
    public static SignPersonFragment newInstance(RespSignPersonBean signPersonBean) {
        Bundle bundle = new Bundle();
        SignPersonFragment signPersonFragment = new SignPersonFragment();
        bundle.putParcelable("sign_person", signPersonBean);
        signPersonFragment.setArguments(bundle);
        return signPersonFragment;
    }

    @Override
    public void setListener() {
        super.setListener();
        mTvAddCustomName.setOnClickListener(onClickListener);
        llItemView.setOnClickListener(onClickListener);
    }

    /**
     * Redraws every row and refreshes the proxy card background against the current selection.
     */
    private void refreshSelectStatus() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        // The adapter rebinds rows on its next layout pass, when this is already -1, so a tapped
        // row stays highlighted only if it matches the selection by code and name.
        mCurPosition = -1;
        if (null != mRespSignPersonBean && null != data) {
            // Example: a selection with business code "A1" and a shown point with "A1" gives the
            // highlighted background; any other code, or a null selection or point, gives the
            // white one.
            if (TextUtils.equals(mRespSignPersonBean.getBusinessCode(), data.getBusinessCode())) {
                ll.setBackgroundResource(R.drawable.round_fff1e6_radiu_16);
            }else{
                ll.setBackgroundResource(R.drawable.round_white_radiu_16);
            }
        } else {
            ll.setBackgroundResource(R.drawable.round_white_radiu_16);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_add_custom_name) {
                //新增签收代点(点击次数)
                StatisticUtils.clickStatistic("btn_x_add");
                doAddSignPerson();
            } else if (id == R.id.llItemView) {
                // data stays null until an EVENT_UPDATE_CURRENT_PROXY_ADDRESS event delivers a
                // point, so taps on the card are ignored until then.
                if(data == null){
                    return;
                }
                if (null != data) {
                    mRespSignPersonBean = new RespSignPersonBean();
                    String selectStatus = data.getSelectStatus();
                    // selectStatus "0" blocks the choice with a toast; "1" maps to signInType "0"
                    // and "2" to signInType "1"; any other value still selects the point but
                    // leaves signInType unset.
                    if (TextUtils.equals("0", selectStatus)) {//0:无法选择
                        MyToastUtils.showInfoToast("当前代收点不可选择");
                        return;
                    } else if (TextUtils.equals("1", selectStatus)) {
                        mRespSignPersonBean.setSignInType("0");
                    } else if (TextUtils.equals("2", selectStatus)) {
                        mRespSignPersonBean.setSignInType("1");
                    }
                    mRespSignPersonBean.setName(CommonUtils.checkIsEmpty(data.getCustomName()));
                    mRespSignPersonBean.setBusinessCode(CommonUtils.checkIsEmpty(data.getBusinessCode()));
                    mRespSignPersonBean.setBusinessAddress(CommonUtils.checkIsEmpty(data.getAddress()));
                    mRespSignPersonBean.setCode(CommonUtils.checkIsEmpty(data.getCustomCode()));
                    // Sign type "3" marks a proxy-point choice; list and store choices use "2".
                    mRespSignPersonBean.setSignType("3");//代收点
                    refreshSelectStatus();
                    // The event goes out before the callback, so other EventBus subscribers see
                    // the new choice before the host activity does.
                    noticeSignPerson(mRespSignPersonBean);
                    if (null != callBackInterface) {
                        callBackInterface.SelectSignPerson(mRespSignPersonBean);
                    }
                }
            }
        }
    };

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        if (event == null) {
            return;
        }
        // This event closes the host activity.
        if (event.requestCode == EventConstant.REFRESH_SING_DATA) {// 关闭页面通知
            this.getContext().finish();
        } else if (event.requestCode == EventConstant.EVENT_UPDATE_CURRENT_PROXY_ADDRESS) {//通知选中代收点
            // ll is null until initView has run, so an event that arrives earlier is dropped.
            if (ll == null) {
                return;
            }
            if (event.data != null && event.data instanceof ProxyAddressBean.ItemsBean) {
                data = (ProxyAddressBean.ItemsBean) event.data;
                refreshSelectStatus();
                tvName.setText(CommonUtils.checkIsEmpty(data.getCustomName()));
                try {
                    if (!TextUtils.isEmpty(data.getDistance())) {
                        tvdistance.setVisibility(View.VISIBLE);
                        String distance;
                        // The distance is read as metres. Example: "2350" gives 2.35, shown as km
                        // through getFormatterNum with one decimal; "860.6" is not above 1000 and
                        // shows as "861 m". A string that does not parse throws and leaves the
                        // distance text as it was, even though it has just been made visible.
                        float tempDis = Float.parseFloat(data.getDistance());
                        if (tempDis > 1000) {
                            distance = CommonUtils.getFormatterNum(tempDis / 1000, 1) + "km";
                        } else {
                            distance = Math.round(tempDis) + " m";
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
            // The card is shown even when the event carries no ItemsBean, keeping whatever point
            // was shown before.
            ll.setVisibility(View.VISIBLE);

        } else if (event.requestCode == EventConstant.EVENT_UPDATE_PROXY_PERSON) {//刷新修改数据
            // Any payload that is not a RespSignPersonBean, including null, clears the selection.
            if (event.data != null && event.data instanceof RespSignPersonBean) {
                mRespSignPersonBean = (RespSignPersonBean) event.data;
            } else {
                mRespSignPersonBean = null;
            }
            refreshSelectStatus();
        }
    }

    /*通知选中的签收人*/
    private void noticeSignPerson(RespSignPersonBean respSignPersonBean) {
        EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_UPDATE_SIGN_PERSON, respSignPersonBean));
    }

    /**
     * Returns null whenever the custom-name panel is hidden, so callers must check for null before
     * reading the field.
     */
    public EditText getCustomEditText() {
        if (null != mLlSignPerson && View.VISIBLE == mLlSignPerson.getVisibility()) {
            return mEtSignName;
        }
        return null;
    }

    private void doAddSignPerson() {
        // Leading and trailing spaces are trimmed, so a name made only of spaces triggers the
        // toast and no request is sent.
        String customName = mEtSignName.getText().toString().trim();
        if (TextUtils.isEmpty(customName)) {
            MyToastUtils.showInfoToast("请输入签收人");
        } else {
            RespSignPersonBean signPersonBean = new RespSignPersonBean();
            // Only the name is set, so addSignPerson sends an empty code.
            signPersonBean.setName(customName);
            addSignPerson(signPersonBean);
        }
    }

    private void addSignPerson(RespSignPersonBean signPersonBean) {
        if (signPersonBean == null) {
            return;
        }
        // Both guards return quietly; the dialog path relies on them for a null or nameless bean.
        final String name = signPersonBean.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // A null or empty code is sent as "".
        String code = TextUtils.isEmpty(signPersonBean.getCode()) ? "" : signPersonBean.getCode();
        Call call = ApiFactory.getApiService(BusinessApi.class).saveSign(name, code);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this.getContext())) {
            @Override
            public void success(Object aVoid) {
                // The input box is cleared after any successful add, including one made from the
                // edit dialog.
                mEtSignName.setText("");
                getSignPerson();
                // Other screens receive the bean as it was sent, not the saved record with its
                // server id.
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_SIGN_PERSON_DATA, signPersonBean));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the store chooser opened from doNext; the Store comes back under the
        // "Store" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == SIGN_STORE_CHOOSE) {
            Store store = data.getParcelableExtra("Store");
            if (null != store) {
                // doNext sets the selection before routing, so a null here means the selection was
                // cleared while the chooser was open and the result is dropped.
                if (null != mRespSignPersonBean) {
                    mRespSignPersonBean.setName(CommonUtils.checkIsEmpty(store.getStoreName()));
                    mRespSignPersonBean.setSignType("2");
                    if (null != callBackInterface) {
                        callBackInterface.SelectSignPerson(mRespSignPersonBean);
                    }

                    // In-page mode only redraws the list; every other mode, including a missing
                    // sign_status, returns the updated bean and closes the activity.
                    if (-1 != mSignStatus) {
                        if (SIGN_LIST == mSignStatus) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("RespSignPersonBean", mRespSignPersonBean);
                            this.getContext().setResult(Activity.RESULT_OK, intent);
                            this.getContext().finish();
                        }

                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("RespSignPersonBean", mRespSignPersonBean);
                        this.getContext().setResult(Activity.RESULT_OK, intent);
                        this.getContext().finish();
                    }
                }
            }
        }
    }

    private void setRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mAdapter = new BaseQuickAdapter<RespSignPersonBean, BaseViewHolder>(R.layout.scan_recycle_item_sign_person_customer, signList) {
            @Override
            protected void convert(BaseViewHolder helper, RespSignPersonBean item) {
                helper.setText(R.id.tv_signname, item.getName());
                // Rows without a code show their layout position instead.
                helper.setText(R.id.tv_num, TextUtils.isEmpty(item.getCode()) ? "" + helper.getLayoutPosition() : item.getCode());
                // Edit and delete are offered only for rows with a server id; the click handlers
                // check the id again.
                if (TextUtils.isEmpty(item.getId())) {
                    helper.setVisible(R.id.iv_del_signname, false);
                    helper.setVisible(R.id.iv_edit, false);
                } else {
                    helper.setVisible(R.id.iv_del_signname, true);
                    helper.setVisible(R.id.iv_edit, true);
                }
                // A row is highlighted when it is the tapped position or when both code and name
                // equal the current selection's. Example: a selection with code "2" and name "X"
                // highlights the row with code "2" and name "X" at any position.
                if ((helper.getLayoutPosition() == mCurPosition)
                        || (null != mRespSignPersonBean
                        && TextUtils.equals(mRespSignPersonBean.getCode(), item.getCode())
                        && TextUtils.equals(mRespSignPersonBean.getName(), item.getName()))) {//选中
                    helper.setBackgroundColor(R.id.rl_item_sign_person, getResources().getColor(R.color.color_ededed));
                } else {
                    helper.setBackgroundColor(R.id.rl_item_sign_person, getResources().getColor(R.color.bg_color));
                }

                // Listeners are set again on every bind, so each captures the item bound to that
                // row at that time.
                helper.getView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(item.getId())) {
                            return;
                        }
                        showUpdateDialog(item);
                    }
                });
                helper.getView(R.id.iv_del_signname).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(item.getId())) {
                            return;
                        }
                        isRefresh = true;
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提醒", "确认删除该签收人吗？", false, "取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }, "确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // Deletion runs only from the confirm action; cancel just closes
                                // the dialog.
                                delSignPerson(item.getId());
                                dialog.dismiss();
                            }
                        });

                    }
                });
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //选中 本地
                        mCurPosition = helper.getLayoutPosition();
                        if (null != item && !TextUtils.isEmpty(item.getName())) {
                            checkSensitive(SIGN_LIST, item);
                        }

                    }
                });

            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /*修改签收代点*/
    private void showUpdateDialog(RespSignPersonBean item) {

        // Opening a dialog on a finishing activity is skipped.
        if (ContextUtil.isFinishing(getContext())) {
            return;
        }
        if (null == mScanAddSignPersonDialog) {
            mScanAddSignPersonDialog = new ScanAddSignPersonDialog(getContext());
        }
        // item may be null when called from addSignPerson(String) with an empty name.
        mScanAddSignPersonDialog.show();
        mScanAddSignPersonDialog.setEditReceivedBy(item);
        // The listener is replaced on every show, so the current call's handling replaces any
        // earlier one.
        mScanAddSignPersonDialog.setOnUpdateListener(new ScanAddSignPersonDialog.OnUpdateListener() {
            @Override
            public void onUpdate(RespSignPersonBean signPersonBean) {
                if (signPersonBean == null) {
                    return;
                }
                isRefresh = true;
                // The returned bean decides the request: no id saves a new sign person, an id
                // updates the existing one.
                if (TextUtils.isEmpty(signPersonBean.getId())) {
                    addSignPerson(signPersonBean);
                } else {
                    updateSignPerson(signPersonBean);
                }
            }
        });
    }

    private void updateSignPerson(RespSignPersonBean signPersonBean) {
        if (signPersonBean == null) {
            return;
        }
        // An update needs a server id; without one nothing is sent.
        final String id = signPersonBean.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // Null or empty name and code are both sent as "".
        String customName = TextUtils.isEmpty(signPersonBean.getName()) ? "" : signPersonBean.getName();
        String code = TextUtils.isEmpty(signPersonBean.getCode()) ? "" : signPersonBean.getCode();
        Call call = ApiFactory.getApiService(BusinessApi.class).updateSign(id, customName, code);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this.getContext())) {
            @Override
            public void success(Object aVoid) {
                getSignPerson();
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_SIGN_PERSON_DATA, signPersonBean));
            }
        });
    }


    /**
     * Asks the server whether the name contains a sensitive word before the choice is applied.
     */
    private void checkSensitive(int from, RespSignPersonBean item) {
        String sensitiveWord = item.getName();
        Call call = ApiFactory.getApiService(HomeApi.class).checkSensitive(sensitiveWord);
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<Map<String, String>>(new CommonLoadingDialog(this.getContext(), "请求中...")) {
            @Override
            public void success(Map<String, String> stringStringMap) {
                // Only an explicit "0" under "sensitiveWord" blocks the choice; a null map, a
                // missing key, any other value and both failure callbacks all continue to doNext.
                if (null == stringStringMap || !stringStringMap.containsKey("sensitiveWord")) {
                    //无校验结果时直接继续
                    doNext(from, item);
                    return;
                }
                if (TextUtils.equals("0", stringStringMap.get("sensitiveWord"))) {
                    MyToastUtils.showWarnToast("签收人名包含敏感字，请修改");
                } else {
                    doNext(from, item);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                doNext(from, item);
            }

            @Override
            public void onFailure(String msg, String detailMsg) {
                doNext(from, item);
            }
        });
    }

    private void doNext(int from, RespSignPersonBean item) {
        // Only list choices (from == SIGN_LIST) are handled; any other `from` value does nothing.
        if (from == SIGN_LIST) {
            noticeSignPerson(item);
            mAdapter.notifyDataSetChanged();
            // The store-sign entry is matched by its exact name, not by code or id.
            if ("门店代签".equals(item.getName())) {
                // item is the list element itself, so setting its sign type also changes the entry
                // in signList.
                mRespSignPersonBean = item;
                mRespSignPersonBean.setSignType("2");

                callBackInterface.SelectSignPerson(item);

                //门店代签
                Router.getInstance()
                        .build("/scan/sign/shop")
                        .route(getContext(), SIGN_STORE_CHOOSE, null);
            } else {
                // In-page mode keeps the choice and stays on the page; every other mode returns
                // the item and closes the activity.
                if (-1 != mSignStatus) {
                    if (SIGN_LIST == mSignStatus) {
                        mRespSignPersonBean = item;
                        mRespSignPersonBean.setSignType("2");
                        callBackInterface.SelectSignPerson(item);
                        mEtSignName.setText("");
                        refreshSelectStatus();
                        return;
                    }
                }

                if (null != getContext()) {
                    Intent intent = new Intent();
                    intent.putExtra("RespSignPersonBean", item);
                    this.getContext().setResult(Activity.RESULT_OK, intent);
                    this.getContext().finish();
                }

            }
        }

    }


    private void readSignPersonData() {
        if (null == mUser) {
            return;
        }
        Type type = new TypeToken<List<RespSignPersonBean>>() {
        }.getType();
        String empCode = TextUtils.isEmpty(mUser.getId()) ? "" : mUser.getId();
        // The cache is kept per user id under the "SignPersonData" key.
        List<RespSignPersonBean> list = ScanLocalCache.getInstance().getList(empCode, "SignPersonData", type);
        // A non-empty cached list is shown without a server call; within this fragment it is
        // reloaded only after an add, edit or delete. An empty or missing cache triggers a fetch.
        if (null != list && list.size() > 0) {
            signList.clear();
            signList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            getSignPerson();
        }
    }

    /**
     * Numbers the entries that have no code, counting only those entries. Example: codes ["A", "",
     * null, "B", ""] become ["A", "1", "2", "B", "3"].
     */
    private void checkCode() {
        int num = 0;
        for (RespSignPersonBean signPersonBean : signList) {
            if (!TextUtils.isEmpty(signPersonBean.getCode())) {
                continue;
            }
            num++;
            signPersonBean.setCode("" + num);
        }
    }

    public void getSignPerson() {
        Call call = ApiFactory.getApiService(BusinessApi.class).getSign();
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<RespSignPersonBean>>(new CommonLoadingDialog(this.getContext())) {
            @Override
            public void success(List<RespSignPersonBean> signPersonBeans) {
                // A null response leaves both the shown list and the cache unchanged. An empty one
                // empties both, as after the last sign person is deleted.
                if (null == signPersonBeans) {
                    return;
                }
                signList.clear();
                signList.addAll(signPersonBeans);
                // Codes are filled in before the list is drawn and cached, so cached entries
                // already carry their numbers.
                checkCode();
                mAdapter.notifyDataSetChanged();
                if (null != signList) {
                    if (null != mUser) {
                        String empCode = TextUtils.isEmpty(mUser.getId()) ? "" : mUser.getId();
                        // The whole list, with the filled-in codes, replaces the cached JSON for
                        // this user.
                        ScanLocalCache.getInstance().putJsonData(empCode, "SignPersonData", GsonUtils.toJson(signList));
                    }
                }
            }
        });
    }

    private void delSignPerson(final String id) {
        // An empty id sends no request.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Call call = ApiFactory.getApiService(BusinessApi.class).deleteSign(id);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this.getContext())) {
            @Override
            public void success(Object aVoid) {
                getSignPerson();
                // Subscribers get a bean holding only the deleted id, since the record is gone
                // from the server.
                RespSignPersonBean signPersonBean = new RespSignPersonBean();
                signPersonBean.setId(id);
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_SIGN_PERSON_DATA, signPersonBean));
            }
        });
    }

    /**
     * 打开签收人编辑弹窗，名称为空时为新增
     */
    public void addSignPerson(String name) {
        // A non-empty name pre-fills the dialog through a bean with no id set here, so confirming
        // it goes down the add path in showUpdateDialog.
        if (TextUtils.isEmpty(name)) {
            showUpdateDialog(null);
        } else {
            showUpdateDialog(new RespSignPersonBean(name));
        }
    }

    public void updateView(int visibility) {
        // Does nothing before initView has bound the panel.
        if (null != mLlSignPerson) {
            mLlSignPerson.setVisibility(visibility);
        }
    }

    /**
     * Proxy point last delivered by EVENT_UPDATE_CURRENT_PROXY_ADDRESS; the card click handler and
     * refreshSelectStatus read it.
     */
    private ProxyAddressBean.ItemsBean data;
    private LinearLayout ll;
    private TextView tvName;
    private TextView tvdistance;
    private TextView tvAddress;
    private String latitude = "";
    private String longitude = "";
    private LinearLayout llItemView;

}
