/*
 * Lists the electronic waybill accounts for one source type, lets the user pick one, and returns
 * it to the hosting activity. newInstance stores the source type in the arguments, and
 * handleArguments copies it into sourceType on attach or on a visibility change. onAttach issues
 * the first getBillList, whose result passes through group() into the adapter. Tapping a row moves
 * the single selection held in pos. The right button then checks that row in checkData, stores it
 * as JSON through PrintSaveSpData and finishes the activity with RESULT_OK. The left button and
 * the long-press dialog open add or edit screens under request code 1. A successful return, a
 * pull-to-refresh or a delete reloads the list through refersh().
 */
package cn.jaldavo.sxz.core.ui.print.esufacesingleaccess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BillListRes;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.adapter.ESufaceSingleAccessAdpter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.builder.IBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ESufaceSingleAccessFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the source type and handleArguments reads it
     * back.
     */
    private static final String FILTER_PARAM = "filter_param";
    private static final int REFRESH = 1;
    /**
     * Value taken from the arguments in handleArguments(); it stays 0, matching no
     * SurfaceSingleType source, until onAttach() or setUserVisibleHint() runs.
     */
    private int sourceType = 0;//1-自购  2-自备  3-菜鸟
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ESufaceSingleAccessAdpter adapter;
    private TextView tvLeft;
    private TextView tvRight;
    private LinearLayout llBottom;
    /**
     * Adapter position of the selected row, or -1 when nothing is selected. refersh() resets it
     * because the reloaded list replaces the rows it pointed at.
     */
    private int pos = -1;
    /**
     * Read from the app preference order_type_guoji in initView. When false, group() drops the
     * international bill types from the self-bought list.
     */
    private Boolean isGuoji;
    /**
     * Last value passed to setUserVisibleHint.
     */
    private boolean visible;

    /**
     * Builds the fragment with its source type (1, 2 or 3, as in SurfaceSingleType) stored in the
     * arguments.
     */
    public static ESufaceSingleAccessFragment newInstance(int sourceType) {
        ESufaceSingleAccessFragment fragment = new ESufaceSingleAccessFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FILTER_PARAM, sourceType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_esuface_single_access;
    }

    /**
     * Taken from the hosting activity's intent extra count in initView, defaulting to 1 when
     * absent.
     */
    int count = 1;

    @Override
    public void initView(View view) {
        super.initView(view);

        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        llBottom = (LinearLayout)view. findViewById(R.id.ll_bottom);

        count = getActivity().getIntent().getIntExtra("count", 1);

        // The views must be found before these calls, since each one uses the fields set above.
        // showBottomBtn labels the left button from the current sourceType.
        initRecyclerView();
        initRefreshLayout();
        showBottomBtn();
        isGuoji = SPUtils.getInstance(AppBaseWrapper.getApplication()).getBoolean("order_type_guoji", false);

    }


    /**
     * The only place sourceType is assigned. It is called from onAttach and setUserVisibleHint,
     * not from initView.
     */
    private void handleArguments() {
        sourceType = getArguments().getInt(FILTER_PARAM);

    }

    private void showBottomBtn() {
        // Self-bought sources hide the left button, while self-owned and CAI_BIRD sources show it
        // with an add label. Any other value, including 0, leaves the layout's default.
        if (sourceType == SurfaceSingleType.SELF_BUYING.sourceType) {
            tvLeft.setVisibility(View.GONE);
        } else if (sourceType == SurfaceSingleType.SELF_HAVING.sourceType) {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText("添加账号");
        } else if (sourceType == SurfaceSingleType.CAI_BIRD.sourceType) {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText("添加菜鸟物流云电子面单");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Re-reads the arguments here as well, so sourceType is set whenever the pager reports
        // visibility.
        handleArguments();
        visible = isVisibleToUser;
    }

    private boolean first = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        handleArguments();
        // first limits the automatic fetch to the first attach; later reloads go through
        // refersh().
        if (first) {
            getBillList();
            first = false;
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {


    }


    @Override
    public void setListener() {
        super.setListener();
        // The right button confirms the selected row. The left button opens the add screen for the
        // current source type with no existing account.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkData();
            }
        });

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(null);
            }
        });

    }

    /**
     * Opens the add or edit screen for self-owned sources (passing res as the accounts parcelable
     * when editing) or the add screen for CAI_BIRD sources. Request code 1 lets onActivityResult
     * reload, and self-bought sources do nothing.
     */
    private void jump(BillListRes res) {
        if (sourceType == SurfaceSingleType.SELF_HAVING.sourceType) {//自有
            IBuilder iBuilder = Router.getInstance().build("/sto/setting/electron_form_source/sto_add");
            if (res != null) {
                iBuilder.paramParcelable("accounts", res);

            }
            iBuilder.route(getActivity(), 1, null);
        } else if (sourceType == SurfaceSingleType.CAI_BIRD.sourceType) {//菜鸟
            Router.getInstance().build("/sto/setting/electron_form_source/cainiao_add").route(getActivity(), 1, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from jump() together with RESULT_OK triggers a reload. Cancelled
        // returns keep the current list and selection.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refersh();

        }
    }

    private void refersh() {
        // Clears the no-more-data state and the selection before fetching, since the new list
        // replaces every row.
        refreshLayout.setNoMoreData(false);

        pos = -1;
        getBillList();
    }

    private void initRefreshLayout() {
        // Only pull-to-refresh is active. onLoadMore is empty because the whole list arrives in
        // one request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refersh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }


    //获取列表
    private void getBillList() {
        Map<String, Object> map = new HashMap<>();
        // The request body carries only the source type, so each fragment fetches its own source's
        // accounts.
        map.put("sourceType", sourceType);
        Call billList = ApiFactory.getApiService(HomeApi.class).getBillList(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(billList, getRequestId(), new StoResultCallBack<List<BillListRes>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<BillListRes> result) {
                // Both success and failure end the refresh animation, so a pull-to-refresh does
                // not keep spinning.
                refreshLayout.finishRefresh();
                adapter.setNewData(group(result));


            }

            @Override
            public void onFailure(String what, String why) {
                super.onFailure(what, why);
                refreshLayout.finishRefresh();

            }
        });
    }

    /**
     * 自购时，未开通国际业务则过滤掉国际面单，并按编号排序
     */
    private List<BillListRes> group(List<BillListRes> result) {
        // Other source types return the list unchanged, in server order.
        if (sourceType == SurfaceSingleType.SELF_BUYING.sourceType) {  //自购
            if (!isGuoji && result != null) {
                List<BillListRes> data = new ArrayList<>();
                for (BillListRes billListRes : result) {
                    // Removes bill types 13 and 23 (Bill522BUY, BILL522RECYCLE). For example,
                    // codes 11, 13 and 21 keep 11 and 21.
                    if (!TextUtils.equals(SurfaceSingleType.Bill522BUY.billType, billListRes.getBillType()) && !TextUtils.equals(SurfaceSingleType.BILL522RECYCLE.billType, billListRes.getBillType())) {
                        data.add(billListRes);
                    }
                }
                result = data;
            }
            if (result != null) {
                // Numbers are compared as integers, so 2, 10 and 9 sort to 2, 9, 10 rather than
                // string order. Each getNumber() must parse as an int.
                Collections.sort(result, (o1, o2) -> {
                    return Integer.parseInt(o1.getNumber()) - Integer.parseInt(o2.getNumber());
                });
            }
        }
        return result;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        // The adapter starts with no data, shows the empty-state view, and receives sourceType as
        // it stands at this moment.
        adapter = new ESufaceSingleAccessAdpter(R.layout.item_esufacesingleaccess, null, sourceType);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(View.inflate(getActivity(), R.layout.no_view_data_layout, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the previous row and then the tapped row, keeping a single selection.
                // Tapping the same row again toggles it off and then on, so it stays selected.
                if (pos != -1) {
                    ((BillListRes) adapter.getItem(pos)).setChecked(!((BillListRes) adapter.getItem(pos)).isChecked());
                }
                pos = position;
                ((BillListRes) adapter.getItem(position)).setChecked(!((BillListRes) adapter.getItem(position)).isChecked());
                // Redraws the whole list because two rows may have changed.
                adapter.notifyDataSetChanged();

            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows of bill type 2 (Bill44) get no modify/delete dialog.
                if (!TextUtils.equals(((BillListRes) adapter.getItem(position)).getBillType(), SurfaceSingleType.Bill44.billType))
                    showModifyDeleteDialog(((BillListRes) adapter.getItem(position)));
                return false;
            }
        });
    }

    /**
     * Modify reuses jump() with this account so the edit screen receives it, and delete calls the
     * server with its account id. Both dismiss the dialog after starting their action.
     */
    private void showModifyDeleteDialog(BillListRes accounts) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.dialog_modify_delete, null);
        dialog.setView(view);
        dialog.show();
        view.findViewById(R.id.tv_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(accounts);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAccount(accounts.getAccountId());
                dialog.dismiss();
            }
        });
    }

    private void deleteAccount(String accountId) {
        Call call = ApiFactory.getApiService(HomeApi.class).deleteAccount(accountId);
        // On success this shows a toast and reloads. No failure handler is overridden, so failures
        // go to the callback's own onFailure.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                MyToastUtils.showSuccessToast("删除成功");
                refersh();
            }
        });
    }

    private void checkData() {
        if (pos == -1) {
            MyToastUtils.showWarnToast("请选择面单");
            return;
        }
        BillListRes billListRes = adapter.getItem(pos);
        if (billListRes == null) {
            return;
        }
        // Types 11 and 13 skip the stock check, and every other type needs a positive total. For
        // example, a totalNum of 0 shows the shortage warning and returns.
        if (!TextUtils.equals(billListRes.getBillType(), SurfaceSingleType.BILL99BUY.billType) && !TextUtils.equals(billListRes.getBillType(), SurfaceSingleType.Bill522BUY.billType)) {
            if (Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(billListRes.getTotalNum())) <= 0) {
                MyToastUtils.showWarnToast("该面单数量不足,请选择其他面单");
                return;
            }
        }


        // Fills in the display name before saving, so the stored JSON holds both code and name. An
        // unknown code gives an empty name.
        billListRes.setBillTypeName(SurfaceSingleType.getBillTypeName(billListRes.getBillType()));

        // Persists the chosen bill as JSON under PrintSaveSpData.BILL_TYPE. The caller only
        // receives RESULT_OK, with no extras in the intent.
        PrintSaveSpData.putBillType(GsonUtils.toJson(billListRes));

        // The choice is already saved at this point; the activity result is skipped only when the
        // fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

}
