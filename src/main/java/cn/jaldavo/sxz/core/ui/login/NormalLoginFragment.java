/*
 * Account-and-password login form with three fields: company code, employee name and a numeric
 * password. Login is enabled only while all three fields are non-empty. When the stored login type
 * is 0, the fields are pre-filled from the first saved history user, and the account field's icon
 * opens a dropdown of saved users. From that dropdown a user can be chosen to fill the fields, or
 * deleted after a confirmation dialog. On login the inputs are checked, the type is stored as 0,
 * and the parameters go to loginRequest in BaseLoginFragment.
 */
package cn.jaldavo.sxz.core.ui.login;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.engine.UserDbEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.view.RectInputEditText;
import cn.jaldavo.sxz.core.view.dialog.ScanDialog;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通登录
 */
public class NormalLoginFragment extends BaseLoginFragment implements View.OnClickListener {
    RectInputEditText editAccount;
    RectInputEditText editUserName;
    RectInputEditText editUserPwd;
    Button loginAction;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_login;
    }

    private void initViews(View view) {
        editAccount = view.findViewById(R.id.edit_account);
        editUserName = view.findViewById(R.id.edit_userName);
        editUserPwd = view.findViewById(R.id.edit_userPwd);
        loginAction = view.findViewById(R.id.loginAction);
        view.findViewById(R.id.loginAction).setOnClickListener(this);
        view.findViewById(R.id.forgetPWAction).setOnClickListener(this);
        view.findViewById(R.id.yszcAction).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loginAction) {
            if (!ViewClickUtils.isFastClick()) {
                loginByNormal();
            }
        } else if (id == R.id.forgetPWAction) {
            // Forgot-password navigation skips the fast-click check that the other two actions
            // use.
            ARouter.getInstance().build("/sto/setting/account_security/reset_password").navigation();
        } else if (id == R.id.yszcAction) {
            if (!ViewClickUtils.isFastClick()) {
                // Opens a web page through the router, passing its address as the loadUrl extra.
                ARouter.getInstance().build("/sto/statistics/site_finance").withString("loadUrl", "https://h5.example/customer/index.html#/jn-ys").navigation();
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    /**
     * The history dropdown. It is cleared to null when a history entry is chosen.
     */
    private PopupWindow pop;
    private UserDbEngine userDbEngine;
    /**
     * Shared by showHistory and HistoryAdapter, and loaded only when the login type is 0.
     * Otherwise it stays null, and showHistory returns at once.
     */
    private List<User> userHistory;

    @Override
    public void initView(View view) {
        super.initView(view);
        initViews(view);
        editAccount.setMaxLength(6);
        editUserName.setMaxLength(6);
        editUserPwd.setMaxLength(20);
        editUserPwd.setMaxLength(10);
        // Number input with the password variation, so digits are masked until the eye toggle
        // switches it.
        editUserPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
       // A non-zero stored login type skips the history prefill. loginByNormal stores 0.
       int loginType =  SPUtils.getInstance(getActivity().getApplicationContext()).getInt(LoginActivity.LOGIN_TYPE_KEY, 0);
        if (loginType != 0) {
            return;
        }
        userDbEngine = DbEngineUtils.getCommonDbEngine(UserDbEngine.class);
        userHistory = userDbEngine.getUserHistory();
        if (userHistory != null && userHistory.size() > 0) {
            initHistoryUser(userHistory.get(0));
        }
    }


    private void initHistoryUser(User user) {
        editAccount.setText(user.getCompanyCode());
        editAccount.setSelection(user.getCompanyCode().length());
        // The employee name shown is the full code with the company code removed. For example,
        // code "1234560012" with company "123456" gives "0012".
        editUserName.setText(user.getCode().replace(user.getCompanyCode(), ""));
        // Closes the dropdown after an entry is chosen from it.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        editAccount.setTextChangedListener(textWatcher);
        editUserName.setTextChangedListener(textWatcher);
        editUserPwd.setTextChangedListener(textWatcher);
        // The account field's icon callback opens the history list, and its flag is ignored.
        editAccount.setOnSeePWListener(new RectInputEditText.OnSeePWListener() {
            @Override
            public void seePwClick(boolean isSeePw) {
                showHistory();
            }
        });
        editUserPwd.setOnSeePWListener(new RectInputEditText.OnSeePWListener() {
            @Override
            public void seePwClick(boolean isSeePw) {
                // The eye toggle switches between plain number input and masked number input.
                if (isSeePw) {
                    editUserPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    editUserPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
            }
        });
    }

    RectInputEditText.OnTextWatcher textWatcher = new RectInputEditText.OnTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Every field shares this watcher, so any edit rechecks all three fields and enables
            // login only when none is empty.
            if (TextUtils.isEmpty(editAccount.getText().toString()) || TextUtils.isEmpty(editUserName.getText().toString()) || TextUtils.isEmpty(editUserPwd.getText().toString())) {
                loginAction.setEnabled(false);
            } else {
                loginAction.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };


    private void showHistory() {
        // With no saved users, no dropdown is shown.
        if (userHistory == null || userHistory.isEmpty()) return;
        View contentView = View.inflate(getContext(), R.layout.pop_login_history, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new HistoryAdapter());
        // Focusable, plus a transparent background and outside touch, lets a tap outside close the
        // popup. The popup is shown below the account field.
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(editAccount);
    }


    class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {

        @Override
        public HistoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new HistoryHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_user_history, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(HistoryHolder holder, int i) {
            // The user at this position is captured by both click handlers below.
            User user = userHistory.get(i);
            holder.tv_name.setText(user.getCode());
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ScanDialog(getContext()).builder().setTitile("提示").setContent("您确定要删除吗？").setConfirmBtn("确定").setCancelBtn("取消").setOnFinishListener(new ScanDialog.OnFinishListener() {
                        @Override
                        public void onClick() {   //确定回调
                            // After confirmation the entry is removed from the database and from
                            // the shared list, and the whole list is redrawn.
                            userDbEngine.delete(user);
                            userHistory.remove(user);
                            notifyDataSetChanged();
                        }
                    })
                            .create();
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initHistoryUser(user);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while no history has been loaded.
            return userHistory != null ? userHistory.size() : 0;
        }
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_delete;

        public HistoryHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            iv_delete = view.findViewById(R.id.iv_delete);
        }
    }


    /**
     * 普通登录
     */
    public void loginByNormal() {
        String companyCode = editAccount.getText().toString().trim();
        // Only a length of 4 or 6 after trimming is accepted. For example, "12345" is rejected.
        // Only the length is checked here.
        if (companyCode.length() != 6 && companyCode.length() != 4) {
            MyToastUtils.showErrorToast("网点编号为6位或4位数字");
            return;
        }

        String employeeCode = editUserName.getText().toString().trim();
        if (TextUtils.isEmpty(employeeCode)) {
            MyToastUtils.showErrorToast("请输入用户名");
            return;
        }

        String password = editUserPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            MyToastUtils.showErrorToast("请输入密码");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("companyCode", companyCode);
        params.put("employeeCode", employeeCode);
        params.put("pdaPassword", password);
        // Storing type 0 makes the next initView pre-fill the fields from history.
        SPUtils.getInstance(getActivity().getApplicationContext()).put(LoginActivity.LOGIN_TYPE_KEY, 0);

        // Passes the parameters with type 0 and a null third argument to the shared login request.
        loginRequest(params, 0, null);
    }
}
