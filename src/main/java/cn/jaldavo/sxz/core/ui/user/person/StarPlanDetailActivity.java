/*
 * Shows the detail rows for one star sub-item. It reads the queryType and queryTitle extras, uses
 * the title for the toolbar, and posts queryType to the detail endpoint while a loading dialog is
 * shown. A successful response fills the list with one date and display text per row, plus an
 * optional summary line. The empty view is shown or hidden depending on whether any rows came
 * back.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.StarDetailInfo;
import cn.jaldavo.sxz.core.bean.StarPlanDataBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * @desc: star detail页面  业务发展、服务质量、代表标准、违规
 */
public class StarPlanDetailActivity extends SxzCoreThemeActivity {


    private TitleLayout mTitle;

    private List<StarPlanDataBean.StarFour> dataList = new ArrayList<>();
    /**
     * Built without an initial list; rows arrive only through setNewData in getData.
     */
    private BaseQuickAdapter<StarDetailInfo.DetailList, BaseViewHolder> mAdapter;

    private RecyclerView rv_score;
    private LinearLayout empty;
    private TextView tvSumary;

    private ArrayList<StarPlanDataBean.StarFour> detail_content;
    /**
     * Comes from the queryType extra and is null if the extra is absent; it is sent to the server
     * as is.
     */
    private String type = "";
    private String queryTitle = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_star_plan_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        type = getIntent().getStringExtra("queryType");
        queryTitle = getIntent().getStringExtra("queryTitle");
        initView();

        // An empty or missing title leaves the toolbar title from the layout in place.
        if (!TextUtils.isEmpty(queryTitle)) {
            mTitle.setTitle(queryTitle);
        }
        getData();
    }

    /**
     * 请求数据
     */
    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("queryType", type);
        Call call = ApiFactory.getApiService(UserApi.class).getStarDetail(ReqBodyWrapper.getReqBody(map));
        // The request is tagged with getRequestId, and the loading dialog is passed to the
        // callback.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<StarDetailInfo>(new CommonLoadingDialog(this)) {

            @Override
            public void success(StarDetailInfo bean) {
                // Skips all view updates once the activity is finishing, since its views may
                // already be gone.
                if (ContextUtil.isFinishing(StarPlanDetailActivity.this)) {
                    return;
                }
                // Rows and summary are replaced only when at least one row came back. The summary
                // line is hidden when its text is empty.
                if (bean != null && ListUtils.isNotEmpty(bean.getDetailListList()) && mAdapter != null) {
                    tvSumary.setVisibility(TextUtils.isEmpty(bean.getSummaryText()) ? View.GONE : View.VISIBLE);
                    mAdapter.setNewData(bean.getDetailListList());
                    tvSumary.setText(CommonUtils.checkIsEmpty(bean.getSummaryText()));

                }
                // A null body or an empty list shows the empty view instead of the list.
                if (bean == null || ListUtils.isEmpty(bean.getDetailListList())) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
            }
        });
    }


    private void initView() {
        mTitle = findViewById(R.id.toolbar_layout);
        rv_score = findViewById(R.id.rv_score);
        empty = findViewById(R.id.empty);
        tvSumary = findViewById(R.id.tvSumary);
        initRv();

    }

    //荣誉分数
    private void initRv() {
        rv_score.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows its business date as the name and its display text as the score, with
        // nulls passed through checkIsEmpty.
        mAdapter = new BaseQuickAdapter<StarDetailInfo.DetailList, BaseViewHolder>(R.layout.rv_star_detail_item) {
            @Override
            protected void convert(BaseViewHolder helper, StarDetailInfo.DetailList item) {
                helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getBizDate()));
                helper.setText(R.id.tv_score, CommonUtils.checkIsEmpty(item.getDisplayText()));
            }
        };
        rv_score.setAdapter(mAdapter);
    }

}
