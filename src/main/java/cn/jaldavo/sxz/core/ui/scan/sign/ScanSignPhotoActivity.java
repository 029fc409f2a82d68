/*
 * Runs a camera screen for signing for parcels by photo. A shutter tap focuses the preview and
 * grabs one NV21 frame, decodes a waybill number from it (or asks for manual entry), and checks
 * that number through ScanCodeEngine. The frame then becomes a rotated, watermarked, compressed
 * JPEG. In photo-sign mode the image is queued for background OSS upload and a draft ScanDataTemp
 * is kept in dataTemps and the temp table until the user uploads, saves or discards it. The other
 * mode, and the sign-control click path, posts the image as a bottom-sheet record instead. The
 * receiver choice, chooser signer and SMS switch are shared state that feed the watermark, the
 * stored ExpressSignIn rows and the SMS sent with them.
 */
package cn.jaldavo.sxz.core.ui.scan.sign;

import cn.jaldavo.sxz.core.view.dialog.QmuiMessageDialogBuilder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.scan.camera.CameraManager;
import cn.jaldavo.android.scan.decode.Decoder;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.MyToast;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.bean.InterceptExtendBean;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanCodeEngine;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataEnum;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.bean.RespScanStatusBean;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.constant.SignPersonTypeEnum;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.BottomSheetApi;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.manager.ScanControlManager;
import cn.jaldavo.sxz.core.manager.control.ControlResult;
import cn.jaldavo.sxz.core.manager.control.IScanControl;
import cn.jaldavo.sxz.core.manager.control.SignScanControl;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageCofig;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageLocalInfo;
import cn.jaldavo.sxz.core.ui.scan.upload.OSSManager;
import cn.jaldavo.sxz.core.ui.scan.upload.OssStatus;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.ui.scan.upload.UploadListener;
import cn.jaldavo.sxz.core.ui.sms.SmsHelper;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.utils.VoiceHelper;
import cn.jaldavo.sxz.core.utils.WaterMakerUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.dialog.SignPhotoBackDialog;
import cn.jaldavo.sxz.core.view.pop.PhotoSignChooseScanTypePop;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSON;
import com.alibaba.idst.nui.FileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.suke.widget.SwitchButton;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 自定义照相界面(相机截图)
 */
public class ScanSignPhotoActivity extends BaseScanActivity implements SurfaceHolder.Callback, Camera.AutoFocusCallback, UploadListener {

    /**
     * Request code for a result carrying an image path in "sign_photo_link_key"; onActivityResult
     * writes that path onto the newest draft, dataTemps index 0.
     */
    public static final int takePhotoRequestCode = 203;
    /**
     * Request code for both signer-chooser routes; the returned RespSignPersonBean goes to
     * selectSignPerson.
     */
    public static final int chooseSignPersionRequestCode = 204;
    /**
     * Request code for PhotoSignImageListActivity; the list it returns replaces dataTemps
     * completely.
     */
    public static final int SIGN_PHOTO_LIST_REQ = 205;


    /**
     * Intent extra read in init; it defaults to true, so the screen opens in photo-sign mode
     * unless the caller passes false.
     */
    public static final String IS_PHOTO_SIGN_KEY = "is_photo_sign_key";

    /**
     * Built-in receiver labels shown in the horizontal list. The last entry ("more") opens the
     * signer chooser instead of being selected. selectSignPerson may insert one custom name ahead
     * of these six.
     */
    public static final String[] recieverSignoffs = {"本人", "门口", "前台", "朋友或同事", "家人", "更多"};

    /**
     * Request code for the manual waybill entry screen, opened when a frame yields no barcode; its
     * "scan_result_data" result re-enters handlerImage with the frame still held in temp.
     */
    public static final int WAYBILL_NO_REQ = 222;// 运单号跳转requestCode

    /**
     * Decodes raw preview bytes in onAutoFocus; an empty result sends the user to manual entry.
     */
    private Decoder decoder;

    private TitleLayout tl;

    private ImageView iv_light;
    private TextView tv_light;
    private ImageView iv_last;
    private QMUIRoundLinearLayout ll_last;
    private LinearLayout ll_light;
    private SurfaceView sfv;

    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    private LinearLayout ll_notice;

    private TextView tvStatus;
    private TextView tvWaybillNo;
    private TextView labelFreightCollect;
    private TextView labelCOD;

    private ImageView ivTakePhoto;
    private TextView tv_des;
    private TextView tv_count;

    private LinearLayout ll_load;
    private LinearLayout ll_sms_send;
    private LinearLayout llTemplate;
    private TextView tv_last_des;
    private TextView tvUpload;
    /**
     * Set when selectSignPerson turns the SMS switch on in code, so the switch listener skips
     * persisting that one change and then clears the flag.
     */
    private boolean checkNotHandOpen;
    private boolean isSendSms;
    private User user;
    private RecyclerView rv_sign_name;
    private boolean isOpenLight;
    /**
     * Address kept with the current template; showTemplate(boolean) passes it back in on the next
     * redraw.
     */
    private String smsTemplateAdress;
    private String templateCode;
    private TextView tvTemplate;
    private String templateContent;
    /**
     * Address handed to SmsHelper.sendMsm. showTemplate leaves it empty when the template supplies
     * its own address, and otherwise sets it to the receiver label.
     */
    private String sendTemplateAdress;

    /**
     * Armed by the shutter button and cleared by a plain preview tap, so onAutoFocus captures a
     * frame only when the focus was requested for a photo.
     */
    private boolean takePhoto = false; // 是否正在拍照

    /**
     * Last captured NV21 preview frame. photoNext does nothing while it is null, and a blank
     * manual-entry result clears it.
     */
    private byte[] temp;

    public SwitchButton sbScanPhone;
    /**
     * Pending drafts for this session, newest first because new entries go in at index 0. update()
     * shows entry 0 and the count, and upload, save or discard empties it.
     */
    private ArrayList<ScanDataTemp> dataTemps = new ArrayList<>();
    /**
     * Records whether the preview surface exists, so onResume either opens the camera directly or
     * waits for surfaceCreated.
     */
    private boolean hasSurface = false;
    private boolean isPhotoSign;
    private CommonLoadingDialog loadingDialog;
    VoiceHelper voiceHelper;

    // 签收信息
    private List<String> recievers = new ArrayList<>();
    /**
     * Currently chosen receiver label. Empty means none chosen, which beforeInsertDb rejects; the
     * label is also written into the watermark and into every stored row.
     */
    private String recieverSignoff = "";
    /**
     * Position of recieverSignoff in recievers, used only to highlight the item in the adapter; -1
     * highlights nothing.
     */
    private int index = -1;
    /**
     * Coordinates kept as text and refreshed from LocationUtil at several points. photoNext
     * replaces empty values with "0", and later rows then record "0" too.
     */
    private String longitude = "";
    private String latitude = "";

    // 业务标识（快递柜/驿站签收扫描标识）
    private String signType = "";

