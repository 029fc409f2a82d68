/*
 * Shows the address and waybill number pairs returned by getExampleList for the id passed in the
 * intent extra "id". init finds the views, builds the adapter and then sends the request. A
 * non-empty response replaces the list, and an empty or null one shows the empty view.
 */
package cn.jaldavo.sxz.core.ui.query.collectPoint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.query.collectPoint.bean.ExampleListBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import retrofit2.Call;

public class WaybillNoOfCabinetActivity extends SxzCoreThemeActivity {

    private RecyclerView rv;

    private BaseQuickAdapter<ExampleListBean, BaseViewHolder> adapter;
    private LinearLayout empty;
    /**
     * Taken from the "id" intent extra; when it is missing or empty, no request is sent and the
     * screen stays blank.
     */
    private String id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_waybillno_cabinet;
    }

    private void initRecyclewView() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<ExampleListBean, BaseViewHolder>(R.layout.item_waybillno_cabinet) {
            @Override
            protected void convert(BaseViewHolder helper, final ExampleListBean item) {
                helper.setText(R.id.address, CommonUtils.checkIsEmpty(item.address));
                helper.setText(R.id.waybillNo, CommonUtils.checkIsEmpty(item.waybillNo));
            }
        };
        rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rv.setAdapter(adapter);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        rv = findViewById(R.id.rv);
        empty = findViewById(R.id.empty);
        id = getIntent().getStringExtra("id");
        // The adapter is created before the request so the success callback has something to fill.
        initRecyclewView();
        getApprovelList();
    }

    private void getApprovelList() {
        // Returns before creating the request, so no loading dialog or call is started without an
        // id.
        if (TextUtils.isEmpty(id)) return;
        Call exampleList = ApiFactory.getApiService(HomeApi.class).getExampleList(id);
        HttpManager.getInstance().execute(exampleList, getRequestId(), new StoResultCallBack<List<ExampleListBean>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<ExampleListBean> result) {
                // A null or empty list only makes the empty view visible, and the adapter keeps
                // its previous data.
                if (result != null && result.size() > 0) {
                    empty.setVisibility(View.GONE);
                    adapter.setNewData(result);
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
