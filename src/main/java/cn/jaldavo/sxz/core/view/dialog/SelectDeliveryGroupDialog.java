/*
 * Shows a bottom sheet of address groups fetched from the server and reports the tapped group
 * through OnResultListener. The constructor builds the empty adapter in initView, then calls
 * getData(-1). Its callback prepends a synthetic ungrouped entry, marks one entry checked and
 * hands the list to the adapter. isDefault links the two paths: it stays true until the first tap,
 * and only while it is true does a -1 request preselect the ungrouped entry. A tap reports the
 * group and closes the sheet, while the edit and add links route elsewhere and leave it open.
 */
package cn.jaldavo.sxz.core.view.dialog;

import cn.jaldavo.android.base.http.HttpResult;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.service.request.DeliveryApi;
import cn.jaldavo.sxz.core.ui.delivery.bean.PreAddressGroup;
import cn.jaldavo.sxz.core.ui.delivery.bean.PreAddressGroupDTO;
import cn.jaldavo.sxz.core.utils.ListUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import retrofit2.Call;

public class SelectDeliveryGroupDialog extends BottomSheetDialog {

    private BottomSheetBehavior<FrameLayout> mBehavior;
    private RecyclerView recyclerView;
    private TextView tvNoData;
    private BaseQuickAdapter<PreAddressGroup, BaseViewHolder> adapter;


    /**
     * 确定回调
     */
    private OnResultListener onResultListener = null;
    /**
     * Cleared by the first row tap and never reset.
     */
    private boolean isDefault = true;
    private Context mContext;


    public SelectDeliveryGroupDialog(@NonNull Context context, OnResultListener listener) {
        super(context, R.style.ChooseDataDialog);
        onResultListener = listener;
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_select_delivery_group, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        setContentView(view);
        initView(context);
        // -1 asks for no specific group. While isDefault is still true, this preselects the
        // ungrouped entry.
        getData(-1);

        FrameLayout vg = (FrameLayout) view.getParent();
        if (view.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
        }
    }

    /**
     * groupId isn't sent with the request; it only picks which entry is checked. For example,
     * getData(7) checks the first group whose id is 7 and leaves the ungrouped entry unchecked.
     */
    public void getData(int groupId) {
        final DeliveryApi api = ApiFactory.getApiService(DeliveryApi.class);
        Call<HttpResult<PreAddressGroupDTO>> callApi = api.getAddressGroupNew();
        HttpManager.getInstance().execute(
                callApi,
                new StoResultCallBack<PreAddressGroupDTO>(new CommonLoadingDialog(mContext)) {
                    @Override
                    public void success(PreAddressGroupDTO item) {
                        // A null response or an empty group list returns early, leaving the
                        // no-data view and the current rows unchanged.
                        if (item == null || !ListUtils.isNotEmpty(item.getPreGroupLabelList())) {
                            return;
                        }
                        tvNoData.setVisibility(View.GONE);
                        List<PreAddressGroup> data = item.getPreGroupLabelList();
                        PreAddressGroup preAddressGroup = new PreAddressGroup();
                        preAddressGroup.setGroupName("不分组");
                        // After a tap, getData(-1) takes the else branch and looks for a group
                        // with id -1. When none matches, no entry is checked.
                        if (isDefault && groupId == -1) {
                            preAddressGroup.setCheck(true);
                        } else {
                            for (PreAddressGroup preAddressGroup1 : data) {
                                if (preAddressGroup1.getId() == groupId) {
                                    preAddressGroup1.setCheck(true);
                                    break;
                                }
                            }
                        }
                        // The ungrouped entry goes into the head of the response list itself, so
                        // it always shows first.
                        data.add(0, preAddressGroup);
                        if (adapter != null) {
                            adapter.setNewData(data);
                        }
                    }
                }
        );
    }


    /**
     * 初始化View
     */
    private void initView(Context context) {
        adapter = new BaseQuickAdapter<PreAddressGroup, BaseViewHolder>(R.layout.dialog_item_delivery_group) {
            @Override
            protected void convert(BaseViewHolder helper, PreAddressGroup item) {
                // setVisible toggles the check mark without collapsing its space. The title is
                // only set for non-empty names.
                helper.setVisible(R.id.checked, item.isCheck());
                if (!TextUtils.isEmpty(item.getGroupName())) {
                    helper.setText(R.id.tv_title, item.getGroupName());
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PreAddressGroup> datas = adapter.getData();
                isDefault = false;
                for (PreAddressGroup d : datas) {
                    d.setCheck(false);
                }

                // The listener is called without a null check, so one must be set before any tap.
                // It receives the entry before its check flag is set, and then the sheet closes.
                if (datas.get(position) != null) {
                    onResultListener.onCheck(datas.get(position));
                    datas.get(position).setCheck(true);
                    adapter.notifyDataSetChanged();
                    SelectDeliveryGroupDialog.this.dismiss();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        tvNoData = findViewById(R.id.nodata_info);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing reports nothing to the listener; only a row tap produces a result.
                SelectDeliveryGroupDialog.this.dismiss();
            }
        });
        /** 默认从下方弹出 */
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        onclick();
    }

    private void onclick() {
        // Neither link reloads the list here; the public getData refetches it.
        findViewById(R.id.tvEdit).setOnClickListener(view -> {
            Router.getInstance().build("/sto/address_group/managerV2").route();
        });
        findViewById(R.id.tvAdd).setOnClickListener(view -> {
            Router.getInstance().build("/sto/add/address_group_new").route();
        });
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Expands on start so the list opens at full height rather than the collapsed height.
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public interface OnResultListener {
        void onCheck(PreAddressGroup preAddressGroup);
    }
}
