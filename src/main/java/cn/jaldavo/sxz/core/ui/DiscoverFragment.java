/*
 * Builds the discovery page, where one network request fills a banner carousel, a scrolling notice
 * strip and three item lists: a 4-column shortcut grid, a horizontal tool row and a 4-column
 * statistics grid. initView finds the views, installs the notice and list click handlers and
 * adapters, then calls getData. getData's success callback passes the response to bindData, which
 * refills each backing list in place and refreshes its view. Item clicks route through Router by
 * each item's redirect URL. A page-view record started in initView gets an end time and is logged
 * on resume.
 */
package cn.jaldavo.sxz.core.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DiscoveryConfigBean;
import cn.jaldavo.sxz.core.bean.DiscoveryConfigInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.tracker.page.PageViewTrackerDTO;
import cn.jaldavo.sxz.core.utils.BannerImageLoader;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.PhoneUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.log.PageConvertUtil;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.MarqueeView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mars.xlog.Log;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 发现首页模块
 */
public class DiscoverFragment extends BaseFragment {


    MarqueeView mTvNotice;
    Banner mBanner;
    RecyclerView mRecyclerTop;
    RecyclerView mRecyclerTool;
    RecyclerView mRecyclerStatistic;
    TitleLayout mTitleLayout;

    /**
     * banner轮播数据
     */
    private List<DiscoveryConfigInfo> mBannerList = new ArrayList<>();
    /**
     * 公告数据
     */
    private List<DiscoveryConfigInfo> mNoticeList = new ArrayList<>();

    /**
     * top 的RecyclerViews 适配器和数据
     */
    private BaseQuickAdapter<DiscoveryConfigInfo, BaseViewHolder> mTopAdapter;
    /**
     * The adapter built in initRecyclerViews holds this same list object, so bindData must clear
     * and refill it; assigning a new list to the field would leave the adapter showing the old
     * one.
     */
    private List<DiscoveryConfigInfo> mTopList = new ArrayList<>();

    /**
     * 工具的RecyclerViews 适配器和数据
     */
    private BaseQuickAdapter<DiscoveryConfigInfo, BaseViewHolder> mToolAdapter;
    private List<DiscoveryConfigInfo> mToolsList = new ArrayList<>();

    /**
     * 数据统计 的RecyclerViews 适配器和数据
     */
    private BaseQuickAdapter<DiscoveryConfigInfo, BaseViewHolder> mStatisticAdapter;
    /**
     * Like mTopList, this is the list held by mStatisticAdapter and is refilled in place.
     */
    private List<DiscoveryConfigInfo> mStatsticList = new ArrayList<>();

