/*
 * Shows the logged-in user's profile, current location and uniform clock-in state, and routes to
 * the clock-in page when clocking in is allowed. init looks up the views, asks for location
 * permission, attaches click handlers and finally loads the user and requests the clock-in status
 * from the server. The status reply is stored in fields and drives dealShowStatus, which switches
 * the card between the clock-in, make-up, done and not-needed looks. An event-bus message marks a
 * return from clocking in, and the next onStart fetches the status again.
 */
package cn.jaldavo.sxz.core.ui.coverall;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.EasyPermissions;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ClockInStatusRes;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

import retrofit2.Call;

/**
 * 工服打卡页面
 */
public class WorkClothesCheckActivity extends SxzCoreThemeActivity {

    private TextView tv_id_rule;
    private TextView tv_look_all;
    private QMUIRadiusImageView mineAction;
    private TextView tv_name;
    private TextView tv_id_branch;
    private TextView tv_address;
    private String address = "";
    private LinearLayout ll_clockIn;
    private LinearLayout ll_clock_success;
    private RelativeLayout rl_clock_in;
    private User user;
    private LinearLayout ll_tips;
    private TextView tv_clock_in;
    private TextView tv_no_desc;
    /**
     * Last status from the server; it stays 0 until the first reply, so the clock-in card can be
     * tapped before the reply arrives.
     */
    private int status;
    private String statusDesc;
    /**
     * Set by eventMain and consumed once by onStart, so the status is reloaded only after
     * returning from the clock-in flow, not on every start.
     */
    private boolean comeFromClickIn = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_check_work_clothes;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // initView must run first because located and initData write to the views it looks up.
        initView();
        located();
        initListener();
        initData();
    }

    private void initView() {
        tv_id_rule = findViewById(R.id.tv_id_rule);
        tv_look_all = findViewById(R.id.tv_look_all);
        mineAction = findViewById(R.id.mineAction);
        tv_name = findViewById(R.id.tv_name);
        tv_id_branch = findViewById(R.id.tv_id_branch);
        tv_address = findViewById(R.id.tv_address);
        ll_clockIn = findViewById(R.id.ll_clockIn);
        ll_clock_success = findViewById(R.id.ll_clock_success);
        rl_clock_in = findViewById(R.id.rl_clock_in);
        ll_tips = findViewById(R.id.ll_tips);
        tv_clock_in = findViewById(R.id.tv_clock_in);
        tv_no_desc = findViewById(R.id.tv_no_desc);
    }

    @Override
    public void eventMain(MessageEvent event) {
        if (event != null && event.requestCode == EventConstant.EVENT_WORK_CLOTHES_CHECK) {
            //是否从打卡页面跳转回来的
            comeFromClickIn = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (comeFromClickIn) {
            // The flag is reset right after the request is sent; the reply updates the views
            // later.
            getClockInStatus();
            comeFromClickIn = false;
        }
    }

    private void initData() {
        user = LoginUserManager.getInstance().getUser();
        if (user != null) {
            if (TextUtils.isEmpty(user.getAvatar())) {
                mineAction.setImageResource(R.mipmap.user_sto_logo);
            } else {
                // Memory and disk caching are both off, so the avatar is fetched again on each
                // load; the logo covers loading and failure.
                Glide.with(this).load(CoreSpUtils.getStoImageUrl(getContext(), user.getAvatar()))
                        .placeholder(R.mipmap.user_sto_logo)
                        .error(R.mipmap.user_sto_logo)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(mineAction);
            }
            tv_name.setText(CommonUtils.checkIsEmpty(user.getRealName()));
            // Joins the code and company name with a vertical bar, each passed through
            // checkIsEmpty first.
            tv_id_branch.setText(CommonUtils.checkIsEmpty(user.getCode()) + " | " + CommonUtils.checkIsEmpty(user.getCompanyName()));
        } else {
            mineAction.setImageResource(R.mipmap.user_sto_logo);
        }

        // The status request runs whether or not a user is logged in.
        getClockInStatus();
    }

    private void initListener() {

        tv_id_rule.setOnClickListener(view -> {
            // Opens the rule agreement through a router URI with the splash flag set.
            Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=1133334976209752064"))
                    .paramBoolean("splash", true).route();
        });

        tv_look_all.setOnClickListener(view -> {
            Router.getInstance().build("/sto/work/clothes_list").route();
        });

        rl_clock_in.setOnClickListener(view -> {
            //status为0 或者-1时可打卡
            if (status == 0 || status == -1) {
                Router.getInstance().build("/sto/coverall/check").paramBoolean("come_star", true).route();
            }
        });
    }

    private void located() {
        // The missing-permission text is shown right away and is replaced only if the request
        // below succeeds.
        if (!EasyPermissions.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
            if (tv_address != null) {
                tv_address.setText("未开启地位权限");
            }
        }
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> perms) {
                //获取权限成功，请求位置信息
                LocationUtil.openGPSSEtting(WorkClothesCheckActivity.this);
                // Uses the location LocationUtil already holds; if it is missing or has an empty
                // address, initLocation starts a new lookup and the retry text is shown, since the
                // address is not read again here.
                LocationDetail detail = LocationUtil.getInstance().getLocationDetail();
                if (detail != null && !TextUtils.isEmpty(detail.getAddress())) {
                    address = detail.getAddress();
                } else {
                    LocationUtil.getInstance().initLocation();
                    address = "地址获取失败,点击重试";
                }

                if (tv_address != null) {
                    tv_address.setText(address);
                }
            }
        }, "请允许开启定位权限", "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * 获取打卡状态
     */
    private void getClockInStatus() {
        Call call = ApiFactory.getApiService(UserApi.class).getClockInStatus();
        HttpManager.getInstance().execute(call, new StoResultCallBack<ClockInStatusRes>() {
            @Override
            public void success(ClockInStatusRes result) {
                if (result != null) {
                    //0 为未打卡，可点击打卡, -1：补卡。1：已打卡 2 无需打卡
                    status = result.getStatus();
                    statusDesc = result.getStatusDesc();
                    // Both fields are stored before dealShowStatus runs, because the not-needed
                    // case reads statusDesc.
                    dealShowStatus(result.getStatus());
                }
            }
        });
    }

    /**
     * Each branch changes only the views it names, so views hidden or restyled by an earlier call
     * keep that state, and a status outside -1 to 2 changes nothing.
     */
    private void dealShowStatus(int status) {
        switch (status) {
            case -1://补卡
                ll_tips.setVisibility(View.VISIBLE);
                ll_clockIn.setVisibility(View.VISIBLE);
                tv_clock_in.setText("点击补卡");
                break;
            case 0:
                ll_tips.setVisibility(View.GONE);
                ll_clockIn.setVisibility(View.GONE);
                tv_clock_in.setText("点击打卡");
                break;
            case 1: //已打卡
                ll_tips.setVisibility(View.GONE);
                ll_clockIn.setVisibility(View.GONE);
                // Done: the card takes the success background and the address and button text are
                // hidden, leaving the success block.
                rl_clock_in.setBackgroundResource(R.drawable.clothes_check_success);
                ll_clock_success.setVisibility(View.VISIBLE);
                tv_address.setVisibility(View.GONE);
                tv_clock_in.setVisibility(View.GONE);
                break;
            case 2://无需打卡
                ll_tips.setVisibility(View.GONE);
                ll_clockIn.setVisibility(View.GONE);
                tv_address.setVisibility(View.GONE);
                rl_clock_in.setBackgroundResource(R.drawable.clothes_check_no);
                ll_clock_success.setVisibility(View.GONE);
                // The reason text appears only when the server sent a non-empty description.
                if (!TextUtils.isEmpty(statusDesc)) {
                    tv_no_desc.setVisibility(View.VISIBLE);
                    tv_no_desc.setText(statusDesc);
                }
                tv_clock_in.setText("无需打卡");
                break;
        }
    }
}
