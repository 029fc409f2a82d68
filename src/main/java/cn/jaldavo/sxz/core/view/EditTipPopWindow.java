/*
 * Shows a popup listing saved customers of one type, fetched page by page from the customer search
 * service, and hands the tapped entry to a listener. The constructor inflates the layout, wires
 * the close button, list and adapter, and attaches refresh and load-more handling. It then
 * immediately requests page 1. name, pageNum and pop_type are the query state shared by
 * searchCustomerV2, the pull gestures and setShowData. Each response either replaces the list on
 * page 1 or appends to it, and the refresh layout is told whether more pages exist.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class EditTipPopWindow extends PopupWindow {
    /**
     * These values are passed as the type argument and sent as customerType; "1" also selects the
     * sender heading in initView.
     */
    public static final String SENDER_TYPE = "1";
    public static final String RECEIVER_TYPE = "2";
    private Context mContext;
    private ImageView iv_close;
    private RecyclerView rv_pop;

    //搜索
    private SearchListener mSearchListener;

    private BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder> mAdapter;
    private List<CommonCustomerRes.CommonCustomer> mData = new ArrayList<>();
    /**
     * One-based page counter: it is reset to 1 on refresh or a new search and incremented before
     * each load-more request.
     */
    private int pageNum = 1;
    private SmartRefreshLayout mRefreshLayout;
    //--------------- 数据
    private String name = "";
    private String pop_type;

    public EditTipPopWindow setSearchListener(SearchListener searchListener) {
        mSearchListener = searchListener;
        return this;
    }

    public EditTipPopWindow(Context context, String name, String type) {
        super(context);
        mContext = context;
        this.name = name;
        pop_type = type;
        View contentView = View.inflate(context, R.layout.layout_popup_edit_tip, null);
        setContentView(contentView);
        // The width fills the parent, while the height is fixed from 360 passed through
        // Utils.dip2px.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        setWidth(width);
        int height = Utils.dip2px(context, 360);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        initView(contentView);
        initRefreshLayout();
        // The first page is requested during construction, so data can already be loading before
        // the popup is shown.
        searchCustomerV2();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced first so the request fetches the next one, and success then
                // appends instead of replacing.
                pageNum++;
                searchCustomerV2();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and clears the no-more-data flag, so load-more works
                // again after the list was exhausted.
                pageNum = 1;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setNoMoreData(false);
                }
                searchCustomerV2();
            }
        });
    }

    private void initView(View contentView) {
        iv_close = contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> {
            dismiss();
        });
        TextView tv_type = contentView.findViewById(R.id.tv_type);
        // Only "1", which is SENDER_TYPE, shows the sender heading; any other type, including
        // null, shows the receiver heading.
        tv_type.setText("1".equals(pop_type) ? "常用寄件人" : "常用收件人");

        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        rv_pop = contentView.findViewById(R.id.rv);
        rv_pop.setLayoutManager(new LinearLayoutManager(mContext));
        rv_pop.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        mAdapter = new BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder>(R.layout.item_edit_tip_pop, mData) {
            @Override
            protected void convert(BaseViewHolder helper, CommonCustomerRes.CommonCustomer item) {

                helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getName()));
                helper.setText(R.id.tv_phone, CommonUtils.checkIsEmpty(item.getPhone()));
                helper.setText(R.id.tv_address, CommonUtils.checkIsEmpty(item.getAddress()));
                // Tapping a row passes its customer to the listener and closes the popup; with no
                // listener set, the tap does nothing and the popup stays open.
                helper.itemView.setOnClickListener(view -> {
                    if (mSearchListener != null) {
                        mSearchListener.search(item);
                        dismiss();
                    }
                });
            }
        };
        rv_pop.setAdapter(mAdapter);
    }

    /**
     * 搜索的回调
     */
    public interface SearchListener {
        void search(CommonCustomerRes.CommonCustomer commonCustomer);
    }

    /**
     * Starts a fresh search for a new name: it resets paging, re-enables load-more, empties the
     * visible list at once, then requests page 1.
     */
    public void setShowData(String s) {
        name = s;
        pageNum = 1;
        if (mRefreshLayout != null) {
            mRefreshLayout.setNoMoreData(false);
        }
        if (mAdapter != null) {
            mAdapter.setNewData(new ArrayList<>());
        }
        searchCustomerV2();
    }

    /**
     * 搜索客户列表
     */
    private void searchCustomerV2() {
        // The request always sends an empty phone, along with the current name, page, customer
        // type and a page size of 20.
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("phone", "");
        param.put("name", name);
        param.put("pageNum", pageNum);
        param.put("pageSize", 20);
        param.put("customerType", pop_type);

        Call call = ApiFactory.getApiService(CustomerApi.class).searchCustomerV2(ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(call, "searchCustomerV2", new StoResultCallBack<CommonCustomerRes>(null) {
            @Override
            public void success(CommonCustomerRes res) {
                mRefreshLayout.finishRefresh();
                if (res != null && res.getList() != null && mAdapter != null) {
                    // Page 1 replaces the list and later pages append, so after a refresh or
                    // setShowData the old rows are discarded.
                    if (pageNum == 1) {
                        mAdapter.setNewData(res.getList());
                    } else {
                        mAdapter.addData(res.getList());
                    }
                    // hasNextPage decides whether load-more stays enabled or the footer switches
                    // to its no-more-data state.
                    if (res.isHasNextPage()) {
                        mRefreshLayout.finishLoadMore();
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Both failure overloads end the refresh and load-more indicators so neither
                // gesture is left running.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                super.onFailure(errCode, msg);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }
}
