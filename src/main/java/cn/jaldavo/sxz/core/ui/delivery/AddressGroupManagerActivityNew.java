/*
 * Lists preset address groups from one server call and lets each group be edited or deleted.
 * onResume calls getData, which replaces mList with the DTO's preset label list and rebinds the
 * adapter; a null response or null list leaves the previous rows in place. The add button, each
 * row tap and each row's right icon route to the new add path, and the latter two pass the group
 * as "data". The delete icon asks for confirmation, then deleteAddress posts the group id and on
 * success calls getData again, so the list redraws from the server.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.service.request.DeliveryApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.delivery.bean.PreAddressGroup;
import cn.jaldavo.sxz.core.ui.delivery.bean.PreAddressGroupDTO;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class AddressGroupManagerActivityNew extends SxzCoreThemeActivity {

    private TitleLayout mTitleLayout;
    private RecyclerView mRecyclerSystem;
    private BaseQuickAdapter<PreAddressGroup, BaseViewHolder> mAdapter;
    /**
     * This is the backing list shared with mAdapter. getData refills it in place, and row taps
     * read it by position.
     */
    private List<PreAddressGroup> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_group_manager_new;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mTitleLayout = findViewById(R.id.title);
        mRecyclerSystem = findViewById(R.id.recyclerView_system);
        findViewById(R.id.tv_add).setOnClickListener(view -> {
            Router.getInstance().build("/sto/add/address_group_new")
                    .route();
        });

        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        Call call = ApiFactory.getApiService(DeliveryApi.class).getAddressGroupNew();
        HttpManager.getInstance().execute(call, new StoResultCallBack<PreAddressGroupDTO>(new CommonLoadingDialog(this)) {
            @Override
            public void success(PreAddressGroupDTO result) {
                // clear only runs inside this check, so a null response or null label list keeps
                // the rows already shown instead of emptying them.
                if (result != null && result.getPreGroupLabelList() != null) {
                    mList.clear();
                    mList.addAll(result.getPreGroupLabelList());
                    mAdapter.setNewData(mList);
                }
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerSystem.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new BaseQuickAdapter<PreAddressGroup, BaseViewHolder>(R.layout.item_match_address_key_new, mList) {
            @Override
            protected void convert(BaseViewHolder helper, PreAddressGroup item) {
                helper.setText(R.id.name, item.getGroupName());
                // Listeners are set again on every bind, and each lambda captures this row's item,
                // so a recycled holder acts on the group it currently shows.
                helper.getView(R.id.iv_delete).setOnClickListener(view -> {
                    CommonAlertDialogUtils.showCommonAlertDialog(AddressGroupManagerActivityNew.this, "提示", String.format("是否删除分组「%s」？", item.getGroupName()),
                            "取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }, "删除", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // The dialog is dismissed before the request starts. The
                                    // cancel action only dismisses and sends nothing.
                                    deleteAddress(item.getId());
                                }
                            });
                });

                // The right icon and the row click open the same edit route with the same group.
                // The icon passes the bound item directly, while the row click looks the group up
                // in mList by position.
                helper.getView(R.id.iv_right).setOnClickListener(view -> {
                    Router.getInstance().build("/sto/add/address_group_new")
                            .paramParcelable("data", item)
                            .route();
                });
            }
        };
        mAdapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));
        mRecyclerSystem.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Router.getInstance().build("/sto/add/address_group_new")
                        .paramParcelable("data", mList.get(position))
                        .route();
            }
        });
    }

    final void deleteAddress(int id) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The request body is built from a map holding the single key "id", turned into a body by
        // ReqBodyWrapper.
        params.put("id", id);
        Call call = ApiFactory.getApiService(DeliveryApi.class).deleteGroupAddressNew(ReqBodyWrapper.getReqBody(params));

        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object result) {
                MyToastUtils.showSuccessToast("删除成功");
                // After a successful delete the list is refetched from the server rather than
                // having the row removed locally; only the success path triggers this refetch.
                getData();
            }
        });
    }
}
