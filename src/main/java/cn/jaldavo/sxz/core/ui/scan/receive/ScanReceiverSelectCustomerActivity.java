/*
 * Lets the user pick the customer for a receive scan and returns it to the caller under
 * CUSTOMER_KEY with RESULT_OK. Three fixed choices build a CustomerBean that holds only a name.
 * The other choices come from a list fetched for the logged-in user's company code and shown in a
 * RecyclerView. The search icon opens a search screen with the fetched list, and a RESULT_OK
 * result from that screen is passed straight back to this screen's caller. Every selection path
 * ends in finish().
 */
package cn.jaldavo.sxz.core.ui.scan.receive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CustomerBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ScanReceiverSelectCustomerActivity extends SxzCoreThemeActivity {
    private TitleLayout tl;

    public static final String CUSTOMER_KEY = "customer_key";
    /**
     * Request code for the search screen; onActivityResult forwards results only for this code.
     */
    public static final int REQUEST_EC_QUERY_CODE = 156;


    private TextView tvPerson;
    private TextView tvEbay;
    private TextView tvCN;

    private RelativeLayout rlEcCustomers;
    private ImageView iconDown;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<CustomerBean, BaseViewHolder> mAdapter = null;
    /**
     * Filled once by getCustomers and also handed to the search screen; if search is opened before
     * the response arrives, it gets whatever has loaded so far, possibly nothing.
     */
    private ArrayList<CustomerBean> customerList = new ArrayList<>();


    /**
     * Toggled by header taps and starts false; true means the customer list is hidden.
     */
    private boolean isOpen = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_receiver_select_customer;
    }

    private void assignViews() {
        tl = findViewById(R.id.tl);
        tvPerson = findViewById(R.id.tv_person);
        tvEbay = findViewById(R.id.tv_ebay);
        tvCN = findViewById(R.id.tv_c_n);
        rlEcCustomers = findViewById(R.id.rl_ec_customers);
        iconDown = findViewById(R.id.icon_down);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // assignViews must come before setRV, which uses recyclerView, and setRV before
        // getCustomers, whose success callback refreshes mAdapter.
        assignViews();
        setRV();
        getCustomers();
    }

    //获取电商客户
    private void getCustomers() {
        String companyCode = LoginUserManager.getInstance().getUser().getCompanyCode();
        // Without a company code no request is sent and the list stays empty.
        if (TextUtils.isEmpty(companyCode)) {
            return;
        }
        Call call = ApiFactory.getApiService(BusinessApi.class).getCustomer(companyCode);

        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<CustomerBean>>() {
            @Override
            public void success(List<CustomerBean> data) {
                // Results are appended to the list; null data leaves it unchanged, but the adapter
                // is still refreshed.
                if (data != null) customerList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setRV() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerSpace(2, CommonUtils.getColor(R.color.color_D8D8D8)));
        mAdapter = new BaseQuickAdapter<CustomerBean, BaseViewHolder>(R.layout.item_receiver_net_customers, customerList) {
            @Override
            protected void convert(BaseViewHolder helper, final CustomerBean item) {
                helper.setText(R.id.item_netCode, item.getCustomerCode());
                helper.setText(R.id.item_netName, item.getCustomerName());
                // Tapping a row returns that customer exactly as fetched.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSkip(item);
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        super.setListener();
        tl.setRightIv(R.mipmap.search_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/client/type/search")
                        .paramParcelableArrayList("ec_customers_key", customerList)
                        .route(getContext(), REQUEST_EC_QUERY_CODE, null);
            }
        });

        tvPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed choices set only a customer name and leave the customer code unset.
                CustomerBean bean = new CustomerBean();
                bean.setCustomerName("个人客户");
                setSkip(bean);

            }
        });

        tvEbay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerBean bean = new CustomerBean();
                bean.setCustomerName("eBay客户");
                setSkip(bean);
            }
        });

        tvCN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerBean bean = new CustomerBean();
                bean.setCustomerName("菜鸟出口客户");
                setSkip(bean);
            }
        });

        rlEcCustomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is true, the list is shown with the down icon and the flag
                // cleared; otherwise the list is hidden with the up icon and the flag set.
                if (isOpen) {
                    iconDown.setBackgroundResource(R.mipmap.icon_down);
                    recyclerView.setVisibility(View.VISIBLE);
                    isOpen = false;
                } else {
                    iconDown.setBackgroundResource(R.mipmap.icon_up);
                    recyclerView.setVisibility(View.GONE);
                    isOpen = true;
                }
            }
        });

    }

    /**
     * Puts the bean under CUSTOMER_KEY, sets RESULT_OK and finishes, so the caller receives it in
     * its own onActivityResult.
     */
    private void setSkip(CustomerBean bean) {
        Intent intent = new Intent();
        intent.putExtra(CUSTOMER_KEY, bean);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回填结果
        if (RESULT_OK == resultCode) {
            if (REQUEST_EC_QUERY_CODE == requestCode) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }


}
