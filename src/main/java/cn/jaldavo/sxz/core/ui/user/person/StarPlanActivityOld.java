/*
 * Shows a courier's monthly star-level screen: a five-card carousel of star levels with rank text,
 * a paged list of score records under it, and a clock-in button. init finds the views, builds a
 * header holding the carousel and labels, and adds it as the list's first row. It then sends two
 * independent requests for the current month: getBaseInfo fills the carousel and rank area, and
 * getListData fills the records. Pull-to-refresh resets mPageNo to 1 and repeats both requests,
 * while load-more fetches only the next list page. onStart refreshes the clock-in button each time
 * the screen becomes visible.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ClockInStatusRes;
import cn.jaldavo.sxz.core.bean.StarPlanBannerBean;
import cn.jaldavo.sxz.core.bean.StarPlanCardInfo;
import cn.jaldavo.sxz.core.bean.StarPlanInfo;
import cn.jaldavo.sxz.core.bean.StarPlanListBean;
import cn.jaldavo.sxz.core.bean.StarPlanListInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.StarPlanPageAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.CardTransformer;
import cn.jaldavo.sxz.core.view.ScrollChangeScrollView;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * Registers itself as both the carousel's page listener and the refresh layout's refresh/load-more
 * listener, so swipes and pull gestures arrive at the overrides below.
 */
public class StarPlanActivityOld extends SxzCoreThemeActivity implements ViewPager.OnPageChangeListener, OnRefreshLoadMoreListener {

    ViewPager mViewPager;
    StarPlanPageAdapter mCardAdapter;
    /**
     * Accumulates records across pages and is also the adapter's backing list; it is cleared only
     * when page 1 arrives.
     */
    private List<StarPlanListInfo> dataList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every accepted base-info response, one entry per star card.
     */
    private List<StarPlanBannerBean> cardList = new ArrayList<>();
    private ImageView mIvAce;
    private TextView mTvLevelLeft;
    private TextView mTvLevelCenter;
    private TextView mTvLevelRight;
    private TextView mTvRank;
    private TextView mTvRankDesc;
    private View mViewLine;
    private LinearLayout mLlWarnTips;
    private LinearLayout mLLEmptyView;
    private TextView tv_clockIn;
    /**
     * 1-based page index sent as pageNum; onRefresh resets it and onLoadMore advances it.
     */
    private int mPageNo = 1;
    private TitleLayout mTitle;
    private RecyclerView rv_details;

    private SmartRefreshLayout mRefreshLayout;
    private ScrollChangeScrollView mScrollview;
    private LinearLayout mLlContent;
    private BaseQuickAdapter<StarPlanListInfo, BaseViewHolder> mAdapter;

