/*
 * Collects a report of a wrongly grouped parcel and posts it as feedback. The "type" extra picks
 * the mode. Type 1 shows the waybill, address and current group passed in. Type 2 asks the user to
 * type the wrong waybill number. On submit, doPushFeedBack checks the inputs for the mode, joins
 * them into one "##"-separated feedbackContent string and sends it with device details through
 * UserApi. It closes the screen when the response code is "000". Photos picked through the grid
 * are collected into mImgs, which the grid adapter displays.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.user.adapter.GridAndImgAdapter;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.PhoneUtils;

import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 反馈
 */
public class NewFeedbackActivity extends SxzCoreThemeActivity {
    /**
     * Intent extra keys read in init for the prefilled content, waybill number, parcel address and
     * current group.
     */
    public static final String WILL_CONTENT = "will_content";
    public static final String WAYBILL_NO = "waybill_no";
    public static final String WILL_ADRESS = "will_adress";
    public static final String WILL_GROUP = "will_group";
    View viewWillNum;
    /**
     * 1 and 2 set which views are shown in init; doPushFeedBack treats every value other than 1,
     * including the default 0, like type 2.
     */
    public int type;
    GridView photoGrid;   //照片
    TextView tvFeedbackType;   //反馈类别
    EditText etFeedbackContent;   //反馈内容
    TextView tvNumber;    //字数提示
    TextView tvAdress;
    TextView tvRightBtn;
    TextView tvWillNum;
    TextView tvAdressGroup;
    private LinearLayout llAdress;
    private EditText edGroup;
    private EditText edWillnum;
    private LinearLayout llErrorWill;
    private String adress;
    private String waybill;
    private GridAndImgAdapter mAdapter;

    List<File> mImgs;
    String feedbackType;
    String feedbackContent;
    private String group;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_feedback;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Must run first: every view field is null until initView assigns it, and the code below
        // uses them.
        initView();
        setOnclick();
        BundleWarp bundleWarp = new BundleWarp(getIntent());

