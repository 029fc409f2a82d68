/*
 * Shows the read-only detail of a finished task. Init finds the views, binds an image grid adapter
 * to an empty list, then posts the intent's businessId as "id" to the task-detail endpoint. The
 * success callback fills every view from the returned bean: it toggles the completion-code, phone
 * and comment sections and colours the status badge by finish state. Tapping the waybill opens a
 * tracking route with the stored mail number, and tapping the phone row dials it. Phone links
 * inside the address, description and reply texts open a bottom sheet that either calls or copies
 * the tapped text, decided by two number patterns.
 */
package cn.jaldavo.sxz.core.ui.task;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.TaskCenterBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.user.adapter.GridShowImgAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.dialog.SxzBottomSheetDialog;

import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Call;

public class TaskCenterDetailCompleteActivity extends SxzCoreThemeActivity {
    private LinearLayout ll_common;
    private TextView tv_waybill;
    private TextView tv_phone;
    private TextView tv_status;
    private TextView tv_source;
    private TextView tv_send_time;
    private TextView tv_complete_time;
    private TextView tv_time_req;
    private QMUILinkTextView tv_address;
    private QMUILinkTextView tv_description;
    private TextView tv_structure;
    private QMUILinkTextView tv_detail;
    private TextView tv_solution_code;
    private GridView photoGrid;
    private TextView tv_no_picture;
    private LinearLayout ll_phone;
    private GridShowImgAdapter mAdapter;
    /**
     * Empty list handed to the grid adapter at creation; the callback later passes attachments to
     * the adapter's setData, not into this list.
     */
    private List<String> imageList;//photo
    private List<String> upImageList = new ArrayList<>();

