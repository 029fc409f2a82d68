/*
 * Shows the server's address groups in two lists, split by group type: type "0" goes to the
 * customer list and any other value goes to the system list. init wires the title's right-hand
 * action and builds both adapters. onResume reloads from the server, so both lists refresh each
 * time the screen returns to the foreground, for example after the add or edit page closes. Each
 * adapter is built over its own field list. Tapping a row routes to the same add path with that
 * row's bean as the "data" parcelable, while the title action routes there with no bean.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.service.request.DeliveryApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.delivery.bean.AddressGroupBean;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AddressGroupManagerActivity extends SxzCoreThemeActivity {

    private TitleLayout mTitleLayout;
    private RecyclerView mRecyclerCustomer, mRecyclerSystem;
    private BaseQuickAdapter<AddressGroupBean, BaseViewHolder> mCustomerAdapter, mSystemAdapter;
    /**
     * Both lists are created once and handed to the adapters in initRecyclerView. getData refills
     * them in place and the click handlers index into them by position, so they must stay the
     * adapters' data.
     */
    private List<AddressGroupBean> mCustomerList = new ArrayList<>(), mSystemList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_group_manager;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mTitleLayout = findViewById(R.id.title);
        mRecyclerCustomer = findViewById(R.id.recyclerView_customer);
        mRecyclerSystem = findViewById(R.id.recyclerView_system);

        // The right title action opens the add route without a "data" parameter, unlike row taps,
        // which pass the tapped bean.
        mTitleLayout.setRightTv("新增", getResources().getColor(R.color.color_FF6f00), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/add/address_group")
                        .route();
            }
        });

        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in init fetches the groups on first display and again on every
        // return from another screen.
        getData();
    }

    private void getData() {
        Call call = ApiFactory.getApiService(DeliveryApi.class).getAddressGroup();
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<AddressGroupBean>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(List<AddressGroupBean> result) {
                // Both lists are cleared before the null check, so a null result empties both
                // lists on screen.
                mCustomerList.clear();
                mSystemList.clear();
                if (result != null) {
                    /*0：自定义规则，1：系统规则*/
                    for (AddressGroupBean bean : result) {
                        // TextUtils.equals is null-safe, so a bean with a null group type compares
                        // unequal and lands in the system list. For example, types "0", "1" and
                        // null give one customer row and two system rows.
                        if (TextUtils.equals("0", bean.getGroupType())) {
                            mCustomerList.add(bean);
                        } else {
                            mSystemList.add(bean);
                        }
                    }
                }
                // Passing the same field lists back makes the adapters redraw from the freshly
                // filled data. An empty list shows the empty view set in initRecyclerView.
                mCustomerAdapter.setNewData(mCustomerList);
                mSystemAdapter.setNewData(mSystemList);
            }
        });
    }

    private void initRecyclerView() {
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two views.
        mRecyclerCustomer.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerSystem.setLayoutManager(new LinearLayoutManager(this));

        mCustomerAdapter = new BaseQuickAdapter<AddressGroupBean, BaseViewHolder>(R.layout.item_match_address_key, mCustomerList) {
            @Override
            protected void convert(BaseViewHolder helper, AddressGroupBean item) {
                helper.setText(R.id.name, item.getGroupName());
            }
        };
        // Each adapter inflates its own empty view, because a single View can have only one
        // parent.
        mCustomerAdapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));
        mRecyclerCustomer.setAdapter(mCustomerAdapter);
        mCustomerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes mCustomerList, which is this adapter's data, so row
                // n opens the nth customer group.
                Router.getInstance().build("/sto/add/address_group")
                        .paramParcelable("data", mCustomerList.get(position))
                        .route();
            }
        });

        mSystemAdapter = new BaseQuickAdapter<AddressGroupBean, BaseViewHolder>(R.layout.item_match_address_key, mSystemList) {
            @Override
            protected void convert(BaseViewHolder helper, AddressGroupBean item) {
                helper.setText(R.id.name, item.getGroupName());
                // Both adapters use the same item layout. System rows swap in a different left
                // icon at an 18 by 18 size and hide the right view, and this is reapplied on every
                // bind.
                helper.setImageResource(R.id.iv_left, R.drawable.icon_add_circle);
                View view = helper.getView(R.id.iv_left);
                ViewGroup.LayoutParams laps = view.getLayoutParams();
                laps.height = DensityUtil.dp2px(18);
                laps.width = DensityUtil.dp2px(18);
                view.setLayoutParams(laps);
                helper.getView(R.id.iv_right).setVisibility(View.GONE);
            }
        };
        mSystemAdapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));
        mRecyclerSystem.setAdapter(mSystemAdapter);
        mSystemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Router.getInstance().build("/sto/add/address_group")
                        .paramParcelable("data", mSystemList.get(position))
                        .route();
            }
        });
    }
}
