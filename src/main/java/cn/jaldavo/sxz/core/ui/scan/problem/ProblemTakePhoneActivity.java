/*
 * Runs a camera screen that captures a set of photos, shows them in a horizontal strip, uploads
 * each one and returns their host URLs to the caller. mData backs the strip as photo slots
 * followed by one trailing sentinel bean that acts as the add button. A shutter tap arms takePhoto
 * and requests autofocus. onAutoFocus then grabs one preview frame, rotates it, fills the next
 * slot and sends a compressed JPEG to the uploader chosen by fromEdit. Upload callbacks write a
 * host URL or a failure flag into that slot, and finishing collects every non-empty host URL under
 * IMAGE_ARRYS.
 */
package cn.jaldavo.sxz.core.ui.scan.problem;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.android.image.utils.ImageCompressUtils;
import cn.jaldavo.android.image.utils.ImagePathUtils;
import cn.jaldavo.android.scan.camera.CameraManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.bean.ProblemPhoteBean;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.ui.scan.BaseScanPhotoActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageCofig;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageLocalInfo;
import cn.jaldavo.sxz.core.ui.scan.upload.OSSManager;
import cn.jaldavo.sxz.core.ui.scan.upload.OssStatus;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.ui.scan.upload.UploadListener;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.VoiceHelper;

import com.alibaba.idst.nui.FileUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 拍照
 */
public class ProblemTakePhoneActivity extends BaseScanPhotoActivity implements SurfaceHolder.Callback, Camera.AutoFocusCallback {

    /**
     * Preview surface whose holder drives surfaceCreated and surfaceDestroyed, which decide when
     * the camera can be opened.
     */
    private SurfaceView sfv;

    /**
     * True while the preview surface exists. onResume opens the camera directly only when this is
     * set; otherwise it waits for surfaceCreated.
     */
    private boolean hasSurface = false;
    private RecyclerView rvPhoteList;
    private ImageView ivTakePhote;
    private ImageView imgPreview;
    private View rlTakePhoto;
    private View rlTryUpload;
    private View llRetake;
    private View llNotice;
    private TextView mTvCount;
    private View llFinish;
    private View llLight;
    private ImageView ivLight;
    private TextView tvLight;
    /**
     * Strip adapter bound to mData itself, so every change to mData needs a notifyDataSetChanged
     * call before it shows.
     */
    BaseQuickAdapter<ProblemPhoteBean, BaseViewHolder> adapter;
    /**
     * Photo slots plus one sentinel bean (lastAdd) that always stays last, so mData.size() - 1 is
     * the number of slots. With a minimum of 3, the list starts as 3 slots plus the sentinel. The
     * 3 here is only an initial capacity.
     */
    List<ProblemPhoteBean> mData = new ArrayList<>(3);
    /**
     * One loading dialog, built on first use and shared by every upload started through the OSS
     * path.
     */
    private QMUITipDialog uploadWaitDialog;
    VoiceHelper voiceHelper;
    /**
     * Intent extra keys read in init. A REQUEST_SOURCE value of edit switches uploads to the
     * server path and caps the result at 8 images.
     */
    public static final String WAYBILL_NO = "waybill_no";
    public static final String REQUEST_TIPS = "request_tips";
    public static final String TIME_STAMP = "time_stamp";

    public static final String HAS_TAKE_PHOTOS = "has_take_photos";
    public static final String REQUEST_SOURCE = "request_source";
    private String waybill;
    private String requestTips;
    /**
     * Base for each upload's timestamp field; when the caller sends none, it defaults to the time
     * the screen opened.
     */
    private long timestamp;
    private QMUIRoundButton tvWaybill;
    private TextView tvRequestTips;
    /**
     * Set when REQUEST_SOURCE is edit. It picks the server uploader over the OSS uploader for new
     * shots and retries, hides the gallery button and limits finishing to 8 images.
     */
    private boolean fromEdit;
    /**
     * 至少要求多少张
     */
    public static final String MINI_PHOTO_COUNT = "mini_photo_count";
    /**
     * Count of photos taken, picked or preloaded. Because slots fill in order, takePhotos - 1 is
     * the index of the newest photo's slot.
     */
    private int takePhotos = 0;
    /**
     * Index of the slot whose photo is shown in the preview, or -1 before any filled slot is
     * tapped. Retake and retry both act on it.
     */
    private int currentSelect = -1;
    /**
     * 最少要求的张数 0表示不规定最少拍照
     */
    private int miniCount = 3;
    /**
     * Result extra key carrying the list of host URLs handed back with RESULT_OK.
     */
    public static final String IMAGE_ARRYS = "image_arrys";
    /**
     * Torch state mirrored in the light button; it changes only through setOpenLight.
     */
    private Boolean isOpenLight = false;
    /**
     * Replaced in init by the intent extra, which is null when the extra is absent; every later
     * use checks for null first.
     */
    private List<String> hasPhotos = new ArrayList<>();
    private View ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem_take_phone;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // CameraManager is initialised here, ahead of the CameraManager.get() calls made once the
        // surface appears.
        CameraManager.init(getApplicationContext());
        voiceHelper = new VoiceHelper(getApplication());
        sfv = (SurfaceView) findViewById(R.id.sfv);
        // Read before initRvPhoteList, which sizes the slot list from it. An absent extra gives 0,
        // meaning no minimum and no placeholder slots.
        miniCount = getIntent().getIntExtra(MINI_PHOTO_COUNT, 0);
        waybill = getIntent().getStringExtra(WAYBILL_NO);
        hasPhotos = getIntent().getStringArrayListExtra(HAS_TAKE_PHOTOS);
        requestTips = getIntent().getStringExtra(REQUEST_TIPS);
        String requestSource = getIntent().getStringExtra(REQUEST_SOURCE);
        timestamp = getIntent().getLongExtra(TIME_STAMP, System.currentTimeMillis());
        rvPhoteList = (RecyclerView) findViewById(R.id.photeList);
        ivTakePhote = (ImageView) findViewById(R.id.iv_take_photo);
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

