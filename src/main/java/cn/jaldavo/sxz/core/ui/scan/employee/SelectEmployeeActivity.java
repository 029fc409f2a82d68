/*
 * Lets the user pick an employee from every employee stored in the local database and hands the
 * pick back to the screen that started this one. The list loads off the main thread, and the
 * result is copied into mData, which backs the adapter. Tapping a row returns that employee under
 * EMPLOYEE_KEY and closes the screen. The search icon routes to a search screen with
 * REQUEST_CODE_SEARCH. If that screen returns OK, its result intent is passed back unchanged, so
 * the caller reads the employee the same way whichever screen made the choice.
 */
package cn.jaldavo.sxz.core.ui.scan.employee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.engine.EmployeeDbEngine;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.sxz.base.http.BaseResultCallbackImpl;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.LoadingTransformer;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectEmployeeActivity extends SxzCoreThemeActivity {

    /**
     * Marks the search screen's result so onActivityResult can tell it apart from other results.
     */
    private static final int REQUEST_CODE_SEARCH = 99;

    public static final String TITLE_KEY = "title_key";
    /**
     * Extra key for the chosen Employee in the result intent; the search screen uses the same
     * constant when it returns its pick.
     */
    public static final String EMPLOYEE_KEY = "Employee";

    private TitleLayout mTitle;
    private RecyclerView mRecyclerView;

    /**
     * The adapter keeps this same list object, so reloads change it in place instead of replacing
     * it.
     */
    private List<Employee> mData = new ArrayList<>();
    private BaseQuickAdapter<Employee, BaseViewHolder> mAdapter = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_select_employee;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mTitle = findViewById(R.id.title);
        // The title comes from the caller's intent; if the caller did not supply it, this is null.
        String mTitleName = getIntent().getStringExtra(TITLE_KEY);
        mTitle.setTitle(mTitleName);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the employee code and name, and its click handler returns that row's item
        // as the result.
        mAdapter = new BaseQuickAdapter<Employee, BaseViewHolder>(R.layout.item_next_org_site_rcv, mData) {
            @Override
            protected void convert(BaseViewHolder helper, final Employee item) {
                helper.setText(R.id.ivNextCode, item.getEmpCode());
                helper.setText(R.id.ivNextName, item.getEmpName());

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra(EMPLOYEE_KEY, item);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // Loading starts only after the adapter is attached, so notifyDataSetChanged in the
        // callback has a list to refresh.
        getEmployeeData();
    }

    @Override
    public void setListener() {
        super.setListener();

        mTitle.setRightIv(R.mipmap.search_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_search");

                // Starting the search screen with the request code is what routes its result back
                // into onActivityResult here.
                Router.getInstance().build("/sto/postman/search").route(getContext(), REQUEST_CODE_SEARCH, null);
            }
        });
    }

    public void getEmployeeData() {
        // Observable.just takes an already computed value, so the engine lookup runs on the
        // calling thread; only queryAll in map runs on the io scheduler.
        Observable.just(DbEngineUtils.getCommonDbEngine(EmployeeDbEngine.class))
                .subscribeOn(Schedulers.io())
                .map(new Function<EmployeeDbEngine, List<Employee>>() {
                    @Override
                    public List<Employee> apply(EmployeeDbEngine engine) throws Exception {
                        return engine.queryAll();
                    }
                })
                .compose(LoadingTransformer.loading(this))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new BaseResultCallbackImpl<List<Employee>>() {
                    @Override
                    public void onSuccess(List<Employee> data) {
                        // Clearing and refilling the same list keeps the adapter's reference
                        // valid; assigning a new list would leave the adapter showing stale data.
                        SelectEmployeeActivity.this.mData.clear();
                        SelectEmployeeActivity.this.mData.addAll(data);
                        SelectEmployeeActivity.this.mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from search closes this screen; if the user cancels the search, they
        // come back to the full list.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SEARCH) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
