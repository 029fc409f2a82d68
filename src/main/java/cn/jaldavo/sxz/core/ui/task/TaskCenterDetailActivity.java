/*
 * Shows one task-center item fetched by the id passed in the intent, and lets the user answer it
 * with a chosen processing label, free text, photos and, when the task demands it, a completion
 * code. init looks up the views, builds the photo grid and the label grid, then requests the
 * detail. The detail response decides which sections are visible, sets needCompleteNum and
 * wayBill, and fills the label list. Each photo goes through a permission check, the picker, Luban
 * compression and an upload, and each successful upload appends to imageList and upImageList
 * together. Submitting sends the selected label, reply text, uploaded paths and code, then posts a
 * success event and closes.
 */
package cn.jaldavo.sxz.core.ui.task;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.bean.TaskCenterBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.user.adapter.GridFeedImgAdapterLast;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.dialog.AlertTipDialog;
import cn.jaldavo.sxz.core.view.dialog.SxzBottomSheetDialog;
import cn.jaldavo.sxz.core.view.dialog.SxzCenterSheetDialog;

import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Supplies its layout through getLayoutId and its setup through the init and setListener overrides
 * of the theme activity.
 */
public class TaskCenterDetailActivity extends SxzCoreThemeActivity {


    private RecyclerView rv_structure;
    private GridView photoGrid;
    private LinearLayout ll_common;
    private LinearLayout ll_bottom;
    private QMUIRoundButton btn_commit;

    private TextView tv_waybill;
    private TextView tv_status;
    private TextView tv_source;
    private TextView tv_send_time;
    private TextView tv_time_req;
    private QMUILinkTextView tv_address;
    private QMUILinkTextView tv_description;
    private EditText et_detail;
    private TextView tv_count;
    private LinearLayout ll_complete;
    private TextView tv_complete_time;
    private TextView tv_solution_code;
    private LinearLayout ll_phone;
    private TextView tv_phone;
    private TextView tv_code_tips;
    private TextView tv_send_code;
    private LinearLayout ll_solution_code;
    private EditText et_solution_code;

    private GridFeedImgAdapterLast mAdapter;
    /**
     * Holds the full URLs the photo grid displays, while upImageList holds the relative paths sent
     * as attachmentList; both are appended in the same upload callback, so a given index refers to
     * the same photo in each list.
     */
    private List<String> imageList;
    private List<String> upImageList = new ArrayList<>();
    /**
     * Backs the two-column label grid; it starts empty and is replaced through setNewData once the
     * detail arrives.
     */
    private BaseQuickAdapter structureAdapter;
    private List<String> structureList;