    /**
     * Read from the intent extra "businessId" in initView and sent as the request "id"; null when
     * the extra is absent.
     */
    private String businessId;
    /**
     * Mail number used by the tracking route; it is set only when the bean has both a title and a
     * mail number, otherwise it keeps its initial value.
     */
    private String wayBill = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_center_detail_complete;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Order matters: views must be found before initGrid sets the adapter on photoGrid, and
        // the adapter must exist before initData starts the request whose callback fills it.
        initView();
        initGrid();
        initData();
    }

    @Override
    public void setListener() {
        super.setListener();

        //拨打电话
        tv_phone.setOnClickListener(v -> {
            CommonUtils.dialPhone(tv_phone.getText().toString());
        });
        tv_waybill.setOnClickListener(v -> {
            Router.getInstance().build("/sto/waybill/track").paramString("waybillNo",wayBill).route();
        });
        //电话可点击
        tv_description.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
            @Override
            public void onTelLinkClick(final String phoneNumber) {
                showBottomDialog(phoneNumber);
            }

            @Override
            public void onMailLinkClick(String mailAddress) {
            }

            @Override
            public void onWebUrlLinkClick(String url) {
            }
        });
        //电话可点击
        tv_address.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
            @Override
            public void onTelLinkClick(final String phoneNumber) {
                showBottomDialog(phoneNumber);
            }

            @Override
            public void onMailLinkClick(String mailAddress) {
            }

            @Override
            public void onWebUrlLinkClick(String url) {
            }
        });
        //电话可点击
        tv_detail.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
            @Override
            public void onTelLinkClick(final String phoneNumber) {
                showBottomDialog(phoneNumber);
            }

            @Override
            public void onMailLinkClick(String mailAddress) {
            }

            @Override
            public void onWebUrlLinkClick(String url) {

            }
        });
    }

    private void initView() {
        businessId = getIntent().getStringExtra("businessId");

        photoGrid = findViewById(R.id.photoGrid);
        ll_common = findViewById(R.id.ll_common);
        tv_waybill = findViewById(R.id.tv_waybill);
        tv_status = findViewById(R.id.tv_status);
        tv_source = findViewById(R.id.tv_source);
        tv_send_time = findViewById(R.id.tv_send_time);
        tv_complete_time = findViewById(R.id.tv_complete_time);
        tv_time_req = findViewById(R.id.tv_time_req);
        tv_address = findViewById(R.id.tv_address);
        tv_description = findViewById(R.id.tv_description);
        tv_structure = findViewById(R.id.tv_structure);
        tv_detail = findViewById(R.id.tv_detail);
        tv_no_picture = findViewById(R.id.tv_no_picture);
        tv_solution_code = findViewById(R.id.tv_solution_code);
        ll_phone = findViewById(R.id.ll_phone);
        tv_phone = findViewById(R.id.tv_phone);
    }

    private void initData() {
        getTaskCenterDetailList();
    }

    private void initGrid() {
        imageList = new ArrayList<String>();
        mAdapter = new GridShowImgAdapter(this, imageList, Glide.with(this));
        photoGrid.setAdapter(mAdapter);
    }
    /**
     * Builds a one-entry body {"id": businessId} and runs it tagged with this screen's request id,
     * so the base activity's request handling can refer to it.
     */
    private void getTaskCenterDetailList() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("id", businessId);

        Call call = ApiFactory.getApiService(BusinessApi.class).getTaskCenterDetail(ReqBodyWrapper.getReqBody(params));
        // The callback is built with a loading dialog, and its generic type fixes the parsed
        // response as a single TaskCenterChildrenBean.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<TaskCenterBean.TaskCenterChildrenBean>(new CommonLoadingDialog(getContext())) {

            @Override
            public void success(TaskCenterBean.TaskCenterChildrenBean bean) {
                // An empty result or a closing activity leaves every view as laid out, so a screen
                // that is being torn down is never written to.
                if (bean == null) return;
                if (ContextUtil.isFinishing(TaskCenterDetailCompleteActivity.this.getContext())) {
                    return;
                }
                //是否显示服务码和联系人及电话
                if (!TextUtils.isEmpty(bean.getNeedCompletionCode()) && !("0".equals(bean.getNeedCompletionCode()))) {
                    tv_solution_code.setVisibility(View.VISIBLE);
                    ll_phone.setVisibility(View.VISIBLE);
                    tv_phone.setText(CommonUtils.checkIsEmpty(bean.getRecipientMobile()));
                } else {
                    tv_solution_code.setVisibility(View.GONE);
                    ll_phone.setVisibility(View.GONE);
                }
                //完成要求为"COMMENT"时显示
                if ("COMMENT".equals(bean.getFinishRequirement())) {
                    ll_common.setVisibility(View.VISIBLE);
                } else {
                    ll_common.setVisibility(View.GONE);
                }
                // Title and mail number are shown together as "title-mailNo"; if either is empty
                // the waybill text keeps its layout default.
                if (!TextUtils.isEmpty(bean.getTitle()) && !TextUtils.isEmpty(bean.getMailNo())) {
                    wayBill = bean.getMailNo();
                    tv_waybill.setText(bean.getTitle() + "-" + bean.getMailNo());
                }
                // The badge is restyled only when a description exists. Text colour and stroke
                // background are picked by finishStatus, and any status other than the two named
                // ones falls to the blue style.
                if (!TextUtils.isEmpty(bean.getFinishStatusDesc())) {
                    //"TIMEOUT_FINISHED"超时 橙色  "CANCELED"取消  灰色  其他蓝色
                    if ("TIMEOUT_FINISHED".equals(bean.getFinishStatus())) {
                        tv_status.setTextColor(Color.parseColor("#F59B00"));
                        tv_status.setBackgroundResource(R.drawable.bg_f59b00_stroke);
                    } else if ("CANCELED".equals(bean.getFinishStatus())) {
                        tv_status.setTextColor(Color.parseColor("#9FA3A6"));
                        tv_status.setBackgroundResource(R.drawable.bg_9fa3a6_stroke);
                    } else {
                        tv_status.setTextColor(Color.parseColor("#1467C7"));
                        tv_status.setBackgroundResource(R.drawable.bg_1467c7_stroke);
                    }
                    tv_status.setText(bean.getFinishStatusDesc());
                }
                // checkIsEmpty is applied to each optional field, so a missing value is replaced
                // by whatever that helper returns instead of passing null to setText.
                tv_source.setText(CommonUtils.checkIsEmpty(bean.getSource()));
                tv_send_time.setText(CommonUtils.checkIsEmpty(bean.getCreateTime()));
                tv_complete_time.setText(CommonUtils.checkIsEmpty(bean.getFinishTime()));

                tv_address.setText(CommonUtils.checkIsEmpty(bean.getRecipientAddress()));
                tv_description.setText(CommonUtils.checkIsEmpty(bean.getDescription()));
                if (!TextUtils.isEmpty(bean.getDeadline()) && !TextUtils.isEmpty(bean.getCreateTime())) {
                    // The whole-hour gap is (deadline − createTime) in ms divided by 3,600,000,
                    // truncated by the int cast: 90 minutes gives 5,400,000 / 3,600,000 = 1, 30
                    // minutes gives 0 and is shown as "1小时". A parse failure is swallowed and
                    // leaves the text as laid out.
                    try {
                        int hours = (int) ((DateUtils.getLongTimeByTime(bean.getDeadline()) - DateUtils.getLongTimeByTime(bean.getCreateTime())) / (1000 * 60 * 60));
                        tv_time_req.setText(hours > 0 ? hours + "小时" : "1小时");
                    } catch (Exception e) {
                    }
                }
                if (TextUtils.isEmpty(bean.getReplyLabel())) {
                    tv_structure.setText("暂无信息");
                } else {
                    tv_structure.setText(bean.getReplyLabel());
                }
                // The grey colour is set only on the placeholder branch; real reply text keeps the
                // layout colour.
                if (TextUtils.isEmpty(bean.getCustomReply())) {
                    tv_detail.setText("暂无信息");
                    tv_detail.setTextColor(Color.parseColor("#9FA3A6"));
                } else {
                    tv_detail.setText(bean.getCustomReply());
                }

                //处理上传图片
                if (bean.getAttachment() != null && bean.getAttachment().size() > 0) {
                    if (mAdapter != null) {
                        mAdapter.setData(bean.getAttachment());
                        mAdapter.notifyDataSetChanged();
                    }
                    tv_no_picture.setVisibility(View.GONE);
                } else {
                    tv_no_picture.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFinish() {
                // The base finish handling runs only while the activity is still alive.
                if (!ContextUtil.isFinishing(TaskCenterDetailCompleteActivity.this.getContext())) {
                    super.onFinish();
                }
            }
        });
    }


    /**
     * Builds the sheet's single action label from the tapped text: "呼叫 " plus the number if it
     * passes either phone pattern, else "复制 " plus the text.
     */
    private void showBottomDialog(final String title) {
        //表示最后显示的文案
        String tempStr = "";
        boolean isPhone = false;
        if (isTelephone(title) || isPhone(title)) {
            isPhone = true;
            tempStr = "呼叫 " + title;
        } else {
            tempStr = "复制 " + title;
        }
        // Final copies let the anonymous listener and lambdas below capture the chosen label and
        // mode.
        final String finalTempStr = tempStr;
        final boolean finalIsPhone = isPhone;
        SxzBottomSheetDialog dialog = new SxzBottomSheetDialog(this, R.layout.dialog_task_center_bottom);
        dialog.show();
        // The view callback wires the content row and the cancel row; both dismiss the sheet after
        // acting.
        dialog.setCurrentViewListener(new SxzBottomSheetDialog.ICallbackViewListener() {
            @Override
            public void currentView(View view) {
                TextView tvComment = (TextView) view.findViewById(R.id.tv_content);
                tvComment.setText(finalTempStr);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                tvCancel.setOnClickListener(v -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
                tvComment.setOnClickListener(v -> {
                    // Tapping the label dials or copies the original text, not the prefixed label.
                    if (finalIsPhone) {
                        CommonUtils.dialPhone(TaskCenterDetailCompleteActivity.this, title);
                    } else {
                        CommonUtils.copy(title);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * String.matches must match the whole input: exactly 11 digits, first "1", second 3–9. Spaces,
     * a leading "+" or a country code fail.
     */
    public boolean isPhone(String phone) {
        String regex = "1[3-9]\\d{9}";
        if (phone.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts a leading 0 followed by "10", or by "2" plus one of 0–5, 7, 8, 9 and a mandatory
     * hyphen, or by any three digits; then an optional hyphen and 7 or 8 digits, anchored at both
     * ends. For example "010-" plus 8 digits matches through the "10" branch.
     */
    public static boolean isTelephone(String number) {
        String pattern = "^0(10|2[0-5789]-|\\d{3})-?\\d{7,8}$";
        return Pattern.matches(pattern, number);
    }


}
