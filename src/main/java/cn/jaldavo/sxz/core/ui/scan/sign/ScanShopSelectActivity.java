/*
 * Holds two pickers. The outer activity loads every stored Store from the local database off the
 * main thread and lists each store's code and name. It puts the store count in the title bar and
 * returns the tapped store under STORE_KEY with RESULT_OK. The nested customer search activity
 * takes a CustomerBean list from its launching intent. It filters that list by code or name
 * substring on each text change or on the done key, and returns the tapped customer under
 * "customer_key".
 */
package cn.jaldavo.sxz.core.ui.scan.sign;

import android.content.Intent;
import android.graphics.Color;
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
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.engine.StoreDbEngine;
import cn.jaldavo.db.table.basedata.Store;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CustomerBean;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ScanShopSelectActivity extends SxzCoreThemeActivity {

    private TitleLayout mTitleLayout;
    /**
     * Result extra key; ScanShopDetailsActivity reads the chosen store with this constant.
     */
    public static final String STORE_KEY = "Store";
    private RecyclerView mRcvShop;
    /**
     * Backing list handed to the adapter at construction; getShopData refills this same instance
     * in place, so the adapter shows the new rows after notifyDataSetChanged.
     */
    private List<Store> mData = null;
    private BaseQuickAdapter<Store, BaseViewHolder> mAdapter = null;
    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_shop_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mTitleLayout = (TitleLayout) findViewById(R.id.sto_scan_title_layout);
        mRcvShop = (RecyclerView) findViewById(R.id.rcv_shop);
        mData = new ArrayList<>();
        mRcvShop.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<Store, BaseViewHolder>(R.layout.item_select_scan_shop, mData) {
            @Override
            protected void convert(BaseViewHolder helper, Store item) {
                helper.setText(R.id.ivNextCode, item.getStoreCode());
                helper.setText(R.id.ivNextName, item.getStoreName());
                // The listener is reattached on every bind, so a recycled row always returns the
                // store it currently shows.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra(STORE_KEY, item);
                        setResult(RESULT_OK,  intent);
                        finish();
                    }
                });
            }
        };
        mRcvShop.setAdapter(mAdapter);

        // The load starts after the adapter is attached, so the result callback can refresh it.
        getShopData();

    }

    /**
     * 站点数据
     */
    private void getShopData() {
        // The engine is fetched on the calling thread when just() is evaluated. subscribeOn moves
        // the emission and the queryAll in map to an io thread, and observeOn brings the list back
        // to the main thread before any view is touched.
        Observable.just(DbEngineUtils.getCommonDbEngine(StoreDbEngine.class)).subscribeOn(Schedulers.io()).map(new Function<StoreDbEngine, List<Store>>() {
            @Override
            public List<Store> apply(@NonNull StoreDbEngine storeDbEngine) throws Exception {
                return storeDbEngine.queryAll();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Store>>() {
            @Override
            public void accept(@NonNull List<Store> aLong) throws Exception {
                // Clearing and then calling addAll keeps mData as the same object the adapter
                // holds, instead of assigning a new list.
                mData.clear();
                mData.addAll(aLong);
                mAdapter.notifyDataSetChanged();
                // The title shows the row count followed by 家; for example, 12 stores gives "12家".
                mTitleLayout.setRightTv(String.format("%d家", mData.size()), Color.parseColor("#ff0077ff"), null);
            }
        }, new Consumer<Throwable>() {
            // Errors are consumed with no action, so a failed query leaves the list and the title
            // as they were.
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Search screen over a customer list passed in by the caller; it filters only what arrives
     * under EC_CUSTOMERS_KEY and does no lookup of its own.
     */
    public static class ScanReceiverSelectCustomerSearchActivity extends SxzCoreThemeActivity implements TextView.OnEditorActionListener {
        private EditText etSearch;
        private TextView tvCancel;
        private RecyclerView recyclerView;//需显示的RecyclerView
        public final static String EC_CUSTOMERS_KEY = "ec_customers_key";//传递的参数key
        private List<CustomerBean> mLocalList;
        private BaseQuickAdapter<CustomerBean, BaseViewHolder> mAdapter = null;

        private void assignViews() {
            etSearch = (EditText) findViewById(R.id.et_search);
            tvCancel = (TextView) findViewById(R.id.tv_cancel);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_scan_receiver_select_customer_search;
        }

        @Override
        public void init(Bundle savedInstanceState) {
            super.init(savedInstanceState);

            assignViews();
            // Null if the caller supplied no list; queryEcCustomers then returns without touching
            // the results.
            mLocalList = getIntent().getParcelableArrayListExtra(EC_CUSTOMERS_KEY);
            setRV();
        }

        private void setRV() {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new RecyclerSpace(2, CommonUtils.getColor(R.color.color_D8D8D8)));
            // The adapter starts with no data, so the empty view shows until a search matches.
            mAdapter = new BaseQuickAdapter<CustomerBean, BaseViewHolder>(R.layout.item_receiver_net_customers, null) {
                @Override
                protected void convert(BaseViewHolder helper, CustomerBean item) {
                    helper.setText(R.id.item_netCode, item.getCustomerCode());
                    helper.setText(R.id.item_netName, item.getCustomerName());
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("customer_key", item);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            };
            recyclerView.setAdapter(mAdapter);
            // In this adapter library, setEmptyView with a layout id inflates into the bound
            // RecyclerView, so binding must come before it.
            mAdapter.bindToRecyclerView(recyclerView);
            mAdapter.setEmptyView(R.layout.no_view_data_layout);
        }

        @Override
        public void setListener() {
            super.setListener();

            etSearch.setOnEditorActionListener(this);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filters on every keystroke with the raw, untrimmed text; clearing the field
                    // empties the results.
                    queryEcCustomers(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            etSearch.setOnEditorActionListener(this);
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The done key searches with the trimmed text; an empty query shows a warning toast
            // instead.
            if (actionId == EditorInfo.IME_ACTION_DONE) {  //判断是否是“完成”键
                String searchKey = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKey)) {
                    queryEcCustomers(searchKey);
                } else {
                    MyToastUtils.showWarnToast("请输入客户编号或客户姓名搜索");
                }
            }
            // Returns true for every action id, which marks the editor action as handled.
            return true;
        }

        /**
         * 按编号或姓名筛选本地客户数据
         *
         * @param searchKey
         */
        private void queryEcCustomers(String searchKey) {
            // An empty key clears the list instead of showing every customer.
            if (TextUtils.isEmpty(searchKey)) {
                mAdapter.setNewData(null);
                return;
            }
            if (mLocalList == null || mLocalList.isEmpty()) {
                return;
            }
            List<CustomerBean> datas = new ArrayList<>();
            for (CustomerBean item : mLocalList) {
                // && binds tighter than ||, so an item matches when its non-null code or its
                // non-null name contains the key; for example, key "12" matches code "A123"
                // whatever the name is.
                if (item.getCustomerCode() != null && item.getCustomerCode().contains(searchKey) || item.getCustomerName() != null && item.getCustomerName().contains(searchKey)) {
                    datas.add(item);
                }
            }
            // Each call replaces the adapter data with a fresh list, so earlier results never pile
            // up.
            mAdapter.setNewData(datas);
        }
    }
}
