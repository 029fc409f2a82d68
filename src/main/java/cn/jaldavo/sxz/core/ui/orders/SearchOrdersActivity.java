/*
 * Searches the logged-in employee's orders by a chosen criterion and lists the matches. A popup
 * anchored to the condition label switches the criterion, updating the label text, the input hint
 * and searchType. Pressing the keyboard's search action sends the text with searchType to the
 * server, and the results replace the list. A warning toast appears when no order matches.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.ClearEditText;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.OrderAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class SearchOrdersActivity extends SxzCoreThemeActivity {
    private TextView tvCondition;
    private ClearEditText etSearch;
    private TextView tvCancel;
    private LinearLayout toolbar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OrderAdapter adapter;

    /**
     * Starts as the phone criterion, matching the first popup entry.
     */
    private String searchType = "1";
    private String printCode = "";
    /**
     * These codes are sent as searchType and do not follow popup order: entries 0 to 3 map to "1",
     * "0", "2" and "3".
     */
    private static final String PHONE = "1";
    private static final String WAYBILLNO = "0";
    private static final String TAKECODE = "2";
    private static final String SENDNAME = "3";

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_orders;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvCondition = (TextView) findViewById(R.id.tv_condition);
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both off, so searches start only from the keyboard.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action runs a query and is consumed; other actions return false
                // and keep their default handling.
                if(i == EditorInfo.IME_ACTION_SEARCH) {
                    queryOrderList(CommonUtils.getTextString(etSearch));
                    return true;
                }
                return false;
            }
        });
        initRecyclerView();
    }

    /**
     * Builds a new popup on each tap, 100dp wide and 250dp high, showing the four criteria labels
     * in order.
     */
    private void showPopupWindow(){
        String[] listItems = new String[]{
                "手机号", "运单号", "取件码","寄件人",
        };
        List<String> data = new ArrayList<>(Arrays.asList(listItems));
        final ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, data);
        final QMUIListPopup mListPopup = new QMUIListPopup(getContext(), 2, adapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(getContext(), 100), QMUIDisplayHelper.dp2px(getContext(), 250), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                String item = (String) adapterView.getAdapter().getItem(i);
                tvCondition.setText(item);
                // For example, picking the second entry shows its label, sets searchType to "0"
                // and changes the hint to the waybill prompt.
                if(i == 0){
                    searchType = PHONE;
                    etSearch.setHint("请输入手机号后四位");
                }else if(i == 1){
                    searchType = WAYBILLNO;
                    etSearch.setHint("请输入运单号后四位");
                }else if(i == 2){
                    searchType = TAKECODE;
                    etSearch.setHint("请输入取件码");
                }else if(i == 3){
                    searchType = SENDNAME;
                    etSearch.setHint("请输入寄件人姓名");
                }
                mListPopup.dismiss();
            }
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(tvCondition);
    }

    /**
     * Sends the user's code, the input text as typed, and the current searchType as query
     * parameters, with a loading dialog shown during the call.
     */
    private void queryOrderList(String content){
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("empCode", user.getCode());
        params.put("content", content);
        params.put("searchType", searchType);
        onEvent(searchType);
        Call call = ApiFactory.getApiService(HomeApi.class).queryOrderList(params);
        HttpManager.getInstance().execute(call, this, new StoResultCallBack<List<OrderRes>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(List<OrderRes> results) {
                // Both indicators are closed even though refresh and load-more are disabled, so
                // any indicator that did start is ended.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Results replace the list even when they are null or empty, so a search with no
                // match clears earlier results before the warning appears.
                adapter.setNewData(results);
                if (results == null || results.size() <= 0) {
                    MyToastUtils.showWarnToast("未查询到结果");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // The base callback's failure handling runs first; the indicators are then closed
                // and the previous results stay in the list.
                super.onFailure(code, msg);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 4dp of spacing between order rows.
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        adapter = new OrderAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    private void onEvent(String type){
    }

    @Override
    public void setListener() {
        // Registers the base class listeners before adding the criterion popup and cancel
        // handlers.
        super.setListener();
        tvCondition.setOnClickListener(v -> {
            showPopupWindow();
        });
        tvCancel.setOnClickListener(v -> {
            finish();
        });
    }
}
