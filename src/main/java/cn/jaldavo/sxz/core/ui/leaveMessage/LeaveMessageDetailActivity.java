/*
 * Shows one leave-message thread for a waybill and lets the user reply with text or a photo, or
 * mark the thread read. init binds the views and calls getData, which fetches the thread, passes
 * its first entry to bindHeaderView (waybill, summary, first entry's images, button state) and
 * hands that entry's content list to the adapter as rows. The single tv_set_readed button acts as
 * either "mark read" or "send": showSetRead sets its label, afterTextChanged recomputes it as the
 * input changes, and onClick picks the action by comparing the label to "发送". mDetailInfo, filled
 * by bindHeaderView, must exist before replying or marking read. Each successful reply or
 * mark-read request schedules a reload one second later.
 */
package cn.jaldavo.sxz.core.ui.leaveMessage;

import android.Manifest;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LeaveMessagDetailInfo;
import cn.jaldavo.sxz.core.bean.LeaveMessageContentBean;
import cn.jaldavo.sxz.core.bean.LeaveMessagePicInfo;
import cn.jaldavo.sxz.core.bean.LyPageResult;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.config.StoHttpConstant;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import retrofit2.Call;

public class LeaveMessageDetailActivity extends SxzCoreThemeActivity implements TextWatcher, View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Rows are reply entries of the thread; the summary above them is a header view, so setNewData
     * replaces only the rows and leaves the header in place.
     */
    private BaseQuickAdapter<LeaveMessageContentBean, BaseViewHolder> mAdapter;
    private TextView mTvHeaderContent;
    /**
     * Taken from the "messageId" intent extra and sent with the detail, reply and mark-read
     * requests.
     */
    private String messageId;
    private TextView mTvHeaderCreatePerson;
    private TextView mTvHeaderCreateSite;
    private TextView mTvHeaderReceiveSite;
    private TextView mTvHeaderTheme;
    private TextView mTvHeaderType;
    private TextView mTvHeaderTime;
    private RecyclerView mHeaderRecyclerView;
    private TextView mTvWaybill;
    private TextView mTvSeeDetail;
    private TextView mTvSetRead;
    private EditText mEt;
    /**
     * Thread bound by the latest bindHeaderView; null until the first successful load, so
     * afterTextChanged and the detail click skip their work while it is null.
     */
    private LeaveMessagDetailInfo mDetailInfo;
    private ImageView mIvSelect;


    @Override
    public int getLayoutId() {
        return R.layout.activity_leave_message_detail;

    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        messageId = getIntent().getStringExtra("messageId");
        mTvWaybill = findViewById(R.id.tv_waybill);
        mTvSeeDetail = findViewById(R.id.tv_detail);
        mTvSetRead = findViewById(R.id.tv_set_readed);
        mEt = findViewById(R.id.et_input);
        mIvSelect = findViewById(R.id.iv_select_image);
        mRecyclerView = findViewById(R.id.recyclerView);
        initRecyclerView();
        // Registered here and removed in onDestroy, so this activity is the only watcher it adds
        // to the input.
        mEt.addTextChangedListener(this);
        mTvSetRead.setOnClickListener(this);
        mIvSelect.setOnClickListener(this);
        mTvSeeDetail.setOnClickListener(this);
        CommonUtils.longClickCopy(mTvWaybill);
        getData();


    }

    private void initRecyclerView() {

        // The header is inflated once and added to mAdapter, so these header fields keep pointing
        // at the same views across every reload.
        View viewHeader = LayoutInflater.from(this).inflate(R.layout.header_ly_detail, null);

        mTvHeaderContent = viewHeader.findViewById(R.id.tv_header_content);
        mTvHeaderCreatePerson = viewHeader.findViewById(R.id.tv_create_person);
        mTvHeaderCreateSite = viewHeader.findViewById(R.id.tv_create_site);
        mTvHeaderReceiveSite = viewHeader.findViewById(R.id.tv_receive_site);
        mTvHeaderTheme = viewHeader.findViewById(R.id.tv_theme);
        mTvHeaderType = viewHeader.findViewById(R.id.tv_type);
        mTvHeaderTime = viewHeader.findViewById(R.id.tv_create_time);
        mHeaderRecyclerView = viewHeader.findViewById(R.id.recycle_header_image);
        CommonUtils.longClickCopy(mTvHeaderContent);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<LeaveMessageContentBean, BaseViewHolder>(R.layout.item_ly_detail_list) {
            @Override
            protected void convert(BaseViewHolder holder, LeaveMessageContentBean item) {

                // The avatar button shows the last two characters of the creator name, e.g. a
                // four-character name shows characters three and four; names of two characters or
                // fewer are shown whole.
                if (item.getCreateBy().length() > 2) {
                    holder.setText(R.id.btn_list_name, item.getCreateBy().substring(item.getCreateBy().length() - 2));
                } else {
                    holder.setText(R.id.btn_list_name, item.getCreateBy());
                }
                holder.setText(R.id.tv_list_site_name, item.getCreateSite() + " " + item.getCreateBy());
                // Parses createOn as "yyyy-MM-dd HH:mm:ss" and shows it as "MM-dd HH:mm", dropping
                // the year and the seconds.
                holder.setText(R.id.tv_list_time, DateUtils.getStringByFormat(DateUtils.getDateByFormat(item.getCreateOn(), "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm"));
                holder.setText(R.id.tv_list_content, item.getContent());
                CommonUtils.longClickCopy((TextView) holder.getView(R.id.tv_list_content));

                // Rows are recycled, so a row with images gets a fresh four-column grid and
                // adapter each time it is bound, and a row without images has its adapter cleared
                // so images from an earlier row do not stay on screen.
                if (item.getFiles() != null && item.getFiles().size() > 0) {
                    //图片数据
                    List<LeaveMessagePicInfo> files = item.getFiles();
                    RecyclerView recycleImage = holder.getView(R.id.recycle_image);
                    recycleImage.setLayoutManager(new GridLayoutManager(LeaveMessageDetailActivity.this, 4));
                    BaseQuickAdapter<LeaveMessagePicInfo, BaseViewHolder> imageAdapter = new BaseQuickAdapter<LeaveMessagePicInfo, BaseViewHolder>(R.layout.item_ly_detail_image, files) {
                        @Override
                        protected void convert(BaseViewHolder helper, LeaveMessagePicInfo item) {
                            Glide.with(LeaveMessageDetailActivity.this).load(item.getFilePath()).into((ImageView) helper.getView(R.id.iv_image));
                        }
                    };
                    imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Looks up the clicked image in this row's own files list and opens
                            // the picture viewer route with its URL.
                            String filePath = files.get(position).getFilePath();
                            Router.getInstance().build("/sto/show_pictrue").paramString("imageUrl", filePath).route();
                        }
                    });
                    recycleImage.setAdapter(imageAdapter);
                } else {
                    ((RecyclerView) holder.getView(R.id.recycle_image)).setAdapter(null);
                }
            }
        };

        mAdapter.addHeaderView(viewHeader);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void getData() {
        Call lyDetail = ApiFactory.getApiService(UserApi.class).getLYDetail(messageId, "shenxingzheApp");
        // The callback shows a loading dialog while the request runs; only the success path is
        // handled here.
        HttpManager.getInstance().execute(lyDetail, new StoResultCallBack<LyPageResult<LeaveMessagDetailInfo>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(LyPageResult<LeaveMessagDetailInfo> object) {
                // Only the first element of the result list is used; a null or empty result leaves
                // the screen as it was.
                if (object != null && object.getList() != null && object.getList().size() > 0) {
                    LeaveMessagDetailInfo leaveMessagDetailInfo = object.getList().get(0);
                    leaveMessagDetailInfo.getContent();
                    bindHeaderView(leaveMessagDetailInfo);
                    bindListView(object.getList());

                }


            }
        });
    }

    private void bindListView(List<LeaveMessagDetailInfo> list) {
        if (list != null && list.size() > 0) {
            mAdapter.setNewData(list.get(0).getContent());
        }
    }

    private void bindHeaderView(LeaveMessagDetailInfo leaveMessagDetailInfo) {
        if (leaveMessagDetailInfo != null) {

            // Kept for the button-state rules, the reply bodies, the mark-read body and the track
            // page.
            mDetailInfo = leaveMessagDetailInfo;
            //头数据绑定
            mTvWaybill.setText("运单号：" + leaveMessagDetailInfo.getBillCode());
            mTvHeaderContent.setText(leaveMessagDetailInfo.getDescribe());
            mTvHeaderCreatePerson.setText(String.format("发起人：%s", leaveMessagDetailInfo.getCreateBy()));
            mTvHeaderCreateSite.setText(String.format("发起网点：%S", leaveMessagDetailInfo.getCreateSite()));
            mTvHeaderReceiveSite.setText(String.format("接收网点：%s", leaveMessagDetailInfo.getTargetSite()));
            mTvHeaderTheme.setText(String.format("留言主题：%s", leaveMessagDetailInfo.getTheme()));
            mTvHeaderType.setText(String.format("留言类型：%s", leaveMessagDetailInfo.getMessageType()));
            mTvHeaderTime.setText(String.format("发起时间：%s", leaveMessagDetailInfo.getCreateOn()));

            if (leaveMessagDetailInfo.getContent() != null && leaveMessagDetailInfo.getContent().size() > 0
                    && leaveMessagDetailInfo.getContent().get(0).getFiles() != null
                    && leaveMessagDetailInfo.getContent().get(0).getFiles().size() > 0
            ) {

                //若是内容存在的情况下，首条信息只要有图片
                List<LeaveMessagePicInfo> mImageData = leaveMessagDetailInfo.getContent().get(0).getFiles();
                // The header grid shows the images of the first content entry, so the same images
                // also appear in the first list row.
                mHeaderRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

                BaseQuickAdapter<LeaveMessagePicInfo, BaseViewHolder> imageAdapter = new BaseQuickAdapter<LeaveMessagePicInfo, BaseViewHolder>(R.layout.item_ly_detail_image, mImageData) {
                    @Override
                    protected void convert(BaseViewHolder helper, LeaveMessagePicInfo item) {

                        Glide.with(LeaveMessageDetailActivity.this).load(item.getFilePath()).into((ImageView) helper.getView(R.id.iv_image));

                    }
                };

                mHeaderRecyclerView.setAdapter(imageAdapter);
                imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        String filePath = mImageData.get(position).getFilePath();
                        Router.getInstance().build("/sto/show_pictrue").paramString("imageUrl", filePath).route();
                    }
                });
            }

            //状态标记为已读
            if (TextUtils.equals("1", leaveMessagDetailInfo.getStatus())
                    && !TextUtils.equals(LoginUserManager.getInstance().getUser().getCode(), leaveMessagDetailInfo.getCreateUserId())) {  //判断是否是自己发的留言
                // "Mark read" is offered only when the status is "1" and the current user's code
                // differs from the creator id; in every other case the button offers "send".
                showSetRead(true);
            } else {
                showSetRead(false);
            }

        }
    }

    /**
     * true shows the grey "标为已读" (mark read) label and false shows the white "发送" (send) label;
     * onClick decides the action by comparing against the "发送" text, so the two strings must stay
     * in step.
     */
    private void showSetRead(boolean isR) {
        if (isR) {
            mTvSetRead.setText("标为已读");
            mTvSetRead.setTextColor(getResources().getColor(R.color.color_999999));
            mTvSetRead.setBackgroundResource(R.drawable.bg_btn_readed_normal);

        } else {
            mTvSetRead.setText("发送");
            mTvSetRead.setTextColor(getResources().getColor(R.color.white));
            mTvSetRead.setBackgroundResource(R.drawable.bg_btn_readed_select);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Any non-blank input switches the button to send, and blank input falls back to the same
     * status rule used by bindHeaderView. For example, on an unread thread from another user,
     * typing "ok" shows send, and deleting it shows mark read again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Before the first load there is no status to judge by, so the button keeps its current
        // state.
        if (mDetailInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(mEt.getText().toString().trim())) {
            showSetRead(false);
        } else {
            //状态标记为已读
            if (TextUtils.equals("1", mDetailInfo.getStatus())
                    && !TextUtils.equals(LoginUserManager.getInstance().getUser().getCode(), mDetailInfo.getCreateUserId())) {  //判断是否是自己发的留言
                showSetRead(true);
            } else {
                showSetRead(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        mEt.removeTextChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The same button either sends the typed reply or submits the read mark, depending on the
        // label that showSetRead last set.
        if (id == R.id.tv_set_readed) {
            //判断是标记已读，还是发送回复
            if (TextUtils.equals("发送", mTvSetRead.getText())) {
                //发送回复
                sendMessage();
            } else {
                //提交已读请求
                sendReadSign();
            }
        } else if (id == R.id.tv_detail) {
            // Ignores the click until a thread has loaded, since the waybill number comes from
            // mDetailInfo.
            if (mDetailInfo != null) {
                Router.getInstance().build("/sto/waybill/track").paramString("waybillNo", mDetailInfo.getBillCode()).route();
            }
        } else if (id == R.id.iv_select_image) {
            // Asks for camera and storage permission and opens the photo dialog only from the
            // success callback.
            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> permissions) {
                    showBottomDialog();
                }
            }, "请给与相机和存储权限", Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * A picked photo is uploaded as a one-part multipart request to the upload host's
     * "/upload/pictures" path. The link of each returned PictureBean is collected, and
     * replyLyImage then posts the links as the attachments of an image reply.
     */
    private void showBottomDialog() {
        showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
            @Override
            public void photoFile(File file) {
                // A null file means no photo was produced, so nothing is uploaded.
                if (file != null) {
                    List<File> filePath = new ArrayList<>();
                    filePath.add(file);
                    List<MultipartBody.Part> images = ReqBodyWrapper.uploadImgBodyParts(filePath);
                    Call call = ApiFactory.getApiService(CommonApi.class).uploadFiles(StoHttpConstant.UPLOAD.getHost() + "/upload/pictures", true, images);
                    HttpManager.getInstance().execute(call, new StoResultCallBack<List<PictureBean>>(new CommonLoadingDialog(getContext())) {
                        @Override
                        public void success(List<PictureBean> object) {
                            List<String> lists = new ArrayList<>();
                            for (PictureBean bean : object) {
                                lists.add(bean.getFileLink());
                            }
                            replyLyImage(lists);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the same reply body as sendMessage, but the content is fixed to "img" and an
     * attachments list is added, one UploadImageBean for each uploaded link.
     */
    private void replyLyImage(List<String> lists) {
        List<UploadImageBean> base = new ArrayList<>();
        for (String url : lists) {
            base.add(new UploadImageBean(url));
        }
        StatisticUtils.clickStatistic("add_leave_message");
        WeakHashMap<String, Object> body = new WeakHashMap<>();
        body.put("messageId", messageId);
        body.put("content", "img");
        body.put("attachments", base);
        body.put("userId", LoginUserManager.getInstance().getUser().getCode());
        body.put("companyId", LoginUserManager.getInstance().getUser().getCompanyId());
        body.put("source", "shenxingzheApp");
        // replyType is "1" when the thread's create-site id equals the user's company id, for
        // example a reply from the site that opened the thread, and "0" otherwise.
        body.put("replyType", TextUtils.equals(mDetailInfo.getCreateSiteId(), LoginUserManager.getInstance().getUser().getCompanyId()) ? "1" : "0");  //回复类型
        Call call = ApiFactory.getApiService(UserApi.class).replyLYMessage(ReqBodyWrapper.getReqBody(body));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
            @Override
            public void success(Object object) {
                // Clearing the input fires afterTextChanged, which resets the button. The reload
                // is posted through a view so that it runs on the main thread after 1000 ms.
                mEt.setText("");
                //延时刷新数据
                mTvWaybill.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1000);
            }

        });
    }

    /**
     * Marks the thread read with the bill code and message id, then reloads one second after
     * success; if the reloaded status is no longer "1", bindHeaderView switches the button to
     * send.
     */
    private void sendReadSign() {
        StatisticUtils.clickStatistic("add_leave_message");

        WeakHashMap<String, Object> body = new WeakHashMap<>();
        body.put("billCode", mDetailInfo.getBillCode());
        body.put("messageId", messageId);

        Call call = ApiFactory.getApiService(UserApi.class).readLYMessage(ReqBodyWrapper.getReqBody(body));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object object) {
                //延时刷新数据
                mTvWaybill.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1000);
            }
        });


    }

    /**
     * Rejects input that is blank after trimming with a warning toast; otherwise it sends the
     * trimmed text as the reply content.
     */
    private void sendMessage() {

        if (TextUtils.isEmpty(mEt.getText().toString().trim())) {
            MyToastUtils.showWarnToast("请输入回复内容");
            return;
        }
        StatisticUtils.clickStatistic("add_leave_message");
        WeakHashMap<String, Object> body = new WeakHashMap<>();
        body.put("messageId", messageId);
        body.put("content", mEt.getText().toString().trim());
        body.put("userId", LoginUserManager.getInstance().getUser().getCode());
        body.put("companyId", LoginUserManager.getInstance().getUser().getCompanyId());
        body.put("source", "shenxingzheApp");
        body.put("replyType", TextUtils.equals(mDetailInfo.getCreateSiteId(), LoginUserManager.getInstance().getUser().getCompanyId()) ? "1" : "0");  //回复类型
        Call call = ApiFactory.getApiService(UserApi.class).replyLYMessage(ReqBodyWrapper.getReqBody(body));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
            @Override
            public void success(Object object) {
                mEt.setText("");
                //延时刷新数据
                mTvWaybill.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1000);
            }
        });

    }

    /**
     * One attachment entry of an image reply: content holds the uploaded link passed through
     * CommonUtils.getStoImageUrl, and IsUrl is always set to true by the constructor.
     */
    class UploadImageBean {
        public String fileUrl = "sssssssssss.png";
        public String content;
        public Boolean IsUrl;

        public UploadImageBean(String content) {
            this.content = CommonUtils.getStoImageUrl(LeaveMessageDetailActivity.this, content);
            this.IsUrl = true;
        }
    }

}
