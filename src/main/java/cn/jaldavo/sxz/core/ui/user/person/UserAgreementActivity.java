/*
 * Fetches an information-gathering form for the task id passed in the intent and builds one input
 * row per content item. Each item's rows are built by type: phone with SMS code, one-line and long
 * text, photos, single or multi choice, date, and agree/disagree buttons. Input listeners write
 * the typed value and an "edited" flag back into each item bean. handlerRelate shows or hides rows
 * whose visibility depends on another item's answer. update then checks that every visible item is
 * filled and posts them all as upload records. Control runs init → getData → showView →
 * addUserEditView → getView, then a handler per type. All of these share contentListBeanList,
 * llEdit and gatherInfoRequest.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.android.base.dialog.CommonBottomListSheetBuild;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.DeviceIdHelper;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.view.MyGridView;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.GatherInfoRequest;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.bean.UserInfoAgreementBean;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.user.adapter.GridAndNetImgAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.dialog.NewCommonBottomSheetDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

public class UserAgreementActivity extends SxzCoreThemeActivity {

    /**
     * Read from LoginUserManager once, when the activity object is constructed.
     */
    User user = LoginUserManager.getInstance().getUser();
    private TitleLayout titleLayout;
    private NestedScrollView nestedScrollView;
    private LinearLayout llContent, llEdit;
    private ImageView imgHead;
    private BridgeWebView webView;
    private String taskId;
    /**
     * Request body filled in stages: title, device and form id in getData's success callback, then
     * the record list in update just before posting.
     */
    private GatherInfoRequest gatherInfoRequest = new GatherInfoRequest();
    /**
     * Holds the content-type-4 item. If the list has several, the loop keeps the last one. The
     * agree/disagree buttons pass it to update.
     */
    UserInfoAgreementBean.DetailContentListBean agreeBean = null;
    /**
     * Server items, set in showView. Both the row-building loop and update iterate over the same
     * beans, so values typed into rows are read back from here on submit.
     */
    private List<UserInfoAgreementBean.DetailContentListBean> contentListBeanList;
    /**
     * Indexed by contentType - 1: type 1 gets the phone layout, type 5 (index 4) the long-text
     * layout, type 9 (index 8) the date layout. Types 4 and 6 are filtered out before getView, so
     * their entries are not inflated there.
     */
    private int[] layoutData = {
            R.layout.layout_agreement_phone, R.layout.layout_agreement_one_edit,
            R.layout.layout_agreement_upload_photo, R.layout.agreement_content_button,
            R.layout.layout_agreement_more_edit,R.layout.layout_agreement_one_edit,
            R.layout.layout_agreement_single_choose,R.layout.layout_agreement_multi_choose,
            R.layout.layout_agreement_date
    };
    /**
     * Subscription of the SMS countdown, kept so onDestroy can dispose it.
     */
    private Disposable mDisposable;
    /**
     * When true, the form is requested without login, and the submit row and agree buttons are not
     * added to the screen.
     */
    private boolean splash;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // taskId is required. Without it the method returns before any view lookup, so nothing is
        // loaded and the title bar keeps its XML layout.
        taskId = getIntent().getStringExtra("taskId");
        splash = getIntent().getBooleanExtra("splash", false);
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        titleLayout = findViewById(R.id.titlebar);
        nestedScrollView = findViewById(R.id.nested);
        llContent = findViewById(R.id.llContent);
        imgHead = findViewById(R.id.imgHead);
        // Any exception thrown while building or enqueuing the request is caught and ignored, so
        // initTittleBar still runs.
        try {
            getData();
        } catch (Exception e) {
        }
        initTittleBar();
    }

    private void getData1() {

    }

    private void getData() {
        // Both calls are built every time, but only one is executed. The device id is passed
        // through checkIsEmpty before it goes into the query.
        Call<HttpResult<UserInfoAgreementBean>> call = ApiFactory.getApiService(HomeApi.class).gatherInformation(taskId, CommonUtils.checkIsEmpty(DeviceIdHelper.getInstance().getDeviceId()));
        // Variant used in splash mode; its extra "without_login" argument selects the no-login
        // endpoint.
        Call<HttpResult<UserInfoAgreementBean>> callNologin = ApiFactory.getApiService(HomeApi.class).gatherInformationWithOutUser(taskId, CommonUtils.checkIsEmpty(DeviceIdHelper.getInstance().getDeviceId()), "without_login");
        HttpManager.getInstance().execute(splash ? callNologin : call, getRequestId(), new StoResultCallBack<UserInfoAgreementBean>(new CommonLoadingDialog(this)) {

            @Override
            public void success(UserInfoAgreementBean userInfoAgreementBean) {
                // Views are touched only if the body is non-null and the activity is not
                // finishing, since the response can arrive after the user has left.
                if (userInfoAgreementBean != null && !ContextUtil.isFinishing(getContext())) {
                    gatherInfoRequest.setBigTitle(CommonUtils.checkIsEmpty(userInfoAgreementBean.getBigTitle()));
                    // The device id sent on submit comes from the app config's op terminal, not
                    // from DeviceIdHelper as in the query.
                    gatherInfoRequest.setDeviceId(SxzAppBaseWrapper.getSxzConfig().getOpTerminal());
                    gatherInfoRequest.setInformationGatherId(CommonUtils.checkIsEmpty(userInfoAgreementBean.getId()));
                    showView(userInfoAgreementBean);
                    // The header is hidden when the URL is empty; otherwise Glide loads it and the
                    // target below sizes it.
                    imgHead.setVisibility(!TextUtils.isEmpty(userInfoAgreementBean.getHeadImg()) ? View.VISIBLE : View.GONE);
                    Glide.with(getContext()).load(userInfoAgreementBean.getHeadImg()).into(new GlideDrawableImageViewTarget(imgHead) {

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            // Scales the header to full screen width and keeps the aspect ratio. A
                            // 750x300 image on a 1080 px wide screen gets height 1080 * (300/750)
                            // = 432 px.
                            int drawable_with = resource.getIntrinsicWidth();
                            int drawable_height = resource.getIntrinsicHeight();
                            int screenWidth = QMUIDisplayHelper.getScreenWidth(getApplicationContext());
                            ViewGroup.LayoutParams linearParams = imgHead.getLayoutParams();
                            linearParams.width = screenWidth;
                            linearParams.height = (int) ((float) screenWidth * ((float) drawable_height / drawable_with));
                            imgHead.setLayoutParams(linearParams);
                            // The drawable is set as the background, so the resized layout params
                            // decide how it is stretched.
                            imgHead.setBackground(resource);
                        }

                    });
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
            }
        });

    }

    private void initTittleBar() {
        // Moves the title bar below the status bar: 16dp side margins, 10dp plus the status-bar
        // height on top, and a fixed 38dp height. It uses FrameLayout params.
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
        int leftMargin = QMUIDisplayHelper.dpToPx(16);
        int topMargin = QMUIDisplayHelper.dpToPx(10);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dpToPx(38));
        layoutParams.setMargins(leftMargin, topMargin + statusBarHeight, leftMargin, 0);
        titleLayout.setLayoutParams(layoutParams);
        // Caps the title width at 280dp so a long server title does not run into the bar's side
        // controls.
        titleLayout.getTitleView().setMaxWidth(QMUIDisplayHelper.dpToPx(280));
    }

    private void showView(UserInfoAgreementBean userInfoAgreementBean) {
        // Falls back to a default title when the server sends an empty big title.
        titleLayout.setTitle(TextUtils.isEmpty(userInfoAgreementBean.getBigTitle()) ? "信息采集" : userInfoAgreementBean.getBigTitle());
        // Uses the default blue when no colour is sent. A non-empty string that Color.parseColor
        // cannot read makes it throw inside the success callback.
        nestedScrollView.setBackgroundColor(Color.parseColor(TextUtils.isEmpty(userInfoAgreementBean.getBackgroundColor()) ? "#61C7FD" : userInfoAgreementBean.getBackgroundColor()));
        // Must be set before addUserEditView, which both reads and hands out these beans.
        contentListBeanList = userInfoAgreementBean.getDetailContentList();
        addUserEditView(userInfoAgreementBean);
    }

    private void addUserEditView(UserInfoAgreementBean userInfoAgreementBean) {
        // Three containers: the card holding the input rows, the description card with the WebView
        // and title, and the agree/disagree button bar.
        View editGroup = View.inflate(this, R.layout.layout_agreement_edit_viewgroup, null);
        View webViewRoot = View.inflate(this, R.layout.layout_agreement_content, null);
        View agreeRoot = View.inflate(this, R.layout.agreement_content_button, null);
        // Shared margins for the input card: 12dp on the sides and bottom, 24dp on top.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = QMUIDisplayHelper.dp2px(this, 12);
        layoutParams.rightMargin = QMUIDisplayHelper.dp2px(this, 12);
        layoutParams.topMargin = QMUIDisplayHelper.dp2px(this, 24);
        layoutParams.bottomMargin = QMUIDisplayHelper.dp2px(this, 12);
        webView = webViewRoot.findViewById(R.id.webView);
        boolean isEditView = false;
        // The description card shows only when the server sent description HTML. The HTML is still
        // loaded into the WebView either way.
        webViewRoot.setVisibility(TextUtils.isEmpty(userInfoAgreementBean.getDescriptionContent()) ? View.GONE : View.VISIBLE);
        initTestData(CommonUtils.checkIsEmpty(userInfoAgreementBean.getDescriptionContent()));//填充html
        editGroup.setLayoutParams(layoutParams);
        editGroup.setPadding(QMUIDisplayHelper.dp2px(this, 11), QMUIDisplayHelper.dp2px(this, 25), QMUIDisplayHelper.dp2px(this, 11), QMUIDisplayHelper.dp2px(this, 25));
        // Assigned only here. handlerRelate returns early while it is null, so listeners fired
        // before this point change nothing.
        llEdit = editGroup.findViewById(R.id.llEdit);
        // Row holding the submit button, used when the form has no agree/disagree item.
        View vv = View.inflate(this, R.layout.layout_agreement_upload, null);

        boolean containAgree = false;

        // The loop adds one row per accepted item, in list order.
        if (contentListBeanList != null && contentListBeanList.size() > 0) {//添加所有需要的条目
            for (UserInfoAgreementBean.DetailContentListBean detailContentListBean : contentListBeanList) {
                // Agree items get no row in the card; they become the button bar added after the
                // card and description.
                if (detailContentListBean.getContentType() == 4) {//面签默认在最下方显示
                    agreeBean = detailContentListBean;
                    containAgree = true;
                    continue;
                }
                // Types above 9, below 0, and type 6 get no row, and update skips them as well.
                if (detailContentListBean.getContentType() > 9 || detailContentListBean.getContentType() < 0 || detailContentListBean.getContentType() == 6) {
                    continue;
                }
                View bb = getView(detailContentListBean);
                // A dependent row is tagged "parentId,designateValue" and starts hidden. For
                // example, an item with superior "12" and designate value "A" is tagged "12,A".
                // handlerRelate shows it once item 12's answer matches "A".
                if (!TextUtils.isEmpty(detailContentListBean.getFromSuperior())) {
                    if (TextUtils.equals("1", detailContentListBean.getWafromSuperior()) && !TextUtils.isEmpty(detailContentListBean.getDesignateValue())) {
                        bb.setTag(detailContentListBean.getFromSuperior() + "," + detailContentListBean.getDesignateValue());//  "父条目id,被关联"
                        bb.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(detailContentListBean.getDesignateValue())) {
                        }
                    }
                }
                String id = detailContentListBean.getId();
                // Rows are kept in llEdit so handlerRelate can find them by tag.
                llEdit.addView(bb);
            }
            // Set whenever the list is non-empty, even if every item was skipped by the type
            // filter.
            isEditView = true;
        }

        // Without an agree item, the submit row ends the card. update(null, -1) submits without
        // setting any item value. In splash mode the row is not added.
        if (!containAgree && isEditView) {
            if(!splash) llEdit.addView(vv);
            vv.findViewById(R.id.upload).setOnClickListener(v -> update(null, -1));
        }

        // Position 1 puts the input card above the description; any other value puts the
        // description first.
        if (userInfoAgreementBean.getDescriptionPosition() == 1) {
            if (isEditView) {
                // With an agree item present, the card is added only when the list holds more than
                // one entry.
                if (containAgree) {
                    if (containAgree) {
                        if (contentListBeanList != null && contentListBeanList.size() > 1)
                            llContent.addView(editGroup);
                    }
                } else {
                    llContent.addView(editGroup);
                }
            }
            if (webViewRoot.getVisibility() == View.VISIBLE) {
                llContent.addView(webViewRoot);
            }
        } else {
            if (webViewRoot.getVisibility() == View.VISIBLE) {
                llContent.addView(webViewRoot);
            }
            if (isEditView) {
                if (containAgree) {
                    if (containAgree) {
                        if (contentListBeanList != null && contentListBeanList.size() > 1)
                            llContent.addView(editGroup);
                    }
                } else {
                    llContent.addView(editGroup);
                }
            }
        }

        // The agree item decides submission. The left button submits it with value 0 and the right
        // button with 1. update writes this value into the bean before validating.
        if (containAgree) {
            if(!splash) llContent.addView(agreeRoot);
            agreeRoot.findViewById(R.id.tvLeft).setOnClickListener(v -> update(agreeBean, 0));
            agreeRoot.findViewById(R.id.tvRight).setOnClickListener(v -> update(agreeBean, 1));
        }

        // Title text inside the description card, hidden when the form has no title.
        TextView inner = webViewRoot.findViewById(R.id.tvContent);
        inner.setVisibility(!TextUtils.isEmpty(userInfoAgreementBean.getTitle()) ? View.VISIBLE : View.GONE);
        inner.setText(CommonUtils.checkIsEmpty(userInfoAgreementBean.getTitle()));
        ViewGroup.LayoutParams linearParams = inner.getLayoutParams();
        // Width is the screen width minus 264 raw pixels, and height is 18% of that width. On a
        // 1080 px wide screen that gives 816 x 146 px.
        linearParams.width = QMUIDisplayHelper.getScreenWidth(this.getApplicationContext()) - 264;
        linearParams.height = (int) (linearParams.width * 0.18F);
        inner.setLayoutParams(linearParams);
    }

    /**
     * Submits the form. A non-null item is first marked edited with isAgree as its value, as a
     * string such as "0" or "1". If the list is null or empty, nothing is sent.
     */
    private void update(UserInfoAgreementBean.DetailContentListBean detailContentListBeanItem, int isAgree) {
        if (detailContentListBeanItem != null) {
            detailContentListBeanItem.setEditValue(isAgree + "");
            detailContentListBeanItem.setAlreadEdit(true);
        }
        if (contentListBeanList != null && contentListBeanList.size() > 0) {
            // Builds one record per visible item. The first item that fails a check stops the
            // whole submission with a toast.
            List<GatherInfoRequest.InformationUploadRecord> recordList = new ArrayList<>(contentListBeanList.size());
            for (UserInfoAgreementBean.DetailContentListBean detailContentListBean : contentListBeanList) {
                // Dependent items whose row handlerRelate left hidden are neither checked nor
                // sent.
                if (!detailContentListBean.getSubViewVisible() && TextUtils.equals("1", detailContentListBean.getWafromSuperior()))
                    continue;
                if (detailContentListBean.getContentType() > 9 || detailContentListBean.getContentType() < 0 || detailContentListBean.getContentType() == 6)
                    continue;

                // A phone item that requires a code is blocked until verificateCode's success has
                // set verifyCode.
                if (detailContentListBean.getContentType() == 1 && detailContentListBean.getNeedVerificationCode() == 1 && !detailContentListBean.isVerifyCode()) {
                    MyToastUtils.showInfoToast("请输入正确的验证码");
                    return;
                }

                // Every other remaining item must have been completed by its input listener,
                // upload callback or the agree buttons.
                if (!detailContentListBean.isAlreadEdit()) {
                    MyToastUtils.showInfoToast("请补充完所有信息，再提交");
                    return;
                }
                GatherInfoRequest.InformationUploadRecord record = new GatherInfoRequest.InformationUploadRecord();
                // reportId and detail id tie the record to the server-side item. The content type
                // picks which field below carries editValue.
                record.setId(detailContentListBean.getReportId());
                record.setDetailContentId(detailContentListBean.getId());
                record.setTaskTitle(detailContentListBean.getTitle());
                record.setTaskType(detailContentListBean.getContentType());
                switch (detailContentListBean.getContentType()) {
                    case 1://手机
                        record.setPhoneNumber(detailContentListBean.getEditValue());
                        // The phone record carries a fixed "1" flag rather than the typed code.
                        // The code was already checked through verificateCode.
                        record.setPhoneVerificationCode("1");
                        break;
                    case 2://一行文本
                    case 5://长文本
                        record.setOtherContent(detailContentListBean.getEditValue());
                        break;
                    case 3://图片
                        record.setOtherAttachment(detailContentListBean.getEditValue());
                        break;
                    case 4://面签
                        record.setWhetherAgree(detailContentListBean.getEditValue());
                        break;
                    // Both choice types send editValue, which holds the comma-joined option
                    // numbers built in selectChooseDialog.
                    case 7://单选
                    case 8:
                        record.setChoicess(detailContentListBean.getEditValue());
                        break;
                    case 9://日期
                        record.setTime(detailContentListBean.getEditValue());
                        break;
                }
                recordList.add(record);
            }
            gatherInfoRequest.setRecordList(recordList);
            Call call = ApiFactory.getApiService(HomeApi.class).gatherInformation(ReqBodyWrapper.getReqBody(gatherInfoRequest));
            HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
                @Override
                public void success(Object o) {
                    MyToastUtils.showSuccessToast("提交成功");
                    finish();
                }
            });
        }
    }

    /**
     * Returns a one-pixel-high, full-width light grey divider view.
     */
    private View getDecorateView() {
        View decorateView = new View(this);
        decorateView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        decorateView.setBackgroundColor(Color.parseColor("#ffd8d8d8"));
        return decorateView;
    }

    private View getView(UserInfoAgreementBean.DetailContentListBean detailContentListBean) {

        // The item type selects the layout. Type 2 inflates layoutData[1], the one-line edit
        // layout.
        View root = View.inflate(this, layoutData[detailContentListBean.getContentType() - 1], null);
        // The title and hint are applied only if the inflated layout has views with these ids.
        if (root.findViewById(R.id.title) != null && root.findViewById(R.id.title) instanceof TextView) {
            ((TextView) root.findViewById(R.id.title)).setText(CommonUtils.checkIsEmpty(detailContentListBean.getTitle()));
        }

        if (root.findViewById(R.id.value) != null) {
            if (root.findViewById(R.id.value) instanceof TextView) {
                ((TextView) root.findViewById(R.id.value)).setHint(CommonUtils.checkIsEmpty(detailContentListBean.getPresets()));
            } else if (root.findViewById(R.id.value) instanceof EditText) {
                ((EditText) root.findViewById(R.id.value)).setHint(CommonUtils.checkIsEmpty(detailContentListBean.getPresets()));
            }
        }

        // Types without a case here (4 and 6) never reach this method from addUserEditView.
        switch (detailContentListBean.getContentType()) {
            case 1:
                handlerPhone(detailContentListBean, root);
                break;
            case 2:
                listenOneEdit(detailContentListBean, root);
                break;
            case 3:
                handlerUploadPhoto(detailContentListBean, root);
                break;
            case 5:
                handlerMoreEdit(detailContentListBean, root);
                break;
            case 7:
                handlerMultiChoose(detailContentListBean, false, root);
                break;
            case 8:
                handlerMultiChoose(detailContentListBean, true, root);
                break;
            case 9:
                handlerDateView(detailContentListBean, root);
                break;
        }

        return root;
    }

    private void handlerPhone(UserInfoAgreementBean.DetailContentListBean detailContentListBean, View root) {
        EditText phone = root.findViewById(R.id.edPhone);
        TextView tvAction = root.findViewById(R.id.tvSendCode);
        LinearLayout llVerificate = root.findViewById(R.id.llVerificateCode);
        // The code row and send button are shown only when the item requires SMS verification.
        if (detailContentListBean.getNeedVerificationCode() == 1) {
            llVerificate.setVisibility(View.VISIBLE);
            tvAction.setVisibility(View.VISIBLE);
        } else {
            llVerificate.setVisibility(View.GONE);
            tvAction.setVisibility(View.GONE);
        }
        EditText edSMS = root.findViewById(R.id.edVerificateCode);
        edSMS.setHint("请输入验证码");
        TextView tvSendAgain = root.findViewById(R.id.tvSendAgain);
        // Sends the code for the number currently typed in this row.
        tvAction.setOnClickListener(v -> {
            getVerificationCode(detailContentListBean, phone, tvAction, tvSendAgain);
        });

        // When the code field loses focus and is non-empty, the code is checked on the server
        // against the current phone text.
        edSMS.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && edSMS.getText().length() > 0) {
                    verificateCode(detailContentListBean, phone.getText().toString().trim(), edSMS.getText().toString().trim());
                }
            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the number hides any rows that depend on this item.
                if (s == null || s.length() == 0) {
                    handlerRelate(detailContentListBean, false);
                }
                // Every keystroke resets the value, edited flag and verified flag. Changing the
                // number after verifying therefore needs a fresh verification.
                detailContentListBean.setEditValue("");
                detailContentListBean.setAlreadEdit(false);
                detailContentListBean.setVerifyCode(false);
                if (s != null && s.length() > 0) {
                    String num = s.toString();
                    // Under 11 characters the item stays unedited without a warning. At 11 or
                    // more, the number must pass the mobile regex before it counts.
                    if (num.length() < 11) {
                        return;
                    }
                    if (!RegexUtils.isMobileNo(num)) {
                        MyToastUtils.showWarnToast("请输入正确的手机号");
                        return;
                    }

                    // A valid number is stored and rows waiting on this item are re-evaluated.
                    detailContentListBean.setAlreadEdit(true);
                    detailContentListBean.setEditValue(num);
                    handlerRelate(detailContentListBean, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Re-evaluates every tagged row in llEdit after an item's answer changes. isEdit false hides
     * its dependents; true shows those whose designate value matches.
     */
    private void handlerRelate(UserInfoAgreementBean.DetailContentListBean detailContentListBean, boolean isEdit) {
        if (llEdit == null) return;
        if (llEdit.getChildCount() <= 0) return;
        for (int i = 0; i < llEdit.getChildCount(); i++) {
            View tempView = llEdit.getChildAt(i);
            // Only dependent rows carry a comma tag, so untagged rows are skipped.
            if (tempView != null && tempView.getTag() != null && tempView.getTag().toString().contains(",")) {
                String tempV = tempView.getTag().toString();
                String[] vv = tempV.split(",");
                // A tag with a third part, "parent,value,grandparent", is hidden when that
                // grandparent is the changed item and the changed item is not itself dependent.
                if (!TextUtils.equals("1", detailContentListBean.getWafromSuperior()) && vv.length > 2) {
                    if (TextUtils.equals(detailContentListBean.getId(), vv[2])) {
                        tempView.setVisibility(View.GONE);
                    }
                }
                // Direct children of the changed item: a row tagged "12,A" becomes visible when
                // item 12 has a value and judgeDesignateValue matches "A".
                if (TextUtils.equals(vv[0], detailContentListBean.getId())) {
                    boolean show = isEdit && judgeDesignateValue(detailContentListBean, vv[1]);
                    // When the changed item is itself dependent and the row is shown, its own
                    // superior id is appended to the row's tag. This records the chain used by the
                    // check above.
                    if (TextUtils.equals("1", detailContentListBean.getWafromSuperior()) && show) {
                        tempView.setTag(tempV + "," + detailContentListBean.getFromSuperior());
                    }
                    tempView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
                // Copies the row's current visibility into the matching beans. update reads that
                // flag to skip hidden dependent items.
                for (UserInfoAgreementBean.DetailContentListBean ll : contentListBeanList) {
                    if (TextUtils.equals("1", ll.getWafromSuperior()) && TextUtils.equals(ll.getFromSuperior(), vv[0]) && TextUtils.equals(ll.getDesignateValue(), vv[1])) {
                        ll.setSubViewVisible(tempView.getVisibility() == View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Returns false when either the answer or the wanted value is empty.
     */
    private boolean judgeDesignateValue(UserInfoAgreementBean.DetailContentListBean detailContentListBean, String s) {
        if (TextUtils.isEmpty(detailContentListBean.getEditValue())) return false;
        if (TextUtils.isEmpty(s)) return false;
        // A comma in choiceValue means several titles were chosen. With choiceValue "Red,Blue", a
        // designate value of "Blue" matches.
        if (detailContentListBean.getChoiceValue().contains(",")) {
            String choiceValues[] = detailContentListBean.getChoiceValue().split(",");
            for (String ss : choiceValues) {
                if (TextUtils.equals(s, ss)) return true;
            }
        } else {
            // Otherwise it matches against either the raw value or the single chosen title.
            if (TextUtils.equals(s, detailContentListBean.getEditValue())
                    || TextUtils.equals(s, detailContentListBean.getChoiceValue())) return true;
        }
        return false;
    }

    /**
     * On success the item is marked verified. A failed check leaves verifyCode false, so update
     * keeps blocking submission.
     */
    private void verificateCode(UserInfoAgreementBean.DetailContentListBean detailContentListBean, String phone, String code) {
        Call call = ApiFactory.getApiService(HomeApi.class).validateVerificationCode(phone, code);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object o) {
                detailContentListBean.setVerifyCode(true);
            }
        });
    }

    /**
     * Countdown length in seconds for resending the SMS code.
     */
    private final long timeCount = 60;

    /**
     * Greys out and disables the send button for the countdown, then re-enables it as a resend
     * button.
     */
    public void doSMSTimer(TextView tvAction, TextView tvSendAgain) {
        tvAction.setTextColor(getResources().getColor(R.color.color_999999));
        tvAction.setEnabled(false);
        // intervalRange(0, 60, …) emits 0 to 59 one second apart, so the label counts from 60 down
        // to 1 before onComplete runs.
        mDisposable = Flowable.intervalRange(0, timeCount, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(number -> tvAction.setText("（" + (timeCount - number) + "）"))
                .doOnComplete(() -> {
                    tvAction.setTextColor(getResources().getColor(R.color.color_0077FF));
                    tvAction.setEnabled(true);
                    tvAction.setText("重新获取");
                }).subscribe();
    }

    private void getVerificationCode(UserInfoAgreementBean.DetailContentListBean detailContentListBean, EditText phone, TextView tvAction, TextView tvSendAgain) {
        // Disabled at once so repeated taps cannot send several requests. Only an invalid number
        // or a failed request enables it again here.
        tvAction.setEnabled(false);
        String phoneStr = phone.getText().toString();
        if (!RegexUtils.isMobileNo(phoneStr)) {
            MyToastUtils.showInfoToast("请输入正确的手机号");
            tvAction.setEnabled(true);
            return;
        }
        Call call = ApiFactory.getApiService(UserApi.class).getVerificationCode(phoneStr);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String data) {
                // On success the button stays disabled; the timer re-enables it when the countdown
                // ends.
                doSMSTimer(tvAction, tvSendAgain);
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                MyToastUtils.showShortToast(message);
                tvAction.setEnabled(true);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                MyToastUtils.showShortToast(message);
                tvAction.setEnabled(true);
            }
        });
    }

    private void handlerMoreEdit(UserInfoAgreementBean.DetailContentListBean detailContentListBean, View root) {
        // Works like the one-line field, plus a running character counter.
        EditText edittextView = root.findViewById(R.id.value);
        TextView tvLeaveNum = root.findViewById(R.id.tv_LeaveNum);
        edittextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each change first clears the value, so an emptied field counts as not filled in.
                detailContentListBean.setEditValue("");
                detailContentListBean.setAlreadEdit(false);
                if (s != null && s.length() > 0) {

                    detailContentListBean.setAlreadEdit(true);
                    detailContentListBean.setEditValue(s.toString());
                    handlerRelate(detailContentListBean, true);
                    return;
                }

                handlerRelate(detailContentListBean, false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over a fixed 100. This method itself does
                // not cut longer input.
                tvLeaveNum.setText(s.length() + "/" + 100);
            }
        });
    }

    /**
     * Type 7 passes false (single choice) and type 8 true (multi choice). Tapping anywhere on the
     * row opens the options sheet.
     */
    private void handlerMultiChoose(UserInfoAgreementBean.DetailContentListBean detailContentListBean, boolean isMulti, View root) {
        if (root.findViewById(R.id.value) != null && root.findViewById(R.id.value) instanceof TextView) {
            root.setOnClickListener(v -> selectChooseDialog(detailContentListBean, root.findViewById(R.id.value), isMulti));
        }
    }

    private void selectChooseDialog(UserInfoAgreementBean.DetailContentListBean chooseBean, TextView viewById, boolean isMulti) {
        // With no options the tap does nothing.
        List<UserInfoAgreementBean.DetailContentListBean.ChoicesBean> choicesBeanList = chooseBean.getChoices();
        if (choicesBeanList == null || choicesBeanList.size() <= 0) {
            return;
        }
        // Working selection is seeded from the committed one. Multi-choice toggles that were never
        // confirmed are thrown away when the sheet reopens.
        for (UserInfoAgreementBean.DetailContentListBean.ChoicesBean bean : choicesBeanList) {
            bean.setPreCheck(bean.isCheck());
            bean.setChange(false);
        }
        // Chosen titles go to stringBuffer and option numbers to num. Both are created per opening
        // and shared by the item and confirm listeners.
        final StringBuffer stringBuffer = new StringBuffer();
        final StringBuffer num = new StringBuffer();//number
        NewCommonBottomSheetDialog<UserInfoAgreementBean.DetailContentListBean.ChoicesBean> dialog = new NewCommonBottomSheetDialog<>(this, choicesBeanList, isMulti);
        dialog.setOnItemClickListener(new NewCommonBottomSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Object o) {
                if (pos >= choicesBeanList.size()) return;
                // In single mode every option is unchecked first, and the tapped one's title and
                // number are recorded.
                for (int i = 0; i < choicesBeanList.size(); i++) {//全部条目，单选的时候就全部置为false
                    if (!isMulti) {
                        choicesBeanList.get(i).setCheck(false);
                    }
                    if (!isMulti && i == pos && !choicesBeanList.get(i).isCheck()) {//单选的时候只记录下选中的条目
                        if (stringBuffer.length() != 0) {
                            stringBuffer.append(",");
                            num.append(",");
                        }
                        num.append(choicesBeanList.get(i).getNumber());
                        stringBuffer.append(CommonUtils.checkIsEmpty(choicesBeanList.get(i).getTitle()));
                    }
                }
                // Multi mode only flips the working flag. Nothing is committed until confirm is
                // pressed.
                if (isMulti) {//多选的时候，显示的时候不刷新数据
                    choicesBeanList.get(pos).setPreCheck(!choicesBeanList.get(pos).isPreCheck());
                    choicesBeanList.get(pos).setChange(true);
                } else {//文本显示的时候就刷新数据
                    // Single mode commits right away when the text differs from the stored one,
                    // then refreshes dependent rows.
                    if (TextUtils.isEmpty(chooseBean.getChoiceValue()) || !TextUtils.equals(chooseBean.getChoiceValue(), stringBuffer.toString())) {
                        chooseBean.setAlreadEdit(true);
                        chooseBean.setEditValue(num.toString());
                        chooseBean.setChoiceValue(stringBuffer.toString());
                        viewById.setText(stringBuffer.toString());
                        // The tapped option was just cleared, so this flip leaves it as the only
                        // checked option.
                        choicesBeanList.get(pos).setCheck(!choicesBeanList.get(pos).isCheck());
                        handlerRelate(chooseBean, true);
                    }
                }
            }
        });
        // Confirm commits the working flags. Checked options with numbers 2 and 5 and titles "A"
        // and "C" store editValue "2,5" and choiceValue "A,C".
        dialog.getConfirm().setOnClickListener(v -> { //多选的时候会触发该接口
            for (UserInfoAgreementBean.DetailContentListBean.ChoicesBean temp : choicesBeanList) {
                temp.setCheck(temp.isPreCheck());//将最终的结果，写入数据源
                if (temp.isCheck()) {
                    if (stringBuffer.length() != 0) {
                        stringBuffer.append(",");
                        num.append(",");
                    }
                    num.append(temp.getNumber());
                    stringBuffer.append(CommonUtils.checkIsEmpty(temp.getTitle()));
                }
            }
            // If nothing is checked, the sheet stays open with a prompt and the item keeps its old
            // value.
            if (stringBuffer.length() == 0) {
                MyToastUtils.showInfoToast("请先选择");
                return;
            }
            chooseBean.setAlreadEdit(true);
            chooseBean.setEditValue(num.toString());
            chooseBean.setChoiceValue(stringBuffer.toString());
            viewById.setText(stringBuffer.toString());
            dialog.dismiss();
            handlerRelate(chooseBean, true);
        });
        dialog.show();
    }

    private void handlerDateView(UserInfoAgreementBean.DetailContentListBean detailContentListBean, View root) {
        if (root.findViewById(R.id.value) != null && root.findViewById(R.id.value) instanceof TextView) {
            // One picker is built per date row and reused on every tap.
            TimePickerView pickerView = setPickerView(detailContentListBean, root.findViewById(R.id.value));
            root.findViewById(R.id.value).setOnClickListener(v -> {
                // The value view is tagged with the form id each time before the picker is shown
                // for it.
                root.findViewById(R.id.value).setTag(detailContentListBean.getInformationGatherId());
                pickerView.show(root.findViewById(R.id.value));
            });
        }
    }

    /**
     * Shows the helper text and, when the layout has the photo grid, wires it up for uploads.
     */
    private void handlerUploadPhoto(UserInfoAgreementBean.DetailContentListBean detailContentListBean, View root) {
        ((TextView) root.findViewById(R.id.helperDescription)).setText(CommonUtils.checkIsEmpty(detailContentListBean.getHelperDescription()));
        if (root.findViewById(R.id.photoGrid) != null && root.findViewById(R.id.photoGrid) instanceof MyGridView) {
            initGridView((MyGridView) root.findViewById(R.id.photoGrid), detailContentListBean);
        }
    }

    /**
     * Any change clears the value first, so only non-empty text marks the item edited and reveals
     * dependent rows.
     */
    private void listenOneEdit(UserInfoAgreementBean.DetailContentListBean detailContentListBean, View root) {
        ((EditText) root.findViewById(R.id.value)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                detailContentListBean.setEditValue("");
                detailContentListBean.setAlreadEdit(false);
                if (s != null && s.length() > 0) {
                    detailContentListBean.setAlreadEdit(true);
                    detailContentListBean.setEditValue(s.toString());
                    handlerRelate(detailContentListBean, true);
                    return;
                }
                handlerRelate(detailContentListBean, false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 时间选择器
     */
    private TimePickerView setPickerView(UserInfoAgreementBean.DetailContentListBean detailContentListBean, TextView viewById) {
        // Picker range runs from two years before today up to today.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -2);
        Calendar endDate = Calendar.getInstance();
        // A selection writes the same yyyy-MM-dd string to the row and to the item, then refreshes
        // dependent rows.
        return new TimePickerBuilder(UserAgreementActivity.this, (date, v) -> {//选中事件回调
            viewById.setText(DateUtils.getStringByFormat(date, "yyyy-MM-dd"));
            detailContentListBean.setEditValue(DateUtils.getStringByFormat(date, "yyyy-MM-dd"));
            detailContentListBean.setAlreadEdit(true);
            handlerRelate(detailContentListBean, true);
        })

                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setRangDate(startDate, endDate)
                .setOutSideColor(0xFFFFFF)
                .setDecorView(null)
                .setTimeSelectChangeListener((date) -> {
                })
                .build();
    }

    /**
     * picture holds the server URLs. It is shared by the adapter for display and by uploadPhoto,
     * which appends to it.
     */
    private void initGridView(MyGridView photoGrid, UserInfoAgreementBean.DetailContentListBean detailContentListBean) {
        List<String> picture = new ArrayList<>();//存储的服务器的链接
        GridAndNetImgAdapter gridAndNetImgAdapter = new GridAndNetImgAdapter(this, picture, detailContentListBean.getCountMax());
        gridAndNetImgAdapter.setAddImgListener(new GridAndNetImgAdapter.AddImgListener() {
            @Override
            public void addImg() {
                // Each add tap opens the photo source sheet; the chosen file is uploaded at once.
                showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
                    @Override
                    public void photoFile(File file) {//回调
                        Log.d("=======filesize", file.length() / 1024 + "k");
                        uploadPhoto(detailContentListBean, file, picture, gridAndNetImgAdapter);
                    }
                });
            }

            @Override
            public void deleteAllPhoto() {
                handlerRelate(detailContentListBean, false);
                detailContentListBean.setAlreadEdit(false);
                detailContentListBean.setEditValue("");
            }
        });
        photoGrid.setAdapter(gridAndNetImgAdapter);
    }

    /**
     * Uploads one file. Only a successful response with a non-empty link changes the grid or the
     * item.
     */
    private void uploadPhoto(UserInfoAgreementBean.DetailContentListBean detailContentListBean, File file, List<String> picture, GridAndNetImgAdapter gridAndNetImgAdapter) {
        CommonEngine.uploadFile(true, "APP_SCOPE", getRequestId(),
                file, new StoResultCallBack<PictureBean>(new CommonLoadingDialog(this)) {
                    @Override
                    public void success(PictureBean pictureBean) {
                        if (pictureBean != null && !TextUtils.isEmpty(pictureBean.getFileLink())) {
                            picture.add(CommonUtils.getStoImageUrl(UserAgreementActivity.this, pictureBean.getFileLink()));
                            gridAndNetImgAdapter.notifyDataSetChanged();

                            // The item's value is rebuilt from all URLs so far, comma-joined: two
                            // uploads give "url1,url2".
                            StringBuffer stringBuffer = new StringBuffer();
                            for (String ll : picture) {
                                if (stringBuffer.length() > 0) stringBuffer.append(",");
                                stringBuffer.append(ll);
                            }
                            detailContentListBean.setAlreadEdit(true);
                            detailContentListBean.setEditValue(stringBuffer.toString());
                            handlerRelate(detailContentListBean, true);
                        }
                    }
                });
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public void showDefaultPhotoDialog(final StoPhotoActivity.OnPhotoFileListener fileListener) {
        // Stored in the inherited field before the sheet opens, so the picked file reaches this
        // listener.
        this.onPhotoFileListener = fileListener;
        CommonBottomListSheetBuild build = new CommonBottomListSheetBuild(this);
        // The only option is the album. Its tag "3001" arrives as what and is handed to
        // checkPhotoPermission.
        build.addItem("从相册选择", String.valueOf(3001));
        build.setCancelText("取消");
        build.setOnSheetItemClickListener(new CommonBottomListSheetBuild.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String what) {
                checkPhotoPermission(what);
                dialog.dismiss();
            }
        });
        build.build().show();
    }

    /**
     * 初始化数据
     *
     * @param data
     */
    private void initTestData(String data) {
        // Sets up the description WebView: JavaScript on, no caching, text zoom fixed at 100 and a
        // 14 px default font. This keeps server HTML rendering the same on every device.
        WebSettings settings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕大小
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭缓存
        webView.getSettings().setAllowFileAccess(true);//访问html中内容
        webView.getSettings().setDefaultTextEncodingName("utf-8");//设置默认字符编码
        // The bridge's default handler receives JavaScript messages that are not registered to a
        // named handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setTextZoom(100);//文本大小
        settings.setDefaultFontSize(14);//字号
        String dataBody = getHtmlData(data);
        // Loads the wrapped HTML as inline data with a null base URL.
        webView.loadDataWithBaseURL(null, dataBody, "text/html", "utf-8", null);
    }

    private String getHtmlData(String bodyHTML) {
        // Adds a non-scalable device-width viewport and makes every img fill the width with its
        // height kept to scale.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{width: 100%; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its callbacks do not touch views after the activity is
        // destroyed.
        if (mDisposable != null) mDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean useFastFloatView() {
        return false;
    }
}
