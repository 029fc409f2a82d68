/*
 * Lists the accounts tied to a login token and lets the user pick one to complete login. On every
 * resume it fetches regular and then temporary accounts, unless started in super-admin mode, where
 * a typed employee code replaces the list. The chosen entry is held in mSelectAccount, which is
 * set to the first entry on load, changed by row taps, or replaced by super-admin input. doLogin
 * checks that entry's status, sends its code and type with device details and the token, then
 * stores the returned user, registers push alias and tags, opens the entry screen, queues a
 * preload task and finishes.
 */
package cn.jaldavo.sxz.core.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.DeviceIdHelper;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.DesUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.engine.UserDbEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.thread.PreloadDataManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.WuTongAccountInfo;
import cn.jaldavo.sxz.core.bean.WuTongAccoutResultBean;
import cn.jaldavo.sxz.core.constant.Constants;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.manager.AccountManager;
import cn.jaldavo.sxz.core.preload.sign.SignPersonPreloadDataRunnable;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.PhoneUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import retrofit2.Call;

public class SelectAccountActivity extends SxzCoreThemeActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener, OnRefreshListener {

    private TitleLayout mTitleLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<WuTongAccountInfo, BaseViewHolder> mAdapter;
    private Button mButton;
    private LinearLayout mLlHasAccount;
    private RelativeLayout mRlNoAccount;
    private LinearLayout mLLSuperAdmin;
    private EditText mEtEmployeeCode;

    /**
     * Login token from the "token" intent extra; both the account-list request and the login
     * request send it.
     */
    String token;
    private String mQrCode;

    /**
     * The account doLogin submits; doLogin returns without doing anything while this is null.
     */
    private WuTongAccountInfo mSelectAccount;
    /**
     * Backing list for the rows; it is refilled with the same items, in the same order as the
     * adapter's data, so an adapter position indexes it directly in onItemClick.
     */
    ArrayList<WuTongAccountInfo> mList = new ArrayList<>();

    private Boolean mApplyTemp = false;
    /**
     * From the "superAdmin" extra; when true, onResume shows the manual employee-code panel
     * instead of fetching accounts.
     */
    private Boolean mSuperAdmin = false;
    private TextView mTvRelation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_account;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        token = getIntent().getStringExtra("token");
        mQrCode = getIntent().getStringExtra("qrcode");
        mApplyTemp = getIntent().getBooleanExtra("applyTemp", false);
        mSuperAdmin = getIntent().getBooleanExtra("superAdmin", false);
        mTitleLayout = findViewById(R.id.title);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mLlHasAccount = findViewById(R.id.ll_has_account);
        mRlNoAccount = findViewById(R.id.rl_no_account);
        mLLSuperAdmin = findViewById(R.id.ll_super_admin);
        mEtEmployeeCode = findViewById(R.id.et_employee_code);

        mRefreshLayout.setOnRefreshListener(this);