        // Runs after every view is looked up, because building the list with preloaded photos
        // switches the preview, take-photo, retake and retry views.
        initRvPhoteList();
        setClickListener();

        // The counter reads taken/minimum, for example 0/3 on a fresh screen, and is hidden when
        // there is no minimum.
        mTvCount.setVisibility(miniCount > 0 ? View.VISIBLE : View.GONE);
        mTvCount.setText(miniCount > 0 ? "" + takePhotos + "/" + miniCount : "");

        if (TextUtils.equals("edit", requestSource)) {
            llNotice.setVisibility(View.INVISIBLE);
            fromEdit = true;
        }
        if (!TextUtils.isEmpty(waybill)) {
            tvWaybill.setVisibility(View.VISIBLE);
            tvWaybill.setText("当前拍照面单 " + waybill);
        } else {
            tvWaybill.setVisibility(View.GONE);
        }
        // The tip line joins the minimum-count sentence with the caller's tips. For a minimum of 2
        // it starts with 至少要求2张。 and the requestTips text follows.
        String tips = "";
        if (miniCount > 0) {
            tips += "至少要求" + miniCount + "张。";
        }
        if (miniCount > 0 || !TextUtils.isEmpty(requestTips)) {
            tvRequestTips.setVisibility(View.VISIBLE);
            tvRequestTips.setText(tips + requestTips);
        } else {
            tvRequestTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    /**
     * Back press and the back icon both land here. With nothing taken, the screen closes with no
     * result. Otherwise it returns the host URLs collected so far. When that list is shorter than
     * takePhotos, some slots have no host URL, and the user is asked before they are dropped.
     * Example: 3 photos taken and one upload failed, so the list holds 2 and the confirm dialog
     * appears.
     */
    private void clickBack() {
        if (takePhotos == 0){
            finish();
        }else {
            ArrayList<String> list = getTakePhotosList();
            if (list.size() < takePhotos) {
                // Only the 继续 action is given a listener, and it returns the partial list; the
                // cancel action is passed no listener.
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "部分图片上传失败，是否丢弃", "继续将丢失上传失败的图片", "取消", null, "继续", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra(IMAGE_ARRYS, list);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            } else {
                Intent intent = new Intent();
                intent.putStringArrayListExtra(IMAGE_ARRYS, list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Wires every button. The handlers read and change mData, takePhotos and currentSelect, so
     * they share state with the capture and upload callbacks.
     */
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
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                voiceHelper.shootCameraSound();
                // Arms a single capture. The frame is grabbed in onAutoFocus once focusing ends,
                // and that callback also clears the flag.
                takePhoto = true;
                CameraManager.get().requestAutoFocus(ProblemTakePhoneActivity.this);
            }
        });
        llRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retake always returns to the live camera; the selected photo is discarded only
                // when a filled slot is selected.
                imgPreview.setVisibility(View.GONE);
                rlTakePhoto.setVisibility(View.VISIBLE);
                llRetake.setVisibility(View.GONE);
                // currentSelect must point at a photo slot, never at -1 or at the sentinel at
                // mData.size() - 1.
                if (currentSelect != -1 && currentSelect <= mData.size() - 2) {
                    // Runs before the bean is removed, because it reads mData at currentSelect.
                    deleteIssueImage();
                    mData.remove(currentSelect);
                    takePhotos--;
                    setCountTips();
                    // Keeps at least miniCount slots by inserting an empty placeholder before the
                    // sentinel. Example: with minimum 3, slots A B C and the sentinel, retaking B
                    // leaves A and C, which is 2 slots, so a placeholder goes in at index 2.
                    if (mData.size() - 1 < miniCount) {
                        ProblemPhoteBean photeBean = new ProblemPhoteBean();
                        photeBean.setStatus("未拍摄");
                        mData.add(mData.size() - 1, photeBean);
                    }
                    // Selects the first slot right after a slot holding a captured bitmap. In the
                    // example above, A and C hold bitmaps, so the placeholder at index 2 is
                    // selected. Only bitmaps count, so slots with just a host URL look empty to
                    // this scan. When no match is found, slot 0 is selected.
                    boolean selected = false;
                    for (int i = 0; i < mData.size() - 1; i++) {
                        if (mData.get(i).getUrl() != null && mData.get(i + 1).getUrl() == null) {
                            mData.get(i + 1).setSelect(true);
                            selected = true;
                            break;
                        }
                    }
                    if (!selected) {
                        mData.get(0).setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery pick runs only after the storage permission is granted.
                checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> needRequestAuthsList) {
                        pickPhotoImage();
                    }
                }, "请给与程序读写权限，否则无法正常允许！", Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        llFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the count of collected host URLs. Above 8 in edit mode, or below
                // miniCount, a toast blocks finishing. With miniCount 0 any count, including none,
                // passes, and the list is returned with RESULT_OK.
                ArrayList<String> list = getTakePhotosList();
                if (fromEdit && list.size() > 8) {
                    MyToastUtils.showErrorToast("最多只能上传8张图片");
                } else if (list.size() < miniCount) {
                    MyToastUtils.showErrorToast("最少要求" + miniCount + "张图片");
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(IMAGE_ARRYS, list);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        rlTryUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses currentSelect, which the item click sets only for filled slots; that click
                // shows this button only for slots not marked successful. The slot's originFile,
                // stored by the failure callbacks, is uploaded again through the server upload in
                // edit mode and the OSS upload otherwise.
                ProblemPhoteBean phoneBean = mData.get(currentSelect);
                if (fromEdit) {
                    tryUploadAgainFromCabinect(phoneBean.getOriginFile(), currentSelect);
                } else {
                    tryUploadAgain(phoneBean.getOriginFile(), currentSelect);
                }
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
     * Removes the local copy behind the selected slot. Only a host URL that names an existing
     * file, as set by the OSS upload, is touched; remote URLs are left alone. Matching entries
     * leave the shared metadataListIssue, the file is deleted, and the list is saved again under
     * oss_image_issue so the stored copy agrees.
     */
    private void deleteIssueImage() {
        ProblemPhoteBean photeBean = mData.get(currentSelect);
        if (photeBean.getHostUrl() != null) {
            String imagePath = photeBean.getHostUrl();
            if (FileUtil.isFileExist(imagePath)) {
                // Iterates a copy, so the live shared list can be changed inside the loop.
                List<ImageLocalInfo> metadataListIssueCache = new ArrayList<>();
                metadataListIssueCache.addAll(StoImageUploadThreadPool.metadataListIssue);
                for (int i = 0; i < metadataListIssueCache.size(); i++) {
                    if (imagePath.equals(metadataListIssueCache.get(i).getImagePath())) {
                        StoImageUploadThreadPool.metadataListIssue.remove(i);
                        FileUtil.deleteFile(imagePath);
                        StoMmkv.getInstance().save("oss_image_issue", GsonUtils.toJson(StoImageUploadThreadPool.metadataListIssue));
                    }
                }
            }
        }
    }

    /**
     * Collects host URLs in slot order and skips empty ones. Placeholders, the sentinel and slots
     * whose upload failed or is still running add nothing.
     */
    private ArrayList<String> getTakePhotosList() {
        ArrayList<String> list = new ArrayList<>();
        for (ProblemPhoteBean bean : mData) {
            if (!TextUtils.isEmpty(bean.getHostUrl())) {
                list.add(bean.getHostUrl());
            }
        }
        return list;
    }

    /**
     * Sets the icon and label colour to match the new state, then switches the torch through
     * CameraManager.
     */
    private void setOpenLight(boolean openLight) {
        isOpenLight = openLight;
        ivLight.setBackgroundResource(isOpenLight ? R.mipmap.sign_light_on : R.mipmap.sign_light_off);
        tvLight.setTextColor(isOpenLight ? Color.parseColor("#FFC60B") : Color.WHITE);
        if (isOpenLight) {
            CameraManager.get().openLight();
        } else {
            CameraManager.get().offLight();
        }
    }

    /**
     * Opens a chooser for any openable image. The result comes back to onActivityResult under
     * request code 1001.
     */
    private void pickPhotoImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Pick an image from storage
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "选择获取图片的方式"), 1001);
    }

