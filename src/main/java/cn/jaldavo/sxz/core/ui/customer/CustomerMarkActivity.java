/*
 * Shows a paged, searchable list of marked customers and a selection mode for deleting several of
 * them at once. Search edits, pull-to-refresh, load-more, a refresh event and a finished delete
 * all set pageNum and call getCustomer. On success it replaces or appends to mData, the list the
 * adapter draws from. isShowSelected decides whether a row tap toggles its check or opens the edit
 * screen, and count holds the number shown in the selected-items label. batchDelete sends the ids
 * of the checked loaded rows, then reloads page 1 and leaves selection mode.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.PopupWindow;
import android.widget.TextView;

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
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.QueryCustomerMarkRes;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.view.FlowTagLayout;
import cn.jaldavo.sxz.core.view.keyboard.ClearEditTextLast;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Built through the base class's init hook. The layout id comes from getLayoutId, and
 * isUseEventBus opts in to eventMain.
 */
public class CustomerMarkActivity extends SxzCoreThemeActivity {


    /**
     * Bottom bar shown only in selection mode. getCustomer also reads its visibility to tell
     * whether selection mode is on.
     */
    private LinearLayout ll_select;

    private TextView tv_cancel;
    private TextView tv_delete;
    private AppCompatCheckBox checkbox;
    private TextView tv_selected;
    private TextView tv_add;
    /**
     * Placeholder shown instead of the RecyclerView whenever the adapter has no rows.
     */
    private LinearLayout empty;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<QueryCustomerMarkRes.MarkBean, BaseViewHolder> adapter;
    private ClearEditTextLast cet;
    /**
     * This same instance is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged redraws the list. Reassigning the field would detach it from the
     * adapter.
     */
    private List<QueryCustomerMarkRes.MarkBean> mData = new ArrayList<>();
    private TitleLayout title;
    /**
     * Read in convert on every bind, so switching it needs a full notifyDataSetChanged to show or
     * hide the row checkboxes.
     */
    private boolean isShowSelected = false;
    /**
     * Number shown in the selected-items label. dealClick, handlerCheck, cancelAll and resetBottom
     * change it, and a successful page-1 load zeroes it.
     */
    private int count = 0;
    /**
     * 1-based page index. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int pageNum = 1;
    /**
     * Trimmed search text sent as queryText. It starts as an empty string.
     */
    private String keyword = "";
    /**
     * Created lazily on the first tap of the title's right icon and reused afterwards.
     */
    private PopupWindow popupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_mark;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // initView must run before initListener, because the listeners are attached to the views
        // it looks up. initData runs last and fires the first request.
        super.init(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        title = findViewById(R.id.tl);
        cet = (ClearEditTextLast) findViewById(R.id.cet);
        tv_add = findViewById(R.id.tv_add);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        checkbox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        tv_selected = (TextView) findViewById(R.id.tv_selected);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        empty = findViewById(R.id.empty);
        initRecyclerView();
    }

