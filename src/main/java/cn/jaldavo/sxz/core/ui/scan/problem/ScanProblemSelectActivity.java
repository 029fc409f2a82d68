/*
 * Builds a two-level list of problem reasons from IssueExpressDbEngine, turning each first-level
 * entry into a ParentBean group that holds its second-level entries, and shows it in an
 * ExpandableListView through ExpandableAdapter. Tapping a child, or a group that has no children,
 * yields the chosen IssueExpress. If the caller passed a non-empty "problemPartList", that choice
 * is routed to the issue screen together with the list. Otherwise it is returned as the activity
 * result. Both listeners index into mData, so init must fill it before the adapter is attached.
 */
package cn.jaldavo.sxz.core.ui.scan.problem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.engine.IssueExpressDbEngine;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ParentBean;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.ExpandableAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.db.Delivery;

import com.cainiao.wireless.sdk.router.Router;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ScanProblemSelectActivity extends SxzCoreThemeActivity {
    private ExpandableListView mExpandableListView;

    /**
     * Groups in display order, so a listener's groupPosition indexes straight into this list.
     */
    private ArrayList<ParentBean> mData = new ArrayList<>();
    /**
     * Supplied by the caller; null or empty makes a choice come back as a result instead of being
     * routed.
     */
    private ArrayList<Delivery> mDeliveryList = null;
    /**
     * The same key carries the choice both to the routed screen and in the result Intent.
     */
    public static final String ISSUE_EXPRESS_KEY = "newIssueExpress";

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_problem_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mExpandableListView = findViewById(R.id.expandableListView);
        mDeliveryList = getIntent().getParcelableArrayListExtra("problemPartList");
        List<IssueExpress> issueExpresses = DbEngineUtils.getCommonDbEngine(IssueExpressDbEngine.class).getFirstLevelData();
        if (issueExpresses != null && issueExpresses.size() > 0) {
            for (int i = 0; i < issueExpresses.size(); i++) {
                IssueExpress express = issueExpresses.get(i);
                ParentBean parentBean = new ParentBean();
                // The id is the 1-based position, not the database code; for example, the third
                // first-level entry gets "3".
                parentBean.setId(String.valueOf(i + 1));
                parentBean.setName(CommonUtils.checkIsEmpty(express.getName()));
                parentBean.setCode(CommonUtils.checkIsEmpty(express.getCode()));
                // Children are looked up by the parent's code; a group with none stays empty,
                // which makes the group itself selectable.
                List<IssueExpress> issueExpressList = DbEngineUtils.getCommonDbEngine(IssueExpressDbEngine.class).getSecondLevelData(express.getCode());
                if (issueExpressList != null && issueExpressList.size() > 0) {
                    parentBean.getList().addAll(issueExpressList);
                }
                mData.add(parentBean);
            }
        }
        ExpandableAdapter adapter = new ExpandableAdapter(this, mData);
        mExpandableListView.setAdapter(adapter);
        // A group with children only expands or collapses; one without children is treated as the
        // final choice.
        mExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            StatisticUtils.clickStatistic("item_x_issue_reason");
            List<IssueExpress> issueExpressList = mData.get(groupPosition).getList();
            if (issueExpressList == null || issueExpressList.isEmpty()) {
                ParentBean bean = mData.get(groupPosition);
                // There is no child to pass, so a fresh IssueExpress is built from the group and
                // only its name and code are set.
                IssueExpress issueExpress = new IssueExpress();
                issueExpress.setName(CommonUtils.checkIsEmpty(bean.getName()));
                issueExpress.setCode(CommonUtils.checkIsEmpty(bean.getCode()));
                Logger.i(GsonUtils.toJson(issueExpress));
                // For example, a caller that passes two deliveries is routed onward, while a
                // caller that starts this screen for a result with no list gets setResult.
                if (mDeliveryList != null && mDeliveryList.size() > 0) {
                    Router.getInstance().build("/sto/scan/issue")
                            .paramParcelable(ISSUE_EXPRESS_KEY, issueExpress)
                            .paramParcelableArrayList("problemPartList", mDeliveryList)
                            .route();
                    // Finishing after routing takes the picker off the back stack.
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(ISSUE_EXPRESS_KEY, issueExpress);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
            // Returning false lets the list perform its default expand or collapse as well.
            return false;
        });
        //点击子item时触发
        mExpandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // The child is read from the group's list as it was built in init.
            IssueExpress issueExpress = mData.get(groupPosition).getList().get(childPosition);
            if (issueExpress != null) {
                Logger.i(GsonUtils.toJson(issueExpress));
                if (mDeliveryList != null && mDeliveryList.size() > 0) {
                    Router.getInstance().build("/sto/scan/issue")
                            .paramParcelable(ISSUE_EXPRESS_KEY, issueExpress)
                            .paramParcelableArrayList("problemPartList", mDeliveryList)
                            .route();
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(ISSUE_EXPRESS_KEY, issueExpress);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            // Returning true marks the child click as consumed.
            return true;
        });
    }

}
