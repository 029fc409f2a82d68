/*
 * Lets the user pick a collection point from a list. On start it builds the adapter over
 * stagePointList, then requests all points of the user's company with an empty search. The reply's
 * groups are flattened into that one list and the adapter is refreshed. Tapping a row returns that
 * point as the result and closes the screen.
 */
package cn.jaldavo.sxz.core.ui.scan.stage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.base.http.link.StoLinkResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.StagePoint;
import cn.jaldavo.sxz.core.bean.StageResult;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * description: 选择代收点：列出本网点的代收点，点选的代收点以 STAGE_POINT_KEY 返回给驿站扫描
 */
public class StagePointActivity extends SxzCoreThemeActivity {

    /**
     * Shared with the adapter, so it is changed in place and never reassigned; the adapter reads
     * this same list.
     */
    private List<StagePoint> stagePointList = new ArrayList<>();
    private BaseQuickAdapter<StagePoint, BaseViewHolder> stageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stage_point;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ((TitleLayout) findViewById(R.id.tl)).setTitle("选择代收点");
        RecyclerView rvStage = findViewById(R.id.rv_stage);
        rvStage.setLayoutManager(new LinearLayoutManager(this));
        stageAdapter = new BaseQuickAdapter<StagePoint, BaseViewHolder>(R.layout.item_mh_stage, stagePointList) {
            @Override
            protected void convert(BaseViewHolder helper, final StagePoint item) {
                // The tip view is always hidden on this screen.
                helper.setGone(R.id.tvTip, false);
                // Row title is the name followed by the code in full-width parentheses, e.g.
                // A站（123）.
                helper.setText(R.id.tvName, item.getAgentStationName() + "（" + item.getAgentStationCode() + "）");
                helper.setText(R.id.tvType, item.getAgentStationTypeName());
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The point is put into the Intent as an extra, so StagePoint must be
                        // Parcelable or Serializable.
                        setResult(RESULT_OK, new Intent().putExtra(ScanStageActivity.STAGE_POINT_KEY, item));
                        finish();
                    }
                });
            }
        };
        // Shown whenever the list is empty, including before the reply arrives.
        stageAdapter.setEmptyView(View.inflate(getContext(), R.layout.stage_empty_view, null));
        rvStage.setAdapter(stageAdapter);
        getStagePoints();
    }

    private void getStagePoints() {
        User user = LoginUserManager.getInstance().getUser();
        HashMap<String, String> map = new HashMap<>();
        map.put("search", "");
        // Without a login user, an empty orgCode is sent instead of failing.
        map.put("orgCode", user == null ? "" : user.getCompanyCode());
        Call call = LinkApiFactory.getApiService(BusinessApi.class).getStageResult(GsonUtils.toJson(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoLinkResultCallBack<List<StageResult>>() {
            @Override
            public void success(List<StageResult> result) {
                // The list is cleared first so a repeated load does not duplicate rows; groups
                // with null station lists are skipped.
                stagePointList.clear();
                if (result != null) {
                    for (StageResult stageResult : result) {
                        if (stageResult.getAgentStationList() != null) {
                            stagePointList.addAll(stageResult.getAgentStationList());
                        }
                    }
                }
                // Full refresh, since the whole list may have changed.
                stageAdapter.notifyDataSetChanged();
            }
        });
    }
}
