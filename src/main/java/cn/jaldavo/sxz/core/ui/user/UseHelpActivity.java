/*
 * Lists help labels from IssueListActivity in a two-column grid, each cell showing a label's name
 * and description. Tapping a cell routes to the help page through the router and passes along that
 * label's own position value.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.HelpLabelName;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用帮助
 */

public class UseHelpActivity extends SxzCoreThemeActivity {
    /**
     * Holds the two-column grid of help labels.
     */
    private RecyclerView dateView;
    private Button feedBackAction;

    BaseQuickAdapter<HelpLabelName, BaseViewHolder> mAdapter;

    List<HelpLabelName> mData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_use_help;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Views are looked up before the adapter is built, because initIssueAdapter attaches to
        // dateView.
        initView();
        initIssueAdapter();
    }

    private void initView() {
        dateView = findViewById(R.id.dateView);
        feedBackAction = findViewById(R.id.feedBackAction);
    }

    @Override
    public void setListener() {
        feedBackAction.setOnClickListener(view -> {
        });
    }

    private void initIssueAdapter() {
        mData = new ArrayList<>();
        // Copies the labels into a list owned by this activity, which then backs the adapter.
        mData.addAll(IssueListActivity.getHelpLabels());
        dateView.setLayoutManager(new GridLayoutManager(this, 2));
        // Each cell binds getName to tv_issue and getDescrip to tv_description.
        mAdapter = new BaseQuickAdapter<HelpLabelName, BaseViewHolder>(R.layout.item_use_help_layout, mData) {

            @Override
            protected void convert(BaseViewHolder helper, HelpLabelName item) {
                helper.setText(R.id.tv_issue, item.getName());
                helper.setText(R.id.tv_description, item.getDescrip());
            }
        };
        dateView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Repeated fast taps are dropped before routing.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // "issue_item" carries the label's getPosition value, not the tapped grid index.
            Router.getInstance().build("/sto/setting/biz_help")
                    .paramInt("issue_item", mAdapter.getData().get(position).getPosition())
                    .route();
        });
    }
}
