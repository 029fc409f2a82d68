/*
 * Builds the personal-center screen: it binds the views, fills them from the logged-in user, and
 * loads wallet, prepaid, quality and star-plan data through separate asynchronous requests whose
 * callbacks write straight into the views. The user field is read from LoginUserManager at
 * construction and again on each resume; it drives the header, the temporary-employee checks and
 * the profile merge in updatePersonData. The three balance requests share the raw balance strings
 * so alterTextSize can give all three amounts one text size once every one has arrived. Clicks all
 * go through onClick, which records a tracker event and then routes or shows a dialog.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import cn.jaldavo.android.base.http.HttpResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.StarPlanInfo;
import cn.jaldavo.sxz.core.bean.UserPrePayAccount;
import cn.jaldavo.sxz.core.bean.UserPrePayBean;
import cn.jaldavo.sxz.core.bean.UserQulityData;
import cn.jaldavo.sxz.core.bean.WalletBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.tracker.page.PageViewTrackerDTO;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.flutter.OwnFlutterBoostActivity;
import cn.jaldavo.sxz.core.utils.log.PageConvertUtil;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.Utils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cainiao.wireless.sdk.router.Router;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mars.xlog.Log;

import java.util.WeakHashMap;

import retrofit2.Call;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    private QMUIRadiusImageView mineAction;
    private TextView tvPersonName;
    private TextView mTvEmploCodeAndSite;
    private LinearLayout ll_wallet_bg;
    private TextView mTvWallet, mTvWalletPerson;
    private TextView mTvPrepay;
    private LinearLayout mLlWallet, mLlWalletPerson;
    private LinearLayout mLlPrepay;
    private LinearLayout mLinSubAccount;
    private LinearLayout mLinSuperAdmin;
    private ImageView mIvSetting;
    private ImageView mIvQrCode;
    private TextView mTvTitleDelivery;
    private TextView mTvValueDelivery;
    private TextView mTvTitleSign;
    private TextView mTvValueSign;
    private TextView mTvTitleRateOne;
    private TextView mTvValueRateOne;
    private TextView mTvTitleRateTwo;
    private TextView mTvValueRateTwo;
    private TextView mTvTitleLose;
    private TextView mTvValueLose;
    private TextView mTvTitleFake;
    private TextView mTvValueFake;
    private TextView mTvTitlePhone;
    private TextView mTvValuePhone;
    private TextView mTvTitleSms;
    private TextView mTvValueSms;
    private LinearLayout mLLQulityArea;

    private String mMoney;
    private String mPersonMoney;
    private String mPreMoney;
    private LinearLayout mRlStarPlan;
    private TextView mTvStarLevel;
    private TextView mTvStarScore;
    private TextView mTvStarDistance;
    private ProgressBar mProgressStar;
    private StarPlanInfo starPlanInfo;
    /**
     * Shared by updateViewData, updatePersonData and checkIsTempEmployee; it can be null when no
     * one is logged in, and each of those readers checks for that first.
     */
    User user = LoginUserManager.getInstance().getUser();

    //页面停留时间统计
    PageViewTrackerDTO pageTrackerDTO = null;
    private TextView mTvRedContent;
    private LinearLayout mRlStarWarnTips;
    private LinearLayout mLLOnLineService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_personal_center;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The tracker's start time is set once here, while onResume stamps a new end time on each
        // resume, so every logged record measures from this point.
        pageTrackerDTO = new PageViewTrackerDTO();
        // With no logged-in user the tracker gets an empty user id rather than null.
        pageTrackerDTO.setUserId(user == null ? "" : user.getCode());
        pageTrackerDTO.setPageStartTime(System.currentTimeMillis());
        pageTrackerDTO.setSystemType("Android");
        pageTrackerDTO.setPageName(PageConvertUtil.fragmentConvertTrackerTag(this));

        // mIvSetting must already be bound by findView when this runs, or the layout-params lookup
        // has nothing to read.
        setStatusBarMargin();
    }

    private void setStatusBarMargin() {
        // The cast requires the settings icon's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvSetting.getLayoutParams();
        // Pushes the icon below the status bar: top margin = status bar height + 10dp, right
        // margin = 20dp. For example, a 72px status bar at density 3 gives 72 + 30 = 102px on top
        // and 60px on the right.
        params.setMargins(0, QMUIStatusBarHelper.getStatusbarHeight(getContext()) + DensityUtil.dp2px(10f), DensityUtil.dp2px(20f), 0);
        mIvSetting.setLayoutParams(params);
    }

    @Override
    public void initView(View view) {
        // Views are bound before the four requests start, because every callback writes into these
        // fields.
        findView(view);
        getMyWallet();
        getPrePayData();
        getQualtityData();
        getStarPlanInfo();
    }

    /**
     * Loads the quality metrics; the server's display flag decides whether the whole quality area
     * is shown, and a null result leaves the area as it was.
     */
    private void getQualtityData() {
        Call<HttpResult<UserQulityData>> call = ApiFactory.getApiService(UserApi.class).getUserQulityData();
        HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack<UserQulityData>() {
            @Override
            public void success(UserQulityData result) {
                if (result != null) {
                    if (result.getDisplay()) {
                        mLLQulityArea.setVisibility(View.VISIBLE);
                        setQuityData(result);
                    } else {
                        mLLQulityArea.setVisibility(View.GONE);
                    }

                }

            }
        });
    }

    /**
     * Each of the eight metrics fills its own title/value pair only when the server sent that
     * item; a missing item keeps whatever text the pair already had.
     */
    private void setQuityData(UserQulityData result) {
        if (result.getQualityData().getDeliveryCount() != null) {
            mTvTitleDelivery.setText(CommonUtils.checkIsEmpty(result.getQualityData().getDeliveryCount().getLabel()));
            mTvValueDelivery.setText(CommonUtils.checkIsEmpty(result.getQualityData().getDeliveryCount().getValue()));
        }
        if (result.getQualityData().getSignCount() != null) {
            mTvTitleSign.setText(CommonUtils.checkIsEmpty(result.getQualityData().getSignCount().getLabel()));
            mTvValueSign.setText(CommonUtils.checkIsEmpty(result.getQualityData().getSignCount().getValue()));
        }
        if (result.getQualityData().getFirstStageSignRatio() != null) {
            mTvTitleRateOne.setText(CommonUtils.checkIsEmpty(result.getQualityData().getFirstStageSignRatio().getLabel()));
            mTvValueRateOne.setText(CommonUtils.checkIsEmpty(result.getQualityData().getFirstStageSignRatio().getValue()));
        }
        if (result.getQualityData().getSecondStageSignRatio() != null) {
            mTvTitleRateTwo.setText(CommonUtils.checkIsEmpty(result.getQualityData().getSecondStageSignRatio().getLabel()));
            mTvValueRateTwo.setText(CommonUtils.checkIsEmpty(result.getQualityData().getSecondStageSignRatio().getValue()));
        }

        if (result.getQualityData().getLossCount() != null) {
            mTvTitleLose.setText(CommonUtils.checkIsEmpty(result.getQualityData().getLossCount().getLabel()));
            mTvValueLose.setText(CommonUtils.checkIsEmpty(result.getQualityData().getLossCount().getValue()));
        }
        if (result.getQualityData().getFakeCount() != null) {
            mTvTitleFake.setText(CommonUtils.checkIsEmpty(result.getQualityData().getFakeCount().getLabel()));
            mTvValueFake.setText(CommonUtils.checkIsEmpty(result.getQualityData().getFakeCount().getValue()));
        }

        if (result.getQualityData().getRiskCallPerformanceRatio() != null) {
            mTvTitlePhone.setText(CommonUtils.checkIsEmpty(result.getQualityData().getRiskCallPerformanceRatio().getLabel()));
            mTvValuePhone.setText(CommonUtils.checkIsEmpty(result.getQualityData().getRiskCallPerformanceRatio().getValue()));
        }
        if (result.getQualityData().getRiskSmsNoticeRatio() != null) {
            mTvTitleSms.setText(CommonUtils.checkIsEmpty(result.getQualityData().getRiskSmsNoticeRatio().getLabel()));
            mTvValueSms.setText(CommonUtils.checkIsEmpty(result.getQualityData().getRiskSmsNoticeRatio().getValue()));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is re-read on each resume so that changes saved on other screens, such as a new
        // avatar or name, show here.
        user = LoginUserManager.getInstance().getUser();
        // Renders the locally cached profile at once; updatePersonData then fetches the server
        // copy and renders a second time when it arrives.
        updateViewData();
        updatePersonData();

        //计算页面(Fragment)显示时长
        if (null != pageTrackerDTO) {
            // Only the end time changes here; the record is written to the log as JSON under a
            // fixed tag.
            pageTrackerDTO.setPageEndTime(System.currentTimeMillis());
            Log.i("SXZ_PAGE_VIEW_TAG", JSON.toJSONString(pageTrackerDTO));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads the four data blocks, but the profile itself is refreshed
        // only in onResume.
        if (!hidden) {
            getMyWallet();
            getPrePayData();
            getQualtityData();
            getStarPlanInfo();
        }
        if (hidden) {
            StatisticService.fragmentDisAppear("我的页面");
        } else {
            StatisticService.fragmentAppear("我的页面");
        }
    }

    /**
     * 获取我的星级计划积分
     */
    private void getStarPlanInfo() {
        // Cleared before the request so that, until a new answer arrives, a star-plan click routes
        // to the page instead of showing an alarm from an older response.
        starPlanInfo = null;
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Queries the current month, formatted as year and month, with the area ranking turned
        // off.
        params.put("belongDate", DateUtils.getCurrentDate("yyyy-MM"));
        params.put("queryAreaRank", "0");
        Call<HttpResult<StarPlanInfo>> call = ApiFactory.getApiService(UserApi.class).getStarPlanInfo(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack<StarPlanInfo>() {
            @Override
            public void success(StarPlanInfo result) {
                if (result != null) {
                    starPlanInfo = result;
                    // Status "0" hides the warning tips and uses the small background; any other
                    // status, including null, shows the tips and the large background.
                    mRlStarWarnTips.setVisibility(TextUtils.equals("0", result.getStatus()) ? View.GONE : View.VISIBLE);
                    mRlStarPlan.setBackgroundResource(TextUtils.equals("0", result.getStatus()) ?
                            R.drawable.bg_person_start : R.drawable.bg_person_star_big);
                    mTvStarLevel.setText(String.format("%s星小件员", result.getLevel()));
                    // A progress of 0 or less leaves the bar at whatever value it already shows.
                    if (result.getProgressBar() > 0) {
                        mProgressStar.setProgress(result.getProgressBar());
                    }
                    mTvStarDistance.setText(CommonUtils.checkIsEmpty(result.getScoreDesc()));
                    mTvRedContent.setText(CommonUtils.checkIsEmpty(result.getRedLineContent()));
                }
            }
        });
    }

    private void getMyWallet() {
        // Reads the user from the manager instead of the field, so this also works when it runs
        // from initView before onResume has refreshed the field.
        User user = LoginUserManager.getInstance().getUser();
        if (user == null)
            return;
        Call<HttpResult<WalletBean>> call = ApiFactory.getApiService(UserApi.class).getNewMyWallet(user.getId());
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<WalletBean>() {
            @Override
            public void success(WalletBean walletBean) {
                if (walletBean != null && walletBean.getBalance() != null) {
                    // The raw server string is kept for alterTextSize; only the view gets the
                    // two-decimal form.
                    mMoney = walletBean.getBalance();
                    // Double.valueOf expects a numeric string. For example, "1234567.5" displays
                    // as "1234567.50", which is 10 characters, so the size drops to 23; "12.3"
                    // displays as "12.30" and stays at 24.
                    mTvWallet.setText(String.format("%.2f", Double.valueOf(walletBean.getBalance())));
                    if (mTvWallet.getText().toString().length() >= 9) {
                        mTvWallet.setTextSize(23);
                    } else {
                        mTvWallet.setTextSize(24);
                    }
                }
                if (walletBean != null && walletBean.getPersonalBalance() != null) {
                    mPersonMoney = walletBean.getPersonalBalance();
                    mTvWalletPerson.setText(String.format("%.2f", Double.valueOf(walletBean.getPersonalBalance())));
                    if (mTvWalletPerson.getText().toString().length() >= 9) {
                        mTvWalletPerson.setTextSize(23);
                    } else {
                        mTvWalletPerson.setTextSize(24);
                    }
                }
                // Runs even when neither balance arrived; alterTextSize does nothing until all
                // three raw strings are present.
                alterTextSize();
            }
        });
    }

    private void getPrePayData() {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) return;
        // The prepaid account is looked up by the user's company code and employee code, not by
        // the user id that the wallet request uses.
        Call<HttpResult<UserPrePayBean>> call = ApiFactory.getApiService(UserApi.class).getPrePayDate(user.getCompanyCode(), user.getCode());
        HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack<UserPrePayBean>() {

            @Override
            public void success(UserPrePayBean result) {
                if (result != null && result.getPrePayAccount() != null) {
                    UserPrePayAccount prePayAccount = result.getPrePayAccount();
                    // As with the wallet, the raw balance is kept for the shared size check and
                    // the formatted value is shown.
                    mPreMoney = prePayAccount.getBalance();
                    mTvPrepay.setText(String.format("%.2f", Double.valueOf(prePayAccount.getBalance())));
                    if (mTvPrepay.getText().toString().length() >= 9) {
                        mTvPrepay.setTextSize(23);
                    } else {
                        mTvPrepay.setTextSize(24);
                    }
                    alterTextSize();
                }
            }
        });

    }

    /**
     * Gives the three amounts one common size: 24 when every raw string is under 9 characters,
     * otherwise 23 for all three. It measures the raw server strings, not the formatted text, so
     * "123456789" (9 characters) shrinks all three even though each single-amount check ran
     * earlier. If any of the three strings is empty or null, the sizes set per amount stand.
     */
    private void alterTextSize() {
        if (TextUtils.isEmpty(mMoney) || TextUtils.isEmpty(mPersonMoney) || TextUtils.isEmpty(mPreMoney)) {
            return;
        }
        if (mMoney.length() < 9 && mPersonMoney.length() < 9 && mPreMoney.length() < 9) {
            mTvWallet.setTextSize(24);
            mTvWalletPerson.setTextSize(24);
            mTvPrepay.setTextSize(24);
        } else {
            mTvWallet.setTextSize(23);
            mTvWalletPerson.setTextSize(23);
            mTvPrepay.setTextSize(23);
        }
    }

    @Override
    public void setListener() {
        // These six listeners are set here; the remaining clickable rows get theirs in findView.
        mineAction.setOnClickListener(this);
        mIvQrCode.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mLlWallet.setOnClickListener(this);
        mLlWalletPerson.setOnClickListener(this);
        mLlPrepay.setOnClickListener(this);
    }


    private void findView(View view) {
        ll_wallet_bg = view.findViewById(R.id.ll_wallet_bg);
        mineAction = view.findViewById(R.id.mineAction);
        tvPersonName = view.findViewById(R.id.tv_personName);
        mIvSetting = view.findViewById(R.id.iv_setting);
        mTvEmploCodeAndSite = view.findViewById(R.id.tv_code_and_site);
        mIvQrCode = view.findViewById(R.id.iv_qrcode);
        mTvWallet = view.findViewById(R.id.tv_wallet);
        mTvWalletPerson = view.findViewById(R.id.tv_wallet_person);
        mTvPrepay = view.findViewById(R.id.tv_prepay);
        mLlWallet = view.findViewById(R.id.ll_wallet);
        mLlWalletPerson = view.findViewById(R.id.ll_wallet_person);
        mLlPrepay = view.findViewById(R.id.ll_prepay);
        mLinSubAccount = view.findViewById(R.id.ll_sheet_sub_account);
        mLinSuperAdmin = view.findViewById(R.id.ll_super_admin);
        mRlStarPlan = view.findViewById(R.id.rl_star_plan);
        mRlStarWarnTips = view.findViewById(R.id.ll_star_warn_tips);
        mTvStarLevel = view.findViewById(R.id.tv_star_level);
        mTvStarScore = view.findViewById(R.id.tv_star_score);
        mTvStarDistance = view.findViewById(R.id.tv_star_distance);
        mProgressStar = view.findViewById(R.id.progress_star);
        mLLQulityArea = view.findViewById(R.id.ll_qulity_area);
        mTvTitleDelivery = view.findViewById(R.id.tv_title_delivery);
        mTvValueDelivery = view.findViewById(R.id.tv_value_delivery);
        mTvRedContent = view.findViewById(R.id.tvRedContent);
        mTvTitleSign = view.findViewById(R.id.tv_title_sign);
        mTvValueSign = view.findViewById(R.id.tv_value_sign);
        mTvTitleRateOne = view.findViewById(R.id.tv_title_rate_one);
        mTvValueRateOne = view.findViewById(R.id.tv_value_rate_one);
        mTvTitleRateTwo = view.findViewById(R.id.tv_title_rate_two);
        mTvValueRateTwo = view.findViewById(R.id.tv_value_rate_two);
        mTvTitleLose = view.findViewById(R.id.tv_title_lose);
        mTvValueLose = view.findViewById(R.id.tv_value_lose);
        mTvTitleFake = view.findViewById(R.id.tv_title_fake);
        mTvValueFake = view.findViewById(R.id.tv_value_fake);
        mTvTitlePhone = view.findViewById(R.id.tv_title_phone);
        mTvValuePhone = view.findViewById(R.id.tv_value_phone);
        mTvTitleSms = view.findViewById(R.id.tv_title_sms);
        mTvValueSms = view.findViewById(R.id.tv_value_sms);
        mLLOnLineService = view.findViewById(R.id.ll_online_service);

        // Binds the listeners for the menu rows; every one of them goes through onClick, which
        // tells them apart by view id.
        mLinSuperAdmin.setOnClickListener(this);
        view.findViewById(R.id.ll_manager_customer).setOnClickListener(this);
        view.findViewById(R.id.ll_manager_device).setOnClickListener(this);
        view.findViewById(R.id.ll_manager_yw).setOnClickListener(this);
        view.findViewById(R.id.ll_manager_ds).setOnClickListener(this);
        view.findViewById(R.id.ll_sheet_help).setOnClickListener(this);
        view.findViewById(R.id.ll_sheet_feedback).setOnClickListener(this);
        view.findViewById(R.id.ll_sheet_update_cn).setOnClickListener(this);
        view.findViewById(R.id.ll_sheet_sub_account).setOnClickListener(this);
        view.findViewById(R.id.rl_star_plan).setOnClickListener(this);
        view.findViewById(R.id.rl_qulity_detail).setOnClickListener(this);
        view.findViewById(R.id.ll_online_service).setOnClickListener(this);
        // The online-service row is made visible only when feature bit 130 is on; otherwise it
        // keeps its layout visibility.
        if (PdaUtils.isBitTrueNew(130)) {
            mLLOnLineService.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the server's copy of the profile and merges it into the current user.
     */
    private void updatePersonData() {
        Call<HttpResult<User>> call = ApiFactory.getApiService(UserApi.class).getPersonData();
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<User>() {
            @Override
            public void success(User obj) {
                // If the field user is null (no login), the server answer is dropped.
                if (obj != null && user != null) {
                    // Only these fields are copied from the server object; the rest, such as id,
                    // code and employee type, keep their local values.
                    user.setNickname(obj.getNickname());
                    user.setRealName(obj.getRealName());
                    user.setIdcard(obj.getIdcard());
                    user.setCity(obj.getCity());
                    user.setAvatar(obj.getAvatar());
                    user.setGender(obj.getGender());
                    user.setDuty(obj.getDuty());
                    user.setIsAir(obj.getIsAir());
                    user.setCompanyName(obj.getCompanyName());
                    user.setCompanyCode(obj.getCompanyCode());
                    user.setCompanyId(obj.getCompanyId());
                    user.setCompanyCategoryCode(obj.getCompanyCategoryCode());
                    user.setScanRole(obj.getScanRole());
                    user.setMobile(obj.getMobile());
                    user.setMobileValiated(obj.getMobileValiated());
                    user.setRealNameStatus(obj.getRealNameStatus());

                    // Stores the merged user back so other screens see the update, then redraws
                    // the header from it.
                    LoginUserManager.getInstance().setUser(user);
                    updateViewData();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // Passes the failure straight to the base callback's handling.
                super.onFailure(code, message);
            }
        });

    }

    private void updateViewData() {
        // With no user, the header keeps the layout's contents.
        if (user != null) {
            tvPersonName.setText(user.getRealName());
            // The second line shows the employee code and company name, joined by "  |  ".
            mTvEmploCodeAndSite.setText(String.format("%s  |  %s", user.getCode(), user.getCompanyName()));
            if (TextUtils.isEmpty(user.getAvatar())) {
                mineAction.setImageResource(R.mipmap.user_sto_logo);
            } else {
                // Memory and disk caching are both off, so each render reloads the avatar and a
                // new image saved under the same address is shown; the logo stands in while
                // loading and on error.
                Glide.with(getContext())
                        .load(CoreSpUtils.getStoImageUrl(getContext(), user.getAvatar()))
                        .placeholder(R.mipmap.user_sto_logo)
                        .error(R.mipmap.user_sto_logo)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(mineAction);
            }
            // The sub-account row is shown only for employee type 1.
            mLinSubAccount.setVisibility(user.getEmployeeType() == 1 ? View.VISIBLE : View.GONE);
            // The super-admin row follows the "super_admin" flag in SharedPreferences, which
            // defaults to false.
            mLinSuperAdmin.setVisibility(SPUtils.getInstance(getActivity().getApplicationContext()).getBoolean("super_admin", false) ? View.VISIBLE : View.GONE);
            // Temporary employees (type 2) don't see the star-plan card.
            mRlStarPlan.setVisibility(checkIsTempEmployee() ? View.GONE : View.VISIBLE);
            //调整间距
            if (checkIsTempEmployee()) {
                // Sets 16dp side margins and a 20dp top margin on the wallet block for temporary
                // employees in place of the hidden star-plan card.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_wallet_bg.getLayoutParams();
                params.setMargins(Utils.dip2px(getContext(), 16), Utils.dip2px(getContext(), 20), Utils.dip2px(getContext(), 16), 0);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancel only closes the dialog; the confirm button closes it and opens the real-name
     * authentication page with oldVertify set to true.
     */
    private void showRealNameDialog() {
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "温馨提示",
                "未实名认证前，不能使用该功能请在实名认证后使用。", true,
                "取消", (dialog, which) -> dialog.dismiss(), "实名认证",
                (dialog, which) -> {
                    dialog.dismiss();
                    Router.getInstance().build("/sto/setting/account_security/real_name_auth")
                            .paramBoolean("oldVertify", true).route();
                });
    }

    @Override
    public void onClick(View v) {
        // Each branch except the update row and the super-admin row first sends a page tracker
        // event and then routes or shows a dialog.
        int i = v.getId();
        if (i == R.id.iv_setting) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_SETTING_EVENT, "");
            // The settings route is shared by three rows; the type parameter selects 0 here, 1 for
            // device management and 2 for the ll_manager_yw row.
            Router.getInstance().build("/sto/setting").paramInt("type", 0).route();

        } else if (i == R.id.iv_qrcode) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_QRCODE_EVENT, "");
            Router.getInstance().build("/sto/mine/qrcode").route();

        } else if (i == R.id.mineAction) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_EMPLOYEE_INFORMATION_EVENT, "");
            Router.getInstance().build("/sto/mine/personal_info").route();

        } else if (i == R.id.ll_wallet) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_WALLET_EVENT, "");
            // Temporary employees are stopped with a dialog before any request, here and for the
            // other two balance rows.
            if (checkIsTempEmployee()) {
                showTempEmployeeDialog();
                return;
            }
            // Navigation happens only after the account sync request succeeds; true selects the
            // wallet page.
            asyncAccoutAlipay(true);

        } else if (i == R.id.ll_wallet_person) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_DELIVERY_WALLET_EVENT, "");
            if (checkIsTempEmployee()) {
                showTempEmployeeDialog();
                return;
            }
            // The personal wallet opens directly, without the sync call that the other two balance
            // rows make first.
            Router.getInstance().build("/sto/wallet/person").route();

        } else if (i == R.id.ll_prepay) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_ADVANCE_CHARGE_EVENT, "");
            if (checkIsTempEmployee()) {
                showTempEmployeeDialog();
                return;
            }
            // false makes the sync callback open the advance-charge page instead of the wallet.
            asyncAccoutAlipay(false);

        } else if (i == R.id.ll_manager_customer) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_CUSTOMER_MG_EVENT, "");
            Router.getInstance().build("/sto/client/bridge").route();

        } else if (i == R.id.ll_manager_device) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_DEVICE_MG_EVENT, "");
            Router.getInstance().build("/sto/setting").paramInt("type", 1).route();
        } else if (i == R.id.ll_manager_yw) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_BZ_SETTING_EVENT, "");
            Router.getInstance().build("/sto/setting").paramInt("type", 2).route();

        } else if (i == R.id.ll_manager_ds) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_REPLACE_MG_EVENT, "");
            Router.getInstance().build("/sto/own/collect").route();
        } else if (i == R.id.ll_sheet_help) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_HELP_EVENT, "");
            Router.getInstance().build("/sto/setting/feedback").route();
        } else if (i == R.id.ll_sheet_feedback) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_FEEDBACK_EVENT, "");
            Router.getInstance().build("/sto/user/feedback").route();
        } else if (i == R.id.ll_sheet_update_cn) {
            // This row records no tracker event and navigates nowhere; it only shows a warning
            // toast.
            MyToastUtils.showWarnToast("菜鸟星激励活动已结束，如有疑问请咨询网络管理-质量部门");

        } else if (i == R.id.ll_sheet_sub_account) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_STATEMENT_MG_EVENT, "");
            Router.getInstance().build("/sto/sub/account").route();

        } else if (i == R.id.ll_super_admin) {
            // Passes the token stored under "temp_token" in SharedPreferences along with the
            // superAdmin flag to the account selection page.
            Router.getInstance().build("/sto/select_accunt")
                    .paramString("token", SPUtils.getInstance(getActivity().getApplicationContext()).getString("temp_token"))
                    .paramBoolean("superAdmin", true).route();

        } else if (i == R.id.rl_star_plan) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_START_PLAN_EVENT, "");
            // If the last star-plan response carried an active alarm, its title and content are
            // shown in a one-button dialog instead of opening the page; with no response yet, the
            // page opens.
            if (starPlanInfo != null && starPlanInfo.getAlarm() != null && starPlanInfo.getAlarm().getHasAlarm()) {
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(),
                        starPlanInfo.getAlarm().getTitle(),
                        starPlanInfo.getAlarm().getContent(), false, "确认", null);
            } else {
                Router.getInstance().build("/user/starPlan").route();
            }
            // The click statistic is recorded on both paths.
            StatisticUtils.clickStatistic("btn_x_star_plan");

        } else if (i == R.id.rl_qulity_detail) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.PERSONAL_DETAIL_EVENT, "");
            // Feature bit 117 picks the Flutter quality center over the native route.
            if (PdaUtils.isBitTrueNew(117, true)) {
                // The Flutter page runs on a cached engine that is kept alive when this activity
                // closes, so opening it again does not start a new engine.
                startActivity(new FlutterBoostActivity.CachedEngineIntentBuilder(OwnFlutterBoostActivity.class)
                        .destroyEngineWithActivity(false)
                        .url("qulitycenter")
                        .build(getContext()));
            } else {
                Router.getInstance().build("/sto/qulity_center").route();
            }
        } else if (i == R.id.ll_online_service) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.ONLINE_SERVICE,"");
            // Opens the support chat in the web-view bridge with a fixed address and a fixed
            // title.
            Router.getInstance().build("/user/sys/StoWebViewBridge")
                    .paramString("loadUrl", "https://chat-scsp.xixikf.com/index.html?instanceId=YOUR_INSTANCE_ID&xsp_tenantid=YOUR_TENANT_ID&terminalType=1&preview=1")
                    .paramBoolean("needFullUrl", false)
                    .paramString("title", "技术服务")
                    .route();
            StatisticUtils.clickStatistic("btn_x_home_online_service");
        }

    }

    /**
     * Syncs the account and wallet (category "1") before opening a balance page; the flag chooses
     * which page opens on success.
     */
    private void asyncAccoutAlipay(Boolean wallet) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("category", "1");
        Call<HttpResult<Object>> call = ApiFactory.getApiService(UserApi.class).asyncAccountAndWallet(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {

            @Override
            public void success(Object result) {
                if (wallet) {
                    Router.getInstance().build("/sto/mine/wallet").route();
                } else {
                    Router.getInstance().build("/sto/statistics/mine_advance_charge").route();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the server's message is shown in a dialog and no page opens.
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getActivity(), "温馨提示", message, true, "确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Shown instead of the balance pages for temporary employees; its only button closes it.
     */
    private void showTempEmployeeDialog() {
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "不支持临时账号查看",
                "如需使用，请联系网点管理员配置梧桐工号", true, "我知道了",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Employee type 2 marks a temporary employee; a null user counts as not temporary.
     */
    private Boolean checkIsTempEmployee() {
        if (user != null && user.getEmployeeType() == 2) {
            return true;
        }
        return false;
    }
}
