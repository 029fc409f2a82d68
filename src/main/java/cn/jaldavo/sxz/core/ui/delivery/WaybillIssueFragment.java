/*
 * Shows a waybill's problem-parcel records as a three-level nested list. Each issue row shows its
 * category and creation time plus a timeline of operation records, and each record shows a
 * three-column grid of attachment images. init reads the waybill number and requests the delivery
 * detail, and a successful response hands its issue list to the outer adapter. The record and
 * image adapters are rebuilt inside convert every time a row binds, so their fields always point
 * to the most recently built instance.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.db.Delivery;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 问题件信息总览
 */
public class WaybillIssueFragment extends BaseFragment {
    RecyclerView mRecyclerView;
    /**
     * questionInfoAdapter and imageaAapter are reassigned on every nested bind, so they refer only
     * to the last row or record bound.
     */
    private BaseQuickAdapter questionListAdapter, imageaAapter, questionInfoAdapter;
    private List<Delivery.IssueParcelInfoListBean> questionList = new ArrayList<>();
    private String mWaybillNo;

    /**
     * The "waybillNo" key must match the one init reads back.
     */
    public static WaybillIssueFragment newInstance(String waybillNo) {
        WaybillIssueFragment fragment = new WaybillIssueFragment();
        Bundle bundle = new Bundle();
        bundle.putString("waybillNo", waybillNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list_fragment;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Draws a 4dp divider in color_333333 between issue rows.
        RecyclerSpace itemDecoration = new RecyclerSpace(QMUIDisplayHelper.dp2px(getActivity().getApplicationContext(), 4), getResources().getColor(R.color.color_333333));
        mRecyclerView.addItemDecoration(itemDecoration);
        (questionListAdapter = new BaseQuickAdapter<Delivery.IssueParcelInfoListBean, BaseViewHolder>(R.layout.item_fragment_question_list, questionList) {
            @Override
            protected void convert(BaseViewHolder holder, Delivery.IssueParcelInfoListBean bean) {
                // Category and subcategory are each passed through checkIsEmpty and then joined
                // with "-".
                holder.setText(R.id.tv_error_detail2, CommonUtils.checkIsEmpty(bean.getCategoryName()) + "-" + CommonUtils.checkIsEmpty(bean.getSubCategoryName()));
                String uploadDate = bean.getGmtCreate();
                // gmtCreate is reformatted from yyyy-MM-dd HH:mm:ss to MM-dd HH:mm.
                Date date = TimeUtil.getDateByFormat(uploadDate, "yyyy-MM-dd HH:mm:ss");
                String time = TimeUtil.getStringByFormat(date, "MM-dd HH:mm");
                holder.setText(R.id.tv_time2, time);
                holder.getView(R.id.devide).setVisibility(holder.getLayoutPosition() == questionList.size() - 1 ? View.GONE : View.VISIBLE);
                List<Delivery.operateRecordistBean> operateRecordList = bean.getOperateRecordList();
                RecyclerView recyclerView = holder.getView(R.id.rv_question_info);
                // Each bind gives the nested list a new layout manager and a new adapter over that
                // issue's operation records.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                questionInfoAdapter = new BaseQuickAdapter<Delivery.operateRecordistBean, BaseViewHolder>(R.layout.item_question_info_fragment, operateRecordList) {
                    @Override
                    protected void convert(BaseViewHolder holder, Delivery.operateRecordistBean item) {
                        int layoutPosition = holder.getLayoutPosition();
                        String uploadDate = item.getGmtCreate();
                        if (TextUtils.isEmpty(uploadDate)) {
                            // Blank padding keeps the time column aligned when a record has no
                            // creation time.
                            holder.setText(R.id.tv_month_day, "          ");
                            holder.setText(R.id.tv_hour_minutes, "          ");
                        } else {
                            Date date = TimeUtil.getDateByFormat(uploadDate, "yyyy-MM-dd HH:mm:ss");
                            String time = TimeUtil.getStringByFormat(date, "MM-dd HH:mm");
                            // The formatted time is split on its single space into the day part
                            // and the time part.
                            String[] split = time.split(" ");
                            holder.setText(R.id.tv_month_day, split[0]);
                            holder.setText(R.id.tv_hour_minutes, split[1]);
                        }
                        // This flag is true only for the first record. That record hides its top
                        // connector and takes the chosen icon and the darker text.
                        boolean topLineVisible = layoutPosition == 0 ? true : false;
                        holder.getView(R.id.line_top).setVisibility(topLineVisible ? View.INVISIBLE : View.VISIBLE);
                        holder.getView(R.id.line_bottom).setVisibility(layoutPosition == mData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                        // Together with the next line, this colours only the segment joining
                        // records 0 and 1 orange: the bottom line of row 0 and the top line of row
                        // 1. Every other segment is grey.
                        holder.getView(R.id.line_top).setBackgroundResource(layoutPosition == 1 ? R.color.color_fe7621 : R.color.color_D8D8D8);
                        holder.getView(R.id.line_bottom).setBackgroundResource(layoutPosition == 0 ? R.color.color_fe7621 : R.color.color_D8D8D8);
                        holder.setImageResource(R.id.iv_icon, topLineVisible ? R.mipmap.icon_choosed : R.mipmap.icon_unchoosed);
                        holder.setText(R.id.tv_content, CommonUtils.checkIsEmpty(item.getContent()));
                        holder.setTextColor(R.id.tv_content, getResources().getColor(topLineVisible ? R.color.color_3E3F40 : R.color.color_9FA3A6));
                        // Operating organisation and user name are joined with three spaces.
                        holder.setText(R.id.tv_company_name, CommonUtils.checkIsEmpty(item.getOpOrgName()) + "   " + CommonUtils.checkIsEmpty(item.getOpUserName()));
                        holder.setTextColor(R.id.tv_company_name, getResources().getColor(topLineVisible ? R.color.color_3E3F40 : R.color.color_9FA3A6));
                        List<String> list = new ArrayList<>();
                        RecyclerView recyclerView1 = holder.getView(R.id.rv_question_image);
                        // Attachments are laid out three per row.
                        recyclerView1.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                        imageaAapter = new BaseQuickAdapter<Delivery.attachmentListBean, BaseViewHolder>(R.layout.item_deliver_issue_image, item.getAttachment()) {
                            @Override
                            protected void convert(BaseViewHolder holder, Delivery.attachmentListBean item) {
                                ImageView imageView = holder.getView(R.id.iv_image);
                                // Images load through Glide into each cell, and a tap routes the
                                // same fileUrl to the "/sto/show_pictrue" page as "imageUrl".
                                Glide.with(getActivity())
                                        .load(item.fileUrl)
                                        .into(imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ARouter.getInstance()
                                                .build("/sto/show_pictrue")
                                                .withString("imageUrl", item.fileUrl)
                                                .navigation();
                                    }
                                });
                            }
                        };
                        recyclerView1.setAdapter(imageaAapter);
                    }
                };
                recyclerView.setAdapter(questionInfoAdapter);
            }
        }).setEmptyView(View.inflate(getActivity(), R.layout.no_view_data_layout, null));
        mRecyclerView.setAdapter(questionListAdapter);
    }

    @Override
    public void init(Bundle bundle) {
        mWaybillNo = getArguments().getString("waybillNo");
        getIssueData();

    }

    /**
     * 获取问题件详细信息
     */
    private void getIssueData() {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillNo", mWaybillNo);
        Call waybillInfo = ApiFactory.getApiService(HomeApi.class).getDeliveryDetail2(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(waybillInfo, new StoResultCallBack<Delivery>() {
            @Override
            public void success(Delivery data) {

                // A null response or a null issue list leaves the empty view in place.
                if (data != null && data.getIssueParcelInfo() != null) {
                    List<Delivery.IssueParcelInfoListBean> issueParcelInfoList = data.getIssueParcelInfo();
                    questionListAdapter.setNewData(issueParcelInfoList);
                }
            }
        });
    }


}
