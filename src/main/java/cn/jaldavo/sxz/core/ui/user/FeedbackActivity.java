/*
 * Shows a paged list of feedback entries fetched through UserApi, each row with its type, time,
 * content, image thumbnails, a processed or unprocessed status and a section that expands and
 * collapses. Each request sends pageNum, pageSize and itemName, and its callback hands the list to
 * getNewsDataSucess, which replaces feedbackList on page 1 and appends to it on later pages. From
 * the size of each page it also sets the refresh layout's indicators and its no-more-data flag.
 * pageNum is shared by the refresh, load-more, onResume and error paths, so a response is applied
 * against the page most recently set.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.FeedbackBean;
import cn.jaldavo.sxz.core.service.request.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.StoSpUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class FeedbackActivity extends SxzCoreThemeActivity {

    RecyclerView recyclerView;
    /**
     * Built over feedbackList itself, so refresh and load change what it shows by changing that
     * list in place.
     */
    public BaseQuickAdapter<FeedbackBean.FeedbackList, BaseViewHolder> adapter;

    SmartRefreshLayout netFrgRefresh;

    /**
     * Sent as "itemName" with every page request; it holds "1" unless injection assigns the intent
     * extra.
     */
    @Autowired(name = "itemName")
    String itemName = "1";

    /**
     * One-based page index: reset to 1 by refresh and onResume, raised by load-more, lowered again
     * by loadError.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    public List<FeedbackBean.FeedbackList> feedbackList = new ArrayList<>();
    /**
     * Rebuilt for every request rather than reused.
     */
    WeakHashMap<String, Object> params;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerView);
        netFrgRefresh = findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<FeedbackBean.FeedbackList, BaseViewHolder>(R.layout.item_feedback, feedbackList) {
            @Override
            protected void convert(BaseViewHolder helper, FeedbackBean.FeedbackList item) {
                if (item.getFeedbackType() != null) {
                    helper.setText(R.id.tvFeedbackType, "意见反馈：" + item.getFeedbackType());
                }
                if (item.getCreateTime() != null) {
                    helper.setText(R.id.tvCreateTime, item.getCreateTime());
                }
                if (item.getFeedbackContent() != null) {
                    helper.setText(R.id.tvFeedbackContent, "反馈内容：" + item.getFeedbackContent());
                }
                LinearLayout ll = helper.getView(R.id.photoll);
                // Hidden first so that a recycled row whose item has no images does not keep
                // showing an earlier row's photos.
                ll.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getImgUrls())) {
                    ll.setVisibility(View.VISIBLE);
                    // Drops the thumbnails a recycled row already holds before this item's
                    // thumbnails are added.
                    ll.removeAllViewsInLayout();
                    // Each thumbnail is 72dp wide and fills the row's height.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(72), LinearLayout.LayoutParams.MATCH_PARENT);
                    if (item.getImgUrls().contains("|")) {
                        // split takes a regex, so the pipe must be escaped; "a.jpg|b.jpg" yields
                        // two thumbnails with a 24dp gap between them.
                        String[] itemArr = item.getImgUrls().split("\\|");
                        for (int i = 0; i < itemArr.length; i++) {
                            if (i == 0) {
                                layoutParams.setMargins(0, 0, 0, 0);
                            } else {
                                layoutParams.setMargins(DensityUtil.dp2px(24), 0, 0, 0);
                            }
                            genImageView(layoutParams, ll, StoSpUtils.getStoImageUrl(FeedbackActivity.this, itemArr[i]));
                        }
                    } else {
                        genImageView(layoutParams, ll, StoSpUtils.getStoImageUrl(FeedbackActivity.this, item.getImgUrls()));
                    }
                    ll.setTag(R.id.id_dir_item_name, item.getImgUrls());
                }

                // The expanded state is stored on the item, not on the view, so it survives
                // scrolling and rebinding.
                if (item.isShowDetails()) {
                    helper.getView(R.id.llShowDetails).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvPackUpDetails, "收起详情");
                    helper.setImageResource(R.id.ivPackUp, R.drawable.arrow_up);
                } else {
                    helper.getView(R.id.llShowDetails).setVisibility(View.GONE);
                    helper.setText(R.id.tvPackUpDetails, "查看更多");
                    helper.setImageResource(R.id.ivPackUp, R.drawable.arrow_down);
                }

                // With "1" the status reads processed and the reply is shown; with "0" it reads
                // unprocessed and the reply is hidden; any other value changes neither.
                if ("1".equals(item.getIsDispose())) {
                    helper.setText(R.id.tvDispose, "已处理");
                    helper.getView(R.id.tvReplyContent).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvReplyContent, item.getReplyContent());
                } else if ("0".equals(item.getIsDispose())) {
                    helper.setText(R.id.tvDispose, "未处理");
                    helper.getView(R.id.tvReplyContent).setVisibility(View.GONE);
                }
                // Registers the toggle as a child view so that taps on it reach the item-child
                // listener.
                helper.addOnClickListener(R.id.llPackUpDetails);
            }
        };

        // position indexes feedbackList directly because the adapter holds that same list; the
        // full notify redraws the row with its flipped state.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.llPackUpDetails) {
                //展开详情
                feedbackList.get(position).setShowDetails(!feedbackList.get(position).isShowDetails());
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setEnabled(true);
        // setEmptyView given only a layout id inflates into the bound RecyclerView, so binding has
        // to come first.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.no_view_data_layout);

        // Advances the page before requesting it; if the request fails, loadError steps it back.
        netFrgRefresh.setOnLoadMoreListener(refreshlayout -> {
            pageNum = pageNum + 1;
            getFeedbackList(pageNum, pageSize, itemName);
        });
        // Pull-to-refresh restarts from page 1, and the response then replaces the list.
        netFrgRefresh.setOnRefreshListener(refreshlayout -> {
            pageNum = 1;
            getFeedbackList(pageNum, pageSize, itemName);
        });

    }

    /**
     * Adds one clickable thumbnail to ll, using the default thumbnail while the image loads and if
     * it fails. A tap opens the picture route with this image's URL.
     */
    private void genImageView(LinearLayout.LayoutParams layoutParams, LinearLayout ll, final String imgUrl) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoadUtil.loadImage(this, imgUrl,
                R.drawable.thumbnail_default, R.drawable.thumbnail_default, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/sto/show_pictrue").withString("imageUrl", imgUrl).navigation();
            }
        });
        ll.addView(imageView);
    }

    /**
     * Reloads page 1 whenever the screen comes to the foreground, including the first time after
     * init, so any earlier load-more pages are dropped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageNum = 1;
        getFeedbackList(pageNum, pageSize, itemName);
    }

    /**
     * Reads the pageNum field at the time the response arrives, so the page most recently
     * requested decides between replace and append.
     */
    public void getNewsDataSucess(final List<FeedbackBean.FeedbackList> result) {
        if (pageNum == 1) {
            refresh(result);
        } else {
            load(result);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * A page shorter than pageSize marks the end, e.g. 12 items with pageSize 20 set no-more-data.
     * A full page of 20 leaves the flag as it was.
     */
    public void refresh(final List<FeedbackBean.FeedbackList> result) {
        feedbackList.clear();
        if (result == null || result.isEmpty()) {
            netFrgRefresh.setNoMoreData(true);
        } else {
            feedbackList.addAll(result);


            if (result.size() >= pageSize) {
            } else {
                netFrgRefresh.setNoMoreData(true);
            }
        }
        netFrgRefresh.finishRefresh();
    }

    /**
     * Appends a later page: 20 items finish load-more normally, while 7 items or an empty page
     * finish it with no more data.
     */
    public void load(List<FeedbackBean.FeedbackList> result) {
        if (result == null || result.isEmpty()) {
            netFrgRefresh.finishLoadMoreWithNoMoreData();
        } else {
            feedbackList.addAll(result);

            if (result.size() >= pageSize) {
                netFrgRefresh.finishLoadMore();
            } else {
                netFrgRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Stops both indicators because the caller doesn't know whether a refresh or a load-more was
     * running. A failed load-more's page is stepped back, so the next load-more asks for it again.
     */
    public void loadError() {
        netFrgRefresh.finishRefresh();
        netFrgRefresh.finishLoadMore();
        if (pageNum > 1) {
            pageNum--;
        }
    }

    /**
     * The parameters shadow the fields with the same names; ReqBodyWrapper turns the map into the
     * request body.
     */
    private void getFeedbackList(int pageNum, int pageSize, String itemName) {
        params = new WeakHashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("itemName", itemName);
        Call call = ApiFactory.getApiService(UserApi.class).getFeedbackList(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<FeedbackBean>() {
            @Override
            public void success(FeedbackBean result) {
                getNewsDataSucess(result.getList());
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Lets the base callback handle the failure first, then stops the indicators and
                // restores the page number.
                super.onFailure(code, errorMsg);
                loadError();
            }
        });
    }
}
