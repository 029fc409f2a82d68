/*
 * Shows one waybill's logistics trace as a vertical timeline and opens a preview of the photos
 * attached to a trace step. newInstance stores the waybill number in the arguments. init reads it
 * back and requests the trace list. On success the callback replaces the adapter's data, which is
 * built in initView, and passes the list and a remark entity to the hosting
 * WaybillDetailsActivity. Tapping a step's image area starts one request per picture. Each
 * returned URL is collected in tempList, and the preview activity opens once the count reaches
 * needUploadSize.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ExpressDetail;
import cn.jaldavo.sxz.core.bean.ExpressQueryEntity;
import cn.jaldavo.sxz.core.bean.TraceImageInfoBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.ImageListPreviewActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.view.dialog.PhoneDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 物流轨迹详情
 */
public class WaybillDetailFragment extends BaseFragment {
    RecyclerView mRecyclerView;
    private String mWaybillNo;
    private BaseQuickAdapter<ExpressDetail.TraceListBean, BaseViewHolder> adapter;
    private List<ExpressDetail.TraceListBean> list = new ArrayList<>();
    /**
     * Image URLs gathered for the most recent tap; queryTraceImage clears it so URLs from an
     * earlier tap never mix in.
     */
    private List<String> tempList = new ArrayList<>();
    /**
     * Number of URLs that must arrive before the preview opens: the picture-list size when that
     * list is non-empty, otherwise 1.
     */
    private int needUploadSize = 1;

    /**
     * Created on the first successful trace response and reused afterwards, so later responses
     * only update its scan type.
     */
    ExpressQueryEntity remarkData;

    /**
     * The "waybillNo" key must match the one init reads from the arguments.
     */
    public static WaybillDetailFragment newInstance(String waybillNo) {
        WaybillDetailFragment fragment = new WaybillDetailFragment();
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
        initRV(list);
    }

    @Override
    public void init(Bundle bundle) {
        // Relies on the fragment having been created through newInstance; otherwise getArguments
        // returns null here.
        mWaybillNo = getArguments().getString("waybillNo");
        getTraceListByWaybillNo(mWaybillNo);
    }

