package cn.jaldavo.sxz.core.ui.query.sheet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BottomSheet;
import cn.jaldavo.sxz.core.engine.service.BottomSheetApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Runs a bottom sheet search for a waybill number and lists the matches, with each row opening
 * BottomSheetDetailActivity. The number comes from the launch Intent, the search field's IME
 * search action, or a scan result for REQUEST_CODE; each path stores it in wayBillNo, mirrors it
 * into the field where needed and calls initData. initData sends the number with the logged-in
 * user's company and employee codes; a reply with exactly one match opens the detail screen at
 * once while the list is still filled. The user is read once when the activity is created, so no
 * search is sent if nobody was logged in then.
 */
public class BottomSheetQueryResultActivity extends SxzCoreThemeActivity {
    public static final String WAY_BILL_NO = "wayBillNo";
    public static final int REQUEST_CODE = 1051;

    public String wayBillNo;

    /**
     * Read once when the activity object is built and never refreshed; initData returns without a
     * request when it is null.
     */
    private User user=LoginUserManager.getInstance().getUser();

    /**
     * Created in initRv; the success callback in initData fills it.
     */
    private BaseQuickAdapter<BottomSheet, BaseViewHolder> adapter;

    private LinearLayout toolbarBack;
    private EditText etSearch;
    private LinearLayout llScan;
    private LinearLayout llDescription;
    private RecyclerView rvSearchResult;

    private void assignViews() {
        toolbarBack = (LinearLayout) findViewById(R.id.toolbar_back);
        etSearch = (EditText) findViewById(R.id.etSearch);
        llScan = (LinearLayout) findViewById(R.id.llScan);
        llDescription = (LinearLayout) findViewById(R.id.llDescription);
        rvSearchResult = (RecyclerView) findViewById(R.id.rvSearchResult);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bottom_sheet_query_result;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        wayBillNo = getIntent().getStringExtra(WAY_BILL_NO);

        // Must run before initData, because a response calls adapter.setNewData.
        initRv();
        if (!TextUtils.isEmpty(wayBillNo)) {
            etSearch.setText(wayBillNo);
            // Puts the cursor after the last character so the user can keep typing.
            etSearch.setSelection(wayBillNo.length());
            initData(wayBillNo);
        }
    }

    @Override
    public void setListener() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permissions) {
                        Router.getInstance().build("/sto/input/scan").route(getContext(), REQUEST_CODE, null);
                    }
                });
            }
        });
        llDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/setting/feedback").route();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Stored even when empty; the check below then decides whether to search.
                    wayBillNo = etSearch.getText().toString();
                    if (TextUtils.isEmpty(wayBillNo)) {
                        MyToastUtils.showSuccessToast("请输入要搜索的单号");
                    } else {
                        // Each search sends a new request, and the list is replaced when its
                        // response arrives.
                        initData(wayBillNo);
                        QMUIKeyboardHelper.hideKeyboard(etSearch);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A successful scan for REQUEST_CODE with non-empty text is searched as if it came from the
     * Intent. Everything else, including a null Intent, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        if (REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            String qrcode = data.getStringExtra("scan_result_data");
            if (TextUtils.isEmpty(qrcode)) {
                return;
            }
            // Same steps as the launch path, so the field shows the scanned number before the
            // query.
            wayBillNo = qrcode;
            etSearch.setText(wayBillNo);
            etSearch.setSelection(wayBillNo.length());
            initData(wayBillNo);
        }
    }

    private void initRv() {
        rvSearchResult.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<BottomSheet, BaseViewHolder>(R.layout.item_query_final_sheet_result) {

            @Override
            protected void convert(BaseViewHolder helper, final BottomSheet item) {
                // Shown through TimeUtil in MM-dd HH:mm form.
                String createTime = item.getCreateTime();
                helper.setText(R.id.tvUploadTime, TimeUtil.getStringByFormat(createTime, "MM-dd HH:mm"));
                // Type 2 rows show the signer's name; every other type shows the fixed ordinary
                // label instead.
                if (item.getBottomBillType() == 2) {
                    helper.setText(R.id.tvSigner, item.getSignName());
                } else {
                    helper.setText(R.id.tvSigner, "普通底单");
                }
                helper.setText(R.id.tvWayBillNo, item.getWaybillNumber());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the same three extras as the single-match shortcut in initData.
                        Intent intent = new Intent(getContext(), BottomSheetDetailActivity.class);
                        intent.putExtra(BottomSheetDetailActivity.WAY_BILL_NO, item.getWaybillNumber());
                        intent.putExtra(BottomSheetDetailActivity.SIGNER, item.getSignName());
                        intent.putExtra(BottomSheetDetailActivity.PIC_URL, item.getPath());
                        startActivity(intent);
                    }
                });
            }
        };
        // Shown whenever the adapter has no rows, including before the first search.
        adapter.setEmptyView(View.inflate(getContext(), R.layout.empty_view_query_final_sheet_result, null));
        rvSearchResult.setAdapter(adapter);
    }

    private void initData(String waybillNo) {
        // With no user nothing is sent, and the list keeps its current rows.
        if(user==null){
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Request fields: the searched number plus the user's company code as siteCode and the
        // user's code as employeeCode.
        map.put("waybillNumber", waybillNo);
        map.put("siteCode", user.getCompanyCode());
        map.put("employeeCode", user.getCode());
        Call call = ApiFactory.getApiService(BottomSheetApi.class).searchBottomSheet(map);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<BottomSheet>>() {
            @Override
            public void success(List<BottomSheet> bean) {
                // Exactly one match skips the list and opens the detail screen; zero or several
                // matches stay on the list. With one match, the row is still listed when the user
                // comes back.
                if (bean != null && bean.size() == 1) {
                    BottomSheet data = bean.get(0);
                    Intent intent = new Intent(getContext(), BottomSheetDetailActivity.class);
                    intent.putExtra(BottomSheetDetailActivity.WAY_BILL_NO, data.getWaybillNumber());
                    intent.putExtra(BottomSheetDetailActivity.SIGNER, data.getSignName());
                    intent.putExtra(BottomSheetDetailActivity.PIC_URL, data.getPath());
                    startActivity(intent);
                }
                // Runs for every successful reply, so a new search replaces the previous rows.
                adapter.setNewData(bean);
            }
        });
    }
}