    /**
     * Read once, when the fragment object is created; its code becomes the user id of the
     * page-view record.
     */
    User user = LoginUserManager.getInstance().getUser();
    /**
     * Stays null until initView runs, which is why onResume checks it before logging.
     */
    PageViewTrackerDTO pageTrackerDTO = null;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_disvover_layout;
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        //埋曝光记录
        pageTrackerDTO = new PageViewTrackerDTO();
        // The start time is taken when the view is built. onResume later sets the end time on this
        // same object, so each resume logs the span measured from initView.
        pageTrackerDTO.setUserId(user.getCode());
        pageTrackerDTO.setPageStartTime(System.currentTimeMillis());
        pageTrackerDTO.setSystemType("Android");
        pageTrackerDTO.setPageName(PageConvertUtil.fragmentConvertTrackerTag(this));
        mTitleLayout = view.findViewById(R.id.title);
        mBanner = view.findViewById(R.id.banner_view);
        mTvNotice = view.findViewById(R.id.tv_notice);
        mRecyclerTop = view.findViewById(R.id.recycle_top);
        mRecyclerTool = view.findViewById(R.id.recycle_smart);
        mRecyclerStatistic = view.findViewById(R.id.recycle_statis);
        // The helpers below use the view fields found just above. getData runs last so that every
        // adapter exists before bindData calls notifyDataSetChanged on it.
        setStatusBarMargin();
        initNotice();
        initRecyclerViews();
        getData();
    }

    /**
     * 初始化top、工具、数据统计的 RecyclerView
     */
    private void initRecyclerViews() {
        // Shortcut entries are laid out four per row.
        mRecyclerTop.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerTool.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        //初始化数据统计adapter
        mRecyclerStatistic.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Each statistic cell shows the item's content as its value and its title as its label.
        mStatisticAdapter = new BaseQuickAdapter<DiscoveryConfigInfo, BaseViewHolder>(R.layout.item_discovery_statistic,
                mStatsticList) {
            @Override
            protected void convert(BaseViewHolder helper, DiscoveryConfigInfo item) {
                helper.setText(R.id.tv_value, item.getContent());
                helper.setText(R.id.tv_title, item.getTitle());
            }
        };
        mRecyclerStatistic.setAdapter(mStatisticAdapter);
        mStatisticAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click is tracked with the item's title before any routing. An empty redirect
                // URL shows a "feature in development" toast instead of navigating.
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.DISCOVER_BIZ_STATISTICS_EVENT,mStatsticList.get(position).getTitle());
                if (TextUtils.isEmpty(mStatsticList.get(position).getRedirectUrl())) {
                    MyToastUtils.showInfoToast("功能开发中，敬请期待~");
                } else {
                    Router.getInstance().buildUrl(mStatsticList.get(position).getRedirectUrl()).route();
                }
            }
        });

        //智能工具
        mToolAdapter = new BaseQuickAdapter<DiscoveryConfigInfo, BaseViewHolder>(R.layout.item_discovery_tool,
                mToolsList) {
            @Override
            protected void convert(BaseViewHolder helper, DiscoveryConfigInfo item) {

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                // Only the last tool gets 10dp margins on both sides. For example, with 5 tools
                // only position 4 is widened, which leaves a gap after the row's end.
                if(helper.getLayoutPosition() == mToolsList.size()-1){
                    layoutParams.setMargins(DensityUtil.dp2px(10),0,DensityUtil.dp2px(10),0);
                    helper.itemView.setLayoutParams(layoutParams);
                }

                // Glide is tied to the hosting activity, and the image URL comes straight from the
                // item.
                Glide.with(getActivity()).load(item.getImageUrl()).into((ImageView) helper.getView(R.id.iv));
                helper.setText(R.id.tv_title, CommonUtils.checkIsEmpty(item.getTitle()));
                helper.setText(R.id.tv_content, CommonUtils.checkIsEmpty(item.getContent()));
            }
        };
        mRecyclerTool.setAdapter(mToolAdapter);
        mToolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tool row follows the same order as the statistics grid: track the title,
                // then toast on an empty URL or route to it.
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.DISCOVER_TOOLS_EVENT,mToolsList.get(position).getTitle());
                if (TextUtils.isEmpty(mToolsList.get(position).getRedirectUrl())) {
                    MyToastUtils.showInfoToast("功能开发中，敬请期待~");
                } else {
                    Router.getInstance().buildUrl(mToolsList.get(position).getRedirectUrl()).route();
                }
            }
        });


        //快捷入口
        mTopAdapter = new BaseQuickAdapter<DiscoveryConfigInfo, BaseViewHolder>(R.layout.item_discovery_config,
                mTopList) {
            @Override
            protected void convert(BaseViewHolder helper, DiscoveryConfigInfo item) {
                helper.setText(R.id.tv, item.getTitle());
                Glide.with(getActivity()).load(item.getImageUrl()).into((ImageView) helper.getView(R.id.iv));
            }
        };
        mRecyclerTop.setAdapter(mTopAdapter);

        // Shortcut clicks record no tracking event. They only route, or toast when the URL is
        // empty.
        mTopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (TextUtils.isEmpty(mTopList.get(position).getRedirectUrl())) {
                    MyToastUtils.showInfoToast("功能开发中，敬请期待~");
                } else {
                    Router.getInstance().buildUrl(mTopList.get(position).getRedirectUrl()).route();
                }
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops the notice animation once the fragment is no longer visible.
        mTvNotice.stopFlipping();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again, for example when switching back to it, requests fresh data.
        // Hiding it only reports the disappearance to StatisticService under the page name.
        if (!hidden) {
            getData();
        }
        if (hidden){
            StatisticService.fragmentDisAppear("发现页");
        } else {
            StatisticService.fragmentAppear("发现页");
        }
    }

    private void initNotice() {
        //设置公告点击事件
        mTvNotice.setOnItemClickListener(new MarqueeView.OnItemClickListener() {

            @Override
            public void onItemClick(int position, TextView textView) {
                // The position indexes mNoticeList directly, because bindNotice builds the title
                // list in the same order.
                DiscoveryConfigInfo info = mNoticeList.get(position);
                String url = info.getRedirectUrl();
                if (!TextUtils.isEmpty(url)) {
                    // The item id is sent as the "id" parameter. A notice with an empty URL
                    // ignores the click.
                    Router.getInstance().buildUrl(url).paramString("id", info.getId()).route();
                }
            }
        });
    }


    /**
     * 获取网络数据
     */
    private void getData() {
        // Only the success callback is overridden, and a null response body is ignored, so
        // failures leave whatever content is already shown.
        Call discoveryContent = ApiFactory.getApiService(UserApi.class).getDiscoveryContent();
        HttpManager.getInstance().execute(discoveryContent, new StoResultCallBack<DiscoveryConfigBean>() {
            @Override
            public void success(DiscoveryConfigBean discoveryConfigBean) {
                if (discoveryConfigBean != null) {
                    bindData(discoveryConfigBean);
                }
            }
        });
    }

    /**
     * 绑定获取到的数据
     */
    private void bindData(DiscoveryConfigBean discoveryConfigBean) {
        // Each section is replaced only when the server sends a non-null list. A null list keeps
        // the previous content, while an empty list clears the section.
        if (null != discoveryConfigBean.getBannerList()) {
            mBannerList.clear();
            mBannerList.addAll(discoveryConfigBean.getBannerList());
            bindBanner(mBannerList);
        }

        if (null != discoveryConfigBean.getNewsList()) {
            mNoticeList.clear();
            mNoticeList.addAll(discoveryConfigBean.getNewsList());
            bindNotice(mNoticeList);
        }

        if (null != discoveryConfigBean.getExtendList()) {
            mTopList.clear();
            mTopList.addAll(discoveryConfigBean.getExtendList());
            mTopAdapter.notifyDataSetChanged();
        }

        if (null != discoveryConfigBean.getToolList()) {
            mToolsList.clear();
            mToolsList.addAll(discoveryConfigBean.getToolList());

            mToolAdapter.notifyDataSetChanged();
        }
        if (null != discoveryConfigBean.getStatisticList()) {
            mStatsticList.clear();
            mStatsticList.addAll(discoveryConfigBean.getStatisticList());
            mStatisticAdapter.notifyDataSetChanged();
        }
    }

    private void bindNotice(List<DiscoveryConfigInfo> mNoticeList) {
        //设置公告内容
        ArrayList<String> list = new ArrayList<>();
        for (DiscoveryConfigInfo info : mNoticeList) {
            list.add(info.getTitle());
        }
        mTvNotice.startWithList(list);
        // With zero or one title, flipping is stopped right after starting, so a single notice
        // stays still.
        if (list.size() <= 1) {
            mTvNotice.stopFlipping();
        }
    }

    private void bindBanner(List<DiscoveryConfigInfo> mBannerList) {
        List<String> list = new ArrayList();
        for (DiscoveryConfigInfo info : mBannerList) {
            list.add(info.getImageUrl());
        }
        // Image URLs are collected in list order, so the click position maps back to the same
        // entry in the list. Slides advance every 3000 ms.
        mBanner.setImageLoader(new BannerImageLoader())
                .setImages(list)
                .setDelayTime(3000)
                .setOnBannerListener(position -> {
                    DiscoveryConfigInfo discoveryConfigInfo = mBannerList.get(position);
                    PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.DISCOVER_BANNER_EVENT,discoveryConfigInfo.getTitle());
                    // A banner with an empty redirect URL only records the tracking event above.
                    if (TextUtils.isEmpty(discoveryConfigInfo.getRedirectUrl())) {

                    } else {
                        // Only a jump type of exactly "H5" takes the web branch. Any other value,
                        // including null, takes the route branch below.
                        boolean equals = TextUtils.equals(discoveryConfigInfo.getJumpType(), "H5");
                        if (equals) {
                            //处理第三方H5
                            if (!TextUtils.isEmpty(discoveryConfigInfo.getRedirectUrl()) && discoveryConfigInfo.getRedirectUrl().startsWith("alipays:")) {
                                if (PhoneUtils.isAliPayInstalled(getContext())) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(discoveryConfigInfo.getRedirectUrl())));
                                } else {
                                    MyToastUtils.showInfoToast("请安装支付宝客户端");
                                }
                            } else {
                                // Any other H5 link opens in the in-app web view route, with the
                                // title, URL and item id passed as parameters.
                                Router.getInstance().build("/sto/comm/web_view").paramString("loadTitle", discoveryConfigInfo.getTitle())
                                        .paramString("loadUrl", discoveryConfigInfo.getRedirectUrl())
                                        .paramString("html_bid", discoveryConfigInfo.getId())
                                        .route();
                            }
                        } else {
                            if (!TextUtils.isEmpty(discoveryConfigInfo.getRedirectUrl())) {
                                if (discoveryConfigInfo.getRedirectUrl().contains("sto://sxz")){
                                    Router.getInstance().buildUrl(discoveryConfigInfo.getRedirectUrl()).route();
                                }else {
                                    Router.getInstance().build(discoveryConfigInfo.getRedirectUrl()).route();
                                }
                            }
                        }
                        // The click statistic is only recorded for banners that have a non-empty
                        // URL.
                        StatisticUtils.clickStatistic("btn_x_home_banner");
                    }
                })
                .start().startAutoPlay();
    }

    /**
     * 设置状态栏沉浸下topui 外间距
     */
    private void setStatusBarMargin() {
        // The cast requires the title's layout params to be LinearLayout params. Setting the top
        // margin to the status-bar height keeps the title from being drawn under an immersive
        // status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
        layoutParams.setMargins(0, QMUIStatusBarHelper.getStatusbarHeight(getContext()), 0, 0);
        mTitleLayout.setLayoutParams(layoutParams);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume that happens before initView has created the record.
        if(pageTrackerDTO!=null){
            pageTrackerDTO.setPageEndTime(System.currentTimeMillis());
            Log.i("SXZ_PAGE_VIEW_TAG", JSON.toJSONString(pageTrackerDTO));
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
}
