/*
 * Shows a paged, searchable list of the logged-in employee's business customers and lets the user
 * open, add or delete them. Resuming, typing in the search box, the keyboard search action,
 * pull-to-refresh, load-more and a successful delete each set pageNum and call getCustomer.
 * getCustomer posts the keyword, page, a page size of 20 and the employee code, then replaces or
 * extends mData and refreshes the adapter. mData is shared by the adapter and the item click
 * handler. A tap branches on the customer's sign status: an accepted customer opens a detail
 * screen, and the other known states show a dialog that can delete the customer.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.QueryBusinessCustomerRes;
import cn.jaldavo.sxz.core.constant.BusinessCustomerSignStatusEnum;
import cn.jaldavo.sxz.core.constant.BusinessCustomerWaybillTypeEnum;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;
import cn.jaldavo.sxz.core.view.keyboard.ClearEditTextLast;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class BusinessCustomerActivity extends SxzCoreThemeActivity {

    /**
     * Backing list handed to the adapter; it is cleared and appended in place, so the adapter sees
     * new rows once notifyDataSetChanged runs.
     */
    private List<QueryBusinessCustomerRes.CustomerBean> mData = new ArrayList<>();
    private TitleLayout tl;
    private ClearEditTextLast cet;
    private Button btnAdd;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<QueryBusinessCustomerRes.CustomerBean, BaseViewHolder> adapter;
    /**
     * One-based page index of the last requested page; load-more increments it and every fresh
     * query resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Trimmed search text sent as keyWord; it starts empty and is replaced on each text change or
     * search action.
     */
    private String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_business;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        tl = (TitleLayout) findViewById(R.id.tl);
        cet = (ClearEditTextLast) findViewById(R.id.cet);
        btnAdd = (Button) findViewById(R.id.btn_add);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the activity resumes, including the first start, using the current
        // keyword and starting again from the first page.
        pageNum = 1;
        initData();
    }

    private void initListener() {
        tl.setRightTv("使用帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=1149713017517248512"))
                                .paramBoolean("splash",true)
                        .route();
            }
        });
        cet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, starts a new page-1 query at once with
                // no delay, so typing a word sends one request per change.
                keyword = cet.getText().toString().trim();
                pageNum = 1;
                getCustomer();
            }
        });
        cet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; other actions return false
                // so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = cet.getText().toString().trim();
                    pageNum = 1;
                    getCustomer();
                    return true;
                }
                return false;
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 so that success replaces the list instead
                // of appending to it.
                pageNum = 1;
                getCustomer();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before querying; if the request fails, onFailure steps the
                // page back so the same page is asked for again.
                pageNum += 1;
                getCustomer();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/customer/business_add").route();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<QueryBusinessCustomerRes.CustomerBean, BaseViewHolder>(R.layout.item_business_customer, mData) {
            @Override
            protected void convert(BaseViewHolder helper, QueryBusinessCustomerRes.CustomerBean item) {
                // Takes the first character of the name for the round letter badge; a null or
                // empty name gives an empty badge instead of failing in substring.
                helper.setText(R.id.btn_first_letter, TextUtils.isEmpty(item.getName()) ? "" : item.getName().substring(0, 1));
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_phone, item.getMobile());
                // Rows are recycled, so both branches set visibility explicitly; otherwise a
                // reused row could keep the previous item's waybill label. NOSHARING hides the
                // label and any other type shows its description.
                if (TextUtils.equals(item.getWaybillType(), BusinessCustomerWaybillTypeEnum.NOSHARING.getCode())) {
                    helper.getView(R.id.btn_bill_sheet).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.btn_bill_sheet).setVisibility(View.VISIBLE);
                    helper.setText(R.id.btn_bill_sheet, item.getWaybillTypeDesc());
                }
                // Accepted customers show no status image; every other status shows the drawable
                // chosen by getBackageImage, again set in both branches because of row reuse.
                if (TextUtils.equals(BusinessCustomerSignStatusEnum.ACCEPT.getCode(), item.getStatus())) {
                    helper.getView(R.id.tv_status).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                    ((ImageView) helper.getView(R.id.tv_status)).setImageResource(getBackageImage(item.getStatus()));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Shown by the adapter whenever mData has no rows, for example after a search with no
        // matches.
        adapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Status is read from mData at the tapped position; the handlers below read the
                // customer id the same way when the dialog answers.
                final String status = mData.get(i).getStatus();
                // A customer still waiting to sign gets a dialog whose delete choice is reported
                // as code "0"; any other code leaves the customer in place.
                if (TextUtils.equals(BusinessCustomerSignStatusEnum.WAITING.getCode(), status)) {
                    CommonAlertDialog.showCommonActionDailogNew(BusinessCustomerActivity.this, "", "此客户未完成签约，请等待客户完成签约或提醒客户尽快完成", "删除客户", "我知道了", new OnHandlerListenr() {
                        @Override
                        public void onHandler(String code) {
                            if (TextUtils.equals("0", code)) {
                                deleteCustomer(mData.get(i).getCustomerId());
                            }
                        }
                    });
                } else if (TextUtils.equals(BusinessCustomerSignStatusEnum.ACCEPT.getCode(), status)) {
                    // Only accepted customers open the detail screen, keyed by their customerId.
                    Router.getInstance().build("/sto/customer/business_detail")
                            .paramString("customerId", mData.get(i).getCustomerId()).route();
                } else if (TextUtils.equals(BusinessCustomerSignStatusEnum.FAILED.getCode(), status)) {
                    // A customer who refused to sign is deleted only when the dialog reports code
                    // "1".
                    CommonAlertDialog.showCommonActionDailogNew(BusinessCustomerActivity.this, "", "此客户已拒绝签约，是否删除", "取消", "删除", new OnHandlerListenr() {
                        @Override
                        public void onHandler(String code) {
                            if (TextUtils.equals("1", code)) {
                                deleteCustomer(mData.get(i).getCustomerId());
                            }
                        }
                    });
                } else if (TextUtils.equals(BusinessCustomerSignStatusEnum.BREAK_OFF.getCode(), status)) {
                    // A customer who ended the contract follows the same rule as the refused case:
                    // delete only on code "1". A status matching none of these branches does
                    // nothing on tap.
                    CommonAlertDialog.showCommonActionDailogNew(BusinessCustomerActivity.this, "", "此客户已解约，是否删除", "取消", "删除", new OnHandlerListenr() {
                        @Override
                        public void onHandler(String code) {
                            if (TextUtils.equals("1", code)) {
                                deleteCustomer(mData.get(i).getCustomerId());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps WAITING and BREAK_OFF to their own drawables; FAILED, null and any unknown code all
     * fall back to the failed drawable. ACCEPT never reaches here because convert hides the image
     * for it.
     */
    private int getBackageImage(String code) {
        if (TextUtils.equals(BusinessCustomerSignStatusEnum.WAITING.getCode(), code)) {
            return R.drawable.business_status_waiting;
        } else if (TextUtils.equals(BusinessCustomerSignStatusEnum.BREAK_OFF.getCode(), code)) {
            return R.drawable.business_status_unbind;
        } else {
            return R.drawable.business_status_failed;
        }
    }

    /**
     * Sends the customer id with the logged-in employee's code. Only success is handled here: it
     * shows a toast and reloads from page 1 so the deleted row disappears and paging starts over.
     */
    private void deleteCustomer(String customerId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("customerId", customerId);
        map.put("empCode", LoginUserManager.getInstance().getUser().getCode());
        Call call = ApiFactory.getApiService(CustomerApi.class).deleteBusinessCustomer(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(BusinessCustomerActivity.this)) {
            @Override
            public void success(Object result) {
                MyToastUtils.showInfoToast("删除成功");
                pageNum = 1;
                getCustomer();
            }
        });

    }


    private void initData() {
        getCustomer();
    }

    /**
     * Builds a full-width dialog centred on screen that closes on an outside touch; both of its
     * buttons only dismiss it.
     */
    private void showDialog() {
        Dialog bottomDialog = new Dialog(getContext(), R.style.comm_bottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_delete_dialog, null);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView cancel = (TextView) bottomDialog.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) bottomDialog.findViewById(R.id.tv_sure);
        TextView content = (TextView) bottomDialog.findViewById(R.id.tv_content);
        content.setText("确定要删除标记客户信息吗？");
        cancel.setOnClickListener(v -> {
            bottomDialog.dismiss();
        });

        sure.setOnClickListener(v -> {

            bottomDialog.dismiss();
        });
        bottomDialog.show();
    }

    private void getCustomer() {
        // Starting from page 1 clears any earlier no-more-data state, so load-more works again
        // after a previous query reached the end of its list.
        if (pageNum == 1) {
            if (null != refreshLayout) {
                refreshLayout.setNoMoreData(false);
            }
        }
        WeakHashMap<String, Object> mGetCustomerMap = new WeakHashMap<>();
        mGetCustomerMap.put("keyWord", keyword);
        mGetCustomerMap.put("pageNum", pageNum);
        mGetCustomerMap.put("pageSize", 20);
        mGetCustomerMap.put("empCode", LoginUserManager.getInstance().getUser().getCode());
        Call c = ApiFactory.getApiService(CustomerApi.class).queryBusinessCustomerList(ReqBodyWrapper.getReqBody(mGetCustomerMap));
        // Keeps the page this request asked for, so the failure handlers can tell whether a later
        // request has already changed pageNum.
        final int requestedPage = pageNum;
        HttpManager.getInstance().execute(c, getRequestId(), new StoResultCallBack<QueryBusinessCustomerRes>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(QueryBusinessCustomerRes res) {
                refreshLayout.finishRefresh();
                // A null response or null item list is treated as the end of the data, and
                // load-more is turned off.
                if (res != null && res.getItems() != null) {
                    // The first page replaces the list; later pages append. For example, pages 1
                    // and 2 of 20 give 40 rows.
                    if (pageNum == 1) {
                        mData.clear();
                    }
                    mData.addAll(res.getItems());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Paging ends when the rows held equal the server total. With a total of 45,
                    // pages 1 and 2 hold 40 and load-more stays on; page 3 adds 5, reaching 45,
                    // and load-more is turned off.
                    if (mData.size() == res.getTotal()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                // Steps back only for a failed load-more (page above 1) that no newer request has
                // superseded. If page 3 fails while pageNum is still 3, it returns to 2, so the
                // next load-more asks for page 3 again. A failed page 1 needs no change.
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum = requestedPage - 1;
                }
                // Both indicators are stopped because the failed request may have come from either
                // the refresh or the load-more gesture.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

            }

            @Override
            public void onFailure(int code, String message) {
                // Same handling as the string-code failure above, for failures reported with a
                // numeric code.
                super.onFailure(code, message);
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum = requestedPage - 1;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }
}