    /**
     * The adapter is bound to the list field itself, so it starts empty and shows the empty view
     * until setNewData swaps in the response list.
     */
    private void initRV(List<ExpressDetail.TraceListBean> list) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<ExpressDetail.TraceListBean, BaseViewHolder>(R.layout.item_logistic_step, list) {
            @Override
            protected void convert(BaseViewHolder holder, ExpressDetail.TraceListBean item) {
                // Row 0 is drawn as the current step: darker text, no top connector and a distinct
                // icon. Every other row uses grey text and the unchecked icon.
                int layoutPosition = holder.getLayoutPosition();
                String uploadDate = item.getUploadDate();
                if (TextUtils.isEmpty(uploadDate)) {
                    // Blank padding keeps the time column's width when a step has no upload date.
                    holder.setText(R.id.tv_month_day, "          ");
                    holder.setText(R.id.tv_hour_minutes, "          ");
                } else {
                    // A value in yyyy-MM-dd HH:mm:ss form is reformatted to MM-dd HH:mm and then
                    // split on its single space into the day and time views.
                    Date date = TimeUtil.getDateByFormat(uploadDate, "yyyy-MM-dd HH:mm:ss");
                    String time = TimeUtil.getStringByFormat(date, "MM-dd HH:mm");
                    String[] split = time.split(" ");
                    holder.setText(R.id.tv_month_day, split[0]);
                    holder.setText(R.id.tv_hour_minutes, split[1]);
                }
                holder.setTextColor(R.id.tv_month_day, getResources().getColor(layoutPosition == 0 ? R.color.color_3E3F40 : R.color.color_666666));
                holder.setTextColor(R.id.tv_hour_minutes, getResources().getColor(layoutPosition == 0 ? R.color.color_3E3F40 : R.color.color_666666));
                holder.setTextColor(R.id.tv_logistics_content, getResources().getColor(layoutPosition == 0 ? R.color.color_3E3F40 : R.color.color_666666));

                holder.getView(R.id.line_top).setVisibility(layoutPosition == 0 ? View.INVISIBLE : View.VISIBLE);
                // mData is the adapter's current list, so only the last step hides its bottom
                // connector and the timeline ends at its dot.
                holder.getView(R.id.line_bottom).setVisibility(layoutPosition == mData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                holder.getView(R.id.line_bottom).setBackgroundResource(R.color.color_E9E9F6);
                holder.getView(R.id.line_top).setBackgroundResource(R.color.color_E9E9F6);
                holder.setText(R.id.tv_type, item.getScanType());
                // A scan type of "问题件" is always red, whatever its position, so it overrides the
                // first-row highlight.
                if (TextUtils.equals("问题件", item.getScanType())) {
                    holder.setTextColor(R.id.tv_type, getResources().getColor(R.color.color_ED0000));
                } else {
                    holder.setTextColor(R.id.tv_type, getResources().getColor(layoutPosition == 0 ? R.color.color_3E3F40 : R.color.color_6F7173));
                }

                if (layoutPosition != 0) {
                    holder.setImageResource(R.id.iv_icon, R.mipmap.list_un_check);
                } else {
                    // The first row shows the sign icon when its scan type is "签收", and the check
                    // icon otherwise.
                    holder.setImageResource(R.id.iv_icon, TextUtils.equals(item.getScanType(),"签收")?R.mipmap.list_sign:R.mipmap.list_check );
                }
                LinearLayout ll_image_area = holder.getView(R.id.ll_image_area); // 添加点击监听
                // Visibility depends only on getSitePic, even though queryTraceImage prefers
                // getSitePicList when that list has entries.
                ll_image_area.setVisibility(item.getSitePic() == null ? View.GONE : View.VISIBLE);
                ll_image_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //请求图片展示
                        queryTraceImage(item);
                    }
                });
                //设置轴的下侧线高度
                View line_bottom = holder.getView(R.id.line_bottom);
                ViewGroup.LayoutParams layoutParams = line_bottom.getLayoutParams();
                // The connector is lengthened from 52dp to 74dp when the image area is visible, so
                // the axis spans the taller row.
                layoutParams.height = DensityUtil.dp2px((holder.getView(R.id.ll_image_area).getVisibility() == View.VISIBLE) ? 74 : 52);
                line_bottom.setLayoutParams(layoutParams);

