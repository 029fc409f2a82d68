/*
 * Lets the user pick one employee from a paged list held in the local employee database, then
 * submits a transfer of the order named in the intent to that employee. Refresh, load-more and
 * onResume each set pageNum before calling getEmployeeList, which either replaces or extends the
 * adapter data depending on that value. Tapping a row leaves at most one employee checked and
 * enables the submit button; its handler passes the checked employee to transferAdd. An event
 * carrying an employee can also reach transferAdd directly, and a successful submission opens a
 * dialog whose two exits both post a close event and finish the activity.
 */
package cn.jaldavo.sxz.core.ui.orders;

import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.view.dialog.QmuiMessageDialogBuilder;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.engine.EmployeeDbEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TurnToOthersActivity extends SxzCoreThemeActivity {

    private TitleLayout title;
    private Button btn;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private BaseQuickAdapter<Employee, BaseViewHolder> adapter;
    /**
     * Zero-based page index passed to queryByPage together with pageSize, so page 0 covers the
     * first 20 rows and page 1 the next 20.
     */
    private int pageNum = 0;
    private int pageSize = 20;
    /**
     * Sent unchanged as the request's "type" field; nothing in this class changes it.
     */
    private int type = 1;

    /**
     * Read from the intent, defaulting to an empty string when absent; sent as "orderNo" and shown
     * in the success dialog.
     */
    private String orderId;
    private int pos = -1;
    private String reason;

    @Override
    public int getLayoutId() {
        return R.layout.activity_turn_to_others;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        title = findViewById(R.id.title);
        btn = findViewById(R.id.btn);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        // Both extras fall back to an empty string, so the request map gets a string for "orderNo"
        // and "reason" even when the caller omits them.
        BundleWarp warp = new BundleWarp(getIntent());
        orderId = warp.getString("orderId", "");
        reason = warp.getString("reason", "");

        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void setListener() {
        title.setRightIv(R.mipmap.search_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the employee search screen; when the user comes back, onResume reloads the
                // first page.
                Router.getInstance().build("/scan/SEARCH_EMP").route();
            }
        });
        btn.setOnClickListener(v -> {
            if (adapter == null) {
                return;
            }
            List<Employee> data = adapter.getData();
            if (null != data && data.size() > 0) {
                String empCode = "";
                String empId = "";
                // Keeps the last checked employee it finds. Item clicks leave at most one row
                // checked, so this is normally the selected one; if none is checked, both values
                // stay empty and no request is sent.
                for (Employee employee : data) {
                    if (null == employee) {
                        continue;
                    }
                    if (employee.isChecked()) {
                        empId = employee.getId();
                        empCode = employee.getEmpCode();
                    }
                }
                if (!TextUtils.isEmpty(empCode) && !TextUtils.isEmpty(empId)) {
                    transferAdd(empCode, empId);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded from the first page after returning from
        // the search screen.
        pageNum = 0;
        getEmployeeList();
    }

    private void getEmployeeList() {
        // subscribeOn moves the database page query to the IO scheduler, and observeOn delivers
        // the result on the main thread, so onSuccess can touch the adapter and views directly.
        Observable.fromCallable(() -> DbEngineUtils.getCommonDbEngine(EmployeeDbEngine.class)
                .queryByPage(pageNum, pageSize)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new BaseResultCallBack<List<Employee>>() {
                    @Override
                    public void onSuccess(List<Employee> employeeList) {
                        // Both indicators are stopped on every success, whichever gesture started
                        // the load, and before the null check, so a null result still ends the
                        // spinner.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (null == employeeList) {
                            return;
                        }
                        // Each loaded page starts unselected, which matches the button state that
                        // onRefresh resets.
                        for (Employee employee : employeeList) {
                            employee.setChecked(false);
                        }
                        // Page 0 comes from a refresh or a resume and replaces the list; later
                        // pages are appended. For example, one load-more after the first page sets
                        // pageNum to 1 and adds rows 21 to 40 below the existing 20.
                        if (pageNum == 0) {
                            adapter.setNewData(employeeList);
                        } else {
                            adapter.addData(employeeList);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum += 1;
                getEmployeeList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 0 replaces the data with unchecked rows, so the selection is
                // cleared and the button is set back to disabled and grey to match.
                pageNum = 0;
                pos = -1;
                btn.setEnabled(false);
                btn.setBackgroundResource(R.color.color_cccccc);
                getEmployeeList();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<Employee, BaseViewHolder>(R.layout.item_turn_to_others, null) {

            @Override
            protected void convert(BaseViewHolder helper, Employee employee) {
                helper.setText(R.id.tv_name, employee.getEmpName());
                helper.setText(R.id.tv_empcode, employee.getEmpCode());
                helper.setChecked(R.id.checkbox, employee.isChecked());
            }
        };
        recyclerView.setAdapter(adapter);
        // The empty view is shown while the adapter holds no rows, for example before the first
        // page arrives.
        adapter.setEmptyView(View.inflate(getContext(), R.layout.no_view_data_layout, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unchecking every row before checking the tapped one gives single selection;
                // notifyDataSetChanged then rebinds all rows so convert redraws every checkbox.
                List<Employee> data = adapter.getData();
                if (null != data && data.size() > 0) {
                    for (Employee employee : data) {
                        if (null == employee) {
                            continue;
                        }
                        employee.setChecked(false);
                    }
                    //把当前选中的状态设置一下。
                    if (null != adapter.getItem(position)) {
                        ((Employee) adapter.getItem(position)).setChecked(true);
                    }
                    adapter.notifyDataSetChanged();
                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.color.color_FE7621);
                }
            }
        });
    }

    /**
     * @param employeeCode 对方员工code
     * @param employeeId   对方员工ID
     */
    private void transferAdd(String employeeCode, String employeeId) {
        Map<String, Object> map1 = new WeakHashMap<>();
        map1.put("type", "转给他人");
        // With no logged-in user the method returns before building the request, so nothing is
        // sent and no dialog appears.
        User user = LoginUserManager.getInstance().getUser();
        if (null == user) {
            return;
        }
        Map<String, Object> map = new WeakHashMap<>();

        map.put("orderNo", orderId);
        map.put("type", type);
        map.put("toEmployeeId", employeeId);
        map.put("createUserCode", user.getCode());
        map.put("toEmployeeCode", employeeCode);
        // The logged-in user's company code is used as both the destination and the creating site
        // code.
        map.put("toSiteCode", user.getCompanyCode());
        map.put("createSiteCode", user.getCompanyCode());
        map.put("reason", reason);

        // The map is wrapped into a request body for the transferAdd endpoint. Only the success
        // callback is overridden, so the dialog appears only after a successful response.
        Call call = ApiFactory.getApiService(HomeApi.class).transferAdd(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, employeeId, new StoResultCallBack<String>() {
            @Override
            public void success(String entry) {
                showTurnToOthersDialog();
            }
        });
    }

    private void showTurnToOthersDialog() {
        // The span covers the whole link text, making it both clickable and drawn in opaque blue.
        SpannableString spannableString = new SpannableString("转单记录");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link opens the transfer history screen with pos set to 1, posts the same
                // close event as the dialog button, and finishes this activity.
                Router.getInstance().
                        build("/sto/collect/transfer_history")
                        .paramInt("pos", 1)
                        .route();
                EventBus.getDefault().post(new MessageEvent(EventConstant.CLOSE_RECEIVE_ABNORMAL_REASON));
                TurnToOthersActivity.this.finish();
            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF0077FF);
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        QmuiMessageDialogBuilder builder = new QmuiMessageDialogBuilder(getContext());
        // The message is finished further down by appending the link text and a trailing word to
        // the dialog's text view after the dialog is shown.
        builder.setTitle("提交成功").setMessage("订单编号：" + orderId + " 转单提交成\n功，稍后请至")
                .setActionDivider(1, R.color.line_default, 0, 0)
                .addAction("我知道了", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        EventBus.getDefault().post(new MessageEvent(EventConstant.CLOSE_RECEIVE_ABNORMAL_REASON));
                        TurnToOthersActivity.this.finish();
                    }
                }).create().show();
        builder.getTextView().append(spannableString);
        builder.getTextView().append("查看");
        // ClickableSpan only receives taps when the text view uses a link movement method, so
        // without this line the appended link would not react.
        builder.getTextView().setMovementMethodCompat(LinkMovementMethod.getInstance());
    }


    @Override
    public void eventMain(MessageEvent messageEvent) {
        if (messageEvent != null) {
            // Request code 35 carries an Employee in data and submits the transfer straight to
            // that employee, bypassing the list selection and the button.
            switch (messageEvent.requestCode) {
                case 35:
                    Employee employee = (Employee) messageEvent.data;
                    if (null != employee) {
                        transferAdd(employee.getEmpCode(), employee.getId());
                    }
                    break;
            }
        }
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }
}
