/*
 * Lists withholding deduction records as groups in an ExpandableListView. init chooses the
 * personal or the regular detail endpoint from the "wallet_person" extra and posts the user id. A
 * non-empty result is bound to AdjustExpandableAdapter with every group expanded. Group taps are
 * consumed so the groups stay open, and a child tap opens the detail screen with that child's
 * AdjustInfoListBean.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.WithHoldDeductBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.AdjustExpandableAdapter;

import com.cainiao.wireless.sdk.router.Router;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 代扣款明细
 */
public class WithHoldDeductActivity extends SxzCoreThemeActivity {


    private ExpandableListView expandableListView;
    /**
     * The user is read once when the activity object is constructed, not in init.
     */
    User user = LoginUserManager.getInstance().getUser();
     Boolean personalEntry;

    @Override
    public int getLayoutId() {
        return R.layout.activity_adjust_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(0xFFF1F1F1);
            }
        }
        // A missing extra defaults to false, which selects the regular adjust-detail endpoint.
        personalEntry = getIntent().getBooleanExtra("wallet_person", false);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        getData();

    }


    private void getData() {
        // With no logged-in user nothing is requested and the list stays without an adapter.
        if (user == null) {
            return;
        }
        // The request body holds only userId, for both endpoints.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", user.getId());
        Call call;
        if (personalEntry){
           call = ApiFactory.getApiService(HomeApi.class).getPersonAdjustDetail(ReqBodyWrapper.getReqBody(map));
        }else {
            call = ApiFactory.getApiService(HomeApi.class).getAdjustDetail(ReqBodyWrapper.getReqBody(map));
        }
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<WithHoldDeductBean>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<WithHoldDeductBean> result) {
                // A null or empty result sets no adapter, so the list stays blank.
                if (result != null && result.size() > 0) {
                    initExpandableList(result);
                }
            }
        });
    }


    private void initExpandableList(List<WithHoldDeductBean> result) {
        final AdjustExpandableAdapter adapter = new AdjustExpandableAdapter(getContext(), result);
        expandableListView.setAdapter(adapter);//为ExpandableListView加载适配器
        // Expands every group index from 0 to size-1, so all child rows are visible as soon as the
        // screen opens.
        for (int i = 0; i < result.size(); i++) {
            expandableListView.expandGroup(i);//设置为默认状态，即一进入界面就是展开的状态
        }
        //此类是用来处理用户点击事件，当用户点击父级时，不执行任何操作
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the default collapse never happens and the
                // groups stay expanded.
                return true;
            }
        });

        //设置子View的点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //点击子项时进入对应的代扣款详情
                WithHoldDeductBean parentBean = result.get(groupPosition);
                // groupPosition and childPosition index into the same result list that the adapter
                // was built from, so the tapped row and the bean always match.
                WithHoldDeductBean.AdjustInfoListBean bean = parentBean.getAdjustInfoList().get(childPosition);
                Router.getInstance().build("/sto/withhold/deduction/detail")
                        .paramSerializable("adjustBean", bean)
                        .route();
                // Returning true marks the child click as handled after routing.
                return true;
            }
        });
    }


}