               SpannableString spannableString = new SpannableString(item.getMemo());
                QMUILinkTextView tvLogisticsContent = (QMUILinkTextView) holder.getView(R.id.tv_logistics_content);
               // Concatenation turns the span into a plain String. A weight other than exactly "0"
               // adds a line; for example, weight "1.5" appends "重量：1.5kg".
               tvLogisticsContent.setText(spannableString + ("0".equals(item.getWeight()) ? "" : ("\n重量：" + item.getWeight() + "kg")));
                // Only detected phone links react, opening the dial dialog; mail and web links are
                // ignored.
                tvLogisticsContent.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {

                    @Override
                    public void onTelLinkClick(String phoneNumber) {
                      showDialDialog(phoneNumber);
                    }

                    @Override
                    public void onMailLinkClick(String mailAddress) {
                    }

                    @Override
                    public void onWebUrlLinkClick(String url) {

                    }


                });


            }
        };
        mRecyclerView.setAdapter(adapter);
        View headerView = View.inflate(getContext(), R.layout.express_details_empty_view, null);
        adapter.setEmptyView(headerView);
    }
    /**
     * Each tap resets the counters. A three-picture list sets needUploadSize to 3 and fires three
     * requests, and the preview opens when the third URL arrives.
     */
    private void queryTraceImage(ExpressDetail.TraceListBean item) {
        tempList.clear();
        needUploadSize = 1;
        if(item.getSitePicList()!=null&&item.getSitePicList().size()>0){
            needUploadSize =item .getSitePicList().size();
            for (int i = 0;i<item.getSitePicList().size();i++) {
                sendLoadImagePath(item.getSitePicList().get(i));
            }
            return;
        }

        // This single-picture fallback is used only when the picture list is null or empty.
        TraceImageInfoBean traceImageInfoBean = item.getSitePic();
        if(traceImageInfoBean==null){
            return;
        }
        sendLoadImagePath(traceImageInfoBean);
    }


    /**
     * Sends the four fields that identify one trace image and expects a file URL back; each
     * request gets its own loading dialog.
     */
    private void sendLoadImagePath(TraceImageInfoBean traceImageInfoBean) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("waybillNo", traceImageInfoBean.getWaybillNo());
        params.put("orgCode", traceImageInfoBean.getOrgCode());
        params.put("opTime", traceImageInfoBean.getOpTime());
        params.put("opCode", traceImageInfoBean.getOpCode());

        Call waybillImage = ApiFactory.getApiService(HomeApi.class).getTraceImageDetail(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(waybillImage, new StoResultCallBack<String>(new CommonLoadingDialog(getActivity())) {

            @Override
            public void success(String fileUrl) {
                // An empty URL is not counted, so tempList cannot reach needUploadSize for this
                // tap and no preview opens.
                if(TextUtils.isEmpty(fileUrl)){
                    return;
                }
                tempList.add(fileUrl);
                // The URL is already stored before this check, so an exit here still counts it.
                if (ContextUtil.isFinishing(getContext())) {
                    return;
                }
                // Only the response that completes the expected count opens the preview. URLs sit
                // in the order their success callbacks ran.
                if(needUploadSize==tempList.size()){
                    // startActivity needs a live host, so a host destroyed while the requests were
                    // pending cancels the preview.
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }

                    String[] strings = tempList.toArray(new String[tempList.size()]);
                    Intent intent = new Intent(getContext(), ImageListPreviewActivity.class);
                    // ImageListPreviewActivity reads the URLs and the waybill number under these
                    // extra keys.
                    intent.putExtra("data_list_key", strings);
                    intent.putExtra("data_waybillno", mWaybillNo);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * 根据运单号获取物流轨迹
     *
     * @param waybillNo 运单号
     */
    private void getTraceListByWaybillNo(String waybillNo) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("waybillNo", waybillNo);
        Call call = ApiFactory.getApiService(HomeApi.class).getTraceListByWaybillNoNew(ReqBodyWrapper.getReqBody(params));//获取详情api请求服务
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<ExpressDetail.TraceListBean>>() {

            @Override
            public void onFailure(String code, String msg) {
                MyToastUtils.showWarnToast("暂无数据");
            }

            @Override
            public void success(List<ExpressDetail.TraceListBean> traceListBeans) {
                // The remark gets the waybill number and today's date in yyyy-MM-dd form the first
                // time a response succeeds.
                if(remarkData==null){

                    remarkData = new ExpressQueryEntity(waybillNo, TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd"));
                }
                // A null or empty list leaves the empty view showing and sends nothing to the
                // activity.
                if (traceListBeans != null && traceListBeans.size() > 0) {
                    adapter.setNewData(traceListBeans);

                    // The scan type of the first entry is prefixed with "已"; for example, "签收"
                    // becomes "已签收".
                    remarkData.setScanType("已"+ CommonUtils.checkIsEmpty(traceListBeans.get(0).getScanType()));
                    ((WaybillDetailsActivity) getActivity()).setProblemView(traceListBeans);
                    ((WaybillDetailsActivity) getActivity()).setWeight(traceListBeans);
                    ((WaybillDetailsActivity) getActivity()).setRemarkData(remarkData);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Called from phone links in trace memos; the dialog receives the number exactly as the link
     * text gave it.
     */
    public void showDialDialog(String mobile) {
        PhoneDialog dialog = new PhoneDialog(getActivity(), mobile);
        dialog.builder().show();
    }


}
