/*
 * Collects an appeal for a waybill, made of a text description and up to five photos, then uploads
 * the photos, asks for confirmation and posts the appeal. Intent extras read in init choose the
 * tip text and the red-dot markers in setTopTips, and confirmAppeal later reads those markers to
 * decide whether a description or an image is required. confirmAppeal uploads any photos and joins
 * their links, doSubmit shows a confirm dialog, and realSubmit sends the request. A "1" result
 * leads to showCompleteDialog and updatePhoneNumber, which share prefix, suffix and maxLength to
 * send a completed phone number. A "2" result from either request posts a MessageEvent and
 * finishes the activity.
 */
package cn.jaldavo.sxz.core.ui.serviceAgreement;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AppealCalledPhoneBean;
import cn.jaldavo.sxz.core.bean.PhoneSimpleInfo;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.config.StoHttpConstant;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.user.adapter.GridAndImgAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class AppealSumbitActivity extends SxzCoreThemeActivity implements View.OnClickListener, TextWatcher {

    /**
     * Value of the "type" extra that selects its own tip and red-dot tables in setTopTips and type
     * code 6 in realSubmit.
     */
    public static final String TB_DEMAND = "tbDemand";
    private TextView mTvTips;
    private TextView mTvRedDotDesc;
    private TextView mTvRedDotUpload;
    private EditText mEtDesc;
    private TextView mTvNumLimit;
    private GridView mGridView;
    private GridAndImgAdapter mAdapter;
    /**
     * The same list instance is handed to GridAndImgAdapter, so adding a file and calling
     * notifyDataSetChanged shows it in the grid; showBottomDialog keeps it at five entries or
     * fewer.
     */
    private List<File> mImgs = new ArrayList<>();
    private String mReason;
    private String mWaybillNO;
    private String mOpcode;
    private String mType;
    /**
     * prefix and suffix hold the known parts of the receiver phone from the submit response and
     * stay null until showCompleteDialog finds phone info.
     */
    private String prefix;
    private String suffix;
    /**
     * Number of digits the user must type to complete the phone number; it is set in
     * showCompleteDialog and checked in updatePhoneNumber.
     */
    private int maxLength = 4;

    /**
     * Read once in init; onClick ignores confirm while it is null, which is what lets realSubmit
     * call its getters.
     */
    User mUser;
    /**
     * Index of the chosen reason, 0 when the extra is missing; the same index means different tips
     * depending on mType.
     */
    private int mReasonIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_appeal_reason_sumbit;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Views must be bound before setTopTips and initGrid run, since both use them.
        initViews();

        mUser = LoginUserManager.getInstance().getUser();

        // Extras are read before setTopTips, which branches on mType and mReasonIndex.
        mReason = getIntent().getStringExtra("reason");
        mWaybillNO = getIntent().getStringExtra("waybillNo");
        mOpcode = getIntent().getStringExtra("opCode");
        mType = getIntent().getStringExtra("type");
        mReasonIndex = getIntent().getIntExtra("reasonIndex", 0);

        findViewById(R.id.ll_upload_image).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        setTopTips();
        initGrid();
    }

    /**
     * Chooses the tip and hint text from mType and mReasonIndex, then sets the red-dot markers.
     * The dots are not only visual, because confirmAppeal reads their visibility to decide what is
     * mandatory.
     */
    private void setTopTips() {
        if (TextUtils.equals("sign_code", mType)) {
            mTvTips.setText("拍摄派件照片");
            mEtDesc.setHint("请输入");
        } else if (TextUtils.equals("dnzd", mType)) {
            mTvTips.setText("拍摄派件现场照片");
            mEtDesc.setHint("请输入");
        }else if(TextUtils.equals(TB_DEMAND,mType)){
            if(mReasonIndex==0){
                mTvTips.setText("提交客户自提照片，清晰的面单照片（客户签字的面单）");
                mEtDesc.setHint("请输入");
            }else if(mReasonIndex==3){
                mTvTips.setText("说明异常原因，附上上门照片，清晰的面单照片（客户签字的面单）");
                mEtDesc.setHint("请输入异常原因:空号/停机/号码出错");
            }else if(mReasonIndex==4){
                mTvTips.setText("系统出错截图，产研专人的回复记录");
                mEtDesc.setHint("请输入");
            }else if(mReasonIndex==5){
                mTvTips.setText("提交客户本人签收照片，面单清晰（客户签字的面单）");
                mEtDesc.setHint("请输入");
            }else if(mReasonIndex==9){
                mTvTips.setText("请提供电联证明，电联记录截图");
                mEtDesc.setHint("请输入");
            }else {
                mTvTips.setText("请提供电联证明，电联记录截图");
                mEtDesc.setHint("请输入");
            }
        } else {
            if(mReasonIndex==0){
                mTvTips.setText("提交客户自提照片，清晰的面单照片（客户签字的面单）");
                mEtDesc.setHint("请输入");
            }else if(mReasonIndex==1){
                mTvTips.setText("提交上门送件照片，包裹面单清晰（成批件拍摄包裹堆，及1票清晰面单）");
                mEtDesc.setHint("请输入");
            }else if(mReasonIndex==4){
                mTvTips.setText("说明异常原因，附上上门照片，清晰的面单照片（客户签字的面单）");
                mEtDesc.setHint("请输入异常原因:空号/停机/号码出错");
            }else if(mReasonIndex==5){
                mTvTips.setText("说明异常原因，截图新号码电联记录");
                mEtDesc.setHint("请输入异常原因:空号/停机/号码出错");
            }else {
                mTvTips.setText("请提供电联证明，电联记录截图");
                mEtDesc.setHint("请输入");
            }
        }

        // The dot rules have only two tables, so "sign_code" and "dnzd" use the non-TB_DEMAND one.
        // Example: TB_DEMAND with index 3 shows both dots, while any other type with index 2 hides
        // both.
        if(TextUtils.equals(TB_DEMAND,mType)){
            if(mReasonIndex==3||mReasonIndex==4||mReasonIndex==9){
                mTvRedDotDesc.setVisibility(View.VISIBLE);
            }else {
                mTvRedDotDesc.setVisibility(View.GONE);
            }
            if(mReasonIndex==0||mReasonIndex==3||mReasonIndex==4||mReasonIndex==5){
                mTvRedDotUpload.setVisibility(View.VISIBLE);
            }else {
                mTvRedDotUpload.setVisibility(View.GONE);
            }
        }else {
            if(mReasonIndex==3||mReasonIndex==4||mReasonIndex==5||mReasonIndex==6){
                mTvRedDotDesc.setVisibility(View.VISIBLE);
            }else {
                mTvRedDotDesc.setVisibility(View.GONE);
            }
            if(mReasonIndex==0||mReasonIndex==1||mReasonIndex==4||mReasonIndex==5||mReasonIndex==6){
                mTvRedDotUpload.setVisibility(View.VISIBLE);
            }else {
                mTvRedDotUpload.setVisibility(View.GONE);
            }
        }

    }

    private void initViews() {
        mTvTips = findViewById(R.id.tv_tips);
        mTvRedDotDesc = findViewById(R.id.red_dot_desc);
        mTvRedDotUpload = findViewById(R.id.red_dot_upload);
        mEtDesc = findViewById(R.id.et_words);
        mTvNumLimit = findViewById(R.id.tv_LeaveNum);
        mGridView = findViewById(R.id.photoGrid);

        // Drives the character counter in afterTextChanged; the listener is removed again in
        // onDestroy.
        mEtDesc.addTextChangedListener(this);
    }

    private void initGrid() {
        mAdapter = new GridAndImgAdapter(this, mImgs, Glide.with(this), 5);

        // The adapter's add tile first asks for camera and storage permissions and opens the photo
        // dialog only when they are granted.
        mAdapter.setAddImgListener(() -> {
            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> permissions) {
                    showBottomDialog();
                }
            }, "请给与相机和存储权限", Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        });

        mGridView.setAdapter(mAdapter);
    }

    /**
     * Opens the photo picker. A null file is dropped and a sixth photo is refused with a toast, so
     * mImgs never grows past five through this path.
     */
    final void showBottomDialog() {
        showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
            @Override
            public void photoFile(File file) {
                if (file == null) {
                    return;
                }
                if (mImgs.size() < 5) {
                    mImgs.add(file);
                    mAdapter.notifyDataSetChanged();
                } else {
                    MyToastUtils.showErrorToast("最多上传5张");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The upload row opens the picker directly, without the permission request that the grid's
        // add tile makes.
        if (id == R.id.ll_upload_image) {
            showBottomDialog();
        } else if (id == R.id.tv_confirm) {
            // With no logged-in user nothing is submitted, since realSubmit reads the company and
            // employee codes from mUser.
            if (mUser == null) {
                return;
            }
            confirmAppeal();
        }
    }

    /**
     * Validates the input, uploads any photos, and passes the joined image links to doSubmit.
     */
    private void confirmAppeal() {
        // A description and an image are required when their red dot is shown, and always for "sign_code"
        if (((mTvRedDotDesc.getVisibility() != View.VISIBLE )&&!TextUtils.equals("sign_code", mType))|| !TextUtils.isEmpty(mEtDesc.getText().toString().trim())) {
            if (((mTvRedDotUpload.getVisibility() != View.VISIBLE )&&!TextUtils.equals("sign_code", mType))|| mImgs.size() != 0) {

                // With no photos the upload is skipped and an empty link string goes to doSubmit.
                if (mImgs.size() > 0) {
                    List<MultipartBody.Part> list = ReqBodyWrapper.uploadImgBodyParts(mImgs);
                    Call call = ApiFactory.getApiService(CommonApi.class).uploadFiles(StoHttpConstant.UPLOAD.getHost() + "/upload/pictures", true, list);
                    HttpManager.getInstance().execute(call, new StoResultCallBack<List<PictureBean>>(new CommonLoadingDialog(getContext())) {
                        @Override
                        public void success(List<PictureBean> result) {
                            // Joins the links with commas and trims the trailing one: links a and
                            // b give "a,b," and then "a,b"; an empty result list leaves an empty
                            // string.
                            String str = "";
                            for (PictureBean pictureBean : result) {
                                str = str + pictureBean.getFileLink() + ",";
                            }
                            if (str.contains(",")) {
                                str = str.substring(0, str.lastIndexOf(","));
                            }
                            doSubmit(str);
                        }
                    });
                } else {
                    doSubmit("");
                }
            } else {
                MyToastUtils.showErrorToast("请上传图片");
                return;
            }
        } else {
            MyToastUtils.showErrorToast("请添加说明");
            return;
        }
    }

    /**
     * Shows a centered confirm dialog. Only the confirm button calls realSubmit, while cancel or a
     * touch outside dismisses it with nothing sent.
     */
    private void doSubmit(String imgsStr) {
        Dialog dialog = new Dialog(getContext(), R.style.comm_bottomDialog);
        dialog.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.layout_sumbit_appeal_dialog, null));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_cancle = dialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = dialog.findViewById(R.id.tv_sure);

        tv_cancle.setOnClickListener(v -> dialog.dismiss());
        tv_sure.setOnClickListener(v -> {
            dialog.dismiss();
            realSubmit(imgsStr);
        });
        dialog.show();
    }

    /**
     * Builds the appeal body from the user, the waybill, the reason and the image links, sends it,
     * and lets the response code pick the next step.
     */
    private void realSubmit(String imgsStr) {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("orgCode", mUser.getCompanyCode());
        weakHashMap.put("empCode", mUser.getCode());
        weakHashMap.put("billCode", mWaybillNO);
        weakHashMap.put("haveContactedReason", mReason);
        weakHashMap.put("imageUrl", imgsStr);
        // The remark is sent untrimmed, unlike the trimmed text that validation and the counter
        // use.
        weakHashMap.put("remark", !TextUtils.isEmpty(mEtDesc.getText()) ? mEtDesc.getText().toString() : "");
        // For index 3 the raw mType string is sent as type, but the three known types below
        // overwrite it with a numeric code; for example "dnzd" always sends 5.
        if(mReasonIndex == 3){
            weakHashMap.put("type",mType);
        }
        if(TextUtils.equals("sign_code", mType)){
            weakHashMap.put("type",4);
        }else if(TextUtils.equals("dnzd", mType)){
            weakHashMap.put("type",5);
        }else if(TextUtils.equals(TB_DEMAND,mType)){
            weakHashMap.put("type",6);
        }

        Call call = ApiFactory.getApiService(CommonApi.class).submitAppeal(ReqBodyWrapper.getReqBody(weakHashMap));
        HttpManager.getInstance().execute(call, new StoResultCallBack<AppealCalledPhoneBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(AppealCalledPhoneBean result) {
                if (result != null) {
                    // Result "1" asks for the phone completion, "2" reports success, posts
                    // MessageEvent 333 and closes, and "3" shows the server message or a default
                    // error. Any other value, or a null result, does nothing.
                    if (TextUtils.equals("1", result.getResult())) {
                        showCompleteDialog(result);
                    } else if (TextUtils.equals("2", result.getResult())) {
                        if (TextUtils.isEmpty(result.getMessage())) {
                            MyToastUtils.showSuccessToast("申诉成功");
                        } else {
                            MyToastUtils.showSuccessToast(result.getMessage());
                        }
                        EventBus.getDefault().post(new MessageEvent<>(333));
                        finish();
                    } else if (TextUtils.equals("3", result.getResult())) {
                        if (TextUtils.isEmpty(result.getMessage())) {
                            MyToastUtils.showErrorToast("申诉失败");
                        } else {
                            MyToastUtils.showErrorToast(result.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the phone hints from the response into the shared fields, falling back to 4 digits
     * when matchLen is 0 or less, then shows the completion dialog. Its callback builds prefix +
     * input + suffix as the full number.
     */
    private void showCompleteDialog(AppealCalledPhoneBean result) {
        if (result.getPhoneInfo() != null) {
            PhoneSimpleInfo phoneInfo = result.getPhoneInfo();
            prefix = CommonUtils.checkIsEmpty(phoneInfo.getPrefix());
            suffix = CommonUtils.checkIsEmpty(phoneInfo.getSuffix());
            maxLength = phoneInfo.getMatchLen() > 0 ? phoneInfo.getMatchLen() : 4;
        }

        CommonAlertDialog.showCompletePhoneDialog(this, prefix, suffix, "输入收件人手机号", maxLength, new OnHandlerListenr() {
            @Override
            public void onHandler(String s) {
                updatePhoneNumber(s, prefix + s + suffix);
            }
        });
    }

    /**
     * Rejects input whose length differs from maxLength: with maxLength 4, "123" shows a warning
     * and sends nothing.
     */
    private void updatePhoneNumber(String input, String phoneNumber) {
        if (TextUtils.isEmpty(input) || input.length() != maxLength) {
            MyToastUtils.showWarnToast("请补全手机号");
            return;
        }
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("phoneNumber", phoneNumber);
        weakHashMap.put("billCode", mWaybillNO);
        // Type is "2" for opCode "410" and "1" for any other opCode, including a missing one.
        weakHashMap.put("type", TextUtils.equals("410", mOpcode) ? "2" : "1");
        // The user is fetched again from LoginUserManager here rather than taken from mUser.
        weakHashMap.put("orgCode", LoginUserManager.getInstance().getUser().getCompanyCode());
        weakHashMap.put("empCode", LoginUserManager.getInstance().getUser().getCode());

        Call call = ApiFactory.getApiService(CommonApi.class).updateReceiverPhone(ReqBodyWrapper.getReqBody(weakHashMap));
        HttpManager.getInstance().execute(call, new StoResultCallBack<AppealCalledPhoneBean>() {
            @Override
            public void success(AppealCalledPhoneBean result) {
                if (result != null) {
                    // Only result "2" counts as success here; every other value shows the server
                    // message or a default error.
                    if (TextUtils.equals("2", result.getResult())) {
                        MyToastUtils.showSuccessToast("申诉成功");
                        EventBus.getDefault().post(new MessageEvent<>(333));
                        finish();
                    } else {
                        MyToastUtils.showErrorToast(TextUtils.isEmpty(result.getMessage()) ? "验证失败" : result.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The counter shows the trimmed length over 200, so "  ab " displays "2/200".
     */
    @Override
    public void afterTextChanged(Editable s) {
        String s1 = mEtDesc.getText().toString().trim();
        mTvNumLimit.setText(String.format("%s/200", s1.length()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEtDesc.removeTextChangedListener(this);
    }
}
