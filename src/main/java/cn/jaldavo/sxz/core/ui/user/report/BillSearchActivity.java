/*
 * Searches bill records by number over the network and lists the matches. Pressing the keyboard's
 * search action builds a request from the logged-in user's id, a fixed user type and the typed
 * text. The callback refills mData, the same list the adapter was built on, and then notifies the
 * adapter. The clear button empties the field and is visible only while the field holds text.
 * Tapping a row routes to the bill detail page with that row's bean.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BillRecordInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.user.tools.ConstUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class BillSearchActivity extends SxzCoreThemeActivity {
    private EditText etSearch;
    private RelativeLayout clearAction;
    private TextView cancelAction;
    private RecyclerView billList;
    /**
     * This list is shared with mAdapter through its constructor, so rows change by mutating it in
     * place rather than by replacing it.
     */
    private List<BillRecordInfo.BillInfoBean.ListBean> mData;
    private BaseQuickAdapter<BillRecordInfo.BillInfoBean.ListBean, BaseViewHolder> mAdapter;
    /**
     * The logged-in user is read once in init; every search request takes its id from here.
     */
    private User user;
    WeakHashMap<String, Object> params;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_search;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mData = new ArrayList<>();
        user = LoginUserManager.getInstance().getUser();
        initView();
        initBillList();
    }

    @Override
    public void setListener() {
        // Setting the text to empty also fires onTextChanged, which hides this button again.
        clearAction.setOnClickListener((v) -> etSearch.setText(""));
        cancelAction.setOnClickListener((view) -> finish());
    }


    private void initView() {
        etSearch = findViewById(R.id.et_search);
        clearAction = findViewById(R.id.clearAction);
        cancelAction = findViewById(R.id.cancel_action);
        billList = findViewById(R.id.billList);

        // Only IME_ACTION_SEARCH starts a search. Returning false means the editor action is not
        // reported as consumed.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearchBillRecord();
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Visibility is recomputed after every change. For example, typing one character
                // shows the button and deleting it hides it again.
                clearAction.setVisibility(TextUtils.isEmpty(etSearch.getText().toString()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initBillList() {
        billList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<BillRecordInfo.BillInfoBean.ListBean, BaseViewHolder>(R.layout.item_bill_list_layout, mData) {
            @Override
            protected void convert(BaseViewHolder helper, BillRecordInfo.BillInfoBean.ListBean item) {
                helper.setImageResource(R.id.iv_type, ConstUtils.getBillFilter(item.getTitle()));
                helper.setText(R.id.tv_payType, item.getTitle());
                // Only the first ten characters of the creation time are shown; an empty value
                // gives an empty label.
                helper.setText(R.id.tv_dealDate, item.getCreateTime().length() > 0 ? item.getCreateTime().substring(0, 10) : "");
                helper.getView(R.id.tv_dealNum).setVisibility(View.GONE);
                // The number label stays hidden when both the order number and the mail number
                // equal the empty string. Otherwise it shows the order number, or the mail number
                // when the order number is empty.
                if (!"".equals(item.getOrderNo()) || !"".equals(item.getMailNo())) {
                    helper.setText(R.id.tv_dealNum, item.getOrderNo().length() == 0 ? item.getMailNo().length() == 0 ? "" : item.getMailNo() : item.getOrderNo());
                    helper.getView(R.id.tv_dealNum).setVisibility(View.VISIBLE);
                }
                // Type "0" is shown with a plus sign in the red colour. Any other type, null
                // included, gets a minus sign in dark grey.
                if ("0".equals(item.getType())) {
                    helper.setText(R.id.tv_money, "+" + item.getTotalAmount());
                    helper.setTextColor(R.id.tv_money, Color.parseColor("#FFFF6868"));
                } else {
                    helper.setText(R.id.tv_money, "-" + item.getTotalAmount());
                    helper.setTextColor(R.id.tv_money, Color.parseColor("#FF333333"));
                }
                // The divider is hidden only on the row at mData's last index. Every other row
                // sets it visible again, so recycled holders get it back.
                if (helper.getAdapterPosition() == mData.size() - 1) {
                    helper.getView(R.id.divider).setVisibility(View.GONE);
                } else {
                    helper.setVisible(R.id.divider, true);
                }
            }
        };
        billList.setAdapter(mAdapter);
        // The clicked row's bean is looked up in mData by position and passed as a Parcelable
        // under "detail_bean" to the detail route.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Router.getInstance().build("/sto/mine/bill/detail")
                    .paramParcelable("detail_bean", mData.get(position))
                    .route();
        });
        mAdapter.bindToRecyclerView(billList);
        mAdapter.setEmptyView(R.layout.no_view_data_layout, billList);
    }

    private void doSearchBillRecord() {
        // A new map is built for each search. billNumber is sent exactly as typed, including an
        // empty string, with the fixed "EMPLOYEE" user type, and the whole map is wrapped by
        // ReqBodyWrapper as the request body.
        params = new WeakHashMap<>();
        params.put("userId", user.getId());
        params.put("userType", "EMPLOYEE");
        params.put("billNumber", etSearch.getText().toString());
        Call billRecord = ApiFactory.getApiService(UserApi.class)
                .searchBillRecord(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance()
                .execute(billRecord, getRequestId(), new StoResultCallBack<BillRecordInfo>(new CommonLoadingDialog(this)) {
                    @Override
                    public void success(BillRecordInfo billRecordInfo) {
                        // Each result replaces the list. An empty result, or one without a list,
                        // empties it.
                        if (null != billRecordInfo) {
                            mData.clear();
                            if (null != billRecordInfo.getBillInfo().getList()) {
                                mData.addAll(billRecordInfo.getBillInfo().getList());
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }
}