        mTitleLayout.setRightIv(R.drawable.icon_mine_settting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/setting")
                        .paramInt("type", 3).route();
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);
        mButton = findViewById(R.id.loginAction);
        mButton.setOnClickListener(this);
        findViewById(R.id.superLoginAction).setOnClickListener(this);
        mTvRelation = findViewById(R.id.tv_relation_other);
        mTvRelation.setOnClickListener(this);
        findViewById(R.id.ll_apply_temp).setOnClickListener(this);
        findViewById(R.id.ll_first).setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows branch and employee code, a temporary badge and a status label, and a
        // highlighted background when the item's selection flag is set.
        mAdapter = new BaseQuickAdapter<WuTongAccountInfo, BaseViewHolder>(R.layout.item_select_account, mList) {
            @Override
            protected void convert(BaseViewHolder helper, WuTongAccountInfo item) {
                //展示相关状态
                helper.setText(R.id.tv_netpoint, String.format("所属网点：%s/%s", item.getCompanyCode(), item.getCompanyName()));
                helper.setText(R.id.tv_code, String.format("员工编号：%s", item.getCode()));
                // The temporary badge shows only for employee type "2"; any other value, including
                // null, hides it.
                helper.getView(R.id.btn_temp).setVisibility(TextUtils.equals("2", item.getEmployeeType()) ? View.VISIBLE : View.GONE);
                helper.getView(R.id.ll_content).setBackgroundResource(item.getHasSelect() ?
                        R.drawable.bg_select_account_select : R.drawable.bg_select_account_normal);

                // Status null or "1" hides the label; "-1" shows rejected, "-2" shows deleted, and
                // any other value such as "0" shows under review.
                if (item.getStatus() != null && !TextUtils.equals("1", item.getStatus())) {
                    helper.getView(R.id.btn_status).setVisibility(View.VISIBLE);

                    if (TextUtils.equals("-1", item.getStatus())) {
                        helper.setText(R.id.btn_status, "驳回");
                    } else if (TextUtils.equals("-2", item.getStatus())) {
                        helper.setText(R.id.btn_status, "删除");
                    } else {
                        helper.setText(R.id.btn_status, "审核中");
                    }

                } else {
                    helper.getView(R.id.btn_status).setVisibility(View.GONE);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded each time the screen returns to the
        // foreground.
        if (!mSuperAdmin) {
            getAccountList();
        } else {
            mLLSuperAdmin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the accounts for the token behind a loading dialog and rebuilds the list with
     * regular accounts first, then temporary ones.
     */
    private void getAccountList() {
        Call call = ApiFactory.getApiService(UserApi.class).getAccountByMobile(token);
        HttpManager.getInstance().execute(call, new StoResultCallBack<WuTongAccoutResultBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(WuTongAccoutResultBean entity) {
                mRefreshLayout.finishRefresh();
                if (entity.getAccountInfo() != null) {
                    WuTongAccountInfo wuTongAccount = entity.getAccountInfo();
                    // The personal account info is cached as JSON in shared preferences under
                    // "person_account_info".
                    SPUtils.getInstance(getApplicationContext()).put("person_account_info", com.alibaba.fastjson.JSON.toJSONString(wuTongAccount));

                }
                ArrayList<WuTongAccountInfo> list = new ArrayList<>();
                if (entity.getUserList() != null) {
                    list.addAll(entity.getUserList());
                }
                if (entity.getTempUserList() != null) {
                    list.addAll(entity.getTempUserList());
                }
                mList.clear();
                mList.addAll(list);
                if (list.size() > 0) {
                    mLlHasAccount.setVisibility(View.VISIBLE);
                    mRlNoAccount.setVisibility(View.GONE);
                    // The first entry is preselected and flagged before setNewData, so it draws
                    // highlighted; for example 2 regular and 1 temporary account give 3 rows with
                    // the first regular one selected.
                    mSelectAccount = list.get(0);
                    list.get(0).setHasSelect(true);
                    mAdapter.setNewData(list);
                } else {
                    mLlHasAccount.setVisibility(View.GONE);
                    mRlNoAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Ending the refresh here as well as in success stops the pull-to-refresh
                // indicator whichever way the request ends.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        for (WuTongAccountInfo item : mList) {
            item.setHasSelect(false);
        }
        mList.get(position).setHasSelect(true);
        mAdapter.notifyDataSetChanged();
        mSelectAccount = mList.get(position);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the apply-temporary row and the relate-other text open the QR relation screen, but
        // only after camera permission is granted.
        if (id == R.id.ll_apply_temp || id == R.id.tv_relation_other) {
            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> deniedList) {
                    Router.getInstance().build("/sto/realtion/qrcode").route();
                }
            }, "请给予摄像头权限", "android.permission.CAMERA");
        } else if (id == R.id.loginAction) {
            doLogin();
        } else if (id == R.id.superLoginAction) {
            // Super-admin login builds an account from the typed code with type "2" and status
            // "1", so it passes doLogin's status checks.
            String employeeCode = mEtEmployeeCode.getText().toString().trim();
            if (TextUtils.isEmpty(employeeCode)) {
                MyToastUtils.showErrorToast("请输入梧桐工号");
                return;
            }
            mSelectAccount = new WuTongAccountInfo();
            mSelectAccount.setEmployeeType("2");
            mSelectAccount.setCode(employeeCode);
            mSelectAccount.setStatus("1");
            //执行登录
            doLogin();
        } else if (id == R.id.ll_first) {
            // This row only shows a toast telling the user that no employee record matched.
            MyToastUtils.showErrorToast("未匹配到员工资料，请网点管理员前往\"网点管家\"录入正确的工号、手机号和实名信息");
        }
    }

    private void doLogin() {
        if (mSelectAccount == null) {
            return;
        }

        // Statuses "-1", "0" and "-2" each stop login with their own toast; any other status,
        // including null or "1", continues to the request.
        if (TextUtils.equals("-1", mSelectAccount.getStatus())) {
            MyToastUtils.showErrorToast("临时账号授权申请未通过，如需使用请重新申请关联");
            return;
        }

        if (TextUtils.equals("0", mSelectAccount.getStatus())) {
            MyToastUtils.showErrorToast("请队长在“申行者-我的-我的子账号”中，通过临时工账号授权申请");
            return;
        }
        if (TextUtils.equals("-2", mSelectAccount.getStatus())) {
            MyToastUtils.showErrorToast("临时账号授权已被停止，如需使用请重新申请关联");
            return;
        }
        // The push alias is set to an empty string before the request, so the alias is only set to
        // the user's code once login succeeds.
        JPushInterface.setAlias(getApplicationContext(), 1, "");

        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();
        paramMap.put("employeeCode", mSelectAccount.getCode());
        paramMap.put("employeeType", mSelectAccount.getEmployeeType());
        paramMap.put("deviceType", "mobile");
        paramMap.put("deviceCode", DeviceIdHelper.getInstance().getDeviceId());
        // Device name is brand and model joined by one space.
        paramMap.put("deviceName", PhoneUtils.getDeviceBrand() + " " + PhoneUtils.getSystemModel());

        Call call = ApiFactory.getApiService(UserApi.class).loginBySelectAccount(token, ReqBodyWrapper.getReqBody(paramMap));
        HttpManager.getInstance().execute(call, new StoResultCallBack<User>(new CommonLoadingDialog(this)) {
            @Override
            public void success(User user) {
                Log.i("用户信息==", String.valueOf(user.getCode()));
                // The returned JWT is stored in shared preferences under "login_jwt".
                SPUtils.getInstance(getApplicationContext()).put("login_jwt", user.getJwt());
                // Runs before setUser below, so the check still sees the user from before this
                // login.
                checkNeedClearLocalScanCode();

                if (paramMap.get("pdaPassword") != null) {
                    user.setPassword(DesUtils.encrypt(paramMap.get("pdaPassword").toString(), "<DES_KEY>", "<DES_IV>"));
                }
                DbEngineUtils.getCommonDbEngine(UserDbEngine.class).updateLoginUser(user);
                DbEngineUtils.getCommonDbEngine(UserDbEngine.class).deleteAll();
                LoginUserManager.getInstance().setUser(user);
                Log.i("tag","别名："+user.getId());
                // Push alias becomes the employee code, and the tags are province, city, branch
                // code and employee type; the HashSet drops duplicate values.
                JPushInterface.setAlias(getApplicationContext(), 1, user.getCode());
                Set<String> tags = new HashSet<>();
                tags.add(user.getProvinceId());
                tags.add(user.getCityId());
                tags.add(user.getCompanyCode());
                tags.add(String.valueOf(user.getEmployeeType()));
                JPushInterface.setTags(SelectAccountActivity.this, 0, tags);
                AccountManager.getInstance().checkCurrent();
                // The entry screen is opened and the sign-person preload queued with the default
                // delay before this screen finishes, so back navigation does not return here.
                ARouter.getInstance().build("/sto/entry").navigation();
                PreloadDataManager.getInstance().addDelayTask(
                        "sign_person_data_offline", new SignPersonPreloadDataRunnable(),
                        Constants.DEFAULT_SEQUENCE_DELAYTIME
                );
                SelectAccountActivity.this.finish();
            }
        });
    }

    /**
     * Compares the code of the user currently held by LoginUserManager, which is the previous
     * login because setUser has not yet run, with the selected account's code.
     */
    private void checkNeedClearLocalScanCode() {
        if (LoginUserManager.getInstance().getUser() != null) {
            User localLoginUser = LoginUserManager.getInstance().getUser();
            if (localLoginUser != null) {
                String lastEmployeecode = localLoginUser.getCode();
                if (!TextUtils.equals(mSelectAccount.getCode(), lastEmployeecode)) {

                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh simply repeats the fetch; getAccountList ends the refresh on both
        // success and failure.
        getAccountList();
    }


    @Override
    public boolean useFastFloatView() {
        return false;
    }
}
