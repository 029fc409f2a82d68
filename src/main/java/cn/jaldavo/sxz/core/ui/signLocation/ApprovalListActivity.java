/*
 * Shows a paged list of proxy addresses for the logged-in user, with pull-to-refresh, load-more,
 * per-row tags and remarks, and edit and delete actions. init looks up the views, requests page 1
 * through getData, then builds the adapter and the refresh listeners. The page counter current is
 * the shared state: refresh and a result with request code 70 reset it to 1, load-more increments
 * it, and a failed request steps it back. A first page replaces the adapter data and later pages
 * append to it. The server total decides when load-more stops.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.ProxyTagsBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class ApprovalListActivity extends SxzCoreThemeActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv;
    private LinearLayout empty;
    /**
     * One-based page number sent as "current". It is raised before a load-more and rolled back
     * when that request fails.
     */
    private int current = 1;
    private int pageSize = 20;

    /**
     * Holds only the items of the latest successful page. The adapter's own data is the
     * accumulated list.
     */
    private List<ProxyAddressBean.ItemsBean> collectPointBeanList;
    private BaseQuickAdapter<ProxyAddressBean.ItemsBean, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // These views must be found before getData runs, because its callback updates
        // refreshLayout, empty and rv.
        rv = findViewById(R.id.rv);
        empty = findViewById(R.id.empty);
        refreshLayout = findViewById(R.id.refreshLayout);
        getData();
        initRecyclewView();
        initRefreshLayout();
    }

    private void initRecyclewView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        adapter = new BaseQuickAdapter<ProxyAddressBean.ItemsBean, BaseViewHolder>(R.layout.layout_approval_item, collectPointBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, ProxyAddressBean.ItemsBean item) {
                // Hides the delete icon in every row. A click listener is still attached to it
                // below.
                helper.setGone(R.id.iv_del_signname, false);
                helper.setText(R.id.tvName, CommonUtils.checkIsEmpty(item.getCustomName()));
                helper.setText(R.id.tvRemark, CommonUtils.checkIsEmpty(item.getRemark()));

                TextView label1 = helper.getView(R.id.label1);
                TextView label2 = helper.getView(R.id.label2);

                ProxyAddressBean.ItemsBean.RemarkContentBean remarkContent = item.getRemarkContent();
                // Any exception here, such as Color.parseColor rejecting a malformed color string,
                // is only logged. The rest of the tag and remark binding is then skipped, but the
                // click listeners below are still attached.
                try {
                    List<ProxyTagsBean> tags = item.getTags();
                    if (tags != null) {
                        // One tag goes to label2 and label1 is hidden. Two tags fill label1 and
                        // label2 in order. Zero tags, or three or more, hide both labels.
                        if (tags.size() == 1) {
                            label1.setVisibility(View.GONE);
                            label2.setVisibility(View.VISIBLE);
                            showView(tags.get(0), label2);
                        } else if (tags.size() == 2) {
                            label1.setVisibility(View.VISIBLE);
                            label2.setVisibility(View.VISIBLE);
                            showView(tags.get(0), label1);
                            showView(tags.get(1), label2);
                        } else {
                            label1.setVisibility(View.GONE);
                            label2.setVisibility(View.GONE);
                        }
                    } else {
                        label1.setVisibility(View.GONE);
                        label2.setVisibility(View.GONE);
                    }

                    // tvRemark stays visible only when remarkContent has a name, and that name
                    // replaces the getRemark text set above. Its background and word colors are
                    // applied only when present.
                    if (remarkContent != null && !TextUtils.isEmpty(remarkContent.getName())) {
                        helper.setGone(R.id.tvRemark, true);
                        helper.setText(R.id.tvRemark, CommonUtils.checkIsEmpty(remarkContent.getName()));
                        if (!TextUtils.isEmpty(remarkContent.getBackgroundColor())) {
                            helper.setBackgroundColor(R.id.tvRemark, Color.parseColor(remarkContent.getBackgroundColor()));
                        }
                        if (!TextUtils.isEmpty(remarkContent.getWordColor())) {
                            helper.setTextColor(R.id.tvRemark, Color.parseColor(remarkContent.getWordColor()));
                        }
                    } else {
                        helper.setGone(R.id.tvRemark, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                helper.getView(R.id.iv_del_signname).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // helper.getLayoutPosition is read at click time, so it reflects the row's
                        // current place in the list.
                        deleteProxyAddress(item.getBusinessCode(), helper.getLayoutPosition());
                    }
                });
                helper.getView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SignHelp.editProxyAddress(getContext(), item);
                    }
                });

            }
        };
        rv.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        rv.setAdapter(adapter);
    }


    private void deleteProxyAddress(String businessCode, int position) {
        // The cancel action only dismisses the dialog. The confirm action sends the delete request
        // with a loading dialog.
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提醒", "确认删除该代收点吗？", false, "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, "确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                SignHelp.deleteProxyAddress(getRequestId(), businessCode, new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(String bean) {
                        MyToastUtils.showInfoToast("删除成功");
                        try {
                            // On success the row is removed locally and nothing is reloaded. The
                            // page counter and the server total from the last load are not
                            // changed.
                            adapter.remove(position);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Runs right after the request is issued, so the dialog closes without waiting for
                // the response.
                dialog.dismiss();
            }
        });
    }

    /**
     * Each tag field is applied only when it is non-empty. An empty name or color leaves whatever
     * the recycled TextView already shows.
     */
    private void showView(ProxyTagsBean proxyTagsBean, TextView textView) {
        if (proxyTagsBean != null) {
            if (!TextUtils.isEmpty(proxyTagsBean.getName())) {
                textView.setText(proxyTagsBean.getName());
            }
            if (!TextUtils.isEmpty(proxyTagsBean.getBackgroundColor())) {
                textView.setBackgroundColor(Color.parseColor(proxyTagsBean.getBackgroundColor()));
            }
            if (!TextUtils.isEmpty(proxyTagsBean.getWordColor())) {
                textView.setTextColor(Color.parseColor(proxyTagsBean.getWordColor()));
            }
        }
    }

    /**
     * Requests page current with pageSize items. If no user is logged in, it returns without
     * sending a request.
     */
    public void getData() {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) return;

        HashMap<String, Object> map = new HashMap<>();
        map.put("current", current);
        map.put("pageSize", pageSize);
        // Coordinates are sent as empty strings.
        map.put("longitude", "");
        map.put("latitude", "");
        // The site is the user's company code, and the user's code is sent as both userCode and
        // belongUserCode.
        map.put("siteCode", user.getCompanyCode());
        map.put("userCode", user.getCode());
        map.put("sourceType", "2");
        map.put("belongUserCode", user.getCode());
        Call reqBody = ApiFactory.getApiService(HomeApi.class).getProxyAddressList(ReqBodyWrapper.getReqBody(map));

        HttpManager.getInstance().execute(reqBody, getRequestId(),
                new StoResultCallBack<ProxyAddressBean>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(ProxyAddressBean bean) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }

                        // An empty or null first page clears the list and shows the empty view. Any
                        // empty page stops further load-more.
                        if (bean != null && bean.getItems() != null && bean.getItems().size() > 0) {
                            collectPointBeanList = bean.getItems();
                            // Page 1 replaces the adapter data, as after a refresh. Later pages
                            // are appended to it.
                            if (current == 1) {
                                adapter.setNewData(collectPointBeanList);
                            } else {
                                adapter.addData(collectPointBeanList);
                            }
                            if (adapter.getData().isEmpty()) {
                                empty.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);
                            } else {
                                empty.setVisibility(View.GONE);
                                rv.setVisibility(View.VISIBLE);
                            }
                            // Stops load-more once the accumulated rows reach the server total.
                            // Example with total 45 and pageSize 20: after page 1 there are 20
                            // rows and after page 2 there are 40, so load-more stays open; after
                            // page 3 there are 45, and 45 >= 45 ends it.
                            if (adapter.getData().size() >= bean.getTotal()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page keeps the rows already shown and only stops
                            // load-more.
                            if (current == 1) {
                                adapter.setNewData(null);
                                empty.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);
                            }
                            if (refreshLayout != null) {
                                //数据为空
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        super.onFailure(code, error);
                        // Rolling back lets the next load-more request the same page again.
                        // Example: a failed page 3 sets current to 2, and the next load-more asks
                        // for 3 again. Page 1 is never decremented.
                        if (current > 1) current--;
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        // This overload takes a numeric error code and handles it the same way as
                        // the String overload.
                        super.onFailure(code, error);
                        if (current > 1) current--;
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 70 triggers a reload from page 1. Every other result is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 70:
                    current = 1;
                    getData();
                    break;
            }
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The counter is incremented before the request, so getData sends the next page
                // number.
                current++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes a successful response replace the list instead of appending
                // to it.
                current = 1;
                getData();
            }
        });
    }

}