    private void initListener() {
        title.getRightImageView().setVisibility(View.VISIBLE);
        title.getRightImageView().setImageResource(R.drawable.more_customer);
        title.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTopRightPopupWindow();
            }
        });

        tv_add.setOnClickListener(v -> Router.getInstance().build("/sto/input_edit_customer/mark").route());
        tv_cancel.setOnClickListener(v -> resetBottom());
        tv_delete.setOnClickListener(v -> showDialog());
        checkbox.setOnClickListener(v -> {
            // Taps on the select-all checkbox are ignored until the adapter has been built.
            if (adapter == null) {
                return;
            }
            handlerCheck(checkbox.isChecked());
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
                // Runs on every text change, including each keystroke and a clear. Each run
                // restarts at page 1 with no loading dialog.
                keyword = cet.getText().toString().trim();
                pageNum = 1;
                getCustomer(false);
            }
        });

        cet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. For any other action it returns
                // false, so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = cet.getText().toString().trim();
                    pageNum = 1;
                    getCustomer(false);
                    KeyboardUtils.hideSoftInput(CustomerMarkActivity.this);
                    return true;
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails, onFailure steps
                // it back.
                pageNum++;
                getCustomer(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getCustomer(false);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<QueryCustomerMarkRes.MarkBean, BaseViewHolder>(R.layout.item_mark_customer, mData) {
            @Override
            protected void convert(BaseViewHolder helper, QueryCustomerMarkRes.MarkBean item) {
                helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getName()));
                helper.setText(R.id.tv_phone, CommonUtils.checkIsEmpty(item.getMobile()));
                helper.setText(R.id.tv_address, CommonUtils.checkIsEmpty(item.getAddress()));
                helper.setText(R.id.tv_time, "最近标记时间：" + CommonUtils.checkIsEmpty(item.getUpdateTime()));
                FlowTagLayout tagLayout = helper.getView(R.id.fl_mark);
                tagLayout.setTags(item.getTagNameList(), 10, 5);
                CheckBox cb = helper.getView(R.id.checkbox);
                // The checkbox's visibility and checked state are set on every bind, since
                // recycled row views keep whatever the previous row left on them.
                cb.setVisibility(isShowSelected ? View.VISIBLE : View.GONE);
                cb.setChecked(item.isCheck());
                // The listener is rebound with the current item, and rapid repeat taps are
                // dropped. In selection mode a tap toggles the row. Otherwise it opens the edit
                // screen with the row's cusTagId.
                helper.itemView.setOnClickListener(v -> {
                    if (ViewClickUtils.isFastClick()) {
                        return;
                    }
                    if (isShowSelected) {
                        dealClick(item);
                    } else {
                        Router.getInstance().build("/sto/edit_customer/mark").paramString("cusTagId", item.getCusTagId()).route();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        if (messageEvent.requestCode == EventConstant.EVENT_REFRESH_CUSTOMER_TIP) {
            pageNum = 1;
            getCustomer(false);
        }

    }

    /**
     * Adjusts count from the old flag before flipping it. For example, with count 2, tapping an
     * unchecked row gives 3 and marks it checked. The header checkbox is only ever set to checked
     * here, once every loaded row is checked.
     */
    private void dealClick(QueryCustomerMarkRes.MarkBean item) {
        if (item.isCheck()) {
            count--;
        } else {
            count++;
        }
        item.setCheck(!item.isCheck());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        tv_selected.setText("已选 " + count + " 条");
        if (checkCount()) {
            checkbox.setChecked(true);
        }
    }

    /**
     * True when every loaded row is checked. For 4 rows with 4 checked it returns true, and for an
     * empty list 0 == 0 also gives true.
     */
    private boolean checkCount() {
        if (mData == null) {
            return false;
        }
        int sum = 0;
        for (QueryCustomerMarkRes.MarkBean item : mData) {
            if (item.isCheck()) {
                sum++;
            }
        }
        return sum == mData.size();
    }

    /**
     * When checked, count becomes the number of loaded rows, since each row is counted whether or
     * not it was already checked. For example, 5 rows with 2 checked gives count 5 and all 5
     * checked. When unchecked, every flag and the count are cleared.
     */
    public void handlerCheck(boolean isChecked) {
        count = 0;
        if (isChecked) {
            for (QueryCustomerMarkRes.MarkBean item : mData) {
                count++;
                if (item.isCheck()) {
                    continue;
                } else {
                    item.setCheck(true);
                }
            }
        } else {
            cancelAll();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        tv_selected.setText("已选 " + count + " 条");
    }

    /**
     * Clears the flags and the count without redrawing, so the caller must notify the adapter.
     */
    public void cancelAll() {
        for (QueryCustomerMarkRes.MarkBean item : mData) {
            item.setCheck(false);
        }
        count = 0;
    }

    /**
     * Enters selection mode with the count at zero. It leaves each row's check flag as it is.
     */
    public void setAllSelected() {
        isShowSelected = true;
        count = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ll_select.setVisibility(View.VISIBLE);
        tv_add.setVisibility(View.GONE);
    }

    /**
     * Focusable together with outside-touchable lets a tap outside the popup dismiss it. The width
     * is 108 dp converted to pixels.
     */
    private void showTopRightPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            View view = View.inflate(this, R.layout.item_popup_customer_mange, null);
            popupWindow.setContentView(view);
            popupWindow.setWidth(DensityUtil.dp2px(108));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // The popup view with id tv_delete is the entry that switches the list into selection
            // mode.
            TextView tv_edit = view.findViewById(R.id.tv_delete);
            tv_edit.setOnClickListener(v -> {
                popupWindow.dismiss();
                // Selection mode is refused when no rows are loaded. A null mData still passes
                // this check.
                if (mData != null && mData.size() == 0) {
                    MyToastUtils.showInfoToast("暂无数据可选");
                    return;
                }
                setAllSelected();
            });
        }
        // Drops below the title's right icon, shifted down by 12 pixels.
        popupWindow.showAsDropDown(title.getRightImageView(), 0, 12);
    }

    private void initData() {
        getCustomer(true);
    }

    /**
     * Leaves selection mode. It restores the add button and label, unchecks the header and every
     * row, and zeroes count. The null checks let it run before the views or data exist.
     */
    public void resetBottom() {
        isShowSelected = false;
        if (ll_select != null) {
            ll_select.setVisibility(View.GONE);
            tv_selected.setText("已选 0 条");
            tv_add.setVisibility(View.VISIBLE);
        }
        if (checkbox != null) {
            checkbox.setChecked(false);
        }
        if (mData != null) {
            for (QueryCustomerMarkRes.MarkBean item : mData) {
                item.setCheck(false);
            }
            count = 0;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a new confirmation dialog on each call. Confirming closes it first and then starts
     * batchDelete.
     */
    private void showDialog() {
        Dialog dialog = new Dialog(getContext(), R.style.comm_bottomDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_delete_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        // Full width, height fitted to the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_dialog_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_dialog_sure = dialog.findViewById(R.id.tv_sure);
        TextView tv_dialog_msg = dialog.findViewById(R.id.tv_content);
        tv_dialog_msg.setText("确定要删除标记客户信息吗？");
        tv_dialog_cancel.setOnClickListener(v -> dialog.dismiss());
        tv_dialog_sure.setOnClickListener(v -> {
            dialog.dismiss();
            batchDelete();
        });
        dialog.show();
    }

    /**
     * isShow is true only for the first load and the reload after a delete, and only those calls
     * get a loading dialog. Page 1 turns load-more back on before the request.
     */
    private void getCustomer(boolean isShow) {
        if (pageNum == 1 && refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        // While the selection bar is visible, the header checkbox is unchecked because the list is
        // about to change.
        if (ll_select != null && ll_select.getVisibility() == View.VISIBLE) {
            checkbox.setChecked(false);
            if (pageNum == 1) { //当上下拉时恢复之前设置
                tv_selected.setText("已选 0 条");
            }
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("queryText", keyword);
        params.put("pageNum", pageNum);
        // A fixed page size of 20. The total check in success relies on this page count adding up
        // to the server total.
        params.put("pageSize", 20);
        Call call = ApiFactory.getApiService(CustomerApi.class).queryCustomerList(ReqBodyWrapper.getReqBody(params));
        // The request is tied to this screen's request id.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<QueryCustomerMarkRes>(isShow ? new CommonLoadingDialog(getContext()) : null) {
            @Override
            public void success(QueryCustomerMarkRes result) {
                refreshLayout.finishRefresh();
                // A null body or null list is treated as the end of data, and the current rows are
                // kept.
                if (result == null || result.getCusTagList() == null) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Page 1 replaces the rows and zeroes count, while later pages append.
                    if (pageNum == 1) {
                        mData.clear();
                        count = 0;
                    }
                    mData.addAll(result.getCusTagList());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Load-more stops once the loaded count equals the server total. For example,
                    // with a total of 45, pages of 20, 20 and 5 bring the size to 45 on the third
                    // page.
                    if (mData.size() == result.getTotal()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // adapter.getData() is mData, so this reflects the rows after this response.
                if (adapter.getData().isEmpty()) {
                    empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Stepping the page back lets the next load-more retry the failed page. Page 1 is
                // never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (pageNum > 1) {
                    pageNum--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Only rows that are loaded and checked are collected, each by its cusTagId.
     */
    private void batchDelete() {
        List<String> ids = new ArrayList<>();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isCheck()) {
                    ids.add(mData.get(i).getCusTagId());
                }
            }
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("cusTagIdList", ids);
        Call call = ApiFactory.getApiService(CustomerApi.class).deleteCustomerByIds(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object bean) {
                MyToastUtils.showShortToast("删除成功");
                // After a delete, other screens are notified through the event bus, and page 1 is
                // reloaded with a loading dialog. At the moment of that reload the selection bar
                // is still visible, so getCustomer also unchecks the header and resets the label.
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.COMMON_CUSTOMER_UPDATE_TITTLE, null));
                pageNum = 1;
                getCustomer(true);
                isShowSelected = false;
                if (ll_select != null) {
                    ll_select.setVisibility(View.GONE);
                    tv_selected.setText("已选 0 条");
                    tv_add.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
