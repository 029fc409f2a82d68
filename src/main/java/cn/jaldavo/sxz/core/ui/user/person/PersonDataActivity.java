/*
 * Shows the logged-in user's profile from LoginUserManager and lets the user change the avatar,
 * check real-name status, read a notice about phone changes, or open PersonQRCodeActivity. init
 * finds the views and then fills them once from the cached User. setListener wires clicks to those
 * same views, so it depends on initView having already set them. Changing the avatar runs through
 * the picker callback and an upload, then both a local image swap and a server update, after which
 * the cached User is rewritten with the new link.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.PostParam;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.bean.WuTongAccoutResultBean;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PersonDataActivity extends SxzCoreThemeActivity {

    private QMUIRadiusImageView ivHeader;
    private HCommonLinearLayout tvPersonName;
    private HCommonLinearLayout tvPersonNum;
    private HCommonLinearLayout tvCity;
    private HCommonLinearLayout tvWebsiteName;
    private HCommonLinearLayout tvDeviceName;
    /**
     * Rows whose clicks are wired in setListener; realNameAction and changePhoneAction also show
     * status text filled in by updateViewData.
     */
    private HCommonLinearLayout realNameAction,changePhoneAction,personCodeAction;
    private RelativeLayout changeHeadAction;


    @Override
    public int getLayoutId() {
        return R.layout.activity_person_data;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        updateViewData();
    }

    /**
     * Requests the account for a mobile number with a loading dialog shown during the call; a null
     * result ends the callback without any change.
     */
    public void getAccoutInfo(String mobile) {
        UserApi api = ApiFactory.getApiService(UserApi.class);
        Call call = api.getAccountByMobile(mobile);
        HttpManager.getInstance().execute(call, new StoResultCallBack<WuTongAccoutResultBean>(new CommonLoadingDialog(getContext(), "登录中")) {
            @Override
            public void success(WuTongAccoutResultBean result) {
                if (result == null) {
                    return;
                }

                // The regular and temporary user lists are combined only when account info exists
                // with a non-empty real name, and each list is skipped if null.
                if (result.getAccountInfo() != null && !TextUtils.isEmpty(result.getAccountInfo().getRealName())) {
                    List users = new ArrayList<>();
                    List userList = result.getUserList();
                    if (userList != null) {
                        users.addAll(userList);
                    }
                    List tempUserList = result.getTempUserList();
                    if (tempUserList != null) {
                        users.addAll(tempUserList);
                    }
                }

            }
        });
    }

    @Override
    public void setListener() {
        changeHeadAction.setOnClickListener(v -> {
            changeHeadFunction();
        });
        realNameAction.setOnClickListener(view -> {
            // The user is read at click time, so a status saved to LoginUserManager after the
            // screen opened is seen here; status "1" goes to the success page, while any other
            // value, or no user, shows the dialog.
            User user = LoginUserManager.getInstance().getUser();
            if (user != null && "1".equals(user.getRealNameStatus())) {
               Router.getInstance().build("/user/RealNameSuc").route();
            } else {
                showRealNameDialog();
            }
        });
        changePhoneAction.setOnClickListener(view -> {
            showChangePhoneTip();
        });
        personCodeAction.setOnClickListener(view->{
            // Opens the QR code tabs without the CODE_TYPE extra, so that screen starts on its
            // first tab.
            Intent intent=new Intent(this, PersonQRCodeActivity.class);
            startActivity(intent);
        });

    }

    private void initView() {
        ivHeader = (QMUIRadiusImageView) findViewById(R.id.ivHeader);
        tvPersonName = (HCommonLinearLayout) findViewById(R.id.tv_personName);
        tvPersonNum = (HCommonLinearLayout) findViewById(R.id.tv_personNum);
        tvCity = (HCommonLinearLayout) findViewById(R.id.tv_city);
        tvWebsiteName = (HCommonLinearLayout) findViewById(R.id.tv_websiteName);
        tvDeviceName = (HCommonLinearLayout) findViewById(R.id.tv_deviceName);

        changeHeadAction = (RelativeLayout) findViewById(R.id.changeHeadAction);
        realNameAction = (HCommonLinearLayout) findViewById(R.id.realNameAction);
        changePhoneAction = (HCommonLinearLayout) findViewById(R.id.changePhoneAction);
        personCodeAction = (HCommonLinearLayout) findViewById(R.id.personCodeAction);
    }


    /**
     * 实名认证提示窗
     */
    private void showRealNameDialog() {
        // The dialog can be cancelled; cancel only dismisses it, while the confirm button
        // dismisses it and then routes to real-name authentication with oldVertify set to true.
        CommonAlertDialogUtils.showCommonAlertDialog(this, "温馨提示"
                , "未实名认证前，不能使用该功能请在实名认证后使用。"
                , true
                , "取消", (dialog, which) -> {
                    dialog.dismiss();
                }
                , "实名认证", (dialog, which) -> {
                    dialog.dismiss();
                    Router.getInstance().build("/sto/setting/account_security/real_name_auth")
                            .paramBoolean("oldVertify", true).route();
                });
    }

    private void updateViewData() {
        // Nothing is filled when no user is logged in, so every row keeps its layout default.
        User loginUser = LoginUserManager.getInstance().getUser();
        if (loginUser != null) {
            // Status "1" shows the real name in brackets after 已认证; any other value shows 未认证.
            realNameAction.setContentText("1".equals(loginUser.getRealNameStatus()) ? ("已认证(" + loginUser.getRealName() + ")") : "未认证");

            tvPersonName.setContentText(loginUser.getRealName());
            tvPersonNum.setContentText(loginUser.getCode());
            // The mobile number is formatted with a replacement that keeps groups $1 and $2 around
            // four asterisks; what the groups capture is decided inside CommonUtils.
            changePhoneAction.setContentText(CommonUtils.getPhoneFormartNum(loginUser.getMobile(), "$1 **** $2"));
            tvCity.setContentText(loginUser.getCity());
            tvWebsiteName.setContentText(loginUser.getCompanyName());
            setDeviceName();
            // An empty or null avatar link uses the bundled logo; otherwise the link is resolved
            // to a full URL and loaded with the logo as both placeholder and error image.
            if (TextUtils.isEmpty(loginUser.getAvatar())) {
                ivHeader.setImageResource(R.mipmap.user_sto_logo);
            } else {
                // Memory and disk caches are both skipped, so each load fetches the image again
                // instead of reusing an earlier copy for the same URL.
                Glide.with(this)
                        .load(CoreSpUtils.getStoImageUrl(this, loginUser.getAvatar()))
                        .placeholder(R.mipmap.user_sto_logo)
                        .error(R.mipmap.user_sto_logo)
                        .skipMemoryCache(true) // 跳过缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE) //不缓存磁盘
                        .dontAnimate()
                        .into(ivHeader);
            }
        }
    }

    /**
     * 设置设备名称
     */
    private void setDeviceName() {
        ISxzConfig sxzConfig = SxzAppBaseWrapper.getSxzConfig();
        tvDeviceName.setContentText(CommonUtils.checkIsEmpty(sxzConfig.getOpTerminal()));
    }

    /**
     * 手机号修改提示
     */
    private void showChangePhoneTip() {
        // Phone changes are not performed here; the dialog only tells the user to contact the
        // outlet administrator and closes on its single button.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提醒")
                .setMessage("手机号修改功能已停用，请联系网点管理员进行修改")
                .addAction("确定", (dialog, index) -> dialog.dismiss())
                .create()
                .show();
    }


    /**
     * 更换头像
     */
    private void changeHeadFunction() {
        // showDefaultPhotoDialog supplies the chosen file; a null file means nothing is uploaded.
        showDefaultPhotoDialog(file -> {
            if (null != file) {
                // Uploads under the "APP_SCOPE" scope with this screen's request id and a loading
                // dialog. The result's thumbnail link feeds both the immediate image swap and the
                // server update, and a null result changes nothing.
                CommonEngine.uploadFile(true, "APP_SCOPE",
                        getRequestId(), file,
                        new StoResultCallBack<PictureBean>(new CommonLoadingDialog(this)) {
                            @Override
                            public void success(PictureBean picBean) {
                                if (null != picBean) {
                                    replaceHeaderImg(picBean.getFileThumbnailLink());
                                    updateUserAvatar(picBean.getFileThumbnailLink());
                                }
                            }
                        });
            }
        });
    }

    /**
     * 替换用户头像
     *
     * @param fileLink 头像的fileLink
     */
    final void replaceHeaderImg(String fileLink) {
        // Loads the resolved URL into the header view, showing the logo while loading and on
        // error; this changes only what is displayed, not the stored user.
        ImageLoadUtil.loadImage(this, CoreSpUtils.getStoImageUrl(this, fileLink), R.mipmap.user_sto_logo, R.mipmap.user_sto_logo, ivHeader);
    }

    /**
     * 更新用户头像
     *
     * @param avatar 头像的fileLink
     */
    final void updateUserAvatar(String avatar) {
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        // The link is posted as a single avatar parameter, and the call is tagged with this
        // screen's request id.
        Call call = userApi.updateUserAvatar(ReqBodyWrapper.getReqBody(new PostParam("avatar", avatar)));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                // Only a non-null response updates the cached User, and setUser stores it back so
                // that later reads from LoginUserManager, such as updateViewData on the next open,
                // show the new avatar link.
                if (result != null) {
                    User user = LoginUserManager.getInstance().getUser();
                    if (user != null) {
                        user.setAvatar(avatar);
                        LoginUserManager.getInstance().setUser(user);
                        return;
                    }
                }
            }
        });
    }

}