    /**
     * Read from the "businessId" extra and sent as "id" in the detail, send-code and submit
     * requests; it stays null if the extra is absent.
     */
    private String id_2;
    /**
     * -1 means no label is selected yet, so convert draws every cell in the unselected style until
     * the first tap.
     */
    private int clickPosition = -1;//被点击的位置
    /**
     * Stays empty until a label is tapped, and while empty it blocks submission.
     */
    private String structureStr = "";
    /**
     * Filled only when the detail has both a title and a mail number; until then the waybill tap
     * routes with an empty value.
     */
    private String wayBill = "";
    /**
     * Set by dealSms from the detail; when true, submission requires a non-empty solution code.
     */
    private boolean needCompleteNum = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_center_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // initView must run before initGrid because the grids need photoGrid and rv_structure, and
        // initData runs last so the detail callback finds the label adapter already built.
        initView();
        initGrid();
        initData();
    }

    @Override
    public void setListener() {
        // Every listener below uses views found in initView, so they depend on those lookups
        // having been done.
        super.setListener();
        tv_code_tips.setOnClickListener(v -> {
            // Returns early when ViewClickUtils reports a fast click, so a double tap does not
            // open two dialogs.
            if (ViewClickUtils.isFastClick()) return;
            showTipsDialog();
        });
        tv_send_code.setOnClickListener(v -> {
            // Same fast-click guard, here keeping a double tap from sending two code requests.
            if (ViewClickUtils.isFastClick()) return;
            sendCompletionCode();
        });
        tv_phone.setOnClickListener(v -> {
            // Dials whatever text the phone view holds; dealSms fills it from the recipient
            // mobile.
            CommonUtils.dialPhone(tv_phone.getText().toString());
        });
        btn_commit.setOnClickListener(v -> {
            // All validation happens inside uploadCommonTaskCenter, so the button itself is never
            // disabled.
            uploadCommonTaskCenter();
        });
        tv_waybill.setOnClickListener(v -> {
            Router.getInstance().build("/sto/waybill/track").paramString("waybillNo", wayBill).route();
        });
        et_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, for example "37/200"; this only updates
                // the label and does not cut the text.
                tv_count.setText(et_detail.getText().length() + "/200");
            }
        });
        // Phone links in the description open the call-or-copy sheet, while mail and web links do
        // nothing; the address view below is wired the same way.
        tv_description.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
            @Override
            public void onTelLinkClick(String phoneNumber) {
                showPhoneBottomDialog(phoneNumber);
            }

            @Override
            public void onMailLinkClick(String mailAddress) {

            }

            @Override
            public void onWebUrlLinkClick(String url) {

            }
        });
        tv_address.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
            @Override
            public void onTelLinkClick(String phoneNumber) {
                showPhoneBottomDialog(phoneNumber);
            }

            @Override
            public void onMailLinkClick(String mailAddress) {

            }

            @Override
            public void onWebUrlLinkClick(String url) {

            }
        });
    }

    /**
     * 展示解决码弹框
     */
    private void showTipsDialog() {
        // Center dialog with its own layout; the close button can only be wired once the dialog
        // hands back its inflated view.
        SxzCenterSheetDialog dialog = new SxzCenterSheetDialog(this, R.layout.dialog_task_solution_code);
        dialog.setCurrentViewListener(new SxzCenterSheetDialog.ICallbackViewListener() {
            @Override
            public void currentView(View view) {
                TextView tv_close = view.findViewById(R.id.tv_close);
                tv_close.setOnClickListener(v -> dialog.dismiss());
            }
        });
        dialog.show();
    }


    private void initView() {
        id_2 = getIntent().getStringExtra("businessId");
        photoGrid = findViewById(R.id.photoGrid);
        rv_structure = findViewById(R.id.rv_structure);
        ll_common = findViewById(R.id.ll_common);
        ll_bottom = findViewById(R.id.ll_bottom);
        btn_commit = findViewById(R.id.btn_commit);
        tv_waybill = findViewById(R.id.tv_waybill);
        tv_status = findViewById(R.id.tv_status);
        tv_source = findViewById(R.id.tv_source);
        tv_send_time = findViewById(R.id.tv_send_time);
        tv_time_req = findViewById(R.id.tv_time_req);
        tv_address = findViewById(R.id.tv_address);
        tv_description = findViewById(R.id.tv_description);
        et_detail = findViewById(R.id.et_detail);
        tv_count = findViewById(R.id.tv_count);
        ll_complete = findViewById(R.id.ll_complete);
        tv_complete_time = findViewById(R.id.tv_complete_time);
        tv_solution_code = findViewById(R.id.tv_solution_code);
        ll_phone = findViewById(R.id.ll_phone);
        tv_phone = findViewById(R.id.tv_phone);
        tv_code_tips = findViewById(R.id.tv_code_tips);
        tv_send_code = findViewById(R.id.tv_send_code);
        ll_solution_code = findViewById(R.id.ll_solution_code);
        et_solution_code = findViewById(R.id.et_solution_code);
    }

    private void initData() {
        getTaskCenterDetailList();
    }

    private void initGrid() {
        //图片
        imageList = new ArrayList<String>();
        // The adapter is given the same imageList instance, so items added later appear after
        // notifyDataSetChanged.
        mAdapter = new GridFeedImgAdapterLast<String>(this, imageList, Glide.with(this), 5);
        mAdapter.setAddImgListener(new GridFeedImgAdapterLast.AddImgListener() {
            @Override
            public void addImg() {
                // Opens the photo picker only after camera and read-storage permissions are
                // granted.
                checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> successPermissions) {
                        showBottomDialog();
                    }

                }, "请给与相机和存储权限", Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            @Override
            public void deleteImg(int position) {
                // Removes the path at the same index as the deleted tile; an index past the end is
                // ignored, e.g. with two paths a delete at position 3 changes nothing.
                if (upImageList != null && upImageList.size() > position) {
                    upImageList.remove(position);
                }
            }
        });
        photoGrid.setAdapter(mAdapter);

        structureList = new ArrayList<>();
        // Lays the labels out in two vertical columns.
        rv_structure.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        structureAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_grid_task_structure, structureList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView tv_content = helper.getView(R.id.tv_content);
                tv_content.setText(CommonUtils.checkIsEmpty(item));

                // The cell matching clickPosition gets the highlighted background and text color;
                // every other cell is reset, because recycled views keep their old style.
                if (clickPosition == helper.getLayoutPosition()) {
                    tv_content.setBackgroundResource(R.drawable.bg_ffe5d1_4);
                    tv_content.setTextColor(Color.parseColor("#FF6F00"));
                } else {
                    tv_content.setBackgroundResource(R.drawable.bg_f0f4f7_8);
                    tv_content.setTextColor(Color.parseColor("#222222"));
                }
                helper.itemView.setOnClickListener(v -> {
                    // Stores both the position and the label text, then redraws all cells so the
                    // highlight moves from the old cell to the new one.
                    clickPosition = helper.getLayoutPosition();
                    structureStr = item;
                    if (structureAdapter != null) {
                        structureAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        rv_structure.setAdapter(structureAdapter);
    }

    /**
     * 弹框
     */
    private void showBottomDialog() {
        showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
            @Override
            public void photoFile(File file) {
                // A null file from the picker is dropped without any message.
                if (file != null) {
                    handlerPhoto(file);
                }
            }
        });
    }

    /*图片压缩*/
    private void handlerPhoto(final File file) {
        // Start time for the debug log in onSuccess, which prints the difference of two
        // currentTimeMillis readings.
        final long startTime = System.currentTimeMillis();
        // Luban leaves files under the 20 KB ignoreBy threshold uncompressed and writes its output
        // into the app cache directory.
        Luban.with(this)
                .load(file)
                .ignoreBy(20)
                .setTargetDir(getCacheDir().getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and paths ending in ".gif" in any letter case are skipped by
                        // compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // Names each output after the current time in milliseconds plus ".jpg", so
                        // each compression writes a new file in the cache directory.
                        return System.currentTimeMillis() + ".jpg";
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File compressedFile) {
                        long endTime = System.currentTimeMillis();
                        Log.d("===============1", endTime - startTime + "s");
                        uploadPhoto(compressedFile);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    /*上传图片*/
    private void uploadPhoto(final File file) {
        // The upload callback is given a loading dialog; only a non-null result counts as success.
        CommonEngine.uploadPrivateFile(true, "APP_SCOPE", getLayoutId(), "taskCenter", file, new StoResultCallBack<PictureBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(PictureBean result) {
                if (result != null) {
                    // Deletes the compressed cache file once it has been uploaded.
                    file.delete();
                    MyToastUtils.showSuccessToast("上传成功");
                    // The URL and the relative path are appended in one step, so deleteImg can
                    // remove by the same position from both lists.
                    imageList.add(result.getFullUrl());
                    if (upImageList == null)
                        upImageList = new ArrayList<>();
                    upImageList.add(result.getRelativePath());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                MyToastUtils.showErrorToast("上传图片失败");
            }

            @Override
            public void onFailure(int code, String msg) {
                MyToastUtils.showErrorToast("上传图片失败");
            }
        });
    }

    /**
     * 普通任务中心 点击完成
     */
    private void uploadCommonTaskCenter() {
        // Checks the label first, then the code only when needCompleteNum is set; a code the user
        // typed is still sent even when it is not required.
        if (TextUtils.isEmpty(structureStr)) {
            MyToastUtils.showInfoToast("请选择处理结果");
            return;
        }
        if (needCompleteNum && TextUtils.isEmpty(et_solution_code.getText().toString())) {
            MyToastUtils.showInfoToast("请填写解决码");
            return;
        }
        // The request body carries the task id, the selected label, the reply text, the uploaded
        // relative paths and an optional completionCode.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id_2);
        map.put("replyLabel", structureStr);
        map.put("customReply", et_detail.getText().toString());
        map.put("attachmentList", upImageList);
        map.put("attachmentList", upImageList);
        if (!TextUtils.isEmpty(et_solution_code.getText().toString())) {
            map.put("completionCode", et_solution_code.getText().toString());
        }
        Call call = ApiFactory.getApiService(BusinessApi.class).CommentTaskCenter(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object result) {
                // Posts the success event before finish, so a listening screen can react to the
                // completed task.
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_TASK_CENTER_COMMIT_SUCCESS));
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // Both failure overloads clear the code field after the base handling, so the user
                // has to enter the code again.
                if (et_solution_code != null) {
                    et_solution_code.setText("");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (et_solution_code != null) {
                    et_solution_code.setText("");
                }
            }
        });
    }


    /**
     * 发送解决码
     */
    private void sendCompletionCode() {
        // Asks the server to send the completion code for this task; only the id is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id_2);
        Call call = ApiFactory.getApiService(BusinessApi.class).sendCompletionCode(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object result) {
                // After a success the button shows "已发送" in grey and is disabled, so the code
                // cannot be requested again from this screen.
                tv_send_code.setText("已发送");
                tv_send_code.setTextColor(Color.parseColor("#999999"));
                tv_send_code.setEnabled(false);
                showSendSmsSuccessDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // Only errorCode "601" opens the recharge dialog; every other failure is left to
                // the base handling.
                if ("601".equals(errorCode)) {
                    showSmsDialog();
                }
            }
        });
    }

    /**
     * 发送短信成功提示
     */
    private AlertTipDialog tipDialog;

    /**
     * The dialog is built on first use and reused afterwards, so its listeners are attached only
     * once.
     */
    private void showSendSmsSuccessDialog() {
        if (tipDialog == null) {
            tipDialog = new AlertTipDialog.Builder(getContext())
                    .setMessage("解决码已发送，请联系投诉人获取4位数解决码")
                    .setMessageColor(Color.parseColor("#0E254D"))
                    .setMessageSize(15)
                    .setNegativeFontStyle(Color.parseColor("#0E254D"), 17)
                    .setNegativeText("好的", new AlertTipDialog.OnOptionClickListener() {
                        @Override
                        public void onOptionClick() {
                            tipDialog.dismiss();
                        }
                    }).setPositiveFontStyle(Color.parseColor("#FF6800"), 17)
                    .setPositiveText("联系投诉人", new AlertTipDialog.OnOptionClickListener() {
                        @Override
                        public void onOptionClick() {
                            tipDialog.dismiss();
                            // Dials only when the phone view holds text, since dealSms may have
                            // left it hidden and empty.
                            if (!TextUtils.isEmpty(tv_phone.getText().toString())) {
                                CommonUtils.dialPhone(tv_phone.getText().toString());
                            }
                        }
                    }).create();
        }
        tipDialog.show();
    }

    /**
     * 短信余额不足 charge
     */
    private AlertTipDialog smsDialog;

    /**
     * Also built once; its positive button dismisses it and routes to the wallet recharge screen.
     */
    private void showSmsDialog() {
        if (smsDialog == null) {
            smsDialog = new AlertTipDialog.Builder(getContext())
                    .setMessage("短信余额不足，请充值")
                    .setMessageColor(Color.parseColor("#0E254D"))
                    .setMessageSize(15)
                    .setNegativeFontStyle(Color.parseColor("#0E254D"), 17)
                    .setNegativeText("取消", new AlertTipDialog.OnOptionClickListener() {
                        @Override
                        public void onOptionClick() {
                            smsDialog.dismiss();
                        }
                    }).setPositiveFontStyle(Color.parseColor("#FF6800"), 17)
                    .setPositiveText("去充值", new AlertTipDialog.OnOptionClickListener() {
                        @Override
                        public void onOptionClick() {
                            smsDialog.dismiss();
                            Router.getInstance().build("/sto/mine/wallet/invest").route();
                        }
                    }).create();
        }
        smsDialog.show();
    }

    /**
     * 获取任务详情
     */
    private void getTaskCenterDetailList() {
        // Fetches the task detail by id; every section of the screen is filled from this one
        // response.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id_2);
        Call call = ApiFactory.getApiService(BusinessApi.class).getTaskCenterDetail(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<TaskCenterBean.TaskCenterChildrenBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(TaskCenterBean.TaskCenterChildrenBean result) {
                // Returns on a null result or a finishing activity before touching any view.
                if (result == null) {
                    return;
                }
                if (ContextUtil.isFinishing(getContext())) return;
                dealSms(result);
                // Only "COMMENT" shows the reply area and the submit bar; any other value hides
                // both, so the task cannot be answered here.
                if ("COMMENT".equals(result.getFinishRequirement())) {
                    ll_common.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                } else {
                    ll_common.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                }

                // Needs both title and mail number; otherwise the waybill text and wayBill stay
                // unchanged, e.g. title "T" with mail "123" shows "T-123".
                if (!TextUtils.isEmpty(result.getTitle()) && !TextUtils.isEmpty(result.getMailNo())) {
                    wayBill = result.getMailNo();
                    tv_waybill.setText(result.getTitle() + "-" + result.getMailNo());
                }

                // Styles the status only when its description is present; an unlisted status falls
                // into the last branch, and FINISHED also reveals the completion time.
                if (!TextUtils.isEmpty(result.getFinishStatusDesc())) {
                    if ("TIMEOUT_FINISHED".equals(result.getFinishStatus())) {
                        tv_status.setTextColor(Color.parseColor("#F59B00"));
                        tv_status.setBackgroundResource(R.drawable.bg_f59b00_stroke);
                    } else if ("CANCELED".equals(result.getFinishStatus())) {
                        tv_status.setTextColor(Color.parseColor("#9FA3A6"));
                        tv_status.setBackgroundResource(R.drawable.bg_9fa3a6_stroke);
                    } else if ("FINISHED".equals(result.getFinishStatus())) {
                        tv_status.setTextColor(Color.parseColor("#1467C7"));
                        tv_status.setBackgroundResource(R.drawable.bg_1467c7_stroke);
                        ll_complete.setVisibility(View.VISIBLE);
                        tv_complete_time.setText(CommonUtils.checkIsEmpty(result.getFinishTime()));
                    } else {
                        tv_status.setTextColor(Color.parseColor("#ED0000"));
                        tv_status.setBackgroundResource(R.drawable.bg_ed0000_stroke);
                    }
                    tv_status.setText(result.getFinishStatusDesc());
                }
                tv_source.setText(CommonUtils.checkIsEmpty(result.getSource()));
                tv_send_time.setText(CommonUtils.checkIsEmpty(result.getCreateTime()));
                tv_address.setText(CommonUtils.checkIsEmpty(result.getRecipientAddress()));
                tv_description.setText(CommonUtils.checkIsEmpty(result.getDescription()));

                if (!TextUtils.isEmpty(result.getDeadline()) && !TextUtils.isEmpty(result.getCreateTime())) {
                    try {
                        // Takes the difference as milliseconds and divides by 3,600,000 with
                        // truncation, e.g. created at 10:00 with deadline 12:30 gives 9,000,000 /
                        // 3,600,000 = 2, so "2小时"; any gap under one hour, or a negative gap,
                        // gives 0 and keeps "1小时".
                        int hour = (int) ((DateUtils.getLongTimeByTime(result.getDeadline()) - DateUtils.getLongTimeByTime(result.getCreateTime())) / (1000 * 60 * 60));
                        String reqTime = "1小时";
                        if (hour > 0) {
                            reqTime = hour + "小时";
                        }
                        tv_time_req.setText(reqTime);
                    } catch (Exception e) {

                    }
                }

                // Labels are replaced only by a non-empty list; otherwise the grid stays empty and
                // submission can never pass the label check.
                if (result.getProcessingLabel() != null && result.getProcessingLabel().size() > 0) {
                    structureAdapter.setNewData(result.getProcessingLabel());
                }

            }

            @Override
            public void onFinish() {
                // Skips the base finish handling once the activity is finishing.
                if (!ContextUtil.isFinishing(getContext())) {
                    super.onFinish();
                }

            }
        });
    }

    private void dealSms(TaskCenterBean.TaskCenterChildrenBean result) {
        // A missing or "0" flag hides the code, phone and code-input rows and drops the
        // requirement; any other value, e.g. "1", shows them and makes the code mandatory.
        if (TextUtils.isEmpty(result.getNeedCompletionCode()) || "0".equals(result.getNeedCompletionCode())) {
            tv_solution_code.setVisibility(View.GONE);
            ll_solution_code.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
            needCompleteNum = false;
        } else {
            tv_solution_code.setVisibility(View.VISIBLE);
            ll_solution_code.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.VISIBLE);
            tv_phone.setText(CommonUtils.checkIsEmpty(result.getRecipientMobile()));
            needCompleteNum = true;
        }
    }

    /**
     * Offers to call when the text is a landline or mobile number and to copy it otherwise, for
     * example "13812345678" gives "呼叫 13812345678".
     */
    private void showPhoneBottomDialog(String actionStr) {
        boolean isPhone = false;
        String content = "";
        if (isTelephone(actionStr) || isPhone(actionStr)) {
            content = "呼叫 " + actionStr;
            isPhone = true;
        } else {
            content = "复制 " + actionStr;
        }
        // Copies into new locals because content and isPhone are reassigned above, and a Java
        // lambda can only capture variables that are effectively final.
        String finalContent = content;
        boolean finalIsPhone = isPhone;
        SxzBottomSheetDialog dialog = new SxzBottomSheetDialog(this, R.layout.dialog_task_center_bottom);
        dialog.show();
        dialog.setCurrentViewListener(new SxzBottomSheetDialog.ICallbackViewListener() {
            @Override
            public void currentView(View view) {
                TextView tv_content = view.findViewById(R.id.tv_content);
                tv_content.setText(finalContent);
                TextView tv_cancel = view.findViewById(R.id.tv_cancel);
                tv_cancel.setOnClickListener(v -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
                tv_content.setOnClickListener(v -> {
                    if (finalIsPhone) {
                        // Performs the action chosen when the sheet was built, then dismisses the
                        // sheet in either case.
                        CommonUtils.dialPhone(TaskCenterDetailActivity.this, actionStr);
                    } else {
                        CommonUtils.copy(actionStr);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    //手机号验证
    public boolean isPhone(String str) {
        // String.matches needs the whole string to match: 11 digits, starting with 1 and with a
        // second digit from 3 to 9, e.g. "13812345678" passes and "12812345678" fails.
        String regex = "1[3-9]\\d{9}";// 这个是你要验证的正则表达式
        if (str.matches(regex)) {
            return true;
        } else {
            return false;// 不符合
        }
    }


    //座机号
    public static boolean isTelephone(String settelephone) {

        // A leading 0, then "10", a "2x-" prefix or any three digits, an optional dash and 7 or 8
        // digits, e.g. "010-12345678", "021-12345678" and "0571-1234567" all match.
        String format = "^0(10|2[0-5789]-|\\d{3})-?\\d{7,8}$";
        if (Pattern.matches(format, settelephone)) {
            return true;
        }
        return false;
    }
}
