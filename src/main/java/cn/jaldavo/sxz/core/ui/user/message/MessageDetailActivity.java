/*
 * Shows one message thread, fetched by the id passed under MESSAGE_ID, and lets the user reply
 * with text or a photo. getWrodsDetail loads the thread, and analysesData flattens it into mData
 * as a mixed list of date strings, the opening MessageBean and reply ContentBean items, which
 * MessageAdapter renders. Each reply is added to mData at once, with a timestamp string as its id,
 * and then sent. If sending fails, uploadFail finds the item by that id and marks it as not
 * uploaded. replyType comes from comparing the thread's creating site with the user's company, and
 * it is copied into every outgoing request and every local reply item.
 */
package cn.jaldavo.sxz.core.ui.user.message;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MsgDetailBean;
import cn.jaldavo.sxz.core.bean.MsgFileBean;
import cn.jaldavo.sxz.core.bean.MsgInputBean;
import cn.jaldavo.sxz.core.bean.ReciverMsgBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.user.adapter.MessageAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.dialog.CommonImageDialog;

import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * 留言详情
 */
public class MessageDetailActivity extends SxzCoreThemeActivity {
    /**
     * Intent extra key for the thread id; it is the same string the board list passes when a row
     * is clicked.
     */
    public static final String MESSAGE_ID = "message_id";
    TextView tvBillNo;
    RelativeLayout headLayout;
    RecyclerView dataView;
    EditText etSendWords;
    TextView orderFollowAction;
    TextView sendWordsAction;
    ImageView sendImgAction;
    // 回复的数据
    ReciverMsgBean param;
    // 留言的Id
    String messageId = "";
    /**
     * Set to 1 when the thread was created by the user's own company and 0 otherwise. It stays 0
     * until analysesData has run.
     */
    int replyType;
    MessageAdapter mAdapter;
    User user;
    /**
     * Holds String date headers, one MessageBean and ContentBean replies in display order; every
     * item the adapter shows comes from this list.
     */
    private List<Object> mData;
    /**
     * Holds the id of the most recent locally added reply only. Each send keeps its own copy of the
     * id for uploadFail.
     */
    private String mTimeStamp = ""; // 每条发送消息的唯一对应id

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing or empty id closes the screen.
        messageId = new BundleWarp(getIntent()).getString(MESSAGE_ID, "");
        if (TextUtils.isEmpty(messageId)) {
            finish();
        }
        user = LoginUserManager.getInstance().getUser();
        initView();
        setEtSenWordInput();
        initMessageAdapter();
    }

    @Override
    public void setListener() {
        // Copies the bill code on a long press. Returning false leaves the long click unconsumed.
        headLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                CommonUtils.copy(tvBillNo);
                return false;
            }
        });

        orderFollowAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                // The track route opens only once analysesData has filled in a bill code.
                if (!TextUtils.isEmpty(tvBillNo.getText().toString())) {
                    Router.getInstance().build("/sto/waybill/track")
                            .paramString("waybillNo", tvBillNo.getText().toString())
                            .route();
                }
            }
        });

        sendWordsAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is not sent, but replyMessage sends the untrimmed text.
                if (etSendWords.getText().toString().trim().length() > 0) {
                    replyMessage();
                }
            }
        });

        sendImgAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo dialog hands the chosen file to replyImg, which adds it to the thread
                // and uploads it.
                showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
                    @Override
                    public void photoFile(File photoFile) {
                        replyImg(photoFile);
                    }
                });
            }
        });

    }

    private void initView() {
        tvBillNo = findViewById(R.id.tv_billNo);
        headLayout = findViewById(R.id.head_layout);
        dataView = findViewById(R.id.dataView);
        etSendWords = findViewById(R.id.et_sendWords);
        orderFollowAction = findViewById(R.id.orderFollowAction);
        sendWordsAction = findViewById(R.id.sendWordsAction);
        sendImgAction = findViewById(R.id.sendImgAction);
    }

    // 输入框内容变化的时候判断发送文字的按钮是否该隐藏掉
    private void setEtSenWordInput() {
        etSendWords.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only one action shows at a time: the photo button while the input is empty and
                // the send button once it has text.
                if (TextUtils.isEmpty(etSendWords.getText().toString())) {
                    sendWordsAction.setVisibility(View.GONE);
                    sendImgAction.setVisibility(View.VISIBLE);
                } else {
                    sendWordsAction.setVisibility(View.VISIBLE);
                    sendImgAction.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * --- 初始化留言适配器
     */
    private void initMessageAdapter() {
        mData = new ArrayList<>();
        dataView.setLayoutManager(new LinearLayoutManager(this));
        // Uses user without a null check, so a logged-in user is required here.
        mAdapter = new MessageAdapter(MessageDetailActivity.this, mData, Glide.with(this), user.getCompanyId());
        mAdapter.setmOnItemClicklistener(new MessageAdapter.OnItemClicklistener() {
            @Override
            public void onImgClick(String httpImgUrl) {
                CommonImageDialog commonImageDialog = new CommonImageDialog(MessageDetailActivity.this, httpImgUrl);
                commonImageDialog.show();
            }
        });
        dataView.setAdapter(mAdapter);
        // Runs after the adapter is set, because analysesData writes through mAdapter.
        getWrodsDetail(messageId);
    }


    /**
     * ---- 生成图片文件名
     */
    private String getPhotoName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG literal, an underscore, the date and the time to the second, plus ".jpg",
        // give the attachment's file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        String photoName = dateFormat.format(date) + ".jpg";
        return photoName;
    }

    /**
     * 获取留言详情
     *
     * @param id 留言ID
     */
    private void getWrodsDetail(String id) {
        Call<HttpResult<MsgDetailBean>> messageDetail = ApiFactory.getApiService(UserApi.class).getMessageDetail("shenxingzheApp", id);
        // The callback is given a loading dialog, and only a non-null body is passed on to
        // analysesData.
        HttpManager.getInstance().execute(messageDetail, getRequestId(), new StoResultCallBack<MsgDetailBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(MsgDetailBean msgDetailBean) {
                if (msgDetailBean != null) {
                    analysesData(msgDetailBean);
                }
            }
        });

    }

    /**
     * 留言基本信息
     *
     * @param bean
     */
    private void analysesData(MsgDetailBean bean) {
        List<Object> data = new ArrayList<>();
        MsgDetailBean.MessageBean msg = bean.getMessage();
        if (msg != null) {
            tvBillNo.setText(msg.getBillCode());
            // The thread's creation date comes first in the list, ahead of the opening message,
            // and is left out when formatting yields an empty string.
            String date = DateUtils.formatDisplayTime3(msg.getCreateOn(), "yyyy-MM-dd HH:mm");
            if (!TextUtils.isEmpty(date)) {
                data.add(date);
            }

            List<MsgDetailBean.ContentBean> content = bean.getContent();
            if (content != null && !content.isEmpty()) {
                // The first content entry belongs to the opening message, so its files are moved
                // onto the MessageBean, and the loop below starts at index 1.
                msg.setFiles(content.get(0).getFiles());
            }
            data.add(msg);

            replyType = msg.getCreateSiteId().equals(user.getCompanyId()) ? 1 : 0;
        }

        List<MsgDetailBean.ContentBean> content = bean.getContent();
        // A date header is added only when it differs from the last header added, so only
        // back-to-back repeats are merged. For example, replies formatting to A, A, B, A produce
        // the headers A, B, A.
        if (content != null && content.size() > 1) {
            String atime = "";
            // 第一个数据是问题 第二个数据是回答，第一个是问题不需要显示时间
            for (int i = 1; i < content.size(); i++) {
                String date = DateUtils.formatDisplayTime3(content.get(i).getCreateOn(), "yyyy-MM-dd HH:mm");
                if (!TextUtils.isEmpty(date)) {
                    if (!date.equals(atime)) {
                        data.add(date);
                        atime = date;
                    }
                }
                data.add(content.get(i));
            }
        }
        // Replaces the whole list, so calling this again re-renders the thread without duplicates.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        dataView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * 回复留言
     */
    private void replyMessage() {
        String content;
        if (TextUtils.isEmpty(etSendWords.getText().toString())) {
            content = "";
        } else {
            content = etSendWords.getText().toString();
        }
        param = new ReciverMsgBean();
        param.setSource("shenxingzheApp");
        param.setMessageId(messageId);
        param.setContent(content);
        param.setReplyType(replyType + "");

        // Clearing the input fires the text watcher, which swaps the send button back to the photo
        // button.
        etSendWords.setText("");

        mTimeStamp = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        // Captured in a final local variable so that this send's callbacks mark its own item, even
        // if a later send changes mTimeStamp.
        final String timeStamp = mTimeStamp;
        // The reply shows before the request is made. Only a failure callback changes it
        // afterwards.
        addReplyMsg(content, mTimeStamp, null);

        Call<HttpResult<String>> call = ApiFactory.getApiService(UserApi.class).replyMessage(ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>() {
            @Override
            public void success(String resultData) {
                // A non-empty result string is shown as an error toast, but the local item stays
                // marked as sent.
                if (!TextUtils.isEmpty(resultData)) {
                    MyToastUtils.showErrorToast(resultData);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                uploadFail(timeStamp);
            }

            @Override
            public void onFailure(String subCode, String subMsg) {
                uploadFail(timeStamp);
            }
        });
    }

    /**
     * 点击发送按钮时,动态添加回复消息
     */
    private void addReplyMsg(String content, String timestamp, List<MsgFileBean> files) {
        // Builds a local reply that matches the server's ContentBean shape, using the logged-in
        // user's name and company and the current replyType.
        MsgDetailBean.ContentBean replyData = new MsgDetailBean.ContentBean();
        replyData.setContent(content);
        replyData.setCreateBy(user.getRealName());
        replyData.setCreateOn(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        replyData.setCreateSite(user.getCompanyName());
        replyData.setCreateSiteId(user.getCompanyId());
        replyData.setType(replyType);
        // The id is the send's timestamp, which is the key uploadFail matches on.
        replyData.setId(timestamp);//保持唯一
        if (null != files) {
            replyData.setFiles(files);
        }

        if (mData != null) {
            mData.add(replyData);
            mAdapter.notifyDataSetChanged();
            dataView.scrollToPosition(mData.size() - 1);
            // Both scrolls aim at the last row. The first jumps there at once and the second
            // animates to it.
            dataView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * 发送图片
     */
    private void replyImg(File photoFile) {
        param = new ReciverMsgBean();
        param.setSource("shenxingzheApp");
        param.setMessageId(messageId);
        // "img" is sent as the text of every photo reply, and the same string is used as the
        // content of the local item.
        param.setContent("img");
        param.setReplyType(replyType + "");
        final String timeStamp = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        if (photoFile != null) {
            // The first map step runs on the main thread and adds the local item, because adding
            // it touches the adapter. Compressing and sending then run on io threads, and the
            // result comes back on the main thread.
            Observable.just(photoFile).subscribeOn(AndroidSchedulers.mainThread())
                    .map(new Function<File, File>() {
                        @Override
                        public File apply(File file) throws Exception {
                            String currentDate = timeStamp;
                            // 处理附件
                            List<MsgFileBean> files = new ArrayList<>();
                            MsgFileBean file1 = new MsgFileBean();
                            file1.setFilePath(file.getPath());
                            files.add(file1);
                            addReplyMsg("img", currentDate, files);
                            // Records this photo as the most recent local reply. The completion
                            // handler below clears it only if no later send has replaced it.
                            mTimeStamp = currentDate;
                            return file;
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap((Function<File, ObservableSource<HttpResult<String>>>) file -> {
                        List<MsgInputBean.AttachmentsBean> attachments = new ArrayList<>();
                        MsgInputBean.AttachmentsBean attachment = new MsgInputBean.AttachmentsBean();
                        // 图片处理
                        String temp = CommonUtils.compressBitmapToBase64(file.getPath(),800,480);
                        attachment.setContent(temp);
                        // The attachment gets a freshly generated name, not the local file's name.
                        attachment.setFileUrl(getPhotoName());
                        attachments.add(attachment);
                        // Stores the attachment on the shared param field just before the request
                        // body is built from it.
                        param.setAttachments(attachments);

                        Observable<HttpResult<String>> replyMessageOb =
                                ApiFactory.getApiService(UserApi.class).replyMessageOb(ReqBodyWrapper.getReqBody(param));
                        return replyMessageOb;
                    })
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result != null) {
                            // Any respCode other than "000" counts as a failure: the item is
                            // marked not uploaded and the server's message, if there is one, is
                            // shown.
                            if (!TextUtils.equals("000", result.respCode)) {
                                uploadFail(timeStamp);
                                if (!TextUtils.isEmpty(result.resMessage)) {
                                    MyToastUtils.showErrorToast(result.resMessage);
                                }
                            }
                        } else {
                            uploadFail(timeStamp);
                        }
                    }, e -> {
                        uploadFail(timeStamp);
                    }, () -> {
                        // Clears the field only when it still holds this send's id, so a newer
                        // reply's id is kept.
                        if (TextUtils.equals(mTimeStamp, timeStamp)) {
                            mTimeStamp = "";
                        }
                    });
        }
    }

    /**
     * ----------发送消息 网络 后续操作---
     */
    private void uploadFail(String mTimeStamp) {
        // Scans for the first ContentBean whose id equals the given timestamp and marks only that
        // item as not uploaded. Date strings and the MessageBean are skipped, and nothing changes
        // when no item matches.
        for (Object o : mData) {
            if (!(o instanceof MsgDetailBean.ContentBean)) {
                continue;
            }
            // 必须是底层Bean的类型
            if (((MsgDetailBean.ContentBean) o).getId().equals(mTimeStamp)) {
                ((MsgDetailBean.ContentBean) o).setIfUpload(false);
                break;
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
