/*
 * Lets the user choose one employee from the local database. Every change to the search text
 * queries the employee table off the main thread and replaces the list with the matches. Tapping a
 * row marks it as the single selection and enables the button. The button posts event code 35 with
 * the chosen Employee and closes the screen.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.view.ClearEditText;
import cn.jaldavo.db.engine.EmployeeDbEngine;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchEmpActivity extends SxzCoreThemeActivity {
    private ClearEditText etSearch;
    private RecyclerView recyclerView;

    private Button btn;
    private TextView tvCancel;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<Employee, BaseViewHolder> adapter;
    /**
     * Adapter position of the selected employee, or -1 when none is selected; it is reset to -1
     * each time a new result list arrives.
     */
    private int pos = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_emp;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        btn =  (Button) findViewById(R.id.btn);
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit, including clearing the field, starts a new lookup with the trimmed
                // text.
                getEmployeeList(charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        initRecyclerView();
    }

    @Override
    public void setListener() {
        btn.setOnClickListener(v -> {
            // The button is enabled only after a row tap and disabled again when new results
            // arrive, so pos points at a selected row whenever it can be pressed.
            EventBus.getDefault().post(new MessageEvent<>(35, adapter.getItem(pos)));
            finish();
        });
        tvCancel.setOnClickListener(v -> {
            finish();
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; each row binds its checkbox to the Employee's checked flag, so
        // selection lives in the model objects.
        adapter = new BaseQuickAdapter<Employee, BaseViewHolder>(R.layout.item_turn_to_others, null) {
            @Override
            protected void convert(BaseViewHolder helper, Employee item) {
                helper.setText(R.id.tv_name, item.getEmpName());
                helper.setText(R.id.tv_empcode, item.getEmpCode());
                helper.setChecked(R.id.checkbox, item.isChecked());
            }
        };

        recyclerView.setAdapter(adapter);
        View emptyView = View.inflate(getContext(), R.layout.no_view_data_layout, null);
        // The empty view shows whenever the list holds no employees, including before the first
        // search.
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Toggles the previous row, then the tapped one. Tapping row 0 and then row 2
                // unchecks 0 and checks 2. Tapping row 0 twice toggles it off and on again, so it
                // stays checked.
                if(pos != -1){
                    ((Employee)adapter.getItem(pos)).setChecked(!((Employee)adapter.getItem(pos)).isChecked());
                }
                pos = position;
                ((Employee)adapter.getItem(position)).setChecked(!((Employee)adapter.getItem(position)).isChecked());
                adapter.notifyDataSetChanged();
                // Once any row is tapped, the button stays enabled until the next result list.
                btn.setEnabled(true);
                btn.setBackgroundResource(R.color.color_FE7621);
            }
        });
    }

    /**
     * Looks up employees whose data matches the keyword, delivers the list on the main thread, and
     * ties the subscription to the activity lifecycle through bindToLifecycle.
     */
    private void getEmployeeList(String key){
        // Observable.fromCallable defers the call, so getListByKeyword runs on the io scheduler.
        // subscribeOn moves the lookup and the emission.
        Observable.fromCallable(() -> DbEngineUtils.getCommonDbEngine(EmployeeDbEngine.class).getListByKeyword(key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new BaseResultCallBack<List<Employee>>() {
                    @Override
                    public void onSuccess(List<Employee> result) {
                        // A null result leaves the current list, selection and button as they are.
                        if(result == null){
                            return;
                        }
                        // A new list always starts unselected: checked flags are cleared, the
                        // button is disabled and pos is reset before the data is shown.
                        for (Employee employee : result) {
                            employee.setChecked(false);
                        }
                        btn.setEnabled(false);
                        btn.setBackgroundResource(R.color.color_cccccc);
                        pos = -1;
                        adapter.setNewData(result);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }
}
