/*
 * Shows a yearly summary: total count and gross at the top, then month rows grouped under year
 * header rows built from each row's date. It uses user, selectType, sDate/eDate and the start and
 * end time views inherited from BaseReportFragment. doFilterData opens FaceMouthExpFragment in
 * date-range mode, and tapping a month row opens it in month mode with that row's date and totals.
 * The list holds String headers and row beans together, and the adapter picks the row layout by
 * type.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.FaceExpressMInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FaceYearExpFragment extends BaseReportFragment {

    TextView tvTotalCount, tvTotalCost;
    RecyclerView recyclerView;

    private BaseQuickAdapter mDataAdapter;
    /**
     * Holds String year headers and FaceExpressMInfo.ListBean rows mixed together; convert and the
     * click listener both branch on instanceof.
     */
    private List<Object> mdata;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_face_year_express;
    }

    public static FaceYearExpFragment newInstance() {
        return new FaceYearExpFragment();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvTotalCount = view.findViewById(R.id.tv_totalCount);
        tvTotalCost = view.findViewById(R.id.tv_totalCost);
        recyclerView = view.findViewById(R.id.recyclerView);
    }


    @Override
    public void init(Bundle arguments) {
        super.init(arguments);
        initDataView();
        getExpressYear();
    }

    @Override
    protected void doFilterData() {
        // With no custom dates, selectType "1", "2" or "3" maps to the preset type "yesterday",
        // "last_week" or "last_month"; any other value sends an empty type. Start and end are
        // empty strings in the preset case.
        if (sDate == null && eDate == null) {
            //type 1=day,2= week,3=month，
            String type = "";
            if ("1".equals(selectType)) {
                type = "yesterday";
            } else if ("2".equals(selectType)) {
                type = "last_week";
            } else if ("3".equals(selectType)) {
                type = "last_month";
            }
            showFragment(FaceMouthExpFragment.newInstance(user.getId(), type, "", ""));
        } else {
            // The custom range is sent as the text currently shown in the inherited start and end
            // time views.
            showFragment(FaceMouthExpFragment.newInstance(user.getId(), "user_defined", tvStartTime.getText().toString(), tvEndTime.getText().toString()));
        }
    }

    private void initDataView() {
        mdata = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mDataAdapter = new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.item_arrow_view_layout, mdata) {

            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                // One item layout serves both kinds, so each bind sets the visibility of both
                // views, because recycled views keep the last state.
                if (item instanceof FaceExpressMInfo.ListBean) {
                    FaceExpressMInfo.ListBean money = (FaceExpressMInfo.ListBean) item;
                    helper.getView(R.id.childItem).setVisibility(View.VISIBLE);
                    helper.getView(R.id.groupItem).setVisibility(View.GONE);

                    ((HCommonLinearLayout) helper.getView(R.id.arrowItem)).setDesText(convertDate(money.getDate()) + "月");
                    ((HCommonLinearLayout) helper.getView(R.id.arrowItem)).setContentText(money.getCount() + "单");

                } else {
                    // Headers are the year Strings added in analysisData.
                    String group = item.toString() + "年";
                    helper.getView(R.id.childItem).setVisibility(View.GONE);
                    helper.getView(R.id.groupItem).setVisibility(View.VISIBLE);
                    helper.setText(R.id.groupItem, group);
                }

            }
        });
        mDataAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Header rows ignore taps.
            if (mdata.get(position) instanceof FaceExpressMInfo.ListBean) {
                FaceExpressMInfo.ListBean money = (FaceExpressMInfo.ListBean) mdata.get(position);
                if (!ViewClickUtils.isFastClick()) {
                    // The row's date becomes searchDate, count becomes account and gross becomes
                    // gross; the trailing empty string selects the month-mode overload.
                    showFragment(FaceMouthExpFragment.newInstance(user.getId(), money.getDate(), money.getCount(), money.getGross(), ""));
                }
            }
        });
        mDataAdapter.bindToRecyclerView(recyclerView);
        mDataAdapter.setEmptyView(R.layout.no_view_data_layout, recyclerView);

    }

    /**
     * Returns the text after the last hyphen, which is the whole string when there is no hyphen
     * (lastIndexOf gives -1, plus 1 is 0); null or empty gives "".
     */
    private String convertDate(String date) {
        String result = "";
        if (!TextUtils.isEmpty(date)) {
            result = date.substring(date.lastIndexOf("-") + 1);
        }
        return result;

    }

    private void getExpressYear() {
        if (user == null) return;
        Call call = ApiFactory.getApiService(UserApi.class).getFaceExpressYear(user.getId());
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<FaceExpressMInfo>() {
            @Override
            public void success(FaceExpressMInfo data) {
                if (data != null) {
                    FaceExpressMInfo.StatisticsBean statistics = data.getStatistics();
                    if (statistics != null) {
                        // Count and gross are shown without labels here, unlike the month
                        // fragment's totals.
                        tvTotalCount.setText(statistics.getCount());
                        tvTotalCost.setText(BigDecimalUtils.formatMicrometer(statistics.getGross()));
                    }
                    analysisData(data);
                }
            }

        });
    }

    private void analysisData(FaceExpressMInfo data) {
        if (data.getList() != null) {
            // The list is cleared only when a non-null list arrives, so a null list leaves the
            // earlier rows shown.
            mdata.clear();
            String groupTime = "";
            for (FaceExpressMInfo.ListBean listBean : data.getList()) {
                // The group key is the date up to its last hyphen, so each date must be non-null
                // and contain a hyphen, or substring throws.
                String time = listBean.getDate().substring(0, listBean.getDate().lastIndexOf("-"));
                // A header is added only when the key changes from the previous row, so rows must
                // arrive grouped by year; a year that appears again after another year gets a
                // second header.
                if (!time.equals(groupTime)) {
                    mdata.add(time);
                    groupTime = time;
                }
                mdata.add(listBean);
            }
            mDataAdapter.notifyDataSetChanged();
        }
    }
}
