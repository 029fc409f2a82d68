/*
 * Runs a camera screen for order inspection. The user takes or picks photos, and each one is
 * compressed, uploaded and placed in a horizontal strip of slots. On leaving, the uploaded links
 * either go back to the caller as a result or are bound to the waybill on the server. init reads
 * the intent and builds the strip through headleText and initRvPhoteList, and onResume or
 * surfaceCreated opens the camera. The shutter arms takePhoto and asks for autofocus, and
 * onAutoFocus grabs one preview frame, fills the next slot and hands a JPEG to handlerPhoto, which
 * compresses it and uploads it. mData, takePhotos and currentSelect are shared by the capture,
 * pick, retake, retry and upload paths. Every slot holds a local bitmap at once and a host link
 * only after a successful upload, and only host links count as uploaded photos.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.android.image.utils.ImageCompressUtils;
import cn.jaldavo.android.image.utils.ImagePathUtils;
import cn.jaldavo.android.scan.camera.CameraManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.InspectBean;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.bean.ProblemPhoteBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.scan.BaseScanPhotoActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.VoiceHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * @description 拍照验视
 */

public class InspectionTakePhoneActivity extends BaseScanPhotoActivity implements SurfaceHolder.Callback, Camera.AutoFocusCallback {
    /**
     * Intent extra keys: HAS_TAKE_PHOTOS brings earlier uploaded links in, REQUEST_TIPS brings the
     * tip text in, and IMAGE_ARRYS carries the uploaded links back in the result.
     */
    public final static String MINI_PHOTO_COUNT = "mini_photo_count";
    public final static String HAS_TAKE_PHOTOS = "has_take_photos";
    public final static String IMAGE_ARRYS = "image_arrys";
    public final static String REQUEST_TIPS = "request_tips";
    public final static String WAYBILL_NO = "waybill_no";
    /**
     * Binds mData to the strip; every change to a slot is followed by notifyDataSetChanged, so the
     * whole strip redraws.
     */
    BaseQuickAdapter<ProblemPhoteBean, BaseViewHolder> adapter;
    private View ivBack;
    private ImageView ivLight;
    private TextView tvLight;
    private QMUIRoundButton tvWaybill;
    private TextView mTvCount;
    private SurfaceView sfv;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether to open
     * the camera at once or wait for the surface callback.
     */
    private boolean hasSurface = false;
    private ImageView ivTakePhote;
    private ImageView imgPreview;
    private View rlTakePhoto;
    private View llFinish;
    private View llRetake;
    private View llNotice;
    private RecyclerView rvPhoteList;
    /**
     * Number of photos taken, picked or passed in; it also serves as the 1-based index of the
     * newest filled slot, so a new image goes to slot takePhotos-1 after the increment.
     */
    private int takePhotos = 0;
    private ImageView imgAddPhote;
    private View llLight;
    /**
     * Boxed Boolean, but it starts as false, so the toggle in llLight's listener never unboxes
     * null.
     */
    private Boolean isOpenLight = false;
    private String waybill;
    /**
     * Replaced in init by the HAS_TAKE_PHOTOS extra, which makes it null when that extra is
     * absent; every reader checks for null first.
     */
    private List<String> hasPhotos = new ArrayList<>();
    /**
     * Set when a photo is retaken or an upload succeeds; clickBack reads it to ask whether changes
     * to passed-in photos should be saved.
     */
    private boolean isChange = false;
    /**
     * Cap on uploaded photos, checked before the shutter or the picker may add one; init
     * overwrites the default of 10 with the "maxCount" extra.
     */
    private int maxCount = 10;


    private InspectBean inspectBean;
    private TextView tvRequestTips;
    private TextView tvRequestContent;
    private View rlTryUpload;
    //声音
    VoiceHelper voiceHelper;
    /**
     * miniCount placeholder slots (or one slot per passed-in link) followed by a sentinel marked
     * lastAdd; every insert and removal keeps the sentinel at index mData.size()-1.
     */
    List<ProblemPhoteBean> mData = new ArrayList<>(3);
    private String requestTips;
    private String checkImageText;
    /**
     * Stays 1 until headleText replaces it with the InspectBean image count; init's visibility
     * check for the count label runs before that replacement.
     */
    private int miniCount = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_inspect_takephone;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // CameraManager.init must run here, before onResume calls CameraManager.get() to open the
        // driver.
        super.init(savedInstanceState);

