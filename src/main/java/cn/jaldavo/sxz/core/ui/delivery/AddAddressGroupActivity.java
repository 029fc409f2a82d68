/*
 * Lets the user create or edit an address group, made of a name and a list of match keywords, and
 * submits it to the delivery service. When an existing group arrives in the intent extra "data",
 * init switches to edit mode. It prefills the name and keywords and, for most group types, adds a
 * delete action to the title bar; otherwise the screen starts empty. Keywords live in mKeys, which
 * is also the adapter's data list, so the dialogs change that list and then refresh the adapter.
 * Saving sends the name and keywords; if the server reports keywords that repeat other groups, the
 * user sees them and can have them deleted before saving again.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class AddAddressGroupActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    /**
     * Group being edited, or null when creating one; the null checks throughout choose between the
     * create and edit paths.
     */
    private AddressGroupBean mGroupData;
    private TitleLayout mTitle;
    /**
     * Shared with mAdapter as its data list, so each add, edit or removal here is what the list
     * shows after a notify or setNewData call.
     */
    private List<String> mKeys = new ArrayList<>();
    private EditText mEt;
    private RecyclerView mRecycleView;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address_group;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mGroupData = getIntent().getParcelableExtra("data");
        mTitle = findViewById(R.id.title);
        mEt = findViewById(R.id.et_key);
        mRecycleView = findViewById(R.id.recyclerView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_match_address_key, mKeys) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // For groups of type "4" the first keyword is locked: its arrow icon is hidden
                // here, and the click handler below ignores that row.
                if (mGroupData != null && helper.getLayoutPosition() == 0 && TextUtils.equals("4", mGroupData.getGroupType())) {
                    helper.getView(R.id.iv_right).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.iv_right).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.name, item);
            }
        };
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same lock as in convert: row 0 of a type "4" group opens no edit dialog.
                if (mGroupData != null && position == 0 && TextUtils.equals(mGroupData.getGroupType(), "4")) {
                    return;
                }
                CommonAlertDialog.showAddKeyWordsDialog(AddAddressGroupActivity.this, "", "", mKeys.get(position), "编辑关键词", "删除", new OnDialogCallBack() {
                    @Override
                    public void callBack(int from, String keyword) {
                        // A result of 1 with text replaces the keyword and 2 removes it; any other
                        // result changes nothing. The replacement is appended rather than put back
                        // in place, so keys [a, b, c] with b edited to x become [a, c, x].
                        if (from == 1 && !TextUtils.isEmpty(keyword)) {
                            mKeys.remove(position);
                            mKeys.add(keyword);
                            mAdapter.notifyDataSetChanged();
                        } else if (from == 2) {
                            mKeys.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        findViewById(R.id.tv_add_key).setOnClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);
        if (mGroupData != null) {
            mTitle.setTitle("编辑分组");
            mEt.setText(mGroupData.getGroupName());
            // Puts the cursor after the prefilled name, which must not be null here.
            mEt.setSelection(mGroupData.getGroupName().length());
            if (mGroupData.getGroupKeyList() != null) {
                mKeys.addAll(mGroupData.getGroupKeyList());
            }
            mAdapter.setNewData(mKeys);
            // Only groups not of type "4" get the delete action, so a type "4" group cannot be
            // deleted from this screen.
            if (!TextUtils.equals("4", mGroupData.getGroupType())) {
                mTitle.setRightTv("删除", getResources().getColor(R.color.color_9FA3A6), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDeleteGroup();
                    }
                });
            }
        }
    }

    /**
     * Deletes the group identified only by its stored name and closes the screen on success; in
     * create mode it does nothing.
     */
    private void requestDeleteGroup() {
        if (mGroupData != null) {
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("groupName", mGroupData.getGroupName());
            Call call = ApiFactory.getApiService(DeliveryApi.class).deleteGroupAddress(ReqBodyWrapper.getReqBody(params));
            HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
                @Override
                public void success(Object o) {
                    MyToastUtils.showSuccessToast("删除成功");
                    AddAddressGroupActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_key) {
            CommonAlertDialog.showAddKeyWordsDialog(this, "", "", "", "新增关键词", "", new OnDialogCallBack() {
                @Override
                public void callBack(int from, String keyword) {
                    if (from == 1 && !TextUtils.isEmpty(keyword)) {
                        // A new keyword must be non-empty and not already in mKeys; a duplicate
                        // only shows an error toast and leaves the list unchanged.
                        if (mKeys.contains(keyword)) {
                            MyToastUtils.showErrorToast("已存在关键词");
                        } else {
                            mKeys.add(keyword);
                            mAdapter.setNewData(mKeys);
                        }
                    }
                }
            });
        } else if (id == R.id.btn) {
            saveAddressGroup();
        }
    }

    /**
     * Sends nothing unless the trimmed name is non-empty and at least one keyword exists.
     */
    private void saveAddressGroup() {
        if (TextUtils.isEmpty(mEt.getText().toString().trim())) {
            MyToastUtils.showWarnToast("请输入分组名称");
            return;
        }
        if (mKeys.size() == 0) {
            MyToastUtils.showWarnToast("请添加关键词");
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("groupName", mEt.getText().toString().trim());
        params.put("groupKeyList", mKeys);
        // When editing, the stored name goes out as originalGroupName next to the possibly changed
        // groupName; renaming "A" to "B" sends groupName "B" and originalGroupName "A".
        if (mGroupData != null) {
            params.put("originalGroupName", mGroupData.getGroupName());
        }
        Call call = ApiFactory.getApiService(DeliveryApi.class).saveGroupAddress(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<SaveGroupAddressBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(SaveGroupAddressBean saveGroupAddress) {
                if (saveGroupAddress != null) {
                    // When verified is false the server has returned a repeat list; the screen
                    // stays open so the user can resolve it and save again.
                    if (saveGroupAddress.getVerified()) {
                        MyToastUtils.showSuccessToast("保存成功");
                        AddAddressGroupActivity.this.finish();
                    } else {
                        CommonAlertDialog.showRepeatKeyWordsDialog(AddAddressGroupActivity.this, saveGroupAddress.getRepeatList(), new OnDialogCallBack() {
                            @Override
                            public void callBack(int from, String keys) {
                                // Whatever the dialog reports, the whole repeat list is sent for
                                // deletion.
                                requestDeleteKeys(saveGroupAddress.getRepeatList());
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Deletes the given repeated keywords on the server and only shows a toast; mKeys is left as
     * it is, so the next save submits the same keywords again.
     */
    private void requestDeleteKeys(List<RepeatKeyWordBean> list) {
        Call call = ApiFactory.getApiService(DeliveryApi.class).deleteKeys(ReqBodyWrapper.getReqBody(list));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
            @Override
            public void success(Object o) {
                MyToastUtils.showSuccessToast("删除成功");
            }
        });
    }
}