    // 业务CODE
    private String businessCode = "";
    // 业务名称
    private String businessAddress = "";
    /**
     * Shown while an image is queued for OSS; uploadComplete hides it, and so does update() when
     * the list empties.
     */
    private TextView tv_uploading;
    /**
     * Signer returned by the chooser. When set, its template, sign type and business fields take
     * over from the plain receiver label; tapping a built-in label clears it.
     */
    private RespSignPersonBean respSignPersonBean;
    /**
     * Set in init when the user's province id appears in the stored province list; scanCheckUnify
     * combines it with a device bit flag.
     */
    private boolean scanCheckUnity;


    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_sign_photo;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // originalStartTime and signPersonTag set here are later passed to every
        // BatchUploadAsyncTask in executoryServiceCallback.
        super.init(savedInstanceState);
        originalStartTime = System.currentTimeMillis();
        signPersonTag = SignPersonTypeEnum.TAKE_PHOTO_SIGN_PERSON.name();
        voiceHelper = new VoiceHelper(getApplication());
        CNStatistic.signStatisticHelper.addNode("/sto/scan/picture_sign", true);
        user = LoginUserManager.getInstance().getUser();
        try {
            // Reads a JSON array of province ids. If parsing yields null or throws, the exception
            // is swallowed and scanCheckUnity stays false.
            String s = SPUtils.getInstance(getApplicationContext(), "SP_User_Config").getString("PROVINCE_CONFIG_KEY", "");
            List<String> provinceList = JSON.parseArray(s, String.class);
            if (provinceList != null && user != null && provinceList.contains(user.getProvinceId())) {
                scanCheckUnity = true;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // The preselected signer is read here but applied only at the end of init, because
        // selectSignPerson calls setIndex, which needs the adapter, the switch and the upload
        // button to exist.
        RespSignPersonBean signPerson = getIntent().getParcelableExtra("signPerson");
        located();
        assignViews();
        // Initialised before the onResume/surfaceCreated path, which reaches the camera through
        // CameraManager.get().
        CameraManager.init(getApplicationContext());
        decoder = new Decoder();
        recievers.addAll(Arrays.asList(recieverSignoffs));
        initSignName();
        // Photo-sign mode asks the base class to load unfinished drafts; the other mode only
        // switches the views and titles through setIsPhotoSign.
        isPhotoSign = getIntent().getBooleanExtra(IS_PHOTO_SIGN_KEY, true);
        if (isPhotoSign) {
            loadNoHandlerData();
        } else {
            setIsPhotoSign(false);
        }
        // A result of 1 from getSystemVoiceSwitch raises a low-volume warning, since the shutter
        // sound and spoken reminders rely on audio.
        if (VoiceHelper.getSystemVoiceSwitch(this)==1){
            MyToast.warning(AppBaseWrapper.getApplication(), "音量过低，请调整", 1, true).show();
        }
        selectSignPerson(signPerson);
        // Restores the persisted SMS switch. The "upload + SMS" text and the template row appear
        // only when canSendSms is true, meaning SMS is on and the mode is photo sign.
        isSendSms = StoMmkv.getInstance().getBoolean("take_photo_sign_sms", false);
        sbScanPhone.setChecked(isSendSms);
        if (canSendSms()) {
            tvUpload.setText("上传+短信");
            showTemplate(false);
        }
        llTemplate.setVisibility(canSendSms() ? View.VISIBLE : View.GONE);
    }

    private void located() {
        // Requests fine location. On grant it starts a one-shot fix and copies whatever detail
        // LocationUtil already holds, so the first values may be empty until photoNext,
        // getScanData or queryDatasLocalDB read it again.
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> requestPermissions) {
                LocationUtil.openGPSSEtting(ScanSignPhotoActivity.this);
                LocationUtil locationUtil = LocationUtil.getInstance();
                locationUtil.startOnceLocation();
                LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
                if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
                    latitude = locationDetail.getLatitude();
                    longitude = locationDetail.getLongitude();
                }
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * Selects the unified path: handleWaybillInfo and the current scan control instead of separate
     * status, COD and freight queries. It is chosen when device bit flag 48 is set or the province
     * matched in init.
     */
    public boolean scanCheckUnify() {
        return PdaUtils.isNewBitTrue(48) || scanCheckUnity;
    }

    @Override
    public void setListener() {
        PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.SMS_SEND_EVENT, "");
        // Every change updates the template row, button text and isSendSms, and showTemplate(true)
        // may then open the "no automatic SMS" dialog. Persisting is skipped once after a change
        // made in code by selectSignPerson.
        sbScanPhone.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.EDIT_EVENT, "");
                if (!checkNotHandOpen) {
                    StoMmkv.getInstance().save("take_photo_sign_sms", isChecked);
                } else {
                    checkNotHandOpen = false;
                }
                llTemplate.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                tvUpload.setText(isChecked ? "上传+短信" : "立即上传");
                isSendSms = isChecked;
                showTemplate(true);
            }
        });

        tl.setRightIv(R.mipmap.history_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the records screen with current_key 0 in photo-sign mode and 1 otherwise.
                Router.getInstance().build("/sto/form_management").paramBoolean("is_show_photo_key", false).paramInt("current_key", isPhotoSign ? 0 : 1).route();
            }
        });
        final TextView titleView = tl.getTitleView();
        setTitleRightImage(false);
        // A title tap opens the mode dropdown. In photo-sign mode with drafts present it first
        // asks whether to upload, save or discard them, and only the save and discard choices
        // switch the mode.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPhotoSign && hasScanData()) {
                    showUploadTipDialog();
                } else {
                    PhotoSignChooseScanTypePop pop = new PhotoSignChooseScanTypePop(getContext(), isPhotoSign);
                    pop.setOnChangeTypeListener(new PhotoSignChooseScanTypePop.OnChangeTypeListener() {
                        @Override
                        public void onChange(boolean isPhotoSign) {
                            setIsPhotoSign(isPhotoSign);
                        }
                    });
                    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setTitleRightImage(true);
                        }
                    });
                    // The arrow shows down while the dropdown is open and flips back up in
                    // onDismiss.
                    pop.showAsDropDown(titleView);
                    setTitleRightImage(false);
                }
            }
        });

        sfv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the preview only refocuses; clearing takePhoto keeps onAutoFocus from
                // capturing a frame.
                takePhoto = false;
                CameraManager.get().requestAutoFocus(ScanSignPhotoActivity.this);
            }
        });

        ll_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_flash");
                setOpenLight(!isOpenLight);
            }
        });
        iv_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the draft list with the current receiver; the edited list returns through
                // SIGN_PHOTO_LIST_REQ.
                if (!dataTemps.isEmpty()) {
                    Intent intent = new Intent(getContext(), PhotoSignImageListActivity.class);
                    intent.putParcelableArrayListExtra("data_list_key", dataTemps);
                    intent.putExtra("sign_name_key", recieverSignoff);
                    startActivityForResult(intent, SIGN_PHOTO_LIST_REQ);
                }
            }
        });
        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.SMS_NOTICE_EVENT, "");
                StatisticUtils.clickStatistic("btn_x_notify");
                if (dataTemps == null || dataTemps.isEmpty()) {
                    MyToastUtils.showWarnToast("无签收数据");
                } else {
                    // Only the newest draft is given the receiver label and the "takephoto" group
                    // before the phone lookup runs over the whole list.
                    if (!TextUtils.isEmpty(recieverSignoff)) {
                        dataTemps.get(0).setRecieverSignoff(recieverSignoff);
                        dataTemps.get(0).setDeliveryGroup("takephoto");
                    }
                    QueryPhoneByWayBillUtils.getPhoneByMailNos(getContext(), dataTemps);
                }
            }
        });
        ll_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.UPLOAD_SMS_EVENT, "");
                StatisticUtils.clickStatistic("btn_x_upload");
                // Needs at least one draft and a chosen receiver. dataTemps is cleared and the
                // card hidden as soon as uploadDatas returns.
                if (!hasScanData()) {
                    MyToastUtils.showInfoToast("无上传数据");
                    return;
                }
                if (beforeInsertDb()) {
                    uploadDatas();
                    dataTemps.clear();
                    update(false);

                }
            }
        });
        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//拍照
                // Repeat taps inside the fast-click window are ignored. In photo-sign mode a
                // receiver must be chosen before shooting, since it goes into the watermark and
                // the draft. Both branches arm takePhoto and request focus, and the frame is
                // grabbed in onAutoFocus.
                if (ViewClickUtils.isFastClick()) return;
                voiceHelper.shootCameraSound();
                if (isPhotoSign) {
                    if (beforeInsertDb()) {
                        takePhoto = true;
                        Log.d("拍照签收", "开始拍照" + System.currentTimeMillis());
                        buriPoint("startPhtoto");
                        CameraManager.get().requestAutoFocus(ScanSignPhotoActivity.this);
                    }
                } else {
                    takePhoto = true;
                    CameraManager.get().requestAutoFocus(ScanSignPhotoActivity.this);
                }
            }
        });
    }


    private void assignViews() {
        // Binds every view field. It must run before initSignName and selectSignPerson in init,
        // which use these references.
        sbScanPhone = (SwitchButton) findViewById(R.id.sto_scan_phone);
        tvUpload = (TextView) findViewById(R.id.tvUpload);
        llTemplate = (LinearLayout) findViewById(R.id.llTemplate);
        ll_sms_send = (LinearLayout) findViewById(R.id.ll_sms_send);
        sfv = (SurfaceView) findViewById(R.id.sfv);
        tl = (TitleLayout) findViewById(R.id.tl);
        ll_last = (QMUIRoundLinearLayout) findViewById(R.id.ll_last);
        tvWaybillNo = (TextView) findViewById(R.id.tv_waybillNo);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        labelFreightCollect = (TextView) findViewById(R.id.labelFreightCollect);
        labelCOD = (TextView) findViewById(R.id.labelCOD);
        tv_last_des = (TextView) findViewById(R.id.tv_last_des);
        tv_des = (TextView) findViewById(R.id.tv_des);
        ll_light = (LinearLayout) findViewById(R.id.ll_light);
        iv_light = (ImageView) findViewById(R.id.iv_light);
        tv_light = (TextView) findViewById(R.id.tv_light);
        rv_sign_name = (RecyclerView) findViewById(R.id.rv_sign_name);
        iv_last = (ImageView) findViewById(R.id.iv_last);
        ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
        ivTakePhoto = (ImageView) findViewById(R.id.iv_take_photo);
        ll_load = (LinearLayout) findViewById(R.id.ll_load);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tvTemplate = (TextView) findViewById(R.id.tvTemplate);
        tv_uploading = findViewById(R.id.tv_uploading);
    }

    private boolean problemSign() {
        // True only when a chooser signer carries its own SMS template text; showTemplate then
        // prefers that text over every other source.
        if (respSignPersonBean != null && !TextUtils.isEmpty(respSignPersonBean.getSmsTemplateValue())) {
            return true;
        }
        return false;
    }

    public void showTemplate(boolean isHideButton) {
        // Redraws from the stored content, code and address, flagged as server-sourced; a stored
        // code starting with "sys" therefore falls back to the built-in text.
        showTemplate(isHideButton, templateContent, templateCode, smsTemplateAdress, true);
    }

    public void showTemplate(boolean isHideButton, String contentTemplate, String templateCode, String smsTmplAddress, boolean formServer) {
        // Picks the template source in order: the signer's own template, then the built-in text
        // (when the code or content is empty, or the code starts with "sys" on a server-sourced
        // call), then the supplied template with the address substituted. The address is the
        // receiver label, or the placeholder "地址" when none is chosen.
        String address;
        address = !TextUtils.isEmpty(recieverSignoff) ? recieverSignoff : "地址";
        // Both patterns mark text inside 「」 for colouring. The first matches exactly two
        // characters, the second any length, non-greedy.
        String[] patterns = new String[]{"(\\「(.{2})\\」)", "(\\「(.*?)\\」)"};//全局
        String phone = "";
        if (user != null) {
            phone = user.getMobile();
        }
        if (problemSign()) {
            templateContent = respSignPersonBean.getSmsTemplateValue();
            this.smsTemplateAdress=smsTmplAddress;
            // When the template address is empty the receiver label is sent as the address;
            // otherwise an empty string is passed, since the template text already holds its
            // address.
            sendTemplateAdress = TextUtils.isEmpty(smsTmplAddress) ? address : "";
            int keyTextColors[] = new int[]{Color.parseColor("#0E254D"), Color.parseColor("#FF6F00")};
            tvTemplate.setText(CommonUtils.matcherSearchKey(keyTextColors, SmsHelper.getContent(templateContent, address, phone, ""), patterns));
            this.templateCode = respSignPersonBean.getSmsTemplateCode();
        } else if (TextUtils.isEmpty(this.templateCode) || TextUtils.isEmpty(contentTemplate) || (this.templateCode.startsWith("sys") && formServer)) {
            templateContent = "";
            sendTemplateAdress = address;
            smsTemplateAdress = address;
            this.templateCode = "";
            int keyTextColors[] = new int[]{Color.parseColor("#0E254D"), Color.parseColor("#FF6F00")};
            // The built-in text says the parcel was left at the address. When SmsHelper.personSign
            // treats the label as a person, the text saying the parcel was signed for on the
            // recipient's behalf by that person replaces it.
            String content = "您好，您的快递「单号」，已放在「%s」，请及时来取，有疑问请联系%s";
            content = String.format(content, address, user != null ? user.getMobile() : "");
            String signIn = "亲！您的快递「单号」已由「%s」代签，有疑问请联系%s";
            signIn = String.format(signIn, address, user != null ? user.getMobile() : "");
            if (SmsHelper.personSign(address)) {
                content = signIn;
            }
            tvTemplate.setText(CommonUtils.matcherSearchKey(keyTextColors, content, patterns));
        } else {
            this.smsTemplateAdress = (TextUtils.isEmpty(smsTmplAddress) ? address : smsTmplAddress);
            this.templateContent = contentTemplate;
            sendTemplateAdress = TextUtils.isEmpty(smsTmplAddress) ? address : "";
            int keyTextColors[] = new int[]{Color.parseColor("#0E254D"), Color.parseColor("#FF6F00")};
            tvTemplate.setText(CommonUtils.matcherSearchKey(keyTextColors, SmsHelper.replaceAddress(contentTemplate, address), patterns));
            this.templateCode = templateCode;
        }

        // Warns that no automatic SMS will be sent when SMS is on and either the receiver label
        // starts with "本人" (the addressee in person) or the signer's sign type is "4" (labelled
        // locker or station). The address is never empty here because of the "地址" fallback.
        if (!TextUtils.isEmpty(address) && ((respSignPersonBean != null && TextUtils.equals("4", respSignPersonBean.getSignType())) || address.startsWith("本人")) && isSendSms) {
            String msg = "";
            if (address.startsWith("本人")) {
                msg = "本人签收类型";
            } else {
                msg = "快递柜/驿站签收类型";
            }
            String content = isHideButton ? "您的签收人选择的是%s，将不自动发送短信；请修改签收人" : "您的签收人选择的是%s，将不自动发送短信";
            String message = String.format(content, msg);
            QmuiMessageDialogBuilder messageDialogBuilder = new QmuiMessageDialogBuilder(this);
            messageDialogBuilder.setMessage(message);
            messageDialogBuilder.setActionDivider(1, R.color.line_default, 0, 0);
            messageDialogBuilder.setActionDivider(1, R.color.line_default, 0, 0);
            final String _msg = msg;
            // Every button turns the switch off and persists false. With isHideButton the first
            // button also opens the signer chooser, choosing the route from the "isNewSignPerson"
            // flag; its result comes back as chooseSignPersionRequestCode.
            messageDialogBuilder.addAction(0, isHideButton ? "去修改" : "好的", 2, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    sbScanPhone.setChecked(false);
                    StoMmkv.getInstance().save("take_photo_sign_sms", false);
                    isSendSms = false;
                    if (isHideButton) {
                        String uri;
                        boolean newSignPerson = StoMmkv.getInstance().getBoolean("isNewSignPerson");
                        if (newSignPerson) {
                            uri = "/sto/signer/choose/last";
                        } else {
                            uri = "/sto/signer/choose/new";
                        }
                        Router.getInstance().build(uri).route(ScanSignPhotoActivity.this, chooseSignPersionRequestCode, null);
                    }
                }
            });
            if (isHideButton) {
                messageDialogBuilder.addAction(0, "不修改", 0, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        sbScanPhone.setChecked(false);
                        StoMmkv.getInstance().save("take_photo_sign_sms", false);
                        isSendSms = false;
                    }
                });
            }
            QMUIDialog qmuiDialog = messageDialogBuilder.create();
            // After create(), the message is rebuilt as a span so the sign-type phrase in _msg is
            // coloured orange.
            QMUISpanTouchFixTextView messageTv = messageDialogBuilder.getTextView();
            if (messageTv != null && !TextUtils.isEmpty(address)) {
                SpannableString spannableString = new SpannableString(message);
                int color = Color.parseColor("#FF6800");
                messageTv.setText(CommonUtils.matcherSpannerString(color, spannableString, _msg));
            }
            // The dialog cannot be cancelled, so one of the actions, each of which turns SMS off,
            // always runs.
            qmuiDialog.setCancelable(false);
            qmuiDialog.show();
        }
    }

    private void buriPoint(String procress) {
        Map map = new HashMap();
        map.put("procress", procress);
        map.put("time", System.currentTimeMillis());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If fine location is among the denied permissions and device bit 29 is set, a toast is
        // shown and the screen closes; any other denial is ignored.
        if (perms != null && perms.size() > 0) {
            for (String permssion : perms) {
                if (TextUtils.equals(Manifest.permission.ACCESS_FINE_LOCATION, permssion) && PdaUtils.isBitTrue(29)) {
                    MyToastUtils.showInfoToast("总部政策要求，不开启定位无法使用，去开启定位");
                    finish();
                }
            }
        }
    }

    @Override
    protected void uploadSuccess(int total, int fail) {
        // After the base handling, any non-null queued image not yet complete triggers a spoken
        // reminder to keep the app open. The tracked count is total minus fail, for example 10 and
        // 2 give 8.
        super.uploadSuccess(total, fail);
        boolean ossFail = false;
        for (int i = 0; i < StoImageUploadThreadPool.metadataList.size(); i++) {
            if (StoImageUploadThreadPool.metadataList.get(i) != null && StoImageUploadThreadPool.metadataList.get(i).getStatus() != OssStatus.complete) {
                ossFail = true;
            }
        }
        if (ossFail) {
            ToolServiceUtils.tts(ContextUtil.getContext(), "图片后台上传中请勿关闭应用", 70, 0);
        }
        CNStatistic.track(getOpCode(), "scan_sign_photo", total -fail, null);
    }

    private void setTitleRightImage(boolean isUp) {
        TextView titleView = tl.getTitleView();
        Resources resources = getResources();
        Drawable drawable;
        // isUp true shows the up arrow. Bounds must be set before setCompoundDrawables, which
        // draws nothing for a drawable without bounds.
        if (isUp) {
            drawable = resources.getDrawable(R.mipmap.three_up);
        } else {
            drawable = resources.getDrawable(R.mipmap.three_down);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 显示未上传提示
     */
    private void showUploadTipDialog() {
        // Upload stays in photo-sign mode. Save stores the drafts as ExpressSignIn rows and clears
        // the temp table, and discard only clears the temp table; both then switch to the other
        // mode.
        new SignPhotoBackDialog(getContext(), "当前运单未上传，是否确认切换模式？", "直接上传", "保存至草稿箱", "直接切换（丢弃未上传数据）", new SignPhotoBackDialog.OnButtonClickListener() {
            @Override
            public void onUpload() {
                if (!hasScanData()) {
                    MyToastUtils.showInfoToast("无上传数据");
                    return;
                }
                if (beforeInsertDb()) {
                    uploadDatas();
                    dataTemps.clear();
                    update(false);
                }
            }

            @Override
            public void onSave() {
                if (!beforeInsertDb()) {
                    return;
                }
                // getScanData also calls sendSms for the drafts, so saving to drafts still sends
                // SMS when canSendSms is true.
                List scanData = getScanData();
                IScanDataEngine scanDbEngine = getScanDataEngine();
                if (scanDbEngine == null) {
                    return;
                }
                scanDbEngine.insertDatas(scanData);
                getTempDbEngine().delete(getOpCode());
                afterInsertDb();
                setIsPhotoSign(false);
            }

            @Override
            public void onBack() {
                getTempDbEngine().delete(getOpCode());
                afterInsertDb();
                setIsPhotoSign(false);
            }
        }).show();
    }

    public void setIndex(int index) {
        this.index = index;
        // Throws IndexOutOfBoundsException for a position outside recievers. The button text and
        // template follow canSendSms, and the adapter redraw moves the highlight.
        recieverSignoff = recievers.get(index);
        if (canSendSms()) {
            tvUpload.setText("上传+短信");
            showTemplate(false);
        } else {
            tvUpload.setText("立即上传");
        }
        adapter.notifyDataSetChanged();
    }

    private void initSignName() {
        // The adapter is backed by recievers itself, so the insert and remove done by
        // selectSignPerson appear after notifyDataSetChanged.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_sign_name.setLayoutManager(linearLayoutManager);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo_sign_name, recievers) {
            @Override
            protected void convert(final BaseViewHolder helper, String item) {
                TextView tv_name = helper.getView(R.id.tv_name);
                tv_name.setText(item);
                if (helper.getLayoutPosition() == index) {
                    tv_name.setTextColor(getResources().getColor(R.color.color_fe7621));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.white));
                }
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The last position ("more") routes to the signer chooser instead of
                        // selecting; the result arrives as chooseSignPersionRequestCode.
                        if (helper.getLayoutPosition() == getData().size() - 1) {
                            StatisticUtils.clickStatistic("btn_x_more");
                            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.MORE_EVENT, "");
                            String uri;
                            boolean newSignPerson = StoMmkv.getInstance().getBoolean("isNewSignPerson");
                            if (newSignPerson) {
                                uri = "/sto/signer/choose/last";
                            } else {
                                uri = "/sto/signer/choose/new";
                            }
                            Router.getInstance().build(uri).route(getContext(), chooseSignPersionRequestCode, null);
                            return;
                        }
                        setIndex(helper.getLayoutPosition());

                        // Cleared after setIndex, so the showTemplate call inside setIndex still
                        // sees the previous signer's template. Later code treats the label as a
                        // built-in choice with sign type "1".
                        respSignPersonBean = null;
                    }
                });
            }
        };
        rv_sign_name.setAdapter(adapter);
    }

    @Override
    protected void loadOrCheck(@NonNull ArrayList<ScanDataTemp> scanDataTemps) {
        // Restored drafts are appended, checked for COD and freight-collect through the base
        // class, and the newest is then shown expanded.
        dataTemps.addAll(scanDataTemps);
        checkCOD(scanDataTemps);
        checkFreightCollect(scanDataTemps);
        update(true);
    }

    /**
     * 初始化UI
     *
     * @param ispread 是否展开
     */
    private synchronized void update(boolean ispread) {
        // An empty list hides the card, thumbnail, count and uploading label. Otherwise entry 0
        // supplies the thumbnail and count; with ispread false the details are refreshed only if
        // the card is already visible.
        if (dataTemps.isEmpty()) {
            ll_last.setVisibility(View.GONE);
            tvWaybillNo.setText("");
            tvStatus.setVisibility(View.GONE);
            iv_last.setImageDrawable(null);
            tv_count.setVisibility(View.GONE);
            if (tv_uploading != null) {
                tv_uploading.setVisibility(View.GONE);
            }
        } else {
            ScanDataTemp scanDataTemp = dataTemps.get(0);
            // A missing local file only raises a warning. Glide still loads the path with memory
            // and disk caching off, so the thumbnail always reads the current file even when a
            // name is reused.
            if (!TextUtils.isEmpty(scanDataTemp.getImgUrl())) {
                File file = new File(scanDataTemp.getImgUrl());
                if (!file.exists()) {
                    MyToastUtils.showInfoToast("本地图片不存在，这个单子请重新拍照");
                }
                Glide.with(getContext()).load(scanDataTemp.getImgUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_last);
            }
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(String.valueOf(dataTemps.size()));
            if (ispread || ll_last.isShown()) {
                ll_last.setVisibility(View.VISIBLE);
                tvWaybillNo.setText(scanDataTemp.getWaybillNo());
                boolean isNullStatus = TextUtils.isEmpty(scanDataTemp.getWaybillNoLatestStatus());
                tvStatus.setText(scanDataTemp.getWaybillNoLatestStatus());
                // The status line is shown when the draft is flagged as an error or has any status
                // text.
                tvStatus.setVisibility((scanDataTemp.getIsStatusError() || !isNullStatus) ? View.VISIBLE : View.GONE);
                labelFreightCollect.setVisibility(scanDataTemp.getIsFreightCollect() ? View.VISIBLE : View.GONE);
                labelCOD.setVisibility(scanDataTemp.getIsCod() ? View.VISIBLE : View.GONE);
                // Each expanded refresh posts a hide of the card 2000 ms later, so several quick
                // refreshes leave several pending hides.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                ll_last.setVisibility(View.GONE);
                            }
                        }, 2000);

            }
        }
    }

    private void setIsPhotoSign(boolean isPhotoSign) {
        // The only place the mode-specific controls switch. llTemplate also depends on isSendSms
        // through canSendSms, and the titles and hints change with the mode.
        this.isPhotoSign = isPhotoSign;
        ll_sms_send.setVisibility(isPhotoSign ? View.VISIBLE : View.GONE);
        llTemplate.setVisibility(canSendSms() ? View.VISIBLE : View.GONE);
        rv_sign_name.setVisibility(isPhotoSign ? View.VISIBLE : View.GONE);
        ll_load.setVisibility(isPhotoSign ? View.VISIBLE : View.GONE);
        ll_notice.setVisibility(isPhotoSign ? View.VISIBLE : View.GONE);
        iv_last.setVisibility(isPhotoSign ? View.VISIBLE : View.GONE);
        tl.getTitleView().setText(isPhotoSign ? "拍照签收" : "底单拍照");
        tv_last_des.setText(isPhotoSign ? "已加入待上传列表" : "已上传");
        tv_des.setText(isPhotoSign ? "请拍摄签收底单，注意放正、放平" : "请拍摄底单，注意放正、放平");
    }


    private void setOpenLight(boolean isOpen) {
        // Keeps the torch icon, label colour and camera light in step. onPause passes false so the
        // icon reads off when the screen returns.
        this.isOpenLight = isOpen;
        iv_light.setBackgroundResource(isOpen ? R.mipmap.sign_light_on : R.mipmap.sign_light_off);
        tv_light.setTextColor(isOpenLight ? Color.parseColor("#FFC60B") : Color.WHITE);
        if (isOpenLight) {
            CameraManager.get().openLight();
        } else {
            CameraManager.get().offLight();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder sfvHolder = sfv.getHolder();
        // If the surface survived, the camera opens now. Otherwise this activity registers as the
        // surface callback and surfaceCreated opens it. The push-buffers type is a legacy setting
        // that newer Android ignores.
        if (hasSurface) {
            initCamera(sfvHolder);
        } else {
            sfvHolder.addCallback(this);
            sfvHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera on every pause; onResume or surfaceCreated opens it again.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        setOpenLight(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // hasSurface keeps a second surfaceCreated from opening the camera twice; surfaceDestroyed
        // resets it.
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
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Opens the driver, starts the preview and focuses once. That focus captures nothing
        // unless takePhoto is already armed. Any IOException or RuntimeException shows a toast and
        // closes the screen.
        try {
            CameraManager.get().openDriver(surfaceHolder);

            CameraManager.get().startPreview();
            CameraManager.get().requestAutoFocus(this);
        } catch (IOException ioe) {
            MyToastUtils.showErrorToast("摄像头没有打开，关闭重试！");
            finish();
        } catch (RuntimeException e) {
            MyToastUtils.showErrorToast("运行错误，关闭重试！");
            finish();
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Captures only when armed, whether or not the focus succeeded. takePhoto is cleared first
        // so later focus callbacks do not capture again, and the preview frame is requested once.
        if (takePhoto) {
            takePhoto = false;
            Log.d("拍照签收", "聚焦回调" + System.currentTimeMillis());
            buriPoint("startFocus");
            CameraManager.get().requestPreviewFrame(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] bytes, Camera camera) {
                    if (bytes != null) {
                        // The frame is kept in temp for photoNext and decoded in this callback. An
                        // empty result opens manual entry, otherwise handlerImage validates the
                        // number.
                        temp = bytes;
                        buriPoint("getPhotoAndStartDecode");
                        Log.d("拍照签收", "拍照回调-开始解析" + System.currentTimeMillis());
                        String result = decoder.decode(bytes);
                        Log.d("拍照签收", "解析结束=="+result + "====" + System.currentTimeMillis());
                        buriPoint("endDecode");
                        if (TextUtils.isEmpty(result)) {
                            Router.getInstance().build("/sto/input/scan").paramBoolean("is_take_phote", true).route(getContext(), WAYBILL_NO_REQ, null);
                        } else {
                            handlerImage(result);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data is handled; cancelled screens change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case takePhotoRequestCode:
                    String imageUrl = data.getStringExtra("sign_photo_link_key");
                    // A returned image path replaces the path of the newest draft; it is ignored
                    // when there are no drafts.
                    if (dataTemps.isEmpty()) {
                        return;
                    }
                    dataTemps.get(0).setImgUrl(imageUrl);
                    update(false);
                    break;
                case chooseSignPersionRequestCode:
                    selectSignPerson(data.getParcelableExtra("RespSignPersonBean"));
                    break;
                case SIGN_PHOTO_LIST_REQ:
                    ArrayList<ScanDataTemp> dataTemps_ = data.getParcelableArrayListExtra("data_list_key");
                    if (dataTemps_ != null) {
                        dataTemps.clear();
                        dataTemps.addAll(dataTemps_);
                        update(false);
                    }
                    break;
                case WAYBILL_NO_REQ:
                    // A manually entered number continues exactly like a decoded one, reusing the
                    // frame in temp; a blank result drops that frame.
                    String result = data.getStringExtra("scan_result_data");
                    if (!TextUtils.isEmpty(result)) {
                        handlerImage(result);
                    } else {
                        temp = null;
                    }
                    break;
            }
        }
    }

    private void selectSignPerson(RespSignPersonBean personBean) {
        // Stores the bean even when null, which clears the previous signer; a bean without a name
        // stops there.
        this.respSignPersonBean = personBean;
        if (personBean == null) {
            return;
        }
        String person = personBean.getName();
        if (TextUtils.isEmpty(person)) {
            return;
        }
        // 已加入过自定义签收人时先移除首项
        if (recievers.size() > recieverSignoffs.length) {
            recievers.remove(0);
        }
        if (recievers.contains(person)) {
            int indexOf = recievers.indexOf(person);
            if (indexOf >= 0) {
                setIndex(indexOf);
            }
        } else {
            recievers.add(0, person);
            setIndex(0);
        }
        // Sign type "3" turns SMS on without persisting it: checkNotHandOpen makes the switch
        // listener skip saving this change.
        if (TextUtils.equals("3", personBean.getSignType())) {
            if (!isSendSms) {
                isSendSms = true;
                checkNotHandOpen = true;
                sbScanPhone.setChecked(true);
            }
        }
    }


    private void handlerImage(String result) {
        // Validation runs on an io thread and is bound to the activity lifecycle. ScanCodeEngine
        // receives this activity as its callback target, together with the location and
        // unified-check flag from getInterceptExtend.
        if (isPhotoSign) {
            //调用正式iscan的处理
            Observable.just(result).subscribeOn(Schedulers.io()).compose(this.<String>bindToLifecycle())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            Log.d("拍照签收", "开始校验单号==" + System.currentTimeMillis());
                            buriPoint("startVertifyWaybill");
                            // Photo-sign mode tags the request with the express sign-in op code,
                            // the user code (empty without a user) and a sign type; the other mode
                            // passes a null op code.
                            ScanDataWrapper dataWrapper = new ScanDataWrapper(result, ScanDataEnum.EXPRESS_SIGN_IN.getOpCode());
                            dataWrapper.signWay = "signPhoto";
                            if(user!=null){
                                dataWrapper.userCode = user.getCode();
                            }else {
                                dataWrapper.userCode="";
                            }
                            // A label from the list with no chooser signer gives sign type "1";
                            // otherwise the signer's type is used, or empty when there is none.
                            if (respSignPersonBean == null && !TextUtils.isEmpty(recieverSignoff) && recievers.contains(recieverSignoff)) {
                                dataWrapper.signType = "1";
                            } else {
                                dataWrapper.signType = respSignPersonBean != null ? respSignPersonBean.getSignType() : "";
                            }
                            ScanCodeEngine.getInstance(getApplication()).handlerScanCode(dataWrapper, ScanSignPhotoActivity.this, getInterceptExtend());

                        }
                    });
        } else {
            //调用正式iscan的处理
            Observable.just(result).subscribeOn(Schedulers.io()).compose(this.<String>bindToLifecycle())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            ScanDataWrapper dataWrapper = new ScanDataWrapper(result, null);
                            dataWrapper.signWay = "signPhoto";
                            dataWrapper.signType = respSignPersonBean != null ? respSignPersonBean.getSignType() : "";
                            ScanCodeEngine.getInstance(getApplication()).handlerScanCode(dataWrapper, ScanSignPhotoActivity.this, getInterceptExtend());
                        }
                    });
        }
    }

    private InterceptExtendBean getInterceptExtend() {
        // Carries the unified-check flag and a "longitude,latitude" string, each part passed
        // through CommonUtils.getLongitudeOrLatitude.
        InterceptExtendBean interceptExtendBean = new InterceptExtendBean(scanCheckUnify());
        interceptExtendBean.location = (CommonUtils.getLongitudeOrLatitude(longitude) + "," + CommonUtils.getLongitudeOrLatitude(latitude));
        return interceptExtendBean;
    }

    @Override
    public void repeat(ScanDataWrapper dataWrapper) {
        // Confirm continues a repeated number through next, and cancel only closes the dialog. The
        // captured frame stays in temp either way.
        CommonAlertDialogUtils.showCommonAlertDialog(getContext()
                , "提示", "该单号重复，是否重新上传", false,
                "取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }, "确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        next(dataWrapper);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void next(ScanDataWrapper dataWrapper) {
        // In photo-sign mode a number already in the temp table goes to the base duplicate
        // handling. The unified path hands a reminder to the current scan control or continues to
        // the OSS path through scanControlNext. The older path runs a SignScanControl whose photo
        // click posts the image as a bottom sheet. The other mode always takes the bottom-sheet
        // path.
        Log.d("拍照签收", "单号校验结束==" + System.currentTimeMillis());
        buriPoint("endVertifyWaybill");
        if (isPhotoSign) {
            if (getTempDbEngine().contains(getOpCode(), dataWrapper.waybillNo)) {
                super.tempRepeat(dataWrapper);
            } else {
                if (scanCheckUnify()) {
                    IScanControl scanControl = ScanControlManager.getInstance().getCurrentScanControl(getOpCode());
                    if (dataWrapper.scanRemind) {
                        scanControl.handler(dataWrapper, ScanSignPhotoActivity.this, new ControlResult(false, dataWrapper.scanRemark));
                    } else {
                        scanControlNext(dataWrapper);
                    }
                } else {
                    ScanControlManager.getInstance().check(dataWrapper, ScanSignPhotoActivity.this, new SignScanControl(new SignScanControl.PhotoClickListener() {
                        @Override
                        public void click() {
                            photoNext(dataWrapper, true);
                        }
                    }));
                }
            }

        } else {
            photoNext(dataWrapper, true);
        }
    }

    @Override
    public void scanControlNext(ScanDataWrapper dataWrapper) {
        photoNext(dataWrapper, false);
    }

    private void photoNext(final ScanDataWrapper dataWrapper, final boolean isBottomSheet) {
        // Does nothing without a captured frame or while the activity is finishing. The loading
        // dialog opened below is closed by the compression or upload callbacks, or by the catch
        // block.
        if (temp == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
            latitude = locationDetail.getLatitude();
            longitude = locationDetail.getLongitude();
        }
        buriPoint("startSignImage");
        Log.d("拍照签收", "开始处理图片==" + System.currentTimeMillis());
        loadingDialog = new CommonLoadingDialog(getContext(), "图片处理中...");
        loadingDialog.show();
        Point point = CameraManager.get().getCameraResolution();
        // Preview frames are NV21 at the camera resolution. They are re-encoded to a quality-100
        // JPEG only so BitmapFactory can decode them, using RGB_565 at two bytes per pixel instead
        // of four.
        YuvImage yuvImage = new YuvImage(temp, ImageFormat.NV21, point.x, point.y, null);
        ByteArrayOutputStream out;
        out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, point.x, point.y), 100, out);
        byte[] imageBytes = out.toByteArray();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, opts);
        //图片宽度按1280换算,高度按屏幕取景区域的相同比例换算
        int screenWidth = QMUIDisplayHelper.getScreenWidth(getContext());
        // The viewfinder height is the screen height minus 98 dp. For example, a 1080×2340 screen
        // at density 3 gives 2340 − 294 = 2046, and focusHeight = 1080×1280/2046 = 675 in integer
        // arithmetic (675.66 truncated) before widening to float.
        int screenHeight = QMUIDisplayHelper.getScreenHeight(getContext());
        int newHeight = screenHeight - QMUIDisplayHelper.dp2px(getContext(), 98);
        float focusHeight = screenWidth * 1280 / newHeight;
        Matrix matrix = new Matrix();
        try {
            int newWeight = 1280;
            // Scales the frame to 1280 wide by focusHeight high, then turns it 90° clockwise
            // around the source centre. A 1920×1080 frame therefore ends up about 675 wide by 1280
            // high.
            matrix.postScale((float) newWeight / bitmap.getWidth(), focusHeight / bitmap.getHeight());
            //将选中的部分按照顺时针旋转90度
            matrix.postRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The watermark time comes from the synced server clock, not the device clock.
            long time = TimeSyncManager.getInstance(getContext()).getServerTime();
            // Empty coordinates become "0" before Double.parseDouble, and the fields keep that
            // value for later rows.
            if (TextUtils.isEmpty(longitude)) {
                longitude = "0";
            }
            if (TextUtils.isEmpty(latitude)) {
                latitude = "0";
            }
            // The watermark is one string of fields joined by ".&": coordinates to 6 decimals,
            // time to the minute, receiver, waybill number, then company name and user code, each
            // skipped when empty.
            int decimals = 6;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(CommonUtils.getFormatterNum(Double.parseDouble(longitude), decimals)
                    + "," + CommonUtils.getFormatterNum(Double.parseDouble(latitude), decimals));
            stringBuilder.append(".&");
            stringBuilder.append(DateUtils.getStringByFormat(time, "yyyy-MM-dd HH:mm") + ".&");
            stringBuilder.append(recieverSignoff + ".&");
            stringBuilder.append(dataWrapper.waybillNo + ".&");
            if (user != null) {
                if (!TextUtils.isEmpty(user.getCompanyName())) {
                    stringBuilder.append(user.getCompanyName());
                    stringBuilder.append(".&");
                }
                if (!TextUtils.isEmpty(user.getCode())) {
                    stringBuilder.append(user.getCode());
                }
            }
            int bottomMargin = 8;
            int size = 10;
            Bitmap waterBitmap = WaterMakerUtils.drawTextToBottomCenter(getContext(), rotatedBitmap,
                    stringBuilder.toString(), bottomMargin, size, Color.WHITE);
            // The first two bitmaps are released once the watermark bitmap exists. waterBitmap is
            // released only after handlerPhoto has been given the file.
            bitmap.recycle();
            rotatedBitmap.recycle();
            // Written to the cache directory under the current millis at JPEG quality 95;
            // handlerPhoto compresses it into a file named after the waybill.
            File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpeg");
            FileOutputStream fos = new FileOutputStream(file);
            int quality = 95;
            waterBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            Log.d("拍照签收", "图片处理完成==图片路径===" + file.getAbsolutePath() + "========file size : " + (FileUtil.getFileSize(file.getAbsolutePath())));
            buriPoint("endSignImage");
            handlerPhoto(dataWrapper, file, isBottomSheet);
            waterBitmap.recycle();
            fos.close();
        } catch (Exception e) {
            // Any failure dismisses the dialog and asks for a retry, including a null decoded
            // bitmap or a malformed coordinate.
            hideLoadingProgress();
            MyToastUtils.showErrorToast("拍照异常，请重试");
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void handlerPhoto(final ScanDataWrapper dataWrapper, File file, final boolean isBottomSheet) {
        buriPoint("startCompressImage");
        // Luban leaves files of 50 KB or less uncompressed and skips empty paths and GIFs. Output
        // goes to the cache directory as "<waybillNo>.jpeg", or millis when the number is empty,
        // so a second photo of the same waybill reuses the name.
        Luban.with(this).load(file).ignoreBy(50).
                setTargetDir(getCacheDir().getAbsolutePath()).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                if (TextUtils.isEmpty(dataWrapper.waybillNo)) {
                    return System.currentTimeMillis() + ".jpeg";
                }
                return dataWrapper.waybillNo + ".jpeg";
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                Log.d("stooss", "图片压缩完成==开始上传==" + "文件大小===" + file.getAbsolutePath());
                buriPoint("endCompressImageAndStartUpload");
                uploadPhoto(dataWrapper, file, isBottomSheet);
            }

            @Override
            public void onError(Throwable e) {
                // On compression failure only the dialog closes; nothing is queued and the draft
                // is not created.
                hideLoadingProgress();
            }
        }).launch();
    }

    private void hideLoadingProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void uploadPhoto(final ScanDataWrapper dataWrapper, final File file, final boolean isBottomSheet) {
        String authorization;
        // The bottom-sheet path uploads through CommonEngine with "APP_SCOPE" and category
        // "buttomBill". The other path makes no network call here and passes the local file to
        // uploadImageAndUpdate.
        if (isBottomSheet) {
            authorization = "APP_SCOPE";
        } else {
            authorization = "SCAN_SCOPE";
        }
        if (isBottomSheet) {
            CommonEngine.uploadPrivateFile(true, authorization, getRequestId(), "buttomBill", file, new StoResultCallBack<PictureBean>() {
                @Override
                public void success(PictureBean pictureBean) {
                    buriPoint("uploadSuccess");
                    Log.d("拍照签收", "图片上传成功==" + isBottomSheet + "===" + System.currentTimeMillis());
                    Map<String, String> map = new HashMap<>();
                    map.put("upload_image_status", "图片上传成功");
                    StatisticUtils.customStatistic("", map);
                    hideLoadingProgress();
                    // A non-null result deletes the local file and, since isBottomSheet holds on
                    // this path, posts the returned relative path through addBottomSheet. A null
                    // result shows an error and keeps the file.
                    if (pictureBean != null) {
                        file.delete();
                        String url = pictureBean.getRelativePath();
                        if (!isBottomSheet) {
                            ScanDataTemp scanDataTemp = new ScanDataTemp();
                            scanDataTemp.setOpCode(getOpCode());
                            scanDataTemp.setWaybillNo(dataWrapper.waybillNo);
                            scanDataTemp.setScanTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
                            scanDataTemp.setImgUrl(url);
                            scanDataTemp.setRecieverSignoff(recieverSignoff);
                            if (respSignPersonBean != null) {
                                scanDataTemp.setBusinessAddress(CommonUtils.checkIsEmpty(respSignPersonBean.getBusinessAddress()));
                                scanDataTemp.setBusinessCode(CommonUtils.checkIsEmpty(respSignPersonBean.getBusinessCode()));
                                scanDataTemp.setSignInType(CommonUtils.checkIsEmpty(respSignPersonBean.getSignInType()));
                            }
                            getTempDbEngine().insert(scanDataTemp);
                            dataTemps.add(0, scanDataTemp);
                            if (scanCheckUnify()) {
                                handleWaybillInfo(dataWrapper, scanDataTemp);
                            } else {
                                queryLastStatus(getOpCode(), scanDataTemp);
                                checkCOD(scanDataTemp);
                                checkFreightCollect(scanDataTemp);
                            }
                            update(true);
                        } else {
                            addBottomSheet(dataWrapper.waybillNo, url);
                        }
                    } else {
                        MyToastUtils.showErrorToast("上传图片失败");
                        Map<String, String> m = new HashMap<>();
                        m.put("upload_image_status", "图片上传失败Null");
                        StatisticUtils.customStatistic("", m);
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    // Failure only records a statistic and closes the dialog after the base
                    // handling; no retry is offered.
                    super.onFailure(statusCode, errorMsg);
                    Map<String, String> m = new HashMap<>();
                    m.put("upload_image_status", "图片上传失败Error");
                    StatisticUtils.customStatistic("", m);
                    hideLoadingProgress();
                }
            });
        } else {
            uploadImageAndUpdate(dataWrapper, file);
        }
    }

    /**
     * 上传图片到oss
     *
     * @param dataWrapper
     * @param file
     */
    private void uploadImageAndUpdate(ScanDataWrapper dataWrapper, File file) {
        // The draft takes its scan time from the validated opTime. The image is only registered
        // here with status wait; MyUploadImageRunnable moves the file and starts the OSS put.
        hideLoadingProgress();
        String url = file.getAbsolutePath();
        ScanDataTemp scanDataTemp = new ScanDataTemp();
        scanDataTemp.setOpCode(getOpCode());
        scanDataTemp.setWaybillNo(dataWrapper.waybillNo);
        scanDataTemp.setScanTime(dataWrapper.opTime);
        scanDataTemp.setImgUrl(url);
        scanDataTemp.setRecieverSignoff(recieverSignoff);
        if (respSignPersonBean != null) {
            scanDataTemp.setBusinessAddress(CommonUtils.checkIsEmpty(respSignPersonBean.getBusinessAddress()));
            scanDataTemp.setBusinessCode(CommonUtils.checkIsEmpty(respSignPersonBean.getBusinessCode()));
            scanDataTemp.setSignInType(CommonUtils.checkIsEmpty(respSignPersonBean.getSignInType()));
        }
        // Must come before upLoadImageToOss, which rewrites the image path of dataTemps entry 0 to
        // the upload location.
        dataTemps.add(0, scanDataTemp);

        ImageLocalInfo localInfo = new ImageLocalInfo();
        localInfo.setWaybillNo(dataWrapper.waybillNo);
        localInfo.setTerminalNo(SxzAppBaseWrapper.getSxzConfig().getOpTerminal());
        localInfo.setOpCode(dataWrapper.opCode);
        localInfo.setUploadtype("photoSign");
        localInfo.setSource("APP");
        localInfo.setOrgCode(user == null ? "" : user.getCompanyCode());
        localInfo.setFromAppKey("sto_sxz_app");
        localInfo.setTimestamp(dataWrapper.opTime + "");
        localInfo.setImagePath(file.getPath());
        localInfo.setDeleteImageFile(false);
        localInfo.setStatus(OssStatus.wait);
        // metadataList is the static list shared with the upload pool; uploadSuccess scans it for
        // images not yet complete, and the runnable snapshots it to storage.
        StoImageUploadThreadPool.metadataList.add(localInfo);
        tv_uploading.setVisibility(View.VISIBLE);
        if (scanCheckUnify()) {
            handleWaybillInfo(dataWrapper, scanDataTemp);
        } else {
            queryLastStatus(getOpCode(), scanDataTemp);
            checkCOD(scanDataTemp);
            checkFreightCollect(scanDataTemp);
        }
        upLoadImageToOss(localInfo);
        // The draft row is stored once the image path points at the upload location.
        getTempDbEngine().insert(scanDataTemp);

        // The expanded card refresh is posted 300 ms later, after the status checks above have
        // been started.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        update(true);
                    }
                }, 300);
    }

    private void handleWaybillInfo(ScanDataWrapper dataWrapper, ScanDataTemp scanDataTemp) {
        // Uses the status and amount returned with validation instead of separate queries. A
        // status without "派件" (delivery) marks the draft as a status error.
        if (!TextUtils.isEmpty(dataWrapper.latestBillState)) {
            scanDataTemp.setIsStatusError(!dataWrapper.latestBillState.contains("派件"));
            scanDataTemp.setWaybillNoLatestStatus(dataWrapper.latestBillState);
        }
        //代收件
        if (!TextUtils.equals("1", dataWrapper.waybillType) && !TextUtils.isEmpty(dataWrapper.account) && Double.parseDouble(dataWrapper.account) > 0) {
            // A positive account marks COD unless waybillType is "1", and freight-collect unless
            // it is "2", so any other type with an amount raises both alerts. For example, type
            // "1" with "12.5" gives freight-collect only. A non-numeric account throws
            // NumberFormatException.
            scanDataTemp.setIsCod(true);
            scanDataTemp.setCodAmount(dataWrapper.account);
            ArrayList<ScanDataTemp> codLists = new ArrayList<ScanDataTemp>();
            codLists.add(scanDataTemp);
            handlerCOD(codLists);
        }
        //到付件
        if (!TextUtils.equals("2", dataWrapper.waybillType) && !TextUtils.isEmpty(dataWrapper.account) && Double.parseDouble(dataWrapper.account) > 0) {
            scanDataTemp.setIsFreightCollect(true);
            scanDataTemp.setFreightCollectAmount(dataWrapper.account);
            ArrayList<ScanDataTemp> codLists = new ArrayList<ScanDataTemp>();
            codLists.add(scanDataTemp);
            handlerFreightCollect(codLists);
        }
    }

    /**
     * 上传到底单
     *
     * @param waybillNo
     * @param url
     */
    private void addBottomSheet(final String waybillNo, final String url) {
        // Posts one record {waybillNumber, bottomBillType 1, path} inside "list"; only respCode
        // "000" counts as success.
        Map map = new HashMap<>();
        Map subMap = new HashMap<>();
        subMap.put("waybillNumber", waybillNo);
        subMap.put("bottomBillType", 1);
        subMap.put("path", url);
        List list = new ArrayList();
        list.add(subMap);
        map.put("list", list);
        Call call = ApiFactory.getApiService(BottomSheetApi.class)
                .addBottomSheet(ReqBodyWrapper.getReqBody(map));
        loadingDialog = new CommonLoadingDialog(getContext(), "底单上传中...");
        loadingDialog.show();
        Log.d("拍照签收", "开始上传底单图片路径===" + System.currentTimeMillis());
        buriPoint("startUploadBottomSheet");
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                hideLoadingProgress();
                buriPoint("uploadBottemSheetSuccess");
                Log.d("拍照签收", "上传底单图片路径完成===" + System.currentTimeMillis());
                if (httpResult != null && TextUtils.equals(httpResult.respCode, "000")) {
                    // Photo-sign mode only toasts on success; the other mode shows the waybill
                    // number on the card and hides it 2000 ms later.
                    if (isPhotoSign) {
                        MyToastUtils.showSuccessToast("成功上传为普通底单");
                    } else {
                        ll_last.setVisibility(View.VISIBLE);
                        tvWaybillNo.setText(waybillNo);
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        ll_last.setVisibility(View.GONE);
                                    }
                                }, 2000);
                    }
                } else {
                    // A server-side failure offers a retry dialog only in the other mode;
                    // photo-sign mode shows the server message, or a generic one when there is no
                    // result.
                    if (isPhotoSign) {
                        if (httpResult != null) {
                            MyToastUtils.showErrorToast(httpResult.resMessage);
                        } else {
                            MyToastUtils.showErrorToast("上传失败");
                        }
                    } else {
                        showUploadBottomSheetError(waybillNo, url, "服务器出错，【" + waybillNo + "】上传失败，请稍后重试。");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                // A network failure always toasts; outside photo-sign mode it also offers to post
                // the same path again.
                hideLoadingProgress();
                MyToastUtils.showErrorToast(msg);
                if (!isPhotoSign) {
                    showUploadBottomSheetError(waybillNo, url, "【" + waybillNo + "】上传失败，请检查网络");
                }
            }


        });
    }

    /**
     * 展示底单失败
     *
     * @param waybillNo
     * @param imgUrl
     * @param msg
     */
    private void showUploadBottomSheetError(final String waybillNo, final String imgUrl, String msg) {
        // Retry posts the same waybill number and path again through addBottomSheet; cancel drops
        // the record.
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", msg,
                "取消", null, "重新上传",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        addBottomSheet(waybillNo, imgUrl);
                    }
                });

    }

    private void sendSms(List<ScanDataTemp> eps) {
        // Called from getScanData. It is skipped inside the fast-click window or when canSendSms
        // is false, and otherwise sends every given draft with the current template code, address,
        // user phone and the personSign flag.
        if (ViewClickUtils.isFastClick()) {
            return;
        }
        if (!canSendSms()) {
            return;
        }
        StatisticUtils.clickStatistic("scan_send_count");
        SmsHelper.sendMsm(eps, templateCode, sendTemplateAdress, user != null ? user.getMobile() : "", SmsHelper.personSign(recieverSignoff));
    }

    private void sendPageSms(List<ScanDataTemp> eps) {
        // Same send without the fast-click check, for the per-page sends of queryDatasLocalDB,
        // which checks that gate once before paging.
        if (!canSendSms()) {
            return;
        }
        StatisticUtils.clickStatistic("scan_send_count");
        SmsHelper.sendMsm(eps, templateCode, sendTemplateAdress, user != null ? user.getMobile() : "", SmsHelper.personSign(recieverSignoff));
    }

    private boolean canSendSms() {
        // SMS applies only when the switch is on and the screen is in photo-sign mode.
        return isSendSms && isPhotoSign;
    }

    @Override
    protected List getScanData() {
        // Builds one ExpressSignIn per draft from the current location and the signer's business
        // fields; a draft without its own receiver takes the current label. A non-empty list also
        // triggers sendSms, so every caller of this method may send SMS.
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
            latitude = locationDetail.getLatitude();
            longitude = locationDetail.getLongitude();
        }
        String signInType = "";
        String businessCode = "";
        String businessAddress = "";
        List dataList = new ArrayList();
        if (respSignPersonBean != null) {
            signInType = CommonUtils.checkIsEmpty(respSignPersonBean.getSignInType());
            businessCode = CommonUtils.checkIsEmpty(respSignPersonBean.getBusinessCode());
            businessAddress = CommonUtils.checkIsEmpty(respSignPersonBean.getBusinessAddress());
        }
        if (!dataTemps.isEmpty()) {
            for (ScanDataTemp scanDataTemp : dataTemps) {
                ExpressSignIn expressSignIn = ScanDataInsertHelper.getExpressSignIn(getContext(), scanDataTemp.getWaybillNo(),
                        scanDataTemp.getScanTime(),
                        TextUtils.isEmpty(scanDataTemp.getRecieverSignoff()) ? recieverSignoff : scanDataTemp.getRecieverSignoff(), scanDataTemp.getImgUrl(), "",
                        longitude + "," + latitude, false, signInType, businessCode, businessAddress,
                        scanDataTemp.getInterceptSuccessTime() != null ? String.valueOf(scanDataTemp.getInterceptSuccessTime()) : null);
                dataList.add(expressSignIn);
            }
            sendSms(dataTemps);
        }
        return dataList;
    }


    @Override
    public void queryDatasLocalDB(final boolean flag) {
        // Converts drafts in pages of 100 on a 10-thread pool and collects them in mArriveList.
        // Whichever page completes the list passes it to executoryServiceCallback, which stores
        // and uploads the rows.
        if (dataTemps == null || dataTemps.isEmpty()) {
            return;
        }
        // Each image path keeps only the text after its first 59 characters. A null or shorter
        // path throws, the exception is swallowed, and that path stays unchanged.
        for (int i = 0; i < dataTemps.size(); i++) {
            try {
                String s = dataTemps.get(i).getImgUrl().substring(59);
                dataTemps.get(i).setImgUrl(s);
            } catch (Exception e) {

            }
        }

        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
            latitude = locationDetail.getLatitude();
            longitude = locationDetail.getLongitude();
        }
        if (respSignPersonBean != null) {
            signType = CommonUtils.checkIsEmpty(respSignPersonBean.getSignInType());
            businessCode = CommonUtils.checkIsEmpty(respSignPersonBean.getBusinessCode());
            businessAddress = CommonUtils.checkIsEmpty(respSignPersonBean.getBusinessAddress());
        }
        loadingDialog = new CommonLoadingDialog(getContext(), "数据后台上传中");
        loadingDialog.show();
        // Network status and user are captured once for all pages; without a user the dialog
        // closes and nothing is uploaded.
        final String netStatus = Utils.getNetStatus();
        final User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            loadingDialog.dismiss();
            return;
        }
        final List<ExpressSignIn> mArriveList = new CopyOnWriteArrayList<>();
        final boolean smsAllowed = !ViewClickUtils.isFastClick();
        ExecutorService executorService = Executors.newFixedThreadPool(10);
        final int size = dataTemps.size();
        // Ceiling of size/100. For example, 250 drafts give 2 + 1 = 3 pages covering 0–99, 100–199
        // and 200–249.
        final int count;
        // 以100条进行分页
        count = size / 100 + (size % 100 > 0 ? 1 : 0);
        // 以100条数据进行分页操作
        for (int i = 0; i < count; i++) {
            final List<ScanDataTemp> uploadRecordList = new ArrayList<>();
            for (int j = i * 100; (j < dataTemps.size()) && uploadRecordList.size() < 100; j++) {
                uploadRecordList.add(dataTemps.get(j));
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    List<ExpressSignIn> subList = new ArrayList<>();
                    for (ScanDataTemp scanDataTemp : uploadRecordList) {
                        long scanTime;
                        // A zero scan time is replaced by the server time at conversion.
                        if (scanDataTemp.getScanTime() == 0) {
                            scanTime = TimeSyncManager.getInstance(getApplicationContext()).getServerTime();
                        } else {
                            scanTime = scanDataTemp.getScanTime();
                        }
                        String lonLat = longitude + "," + latitude;
                        subList.add(initEntity(user, scanDataTemp, netStatus, scanTime, signType, businessCode, businessAddress, lonLat, TextUtils.isEmpty(scanDataTemp.getRecieverSignoff()) ? recieverSignoff : scanDataTemp.getRecieverSignoff(), flag));
                    }
                    // The lock makes each page's add and the size check one step, so only the page
                    // that brings the list to the total starts executoryServiceCallback.
                    synchronized (mArriveList) {
                        mArriveList.addAll(subList);
                        executoryServiceCallback(size, mArriveList);
                    }
                    // SMS is sent per page, from a worker thread. The fast-click gate is checked
                    // once for the whole upload, and sendPageSms still checks canSendSms.
                    if (smsAllowed) {
                        sendPageSms(uploadRecordList);
                    }
                }
            });


        }
        // shutdown lets the queued pages finish but accepts no new tasks.
        executorService.shutdown();
    }

    public ExpressSignIn initEntity(User user, ScanDataTemp scanDataTemp, String netStatus, long scanTime, String signType, String businessCode, String businessAddress, String lonLat, String signer, Boolean isPlan) {
        // Builds an unsent row (send status "0") with a new UUID, this screen's op code, an
        // express type derived from the waybill number, and the given signer and coordinates. The
        // sign type and business fields are set only when non-empty. isPlan true adds fail flag
        // "1"; as a Boolean, a null argument throws on unboxing.
        ExpressSignIn expressSignIn = new ExpressSignIn();
        expressSignIn.setOrgCode(user.getCompanyCode());
        expressSignIn.setUserCode(user.getCode());
        expressSignIn.setUserName(user.getRealName());
        expressSignIn.setScanRole(user.getScanRole());
        expressSignIn.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));

        expressSignIn.setSendStatus("0");
        expressSignIn.setScanTime(scanTime);
        expressSignIn.setOpTime(Utils.getStringDate(scanTime));
        expressSignIn.setUuid(Utils.get32UUID());
        expressSignIn.setOpCode(getOpCode());
        expressSignIn.setWaybillNo(scanDataTemp.getWaybillNo());
        expressSignIn.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(scanDataTemp.getWaybillNo()));
        expressSignIn.setEmpCode(user.getCode());
        expressSignIn.setEmpName(user.getRealName());
        expressSignIn.setRecieverSignoff(signer);
        expressSignIn.setSignoffImg(checkIsEmpty(scanDataTemp.getImgUrl()));
        expressSignIn.setVoiceUrl("");
        expressSignIn.setLongitudeAndLatitude(lonLat);
        if (!TextUtils.isEmpty(signType)) {
            expressSignIn.setSignInType(signType);
        }
        if (!TextUtils.isEmpty(businessAddress)) {
            expressSignIn.setBusinessAddress(businessAddress);
        }
        if (!TextUtils.isEmpty(businessCode)) {
            expressSignIn.setBusinessCode(businessCode);
        }
        if (isPlan) {
            expressSignIn.setFailFlag("1");
        }
        expressSignIn.setOpFlag(netStatus);
        return expressSignIn;
    }

    public void executoryServiceCallback(int totalSize, List<ExpressSignIn> arriveList) {
        // Acts only when arriveList holds every converted draft, and then runs on the worker
        // thread that finished last. The pool gets the insert tasks first, and the temp table is
        // cleared right after they are submitted.
        if (totalSize == arriveList.size()) {
            final User user = LoginUserManager.getInstance().getUser();
            if (user == null) {
                loadingDialog.dismiss();
                return;
            }
            final ExecutorService executorService = Executors.newFixedThreadPool(10);
            final Long uploadStartTime = System.currentTimeMillis();
            if (arriveList == null || arriveList.isEmpty()) {
                loadingDialog.dismiss();
                return;
            }
            final IScanDataEngine dataEngine = getScanDataEngine();
            if (dataEngine == null) {
                loadingDialog.dismiss();
                return;
            }
            insertDatasByLocalDB(arriveList, dataEngine, executorService);

            getTempDbEngine().delete(getOpCode());

            final int size = arriveList.size();
            // Same ceiling split into pages of 100. Each BatchUploadAsyncTask callback adds its
            // status and error count to the shared lists and passes the running totals, with the
            // page count, to uploadCallbackShowResult.
            final int totalPageCount = size / 100 + (size % 100 > 0 ? 1 : 0);
            final List<Integer> totalErrorList = new CopyOnWriteArrayList<>();
            final List<Integer> statusList = new CopyOnWriteArrayList<>();
            for (int i = 0; i < totalPageCount; i++) {
                List<ExpressSignIn> uploadRecordList = new ArrayList<>();
                for (int j = i * 100; (j < arriveList.size()) && uploadRecordList.size() < 100; j++) {
                    uploadRecordList.add(arriveList.get(j));
                }
                executorService.execute(new BatchUploadAsyncTask(originalStartTime, uploadStartTime, signPersonTag, getOpCode(), getContext(), user, dataEngine, uploadRecordList, 0, new BatchUploadCallback() {
                    @Override
                    public void uploadTrailCallback(int status, int errorCount) {
                        totalErrorList.add(errorCount);
                        statusList.add(status);
                        uploadCallbackShowResult(totalPageCount, size, statusList, totalErrorList, loadingDialog, uploadStartTime);
                    }
                }));
            }
            executorService.shutdown();
        }
    }

    public void insertDatasByLocalDB(final List<ExpressSignIn> arriveList, final IScanDataEngine engine, ExecutorService executorService) {
        // Submits one insert task per 100-row page to the caller's pool and returns without
        // waiting; the caller shuts the pool down.
        final int totalSize = arriveList.size();
        final int totalPageCount = totalSize / 100 + (totalSize % 100 > 0 ? 1 : 0);

        for (int i = 0; i < totalPageCount; i++) {
            List<ExpressSignIn> uploadRecordList = new ArrayList<>();
            for (int j = i * 100; (j < arriveList.size()) && uploadRecordList.size() < 100; j++) {
                uploadRecordList.add(arriveList.get(j));
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    //拍照签收或底单拍照处理离线数据
                    engine.insertDatas(uploadRecordList);
                }
            });
        }

    }


    private String checkIsEmpty(String str) {
        // Maps null or empty to "" so the stored image field is never null.
        return TextUtils.isEmpty(str) ? "" : str;
    }


    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class);
    }

    @Override
    protected String getOpCode() {
        return "795";
    }

    @Override
    protected boolean hasScanData() {
        return !dataTemps.isEmpty();
    }

    @Override
    protected void afterInsertDb() {
        dataTemps.clear();
        update(false);
    }

    @Override
    protected boolean beforeInsertDb() {
        if (TextUtils.isEmpty(recieverSignoff)) {
            MyToastUtils.showWarnToast("请选择签收人");
            return false;
        }
        return true;
    }

    @Nullable
    @Override
    protected EditText getWaybillNoET() {
        return null;
    }

    @Override
    public void interceptOfflineWaybill(String waybillNo, String status) {

    }

    /**
     * Status lookup for the older path. It stores the latest state and, for op code 795, flags an
     * error unless the state contains "派件"; both failure callbacks leave the draft unchanged.
     */
    private void queryLastStatus(final String opCode, final ScanDataTemp scanDataTemp) {
        Map map = new HashMap();
        map.put("billCode", scanDataTemp.getWaybillNo());
        Call call = ApiFactory.getApiService(BusinessApi.class)
                .chkLatestStatus(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespScanStatusBean>() {
            @Override
            public void success(RespScanStatusBean respScanStatusBean) {
                if (respScanStatusBean != null) {
                    boolean isNullStatus = TextUtils.isEmpty(respScanStatusBean.getLatestBillState());
                    scanDataTemp.setWaybillNoLatestStatus(isNullStatus ? "" : respScanStatusBean.getLatestBillState());
                    if (!isNullStatus) {
                        boolean isStatusError = TextUtils.equals(opCode, "795") ? !respScanStatusBean.getLatestBillState().contains("派件") : false;
                        scanDataTemp.setIsStatusError(isStatusError);
                    }
                    update(false);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Persists the upload pool's queue state before the base teardown, then releases the voice
        // player.
        updateOssLocalData();
        super.onDestroy();
        voiceHelper.release();
        voiceHelper = null;
    }

    @Override
    protected void handlerFreightCollect(ArrayList<ScanDataTemp> waybillNos) {
        // For a single freight-collect draft, "取消" removes it from the list and the temp table,
        // while "确认" keeps it.
        super.handlerFreightCollect(waybillNos);
        if (waybillNos.size() == 1) {
            final ScanDataTemp scanDataTemp = waybillNos.get(0);
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", String.format("【%s】是到付件", scanDataTemp.getWaybillNo()), false, "取消", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    dataTemps.remove(scanDataTemp);
                    getTempDbEngine().delete(scanDataTemp.getOpCode(), scanDataTemp.getWaybillNo());
                    update(false);
                }
            }, "确认", null);
        }
    }

    @Override
    protected void handlerCOD(ArrayList<ScanDataTemp> waybillNos) {
        // For a single COD draft, "取消" removes it from the list and the temp table, while "确认"
        // keeps it.
        super.handlerCOD(waybillNos);
        if (waybillNos.size() == 1) {
            final ScanDataTemp scanDataTemp = waybillNos.get(0);
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", String.format("【%s】是代收件", scanDataTemp.getWaybillNo()), false, "取消", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    dataTemps.remove(scanDataTemp);
                    getTempDbEngine().delete(scanDataTemp.getOpCode(), scanDataTemp.getWaybillNo());
                    update(false);
                }
            }, "确认", null);
        }
    }

    @Override
    public void onBackPressed() {
        // Exits directly outside photo-sign mode or with no drafts. Otherwise upload keeps the
        // screen open, save stores the rows and then finishes, and discard clears only the temp
        // table before finishing.
        if (!isPhotoSign || !hasScanData()) {
            super.onBackPressed();
            return;
        }
        new SignPhotoBackDialog(getContext(), "当前运单未上传，是否确认退出", "直接上传", "保存至草稿箱", "直接返回", new SignPhotoBackDialog.OnButtonClickListener() {
            @Override
            public void onUpload() {
                if (!hasScanData()) {
                    MyToastUtils.showInfoToast("无上传数据");
                    return;
                }
                if (beforeInsertDb()) {
                    uploadDatas();
                    dataTemps.clear();
                    update(false);
                }
            }

            @Override
            public void onSave() {
                if (!beforeInsertDb()) {
                    return;
                }
                List scanData = getScanData();
                IScanDataEngine scanDbEngine = getScanDataEngine();
                if (scanDbEngine == null) {
                    return;
                }
                scanDbEngine.insertDatas(scanData);
                getTempDbEngine().delete(getOpCode());
                afterInsertDb();
                finish();
            }

            @Override
            public void onBack() {
                getTempDbEngine().delete(getOpCode());
                finish();
            }
        }).show();
    }

    @Override
    public void uploadProgress(int progress) {

    }

    @Override
    public void uploadFail(String localPath) {

    }

    @Override
    public void uploadComplete(ImageLocalInfo localInfo) {
        // Hides the uploading label after any completed upload, even while other images remain
        // queued.
        if (tv_uploading != null) {
            tv_uploading.setVisibility(View.GONE);
        }
    }


    private void upLoadImageToOss(ImageLocalInfo localInfo) {
        // Takes the destination path from ImageCofig and points the newest draft at it before the
        // copy runs, so the temp row inserted next already holds the upload location.
        String imageFilePath = ImageCofig.getImageFile(ScanSignPhotoActivity.this).getAbsolutePath();
        dataTemps.get(0).setImgUrl(imageFilePath);

        StoImageUploadThreadPool.getInstance().excute(new MyUploadImageRunnable(localInfo, imageFilePath,ScanSignPhotoActivity.this));
    }

    private void updateOssLocalData() {
        StoImageUploadThreadPool.getInstance().updateOssLocalData();
    }

    /**
     * Runs on the upload pool: copies the image to its upload path, deletes the source, updates
     * info, saves a JSON snapshot of the whole metadataList under "oss_image_warehouse", and
     * starts the async put with the listener. An IOException from the copy skips the rest and
     * leaves info on the old path.
     */
    public static class MyUploadImageRunnable implements Runnable {
        private ImageLocalInfo info;
        private String uploadImagePath;
        private UploadListener listener;

        public MyUploadImageRunnable(ImageLocalInfo info, String uploadImagePath,UploadListener listener) {
            this.info = info;
            this.uploadImagePath= uploadImagePath;
            this.listener=listener;
        }

        @Override
        public void run() {
            try {
                FileUtil.copyFile(info.getImagePath(), uploadImagePath);
                FileUtil.deleteFile(info.getImagePath());
                info.setImagePath(uploadImagePath);

                List<ImageLocalInfo> localInfoList = new ArrayList<>();
                localInfoList.addAll(StoImageUploadThreadPool.metadataList);
                String jsonData = GsonUtils.toJson(localInfoList);
                StoMmkv.getInstance().save("oss_image_warehouse", jsonData);
                OSSManager.getInstance().asyncPutImage(info,listener);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
