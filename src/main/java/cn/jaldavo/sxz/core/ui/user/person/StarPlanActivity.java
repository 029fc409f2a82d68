/*
 * Shows the signed-in user's star rating for the current month: a header with avatar, name and
 * code taken from the login session, a banner filled by one request, and four category tabs with
 * scores filled by a second request. Below the tabs, a list shows the sub-items of the selected
 * category. init finds the views, fills the header, attaches the tab listeners and then fires both
 * requests; pull-to-refresh resets the page number and repeats the two requests. The category
 * response is kept in starPlanDataBean, so a tab click only swaps the adapter's list through
 * dealClickType and sends no new request. The clock-in button's label is reloaded from the server
 * in onStart, each time the screen becomes visible.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ClockInStatusRes;
import cn.jaldavo.sxz.core.bean.StarPlanDataBean;
import cn.jaldavo.sxz.core.bean.StarPlanInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.dialog.StarInfoDialog;
import cn.jaldavo.sxz.core.view.dialog.SxzCenterSheetDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * star 星级rank
 *
 */
public class StarPlanActivity extends SxzCoreThemeActivity implements OnRefreshLoadMoreListener {

    /**
     * Load-more is switched off in initView, so only pull-to-refresh reaches this activity's
     * listener.
     */
    private SmartRefreshLayout mRefreshLayout;

    private TitleLayout mTitle;

    /**
     * This list is handed to the adapter when it is built. Later, setNewData replaces it with the
     * sub-item list of whichever category is selected.
     */
    private List<StarPlanDataBean.StarThree> dataList = new ArrayList<>();
    private BaseQuickAdapter<StarPlanDataBean.StarThree, BaseViewHolder> mAdapter;
    /**
     * Sent as pageNum together with pageSize 30 by getStarPlanData. It is set back to 1 on every
     * pull-to-refresh.
     */
    private int mPageNo = 1;
    private int mPageSize = 30;

    private TextView tv_clockIn;
    private QMUIRadiusImageView mineAction;
    private TextView tv_name;
    private TextView tv_id_branch;

    private LinearLayout ll_development, ll_quality, ll_image_standards, ll_regulations;
    private TextView tv_development, tv_quality, tv_image_standards, tv_regulations;

    private RelativeLayout rl_banner_view;
    private TextView tv_lock_state, tv_star_level, tv_distance;
    private ProgressBar progress;

    private RecyclerView rv_score;

    private ImageView iv_communication, iv_cash_rewards;
    private TextView tv_currentTime;
    private TextView tvClothDesc;

