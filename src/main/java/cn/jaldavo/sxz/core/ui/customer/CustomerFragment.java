/*
 * Shows a paged, keyword-searchable list of saved customers of one type, with a multi-select mode
 * for batch deletion and, in choose mode, returns the tapped customer to the calling activity.
 * Arguments from newInstance are read in setUserVisibleHint, then getCustomer posts the type,
 * keyword and page and fills mData, the same list the adapter draws. Selection lives in each
 * item's check flag plus the count field, which handlerCheck, dealClick, cancelAll and resetBottom
 * keep in step. batchDelete sends the checked ids and reloads page one. init wires listeners onto
 * views assigned in initView, so those views must be found first.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.ClearEditText;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.InputFilterUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CustomerFragment extends BaseFragment {

    private ClearEditText cet;
    private TextView tv_add;
    private LinearLayout ll_select;
    private TextView tv_cancel;
    private TextView tv_delete;
    private AppCompatCheckBox checkbox;
    private TextView tv_selected;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder> adapter;
    private LinearLayout empty;
    /**
     * Key for the choose flag: newInstance writes it and setUserVisibleHint reads it back.
     */
    private static final String PARAM = "close";
    /**
     * Same key as the "type" literal that newInstance writes.
     */
    private static final String TYPE = "type";
    /**
     * Number of checked rows shown in the "已选 N 条" label. dealClick changes it by one per tap, and
     * cancelAll, resetBottom and setAllSelected set it to zero.
     */
    private int count = 0;
    /**
     * When true and not in select mode, tapping a row returns that customer to the activity
     * instead of opening the edit page.
     */
    private boolean choose;

    /**
     * The adapter is built on this same list instance, so clearing or appending here and then
     * calling notifyDataSetChanged updates the screen.
     */
    List<CommonCustomerRes.CommonCustomer> mData = new ArrayList<>();
    /**
     * One-based page index. Load more increments it before the request, and both failure callbacks
     * step it back.
     */
    private int pageNum = 1;
    private String phone = "";

    private String name = "";

    /**
     * Select mode: convert shows row checkboxes from it, and row taps toggle selection instead of
     * returning or opening a customer.
     */
    private boolean isShowSelected = false;
    /**
     * Search text sent with every request, taken trimmed from the search box in afterTextChanged.
     */
    private String keyword = "";
    /**
     * Customer type sent with requests and to the add page. "1" picks the sender wording in the
     * delete dialog, and any other value picks the recipient wording.
     */
    private String type = "1";
    /**
     * Last value passed to setUserVisibleHint; onAttach only loads when it is already true.
     */
    private boolean visible;

    /**
     * Packs isChoose under PARAM and type under "type". For example, newInstance(true, "1") gives
     * a fragment that lists type "1" and returns the tapped row.
     */
    public static CustomerFragment newInstance(boolean isChoose, String type) {
        CustomerFragment customerFragment = new CustomerFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean(PARAM, isChoose);
        customerFragment.setArguments(args);
        return customerFragment;
    }

    @Override
    public void initView(View contentView) {
        // Finds every view the other methods touch and builds the adapter over mData before init
        // adds listeners.
        super.initView(contentView);
        cet = contentView.findViewById(R.id.cet);
        tv_add = contentView.findViewById(R.id.tv_add);

        ll_select = contentView.findViewById(R.id.ll_select);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_delete = contentView.findViewById(R.id.tv_delete);
        checkbox = contentView.findViewById(R.id.checkbox);
        tv_selected = contentView.findViewById(R.id.tv_selected);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        empty = contentView.findViewById(R.id.empty);
        initRecyclerView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the arguments on every visibility change, so it depends on arguments having been
        // set, as newInstance does.
        choose = getArguments().getBoolean(PARAM);
        type = getArguments().getString(TYPE);
        visible = isVisibleToUser;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (visible) {
            refresh();
        }
    }

    /**
     * Starts again from page one with the loading dialog, then leaves select mode and clears all
     * checks.
     */
    public void refresh() {
        pageNum = 1;
        getCustomer(true);
        resetBottom();
    }

    @Override
    public void init(Bundle _savedInstanceState) {
        // Opens the add page for the current customer type.
        tv_add.setOnClickListener(view -> Router.getInstance().build("/sto/client/normal/add").paramString("customer_type", type).route());
        tv_cancel.setOnClickListener(view -> resetBottom());
        tv_delete.setOnClickListener(view -> {
            showDialog();
        });
        // The header checkbox toggles every loaded row through handlerCheck, reading its state
        // after the click has changed it.
        checkbox.setOnClickListener(view -> {
            if (adapter == null) {
                return;
            }
            handlerCheck(checkbox.isChecked());
        });

        // The input filter is installed before the watcher, so keyword only ever holds filtered
        // text.
        InputFilterUtils.specialFilter(cet);
        cet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the box, reruns page one without a dialog, and an
                // empty box searches with an empty keyword.
                keyword = cet.getText().toString().trim();
                pageNum = 1;
                getCustomer(false);
            }
        });
        cet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // keyword already holds the trimmed text from afterTextChanged, so the search
                    // key re-requests page one with it and hides the keyboard.
                    cet.getText().toString().trim();
                    pageNum = 1;
                    getCustomer(false);
                    KeyboardUtils.hideSoftInput(getActivity());
                    return true;
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increment first so the request asks for the next page; a failure rolls this
                // back.
                pageNum++;
                getCustomer(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh asks for page one without a dialog, and success then replaces
                // mData instead of appending.
                pageNum = 1;
                getCustomer(false);
            }
        });
    }

    /**
     * Builds a confirmation dialog. Only the confirm button calls batchDelete, while cancel or a
     * touch outside just dismisses it.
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
        TextView cancel = bottomDialog.findViewById(R.id.tv_cancel);
        TextView sure = bottomDialog.findViewById(R.id.tv_sure);
        TextView tv_content = bottomDialog.findViewById(R.id.tv_content);
        tv_content.setText("1".equals(type) ? "确定要删除寄件人信息吗？" : "确定要删除收件人信息吗？");
        cancel.setOnClickListener(view1 -> bottomDialog.dismiss());
        sure.setOnClickListener(view2 -> {
            bottomDialog.dismiss();
            batchDelete();
        });
        bottomDialog.show();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // convert runs for each visible row and reads isShowSelected and choose at bind time, so
        // notifyDataSetChanged redraws rows after a mode change.
        adapter = new BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder>(R.layout.item_manage_customer, mData) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, CommonCustomerRes.CommonCustomer commonCustomer) {
                // The tv_shi marker shows only when the customer has no card number.
                baseViewHolder.getView(R.id.tv_shi).setVisibility(TextUtils.isEmpty(commonCustomer.getCardNo()) ? View.VISIBLE : View.GONE);
                baseViewHolder.setText(R.id.tv_name, CommonUtils.checkIsEmpty(commonCustomer.getName()));
                baseViewHolder.setText(R.id.tv_phone, CommonUtils.checkIsEmpty(commonCustomer.getPhone()));
                CheckBox checkbox = baseViewHolder.getView(R.id.checkbox);
                checkbox.setVisibility(isShowSelected ? View.VISIBLE : View.GONE);
                // The row checkbox mirrors the item's own flag, so selection survives rebinding
                // and scrolling.
                checkbox.setChecked(commonCustomer.isCheck());
                baseViewHolder.itemView.setOnClickListener(view -> {
                    // Rapid repeat taps are dropped before any of the three actions run.
                    if (ViewClickUtils.isFastClick()) {
                        return;
                    }
                    // Select mode wins over choose mode. In choose mode the item goes back under
                    // "data" with RESULT_OK and the activity finishes, and otherwise the edit page
                    // opens with the item under common_customer_key.
                    if (isShowSelected) {
                        dealClick(commonCustomer);
                    } else if (choose) {
                        Intent intent = new Intent();
                        intent.putExtra("data", commonCustomer);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        Router.getInstance().build("/sto/client/normal/add").
                                paramString("customer_type", type)
                                .paramParcelable("common_customer_key", commonCustomer).route();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 处理列表中的 checkbox 点击事件
     *
     * @param check 需要设置给所有的Item的isCheck值
     */
    public void handlerCheck(boolean check) {
        // With check true, every row becomes checked and count becomes the number of rows.
        // With check false, all rows are cleared through cancelAll.
        count = 0;
        if (check) {
            for (CommonCustomerRes.CommonCustomer commonCustomer : mData) {
                count++;
                if (!commonCustomer.isCheck()) {
                    commonCustomer.setCheck(true);
                }
            }
        } else {
            cancelAll();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Only loaded rows are counted. With 20 rows loaded and check true, the label reads "已选 20
        // 条".
        tv_selected.setText("已选 " + count + " 条");
    }

    /**
     * 全部取消勾选
     */
    public void cancelAll() {
        for (CommonCustomerRes.CommonCustomer commonCustomer : mData) {
            commonCustomer.setCheck(false);
        }
        count = 0;
    }

    /**
     * count is adjusted from the old flag before the flag is flipped. With count 2, tapping an
     * unchecked row gives 3 and checks it.
     */
    private void dealClick(CommonCustomerRes.CommonCustomer commonCustomer) {
        /**
         * true 说明之前是选中的 需要取消勾选
         * false 说明需要加一个勾选
         */
        if (commonCustomer.isCheck()) {
            count--;
        } else {
            count++;
        }
        commonCustomer.setCheck(!commonCustomer.isCheck());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        tv_selected.setText("已选 " + count + " 条");
        // The header box is set only when every loaded row is checked, and this method never
        // unchecks it.
        if (checkCount()) {
            checkbox.setChecked(true);
        }
    }

    /**
     * 判断是否处于全选的状态
     *
     * @return 返回判断后的结果
     */
    private boolean checkCount() {
        if (mData == null) {
            return false;
        }
        int count = 0;
        for (CommonCustomerRes.CommonCustomer commonCustomer : mData) {
            if (commonCustomer.isCheck()) {
                count++;
            }
        }
        // An empty list returns true, because 0 equals a size of 0.
        return count == mData.size();
    }

    /**
     * Enters select mode and swaps the add button for the selection bar. It sets count to zero but
     * leaves the item flags as they are.
     */
    public void setAllSelected() {
        isShowSelected = true;
        count = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        tv_add.setVisibility(View.GONE);
        ll_select.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves select mode and clears all flags and count. The null checks let it run from refresh
     * before initView has found the views.
     */
    public void resetBottom() {
        isShowSelected = false;
        if (ll_select != null && tv_add != null) {
            ll_select.setVisibility(View.GONE);
            tv_add.setVisibility(View.VISIBLE);
            tv_selected.setText("已选 0 条");
        }
        if (checkbox != null) {
            checkbox.setChecked(false);
        }

        if (mData != null) {
            for (CommonCustomerRes.CommonCustomer commonCustomer : mData) {
                commonCustomer.setCheck(false);
            }
            count = 0;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * isShow decides whether a loading dialog accompanies the request.
     */
    private void getCustomer(boolean isShow) {
        if (pageNum == 1) {
            if (refreshLayout != null) {
                // A new first page re-enables load more, which an earlier last page may have
                // turned off.
                refreshLayout.setNoMoreData(false);
            }
        }
        if (ll_select != null) {
            // While the selection bar is shown, any reload unchecks the header box, but the label
            // resets only for page one.
            if (ll_select.getVisibility() == View.VISIBLE) {
                checkbox.setChecked(false);
                if (pageNum == 1) {
                    tv_selected.setText("已选 0 条");
                }
            }
        }
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("customerType", type);
        hashMap.put("keyword", keyword);
        hashMap.put("pageNum", pageNum);
        // The page size is fixed at 20 rows, and the server's hasNextPage decides whether more
        // pages are offered.
        hashMap.put("pageSize", 20);
        Call call = ApiFactory.getApiService(CustomerApi.class).searchCustomerV2(ReqBodyWrapper.getReqBody(hashMap));
        HttpManager.getInstance()
                .execute(call, getRequestId(), new StoResultCallBack<CommonCustomerRes>(isShow ? new CommonLoadingDialog(getContext()) : null) {


                    @Override
                    public void onFailure(String errorCode, String errorDesc) {
                        super.onFailure(errorCode, errorDesc);
                        // Rolls back the failed increment so the next load more retries the same
                        // page. For example, a failed request for page 3 leaves pageNum at 2.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(int responseCode, String errorMsgOrBody) {
                        super.onFailure(responseCode, errorMsgOrBody);
                        // Same rollback and spinner stop as the other failure overload.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void success(CommonCustomerRes result) {
                        refreshLayout.finishRefresh();
                        if (result != null && result.getList() != null) {
                            // Page one replaces the list and later pages append. A null result or
                            // list leaves mData unchanged and stops load more.
                            if (pageNum == 1) {
                                mData.clear();
                            }
                            mData.addAll(result.getList());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (result.isHasNextPage()) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // adapter.getData() is mData, so the empty view shows exactly when no rows
                        // are held after this response.
                        if (adapter.getData().isEmpty()) {
                            empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Collects the ids of checked rows in list order. When nothing is checked, the request is
     * still sent with an empty list.
     */
    private void batchDelete() {
        List<Object> ids = new ArrayList<>();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isCheck()) {
                    ids.add(mData.get(i).getId());
                }
            }
        }
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("ids", ids);
        Call call = ApiFactory.getApiService(CustomerApi.class).customerBatchDelete(ReqBodyWrapper.getReqBody(hashMap));
        HttpManager.getInstance()
                .execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(Object data) {
                        MyToastUtils.showShortToast("删除成功");
                        // Tells other subscribers that the customer list changed, with no payload.
                        EventBus.getDefault().post(new MessageEvent(EventConstant.COMMON_CUSTOMER_UPDATE_TITTLE, null));
                        // Reloads page one with a dialog, and those fresh items replace the
                        // checked ones. Then it hides the selection bar and shows the add button
                        // again.
                        pageNum = 1;
                        getCustomer(true);
                        isShowSelected = false;
                        if (ll_select != null && tv_add != null) {
                            ll_select.setVisibility(View.GONE);
                            tv_add.setVisibility(View.VISIBLE);
                            tv_selected.setText("已选 0 条");
                        }
                    }

                });
    }

}
