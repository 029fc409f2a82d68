/*
 * Collects a feedback report (a category, a subcategory, free text, an optional mobile number and
 * photos) and posts it to the server. init looks up the views, wires the listeners and builds both
 * grids. The category tabs and the type grid write the shared feedbackType and feedbackChildType
 * fields. Photos picked through the permission-gated dialog accumulate in mImgs. On submit the
 * inputs are validated, any photos are uploaded first and their links joined into one string, then
 * doSubmit sends every field and, on success, opens the feedback list and resets the form to the
 * system category.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.config.StoHttpConstant;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.user.adapter.GridFeedImgAdapter;
import cn.jaldavo.sxz.core.ui.user.adapter.GridFeedTypeAdapter;
import cn.jaldavo.sxz.core.utils.PhoneUtils;

import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.Router;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * 意见反馈
 */

public class UserFeedBackActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    TitleLayout mTitleLayout;
    GridView photoGrid;
    private GridView gv_type;
    EditText etFeedbackContent;
    private EditText et_contact;
    TextView tvNumber;
    private TabLayout tab_feed_back;
    private View tab_system, tab_work;
    private TextView tv_system, tv_work;

    private GridFeedImgAdapter mAdapter;
    private GridFeedTypeAdapter typeAdapter;

    /**
     * Photo files picked by the user; passed to the image adapter in initGrid, appended to by
     * showBottomDialog and emptied by clearHistroy after a successful send.
     */
    private List<File> mImgs;

    /**
     * Current category and subcategory sent by doSubmit; their starting values equal what
     * setSelectedType(true) assigns, so the form opens on the system tab with its first option.
     */
    String feedbackType = "系统功能建议";
    String feedbackChildType = "功能优化建议";
    String feedbackContent;
    private String phoneNumber;
    /**
     * Option labels for each tab, filled once by initData and swapped into the type adapter by
     * setSelectedType.
     */
    List<String> optionListSystem = new ArrayList<>();
    List<String> optionListWork = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_feedback;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // initView must run before initListener and the text watcher because both use the views it
        // looks up.
        initView();
        initListener();
        findViewById(R.id.pushAction).setOnClickListener(this);

        // Created before initGrid, which hands this list to the image adapter.
        mImgs = new ArrayList<>();
        etFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the typed length over 300, e.g. 12 characters gives "12/300"; this code
                // only displays the count and enforces no limit.
                int currentCount = 0;
                if (charSequence != null) {
                    currentCount = charSequence.toString().length();
                }
                tvNumber.setText(currentCount + "/300");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //跳转至意见反馈列表
        mTitleLayout.setRightTv("提交记录", Color.parseColor("#FF6F00"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/user/feedback_list").route();
            }
        });
        // initData runs before initGrid so the system list is filled when it is handed to the type
        // adapter.
        initData();
        initGrid();
    }

    private void initListener() {
        tv_system.setOnClickListener(this);
        tv_work.setOnClickListener(this);
    }

    private void initView() {
        gv_type = (GridView) findViewById(R.id.gv_type);
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        photoGrid = (GridView) findViewById(R.id.photoGrid);
        etFeedbackContent = (EditText) findViewById(R.id.etFeedbackContent);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tv_system = (TextView) findViewById(R.id.tv_system);
        tv_work = (TextView) findViewById(R.id.tv_work);
        tab_system = findViewById(R.id.tab_system);
        tab_work = findViewById(R.id.tab_work);
        et_contact = (EditText) findViewById(R.id.et_contact);
    }

    private void initData() {
        optionListSystem.add("功能优化建议");
        optionListSystem.add("新功能建议");
        optionListSystem.add("其他建议");

        optionListWork.add("业务建议");
        optionListWork.add("工资拖欠反馈");
        optionListWork.add("廉正举报");
        optionListWork.add("其他投诉或建议");
    }

    private void initGrid() {
        typeAdapter = new GridFeedTypeAdapter(UserFeedBackActivity.this, optionListSystem);
        typeAdapter.setTypeSelectListener(new GridFeedTypeAdapter.TypeSelectListener() {
            @Override
            public void selectedType(String type) {
                // Picking an option changes only the subcategory; the category itself comes from
                // the tabs.
                feedbackChildType = type;
            }
        });
        gv_type.setAdapter(typeAdapter);

        mAdapter = new GridFeedImgAdapter(this, mImgs, Glide.with(this), 5);
        // The add action asks for camera and storage permissions first and opens the photo dialog
        // only once they are granted.
        mAdapter.setAddImgListener(() -> checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> list) {
                showBottomDialog();
            }
        }, "请给与相机和存储权限", Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE));
        photoGrid.setAdapter(mAdapter);
    }

    final void showBottomDialog() {
        showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
            @Override
            public void photoFile(File file) {
                // A null result adds nothing; otherwise the file is appended and the grid
                // refreshed.
                if (file != null) {
                    mImgs.add(file);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pushAction) {
            //提交反馈
            doPushFeedBack();
        } else if (id == R.id.tv_system) {
            setSelectedType(true);
        } else if (id == R.id.tv_work) {
            setSelectedType(false);
        }
    }

    private void doPushFeedBack() {
        // Checks run in order and stop at the first failure with a toast: category, then content
        // of at least 5 characters (4 fails), then the contact number if one was entered.
        if (TextUtils.isEmpty(feedbackType)) {
            MyToastUtils.showErrorToast("请选择反馈类型");
            return;
        }

        if (etFeedbackContent.getText().toString().length() < 5) {
            MyToastUtils.showErrorToast("请填写5个字以上的描述，\n\n以便于我们更好的提供帮助。");
            return;
        }
        //验证手机号
        if (null != et_contact && !TextUtils.isEmpty(et_contact.getText().toString())) {
            boolean verifyPhone = RegexUtils.isMobileNo(replacaBlank(et_contact.getText().toString()));
            if (!verifyPhone) {
                MyToastUtils.showShortToast("请输入正确手机号 ");
                return;
            }
            phoneNumber = et_contact.getText().toString();
        }

        feedbackContent = etFeedbackContent.getText().toString();
        // With photos, doSubmit runs only from the upload success callback; without photos it runs
        // at once with an empty link string.
        if (mImgs.size() > 0) {
            List params = ReqBodyWrapper.uploadImgBodyParts(mImgs);
            Call uploadCall = ApiFactory.getApiService(CommonApi.class).uploadFiles(StoHttpConstant.UPLOAD.getHost() + "/upload/pictures", true, params);
            HttpManager.getInstance().execute(uploadCall, new StoResultCallBack<List<PictureBean>>(new CommonLoadingDialog(getContext())) {
                @Override
                public void success(List<PictureBean> result) {
                    // Joins file links with "|" and drops the trailing separator, e.g. links a and
                    // b build "a|b|" and become "a|b"; an empty result list leaves "".
                    String imgUrls = "";
                    for (PictureBean pictureBean : result) {
                        imgUrls += pictureBean.getFileLink() + "|";
                    }
                    if (imgUrls.contains("|")) {
                        imgUrls = imgUrls.substring(0, imgUrls.lastIndexOf("|"));
                    }

                    doSubmit(imgUrls);
                }
            });
        } else {
            doSubmit("");
        }
    }

    //提交
    private void doSubmit(String imgUrls) {
        // Builds the request body from the fields captured in doPushFeedBack plus the device
        // model, brand and Android release.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("itemName", "1");
        paramsMap.put("feedbackType", feedbackType);
        paramsMap.put("feedbackChildType", feedbackChildType);
        paramsMap.put("feedbackContent", feedbackContent);
        paramsMap.put("phoneNumber", phoneNumber);
        paramsMap.put("phoneModel", PhoneUtils.getSystemModel()); //手机型号
        paramsMap.put("phoneName", PhoneUtils.getDeviceBrand()); //手机名称
        paramsMap.put("sysVersion", Build.VERSION.RELEASE); //Android系统版本
        paramsMap.put("imgUrls", imgUrls);
        Call fedBackCall = ApiFactory.getApiService(UserApi.class).addFeedback(ReqBodyWrapper.getReqBody(paramsMap));
        HttpManager.getInstance().execute(fedBackCall, new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                // Only after a successful post is the list page opened and the form reset.
                Router.getInstance().build("/sto/user/feedback_list").route();
                clearHistroy();
            }
        });
    }

    /**
     * Returns the form to its starting state: empties both text fields, clears the phone number,
     * switches back to the system tab and hands the emptied photo list back to the image adapter.
     */
    private void clearHistroy() {
        feedbackContent = "";
        phoneNumber = null;
        etFeedbackContent.setText("");
        et_contact.setText("");
        setSelectedType(true);
        mImgs.clear();
        if (null != mAdapter) {
            mAdapter.setData(mImgs);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sets the tab highlight and visible indicator, loads that tab's options into the type grid
     * and resets both category fields to that tab's defaults.
     */
    private void setSelectedType(boolean isSystem) {
        if (isSystem) {
            tv_system.setTextColor(Color.parseColor("#FE7621"));
            tv_work.setTextColor(Color.parseColor("#666666"));
            tab_system.setVisibility(View.VISIBLE);
            tab_work.setVisibility(View.GONE);
            typeAdapter.setData(optionListSystem);
            feedbackType = "系统功能建议";
            feedbackChildType = "功能优化建议";
        } else {
            tv_system.setTextColor(Color.parseColor("#666666"));
            tv_work.setTextColor(Color.parseColor("#FE7621"));
            tab_system.setVisibility(View.GONE);
            tab_work.setVisibility(View.VISIBLE);
            typeAdapter.setData(optionListWork);
            feedbackType = "业务投诉与建议";
            feedbackChildType = "业务建议";
        }
        if (null != typeAdapter) {
            // Selecting position 0 keeps the grid's highlight in step with feedbackChildType,
            // which was just set to that tab's first option.
            typeAdapter.setSelectedPosition(0);
            typeAdapter.notifyDataSetChanged();
        }
    }

    //去除空白字符
    private String replacaBlank(String str) {
        String dest = "";
        if (str != null) {
            // Removes every whitespace run; because \s* can match empty text, find() succeeds on
            // any non-null input, so only a null input returns the empty string untouched.
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                dest = matcher.replaceAll("");
            }
        }
        return dest;
    }
}
