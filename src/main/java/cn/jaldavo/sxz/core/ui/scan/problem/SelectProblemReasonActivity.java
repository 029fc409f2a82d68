/*
 * Offers a two-pane problem-reason picker: the left list shows first-level IssueExpress groups and
 * the right list shows the reasons of the selected group. The index field is shared by the group
 * adapter's binding and its click listener to mark the selected row. Tapping a reason looks up
 * further entries by its code and opens SelectProblemDescribeDialog when any exist. Otherwise the
 * cached description is cleared, and doNext wraps the reason in a ThirdIssueInfo and routes it
 * with whichever caller list is non-empty, or returns it as the result.
 */
package cn.jaldavo.sxz.core.ui.scan.problem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.db.engine.IssueExpressDbEngine;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ParentBean;
import cn.jaldavo.sxz.core.bean.ThirdIssueInfo;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.dialog.SelectProblemDescribeDialog;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectProblemReasonActivity extends SxzCoreThemeActivity {

    private RecyclerView mRvGroup;
    private RecyclerView mRvChild;
    private ArrayList<ParentBean> mData = new ArrayList<>();
    private ArrayList<Delivery> mDeliveryList = null; //问题件列表
    private ArrayList<ScanDataTemp> scanDataTemps = null;//问题件列表  用来弹窗。

    /**
     * Key in ScanLocalCache for a previously entered description; it is removed before a reason
     * without further entries is handed on.
     */
    public static final String ISSUE_DECRIBE_KEY = "IssueDecribe";

    /**
     * Created in showChildView and null until then, which is why the group click checks it.
     */
    private BaseQuickAdapter<IssueExpress, BaseViewHolder> childAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_problem_reason;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mRvGroup = findViewById(R.id.rv_group);
        mRvChild = findViewById(R.id.rv_child);
        mDeliveryList = getIntent().getParcelableArrayListExtra("problemPartList");
        // A second source list, used by doNext only when problemPartList is null or empty.
        scanDataTemps = getIntent().getParcelableArrayListExtra("upload_record_data");
        List<IssueExpress> issueExpresses = DbEngineUtils.getCommonDbEngine(IssueExpressDbEngine.class).getFirstLevelData();
        if (issueExpresses != null && issueExpresses.size() > 0) {
            for (int i = 0; i < issueExpresses.size(); i++) {
                IssueExpress express = issueExpresses.get(i);
                ParentBean parentBean = new ParentBean();
                // A 1-based position id; for example, the first entry gets "1".
                parentBean.setId(String.valueOf(i + 1));
                parentBean.setName(CommonUtils.checkIsEmpty(express.getName()));
                parentBean.setCode(CommonUtils.checkIsEmpty(express.getCode()));
                List<IssueExpress> issueExpressList = DbEngineUtils.getCommonDbEngine(IssueExpressDbEngine.class).getSecondLevelData(express.getCode());
                if (issueExpressList != null && issueExpressList.size() > 0) {
                    parentBean.getList().addAll(issueExpressList);
                }
                mData.add(parentBean);
            }
        }

        // With no first-level data neither list gets an adapter, so childAdapter stays null and
        // the screen shows nothing.
        if (issueExpresses != null && issueExpresses.size() > 0) {
            showGroupView();
        }
    }

    /**
     * Position of the highlighted group row; -1 means no row is highlighted.
     */
    private int index = -1;

    private void showGroupView() {
        BaseQuickAdapter groupAdapte = new BaseQuickAdapter<ParentBean, BaseViewHolder>(R.layout.item_problem_reason, mData) {
            @Override
            protected void convert(BaseViewHolder helper, ParentBean item) {
                // The row whose layout position equals index gets the highlight colours, and every
                // other row gets the plain ones.
                if (helper.getLayoutPosition() == index) {
                    helper.setBackgroundColor(R.id.tv_title, CommonUtils.getColor(R.color.white));
                    helper.setTextColor(R.id.tv_title, CommonUtils.getColor(R.color.color_FE7621));
                } else {
                    helper.setBackgroundColor(R.id.tv_title, CommonUtils.getColor(R.color.color_fff6f6f6));
                    helper.setTextColor(R.id.tv_title, CommonUtils.getColor(R.color.color_333333));
                }
                helper.setText(R.id.tv_title, CommonUtils.checkIsEmpty(item.getName()));
            }
        };
        groupAdapte.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ParentBean item = (ParentBean) adapter.getItem(position);
                index = position;
                // A full refresh rebinds every row, so the old highlight is cleared and the new
                // one is drawn.
                groupAdapte.notifyDataSetChanged();
                // childAdapter is created by showChildView at the end of showGroupView. Until then,
                // group clicks leave the right list as it is.
                if (item != null && childAdapter != null) {
                    if (item.getList() != null && item.getList().size() > 0) {
                        childAdapter.setNewData(item.getList());
                    } else {
                        // Clears the right list when the tapped group has no reasons.
                        childAdapter.setNewData(null);
                    }
                }
            }
        });
        mRvGroup.setLayoutManager(new LinearLayoutManager(this));
        mRvGroup.setAdapter(groupAdapte);

        // Preselects the first group and shows its reasons only when it has some. Otherwise index
        // stays -1 and the right list starts empty.
        if (mData != null && mData.size() > 0
                && mData.get(0) != null
                && mData.get(0).getList() != null
                && mData.get(0).getList().size() > 0) {
            showChildView(mData.get(0).getList());
            // convert reads index when a row binds, so this makes the first group row highlighted.
            index = 0;
        } else {
            // An empty list still creates childAdapter, so later group clicks can fill the right
            // list.
            showChildView(new ArrayList<IssueExpress>());
        }
    }

    private void showChildView(ArrayList<IssueExpress> childList) {
        // Replaces any earlier childAdapter and the click listener that goes with it.
        childAdapter = new BaseQuickAdapter<IssueExpress, BaseViewHolder>(R.layout.item_problem_reason_tab, childList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, IssueExpress o) {
                baseViewHolder.setText(R.id.tv_name, CommonUtils.checkIsEmpty(o.getName()));
            }
        };
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IssueExpress item = (IssueExpress) adapter.getItem(position);
                if (item == null) return;
                // Third-level entries are found with the same second-level query, using this
                // reason's code as the parent code.
                List<IssueExpress> issueExpressList =
                        DbEngineUtils.getCommonDbEngine(IssueExpressDbEngine.class)
                                .getSecondLevelData(CommonUtils.checkIsEmpty(item.getCode()));
                if (issueExpressList != null && issueExpressList.size() > 0) {
                    // The dialog receives the reason, its entries and both caller lists, and this
                    // activity stays open behind it.
                    SelectProblemDescribeDialog dialog = new SelectProblemDescribeDialog(SelectProblemReasonActivity.this, issueExpressList, item, mDeliveryList, scanDataTemps, false);
                    dialog.show();
                } else {
                    if (item != null) {
                        //清除上次填写的问题件描述
                        ScanLocalCache.getInstance().remove(ISSUE_DECRIBE_KEY);
                        doNext(item);
                    }
                }
            }
        });
        mRvChild.setLayoutManager(new LinearLayoutManager(this));
        mRvChild.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(1)));
        mRvChild.setAdapter(childAdapter);
    }


    /**
     * A hint is copied only when it is non-empty, so an empty hint leaves ThirdIssueInfo's own
     * value unchanged.
     */
    private void doNext(IssueExpress issueExpress) {
        ThirdIssueInfo thirdIssueInfo = new ThirdIssueInfo();
        thirdIssueInfo.setIssueExpress(issueExpress);
        if (!TextUtils.isEmpty(issueExpress.getHintContent())) {
            thirdIssueInfo.setHintContent(issueExpress.getHintContent());
        }
        // Order of precedence: if both lists are present only problemPartList is sent, if only
        // upload_record_data is present it is sent, and if neither is present the choice becomes
        // the result.
        if (mDeliveryList != null && mDeliveryList.size() > 0) {
            Router.getInstance().build("/sto/scan/issue")
                    .paramParcelable(ScanProblemSelectActivity.ISSUE_EXPRESS_KEY, thirdIssueInfo)
                    .paramParcelableArrayList("problemPartList", mDeliveryList).route();
            finish();
        } else {
            if (scanDataTemps != null && scanDataTemps.size() > 0) {
                Router.getInstance().build("/sto/scan/issue")
                        .paramParcelable(ScanProblemSelectActivity.ISSUE_EXPRESS_KEY, thirdIssueInfo)
                        .paramParcelableArrayList("upload_record_data", scanDataTemps).route();
                finish();
            } else {
                Intent intent = new Intent();
                // The result holds a ThirdIssueInfo under the same key that
                // ScanProblemSelectActivity uses for a plain IssueExpress, so the reader must
                // expect this type from this screen.
                intent.putExtra(ScanProblemSelectActivity.ISSUE_EXPRESS_KEY, thirdIssueInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