    /**
     * Holds the last successful category response. It is null until the first success, so
     * dealClickType checks it before touching the adapter.
     */
    private StarPlanDataBean starPlanDataBean;
    /**
     * Read once in initData and may be null when no user is logged in; refresh does not reload it.
     */
    private User user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_star_plan;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: initView must run first because initData and initListener use the views
        // it finds. getRemoteData runs last so its callbacks find the views and adapter ready.
        super.init(savedInstanceState);
        initView();
        initData();
        initListener();
        getRemoteData();
    }

    /**
     * Each response updates its own set of views, so the order in which the two complete does not
     * matter.
     */
    private void getRemoteData() {
        getBaseInfo();
        getStarPlanData();
    }


    private void initView() {
        mTitle = findViewById(R.id.toolbar_layout);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        // The right-hand title text opens a fixed agreement route through the router, with the
        // splash flag passed as a boolean parameter.
        mTitle.setRightTv("规则", getResources().getColor(R.color.white), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转页面
                Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=1060148428518068224"))
                        .paramBoolean("splash", true)
                        .route();
            }
        });
        tv_clockIn = findViewById(R.id.tv_clockIn);
        // This always routes to the clothes page, whatever label getClockInStatus has put on the
        // button.
        tv_clockIn.setOnClickListener(v -> {
            //查看-穿衣记录   去穿衣
            Router.getInstance().build("/sto/work/clothes").route();
        });
        mineAction = findViewById(R.id.mineAction);
        tv_name = findViewById(R.id.tv_name);
        tv_id_branch = findViewById(R.id.tv_id_branch);

        ll_development = findViewById(R.id.ll_development);
        ll_quality = findViewById(R.id.ll_quality);
        ll_image_standards = findViewById(R.id.ll_image_standards);
        ll_regulations = findViewById(R.id.ll_regulations);

        tv_development = findViewById(R.id.tv_development);
        tv_quality = findViewById(R.id.tv_quality);
        tv_image_standards = findViewById(R.id.tv_image_standards);
        tv_regulations = findViewById(R.id.tv_regulations);

        rl_banner_view = findViewById(R.id.rl_banner_view);
        tv_lock_state = findViewById(R.id.tv_lock_state);
        tv_star_level = findViewById(R.id.tv_star_level);
        tv_distance = findViewById(R.id.tv_distance);
        progress = findViewById(R.id.progress);
        rv_score = findViewById(R.id.rv_score);
        iv_communication = findViewById(R.id.iv_communication);
        iv_cash_rewards = findViewById(R.id.iv_cash_rewards);
        tv_currentTime = findViewById(R.id.tv_currentTime);
        tvClothDesc = findViewById(R.id.tvClothDesc);

        // Must run after rv_score is found above.
        initRv();
    }

    //荣誉分数
    private void initRv() {
        rv_score.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<StarPlanDataBean.StarThree, BaseViewHolder>(R.layout.rv_star_type_item, dataList) {
            // Binds one sub-item row. The divider is hidden only on the last row: with 3 rows,
            // position 2 equals size minus one. Null name and score text pass through
            // checkIsEmpty.
            @Override
            protected void convert(BaseViewHolder helper, StarPlanDataBean.StarThree item) {
                //最后一个条目不需要分割线
                helper.setVisible(R.id.item_view, helper.getLayoutPosition() != mAdapter.getData().size() - 1);
                helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getStarTypeName()));
                helper.setText(R.id.tv_score, CommonUtils.checkIsEmpty(item.getDisplayText()));
                // Listeners are set again on every bind because view holders are recycled, so each
                // click sees the item bound most recently.
                helper.getView(R.id.frameInfo).setOnClickListener(v -> {
                    new StarInfoDialog(StarPlanActivity.this, item.getStandardName(), item.getStandardDesc()).show();
                });

                helper.getView(R.id.tv_score).setOnClickListener(v -> {
                    // The extra keys queryTitle and queryType match the ones
                    // StarPlanDetailActivity reads in its init.
                    Router.getInstance().build("/user/starPlan/detail")
                            .paramString("queryTitle", item.getDetailTitle())
                            .paramString("queryType", item.getQueryType())
                            .route();
                });
            }
        };
        rv_score.setAdapter(mAdapter);
    }


    private void initListener() {
        // Tab indexes 0 to 3 map to development, quality, image standards and violation, the same
        // order dealClickType uses.
        ll_development.setOnClickListener(v -> {
            dealClickType(0);
        });
        ll_quality.setOnClickListener(v -> {
            dealClickType(1);
        });
        ll_image_standards.setOnClickListener(v -> {
            dealClickType(2);
        });
        ll_regulations.setOnClickListener(v -> {
            dealClickType(3);
        });
    }

    private void initData() {
        user = LoginUserManager.getInstance().getUser();
        if (user != null) {
            if (TextUtils.isEmpty(user.getAvatar())) {
                mineAction.setImageResource(R.mipmap.user_sto_logo);
            } else {
                // Skipping both the memory and disk cache makes Glide fetch the avatar again on
                // each open. The logo shows while it loads and if loading fails.
                Glide.with(this)
                        .load(CoreSpUtils.getStoImageUrl(getContext(), user.getAvatar()))
                        .placeholder(R.mipmap.user_sto_logo)
                        .error(R.mipmap.user_sto_logo)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(mineAction);
            }
            tv_name.setText(CommonUtils.checkIsEmpty(user.getRealName()));
            tv_id_branch.setText(CommonUtils.checkIsEmpty(user.getCode()));
        } else {
            mineAction.setImageResource(R.mipmap.user_sto_logo);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both requests run again, so the banner, the scores and the selected list are all
        // rebuilt.
        mPageNo = 1;
        getRemoteData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * 基本信息
     */
    private void getBaseInfo() {
        WeakHashMap<String, Object> parameter = new WeakHashMap<>();
        // The current month is formatted as year-month, so the banner always reflects this month.
        parameter.put("belongDate", DateUtils.getCurrentDate("yyyy-MM"));
        parameter.put("queryAreaRank", "1");
        Call call = ApiFactory.getApiService(UserApi.class).getStarPlanInfo(ReqBodyWrapper.getReqBody(parameter));
        HttpManager.getInstance().execute(call, new StoResultCallBack<StarPlanInfo>() {
            @Override
            public void success(StarPlanInfo bean) {
                // A null body is ignored, and the banner keeps whatever it showed before.
                if (bean != null) {
                    showStar(bean);
                }
            }
        });
    }

    /**
     * star 数据
     */
    private void getStarPlanData() {
        WeakHashMap<String, Object> parameter = new WeakHashMap<>();
        // Uses the same year-month key as getBaseInfo, so both halves of the screen describe the
        // same month.
        parameter.put("belongDate", DateUtils.getCurrentDate("yyyy-MM"));
        parameter.put("pageNum", mPageNo);
        parameter.put("pageSize", mPageSize);
        Call call = ApiFactory.getApiService(UserApi.class).getStarPlanData(ReqBodyWrapper.getReqBody(parameter));
        HttpManager.getInstance().execute(call, new StoResultCallBack<StarPlanDataBean>() {
            @Override
            public void success(StarPlanDataBean bean) {
                // onFinish repeats this call, so the spinner also stops on completions that do not
                // reach success.
                mRefreshLayout.finishRefresh();
                if (bean != null) {
                    tv_currentTime.setText(CommonUtils.checkIsEmpty(bean.getUpdateTime()));
                    tvClothDesc.setText(CommonUtils.checkIsEmpty(bean.getClothDesc()));
                    // Stored before dealClickType(0) below, so that call's null check passes and
                    // the list gets filled.
                    starPlanDataBean = bean;
                    // Each category is optional; a missing one leaves its score text unchanged
                    // from the previous load.
                    if (bean.getBusinessDevelopment() != null) {
                        tv_development.setText(CommonUtils.checkIsEmpty(bean.getBusinessDevelopment().getScore()));
                    }
                    if (bean.getQualityOfService() != null) {
                        tv_quality.setText(CommonUtils.checkIsEmpty(bean.getQualityOfService().getScore()));
                    }
                    if (bean.getRepresentedStandard() != null) {
                        tv_image_standards.setText(CommonUtils.checkIsEmpty(bean.getRepresentedStandard().getScore()));
                    }
                    if (bean.getViolation() != null) {
                        tv_regulations.setText(CommonUtils.checkIsEmpty(bean.getViolation().getScore()));
                    }

                    // After every load the first tab is reselected, so a refresh always returns
                    // the selection to development.
                    dealClickType(0);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 打卡状态
     */
    private void getClockInStatus() {
        Call call = ApiFactory.getApiService(UserApi.class).getClockInStatus();
        HttpManager.getInstance().execute(call, new StoResultCallBack<ClockInStatusRes>() {
            @Override
            public void success(ClockInStatusRes bean) {
                if (bean != null) {
                    // Status 1 means clocked in and greys the text and border. Status 2 shows the
                    // record label, and any other value shows the clock-in prompt.
                    int status = bean.getStatus();
                    if (status == 1) {
                        tv_clockIn.setText("已打卡");
                        tv_clockIn.setTextColor(Color.parseColor("#707070"));
                        tv_clockIn.setBackgroundResource(R.drawable.shape_radius6_9d9d9d_stroke);
                    } else if (status == 2) {
                        tv_clockIn.setText("查看记录");

                    } else {
                        //去打卡
                        tv_clockIn.setText("去打卡");
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on the first show and again whenever the user returns, for example from the
        // clothes page, so the label stays current.
        getClockInStatus();
    }

    private void showStar(StarPlanInfo starPlanInfo) {
        if (starPlanInfo == null) {
            return;
        }

        // A negative progress value is ignored, and the bar keeps its previous value.
        if (starPlanInfo.getProgressBar() >= 0) {
            progress.setProgress(starPlanInfo.getProgressBar());
        }
        // Level "5" also adds the cash reward image, in addition to its own banner background.
        rl_banner_view.setBackgroundResource(getBackground(starPlanInfo.getLevel()));
        if (TextUtils.equals("5", starPlanInfo.getLevel())) {
            iv_cash_rewards.setBackgroundResource(R.drawable.cash_rewards);
        }

        tv_lock_state.setText(CommonUtils.checkIsEmpty(starPlanInfo.getLevelDesc()));
        tv_star_level.setText(CommonUtils.checkIsEmpty(starPlanInfo.getGridRegionRanking()));
        tv_distance.setText(CommonUtils.checkIsEmpty(starPlanInfo.getScoreDesc()));
    }

    /**
     * Highlights the chosen tab and marks the other three as unselected. The list is swapped only
     * when data has loaded and that category is present; otherwise the previous rows stay. A type
     * outside 0 to 3 changes nothing.
     */
    private void dealClickType(int type) {
        switch (type) {
            case 0:
                ll_development.setBackgroundResource(R.drawable.star_choose);
                ll_quality.setBackgroundResource(R.drawable.star_choose_no);
                ll_image_standards.setBackgroundResource(R.drawable.star_choose_no);
                ll_regulations.setBackgroundResource(R.drawable.star_choose_no);
                if (mAdapter != null && starPlanDataBean != null && starPlanDataBean.getBusinessDevelopment() != null) {
                    mAdapter.setNewData(starPlanDataBean.getBusinessDevelopment().getStarTypeList());
                }

                break;
            case 1:
                ll_development.setBackgroundResource(R.drawable.star_choose_no);
                ll_quality.setBackgroundResource(R.drawable.star_choose);
                ll_image_standards.setBackgroundResource(R.drawable.star_choose_no);
                ll_regulations.setBackgroundResource(R.drawable.star_choose_no);
                if (mAdapter != null && starPlanDataBean != null && starPlanDataBean.getQualityOfService() != null) {
                    mAdapter.setNewData(starPlanDataBean.getQualityOfService().getStarTypeList());
                }

                break;
            case 2:
                ll_development.setBackgroundResource(R.drawable.star_choose_no);
                ll_quality.setBackgroundResource(R.drawable.star_choose_no);
                ll_image_standards.setBackgroundResource(R.drawable.star_choose);
                ll_regulations.setBackgroundResource(R.drawable.star_choose_no);
                if (mAdapter != null && starPlanDataBean != null && starPlanDataBean.getRepresentedStandard() != null) {
                    mAdapter.setNewData(starPlanDataBean.getRepresentedStandard().getStarTypeList());
                }

                break;
            case 3:
                ll_development.setBackgroundResource(R.drawable.star_choose_no);
                ll_quality.setBackgroundResource(R.drawable.star_choose_no);
                ll_image_standards.setBackgroundResource(R.drawable.star_choose_no);
                ll_regulations.setBackgroundResource(R.drawable.star_choose);
                if (mAdapter != null && starPlanDataBean != null && starPlanDataBean.getViolation() != null) {
                    mAdapter.setNewData(starPlanDataBean.getViolation().getStarTypeList());
                }
                break;
        }
    }

    //背景
    private int getBackground(String level) {
        // The strings "2" to "5" pick their own banner. Anything else, including "1", an empty
        // string or null (TextUtils.equals handles null), falls back to the one-star banner.
        if (TextUtils.equals("2", level)) {
            return R.drawable.icon_star_two;
        } else if (TextUtils.equals("3", level)) {
            return R.drawable.icon_star_three;
        } else if (TextUtils.equals("4", level)) {
            return R.drawable.icon_star_four;
        } else if (TextUtils.equals("5", level)) {
            return R.drawable.icon_star_five;
        } else {
            return R.drawable.icon_star_one;
        }
    }

    private void showAccountDialog() {
        // Builds a centered sheet from dialog_star_account. The callback receives the inflated
        // view, so its close button can be wired before show.
        SxzCenterSheetDialog dialog = new SxzCenterSheetDialog(this, R.layout.dialog_star_account);
        dialog.setCurrentViewListener(new SxzCenterSheetDialog.ICallbackViewListener() {

            @Override
            public void currentView(View currentView) {
                currentView.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());

                currentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });

        dialog.show();
    }

}
