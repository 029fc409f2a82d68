/*
 * Drives the SMS notice home screen: it fetches sending statistics and the draft box list from the
 * SMS notice API, shows the counters and a draft list, and routes taps to the history, template,
 * send and recharge screens. Inside init, the views are bound and the adapter is built before the
 * first statistics request. onResume requests statistics and drafts again, so coming back from
 * another screen refreshes both. Deleting or sending a draft schedules a draft reload one second
 * later through a Handler, and onDestroy clears that Handler. The remaining count from the latest
 * statistics reply is kept as a string and handed to the recharge screen.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.Manifest;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.SmsNoticeApi;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsDraftBean;
import cn.jaldavo.sxz.core.ui.sms.bean.StatisticsBean;
import cn.jaldavo.sxz.core.ui.sms.dialog.SelectSmsSendTypeDialog;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

import retrofit2.Call;

public class SmsHomeActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    /**
     * Read once when the activity is constructed; the draft adapter uses it to put the user's
     * mobile into each preview, while checkIsTempEmployee reads the logged-in user again.
     */
    User user = LoginUserManager.getInstance().getUser();

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_sms_home;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // initView must run first because initRecyclewView uses the rv field it assigns, and
        // getDraftData later needs the adapter built here.
        initView();
        initRecyclewView();
        getStatistics();
    }

    private void getStatistics() {
        Call statistics = ApiFactory.getApiService(SmsNoticeApi.class).getStatistics();
        HttpManager.getInstance().execute(statistics, getRequestId(), new StoResultCallBack<StatisticsBean>() {
            @Override
            public void success(StatisticsBean data) {
                // A null reply leaves the counters showing their previous text and leaves
                // retainCount unchanged.
                if (data == null) {
                    return;
                }
                tvSuccessCount.setText(data.getSuccessCount() + "");
                tvFailCount.setText(data.getFailCount() + "");
                tvReplyCount.setText(data.getReplyCount() + "");
                tvTodayCount.setText(data.getTodaySendCount() + "");
                // For example, a remain count of 12 is formatted into the label as "剩余次数：12次".
                tvRetainCount.setText(String.format("剩余次数：%d次", data.getRemainCount()));
                // Kept as a string because the recharge route takes it as a string parameter; it
                // stays null until the first successful statistics reply.
                retainCount = String.valueOf(data.getRemainCount());
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so counters and drafts reflect sends, edits or
        // recharges made elsewhere.
        getStatistics();
        getDraftData();
    }

    private TitleLayout title;
    private TextView tvTodayCount;
    private TextView tvRetainCount;
    private TextView tvFailCount;
    private TextView tvSuccessCount;
    private TextView tvReplyCount;
    private LinearLayout llSendHistory;
    private TextView tvSendNotice;
    private LinearLayout llTemplate;
    private RecyclerView rv;
    private LinearLayout llTodayCount, llFailCount, llReplyCount, llSuccessCount;
    private BaseQuickAdapter<SmsDraftBean, BaseViewHolder> adapter;
    private TextView tvRecharge;

    /**
     * Sets the view's top margin to the status bar height so the title sits below the status bar;
     * the cast requires the view's parent to be a RelativeLayout.
     */
    private void setStatusBarMargin(View v) {
        RelativeLayout.LayoutParams orderHomeLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        int top = QMUIStatusBarHelper.getStatusbarHeight(getContext());
        orderHomeLayoutParams.setMargins(0, top, 0, 0);
        v.setLayoutParams(orderHomeLayoutParams);
    }


    private SelectSmsSendTypeDialog dialog;

    /**
     * Builds the draft list, where each row has Delete, Edit and Send actions; Delete and Send ask
     * for confirmation before calling the API.
     */
    private void initRecyclewView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<SmsDraftBean, BaseViewHolder>(R.layout.item_sms_draft_list) {
            @Override
            protected void convert(BaseViewHolder holder, SmsDraftBean item) {
                holder.setText(R.id.tvType, CommonUtils.checkIsEmpty(item.getTypeName()));
                // The preview text is built by SmsHelper from the draft's template value, the
                // mobile of the user captured at construction, and the draft's time.
                holder.setText(R.id.tvContent, SmsHelper.getContent(item.getTemplateValue(), SmsHelper.getMobile(user), item.getTime()));
                holder.setText(R.id.tvCount, item.getPackageCount() + "个包裹");
                holder.setText(R.id.tvTime, item.getTime());
                holder.getView(R.id.tvDelete).setOnClickListener(v -> {
                    CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示",
                            "确认删除？",
                            "取消", null, "确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // The dialog is dismissed before the request starts; on
                                    // success the list reloads after a delay through
                                    // sendRefreshDraft.
                                    deleteDraft(item.getId());
                                }
                            });
                });
                holder.getView(R.id.tvEdit).setOnClickListener(v -> {
                    editDraft(item);
                });
                holder.getView(R.id.tvSend).setOnClickListener(v -> {
                    PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.DRAFTS_SEND_SMS_EVENT, "");
                    CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示",
                            "确认发送？",
                            "取消", null, "确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    sendDraftMessage(item.getId());
                                }
                            });
                });
            }
        };
        // Shown by the adapter whenever its data is empty, which includes the moment getDraftData
        // clears it.
        adapter.setEmptyView(View.inflate(getContext(), R.layout.sms_no_view_data_layout, null));
        // Adds a 1dp gap between draft rows, converted to pixels for the current screen density.
        rv.addItemDecoration(new RecyclerSpace(QMUIDisplayHelper.dpToPx(1)));
        rv.setAdapter(adapter);
    }

    private String retainCount;
    /**
     * Created with the no-argument constructor when the activity is constructed, so posted
     * runnables run on that thread's looper.
     */
    private final Handler myHandler = new Handler();

    /**
     * Each call posts the same runnable again, so two quick actions queue two separate reloads.
     */
    private void sendRefreshDraft(long time) {
        myHandler.postDelayed(refreshDraftRunnable, time);
    }

    Runnable refreshDraftRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the reload if the activity is already finishing when the delayed post fires.
            if (!ContextUtil.isFinishing(SmsHomeActivity.this)) {
                getDraftData();
            }
        }
    };

    final void sendDraftMessage(String id) {
        Call call = ApiFactory.getApiService(SmsNoticeApi.class).draftBoxSendMessage(id);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>() {
            @Override
            public void success(Object data) {
                MyToastUtils.showSuccessToast("发送成功");
                // Waits 1000 ms before reloading the drafts, so the list refreshes only after this
                // delay rather than right after the reply.
                sendRefreshDraft(1000);
            }
        });
    }

    final void editDraft(SmsDraftBean bean) {
        // Opens the send screen with the draft's id as the draftId parameter.
        Router.getInstance().build("/sto/sms/send").paramString("draftId", bean.getId()).route();
    }

    final void deleteDraft(final String id) {
        Call call = ApiFactory.getApiService(SmsNoticeApi.class).deleteDraftBoxById(id);
        // Unlike sending, deletion passes a loading dialog into the callback.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object data) {

                MyToastUtils.showSuccessToast("删除成功");
                sendRefreshDraft(1000);
            }
        });
    }

    private void getDraftData() {
        Call listCall = ApiFactory.getApiService(SmsNoticeApi.class).getDraftBoxList();
        HttpManager.getInstance().execute(listCall, getRequestId(), new StoResultCallBack<List<SmsDraftBean>>() {
            @Override
            public void success(List<SmsDraftBean> datas) {
                // Clearing first means a null or empty reply shows the empty view instead of
                // leaving stale drafts on screen.
                adapter.setNewData(null);
                if (datas != null && datas.size() > 0) {
                    adapter.setNewData(datas);
                }
            }

        });
    }


    @Override
    public void setListener() {
        super.setListener();
        llTodayCount.setOnClickListener(this);
        llFailCount.setOnClickListener(this);
        llReplyCount.setOnClickListener(this);
        llSuccessCount.setOnClickListener(this);
        llTemplate.setOnClickListener(this);
        llSendHistory.setOnClickListener(this);
        tvSendNotice.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        // Both the ll_charge container and the tvRecharge link lead to the same recharge branch in
        // onClick.
        findViewById(R.id.ll_charge).setOnClickListener(this);
        (tvRetainCount).setOnClickListener(this);
    }

    private void initView() {
        title = findViewById(R.id.title);
        setStatusBarMargin(title);
        tvTodayCount = (TextView) findViewById(R.id.tvTodayCount);
        tvFailCount = (TextView) findViewById(R.id.tvFailCount);
        tvReplyCount = (TextView) findViewById(R.id.tvReplyCount);
        tvSuccessCount = (TextView) findViewById(R.id.tvSuccessCount);
        tvSendNotice = (TextView) findViewById(R.id.tvSendNotice);
        llTemplate = (LinearLayout) findViewById(R.id.llTemplate);
        llSendHistory = (LinearLayout) findViewById(R.id.llSendHistory);
        tvRetainCount = (TextView) findViewById(R.id.tvRetainCount);
        tvRecharge = (TextView) findViewById(R.id.tvRecharge);
        rv = (RecyclerView) findViewById(R.id.rv);
        llTodayCount = (LinearLayout) findViewById(R.id.llTodayCount);
        llFailCount = (LinearLayout) findViewById(R.id.llFailCount);
        llReplyCount = (LinearLayout) findViewById(R.id.llReplyCount);
        llSuccessCount = (LinearLayout) findViewById(R.id.llSuccessCount);
        // setFlags replaces the paint's whole flag set with the underline flag.
        tvRecharge.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // temporary employees cannot recharge
        tvRecharge.setVisibility(checkIsTempEmployee() ? View.GONE : View.VISIBLE);
    }

    private Boolean checkIsTempEmployee() {
        // Fetches the current user on each call; with no user it returns false, so the recharge
        // link stays visible.
        User user = LoginUserManager.getInstance().getUser();
        return user != null && user.getEmployeeType() == 2;
    }


    @Override
    public void onClick(View v) {
        // The counter tiles open the history screen on different tabs: today and the history entry
        // use 0, success uses 1, fail uses 2 and reply uses 4.
        int id = v.getId();
        if (id == R.id.llTodayCount) {
            goToSendHistory(0);
        } else if (id == R.id.llFailCount) {
            goToSendHistory(2);
        } else if (id == R.id.llReplyCount) {
            goToSendHistory(4);
        } else if (id == R.id.llSuccessCount) {
            goToSendHistory(1);
        } else if (id == R.id.tvSendNotice) {
            PageEventTrackerUtils.eventTracker(this, PageEventEnum.SEND_NOTICE_EVENT, "");
            // The send screen opens only once the camera permission is granted; the string
            // argument is the message that asks the user to grant it in app settings.
            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> grantedPermissions) {
                    Router.getInstance().build("/sto/sms/send").route();
                }
            }, "请到应用设置中授予打开相机权限!", Manifest.permission.CAMERA);
        } else if (id == R.id.llTemplate) {
            Router.getInstance().build("/sto/sms/template").route();
        } else if (id == R.id.llSendHistory) {
            goToSendHistory(0);
        } else if (id == R.id.ll_charge || id == R.id.tvRecharge) {
            PageEventTrackerUtils.eventTracker(this, PageEventEnum.CHARGE_MONEY_EVENT, "");
            // retainCount may still be null here if no statistics reply has arrived yet.
            Router.getInstance().build("/sto/sms/send/recharge")
                    .paramString("sms_count_remain", retainCount).route();
        }
    }

    private void goToSendHistory(int selectIndex) {
        // The tab index is passed as a string, for example "4" for the reply tab.
        Router.getInstance().build("/sto/sms/send/history")
                .paramString("selectIndex", String.valueOf(selectIndex)).route();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message and callback, including queued draft reloads, so none of
        // them run after the activity is destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }
}