        type = bundleWarp.getInt("type", 0);
        String cont = bundleWarp.getString(WILL_CONTENT, "");
        waybill = bundleWarp.getString(WAYBILL_NO, "");
        adress = bundleWarp.getString(WILL_ADRESS, "");
        group = bundleWarp.getString(WILL_GROUP, "");
        // Type 1 hides the wrong-waybill input and shows the read-only waybill, address and group
        // rows, filling each only when its extra is non-empty.
        if (1 == type) {
            llErrorWill.setVisibility(View.GONE);
            tvWillNum.setVisibility(View.VISIBLE);
            viewWillNum.setVisibility(View.VISIBLE);
            llAdress.setVisibility(View.VISIBLE);
            tvAdressGroup.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(waybill)) {

                tvWillNum.setText("运单号：" + waybill);
            }
            if (!TextUtils.isEmpty(adress)) {

                tvAdress.setText("包裹地址：" + adress);
            }
            if (!TextUtils.isEmpty(group)) {
                tvAdressGroup.setText("现有分组：" + group);
            }
        } else if (2 == type) {
            llErrorWill.setVisibility(View.VISIBLE);
            tvWillNum.setVisibility(View.GONE);
            viewWillNum.setVisibility(View.GONE);
            llAdress.setVisibility(View.GONE);
            tvAdressGroup.setVisibility(View.GONE);
        }
        // The counter is set by hand because the TextWatcher is only attached further down, so
        // this setText does not trigger it. For example, "abc" shows "3/300".
        if (!TextUtils.isEmpty(cont)) {
            feedbackContent = cont;
            etFeedbackContent.setText(cont);
            etFeedbackContent.setSelection(cont.length());
            tvNumber.setText(cont.length() + "/300");
        }
        tvFeedbackType.setText("其他");
        // Kept in step with the label; doPushFeedBack sends the same fixed value.
        feedbackType = "其他";
        mImgs = new ArrayList<>();
        etFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character, whitespace included; a null sequence counts as 0.
                int WordNum = s != null ? s.toString().length() : 0;
                tvNumber.setText(String.valueOf(WordNum) + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //添加图片
        mAdapter = new GridAndImgAdapter(this, mImgs, Glide.with(this), 3);
        mAdapter.setAddImgListener(() -> {
            showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
                @Override
                public void photoFile(File file) {
                    mImgs.add(file);
                    mAdapter.notifyDataSetChanged();
                }
            });
        });
        photoGrid.setAdapter(mAdapter);
    }

    private void initView() {
        photoGrid = findViewById(R.id.photoGrid);
        tvFeedbackType = findViewById(R.id.tvFeedbackType);
        etFeedbackContent = findViewById(R.id.etFeedbackContent);
        tvNumber = findViewById(R.id.tvNumber);
        tvAdress = findViewById(R.id.adress);
        tvRightBtn = findViewById(R.id.tv_rightBtn);
        tvWillNum = findViewById(R.id.willNum);
        tvAdressGroup = findViewById(R.id.adress_group);
        viewWillNum = findViewById(R.id.view_willNum);
        edGroup = findViewById(R.id.ed_group);
        edWillnum = findViewById(R.id.ed_willnum);
        llErrorWill = findViewById(R.id.error_will);
        llAdress = findViewById(R.id.ll_adress);
    }

    private void setOnclick() {

        findViewById(R.id.rlFeedbackType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The fast-click guard stops one burst of taps from sending several feedback requests.
        findViewById(R.id.pushAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewClickUtils.isFastClick()) {
                    doPushFeedBack();
                }
            }
        });

        findViewById(R.id.pushAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewClickUtils.isFastClick()) {
                    doPushFeedBack();
                }
            }
        });
    }

    /**
     * Decodes the image behind the URI, re-encodes it as JPEG at quality 20 (on the 0–100 scale)
     * over the file at the URI's path, and returns that file. Any IOException returns null.
     */
    private File compressPic(Uri imgUri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imgUri);
            File picFile = new File(imgUri.getPath());
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(picFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            return picFile;
        } catch (IOException e) {
            return null;
        }
    }

    private void doPushFeedBack() {
        // This local is the correct group the user typed. It shadows the field this.group, which
        // holds the current group from the intent.
        String group = edGroup.getText().toString().trim();
        if (1 == type) {
            if (group.length() <= 0) {
                MyToastUtils.showErrorToast("请输入正确分组");
                return;
            }
            // For example, waybill "123", address "A", current group "G1" and typed group "G2"
            // give "运单号:123##反馈问题：包裹分组错误##包裹地址：A##现有分组：G1##正确分组：G2".
            feedbackContent = "运单号:" + waybill + "##反馈问题：包裹分组错误##" + "包裹地址：" + adress + "##现有分组：" + this.group + "##正确分组：" + group;
        } else {
            String errorWill = edWillnum.getText().toString().trim();
            // Both inputs are required. The waybill is checked first, so its toast is shown when
            // both are empty.
            if (errorWill.length() <= 0) {
                MyToastUtils.showErrorToast("请输入分组错误的单号");
                return;
            }
            if (group.length() <= 0) {
                MyToastUtils.showErrorToast("请输入正确分组");
                return;
            }

            // For example, wrong waybill "456" and group "G2" give "错误单号:456##正确分组：G2".
            feedbackContent = "错误单号:" + errorWill + "##正确分组：" + group;
        }

        // itemName and feedbackType are fixed values. Only feedbackContent changes with the user's
        // input, and the rest describes the device and its OS release.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("itemName", "1");
        map.put("feedbackType", "其他");
        map.put("feedbackContent", feedbackContent);
        map.put("phoneModel", PhoneUtils.getSystemModel());
        map.put("phoneName", PhoneUtils.getDeviceBrand());
        map.put("sysVersion", Build.VERSION.RELEASE);
        Call call = ApiFactory.getApiService(UserApi.class).addFeedback(ReqBodyWrapper.getReqBody(map));
        // The callback wrapper receives a CommonLoadingDialog with empty text for the duration of
        // the request.
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBackWithLoading<HttpResult<String>>(new CommonLoadingDialog(this, "")) {

            @Override
            public void onSuccess(HttpResult<String> t) {
                // "000" is the only code treated as success. Any other code shows the server's
                // errorMsg, passed through checkIsEmpty.
                if (TextUtils.equals("000", t.respCode)) {
                    MyToastUtils.showSuccessToast("反馈功成功");
                    NewFeedbackActivity.this.finish();
                } else {
                    MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(t.errorMsg));
                }
            }
            @Override
            public void onFailure(int respCode, String errorMsg) {
                // Covers failed requests as opposed to server-side rejections, which arrive in
                // onSuccess with a non-"000" code.
                MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(errorMsg));
            }
        });
    }

    private void successDialog() {
    }
}
