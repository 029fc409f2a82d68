/*
 * Builds the courier app's home screen and keeps its figures current while the user is on it. init
 * wires the pull-to-refresh layout, the two-page function pager, the service and monitor grids and
 * three local broadcast receivers, then loads banners and the floating reminder. Each onResume
 * reloads the user, fires the parallel dashboard requests in getData, recounts pending uploads on
 * a background thread and fetches user and province configuration into shared preferences. The
 * monitor grid always ends with a locally built upload-failure row whose count comes from
 * noUploadCount plus in-memory image uploads. Clicks, banner taps and grid items turn into Router
 * paths, each paired with tracking calls.
 */
package cn.jaldavo.sxz.core.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.http.custom.ConstantHttpUrlEnum;
import cn.jaldavo.android.base.http.custom.HttpNewRetrofitUtil;
import cn.jaldavo.android.base.http.custom.HttpRetrofitApiFactory;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.floatingview.FloatingView;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshFooter;
import cn.jaldavo.refresh.api.RefreshHeader;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.constant.RefreshState;
import cn.jaldavo.refresh.listener.OnMultiPurposeListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.AlarmClockManager;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.base.data.upload.engine.ErrorDataEngine;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.SxzCoreSDK;
import cn.jaldavo.sxz.core.bean.AliyunVoiceToken;
import cn.jaldavo.sxz.core.bean.DeliveryGroupSp;
import cn.jaldavo.sxz.core.bean.HomeBannerBean;
import cn.jaldavo.sxz.core.bean.HomeBannerRes;
import cn.jaldavo.sxz.core.bean.HomeCollectBean;
import cn.jaldavo.sxz.core.bean.HomeDeliveryBean;
import cn.jaldavo.sxz.core.bean.HomeListConfigureBean;
import cn.jaldavo.sxz.core.bean.HomeListConfigureInfo;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.OrgStatus;
import cn.jaldavo.sxz.core.bean.SmartScanResult;
import cn.jaldavo.sxz.core.bean.SxzFunction;
import cn.jaldavo.sxz.core.bean.TaskCenterCountBean;
import cn.jaldavo.sxz.core.bean.UserConfigBean;
import cn.jaldavo.sxz.core.broadcast.InitReceiver;
import cn.jaldavo.sxz.core.broadcast.QuitLoginReceiver;
import cn.jaldavo.sxz.core.broadcast.TempAccountExpiredReceiver;
import cn.jaldavo.sxz.core.cache.HomeFunctionCache;
import cn.jaldavo.sxz.core.cache.OrgSiteControlCache;
import cn.jaldavo.sxz.core.data.api.CallTrailLogApi;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.HomeNewApi;
import cn.jaldavo.sxz.core.jpush.PushListener;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.manager.ScanControlManager;
import cn.jaldavo.sxz.core.service.request.NoErrorToastLinkResultCallBack;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.tracker.page.PageViewTrackerDTO;
import cn.jaldavo.sxz.core.ui.adapter.FragmentCreator;
import cn.jaldavo.sxz.core.ui.adapter.LazyPagerAdapter;
import cn.jaldavo.sxz.core.ui.coverall.DialogEnum;
import cn.jaldavo.sxz.core.ui.coverall.DialogManager;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.RemindBean;
import cn.jaldavo.sxz.core.ui.scan.smart.SmartScanResultActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageCofig;
import cn.jaldavo.sxz.core.ui.scan.upload.OssStatus;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.utils.BannerImageLoader;
import cn.jaldavo.sxz.core.utils.CloudConfigUtil;
import cn.jaldavo.sxz.core.utils.CommonDialog;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.NotificationUtil;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.PhoneUtils;
import cn.jaldavo.sxz.core.utils.ScreenUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.utils.WeatherUtil;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.utils.log.PageConvertUtil;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.HomeFloatingFragment;
import cn.jaldavo.sxz.core.view.SmoothHeightViewPager;
import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;
import cn.jaldavo.sxz.core.view.dialog.CheckCoverallDialog;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mars.xlog.Log;
import com.youth.banner.Banner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * The fragment is its own click listener, its own AMap weather callback and its own pager
 * listener, so those callbacks arrive on the methods below rather than on separate objects.
 */
public class SxzHomeFragment extends BaseFragment implements View.OnClickListener, WeatherSearch.OnWeatherSearchListener, ViewPager.OnPageChangeListener {

