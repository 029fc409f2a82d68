/*
 * Changes the logged-in user's password. Three numeric fields share one text watcher that enables
 * the update button only when all of them are non-empty. A see-password toggle on the old-password
 * field switches all three between hidden and visible digits. doRevisePassword checks the new
 * password and posts it with the user's id and code, and the forget link routes to the
 * reset-password screen. init returns before binding any views when no user is logged in.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.view.RectInputEditText;

import com.cainiao.wireless.sdk.router.Router;

import java.util.WeakHashMap;

import retrofit2.Call;

public class UpdatePWActivity extends SxzCoreThemeActivity {


    private ImageView divider;
    private TextView tvDescription1;
    private RectInputEditText editOldPwd;
    private RectInputEditText editUserPwd;
    private RectInputEditText editConfirmPwd;
    private TextView forgetPWAction;
    private Button updatePwAction;
    WeakHashMap<String, Object> params;
    User user;
    /**
     * Last field whose focus changed: 1 old, 2 new, 3 confirm, and -1 until any focus change. It
     * is set on both gaining and losing focus, because hasFocus is ignored.
     */
    int focusTypeIndex = -1;

    /**
     * Shared by all three fields, so an edit in any one of them re-checks all three before
     * enabling the update button.
     */
    RectInputEditText.OnTextWatcher textWatcher = new RectInputEditText.OnTextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(editOldPwd.getText().toString()) || TextUtils.isEmpty(editUserPwd.getText().toString()) || TextUtils.isEmpty(editConfirmPwd.getText().toString())) {
                updatePwAction.setEnabled(false);
            } else {
                updatePwAction.setEnabled(true);
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_pw;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        user = LoginUserManager.getInstance().getUser();
        if(user==null){
            return ;
        }
        initView();
    }

    @Override
    public void setListener() {
        forgetPWAction.setOnClickListener(view -> {
            // Opens the reset-password screen through the router path; this activity stays open
            // underneath.
            Router.getInstance().build("/sto/setting/account_security/reset_password").route();
        });
        updatePwAction.setOnClickListener(view -> {
            doRevisePassword();
        });
    }

    private void initView() {
        divider = (ImageView) findViewById(R.id.divider);
        tvDescription1 = (TextView) findViewById(R.id.tv_description1);
        editOldPwd = (RectInputEditText) findViewById(R.id.edit_oldPwd);
        editUserPwd = (RectInputEditText) findViewById(R.id.edit_userPwd);
        editConfirmPwd = (RectInputEditText) findViewById(R.id.edit_confirmPwd);
        forgetPWAction = (TextView) findViewById(R.id.forgetPWAction);
        updatePwAction = (Button) findViewById(R.id.updatePwAction);

        editOldPwd.setOnFocusChange((v, hasFocus) -> {
            focusTypeIndex = 1;
        });
        editUserPwd.setOnFocusChange((v, hasFocus) -> {
            focusTypeIndex = 2;
        });
        editConfirmPwd.setOnFocusChange((v, hasFocus) -> {
            focusTypeIndex = 3;
        });

        // A single toggle on the old-password field controls visibility for all three fields
        // together.
        editOldPwd.setOnSeePWListener(isSee -> {
            if (isSee){
                editUserPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                editOldPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                editConfirmPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else {
                editUserPwd.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                editOldPwd.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                editConfirmPwd.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
            }

            // After the input types are reapplied, the cursor is moved to the end of the field
            // recorded in focusTypeIndex.
            if (focusTypeIndex == 1){
                editOldPwd.setSelection(editOldPwd.getText().length());
            }else if (focusTypeIndex == 2){
                editUserPwd.setSelection(editUserPwd.getText().length());
            }else if (focusTypeIndex == 3){
                editConfirmPwd.setSelection(editConfirmPwd.getText().length());
            }

        });
        editOldPwd.setTextChangedListener(textWatcher);
        editConfirmPwd.setTextChangedListener(textWatcher);
        editUserPwd.setTextChangedListener(textWatcher);
        // All three fields start as hidden numeric input capped at 10 characters.
        editUserPwd.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        editConfirmPwd.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        editOldPwd.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        editUserPwd.setMaxLength(10);
        editConfirmPwd.setMaxLength(10);
        editOldPwd.setMaxLength(10);
    }


    public void doRevisePassword() {

        String newPassWord = editUserPwd.getText().toString();
        String confirmPwd = editConfirmPwd.getText().toString();

        // Checks run in order: length, digit run, then match. For example, "123456" typed twice
        // passes the length check but is stopped by the run check.
        if (newPassWord.length() < 6 || confirmPwd.length() < 6) {
            MyToastUtils.showErrorToast("请输入6-10位密码！");
            return;
        }

        // Rejects a new password that is a contiguous piece of either digit run, such as "234567"
        // or "765432".
        if("01234567890".contains(newPassWord)||"09876543210".contains(newPassWord)){
            MyToastUtils.showErrorToast("密码不能出现6位及以上的连续字符");
            return;
        }

        if (!confirmPwd.equals(newPassWord)) {
            MyToastUtils.showErrorToast("两次密码输入不一致！");
            return;
        }

        params = new WeakHashMap<>();
        // Re-reads the logged-in user; if none is found the method returns silently and nothing is
        // sent.
        User user = LoginUserManager.getInstance().getUser();
        if (user==null) {
            return;
        }
        params.put("userId", user.getId());
        params.put("userCode", user.getCode());
        params.put("newPassword", editUserPwd.getText().toString());
        // The old password is only known to be non-empty, through the watcher's button state; the
        // server call decides whether it matches.
        params.put("originalPassword", editOldPwd.getText().toString());

        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call call = userApi.updatePassword(ReqBodyWrapper.getReqBody(params));
        // The callback gets a loading dialog bound to this activity; on success it shows a toast
        // and closes the screen.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(this)) {

            @Override
            public void success(String result) {
                MyToastUtils.showSuccessToast("密码修改成功");
                finish();
            }
        });
    }
}