    /**
     * Builds the slot list and the adapter. Example: minimum 3 with 2 preloaded URLs gives slots
     * url1, url2 and a placeholder, plus the sentinel, with takePhotos 2. Minimum 2 with 4 URLs
     * drops the placeholders and gives four URL slots plus the sentinel.
     */
    private void initRvPhoteList() {
        for (int i = 0; i < miniCount; i++) {
            ProblemPhoteBean photeBean = new ProblemPhoteBean();
            // The first slot starts selected and labelled as being shot; the rest are labelled not
            // yet shot.
            if (i == 0) {
                photeBean.setStatus("拍摄中");
                photeBean.setSelect(true);
            } else {
                photeBean.setStatus("未拍摄");
            }
            mData.add(photeBean);
        }
        if (hasPhotos != null && hasPhotos.size() > 0) {
            // Preloaded photos count as taken, so the next capture lands after them.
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
            // With preloaded photos, the screen opens on the first one in preview mode with retake
            // offered, as if slot 0 had been tapped.
            imgPreview.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(getContext(), getStoImageUrl(getContext(), mData.get(0).getHostUrl()), imgPreview);
            mData.get(0).setSelect(true);
            rlTakePhoto.setVisibility(View.GONE);
            llRetake.setVisibility(View.VISIBLE);
            currentSelect = 0;
            rlTryUpload.setVisibility(View.GONE);
        }
        // The sentinel is appended last in every branch.
        ProblemPhoteBean photeBean2 = new ProblemPhoteBean();
        photeBean2.setLastAdd(true);
        mData.add(photeBean2);

        rvPhoteList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new BaseQuickAdapter<ProblemPhoteBean, BaseViewHolder>(R.layout.item_problem_phote_list, mData) {
            @Override
            protected void convert(BaseViewHolder holder, ProblemPhoteBean photeBean) {
                if (photeBean.getSelect()) {
                    holder.setBackgroundRes(R.id.fl_content, R.drawable.bg_issue_photo_select);
                } else {
                    holder.setBackgroundRes(R.id.fl_content, R.drawable.bg_issue_photo);
                }
                if (photeBean.getUploadSuccess()) {
                    holder.setVisible(R.id.iv_upload_status, false);
                } else {
                    holder.setVisible(R.id.iv_upload_status, true);
                }
                if (photeBean.getUrl() == null && TextUtils.isEmpty(photeBean.getHostUrl())) {
                    // Empty slots clear any bitmap left over from a recycled row before the image
                    // is hidden.
                    holder.setImageBitmap(R.id.image_phonte, null);
                    holder.setVisible(R.id.image_phonte, false);
                } else {
                    if (photeBean.getUrl() != null) {
                        holder.setVisible(R.id.image_phonte, true);
                        holder.setImageBitmap(R.id.image_phonte, photeBean.getUrl());
                    } else {
                        holder.setVisible(R.id.image_phonte, true);
                        ImageLoadUtil.loadImage(getContext(), getStoImageUrl(getContext(), photeBean.getHostUrl()), (ImageView) holder.getView(R.id.image_phonte));
                    }
                }
                if (photeBean.getLastAdd()) {
                    holder.setText(R.id.tv_status, "继续拍照");
                } else {
                    if (!TextUtils.isEmpty(photeBean.getStatus())) {
                        holder.setText(R.id.tv_status, photeBean.getStatus());
                    }
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Moves selection to the tapped item. The sentinel and empty slots show the live
                // camera. Filled slots show their image, become currentSelect, and reveal the
                // retry button only when the upload is not marked successful.
                ProblemPhoteBean data = mData.get(position);
                for (ProblemPhoteBean datum : mData) {
                    datum.setSelect(false);
                }
                data.setSelect(true);
                adapter.notifyDataSetChanged();
                if (data.getLastAdd()) {
                    imgPreview.setVisibility(View.GONE);
                    rlTakePhoto.setVisibility(View.VISIBLE);
                    llRetake.setVisibility(View.GONE);
                } else {
                    if (data == null || (data.getUrl() == null && TextUtils.isEmpty(data.getHostUrl()))) {
                        imgPreview.setVisibility(View.GONE);
                        rlTakePhoto.setVisibility(View.VISIBLE);
                        llRetake.setVisibility(View.GONE);
                    } else {
                        imgPreview.setVisibility(View.VISIBLE);
                        if (data.getUrl() != null) {
                            imgPreview.setImageBitmap(data.getUrl());
                        } else {
                            ImageLoadUtil.loadImage(getContext(), getStoImageUrl(getContext(), data.getHostUrl()), imgPreview);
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

    private String getStoImageUrl(Context context, String url) {
        // Values starting with http are used as given. Anything else, such as a local path stored
        // by the OSS upload, is passed to CoreSpUtils.getStoImageUrl to get a loadable address.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            return url;
        } else {
            return CoreSpUtils.getStoImageUrl(context, url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = sfv.getHolder();
        // When the surface survived the pause, the camera reopens at once; otherwise this
        // registers for surfaceCreated, which opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops and the camera closes on every pause, so initCamera runs again on the
        // next resume or surface creation.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voiceHelper.release();
        voiceHelper = null;
        // Recycles each captured bitmap still held by a slot, then empties the slot list and the
        // preloaded list.
        if (mData != null && mData.size() > 0) {
            for (ProblemPhoteBean datum : mData) {
                if (datum != null && datum.getUrl() != null && !datum.getUrl().isRecycled()) {
                    datum.getUrl().recycle();
                }
            }
            mData.clear();
        }
        if (hasPhotos != null && hasPhotos.size() > 0) {
            hasPhotos.clear();
        }
    }

    /**
     * Opens the camera on the given holder, starts the preview and asks for a first focus. Either
     * caught failure type shows a toast and closes the screen.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        takePhoto = false;       //时间准备就绪前，不允许拍照。
        try {
            CameraManager.get().openDriver(surfaceHolder);
            CameraManager.get().startPreview();
            // This focus reaches onAutoFocus with takePhoto false, so it does not capture.
            CameraManager.get().requestAutoFocus(this);
        } catch (IOException ioe) {
            MyToastUtils.showErrorToast("摄像头没有打开，关闭重试！");
            finish();
        } catch (RuntimeException e) {
            MyToastUtils.showErrorToast("运行错误，关闭重试！");
            finish();
        }
    }

    /**
     * Armed by the shutter button and cleared by initCamera and by the first preview frame used;
     * read on the camera callback.
     */
    private boolean takePhoto = false;

    @Override
    public void onAutoFocus(boolean b, Camera camera) {
        // A preview frame is requested after every focus result, successful or not. Only a frame
        // that arrives while takePhoto is set gets saved.
        CameraManager.get().requestPreviewFrame(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                if (takePhoto) {
                    // Cleared first, so only one frame is used per shutter press.
                    takePhoto = false;
                    // The frame size comes from the camera resolution. The NV21 data is encoded to
                    // JPEG at quality 100 and decoded as RGB_565, which uses two bytes per pixel.
                    Point point = CameraManager.get().getCameraResolution();
                    int width = point.x;
                    int height = point.y;
                    //---------------------data转bitmap
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
                    yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
                    byte[] rawImage = baos.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
                    // Rotates by 90 degrees, so a 1920x1080 frame becomes a 1080x1920 bitmap. The
                    // unrotated bitmap is recycled right after.
                    Bitmap rotateBitmap = adjustPhotoRotation(bitmap,
                            90);
                    bitmap.recycle();
                    if (data != null) {
                        takePhotos = takePhotos + 1;
                        setCountTips();
                        FileOutputStream stream = null;
                        try {
                            for (ProblemPhoteBean datum : mData) {
                                datum.setSelect(false);
                            }
                            // Places the photo by count. With minimum 3 (slots 0 to 2, sentinel at
                            // 3), shot 1 fills slot 0 and marks slot 1 as being shot. Shot 3
                            // equals mData.size() - 1 and fills slot 2. Shot 4 inserts a new slot
                            // at index 3 and pushes the sentinel to 4. With minimum 0, the first
                            // shot is inserted before the lone sentinel.
                            if (takePhotos < mData.size() - 1) {
                                mData.get(takePhotos - 1).setUrl(rotateBitmap);
                                mData.get(takePhotos).setStatus("拍摄中");
                                mData.get(takePhotos).setSelect(true);
                            } else if (takePhotos == mData.size() - 1) {
                                mData.get(takePhotos - 1).setUrl(rotateBitmap);
                            } else {
                                ProblemPhoteBean photeBean = new ProblemPhoteBean();
                                photeBean.setUrl(rotateBitmap);
                                mData.add(mData.size() - 1, photeBean);
                            }
                            adapter.notifyDataSetChanged();
                            rvPhoteList.scrollToPosition(mData.size() - 1);
                            // The bitmap is written to one fixed cache file at quality 60,
                            // replaced on every shot. Compression then writes a separately named
                            // file for upload.
                            File path = new File(getCacheDir(), "temp.jpeg");
                            if (path.exists()) {
                                path.delete();
                            }
                            stream = new FileOutputStream(path);
                            //创建输出流并压缩生成文件
                            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                            handlerPhoto(path);
                        } catch (Exception e) {
                            System.out.println("拍摄问题===" + e.getMessage() + e.toString());
                            e.printStackTrace();
                        } finally {
                            // Both streams are closed whether or not saving succeeded.
                            try {
                                baos.close();
                                if (stream != null) {
                                    stream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    private void setCountTips() {
        // Shows taken/minimum while the count is at most the minimum, and hides the counter beyond
        // it. With minimum 3, a count of 2 shows 2/3, 3 shows 3/3, and 4 hides it.
        if (takePhotos <= miniCount) {
            mTvCount.setVisibility(View.VISIBLE);
            mTvCount.setText("" + takePhotos + "/" + miniCount);
        } else {
            mTvCount.setVisibility(View.GONE);
        }
    }

    Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {
        // Rotates about the bitmap centre. createBitmap with a matrix sizes the output to the
        // rotated bounds, so width and height swap for 90 degrees. Returns null when memory runs
        // out.
        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        try {
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Guarded by hasSurface, so the camera is opened once per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so the next onResume waits for a new surface instead of opening the camera on a
        // destroyed one.
        hasSurface = false;
    }

    private void handlerPhoto(File path) {
        // Compresses the saved shot with Luban into the cache dir; files no larger than the
        // ignoreBy size of 20, which Luban counts in kilobytes, are not compressed. The result
        // goes to the server uploader in edit mode and to the OSS uploader otherwise.
        Luban.with(this)
                .load(path)
                .ignoreBy(20)                                  // 忽略,不压缩的大小
                .setTargetDir(getCacheDir().getAbsolutePath())                        // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // GIFs and empty paths are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // With a waybill number, each compressed photo is named after the
                        // waybill plus the current millisecond time, in the cache dir. Without
                        // one, the current millisecond time is used.
                        if (TextUtils.isEmpty(waybill)) {
                            return System.currentTimeMillis() + ".jpeg";
                        } else {
                            return waybill + "_" + System.currentTimeMillis() + ".jpeg";
                        }
                    }
                })
                .setCompressListener(new OnCompressListener() {                        // 设置回调

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        if (fromEdit) {
                            uploadPhotoFromCabinet(file);
                        } else {
                            upLoadImageToOss(file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    private void tryUploadAgainFromCabinect(File originFile, int currentSelect) {
        // Retries a failed slot through the server upload; the index parameter is the slot chosen
        // at tap time and shadows the field. A response with a non-empty fullImgUrl deletes the
        // local file and stores that URL as the slot's host URL, with success set. Any other
        // response or failure keeps the file as the slot's originFile for another retry.
        CommonEngine.uploadFile(originFile, getLayoutId(), new StoResultCallBack<HashMap<String, String>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(HashMap<String, String> map) {
                if (map != null && map.containsKey("fullImgUrl") && !TextUtils.isEmpty(map.get("fullImgUrl"))) {
                    originFile.delete();
                    String url = map.get("fullImgUrl");
                    System.out.println("图片上传==相机" + url);
                    mData.get(currentSelect).setHostUrl(url);
                    mData.get(currentSelect).setUploadSuccess(true);
                } else {
                    MyToastUtils.showErrorToast("上传图片失败");
                    mData.get(currentSelect).setUploadSuccess(false);
                    mData.get(currentSelect).setOriginFile(originFile);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                MyToastUtils.showErrorToast("上传图片失败");
                mData.get(currentSelect).setUploadSuccess(false);
                mData.get(currentSelect).setOriginFile(originFile);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                MyToastUtils.showErrorToast("上传图片失败");
                mData.get(currentSelect).setUploadSuccess(false);
                mData.get(currentSelect).setOriginFile(originFile);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void tryUploadAgain(File bitmap, int currentSelect) {
        // Retries through the OSS path for the given slot.
        upLoadImageToOssAgain(bitmap, currentSelect);
    }

    /**
     * Destination of the upload copy, rewritten by each upload task on the pool thread.
     */
    private String uploadImagePath;

    /**
     * Same OSS flow as upLoadImageToOss, but it targets an existing slot index and marks that slot
     * successful on completion.
     */
    private void upLoadImageToOssAgain(File path, int currentSelect) {
        ImageLocalInfo info = new ImageLocalInfo();
        info.setWaybillNo(waybill);
        info.setTerminalNo(SxzAppBaseWrapper.getSxzConfig().getOpTerminal());
        info.setOpCode("410");
        info.setSource("APP");
        if (LoginUserManager.getInstance().getUser() != null) {
            info.setOrgCode(LoginUserManager.getInstance().getUser().getCompanyCode());
        }
        info.setFromAppKey("sto_sxz_app");
        // The long and the int are added before the string join: timestamp 1000 and takePhotos 2
        // give 1002, not 10002.
        info.setTimestamp(timestamp + takePhotos + "");
        info.setImagePath(path.getPath());
        info.setDeleteImageFile(false);
        info.setStatus(OssStatus.wait);
        // Queued into the shared static metadataList before the task runs; the task then saves the
        // list.
        StoImageUploadThreadPool.metadataList.add(info);
        showUploadWaitDialog();
        // File copies, list saving and the upload start run on the pool thread, and the callbacks
        // update mData afterwards.
        StoImageUploadThreadPool.getInstance().excute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Two fresh copies of the compressed file are made. One is for upload; the
                    // other is kept locally as the issue copy, whose path becomes the slot's host
                    // URL.
                    String imagePathIssue = ImageCofig.getImageFileIssue(ProblemTakePhoneActivity.this).getAbsolutePath();
                    uploadImagePath = ImageCofig.getImageFile(ProblemTakePhoneActivity.this).getAbsolutePath();
                    FileUtil.copyFile(info.getImagePath(), uploadImagePath);
                    FileUtil.copyFile(info.getImagePath(), imagePathIssue);
                    info.setImagePath(uploadImagePath);

                    ImageLocalInfo imageLocalInfo = new ImageLocalInfo();
                    imageLocalInfo.setWaybillNo(info.getWaybillNo());
                    imageLocalInfo.setImagePath(imagePathIssue);
                    imageLocalInfo.setTimestamp(info.getTimestamp());
                    // The issue entry is recorded and both shared lists are saved under their keys
                    // before the upload starts, so they are stored even if it never completes.
                    StoImageUploadThreadPool.metadataListIssue.add(imageLocalInfo);
                    StoMmkv.getInstance().save("oss_image_issue", GsonUtils.toJson(StoImageUploadThreadPool.metadataListIssue));
                    StoMmkv.getInstance().save("oss_image_warehouse", GsonUtils.toJson(StoImageUploadThreadPool.metadataList));

                    OSSManager.getInstance().asyncPutImage(info, new UploadListener() {
                        @Override
                        public void uploadProgress(int i) {

                        }

                        @Override
                        public void uploadComplete(ImageLocalInfo info) {
                            try {
                                hideUploadWaitDialog();
                                if (info != null) {
                                    // The upload's image key is attached to the issue entry, the
                                    // same object held in metadataListIssue.
                                    imageLocalInfo.setImageKey(info.getImageKey());
                                    // The index check skips the update when mData no longer
                                    // reaches the slot, for example after onDestroy cleared it.
                                    if (mData != null && mData.size() > currentSelect) {
                                        mData.get(currentSelect).setHostUrl(imagePathIssue);
                                        mData.get(currentSelect).setUploadSuccess(true);
                                    }
                                } else {
                                    if (mData != null && mData.size() > currentSelect) {
                                        MyToastUtils.showErrorToast("上传图片失败");
                                        mData.get(currentSelect).setUploadSuccess(false);
                                        // The compressed file stays on the slot as originFile, so
                                        // the retry button can send it again.
                                        mData.get(currentSelect).setOriginFile(path);
                                    }
                                }
                                if (mData != null && adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void uploadFail(String s) {
                            hideUploadWaitDialog();
                            MyToastUtils.showErrorToast("上传图片失败");
                            try {
                                if (mData != null && mData.size() > currentSelect) {
                                    mData.get(currentSelect).setUploadSuccess(false);
                                    mData.get(currentSelect).setOriginFile(path);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads a newly compressed photo for the newest slot. It builds and queues an ImageLocalInfo
     * and shows the wait dialog. On the pool thread it then makes an upload copy and a local issue
     * copy, records and saves both shared lists, and starts asyncPutImage. On completion, the
     * slot's host URL becomes the issue copy's local path. On failure, the compressed file is kept
     * as originFile for a retry.
     */
    private void upLoadImageToOss(File path) {
        // The slot of the photo being uploaded, fixed before later photos advance takePhotos.
        final int photoIndex = takePhotos - 1;
        ImageLocalInfo info = new ImageLocalInfo();
        info.setWaybillNo(waybill);
        info.setTerminalNo(SxzAppBaseWrapper.getSxzConfig().getOpTerminal());
        info.setOpCode("410");
        info.setSource("APP");
        if (LoginUserManager.getInstance().getUser() != null) {
            info.setOrgCode(LoginUserManager.getInstance().getUser().getCompanyCode());
        }
        info.setFromAppKey("sto_sxz_app");
        info.setTimestamp(timestamp + takePhotos + "");
        info.setImagePath(path.getPath());
        info.setDeleteImageFile(false);
        info.setStatus(OssStatus.wait);
        StoImageUploadThreadPool.metadataList.add(info);
        showUploadWaitDialog();
        StoImageUploadThreadPool.getInstance().excute(new Runnable() {
            @Override
            public void run() {
                try {
                    String imagePathIssue = ImageCofig.getImageFileIssue(ProblemTakePhoneActivity.this).getAbsolutePath();
                    uploadImagePath = ImageCofig.getImageFile(ProblemTakePhoneActivity.this).getAbsolutePath();
                    FileUtil.copyFile(info.getImagePath(), uploadImagePath);
                    FileUtil.copyFile(info.getImagePath(), imagePathIssue);
                    info.setImagePath(uploadImagePath);

                    ImageLocalInfo imageLocalInfo = new ImageLocalInfo();
                    imageLocalInfo.setWaybillNo(info.getWaybillNo());
                    imageLocalInfo.setImagePath(imagePathIssue);
                    imageLocalInfo.setTimestamp(info.getTimestamp());
                    StoImageUploadThreadPool.metadataListIssue.add(imageLocalInfo);
                    StoMmkv.getInstance().save("oss_image_issue", GsonUtils.toJson(StoImageUploadThreadPool.metadataListIssue));
                    // Serialises a snapshot copy of the shared metadataList rather than the live
                    // list.
                    ArrayList<ImageLocalInfo> metadataListCache = new ArrayList<>();
                    metadataListCache.addAll(StoImageUploadThreadPool.metadataList);
                    StoMmkv.getInstance().save("oss_image_warehouse", GsonUtils.toJson(metadataListCache));

                    OSSManager.getInstance().asyncPutImage(info, new UploadListener() {
                        @Override
                        public void uploadProgress(int i) {

                        }

                        @Override
                        public void uploadComplete(ImageLocalInfo info) {
                            try {
                                hideUploadWaitDialog();
                                if (info != null) {
                                    // Links the uploaded image key to the locally kept issue
                                    // entry.
                                    imageLocalInfo.setImageKey(info.getImageKey());
                                    if (mData != null && mData.size() > photoIndex) {
                                        mData.get(photoIndex).setHostUrl(imagePathIssue);
                                    }
                                } else {
                                    MyToastUtils.showErrorToast("上传图片失败");
                                    if (mData != null && mData.size() > photoIndex) {
                                        mData.get(photoIndex).setUploadSuccess(false);
                                        mData.get(photoIndex).setOriginFile(path);
                                    }
                                }
                                if (mData != null && adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void uploadFail(String s) {
                            hideUploadWaitDialog();
                            MyToastUtils.showErrorToast("上传图片失败");
                            try {
                                if (mData != null && mData.size() > photoIndex) {
                                    mData.get(photoIndex).setUploadSuccess(false);
                                    mData.get(photoIndex).setOriginFile(path);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void uploadPhoto(File path) {
        CommonEngine.uploadFile(true, "SCAN_SCOPE", getRequestId(), path, new StoResultCallBack<PictureBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(PictureBean pictureBean) {
                try {
                    if (pictureBean != null) {
                        path.delete();
                        String url = pictureBean.getFileLink();
                        System.out.println("图片上传==相机" + url);
                        mData.get(takePhotos - 1).setHostUrl(url);
                    } else {
                        MyToastUtils.showErrorToast("上传图片失败");
                        mData.get(takePhotos - 1).setUploadSuccess(false);
                        mData.get(takePhotos - 1).setOriginFile(path);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                MyToastUtils.showErrorToast("上传图片失败");
                try {
                    mData.get(takePhotos - 1).setUploadSuccess(false);
                    mData.get(takePhotos - 1).setOriginFile(path);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                MyToastUtils.showErrorToast("上传图片失败");
                try {
                    mData.get(takePhotos - 1).setUploadSuccess(false);
                    mData.get(takePhotos - 1).setOriginFile(path);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Server upload used for new shots in edit mode; it passes a CommonLoadingDialog to the
     * callback. A response with a non-empty fullImgUrl deletes the local file and stores that URL
     * on the slot. Anything else keeps the file on the slot for a retry.
     */
    private void uploadPhotoFromCabinet(File originFile) {
        // The slot of the photo being uploaded, fixed before later photos advance takePhotos.
        final int photoIndex = takePhotos - 1;
        CommonEngine.uploadFile(originFile, getLayoutId(), new StoResultCallBack<HashMap<String, String>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(HashMap<String, String> map) {
                try {
                    if (map != null && map.containsKey("fullImgUrl") && !TextUtils.isEmpty(map.get("fullImgUrl"))) {
                        originFile.delete();
                        String url = map.get("fullImgUrl");
                        System.out.println("图片上传==相机" + url);
                        mData.get(photoIndex).setHostUrl(url);
                    } else {
                        MyToastUtils.showErrorToast("上传图片失败");
                        mData.get(photoIndex).setUploadSuccess(false);
                        mData.get(photoIndex).setOriginFile(originFile);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                MyToastUtils.showErrorToast("上传图片失败");
                mData.get(photoIndex).setUploadSuccess(false);
                mData.get(photoIndex).setOriginFile(originFile);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                MyToastUtils.showErrorToast("上传图片失败");
                mData.get(photoIndex).setUploadSuccess(false);
                mData.get(photoIndex).setOriginFile(originFile);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void uploadPhotoFromPick(File path) {
        CommonEngine.uploadFile(true, "SCAN_SCOPE", getRequestId(), path, new StoResultCallBack<PictureBean>() {
            @Override
            public void success(PictureBean pictureBean) {
                if (pictureBean != null) {
                    path.delete();
                    String url = pictureBean.getFileLink();
                    System.out.println("图片上传==相册" + url);
                    mData.get(takePhotos - 1).setHostUrl(url);
                    adapter.notifyDataSetChanged();
                    setCountTips();
                    System.out.println("相册==" + takePhotos + "===" + mData.get(takePhotos).getHostUrl());
                } else {
                    MyToastUtils.showErrorToast("上传图片失败");
                    mData.get(takePhotos - 1).setUploadSuccess(false);
                    mData.get(takePhotos - 1).setOriginFile(path);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                MyToastUtils.showErrorToast("上传图片失败");
                mData.get(takePhotos - 1).setUploadSuccess(false);
                mData.get(takePhotos - 1).setOriginFile(path);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                MyToastUtils.showErrorToast("上传图片失败");
                mData.get(takePhotos - 1).setUploadSuccess(false);
                mData.get(takePhotos - 1).setOriginFile(path);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // A result without a URI is ignored, and takePhotos stays unchanged.
                    if (selectedImage == null) {
                        return;
                    }
                    String imageFrom = ImagePathUtils.getPath(getContext(), selectedImage);
                    Bitmap photo = BitmapFactory.decodeFile(imageFrom);
                    takePhotos = takePhotos + 1;
                    for (ProblemPhoteBean datum : mData) {
                        datum.setSelect(false);
                    }
                    if (takePhotos < mData.size() - 1) {
                        mData.get(takePhotos - 1).setUrl(photo);
                        mData.get(takePhotos).setStatus("拍摄中");
                        mData.get(takePhotos).setSelect(true);
                    } else if (takePhotos == mData.size() - 1) {
                        mData.get(takePhotos - 1).setUrl(photo);
                    } else {
                        ProblemPhoteBean photeBean = new ProblemPhoteBean();
                        photeBean.setUrl(photo);
                        mData.add(mData.size() - 1, photeBean);
                    }
                    adapter.notifyDataSetChanged();
                    rvPhoteList.scrollToPosition(mData.size() - 1);
                    // Without a resolvable file path nothing is compressed or uploaded, so the
                    // slot gets no host URL.
                    if (imageFrom != null) {
                        ImageCompressUtils.compressPic(getApplication(), imageFrom, new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                upLoadImageToOss(file);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                    }
                }
            }
        }
        // super is called last for every request code and result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Created once and reused, and not shown while the activity is finishing.
     */
    private void showUploadWaitDialog() {
        if (!ContextUtil.isFinishing(this)) {
            if (uploadWaitDialog == null) {
                uploadWaitDialog = new QMUITipDialog.Builder(this)
                        .setTipWord("上传中，请稍后...")
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .create(true);
            }
            uploadWaitDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing. Since the dialog is shared, the first upload to
     * finish hides it for all of them.
     */
    private void hideUploadWaitDialog() {
        if (uploadWaitDialog != null && uploadWaitDialog.isShowing()) {
            uploadWaitDialog.dismiss();
        }
    }

}