    /**
     * Kept after the first initView so later initView calls skip view lookup and reuse the views
     * already bound; a second inflated view passed in is ignored.
     */
    private View rootContentView;
    /**
     * Filled with the cached default functions in init; the shown code only appends to it.
     */
    private List<SxzFunction> homeList = new ArrayList<>();
    private BaseItemDraggableAdapter<SxzFunction, BaseViewHolder> mAdapter = null;
    private Banner bannerView;
    /**
     * Read once when the fragment is built and re-read at each onResume, so a login change shows
     * up on the next resume; getAll, getConfigDispatch and getOrgControlConfig do nothing while it
     * is null.
     */
    private User loginUser = LoginUserManager.getInstance().getUser();
    private TextView tv_no_delivery_status;
    private TextView mTvTemperature;
    private ImageView mIvTemperature;
    private TextView mTvCountDelivery;
    private TextView mTvArriveDeliverd;
    private TextView mTvSigned;
    private TextView mTvCountCollect;
    private TextView mTvCountTime;
    private TextView mTvCollected;
    private RecyclerView mRecyclerRequire;
    private RecyclerView mRecyclerMonitor;
    private TextView mTvCountService;
    private LinearLayout mLLSearch;
    private SmoothHeightViewPager mViewPager;
    private Button mBtnIndicLeft;
    private Button mBtnIndicRight;
    private LinearLayout mLlArriveUnDeliverd;
    private SmartRefreshLayout refreshLayout;
    /**
     * 扫描运单号requestCode
     */
    private static final int WAYBILLNO = 100;
    /**
     * 未上传数量
     */
    private long noUploadCount = 0;
    private int photoCount = 0;
    private ImageView iv_audio_search;
    private ImageView ivQrCode;
    private TextView tv_search;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<HomeBannerBean, BaseViewHolder> taskAdapter;
    private InitReceiver initReceiver;
    /**
     * The same list object is handed to mRequireAdapter and read by its click listener, so it has
     * to stay in step with what the adapter shows or clicks will open the wrong item.
     */
    private List<HomeListConfigureInfo> mRequireData = new ArrayList<>();
    /**
     * Backs mMonitorAdapter; its last row is the locally built upload-failure entry, which
     * refreshNoUploadCount finds by title and updates in place.
     */
    private List<HomeListConfigureInfo> mMonitorData = new ArrayList<>();
    private BaseQuickAdapter<HomeListConfigureInfo, BaseViewHolder> mRequireAdapter;
    private BaseQuickAdapter<HomeListConfigureInfo, BaseViewHolder> mMonitorAdapter;
    private TextView tv_task_num;
    private TextView tv_task_description;
    private PushListener pushListener;
    /**
     * True from init until the first onResume, which uses it to skip showing queued dialogs once
     * and then clears it; every later resume shows them.
     */
    private boolean isFirstLauncher = true;
    private QuitLoginReceiver quitLoginReceiver;
    private TempAccountExpiredReceiver tempExperidReceiver;
    private TextView tv__learn_description;
    private LinearLayout ll_home_learn;
    private ImageView mIvOnLineService;
    private Banner barMessage;
    /**
     * Created on the thread that builds the fragment and handed to CloudConfigUtil in init.
     */
    private Handler handler = new Handler();
    private CardView rlBannerView;
    /**
     * Built in initView with the start time and logged with the end time in onPause, so the logged
     * span runs from view setup, not from the latest resume.
     */
    private PageViewTrackerDTO pageTrackerDTO = null;
    /**
     * The weather query and search objects are rebuilt on every getWeatherData call; only the
     * latest search reports back through onWeatherLiveSearched.
     */
    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;
    private LocalWeatherLive weatherlive;
    /**
     * Reused across banner loads: cleared and refilled on each successful response so refreshing
     * never stacks images.
     */
    List<String> bannerImages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sxz_home;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    /**
     * Runs each time a view is handed in; the view lookups and click wiring run only for the first
     * view, while the margin, permission check, base-data update and upload alarm run on every
     * call.
     */
    @Override
    public void initView(View rootContentView) {
        // When the PdaUtils bit check passes, the whole content view is drawn grayscale before
        // anything else is set up.
        if (PdaUtils.isNewBitTrue(59)) {
            Utils.setViewGray(rootContentView);
        }
        // The tracker object is recreated on every call, so its start time is reset whenever
        // initView runs again.
        pageTrackerDTO = new PageViewTrackerDTO();
        pageTrackerDTO.setUserId(loginUser.getCode());
        pageTrackerDTO.setPageStartTime(System.currentTimeMillis());
        pageTrackerDTO.setSystemType("Android");
        pageTrackerDTO.setPageName(PageConvertUtil.fragmentConvertTrackerTag(this));
        // Guard that keeps the findViewById work and listener registration to one pass; without it
        // repeated calls would add duplicate pager listeners.
        if (this.rootContentView == null) {
            this.rootContentView = rootContentView;
            iv_audio_search = (ImageView) rootContentView.findViewById(R.id.iv_audio_search);
            ivQrCode = (ImageView) rootContentView.findViewById(R.id.iv_qr_code);
            refreshLayout = (SmartRefreshLayout) rootContentView.findViewById(R.id.refreshLayout);
            bannerView = (Banner) rootContentView.findViewById(R.id.banner_view);
            rlBannerView = (CardView) rootContentView.findViewById(R.id.rl_banner_view);
            mTvTemperature = (TextView) rootContentView.findViewById(R.id.tv_temperature);
            mIvTemperature = (ImageView) rootContentView.findViewById(R.id.iv_temperature);
            mTvCountDelivery = rootContentView.findViewById(R.id.tv_count_delivery);
            mTvArriveDeliverd = rootContentView.findViewById(R.id.tv_count_arrive_deliverd);
            mTvSigned = rootContentView.findViewById(R.id.tv_count_sign);
            mTvCountCollect = rootContentView.findViewById(R.id.tv_count_collect);
            mTvCountTime = rootContentView.findViewById(R.id.tv_count_time);
            mTvCollected = rootContentView.findViewById(R.id.tv_count_collected);
            mTvCountService = rootContentView.findViewById(R.id.tv_service_count);
            mBtnIndicLeft = rootContentView.findViewById(R.id.btn_indic_left);
            mBtnIndicRight = rootContentView.findViewById(R.id.btn_indic_right);
            mLLSearch = rootContentView.findViewById(R.id.ll_search);
            mLlArriveUnDeliverd = rootContentView.findViewById(R.id.ll_un_delivery_title);
            tv_no_delivery_status = rootContentView.findViewById(R.id.tv_no_delivery_status);
            tv_task_num = rootContentView.findViewById(R.id.tv_task_num);
            tv_task_description = rootContentView.findViewById(R.id.tv_task_description);
            tv__learn_description = rootContentView.findViewById(R.id.tv__learn_description);
            mIvOnLineService = rootContentView.findViewById(R.id.iv_online_service);
            rootContentView.findViewById(R.id.ll_delivery_area).setOnClickListener(this);
            rootContentView.findViewById(R.id.ll_collect_task).setOnClickListener(this);
            rootContentView.findViewById(R.id.ll_collect_area).setOnClickListener(this);
            rootContentView.findViewById(R.id.ll_sign_area).setOnClickListener(this);
            rootContentView.findViewById(R.id.ll_un_delivery_title).setOnClickListener(this);
            rootContentView.findViewById(R.id.iv_audio_search).setOnClickListener(this);
            rootContentView.findViewById(R.id.tv_search).setOnClickListener(this);
            rootContentView.findViewById(R.id.ll_home_task).setOnClickListener(this);
            rootContentView.findViewById(R.id.ll_home_learn).setOnClickListener(this);
            rootContentView.findViewById(R.id.iv_online_service).setOnClickListener(this);
            // 按配置位显示技术服务入口
            if (PdaUtils.isBitTrueNew(130)) {
                mIvOnLineService.setVisibility(View.VISIBLE);
            }
            mViewPager = rootContentView.findViewById(R.id.func_viewpager);
            mViewPager.addOnPageChangeListener(this);
            tv_search = rootContentView.findViewById(R.id.tv_search);
            mRecyclerMonitor = rootContentView.findViewById(R.id.recycler_monitor);
            mRecyclerRequire = rootContentView.findViewById(R.id.recycler_require_service);
            // Service items sit three to a row and monitor items four to a row; the monitor
            // adapter's divider rule depends on this count of four.
            mRecyclerRequire.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mRecyclerMonitor.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
        // These steps sit outside the guard, so a view handed in again is re-margined and the user
        // is prompted about notifications again each time.
        setStatusBarMargin();
        checkNotifycationPermission();
        SxzCoreSDK.getInstance().updateBaseData();
        // Started on the application object rather than the fragment, so the periodic upload alarm
        // outlives this screen; the arguments are passed through as given.
        AlarmClockManager.getInstance(AppBaseWrapper.getApplication()).startAutoUploadAlarm(0.5f, 5);
    }

    /**
     * Shows a two-button prompt only when notifications are off; "去打开" closes it and opens the
     * system setting, "取消" just closes it.
     */
    private void checkNotifycationPermission() {
        if (!NotificationUtil.notificationOpen(getContext())) {
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提醒", "当前应用未获取到通知权限，请打开权限，否则将影响推送通知", "取消", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            }, "去打开", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    NotificationUtil.openPermissionSetting(getContext());
                }
            });
        }
    }

    //按状态栏高度设置搜索栏上边距
    private void setStatusBarMargin() {
        // Assumes the search bar sits in a LinearLayout, since its layout params are cast to that
        // type; the top margin is set to the status bar height so the bar is not drawn under it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLLSearch.getLayoutParams();
        layoutParams.setMargins(0, QMUIStatusBarHelper.getStatusbarHeight(getContext()), 0, 0);
        mLLSearch.setLayoutParams(layoutParams);
    }

    /**
     * Called once when the fragment is set up; everything here depends on initView having bound
     * refreshLayout, mViewPager and the recycler views first.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        TimeSyncManager.getInstance(getContext()).timeSync();
        // Reset so the onResume that follows this setup skips the dialog queue.
        isFirstLauncher = true;
        initRefreshLayout();
        //添加默认功能数据
        List<SxzFunction> morenList = HomeFunctionCache.getInstance().getFunctions("default_data");
        // Seeds the function list from the cache key "default_data" before any network data
        // arrives.
        homeList.addAll(morenList);
        initFunctionViewPager();
        registerQuitLoginReceiver();
        registerTempAccountExpridReceiver();
        getBanners();
        // Treats the fragment as visible at start, which triggers the floating reminder request
        // once.
        onPageVisableChangedFromParent(true);
        ScanControlManager.getInstance().getScanControlConfig();
        if (pushListener == null) {
            pushListener = new PushListener();
        }
        initTaskList();
        // Both flags are written true on every setup, so onClick reads "isNewOrderList" as true
        // unless something else overwrites it in between.
        StoMmkv.getInstance().save("isNewSignPerson", Boolean.TRUE);
        StoMmkv.getInstance().save("isNewOrderList", Boolean.TRUE);
        // Passes the fragment's Handler so the config utility can post back onto the thread that
        // created the handler.
        CloudConfigUtil.getInstance(getContext(), handler);
    }

    /**
     * Builds both dashboard grids; the monitor grid starts with only the upload-failure row so it
     * shows something before getDataMonitorData answers.
     */
    private void initTaskList() {
        mRequireAdapter = new BaseQuickAdapter<HomeListConfigureInfo, BaseViewHolder>(R.layout.item_home_require_service, mRequireData) {
            @Override
            protected void convert(BaseViewHolder helper, HomeListConfigureInfo item) {
                helper.setText(R.id.tv_title, item.getTitle());
                // An empty or null count is shown as "0" rather than blank.
                helper.setText(R.id.tv_value, TextUtils.isEmpty(item.getCount()) ? "0" : item.getCount());
                // The row color must be a string Color.parseColor accepts, such as "#252626"; any
                // other value throws while the row is bound.
                helper.setTextColor(R.id.tv_value, Color.parseColor(item.getColor()));
            }
        };
        mRequireAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the item up in mRequireData by position, which only works because
                // getServiceRequireData copies every new data set into this list.
                HomeListConfigureInfo info = mRequireData.get(position);
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.SERVICE_CLAIN_EVENT, info.getTitle());
                WeakHashMap<String, String> map = new WeakHashMap<>();
                map.put("type", info.getTitle());
                // Statistics record only whether the count was empty ("0") or not ("not0"), never
                // the number itself.
                map.put("num", TextUtils.isEmpty(info.getCount()) ? "0" : "not0");
                StatisticUtils.clickStatistic("home_service_require", map);
                // Rows without a redirect URL show a "coming soon" style warning instead of
                // routing.
                if (!TextUtils.isEmpty(info.getRedirectUrl())) {
                    Router.getInstance().buildUrl(info.getRedirectUrl()).route();
                } else {
                    MyToastUtils.showWarnToast("功能优化中，敬请期待");
                }
            }
        });
        mRecyclerRequire.setAdapter(mRequireAdapter);
        //首页数据监控
        mMonitorData.clear();
        // The upload-failure row is built here and again in both getDataMonitorData callbacks with
        // the same title, color and draft-list route; refreshNoUploadCount and the adapter both
        // match it by the title "上传失败".
        HomeListConfigureInfo uploadFailInfo = new HomeListConfigureInfo();
        uploadFailInfo.setTitle("上传失败");
        uploadFailInfo.setColor("#252626");
        uploadFailInfo.setCount(String.valueOf(noUploadCount));
        uploadFailInfo.setRedirectUrl("sto://sxz/sto/draft/list");
        mMonitorData.add(uploadFailInfo);
        mMonitorAdapter = new BaseQuickAdapter<HomeListConfigureInfo, BaseViewHolder>(R.layout.item_home_monitor_list, mMonitorData) {
            @Override
            protected void convert(BaseViewHolder helper, HomeListConfigureInfo item) {
                // Hides the divider on the last cell of each four-wide row: layout positions 3, 7,
                // 11 and so on give a remainder of 3 and lose their line.
                helper.getView(R.id.line).setVisibility((helper.getLayoutPosition() % 4) == 3 ? View.GONE : View.VISIBLE);
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_value, TextUtils.isEmpty(item.getCount()) ? "0" : item.getCount());
                helper.setTextColor(R.id.tv_value, Color.parseColor(item.getColor()));
                helper.getView(R.id.tv_uploading).setVisibility(View.GONE);
                // For the failed-upload row, the value shown is the number of images in
                // StoImageUploadThreadPool.metadataList whose status is not complete, plus this
                // row's own count. For example, 2 pending images and a count of "5" show 7. When
                // metadataList is null only the row's own count is shown.
                if ("上传失败".equals(item.getTitle())) {
                    int uploadCount = 0;
                    try {
                        if (StoImageUploadThreadPool.metadataList != null) {
                            for (int i = 0; i < StoImageUploadThreadPool.metadataList.size(); i++) {
                                if (StoImageUploadThreadPool.metadataList.get(i).getStatus() != OssStatus.complete) {
                                    uploadCount++;
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(item.getCount())) {
                            uploadCount += Integer.parseInt(item.getCount());
                        }
                    } catch (Exception e) {
                        // 计数出错时显示已统计的部分
                    }
                    // Replaces the plain count shown a few lines up with the combined figure; if
                    // parsing the count throws, the images counted so far are still shown.
                    helper.setText(R.id.tv_value, uploadCount + "");
                    // The uploading marker is hidden by default above and shown only when the
                    // combined figure is positive, so recycled cells never keep a stale marker.
                    if (uploadCount > 0) {
                        helper.getView(R.id.tv_uploading).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        mMonitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same routing rule as the service grid: a non-empty redirect URL is routed,
                // otherwise a warning toast appears.
                HomeListConfigureInfo item = mMonitorData.get(position);
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.DATA_MONITOR_EVENT, item.getTitle());
                if (!TextUtils.isEmpty(item.getRedirectUrl())) {
                    Router.getInstance().buildUrl(item.getRedirectUrl()).route();
                } else {
                    MyToastUtils.showWarnToast("功能优化中，敬请期待");
                }
            }
        });
        mRecyclerMonitor.setAdapter(mMonitorAdapter);
    }

    /**
     * Looks up a waybill for the logged-in employee; with no user it returns at once without a
     * request.
     */
    private void getWaybillInfo(String waybillNo) {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("empCode", user.getCode());
        map.put("waybillNo", waybillNo);
        Call call = ApiFactory.getApiService(HomeApi.class).smartScanQuery(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<SmartScanResult>>() {
            @Override
            public void success(List<SmartScanResult> data) {
                // Opens the result screen only for a non-empty list, passing the list and the
                // waybill number; null or empty results show a not-found toast.
                if (data != null && data.size() > 0) {
                    Intent intent = new Intent(SxzHomeFragment.this.getActivity(), SmartScanResultActivity.class);
                    intent.putParcelableArrayListExtra("data", (ArrayList) data);
                    intent.putExtra("waybill_no", waybillNo);
                    SxzHomeFragment.this.startActivity(intent);
                } else {
                    MyToastUtils.showErrorToast("暂未查到运单信息");
                }
            }
        });
    }

    /**
     * Two pages of the same fragment type, told apart by the argument 1 or 2 and created lazily by
     * LazyPagerAdapter.
     */
    private void initFunctionViewPager() {
        List<FragmentCreator> fragmentList = new ArrayList<>();
        fragmentList.add(FunctionListFragment.newInstance(1));
        fragmentList.add(FunctionListFragment.newInstance(2));
        LazyPagerAdapter viewPagerAdapter = new LazyPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(viewPagerAdapter);
        // The limit of 3 is above the page count of 2, so neither page is torn down when swiping
        // between them.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Asks for the "syxfc" notice and, when it is open, attaches a floating view to the activity.
     */
    private void getRemind() {
        DeliveryHelper.getNoticeContent(getRequestId(), "syxfc", new NoErrorToastResultCallBack<RemindBean>() {
            @Override
            public void success(RemindBean remindBean) {
                if (remindBean != null && remindBean.isOpen()) {
                    RemindBean.TipsBean tips = remindBean.getTips();
                    String url = "";
                    String imageUrl = "";
                    // The link and icon are taken only when tips exist, carry action data and have
                    // type "0"; any other case still shows the floating view, with empty strings
                    // for both.
                    if (tips != null && remindBean.getTips().getActionData() != null && TextUtils.equals("0", remindBean.getTips().getType())) {
                        url = remindBean.getTips().getActionData().getAction();
                        imageUrl = remindBean.getTips().getIcon();
                    }
                    // getActivity is used directly, so this callback expects the fragment to still
                    // be attached when the response arrives.
                    HomeFloatingFragment.newInstance(true).bindActivity(getActivity(), url, imageUrl);
                }
            }
        });
    }

    /**
     * Shows the reminder when the parent reports this page visible and removes any existing
     * floating view when it is hidden.
     */
    public void onPageVisableChangedFromParent(boolean isVisableToUser) {
        if (isVisableToUser) {
            getRemind();
        } else {
            if (FloatingView.get() != null) {
                FloatingView.get().remove();
            }
        }
    }

    @Override
    public void visibleInitData() {
        super.visibleInitData();
    }

    //组织状态配置获取
    private void getOrgControlConfig() {
        // With no logged-in user no request is sent; a non-null response is stored as a JSON
        // string in OrgSiteControlCache.
        if (loginUser == null) {
            return;
        }
        Map map = new HashMap();
        map.put("orgCode", loginUser.getCompanyCode());
        Call call = LinkApiFactory.getApiService(BusinessApi.class).getOrgStatus(GsonUtils.toJson(map));
        // Both failure overrides are empty, so a failed lookup leaves the cached organization
        // status as it was.
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastLinkResultCallBack<OrgStatus>() {
            @Override
            public void success(OrgStatus orgStatus) {
                if (orgStatus != null) {
                    OrgSiteControlCache.getInstance().beanToJsonString(GsonUtils.toJson(orgStatus));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Runs on every return to the screen, so the dashboard, pending-upload count and configuration
     * are refreshed each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-read first so getAll, refreshNoUploadCount and getConfigDispatch all use the current
        // user.
        loginUser = LoginUserManager.getInstance().getUser();
        getAll();
        getErrorData();
        // On resumes after the first, the coverall check dialog is queued when
        // ImageCofig.CHECK_CLOTH_IMAGE is set and the context is not finishing, then the dialog
        // queue is shown even if nothing was added here.
        if (!isFirstLauncher) {
            if (ImageCofig.CHECK_CLOTH_IMAGE && !ContextUtil.isFinishing(getContext())) {
                CheckCoverallDialog checkCoverallDialog = new CheckCoverallDialog(getContext());
                DialogManager.getInstance().addDialog(DialogEnum.COVERALL, checkCoverallDialog.createDialog());
            }
            DialogManager.getInstance().showDialog();
        } else {
            isFirstLauncher = false;
        }
        // Sent last, after the dashboard requests, and only when a user and an app config both
        // exist.
        getConfigDispatch();
    }

    /**
     * Reports appear and disappear to the statistics service under the page name "首页" as the
     * fragment is shown or hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            StatisticService.fragmentDisAppear("首页");
        } else {
            StatisticService.fragmentAppear("首页");
        }
    }

    /**
     * Runs the error-data update off the main thread and then recounts uploads on it, so the
     * monitor grid reflects any records the engine changed.
     */
    private void getErrorData() {
        // The engine is created on the calling thread; map runs on the IO scheduler, and
        // bindToLifecycle ties the stream to the fragment lifecycle so the callback does not
        // outlive it.
        Observable.just(new ErrorDataEngine(getContext())).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(ErrorDataEngine::updateErrorData).observeOn(AndroidSchedulers.mainThread()).compose(this.<Boolean>bindToLifecycle()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The Boolean from updateErrorData is ignored; the recount runs after any
                // successful update.
                refreshNoUploadCount();
            }
        });
    }

    /**
     * Falls back to the user manager if the field is still null and does nothing when there is no
     * user or the user code is empty.
     */
    private void refreshNoUploadCount() {
        if (loginUser == null) {
            loginUser = LoginUserManager.getInstance().getUser();
        }
        if (loginUser != null && !TextUtils.isEmpty(loginUser.getCode())) {
            // Sums the not-yet-uploaded count and the upload-error count, for example 3 waiting
            // plus 2 failed gives 5, for the user's code.
            noUploadCount = UploadFactory.getNoLoadCount(getContext(), loginUser.getCode()) + UploadFactory.getLoadErrorCount(getContext(), loginUser.getCode());
            for (HomeListConfigureInfo info : mMonitorData) {
                if (TextUtils.equals(info.getTitle(), "上传失败")) {
                    info.setCount(String.valueOf(noUploadCount));
                }
            }

            // The adapter may not exist yet if this runs before initTaskList; the counts are still
            // stored in mMonitorData and show up once the grid binds.
            if (mMonitorAdapter != null) {
                mMonitorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unregisters the three receivers registered in init from the same LocalBroadcastManager
     * before the base class tears down.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        lbm.unregisterReceiver(quitLoginReceiver);
        lbm.unregisterReceiver(initReceiver);
        lbm.unregisterReceiver(tempExperidReceiver);
        super.onDestroy();
    }

    /**
     * Dispatches every header and card click by view id to a tracking event, a statistics event
     * and a Router path.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_qr_code) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.QRCODE_EVENT, "");
            Router.getInstance().build("/sto/mine/qrcode").route();
            StatisticUtils.clickStatistic("btn_x_home_qrcode");
        } else if (i == R.id.iv_online_service) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.ONLINE_SERVICE, "");
            Router.getInstance().build("/user/sys/StoWebViewBridge")
                    .paramString("loadUrl", "https://chat-scsp.xixikf.com/index.html?instanceId=YOUR_INSTANCE_ID&xsp_tenantid=YOUR_TENANT_ID&terminalType=1&preview=1")
                    .paramBoolean("needFullUrl", false)
                    .paramString("title", "技术服务")
                    .route();
            StatisticUtils.clickStatistic("btn_x_home_online_service");
        } else if (i == R.id.ll_delivery_area) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.DELIVERY_TASK_EVENT, "");
            Router.getInstance().build("/sto/delivery_task").route();
            StatisticUtils.clickStatistic("btn_x_home_delivery_list");
        } else if (i == R.id.ll_collect_task) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.RECEIVE_TASK_EVENT, "");
            // Both collect branches choose the newer order-list route when the "isNewOrderList"
            // flag is true; the completed tab index is 3 on the newer route and 2 on the older
            // one.
            if (StoMmkv.getInstance().getBoolean("isNewOrderList")) {
                Router.getInstance().build("/sto/collect_task_last").route();
            } else {
                Router.getInstance().build("/sto/collect_task").route();
            }
            StatisticUtils.clickStatistic("btn_x_home_receive_list");
        } else if (i == R.id.ll_collect_area) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.RECEIVE_COMPLETE_EVENT, "");
            if (StoMmkv.getInstance().getBoolean("isNewOrderList")) {
                Router.getInstance().build("/sto/collect_task_last").paramInt("index", 3).route();
            } else {
                Router.getInstance().build("/sto/collect_task").paramInt("index", 2).route();
            }
            StatisticUtils.clickStatistic("btn_x_home_received");
        } else if (i == R.id.ll_sign_area) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.SING_COMPLETE_EVENT, "");
            StatisticUtils.clickStatistic("btn_x_entry_today_sign_task");
            // Opens the delivery task screen on its signed tab by passing both an index of 1 and
            // the tab name "SIGNED".
            Router.getInstance().build("/sto/delivery_task").paramInt("selectIndex", 1).paramString("tab", "SIGNED").route();
            StatisticUtils.clickStatistic("btn_x_home_signed");
        } else if (i == R.id.ll_un_delivery_title) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.ARRIVE_NO_DELIVERY_EVENT, "");
            Router.getInstance().build("/sto/abnormal/delivery").route();

        } else if (i == R.id.iv_audio_search) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.HOME_INPUT_VOICE_EVENT, "");
            // The tracking event above is sent even when a fast repeated tap is then dropped here;
            // the same order holds for search, task and learn.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Voice search runs in three steps: make sure a usable voice token exists, then
            // request RECORD_AUDIO through the host activity, then open the dialog; the cast means
            // the host must be a SxzCoreThemeActivity.
            getVoiceRecogToken(new OnHandlerListenr() {
                @Override
                public void onHandler(String types) {

                    ((SxzCoreThemeActivity) getActivity()).checkAndReqPermission(new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> permissions) {
                            if (ContextUtil.isFinishing(getContext())) {
                                return;
                            }
                            // The recognized id from the dialog is passed to the search page as
                            // "businessId"; nothing opens if the context is finishing when
                            // permission is granted.
                            new AudioSearchDialog(getContext()).setOnClickSubmit(new AudioSearchDialog.OnClickComplete() {
                                @Override
                                public void onComplete(String id) {
                                    Router.getInstance().build("/sto/home/search").paramString("businessId", id).route();
                                }
                            });

                        }
                    }, "请给与录音权限", Manifest.permission.RECORD_AUDIO);
                }
            });

        } else if (i == R.id.tv_search) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.TOP_SEARCH_EVNET, "");
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            Router.getInstance().build("/sto/home/search").route();
        } else if (i == R.id.ll_home_task) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.ASK_CENTER_EVENT, "");
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            Router.getInstance().build("/sto/task/center").route();
            StatisticUtils.clickStatistic("btn_x_home_task");
        } else if (i == R.id.ll_home_learn) {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.VOCATIONAL_STUDY_EVENT, "");
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Environment 0, the default when unset, picks the first address; any other stored
            // value picks the test address.
            int env = SPUtils.getInstance(getActivity().getApplication()).getInt("environment_switch", 0);
            // The "${userCode}" part is passed on literally; the code here does not fill it in.
            String url = (env == 0) ? "https://page.example/ued-projects/coursesH5/#/?code=${userCode}" : "https://page-test.example/ued-projects/coursesH5/#/?code=${userCode}";
            Router.getInstance().build("/sto/comm/x5_web_view")
                    .paramString("loadTitle", "学习中心")
                    .paramString("loadUrl", url).route();
        }
    }

    /**
     * Only the QR code icon is wired here; every other click target is wired in initView.
     */
    @Override
    public void setListener() {
        ivQrCode.setOnClickListener(this);
    }

    /**
     * Acts only on RESULT_OK results for the waybill scan request code and routes the scanned
     * value from "scan_result_data" to the waybill query page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns before the request code is checked, so no route is
        // opened for it.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == WAYBILLNO) {
            String waybillNo = data.getStringExtra("scan_result_data");
            Router.getInstance().build("/sto/waybill/query").paramString("wayBillNo", waybillNo).route();
        }
    }

    /**
     * The six requests below are independent and run in parallel; each callback updates only its
     * own views, so their order here does not matter.
     */
    private void getData() {
        //获取派件数据
        getDeliveryData();
        //获取揽件数据
        getCollectData();
        //获取服务请求数据
        getServiceRequireData();
        //获取数据监控数据
        getDataMonitorData();
        //获取天气情况
        getWeatherData();
        //查询任务中心任务数
        getTaskCenterCount();
    }

    /**
     * Requests coarse location through the host activity and then looks up live weather for the
     * last known city; nothing is searched when there is no location or no city.
     */
    private void getWeatherData() {
        ((SxzCoreThemeActivity) getActivity()).checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> permissions) {
                LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
                if (locationDetail != null) {
                    if (!TextUtils.isEmpty(locationDetail.getCity())) {
                        mquery = new WeatherSearchQuery(locationDetail.getCity(), WeatherSearchQuery.WEATHER_TYPE_LIVE);
                        mweathersearch = new WeatherSearch(getActivity().getApplicationContext());
                        // Registering the fragment as listener sends the result to
                        // onWeatherLiveSearched below.
                        mweathersearch.setOnWeatherSearchListener(SxzHomeFragment.this);
                        mweathersearch.setQuery(mquery);
                        mweathersearch.searchWeatherAsyn(); //异步搜索
                    }
                }
            }
        }, "请给予定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    //获取数据监控数据
    private void getDataMonitorData() {
        // On success the grid is rebuilt as the server's rows followed by the upload-failure row;
        // a null body or null list leaves the grid unchanged.
        Call call = ApiFactory.getApiService(HomeNewApi.class).getDataStatistic();
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<HomeListConfigureBean>() {
            @Override
            public void success(HomeListConfigureBean result) {
                if (result == null) {
                    return;
                }
                List<HomeListConfigureInfo> dataList = result.getDataList();
                if (dataList != null) {
                    mMonitorData.clear();
                    mMonitorData.addAll(dataList);
                    // The appended row uses the current noUploadCount, so the count computed by
                    // refreshNoUploadCount survives the rebuild.
                    HomeListConfigureInfo uploadFailInfo = new HomeListConfigureInfo();
                    uploadFailInfo.setTitle("上传失败");
                    uploadFailInfo.setColor("#252626");
                    uploadFailInfo.setCount(String.valueOf(noUploadCount));
                    uploadFailInfo.setRedirectUrl("sto://sxz/sto/draft/list");
                    mMonitorData.add(uploadFailInfo);
                    // The adapter is given the same list object it already holds, so mMonitorData
                    // and the adapter stay one list.
                    mMonitorAdapter.setNewData(mMonitorData);
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                // On failure every server row is dropped and only the upload-failure row remains.
                mMonitorData.clear();
                HomeListConfigureInfo uploadFailInfo = new HomeListConfigureInfo();
                uploadFailInfo.setTitle("上传失败");
                uploadFailInfo.setColor("#252626");
                uploadFailInfo.setCount(String.valueOf(noUploadCount));
                uploadFailInfo.setRedirectUrl("sto://sxz/sto/draft/list");
                mMonitorData.add(uploadFailInfo);
                mMonitorAdapter.setNewData(mMonitorData);
            }
        });
    }

    //首页服务待我处理 数据
    private void getServiceRequireData() {
        // Fills the service grid and the heading text; the text is set at size 20 on success and
        // 14 for the unsupported message.
        Call call = ApiFactory.getApiService(HomeNewApi.class).getServiceRequireData();
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<HomeListConfigureBean>() {
            @Override
            public void success(HomeListConfigureBean result) {
                if (result == null) {
                    return;
                }
                mTvCountService.setText(result.getTips());
                mTvCountService.setTextSize(20);
                List<HomeListConfigureInfo> dataList = result.getDataList();
                if (dataList != null) {
                    // The adapter takes the server list itself, then mRequireData is refilled from
                    // it so the click listener's position lookup sees the same rows.
                    mRequireAdapter.setNewData(dataList);
                    mRequireData.clear();
                    mRequireData.addAll(dataList);
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                // Only the failure code "567" clears the grid and shows "暂不支持显示"; any other
                // failure leaves the previous figures on screen.
                if (TextUtils.equals("567", code)) {
                    mTvCountService.setTextSize(14);
                    mTvCountService.setText("暂不支持显示");
                    mRequireData.clear();
                    mRequireAdapter.setNewData(mRequireData);
                }
            }
        });
    }

    //获取揽件数据
    private void getCollectData() {
        // Shows total, time-limited and collected counts; "时效件 %s" with a count of 4 reads "时效件
        // 4".
        Call call = ApiFactory.getApiService(HomeNewApi.class).getCollectData();
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<HomeCollectBean>() {
            @Override
            public void success(HomeCollectBean result) {
                if (result != null) {
                    mTvCountCollect.setText(String.valueOf(result.getTotalCount()));
                    mTvCountTime.setText(String.format("时效件 %s", result.getTimelineCount()));
                    mTvCollected.setText(String.valueOf(result.getCollectedCount()));
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                // As with the other cards, only code "567" swaps in the no-data string; other
                // failures keep the old numbers.
                if (TextUtils.equals("567", code)) {
                    mTvCountCollect.setText(getResources().getString(R.string.no_data_string));
                    mTvCountTime.setText(getResources().getString(R.string.no_data_string));
                    mTvCollected.setText(getResources().getString(R.string.no_data_string));
                }
            }
        });

    }

    //获取派件数据
    private void getDeliveryData() {
        // Read once before the request, so the label and count chosen when the response arrives
        // follow the setting at request time.
        boolean isDelivery = DeliveryGroupSp.getNoDeliveryGroupSp().isGroup();
        Call call = ApiFactory.getApiService(HomeNewApi.class).getDeliveryData();
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<HomeDeliveryBean>() {
            @Override
            public void success(HomeDeliveryBean result) {
                if (result != null) {
                    mTvCountDelivery.setText(String.valueOf(result.getTotalCount()));
                    // A grouped setting shows the "有到无派" label with the arrival count; otherwise
                    // the "有发无派" label with the send count.
                    if (isDelivery) {
                        tv_no_delivery_status.setText("有到无派");
                        mTvArriveDeliverd.setText(String.valueOf(result.getArrivalNoDeliveryCount()));
                    } else {
                        tv_no_delivery_status.setText("有发无派");
                        mTvArriveDeliverd.setText(String.valueOf(result.getSendNoDeliveryCount()));
                    }
                    mTvSigned.setText(String.valueOf(result.getSignedCount()));
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                if (TextUtils.equals("567", code)) {
                    mTvCountDelivery.setText(getResources().getString(R.string.no_data_string));
                    mTvArriveDeliverd.setText(getResources().getString(R.string.no_data_string));
                    mTvSigned.setText(getResources().getString(R.string.no_data_string));
                }
            }
        });
    }

    /**
     * Skips every dashboard request while no user is logged in.
     */
    public void getAll() {
        if (loginUser != null) {
            getData();
        }
    }

    /**
     * Only pull-down refresh and header movement are handled; the other callbacks of the
     * multi-purpose listener are left empty.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            // While the header is pulled (percent not 0) the parent background goes transparent,
            // and it returns to white once the header is fully back.
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                ((ViewGroup) refreshLayout.getParent()).setBackgroundColor(percent != 0 ? Color.TRANSPARENT : Color.parseColor("#FFFFFF"));

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }

            // Refresh reloads banners and all dashboard data, then ends the spinner at once
            // instead of waiting for the requests to answer.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getBanners();
                getData();
                refreshlayout.finishRefresh();
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }



    /**
     * Prompts for real-name verification; the confirm button routes to the verification page and
     * the cancel button has no listener.
     */
    private void showRealNameDialog() {
        CommonDialog.show(getContext(),
                "温馨提示",
                "未实名认证前，不能使用该功能\n请在实名认证后使用。",
                "实名认证", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Router.getInstance().build("/sto/setting/account_security/real_name_auth").route();
                    }
                }, null, true);
    }

    /**
     * Registers the quit-login and init receivers on the local broadcast manager, so they only
     * hear broadcasts sent through it within this app.
     */
    private void registerQuitLoginReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        // 注意注册广播接收器的时候action一定要写对，否则收不到广播
        intentFilter.addAction("sto.sxz.quit.login");
        quitLoginReceiver = new QuitLoginReceiver();
        lbm.registerReceiver(quitLoginReceiver, intentFilter);

        // A second receiver with its own filter listens for "http_init_action"; onDestroy
        // unregisters it along with the others.
        initReceiver = new InitReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("http_init_action");
        lbm.registerReceiver(initReceiver, intentFilter2);
    }

    /**
     * Listens for "sto.sxz.temp.login" with TempAccountExpiredReceiver, also unregistered in
     * onDestroy.
     */
    private void registerTempAccountExpridReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        // 注意注册广播接收器的时候action一定要写对，否则收不到广播
        intentFilter.addAction("sto.sxz.temp.login");
        tempExperidReceiver = new TempAccountExpiredReceiver();
        lbm.registerReceiver(tempExperidReceiver, intentFilter);
    }

    /**
     * 获取Banner
     */
    private void getBanners() {
        // Sets the banner height to a fifth of the screen width before loading, for example 216 px
        // on a 1080 px wide screen.
        CommonUtils.setHeight(bannerView, ScreenUtils.getScreenWidth(getContext()) / 5);
        // The argument "3" is passed as given to the banner query.
        Call call = ApiFactory.getApiService(HomeApi.class).getBanners("3");
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<List<HomeBannerRes>>() {
            @Override
            public void success(List<HomeBannerRes> result) {
                // A null or empty list hides the whole banner card; otherwise the card is shown
                // and the banner restarted with the new images.
                if (result != null && result.size() > 0) {
                    rlBannerView.setVisibility(View.VISIBLE);
                    bannerImages.clear();
                    for (HomeBannerRes bannerRes : result) {
                        // Each image address is built by CoreSpUtils from the banner's src, in
                        // server order, so image positions match positions in result.
                        bannerImages.add(CoreSpUtils.getStoImageUrl(getContext(), bannerRes.getSrc()));
                    }

                    // Images rotate every 3000 ms; start builds the banner and startAutoPlay
                    // begins the rotation.
                    bannerView.setImageLoader(new BannerImageLoader())
                            //设置图片集合
                            .setImages(bannerImages)
                            .setDelayTime(3000)
                            .setOnBannerListener(position -> {
                                // Taps are resolved against the response list captured by this
                                // callback, so a later refresh gives new taps the new list.
                                HomeBannerRes bannerRes = result.get(position);
                                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.BANNER_EVENT, JSON.toJSONString(bannerRes));
                                // Jump type "4" routes the URL as a Router URI and silently
                                // ignores any exception from parsing or routing; "2" opens the web
                                // page by banner id; "1" opens a link.
                                if (TextUtils.equals("4", bannerRes.getJumpType())) {
                                    try {
                                        Uri uri = Uri.parse(bannerRes.getUrl());
                                        Router.getInstance().buildUri(uri).route();
                                    } catch (Exception e) {

                                    }
                                } else if (TextUtils.equals(bannerRes.getJumpType(), "2")) {
                                    // This branch passes only the title and the banner id, not the
                                    // URL.
                                    Router.getInstance().build("/sto/comm/web_view")
                                            .paramString("loadTitle", bannerRes.getName())
                                            .paramString("html_bid", bannerRes.getId()).route();
                                } else if (TextUtils.equals(bannerRes.getJumpType(), "1")) {
                                    //Banner跳支付宝H5
                                    if (!TextUtils.isEmpty(bannerRes.getUrl()) && bannerRes.getUrl().startsWith("alipays:")) {
                                        // Links starting with "alipays:" are opened by a system
                                        // VIEW intent when PhoneUtils.isAliPayInstalled reports
                                        // the app is present, otherwise an install toast is shown.
                                        if (PhoneUtils.isAliPayInstalled(getContext())) {
                                            Intent stoin = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerRes.getUrl()));
                                            startActivity(stoin);
                                        } else {
                                            MyToastUtils.showInfoToast("请安装支付宝客户端");
                                        }
                                    } else {
                                        // Any other type-1 link opens in the in-app web view with
                                        // title, URL and banner id; unlisted jump types still
                                        // record the click statistic but open nothing.
                                        Router.getInstance().build("/sto/comm/web_view")
                                                .paramString("loadTitle", bannerRes.getName())
                                                .paramString("loadUrl", bannerRes.getUrl())
                                                .paramString("html_bid", bannerRes.getId()).route();
                                    }
                                }
                                StatisticUtils.clickStatistic("btn_x_home_banner");
                            })
                            //开始调用的方法，启动轮播图。
                            .start().startAutoPlay();
                } else {
                    // Hides the card when no banners come back, so an empty list leaves no blank
                    // space on screen.
                    rlBannerView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 获取所有配置
     */
    private void getConfigDispatch() {
        // Both the user and the app config are required; without either, neither this request nor
        // the province config request below is sent.
        ISxzConfig config = SxzAppBaseWrapper.getSxzConfig();
        if (loginUser == null || config == null) {
            return;
        }
        // The request names the employee, organization, device code and terminal, with fixed
        // source, device type and OS values.
        HashMap params = new HashMap();
        params.put("empCode", loginUser.getCode());
        params.put("orgCode", loginUser.getCompanyCode());
        params.put("pdaCode", config.getPdaCode());
        params.put("source", "BGX");
        params.put("opTerminal", config.getOpTerminal());
        params.put("deviceTypeNew", "PHONE");
        params.put("osVersion", "ANDROID");

        Call call = ApiFactory.getApiService(CommonApi.class).getConfigDispatch(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<UserConfigBean>() {
            @Override
            public void success(UserConfigBean result) {
                if (result != null && loginUser != null && ContextUtil.getContext() != null) {
                    // The whole response is saved as JSON in the "SP_User_Config" file keyed by
                    // the user code, so each user keeps their own copy.
                    SPUtils.getInstance(ContextUtil.getContext(), "SP_User_Config").put(loginUser.getCode(), GsonUtils.toJson(result));
                    if (result.getFreeConfig() != null) {
                        String spaceSize = result.getFreeConfig().getDownRegionCount();
                        if (!TextUtils.isEmpty(spaceSize)) {
                            try {
                                // The free config's region count is stored as an int under
                                // "basic_data_max_size"; a value that does not parse, such as
                                // "abc", is logged and the old value kept.
                                SPUtils.getInstance(ContextUtil.getContext()).put("basic_data_max_size", Integer.valueOf(spaceSize).intValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
            }
        });
        //调用接口获取省份配置
        getProvinceConfigValue();
    }

    /**
     * 获取省份配置
     */
    private void getProvinceConfigValue() {
        Call newProvinceConfig = HttpRetrofitApiFactory.getApiService(CallTrailLogApi.class, ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.UPLOAD_DATA_BASE_URL, "")).getNewProvinceConfig();
        // Enqueued right after the config request without waiting for it; a non-null result's data
        // string, which may itself be null, is saved under "PROVINCE_CONFIG_KEY" in the same file.
        HttpNewRetrofitUtil.getInstance().execute(newProvinceConfig, new BaseResultCallBack<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (result == null) {
                    return;
                }
                String data = result.data;
                if (ContextUtil.getContext() != null) {
                    SPUtils.getInstance(ContextUtil.getContext(), "SP_User_Config").put("PROVINCE_CONFIG_KEY", data);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {

            }
        });
    }

    /**
     * Writes the live temperature with a degree sign, "23" becoming "23°", and picks the icon from
     * the weather description; any other result code or an exception leaves the old values.
     */
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        try {
            // 1000 为高德接口成功码
            if (rCode == 1000) {
                if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                    weatherlive = weatherLiveResult.getLiveResult();
                    mTvTemperature.setText(weatherlive.getTemperature() + "°");
                    mIvTemperature.setImageResource(WeatherUtil.getWeatherIconByDesc(weatherlive.getWeather()));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult forecastResult, int rCode) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Page 0 shows only the left indicator and any other page shows only the right, so exactly one
     * is visible after each selection.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            mBtnIndicLeft.setVisibility(View.VISIBLE);
            mBtnIndicRight.setVisibility(View.GONE);
        } else {
            mBtnIndicLeft.setVisibility(View.GONE);
            mBtnIndicRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Calls the handler with "0" once a usable voice token is stored; a missing cache or a token
     * near expiry is fetched first with a loading dialog.
     */
    private void getVoiceRecogToken(OnHandlerListenr onHandlerListenr) {
        String tokenInfo = SPUtils.getInstance(getContext()).getString("voice_token_info");
        if (!TextUtils.isEmpty(tokenInfo)) {
            AliyunVoiceToken aliyunVoiceToken = JSON.parseObject(tokenInfo, AliyunVoiceToken.class);
            // A cached token is refreshed when it has less than 60 seconds left: with expireTime
            // 1000 and now 950 seconds, 950 + 60 = 1010 exceeds 1000, so a new token is fetched.
            if ((System.currentTimeMillis() / 1000 + 60) > aliyunVoiceToken.getExpireTime()) {
                Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
                HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(AliyunVoiceToken entity) {
                        if (entity != null) {
                            //将token信息保存到本地
                            SPUtils.getInstance(SxzHomeFragment.this.getContext()).put("voice_token_info", JSON.toJSONString(entity));
                            // The handler runs only after a non-null token is saved, so a failed
                            // or empty fetch never opens the voice dialog.
                            if (onHandlerListenr != null) {
                                onHandlerListenr.onHandler("0");
                            }
                        }
                    }
                });
            } else {
                if (onHandlerListenr != null) {
                    onHandlerListenr.onHandler("0");
                }
            }
        } else {
            // With nothing cached the token is always fetched; the success path is the same as the
            // refresh path above.
            Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
            HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(getContext())) {
                @Override
                public void success(AliyunVoiceToken entity) {
                    if (entity != null) {
                        //将token信息保存到本地
                        SPUtils.getInstance(SxzHomeFragment.this.getContext()).put("voice_token_info", JSON.toJSONString(entity));
                        if (onHandlerListenr != null) {
                            onHandlerListenr.onHandler("0");
                        }
                    }
                }
            });
        }

    }

    /**
     * 页面不可见时调用
     */
    @Override
    public void onPause() {
        // Writes the tracker with its end time to the log tag before the base class pauses; the
        // start time is the one set in initView.
        if (pageTrackerDTO != null) {
            pageTrackerDTO.setPageEndTime(System.currentTimeMillis());
            Log.i("SXZ_PAGE_VIEW_TAG", JSON.toJSONString(pageTrackerDTO));
        }
        super.onPause();
    }

    //首页任务中心显示
    private void getTaskCenterCount() {
        // Sent with an empty body; the in-progress count sets the task line text and colors the
        // number red when above 0 and gray at 0.
        HashMap<String, Object> map = new HashMap<>();
        Call call = ApiFactory.getApiService(BusinessApi.class).getTaskCenterCount(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<TaskCenterCountBean>() {
            @Override
            public void success(TaskCenterCountBean result) {
                if (result == null) {
                    return;
                }
                int rightCount = result.getInProgressCount();
                // For 2 open tasks the number shows "2" in red and the description reads
                // "你有2条任务未处理".
                if (rightCount > 0) {
                    tv_task_num.setTextColor(Color.parseColor("#E11E03"));
                } else {
                    tv_task_num.setTextColor(Color.parseColor("#707070"));
                }
                tv_task_num.setText(rightCount + "");
                tv_task_description.setText("你有" + rightCount + "条任务未处理");
            }
        });
    }

}