        CameraManager.init(getApplicationContext());
        voiceHelper = new VoiceHelper(getApplication());
        sfv = findViewById(R.id.sfv);
        // The waybill comes from the "orderId" extra; it feeds the header label, the bind request
        // and the name of each compressed file.
        waybill = getIntent().getStringExtra("orderId");
        hasPhotos = getIntent().getStringArrayListExtra(HAS_TAKE_PHOTOS);
        requestTips = getIntent().getStringExtra(REQUEST_TIPS);
        // When this parcelable is absent, headleText skips the bean and miniCount stays 1.
        inspectBean = getIntent().getParcelableExtra("checkImageText");
        maxCount = getIntent().getIntExtra("maxCount", 10);
        rvPhoteList = findViewById(R.id.photeList);
        ivTakePhote = findViewById(R.id.iv_take_photo);
        imgPreview = findViewById(R.id.img_preview);
        rlTakePhoto = findViewById(R.id.rl_take_photo);
        llRetake = findViewById(R.id.ll_retake);
        llNotice = findViewById(R.id.ll_pick_photo);
        mTvCount = findViewById(R.id.tv_count);
        llFinish = findViewById(R.id.ll_load);
        rlTryUpload = findViewById(R.id.rl_retry_upload);
        llLight = findViewById(R.id.ll_light);
        ivLight = findViewById(R.id.iv_light);
        tvLight = findViewById(R.id.tv_light);
        tvWaybill = findViewById(R.id.tv_waybillNo);
        ivBack = findViewById(R.id.iv_back);
        tvRequestTips = findViewById(R.id.tv_request_tips);
        tvRequestContent = findViewById(R.id.tv_request_content);
        // All views must be bound before listeners are attached and before headleText fills the
        // text and the strip.
        setClickListener();
        // miniCount is still the default 1 here, so the label shows; setCountTips later decides
        // from the real count.
        mTvCount.setVisibility(miniCount > 0 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(waybill)) {
            tvWaybill.setVisibility(View.VISIBLE);
            tvWaybill.setText("当前拍照面单 " + waybill);
        } else {
            tvWaybill.setVisibility(View.GONE);
        }
        headleText();
    }


    /**
     * Takes the minimum photo count and the instructions from inspectBean, for example imageNum 3
     * gives "至少要求3张" and a count of 0/3. Any exception inside is printed and skipped, and
     * initRvPhoteList runs whether or not a bean exists, so the strip is always built.
     */
    private void headleText() {
        if (this.inspectBean != null) {
            try {
                miniCount = this.inspectBean.getImageNum();

                // The content view is hidden whenever the text returned by
                // CommonUtils.checkIsEmpty is empty.
                requestTips = CommonUtils.checkIsEmpty(this.inspectBean.getInstructionsText());
                tvRequestContent.setText(requestTips);
                tvRequestContent.setVisibility(TextUtils.isEmpty(requestTips) ? View.GONE : View.VISIBLE);


                // A count of zero or less yields empty text, and the tip view is then hidden.
                String instructionsText = miniCount > 0 ? "拍照要求：至少要求" + miniCount + "张。" : "";

                if (miniCount > 0) {
                    tvRequestTips.setVisibility(View.VISIBLE);
                    tvRequestTips.setText(instructionsText);
                } else {
                    tvRequestTips.setVisibility(View.GONE);
                }

                setCountTips();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after miniCount is final, because the number of placeholder slots depends on it.
        initRvPhoteList();
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    /**
     * Joins the links into one comma-separated string and sends it with the user code and waybill.
     * Links not starting with "http" are first passed through CoreSpUtils.getStoImageUrl, so
     * ["http…/1.jpg", "p/2.jpg"] becomes "http…/1.jpg," plus the resolved form of "p/2.jpg". With
     * no logged-in user it returns without any request. On success it toasts, posts
     * REFRESH_CHECK_ORDER_INFO on EventBus and finishes.
     */
    private void bindOrderId(ArrayList<String> urls) {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        int index = 0;
        for (String url : urls) {
            index++;
            if (url.startsWith("http")) {
                stringBuilder.append(url);
            } else {
                stringBuilder.append(CoreSpUtils.getStoImageUrl(getContext(), url));
            }
            // The comma goes only between entries: with 3 links, the 1st and 2nd add one and the
            // 3rd does not.
            if (index < urls.size()) {
                stringBuilder.append(",");
            }
        }


        Call call = ApiFactory.getApiService(HomeApi.class).modifyOrderImageUrl(CommonUtils.checkIsEmpty(user.getCode()), CommonUtils.checkIsEmpty(waybill), stringBuilder.toString());
        // The loading dialog handed to StoResultCallBack covers the request; failures are left to
        // that callback.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String result) {
                MyToastUtils.showInfoToast("验视成功");
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_CHECK_ORDER_INFO));
                finish();
            }
        });
    }

    /**
     * No photos means the screen just closes. Fewer uploaded links than takePhotos means some
     * uploads failed, for example 3 photos with 2 links, and the user is asked whether to discard
     * them. Changed passed-in photos offer "保存", which binds to the server, or discarding.
     * Otherwise the uploaded links are returned to the caller with RESULT_OK.
     */
    private void clickBack() {
        if (takePhotos == 0) {
            finish();
        } else {
            // This local list hides the field of the same name, so this.takePhotos below is the
            // counter.
            ArrayList<String> takePhotos = getTakePhotosList();
            if (takePhotos.size() < this.takePhotos) {
                CommonAlertDialogUtils.showCommonAlertDialog(
                        getContext(),
                        "部分图片上传失败，是否丢弃",
                        "继续将丢失上传失败的图片",
                        "取消", null, "继续",
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                finish();
                            }
                        });
            } else if (isChange && hasPhotos != null && hasPhotos.size() > 0) {
                CommonAlertDialogUtils.showCommonAlertDialog(
                        getContext(),
                        "是否放弃本次修改",
                        "继续将丢失本次修改",
                        "保存", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                uploadUrlAndOrder();
                            }
                        }, "继续",
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                finish();
                            }
                        });
            } else {
                Intent intent = new Intent();
                intent.putStringArrayListExtra(IMAGE_ARRYS, takePhotos);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private void setClickListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
            }
        });
        ivTakePhote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so that one press cannot arm two captures.
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                // Counts only slots that have a host link, so photos still uploading do not count
                // toward maxCount.
                int count = 0;
                for (ProblemPhoteBean bean : mData) {
                    if (!TextUtils.isEmpty(bean.getHostUrl())) {
                        count++;
                    }
                }

                if (count >= maxCount) {
                    MyToastUtils.showInfoToast(String.format("最多上传%s张图片", maxCount));
                    return;
                }

                voiceHelper.shootCameraSound();
                // onAutoFocus requests a preview frame, and only a frame that arrives while this
                // flag is set is captured.
                takePhoto = true;
                CameraManager.get().requestAutoFocus(InspectionTakePhoneActivity.this);
            }
        });

        // Removes the selected slot, lowers the counter and, if the real slots drop below
        // miniCount, adds a placeholder before the sentinel. It then selects the first empty slot
        // that follows a filled one, or else slot 0. Example with miniCount 2, [A,B,+] and
        // currentSelect 0: the result is [B,empty,+] with takePhotos 1, and slot 1 is selected
        // because B holds a bitmap.
        llRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChange = true;
                imgPreview.setVisibility(View.GONE);
                rlTakePhoto.setVisibility(View.VISIBLE);
                llRetake.setVisibility(View.GONE);
                // A value of -1 means no slot is selected; mData.size()-2 is the last real slot,
                // so the sentinel is never removed.
                if (currentSelect != -1 && currentSelect <= mData.size() - 2) {
                    mData.remove(currentSelect);
                    takePhotos--;
                    setCountTips();
                    if (mData.size() - 1 < miniCount) {
                        ProblemPhoteBean bean = new ProblemPhoteBean();
                        bean.setStatus("未拍摄");
                        mData.add(mData.size() - 1, bean);
                    }
                    boolean hasSelect = false;
                    for (int i = 0; i < mData.size() - 1; i++) {
                        if (mData.get(i).getUrl() != null && mData.get(i + 1).getUrl() == null) {
                            mData.get(i + 1).setSelect(true);
                            hasSelect = true;
                            break;
                        }
                    }
                    if (!hasSelect) {
                        mData.get(0).setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Applies the same maxCount check as the shutter, then asks for storage write permission
        // before opening the picker.
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = 0;
                for (ProblemPhoteBean bean : mData) {
                    if (!TextUtils.isEmpty(bean.getHostUrl())) {
                        count++;
                    }
                }

                if (count >= maxCount) {
                    MyToastUtils.showInfoToast(String.format("最多上传%s张图片", maxCount));
                    return;
                }

                // The picker opens only from the success callback, after the permission is
                // granted.
                checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> grantedList) {
                        pickPhotoImage();
                    }
                }, "请给与程序读写权限，否则无法正常允许！", Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        llFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadUrlAndOrder();
            }
        });
        // Re-uploads the original file kept on the selected slot; the button is shown only for a
        // selected slot whose upload did not succeed.
        rlTryUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新上传
                ProblemPhoteBean problemPhoteBean = mData.get(currentSelect);
                tryUploadAgain(problemPhoteBean.getOriginFile(), currentSelect);
            }
        });
        llLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpenLight(!isOpenLight);
            }
        });
    }

    /**
     * Needs at least miniCount uploaded links and at most 6, checked apart from maxCount. For
     * example, miniCount 2 with one link, or seven links, gives an error toast and no request.
     */
    private void uploadUrlAndOrder() {
        ArrayList<String> urls = getTakePhotosList();
        if (urls == null || urls.size() < miniCount) {
            MyToastUtils.showErrorToast("最少要求" + miniCount + "张图片");
            return;
        }

        if (urls.size() > 6) {
            MyToastUtils.showErrorToast("最多只能上传6张图片");
            return;
        }
        bindOrderId(urls);
    }

    /**
     * Host links in strip order; slots holding only a local bitmap, and the sentinel, add nothing.
     */
    @NonNull
    private ArrayList<String> getTakePhotosList() {

        ArrayList<String> urls = new ArrayList<>();
        for (ProblemPhoteBean bean : mData) {
            if (!TextUtils.isEmpty(bean.getHostUrl())) {
                urls.add(bean.getHostUrl());
            }
        }
        return urls;
    }

    /**
     * Keeps the icon, the label colour and the flash state in step through CameraManager.
     */
    private void setOpenLight(boolean isOpen) {
        isOpenLight = isOpen;
        ivLight.setBackgroundResource(isOpenLight ? R.mipmap.sign_light_on : R.mipmap.sign_light_off);
        tvLight.setTextColor(isOpenLight ? Color.parseColor("#FFC60B") : Color.WHITE);

        if (isOpenLight) {
            CameraManager.get().openLight();
        } else {
            CameraManager.get().offLight();
        }
    }

    /**
     * Request code 1001 is the one onActivityResult matches to handle the picked image.
     */
    private void pickPhotoImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "选择获取图片的方式"), 1001);
    }

    /**
     * Builds miniCount placeholders, and the first is marked "拍摄中" and selected. Passed-in links
     * fill the first slots if they fit; if there are more links than placeholders, one slot per
     * link replaces them. For example, miniCount 3 with 2 links gives [L1,L2,empty,+] and
     * takePhotos 2. The first photo is then previewed in retake mode, and the sentinel and
     * horizontal adapter are added last.
     */
    private void initRvPhoteList() {

        for (int i = 0; i < miniCount; i++) {
            ProblemPhoteBean bean = new ProblemPhoteBean();
            if (i == 0) {
                bean.setStatus("拍摄中");
                bean.setSelect(true);
            } else {
                bean.setStatus("未拍摄");

            }
            mData.add(bean);
        }

        if (hasPhotos != null && hasPhotos.size() > 0) {
            takePhotos = hasPhotos.size();
            if (hasPhotos.size() <= mData.size()) {
                for (int i = 0; i < hasPhotos.size(); i++) {
                    mData.get(i).setHostUrl(hasPhotos.get(i));
                }
            } else {
                mData.clear();
                for (String url : hasPhotos) {
                    ProblemPhoteBean photeBean = new ProblemPhoteBean();
                    photeBean.setHostUrl(url);
                    mData.add(photeBean);
                }
            }
            imgPreview.setVisibility(View.VISIBLE);
            // Previewing passed-in photos switches to retake mode and sets currentSelect to 0, so
            // the retake button acts on the first photo.
            ImageLoadUtil.loadImage(getContext(), mData.get(0).getHostUrl(), imgPreview);
            mData.get(0).setSelect(true);
            rlTakePhoto.setVisibility(View.GONE);
            llRetake.setVisibility(View.VISIBLE);
            currentSelect = 0;
            rlTryUpload.setVisibility(View.GONE);
        }

        setCountTips();

        // The sentinel is added after the count tips so it is never counted as a slot; tapping it
        // returns to camera mode.
        ProblemPhoteBean bean1 = new ProblemPhoteBean();
        bean1.setLastAdd(true);
        mData.add(bean1);

        rvPhoteList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new BaseQuickAdapter<ProblemPhoteBean, BaseViewHolder>(R.layout.item_problem_phote_list, mData) {
            @Override
            protected void convert(BaseViewHolder helper, ProblemPhoteBean item) {
                if (item.getSelect()) {
                    helper.setBackgroundRes(R.id.fl_content, R.drawable.bg_issue_photo_select);
                } else {
                    helper.setBackgroundRes(R.id.fl_content, R.drawable.bg_issue_photo);
                }

                if (item.getUploadSuccess()) {
                    helper.setVisible(R.id.iv_upload_status, false);
                } else {
                    helper.setVisible(R.id.iv_upload_status, true);
                }

                if (item.getUrl() == null && TextUtils.isEmpty(item.getHostUrl())) {
                    helper.setImageBitmap(R.id.image_phonte, null);
                    helper.setVisible(R.id.image_phonte, false);
                } else {

                    if (item.getUrl() == null) {
                        helper.setVisible(R.id.image_phonte, true);
                        ImageLoadUtil.loadImage(getContext(), item.getHostUrl(), helper.getView(R.id.image_phonte));
                    } else {
                        helper.setVisible(R.id.image_phonte, true);
                        helper.setImageBitmap(R.id.image_phonte, item.getUrl());
                    }
                }

                // The sentinel always reads "继续拍照"; other slots show their status only when it is
                // set.
                if (item.getLastAdd()) {
                    helper.setText(R.id.tv_status, "继续拍照");
                } else {
                    if (!TextUtils.isEmpty(item.getStatus())) {
                        helper.setText(R.id.tv_status, item.getStatus());
                    }
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProblemPhoteBean item = mData.get(position);
                for (ProblemPhoteBean bean : mData) {
                    bean.setSelect(false);
                }
                item.setSelect(true);
                adapter.notifyDataSetChanged();
                if (item.getLastAdd()) {
                    imgPreview.setVisibility(View.GONE);
                    rlTakePhoto.setVisibility(View.VISIBLE);
                    llRetake.setVisibility(View.GONE);
                } else {
                    if (item == null || (item.getUrl() == null && TextUtils.isEmpty(item.getHostUrl()))) {
                        imgPreview.setVisibility(View.GONE);
                        rlTakePhoto.setVisibility(View.VISIBLE);
                        llRetake.setVisibility(View.GONE);
                    } else {
                        imgPreview.setVisibility(View.VISIBLE);
                        if (item.getUrl() != null) {
                            imgPreview.setImageBitmap(item.getUrl());

                        } else {
                            // A slot holding only a host link is loaded through
                            // CoreSpUtils.getStoImageUrl, the same resolution bindOrderId applies
                            // to relative links.
                            ImageLoadUtil.loadImage(getContext(), CoreSpUtils.getStoImageUrl(getContext(), item.getHostUrl()), imgPreview);
                        }
                        rlTakePhoto.setVisibility(View.GONE);
                        llRetake.setVisibility(View.VISIBLE);
                        currentSelect = position;
                        rlTryUpload.setVisibility(mData.get(position).getUploadSuccess() ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });

        rvPhoteList.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = sfv.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push buffers are a deprecated surface type that current Android versions ignore.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // voiceHelper is nulled after release, so nothing may play the shutter sound after this.
        super.onDestroy();
        voiceHelper.release();
        voiceHelper = null;
    }

    /**
     * Clears takePhoto first so that the focus request made during start-up cannot capture a
     * frame. Opening the driver, starting the preview and focusing must happen in that order. An
     * IOException or RuntimeException shows a toast and closes the screen.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        takePhoto = false;
        try {
            //打开摄像头
            CameraManager.get().openDriver(surfaceHolder);
            //开始预览
            CameraManager.get().startPreview();

            // This first focus still requests a preview frame, but that frame is dropped because
            // takePhoto is false.
            CameraManager.get().requestAutoFocus(this);
        } catch (IOException e) {
            MyToastUtils.showErrorToast("摄像头没有打开，关闭重试！");
            finish();
        } catch (RuntimeException e) {
            MyToastUtils.showErrorToast("运行错误，关闭重试！");
            finish();
        }
    }

    /**
     * Set by the shutter and cleared by the first frame that reads it, so one press yields one
     * photo.
     */
    private boolean takePhoto = false;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        CameraManager.get().requestPreviewFrame(new Camera.PreviewCallback() {

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (!takePhoto) {
                    return;
                }
                // Cleared before any work, so frames that arrive later are ignored until the next
                // shutter press.
                takePhoto = false;
                Point size = CameraManager.get().getCameraResolution();
                YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, size.x, size.y, null);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                yuvImage.compressToJpeg(new Rect(0, 0, size.x, size.y), 100, stream);
                byte[] userImageByte = stream.toByteArray();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 takes 2 bytes per pixel instead of 4, which halves the bitmap's memory.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeByteArray(userImageByte, 0, userImageByte.length, options);

                Bitmap bitmapnew = adjustPhotoRotation(bitmap, 90);
                bitmap.recycle();
                if (data != null) {
                    temp = data;
                    takePhotos++;
                    setCountTips();
                    try {
                        for (ProblemPhoteBean bean : mData) {
                            bean.setSelect(false);
                        }

                        // With n = takePhotos and L = mData.size()-1 real slots: if n<L, slot n-1
                        // is filled and slot n is selected as "拍摄中"; if n==L, the last slot is
                        // filled; if n>L, a new slot is inserted before the sentinel. With L=3:
                        // n=1 fills slot 0, n=3 fills slot 2, and n=4 inserts at 3.
                        if (takePhotos < mData.size() - 1) {//len是坐标位置，所以要len-1
                            mData.get(takePhotos - 1).setUrl(bitmapnew);
                            mData.get(takePhotos).setStatus("拍摄中");
                            mData.get(takePhotos).setSelect(true);
                        } else if (takePhotos == mData.size() - 1) {
                            mData.get(takePhotos - 1).setUrl(bitmapnew);
                        } else {
                            ProblemPhoteBean bean = new ProblemPhoteBean();
                            bean.setUrl(bitmapnew);
                            mData.add(mData.size() - 1, bean);
                        }
                        adapter.notifyDataSetChanged();
                        // Scrolls to the sentinel so the newest slot stays in view.
                        rvPhoteList.scrollToPosition(mData.size() - 1);


                        // The same cache file is reused for every capture and deleted first so no
                        // old bytes remain.
                        File finalFile = new File(getCacheDir(), "temp.jpeg");
                        if (finalFile.exists()) {
                            finalFile.delete();
                        }
                        FileOutputStream outputStream = new FileOutputStream(finalFile);
                        bitmapnew.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                        // Must follow the slot update, since handlerPhoto takes slot takePhotos-1
                        // as its target.
                        handlerPhoto(finalFile);
                    } catch (Exception e) {
                        System.out.println("拍摄问题===" + e.getMessage() + e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private byte[] temp;

    /**
     * Shows "taken/minimum" until the minimum is passed. For example, with miniCount 3, two photos
     * read "2/3" and four hide the label.
     */
    private void setCountTips() {
        if (takePhotos <= miniCount) {
            mTvCount.setVisibility(View.VISIBLE);
            mTvCount.setText("" + takePhotos + "/" + miniCount);
        } else {
            mTvCount.setVisibility(View.GONE);
        }

    }

    /**
     * 调整图片至正常角度
     *
     * @param resource 需要转变的图片源数据
     * @param angle    需要旋转的角度
     */
    Bitmap adjustPhotoRotation(Bitmap resource, final int angle) {
        // Rotates about the centre, and createBitmap returns a bitmap with width and height
        // swapped for 90 degrees, so 1280x720 becomes 720x1280. It returns null if memory runs
        // out.
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, (float) resource.getWidth() / 2, (float) resource.getHeight() / 2);
        try {
            final Bitmap result = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
            return result;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;

            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Index of the slot shown in the preview; retake and retry both act on it. It stays -1 until a
     * filled slot is chosen or passed-in photos load.
     */
    private int currentSelect = -1;//当前选中的


    /**
     * Fixes the target slot now, so a later capture or retake does not redirect this upload. Luban
     * skips files at or under 20 KB and skips GIFs or empty paths. It writes its output to the
     * cache directory as "<waybill>.jpeg", or a timestamp name when there is no waybill.
     * Compression errors are dropped, so the slot keeps its bitmap with no host link.
     */
    private void handlerPhoto(File file) {
        long start = System.currentTimeMillis();
        final ProblemPhoteBean target = mData.get(takePhotos - 1);
        Log.d("=============", System.currentTimeMillis() + "");
        Luban.with(this)
                .load(file)
                .ignoreBy(20)
                .setTargetDir(getCacheDir().getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        if (TextUtils.isEmpty(waybill))
                            return System.currentTimeMillis() + ".jpeg";
                        else
                            return waybill + ".jpeg";
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.d("===============1", ((System.currentTimeMillis() - start) + "s"));

                        uploadPhoto(file, target);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    /**
     * The index is fixed when retry is tapped. Success deletes the file and stores the link with
     * uploadSuccess true; a null bean or either failure marks the slot failed and keeps the file
     * for another retry.
     */
    private void tryUploadAgain(final File file, final int currentSelect) {

        CommonEngine.uploadFile(true, "APP_SCOPE", getRequestId(), file, new StoResultCallBack<PictureBean>() {
            @Override
            public void success(PictureBean bean) {

                if (bean != null) {
                    isChange = true;
                    file.delete();
                    String fileLink = bean.getFileLink();
                    System.out.println("图片上传==相机" + fileLink);
                    mData.get(currentSelect).setHostUrl(fileLink);
                    mData.get(currentSelect).setUploadSuccess(true);
                } else {
                    MyToastUtils.showErrorToast("上传图片失败");
                    mData.get(currentSelect).setUploadSuccess(false);
                    mData.get(currentSelect).setOriginFile(file);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                MyToastUtils.showErrorToast("上传图片失败");
                mData.get(currentSelect).setUploadSuccess(false);
                mData.get(currentSelect).setOriginFile(file);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int httpCode, String error) {
                MyToastUtils.showErrorToast("上传图片失败");

                mData.get(currentSelect).setUploadSuccess(false);
                mData.get(currentSelect).setOriginFile(file);
                adapter.notifyDataSetChanged();
            }

        });
    }

    private void uploadPhoto(final File file, final ProblemPhoteBean target) {

        // A loading dialog covers the upload. A null bean or either failure keeps the file on the
        // slot and marks it failed, which makes the retry button appear when the slot is selected.
        CommonEngine.uploadFile(true, "APP_SCOPE", getRequestId(), file, new StoResultCallBack<PictureBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(PictureBean bean) {
                try {
                    if (bean != null) {
                        file.delete();
                        isChange = true;

                        String fileLink = bean.getFileLink();
                        System.out.println("图片上传==相机" + fileLink);
                        // The slot is the one chosen when the photo was taken, so later photos
                        // or retakes do not change where the result goes.
                        target.setHostUrl(fileLink);
                    } else {
                        MyToastUtils.showErrorToast("上传图片失败");
                        target.setUploadSuccess(false);
                        target.setOriginFile(file);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                MyToastUtils.showErrorToast("上传图片失败");

                target.setUploadSuccess(false);
                target.setOriginFile(file);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int httpCode, String error) {
                MyToastUtils.showErrorToast("上传图片失败");

                target.setUploadSuccess(false);
                target.setOriginFile(file);
                adapter.notifyDataSetChanged();
            }

        });
    }

    private void uploadPhotoFromPick(final File file, final ProblemPhoteBean target) {

        // Works like uploadPhoto but has no loading dialog, and on success it also refreshes the
        // count tips.
        CommonEngine.uploadFile(true, "APP_SCOPE", getRequestId(), file, new StoResultCallBack<PictureBean>() {
            @Override
            public void success(PictureBean bean) {
                if (bean != null) {
                    file.delete();
                    String fileLink = bean.getFileLink();
                    isChange = true;
                    System.out.println("图片上传==相册" + fileLink);
                    target.setHostUrl(fileLink);
                    adapter.notifyDataSetChanged();
                    setCountTips();


                    System.out.println("相册==" + takePhotos + "===" + mData.get(takePhotos).getHostUrl());
                } else {
                    MyToastUtils.showErrorToast("上传图片失败");
                    target.setUploadSuccess(false);
                    target.setOriginFile(file);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                MyToastUtils.showErrorToast("上传图片失败");

                target.setUploadSuccess(false);
                target.setOriginFile(file);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int httpCode, String error) {
                MyToastUtils.showErrorToast("上传图片失败");

                target.setUploadSuccess(false);
                target.setOriginFile(file);
                adapter.notifyDataSetChanged();
            }

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            String imgUrl = ImagePathUtils.getPath(getContext(), uri);
            Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
            takePhotos++;

            for (ProblemPhoteBean dbean : mData) {
                dbean.setSelect(false);
            }

            // Same rule as in onAutoFocus: fill slot n-1 and select slot n, fill the last real
            // slot, or insert before the sentinel.
            if (takePhotos < mData.size() - 1) {//len是坐标位置，所以要len-1
                mData.get(takePhotos - 1).setUrl(bitmap);
                mData.get(takePhotos).setStatus("拍摄中");
                mData.get(takePhotos).setSelect(true);
            } else if (takePhotos == mData.size() - 1) {
                mData.get(takePhotos - 1).setUrl(bitmap);
            } else {
                ProblemPhoteBean bean = new ProblemPhoteBean();
                bean.setUrl(bitmap);
                mData.add(mData.size() - 1, bean);
            }
            adapter.notifyDataSetChanged();
            rvPhoteList.scrollToPosition(mData.size() - 1);

            // Compression and upload run only when a path was resolved, and the target slot is
            // fixed before the asynchronous compression starts.
            if (imgUrl != null) {
                final ProblemPhoteBean target = mData.get(takePhotos - 1);
                ImageCompressUtils.compressPic(getApplication(), imgUrl, new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadPhotoFromPick(file, target);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
            }
        }
        // The superclass gets every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
