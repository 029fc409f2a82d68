/*
 * Searches local employees by keyword and returns the chosen one to the screen that started it.
 * Every edit to the search box calls searchDispatch, which runs the keyword query on the io
 * scheduler and puts the rows into the adapter on the main thread. A sequence counter makes sure
 * only the newest search can update the list, so slow results from earlier keystrokes are thrown
 * away. Tapping a row puts the employee in the result under SelectEmployeeActivity.EMPLOYEE_KEY
 * and finishes; Cancel finishes without setting a result.
 */
package cn.jaldavo.sxz.core.ui.scan.employee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.db.engine.EmployeeDbEngine;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.http.BaseResultCallbackImpl;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectEmployeeSearchActivity extends SxzCoreThemeActivity implements TextView.OnEditorActionListener {

    private EditText mEtSearch;
    private TextView mBtnCancel;
    private RecyclerView mRecyclerView;

    private List<Employee> mData = new ArrayList<>();
    private BaseQuickAdapter<Employee, BaseViewHolder> mAdapter = null;
    /**
     * Raised on every dispatch; a query's result is shown only if this still equals the number it
     * captured. Example: typing "a" then "ab" gives numbers 1 and 2; if the "a" query finishes
     * last, 1 != 2 and it is dropped.
     */
    private int mSearchSeq = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_employee_search;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mEtSearch = (EditText) findViewById(R.id.etSearch);
        mBtnCancel = (TextView) findViewById(R.id.btnCancel);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerSpace((int) DensityUtil.px2dp(2), CommonUtils.getColor(R.color.color_D8D8D8)));
        mAdapter = new BaseQuickAdapter<Employee, BaseViewHolder>(R.layout.item_receiver_net_customers, mData) {
            @Override
            protected void convert(BaseViewHolder helper, final Employee item) {
                helper.setText(R.id.item_netCode, item.getEmpCode());
                helper.setText(R.id.item_netName, item.getEmpName());

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSkip(item);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // In this adapter library, the layout-id form of setEmptyView inflates into the bound
        // RecyclerView, so the binding must happen first.
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The empty layout shows whenever the adapter has no rows, including before the first
        // search and after the box is cleared.
        mAdapter.setEmptyView(R.layout.no_view_data_layout);
    }

    @Override
    public void setListener() {
        super.setListener();

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke with the raw text, untrimmed, so deleting everything
                // also runs a dispatch, which empties the list.
                searchDispatch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtSearch.setOnEditorActionListener(this);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setSkip(Employee employee) {
        // Guards against a null item so nothing is returned and the screen stays open.
        if (employee == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(SelectEmployeeActivity.EMPLOYEE_KEY, employee);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action runs a search. The method returns true for every action, so the
        // editor never handles any action itself.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String searchContent = mEtSearch.getText().toString().trim();
            // Done trims the text first, so input made only of spaces gets the warning toast
            // instead of a search.
            if (!TextUtils.isEmpty(searchContent)) {
                searchDispatch(searchContent);
            } else {
                MyToastUtils.showWarnToast("请输入员工编号或员工姓名搜索");
            }
        }
        return true;
    }

    private void searchDispatch(String content) {
        // The number is raised before the empty check, so clearing the box also cancels any query
        // still running. Example: after "a" is deleted, the count becomes 2 and the late result
        // for 1 is ignored, so the list stays empty.
        final int seq = ++mSearchSeq;
        if (TextUtils.isEmpty(content)) {
            mData.clear();
            // Handing the cleared mData back makes it the adapter's list again, since an earlier
            // setNewData may have swapped in a query result list.
            mAdapter.setNewData(mData);
            return;
        }
        Observable.just(content)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<Employee>>() {
                    @Override
                    public List<Employee> apply(String content) throws Exception {
                        // Here the engine is looked up inside map, so both the lookup and the
                        // keyword query run on the io scheduler.
                        return DbEngineUtils.getCommonDbEngine(EmployeeDbEngine.class).getListByKeyword(content);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new BaseResultCallbackImpl<List<Employee>>() {
                    @Override
                    public void onSuccess(List<Employee> data) {
                        if (seq != mSearchSeq) {
                            return;
                        }
                        // Replaces the adapter's list with the returned one; the activity's mData
                        // no longer backs the adapter until the next empty dispatch.
                        mAdapter.setNewData(data);
                    }
                });
    }
}
