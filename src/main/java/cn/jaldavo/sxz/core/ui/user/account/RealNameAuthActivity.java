/*
 * Collects the data for real-name verification: a portrait photo, the front and back of an
 * identity card read by an OCR helper, and the name and card number. Each capture is uploaded as a
 * private file, and its relative path is kept in personImgUrl, frontCardUrl or backCardUrl, while
 * the OCR results stay in frontIdCardInfo and backIdCardInfo. The next button runs
 * showNextTipDialog, which checks that every upload and field is present, copies the edited text
 * into frontIdCardInfo and asks for confirmation. doNextAction then takes the older check-then-SMS
 * route or the newer direct update, depending on the oldVertify intent extra.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.IDCardRequest;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.cainiao.IdCardInfo;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ocr.StoToolUtils;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.view.RoundImageView;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.WeakHashMap;

import retrofit2.Call;

public class RealNameAuthActivity extends SxzCoreThemeActivity {

    private RelativeLayout personImgAction;
    LinearLayout llPersonImg;
    ImageView ivPersonImg;
    ImageView deletePPAction;
    private LinearLayout llIdFront;
    private RoundImageView ivFront;
    private LinearLayout llIdBack;
    private RoundImageView ivBack;
    private EditText tvIdName;
    private TextView tvEdit;
    private EditText tvIdNum;
    private TextView nextAction;
    /**
     * OCR result for the front side; its name and idNo are overwritten with the edited text before
     * confirmation, and it must be non-null to submit.
     */
    IdCardInfo frontIdCardInfo;
    IdCardInfo backIdCardInfo;
    private IDCardRequest idCardRequest;
    /**
     * Read from the oldVertify intent extra in init; false selects newVertify and true selects
     * oldVertify.
     */
    private Boolean isOldVertify = false;
    // 图片上传服务器地址
    String personImgUrl = "";
    String frontCardUrl = "";
    String backCardUrl = "";
    /**
     * Stays 0 until the edit link is tapped, then becomes 1; only the old flow sends it, through
     * IDCardRequest.
     */
    private int modifyStatus = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name_auth;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        isOldVertify = getIntent().getBooleanExtra("oldVertify", false);
        assignViews();
    }

    @Override
    public void setListener() {
        // Removing the portrait shows the placeholder again and clears personImgUrl, so
        // showNextTipDialog will ask for a new photo.
        deletePPAction.setOnClickListener(v -> {
            if (deletePPAction.getVisibility() == View.VISIBLE) {
                deletePPAction.setVisibility(View.GONE);
                llPersonImg.setVisibility(View.VISIBLE);
                ivPersonImg.setVisibility(View.GONE);
                personImgUrl = "";
            }
        });

        // OCR starts only while the card preview is hidden, so a side that already shows an image
        // is not captured again from here.
        llIdFront.setOnClickListener(v -> {
            if (ivFront.getVisibility() == View.GONE) {
                ocrDetectIdCard(true);
            }
        });
        llIdBack.setOnClickListener(v -> {
            if (ivBack.getVisibility() == View.GONE) {
                ocrDetectIdCard(false);
            }
        });

        nextAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextTipDialog();
            }
        });
        personImgAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo is taken only while the delete icon is hidden; a successful upload shows
                // that icon, so later taps do nothing until the photo is deleted.
                if (deletePPAction.getVisibility() == View.GONE) {
                    showPhotoDialog();
                }
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the name as manually changed and re-enables the field that uploadSuccess
                // locked after OCR; the cursor moves to the end of the existing text before the
                // keyboard opens.
                modifyStatus = 1;
                tvIdName.setEnabled(true);
                String editable = tvIdName.getText().toString();
                if (!TextUtils.isEmpty(editable)) {
                    tvIdName.setSelection(editable.length());
                }
                KeyboardUtils.open(getContext(), tvIdName);
            }
        });
    }

    private void showPhotoDialog() {
        // takePhotoWithFront supplies the captured file, which is uploaded privately under the
        // realName category; only the success case is handled here.
        takePhotoWithFront(file -> CommonEngine.uploadPrivateFile(true, "APP_SCOPE", getRequestId(), "realName", file, new StoResultCallBack<PictureBean>() {
            @Override
            public void success(PictureBean pictureBean) {
                // An empty full URL leaves the placeholder showing and personImgUrl unchanged.
                // Otherwise the relative path is kept for submission, and the full URL is used
                // only to display the image.
                if (TextUtils.isEmpty(pictureBean.getFullUrl())) {
                    llPersonImg.setVisibility(View.VISIBLE);
                    ivPersonImg.setVisibility(View.GONE);
                } else {
                    // 记录图片地址
                    personImgUrl = pictureBean.getRelativePath();

                    deletePPAction.setVisibility(View.VISIBLE);
                    ivPersonImg.setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadImage(RealNameAuthActivity.this, CoreSpUtils.getStoImageUrl(RealNameAuthActivity.this, pictureBean.getFullUrl()), ivPersonImg);
                }
            }
        }));
    }

    //身份证--开始、识别
    private void ocrDetectIdCard(boolean isFront) {
        // A null result leaves all state unchanged; otherwise the result is stored for its side
        // before the upload, so showNextTipDialog can find it.
        StoToolUtils.goOcrDetectIdCardInfo(isFront, idCardInfo -> {
            if (idCardInfo == null) {
                return;
            }
            if (isFront) {
                frontIdCardInfo = idCardInfo;
            } else {
                backIdCardInfo = idCardInfo;
            }
            uploadImgByBitmap(isFront, idCardInfo);
        });
    }

    private void uploadImgByBitmap(boolean isFront, IdCardInfo idCardInfo) {
        if (idCardInfo == null) {
            return;
        }
        // Rotation and JPEG compression run on the io scheduler, the upload call is made on the
        // main thread, and the stream is tied to the activity through bindToLifecycle.
        Observable.just(isFront).subscribeOn(Schedulers.io())
                .map(new Function<Boolean, byte[]>() {
                    @Override
                    public byte[] apply(Boolean front) {
                        Bitmap bitmap = isFront ? idCardInfo.idCardFrontImg : idCardInfo.idCardBackImg;
                        Matrix matrix = new Matrix();
                        // Rotates by 270 degrees around the centre; createBitmap returns a bitmap
                        // with width and height swapped, so 1000x600 becomes 600x1000.
                        matrix.postRotate(270, bitmap.getWidth() / 2, bitmap.getHeight() / 2);// 旋转270
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        // The rotated bitmap replaces the one in idCardInfo, so uploadSuccess
                        // later shows the same orientation that was uploaded.
                        if (isFront) {
                            idCardInfo.idCardFrontImg = newBitmap;
                        } else {
                            idCardInfo.idCardBackImg = newBitmap;
                        }
                        ByteArrayOutputStream multipartBody = new ByteArrayOutputStream();
                        // JPEG quality 30 out of 100 gives up detail for a smaller upload.
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 30, multipartBody);
                        return multipartBody.toByteArray();
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                    // The file name is the current timestamp followed by idCard.jpg. On success
                    // the relative path is stored for the matching side, and uploadSuccess shows
                    // the preview.
                    CommonEngine.uploadPrivateFile(true, "APP_SCOPE", getRequestId(), bytes,
                            DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss") + "idCard.jpg", "realName",
                            new StoResultCallBack<PictureBean>() {
                                @Override
                                public void success(PictureBean pictureBean) {
                                    if (isFront) {
                                        frontCardUrl = pictureBean.getRelativePath();
                                    } else {
                                        backCardUrl = pictureBean.getRelativePath();
                                    }

                                    uploadSuccess(isFront, idCardInfo);
                                }
                            });
                }, throwable -> {
                    MyToastUtils.showErrorToast("上传图片失败");
                });

    }

    /**
     * The checks run in order and stop at the first failure with a warning toast: front, back,
     * portrait, an OCR card number, then the two text fields.
     */
    private void showNextTipDialog() {
        if (frontIdCardInfo == null || TextUtils.isEmpty(frontCardUrl)) {
            MyToastUtils.showWarnToast("请拍摄正面照");
            return;
        }
        if (backIdCardInfo == null || TextUtils.isEmpty(backCardUrl)) {
            MyToastUtils.showWarnToast("请拍摄反面照");
            return;
        }
        if (TextUtils.isEmpty(personImgUrl)) {
            MyToastUtils.showWarnToast("请拍摄形象照");
            return;
        }
        // The OCR must have produced a number, even though the user's text replaces it below.
        if (TextUtils.isEmpty(frontIdCardInfo.idNo)) {
            MyToastUtils.showWarnToast("身份证识别出错，请清楚重试");
            return;
        }
        String name = tvIdName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MyToastUtils.showWarnToast("请填写正确的姓名");
            return;
        }
        String number = tvIdNum.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            MyToastUtils.showWarnToast("请填写正确的身份证号");
            return;
        }
        //更新数据
        frontIdCardInfo.name = name;
        // The trimmed text replaces the OCR name and number, so both submission routes use what
        // the user sees in the fields.
        frontIdCardInfo.idNo = number;

        String des = "请确认以下信息真实有效，实名信息将会用于支付宝和银行卡的绑定，确认后“不可”修改，请谨慎操作！";
        String des1 = "姓名  " + frontIdCardInfo.name;
        String des2 = "身份证号 " + frontIdCardInfo.idNo;
        //控制内容显示效果
        SpannableStringBuilder style = new SpannableStringBuilder(des + des1 + des2);
        // The notice is red, and the name and number part, which runs to the end of the text, is
        // blue.
        style.setSpan(new ForegroundColorSpan(Color.RED), 0, des.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0077FF")), des.length(), des.length() + des1.length() + des2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        new QMUIDialog.MessageDialogBuilder(this).setTitle("提示")
                .setMessage(style)
                .addAction("返回-修改", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    // Only the confirm action continues; the other action just closes the dialog
                    // so the fields can be edited.
                    doNextAction();
                    dialog.dismiss();
                }).create().show();
    }

    private void doNextAction() {
        // Repeats the card-number check from showNextTipDialog, then picks the flow by
        // isOldVertify.
        if (frontIdCardInfo == null || TextUtils.isEmpty(frontIdCardInfo.idNo)) {
            return;
        }
        if (isOldVertify) {
            oldVertify();
        } else {
            newVertify();
        }
    }

    /**
     * 验证身份证信息
     */
    private void oldVertify() {
        // First queries isBindIdCard with the card number. Only a success response leads to
        // building the request; failures show the server message in a dialog.
        Call call = ApiFactory.getApiService(UserApi.class).isBindIdCard(frontIdCardInfo.idNo);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(this)) {
            @Override
            public void success(String result) {
                // If either side's info has been cleared by the time the response arrives, nothing
                // is built or routed.
                if (frontIdCardInfo == null || backIdCardInfo == null) {
                    return;
                }
                idCardRequest = new IDCardRequest();
                idCardRequest.setAddress(frontIdCardInfo.address);
                try {
                    // Dates shorter than ten characters become empty. Otherwise a date of four,
                    // two and two digits, each followed by the card's year, month and day
                    // characters, becomes yyyy-MM-dd, so year 1990 month 05 day 12 becomes
                    // 1990-05-12; text in any other form passes through unchanged.
                    if (TextUtils.isEmpty(frontIdCardInfo.birthday) || frontIdCardInfo.birthday.length() < 10) {
                        idCardRequest.setBirthday("");
                    } else {
                        String birthday = frontIdCardInfo.birthday.replaceAll("(\\d{4})\u5e74(\\d{2})\u6708(\\d{2})\u65e5", "$1-$2-$3");
                        idCardRequest.setBirthday(birthday);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                idCardRequest.setName(frontIdCardInfo.name);
                idCardRequest.setIdNo(frontIdCardInfo.idNo);
                // Only the exact value 男 maps to 1; any other value, including null, maps to 2.
                idCardRequest.setSex(("男".equals(frontIdCardInfo.sex)) ? "1" : "2");
                idCardRequest.setNation(frontIdCardInfo.nation);
                idCardRequest.setIssuingAuth(backIdCardInfo.issuingAuth);
                if (TextUtils.isEmpty(backIdCardInfo.validDate)) {
                    idCardRequest.setValidDate("");
                } else {
                    // Each run of eight digits gets dots, so 20200101-20300101 becomes
                    // 2020.01.01-2030.01.01.
                    String validDate = backIdCardInfo.validDate.replaceAll("(\\d{4})(\\d{2})(\\d{2})", "$1.$2.$3");
                    idCardRequest.setValidDate(validDate);
                }
                idCardRequest.setImgOneUrl(frontCardUrl);
                idCardRequest.setImgTwoUrl(backCardUrl);
                idCardRequest.setIdPhotoUrl(personImgUrl);
                // The portrait path is sent both as the ID photo and as the face recognition
                // photo.
                idCardRequest.setFaceRecogPhotoUrl(personImgUrl);
                idCardRequest.setModifyStatus(modifyStatus);
                // The request goes on to the SMS verification screen, and this activity stays
                // open.
                Router.getInstance().build("/user/info/RealNameValSMS").paramParcelable("idCard_request", idCardRequest).route();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                showErrorDialog(msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showErrorDialog(msg);
            }
        });
    }

    /**
     * 新版实名验证
     */
    private void newVertify() {
        // The value stored under temp_token is passed to updateRealName. The body holds the
        // trimmed name and number, category 2, and the three image paths in the order portrait,
        // front, back.
        String realNameToken = SPUtils.getInstance(getApplicationContext()).getString("temp_token");

        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("realName", tvIdName.getText().toString().trim());
        weakHashMap.put("idcard", tvIdNum.getText().toString().trim());
        weakHashMap.put("realNameCategory", "2");
        weakHashMap.put("idCardImageUrl", new String[]{personImgUrl, frontCardUrl, backCardUrl});

        Call call = ApiFactory.getApiService(UserApi.class).updateRealName(realNameToken, ReqBodyWrapper.getReqBody(weakHashMap));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object o) {
                // On success the name and number are passed to RealNameAuthSuccessActivity under
                // its key constants, and this screen closes.
                Router.getInstance().build("/sto/realname/success")
                        .paramString(RealNameAuthSuccessActivity.REAL_NAME, tvIdName.getText().toString().trim())
                        .paramString(RealNameAuthSuccessActivity.ID_CARD, tvIdNum.getText().toString().trim())
                        .route();
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                showErrorDialog(msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showErrorDialog(msg);
            }
        });
    }

    private void showErrorDialog(String error) {
        // Falls back to a generic failure message when the server gives none.
        CommonAlertDialogUtils.showCommonAlertDialog(this, TextUtils.isEmpty(error) ? "验证身份证失败" : error, (dialog, which) -> {
            dialog.dismiss();
        });
    }

    private void assignViews() {
        personImgAction = (RelativeLayout) findViewById(R.id.personImgAction);
        llPersonImg = (LinearLayout) findViewById(R.id.ll_personImg);
        ivPersonImg = (ImageView) findViewById(R.id.iv_personImg);
        deletePPAction = (ImageView) findViewById(R.id.deletePPAction);
        llIdFront = (LinearLayout) findViewById(R.id.ll_idFront);
        ivFront = (RoundImageView) findViewById(R.id.iv_front);
        llIdBack = (LinearLayout) findViewById(R.id.ll_idBack);
        ivBack = (RoundImageView) findViewById(R.id.iv_back);
        tvIdName = (EditText) findViewById(R.id.tv_idName);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        tvIdNum = (EditText) findViewById(R.id.tv_idNum);
        nextAction = (TextView) findViewById(R.id.nextAction);
    }

    private void clearIdFaceData() {
        ivFront.setVisibility(View.GONE);
        llIdFront.setVisibility(View.VISIBLE);
        tvIdNum.setText("");
        tvIdName.setText("");

        frontIdCardInfo = null;
        frontCardUrl = "";
    }

    private void clearIdBackData() {
        ivBack.setVisibility(View.GONE);
        llIdBack.setVisibility(View.VISIBLE);
        backIdCardInfo = null;
        backCardUrl = "";
    }

    /**
     * Runs after an upload succeeds. A missing bitmap restores the placeholder; otherwise the info
     * is stored again and the preview is shown. For the front side, the OCR name and number also
     * fill the fields, and the name field stays locked until the edit link is tapped.
     */
    final void uploadSuccess(boolean isFrond, IdCardInfo idCardInfo) {
        if (isFrond) {
            if (idCardInfo == null || idCardInfo.idCardFrontImg == null) {
                llIdFront.setVisibility(View.VISIBLE);
                ivFront.setVisibility(View.GONE);
                return;
            }
            frontIdCardInfo = idCardInfo;

            ivFront.setVisibility(View.VISIBLE);
            ivFront.setImageBitmap(idCardInfo.idCardFrontImg);
            tvIdName.setText(TextUtils.isEmpty(idCardInfo.name) ? "" : idCardInfo.name);
            tvIdNum.setText(TextUtils.isEmpty(idCardInfo.idNo) ? "" : idCardInfo.idNo);
            tvIdName.setEnabled(false);
        } else {
            if (idCardInfo == null || idCardInfo.idCardBackImg == null) {
                llIdBack.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                return;
            }
            backIdCardInfo = idCardInfo;

            ivBack.setVisibility(View.VISIBLE);
            ivBack.setImageBitmap(idCardInfo.idCardBackImg);
        }
    }
}