    private int mPageSize = 30;
    /**
     * Assigned only after a response passes the five-card check; onPageSelected reads it to place
     * the current-level marker.
     */
    private StarPlanInfo mBaseInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_star_plan_old;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // initView must run before initData, because initRecycleView uses rv_details found in
        // initView; requests go last because their callbacks touch those views.
        super.init(savedInstanceState);
        initView();
        initData();
        getRemoteData();
    }

    /**
     * The two requests run independently, so their callbacks may arrive in either order.
     */
    private void getRemoteData() {
        getBaseInfo();
        getListData();
    }

    private void getListData() {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        // Both requests send the current month as a year-month string, so the screen always shows
        // this month only.
        String format = DateUtils.getCurrentDate("yyyy-MM");
        weakHashMap.put("belongDate", format);
        weakHashMap.put("pageNum", mPageNo);
        weakHashMap.put("pageSize", mPageSize);

        Call call = ApiFactory.getApiService(UserApi.class).getStarPlanList(ReqBodyWrapper.getReqBody(weakHashMap));
        HttpManager.getInstance().execute(call, new StoResultCallBack<StarPlanListBean>() {
            @Override
            public void success(StarPlanListBean resp) {
                // Both spinners are stopped whichever gesture started the load, but only on this
                // success path.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();

                if (resp != null && resp.getRecords() != null) {
                    // Page 1 replaces the list so a refresh does not duplicate rows; later pages
                    // append.
                    if (mPageNo == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(resp.getRecords());

                    // The empty view depends on the accumulated list, so an empty later page
                    // leaves earlier rows visible.
                    mLLEmptyView.setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
                    mAdapter.setNewData(dataList);

                } else {
                    // A null response on a later page keeps the current rows and empty-view state
                    // unchanged.
                    if (mPageNo == 1) {
                        mLLEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void getBaseInfo() {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        String format = DateUtils.getCurrentDate("yyyy-MM");
        weakHashMap.put("belongDate", format);
        weakHashMap.put("queryAreaRank","1");

        Call call = ApiFactory.getApiService(UserApi.class).getStarPlanInfo(ReqBodyWrapper.getReqBody(weakHashMap));
        HttpManager.getInstance().execute(call, new StoResultCallBack<StarPlanInfo>() {
            @Override
            public void success(StarPlanInfo resp) {
                // Exactly five cards are required, matching positions 0 to 4 in onPageSelected;
                // any other response is ignored and mBaseInfo keeps its previous value.
                if (resp == null || resp.getCardInfoList() == null || resp.getCardInfoList().size() != 5) {
                    return;
                }
                mBaseInfo = resp;
                // Status "0" hides the warning tips and shows the rank description and divider;
                // any other status does the opposite.
                mLlWarnTips.setVisibility((TextUtils.equals("0", resp.getStatus()) ? View.GONE : View.VISIBLE));
                mTvRank.setText(String.format("%s排名 NO. %s", resp.getGridRegionName(), resp.getGridAreaRank()));
                mTvRankDesc.setVisibility(TextUtils.equals("0", resp.getStatus()) ? View.VISIBLE : View.GONE);
                mViewLine.setVisibility(TextUtils.equals("0", resp.getStatus()) ? View.VISIBLE : View.GONE);
                // A rank number above the limit picks the "try harder" message, otherwise "keep it
                // up"; for example rank 12 with limit 10 gives the first.
                mTvRankDesc.setText(resp.getGridAreaRank() > resp.getGridAreaLimit() ? "想获得月度奖励要再努力一点" : "继续保持，就能获得月度奖励");

                cardList.clear();
                // Each card takes its own star, lock flag and score bounds, but all five share the
                // overall score from the response.
                for (StarPlanCardInfo info : resp.getCardInfoList()) {
                    StarPlanBannerBean bean = new StarPlanBannerBean();
                    bean.setGrade(info.getStar());
                    bean.setScore(resp.getScore());
                    bean.setHasUnLock(info.getLock());
                    bean.setScoreLow(info.getScoreLow());
                    bean.setScoreHigh(info.getScoreHigh());
                    cardList.add(bean);
                }

                // A new adapter is built for each response instead of updating the old one, so the
                // pager redraws every card.
                mCardAdapter = new StarPlanPageAdapter(StarPlanActivityOld.this, cardList, resp.getStar(), resp.getScore());
                mViewPager.setAdapter(mCardAdapter);
                // Star levels are 1-based and pages 0-based, so star 3 selects page 2. ViewPager
                // only calls onPageSelected when the item changes, so star 1 on a fresh pager
                // would not fire it; the explicit call below keeps the labels in step.
                mViewPager.setCurrentItem(resp.getStar() - 1);
                onPageSelected(resp.getStar() - 1);
            }
        });
    }


    private void initView() {

        mLlContent = findViewById(R.id.ll_content);
        mTitle = findViewById(R.id.toolbar_layout);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        rv_details = findViewById(R.id.rv_details);
        rv_details.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // totalScrollY sums the vertical deltas in pixels and is compared with 100dp
                // converted to pixels.
                totalScrollY += dy;
                // Past the threshold the header turns white with dark title parts; at or below it,
                // the dark background and white title return. Both branches set all four items, so
                // scrolling back up restores the first look.
                if (totalScrollY > DensityUtil.dp2px(100)) {
                    mLlContent.setBackgroundColor(Color.WHITE);
                    mTitle.setTitleTextColor(getResources().getColor(R.color.color_333333));
                    mTitle.setBackImage(getResources().getDrawable(R.drawable.icon_back_arrow));
                    mTitle.getRightTextView().setTextColor(getResources().getColor(R.color.color_333333));
                } else {
                    mLlContent.setBackgroundColor(getResources().getColor(R.color.color_1C172B));
                    mTitle.setTitleTextColor(getResources().getColor(R.color.white));
                    mTitle.setBackImage(getResources().getDrawable(R.drawable.icon_back_arrow_white));
                    mTitle.getRightTextView().setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        mTitle.setRightTv("规则", getResources().getColor(R.color.white), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand title text opens the rules page through the router, passing the
                // splash flag.
                Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=1060148428518068224"))
                        .paramBoolean("splash", true)
                        .route();
            }
        });
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
    }

    private void initData() {
        initRecycleView();
        // Margin is in pixels; CardTransformer styles the neighbouring cards, and adding this
        // activity as listener makes swipes call onPageSelected.
        mViewPager.setPageMargin(40);
        mViewPager.setPageTransformer(true, new CardTransformer());
        mViewPager.addOnPageChangeListener(this);
    }

    private void initRecycleView() {
        // Inflated without a parent, so every header child is looked up on headerView rather than
        // on the activity.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_star_plan, null);


        mViewPager = headerView.findViewById(R.id.viewPager);
        mIvAce = headerView.findViewById(R.id.iv_star_ace);
        mViewLine = headerView.findViewById(R.id.view_rank_line);
        mTvLevelLeft = headerView.findViewById(R.id.tv_level_left);
        mTvLevelCenter = headerView.findViewById(R.id.tv_level_center);
        mTvLevelRight = headerView.findViewById(R.id.tv_level_right);
        mLlWarnTips = headerView.findViewById(R.id.ll_star_warn_tips);
        mTvRank = headerView.findViewById(R.id.tv_rank);
        mTvRankDesc = headerView.findViewById(R.id.tv_rank_desc);
        mLLEmptyView = headerView.findViewById(R.id.empty_view);
        tv_clockIn = headerView.findViewById(R.id.tv_clockIn);
        // The button always routes to the same page; getClockInStatus changes only its text and
        // look.
        tv_clockIn.setOnClickListener(view -> {
            Router.getInstance().build("/sto/work/clothes").route();
        });

        rv_details.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given dataList itself, so later setNewData calls pass the same list it
        // already holds.
        mAdapter = new BaseQuickAdapter<StarPlanListInfo, BaseViewHolder>(R.layout.rv_star_detail_item_old, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, StarPlanListInfo bean) {
                holder.setText(R.id.tv_title, CommonUtils.checkIsEmpty(bean.getStarTypeName()));
                holder.setText(R.id.tv_date, CommonUtils.checkIsEmpty(bean.getBelongDate()));
                // Positive scores use the dark colour; zero and negative use orange.
                if (bean.getScore() > 0)
                    holder.setTextColor(R.id.tv_number, getResources().getColor(R.color.color_333333));
                else
                    holder.setTextColor(R.id.tv_number, getResources().getColor(R.color.color_FF6f00));

                // Non-negative scores get a plus sign: 7 shows "+7", 0 shows "+0", and -5 shows
                // "-5".
                holder.setText(R.id.tv_number, bean.getScore() >= 0 ? "+" + bean.getScore() : bean.getScore() + "");
            }
        };

        // As the first row, the header scrolls with the records, which is what the scroll
        // listener's total measures.
        mAdapter.addHeaderView(headerView);

        rv_details.setAdapter(mAdapter);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart so the button updates when the user returns from the clock-in page.
        getClockInStatus();
    }

    /**
     * 当新的页面被选中时调用
     */
    @Override
    public void onPageSelected(int position) {
        // The three labels show a window of levels around the card; the edge cards leave one label
        // blank and use a one-sided arc image. For position 2 the labels read levels 2, 3 and 4,
        // and the label whose level equals mBaseInfo.getStar() gets the current marker.
        if (position == 0) {
            mIvAce.setImageResource(R.drawable.icon_star_arc_right);
            mTvLevelLeft.setText("");
            mTvLevelCenter.setText(String.format("1星小件员%s", mBaseInfo.getStar() - 1 == 0 ? "（当前）" : ""));

            mTvLevelRight.setText(String.format("2星小件员%s", mBaseInfo.getStar() - 1 == 1 ? "（当前）" : ""));
        } else if (position == 4) {
            mIvAce.setImageResource(R.drawable.icon_star_arc_left);
            mTvLevelLeft.setText(String.format("4星小件员%s", mBaseInfo.getStar() == 4 ? "（当前）" : ""));
            mTvLevelCenter.setText(String.format("5星小件员%s", mBaseInfo.getStar() == 5 ? "（当前）" : ""));
            mTvLevelRight.setText("");
        } else {
            mIvAce.setImageResource(R.drawable.icon_star_arc_all);
            mTvLevelLeft.setText(String.format("%s星小件员%s", position, mBaseInfo.getStar() - 1 == position - 1 ? "（当前）" : ""));

            mTvLevelCenter.setText(String.format("%s星小件员%s", position + 1, mBaseInfo.getStar() - 1 == position ? "（当前）" : ""));

            mTvLevelRight.setText(String.format("%s星小件员%s", position + 2, mBaseInfo.getStar() - 1 == position + 1 ? "（当前）" : ""));
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number advances before the request, so the response is appended after the
        // existing rows.
        mPageNo++;
        getListData();
    }

    /**
     * Pixel scroll total for the list, used by the title colour switch.
     */
    int totalScrollY = 0;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads the base info as well as page 1 of the list.
        mPageNo = 1;
        getRemoteData();
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    private void getClockInStatus() {
        Call call = ApiFactory.getApiService(UserApi.class).getClockInStatus();
        HttpManager.getInstance().execute(call, new StoResultCallBack<ClockInStatusRes>() {
            @Override
            public void success(ClockInStatusRes resp) {
                if (resp != null) {
                    int status = resp.getStatus();
                    //状态：1-已打卡，2-查看记录，其他-未打卡
                    if (status == 1) {
                        // Only status 1 changes the colour and background; the other branches set
                        // text alone.
                        tv_clockIn.setText("已打卡");
                        tv_clockIn.setTextColor(Color.parseColor("#707070"));
                        tv_clockIn.setBackgroundResource(R.drawable.shape_radius6_9d9d9d_stroke);
                    } else if (status == 2) {
                        tv_clockIn.setText("查看记录");
                    } else {
                        tv_clockIn.setText("去打卡");
                    }
                }


            }
        });
    }
}
