/*
 * Shows the address groups whose group type is "0" and lets the user add a keyword to a tapped
 * group through a dialog. Saving posts the group's existing keys plus the new one. The server
 * reply either confirms the save, which triggers a reload, or returns repeated keywords that the
 * user is asked about before a delete request is sent. The list is fetched again on every
 * onResume. mList is shared between the adapter and each fetch, and mSelectGroup and mSelectKeys
 * carry the tapped item into the later dialog callback.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.listener.OnDialogCallBack;
import cn.jaldavo.sxz.core.service.request.DeliveryApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.delivery.bean.AddressGroupBean;
import cn.jaldavo.sxz.core.ui.delivery.bean.RepeatKeyWordBean;
import cn.jaldavo.sxz.core.ui.delivery.bean.SaveGroupAddressBean;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class GroupRedressActivity extends SxzCoreThemeActivity {


    private TitleLayout mTitleLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<AddressGroupBean, BaseViewHolder> mAdapter;
    /**
     * Backing list handed to the adapter. getRemoteData clears and refills this same instance, and
     * item clicks index into it by adapter position.
     */
    private List<AddressGroupBean> mList = new ArrayList<>();
    private String mWaybillNo;
    private String mAddress;
    /**
     * Set on each tap so the dialog callback, which fires later, saves against the group that was
     * tapped. A later tap overwrites both fields.
     */
    private String mSelectGroup;
    private List<String> mSelectKeys;

    /**
     * Intent extra keys. Both values are only forwarded to the keyword dialog.
     */
    public static final String WAYBILL_NO = "waybillNo";
    public static final String WAYBILL_ADDRESS = "address";

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_redress;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mWaybillNo = getIntent().getStringExtra(WAYBILL_NO);
        mAddress = getIntent().getStringExtra(WAYBILL_ADDRESS);
        mTitleLayout = findViewById(R.id.title);
        // The right-side title action routes to the add-group page. A group added there shows up
        // on return because onResume reloads the list.
        mTitleLayout.setRightTv("新增分组", getResources().getColor(R.color.color_FF6f00), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().build("/sto/add/address_group").route();
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<AddressGroupBean, BaseViewHolder>(R.layout.item_address_group, mList) {
            @Override
            protected void convert(BaseViewHolder helper, AddressGroupBean item) {
                helper.setText(R.id.name, item.getGroupName());
            }
        };
        // Shown while mList is empty, for example before the first load finishes or when no group
        // has type "0".
        mAdapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectGroup = mList.get(position).getGroupName();
                mSelectKeys = mList.get(position).getGroupKeyList();
                CommonAlertDialog.showAddKeyWordsDialog(GroupRedressActivity.this, mList.get(position).getGroupName(), mWaybillNo, mAddress, "新增关键词", "", new OnDialogCallBack() {
                    @Override
                    public void callBack(int what, String content) {
                        // Only what == 1 with non-blank content saves anything; any other code or
                        // empty input is ignored.
                        if (what == 1 && !TextUtils.isEmpty(content)) {
                            // Builds a new list so the tapped group's own key list is left
                            // unchanged. For example, keys [A, B] plus input C sends [A, B, C].
                            List<String> list = new ArrayList<>();
                            list.addAll(mSelectKeys);
                            list.add(content);
                            saveAddressGroup(mSelectGroup, list);
                        }
                    }
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs before onResume, so this covers the first load as well as returning from the
        // add-group page.
        getRemoteData();
    }

    /**
     * Sends the full replacement key list for one group and handles the server's verdict.
     */
    private void saveAddressGroup(String groupName, List<String> keys) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("groupName", groupName);
        params.put("groupKeyList", keys);
        // Same value as groupName, because this screen only adds keywords and never renames a
        // group.
        params.put("originalGroupName", groupName);
        Call call = ApiFactory.getApiService(DeliveryApi.class).saveGroupAddress(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<SaveGroupAddressBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(SaveGroupAddressBean saveGroupAddressBean) {
                if (saveGroupAddressBean != null) {
                    // When true, the save is toasted and the list reloaded; otherwise the reply's
                    // repeat list is shown in a dialog.
                    if (saveGroupAddressBean.getVerified()) {
                        MyToastUtils.showSuccessToast("保存成功");
                        getRemoteData();
                    } else {
                        CommonAlertDialog.showRepeatKeyWordsDialog(GroupRedressActivity.this, saveGroupAddressBean.getRepeatList(), new OnDialogCallBack() {
                            @Override
                            public void callBack(int what, String content) {
                                // The callback ignores what and content, so every callback from
                                // this dialog leads to a delete request for the whole repeat list.
                                requestDeleteKeys(saveGroupAddressBean.getRepeatList());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posts the repeated-keyword entries as the request body. On success it only shows a toast and
     * does not reload the groups.
     */
    private void requestDeleteKeys(List<RepeatKeyWordBean> list) {
        Call call = ApiFactory.getApiService(DeliveryApi.class).deleteKeys(ReqBodyWrapper.getReqBody(list));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
            @Override
            public void success(Object value) {
                MyToastUtils.showSuccessToast("删除成功");
            }
        });
    }

    private void getRemoteData() {
        Call call = ApiFactory.getApiService(DeliveryApi.class).getAddressGroup();
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<AddressGroupBean>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(List<AddressGroupBean> addressGroupBeans) {
                mList.clear();
                // Keeps only groups whose type equals "0". TextUtils.equals is null-tolerant, so a
                // null type is dropped. For example, types "0", "1", null keep only the first.
                for (AddressGroupBean bean : addressGroupBeans) {
                    if (TextUtils.equals(bean.getGroupType(),"0")){
                        mList.add(bean);
                    }
                }
                // Passes the same mList instance the adapter already holds.
                mAdapter.setNewData(mList);
            }
        });
    }
}
