/*
 * Lets the user add a print account, or edit one passed in the launching intent under "accounts",
 * by choosing a bill type and filling in site, customer name and password. A drop-down built on
 * each tap lists the four bill types, and picking one clears the typed fields. The extra
 * customer-code and site-code fields are shown only when the picked name equals Bill43's. Typing
 * in the site or customer-name field goes through MyTextWatch to a delayed Handler message, so
 * only the last edit in a 500 ms burst queries the server. Results fill one shared suggestion
 * popup, and clicking a row fills the field and its code field. The submit button validates, maps
 * the bill type name to its numeric code, posts an add or update request, and on success returns
 * RESULT_OK and finishes.
 */
package cn.jaldavo.sxz.core.ui.print.esufacesingleaccess;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BillListRes;
import cn.jaldavo.sxz.core.bean.CustomerInfo;
import cn.jaldavo.sxz.core.bean.Organize;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

public class AddAccountActivity extends SxzCoreThemeActivity {

    private TextView tvBillType;
    /**
     * Bill type picker adapter; its rows are the names from getDataString, and a row's checkbox is
     * ticked when its name equals the text currently in tvBillType.
     */
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private EditText etCodeOrName;
    private EditText etCustomerName;
    private EditText etCustomerPwd;
    private ImageView ivSwitch;
    LinearLayout llContent;
    /**
     * Whether the password is shown as plain text; flipped by every tap on ivSwitch.
     */
    private boolean showPwd;
    private Button btnAdd;
    /**
     * Suggestion popup built once in initPopuWindow and reused for both organization and customer
     * results; showSearch and showCustom each put their own adapter on its RecyclerView.
     */
    PopupWindow popupWindow;
    View popView;
    /**
     * Starts with no data; showSearch fills it through setNewData with server results.
     */
    private BaseQuickAdapter<Organize, BaseViewHolder> searchAdapter;
    private BaseQuickAdapter<CustomerInfo, BaseViewHolder> customAdapter;
    private ImageView iv;
    private LinearLayout llChoseType;
    /**
     * Account being edited, read from the intent; when non-null the screen is in edit mode and
     * checkData calls updateAccount instead of addAccount.
     */
    BillListRes accounts;
    /**
     * Filled from a picked customer suggestion; read by addAccount only for bill type "43".
     */
    EditText etCustomerCode;
    View viewCustomer;
    View viewCode;
    /**
     * Site code field, filled from a picked organization; vagueQueryCustomer needs it non-empty
     * before it will query customers.
     */
    EditText etCode;
    private View line;
    /**
     * Kept as fields so the same watcher instance can be removed and re-added around programmatic
     * setText calls in showSearch and showCustom.
     */
    private MyTextWatch customerNameTextWatch;
    private MyTextWatch codeOrNameTextWatch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_account;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        btnAdd = findViewById(R.id.btn_add);
        tvBillType = findViewById(R.id.tv_bill_type);
        iv = findViewById(R.id.iv);
        llChoseType = findViewById(R.id.ll_chose_type);
        etCodeOrName = findViewById(R.id.et_code_or_name);
        line = findViewById(R.id.line);
        etCustomerName = findViewById(R.id.et_customer_name);
        etCustomerPwd = findViewById(R.id.et_customer_pwd);
        ivSwitch = findViewById(R.id.iv_switch);
        etCustomerCode = findViewById(R.id.et_customer_code);
        viewCustomer = findViewById(R.id.view_customer_code);
        etCode = findViewById(R.id.et_code);
        viewCode = findViewById(R.id.view_code);
        llContent = findViewById(R.id.ll_content);
        // Shows the code fields and writes a fixed label into tvBillType; it runs before fillData
        // so that in edit mode the account's own bill type name overwrites that label.
        setCommonBillVisiable(View.VISIBLE);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_add_count, getDataString()) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Recomputed on every bind, so notifyDataSetChanged after a selection moves the
                // tick to the new row.
                helper.setChecked(R.id.checkbox, TextUtils.equals(item, CommonUtils.getTextString(tvBillType)));
                helper.setText(R.id.tv, item);
            }
        };
        // A missing extra leaves accounts null, keeping the screen in add mode.
        accounts = getIntent().getParcelableExtra("accounts");
        if (accounts != null) {
            setTitle("修改账号");
            btnAdd.setText("修改");
            fillData();
        }

        etCodeOrName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });


        // Both suggestion adapters reuse the bill type row layout but only set its text.
        searchAdapter = new BaseQuickAdapter<Organize, BaseViewHolder>(R.layout.item_add_count, null) {

            @Override
            protected void convert(BaseViewHolder helper, Organize item) {
                helper.setText(R.id.tv, CommonUtils.checkIsEmpty(item.getFullName()));
            }
        };
        customAdapter = new BaseQuickAdapter<CustomerInfo, BaseViewHolder>(R.layout.item_add_count, null) {
            @Override
            protected void convert(BaseViewHolder helper, CustomerInfo item) {
                helper.setText(R.id.tv, CommonUtils.checkIsEmpty(item.getCustomerName()));
            }
        };
        // The popup must exist before the watchers are attached, since any text change can end in
        // showSearch or showCustom touching popupWindow.
        initPopuWindow();
        // Each watcher is bound to its field so afterTextChanged can tell which debounce message
        // to schedule.
        customerNameTextWatch = new MyTextWatch(etCustomerName);
        codeOrNameTextWatch = new MyTextWatch(etCodeOrName);
        etCustomerName.addTextChangedListener(customerNameTextWatch);
        etCodeOrName.addTextChangedListener(codeOrNameTextWatch);
    }

    private void fillData() {
        if (accounts == null) {
            return;
        }
        // Only the type name, site name and customer name are restored; the password stays empty,
        // so checkData demands it again before an update.
        tvBillType.setText(CommonUtils.checkIsEmpty(accounts.getBillTypeName()));
        etCodeOrName.setText(CommonUtils.checkIsEmpty(accounts.getCooperSiteName()));
        etCustomerName.setText(CommonUtils.checkIsEmpty(accounts.getCusName()));

    }

    /**
     * List order sets the row order in the bill type drop-down.
     */
    private List<String> getDataString() {
        List<String> list = new ArrayList<>();
        list.add(SurfaceSingleType.Bill118.billTypeName);
        list.add(SurfaceSingleType.Bill588.billTypeName);
        list.add(SurfaceSingleType.Bill22.billTypeName);
        list.add(SurfaceSingleType.Bill43.billTypeName);
        return list;
    }

    private void initPopuWindow() {
        popView = View.inflate(this, R.layout.popupwindow_addaccount, null);
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // INPUT_METHOD_NEEDED keeps the soft keyboard usable while the popup sits under the text
        // field, so the user can keep typing while suggestions show.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }


    @Override
    public void setListener() {
        super.setListener();
        ivSwitch.setOnClickListener(v -> {
            showPwd();
        });
        llChoseType.setOnClickListener(v -> {
            showPopupWindow();
        });
        btnAdd.setOnClickListener(v -> {
            checkData();
        });
    }

    private void showPwd() {
        showPwd = !showPwd;
        ivSwitch.setImageResource(showPwd ? R.mipmap.open_eye3x : R.mipmap.close_eye);
        // HideReturnsTransformationMethod shows the text as typed; PasswordTransformationMethod
        // masks it.
        etCustomerPwd.setTransformationMethod(showPwd ? HideReturnsTransformationMethod.getInstance() :
                PasswordTransformationMethod.getInstance());
    }

    /**
     * Checks run in order type, site, customer name, password; the first empty one shows a warning
     * toast and nothing is sent.
     */
    private void checkData() {
        if (TextUtils.isEmpty(CommonUtils.getTextString(tvBillType))) {
            MyToastUtils.showWarnToast("请选择面单类型");
            return;
        }
        if (TextUtils.isEmpty(CommonUtils.getTextString(etCodeOrName))) {
            MyToastUtils.showWarnToast("请输入网点编号或名称");
            return;
        }
        if (TextUtils.isEmpty(CommonUtils.getTextString(etCustomerName))) {
            MyToastUtils.showWarnToast("请输入客户名称");
            return;
        }
        if (TextUtils.isEmpty(CommonUtils.getTextString(etCustomerPwd))) {
            MyToastUtils.showWarnToast("请输入客户密码");
            return;
        }
        // Both calls get the same arguments; only the presence of accounts picks the endpoint.
        if (accounts != null) {
            updateAccount(getBillType(), CommonUtils.getTextString(etCustomerPwd),
                    CommonUtils.getTextString(etCustomerName), CommonUtils.getTextString(etCodeOrName));

        } else {
            addAccount(getBillType(), CommonUtils.getTextString(etCustomerPwd),
                    CommonUtils.getTextString(etCustomerName), CommonUtils.getTextString(etCodeOrName));
        }
    }

    /**
     * Maps the displayed bill type name to the code sent to the server, e.g. Bill588's name gives
     * "588"; any text not among the four names gives an empty string.
     */
    private String getBillType() {
        Map<String, String> map = new HashMap<>();
        map.put(SurfaceSingleType.Bill118.billTypeName, "118");
        map.put(SurfaceSingleType.Bill588.billTypeName, "588");
        map.put(SurfaceSingleType.Bill22.billTypeName, "22");
        map.put(SurfaceSingleType.Bill43.billTypeName, "43");
        if (map.containsKey(CommonUtils.getTextString(tvBillType))) {
            return map.get(CommonUtils.getTextString(tvBillType));
        }
        return "";
    }

    public void addAccount(String accountType, String cusPwd, String cusName, String siteName) {
        User user = LoginUserManager.getInstance().getUser();
        // Request body keys; "cuspwd" and "cusname" carry the password and customer name, and
        // "code" the logged-in user's code.
        WeakHashMap<String, Object> objectWeakHashMap = new WeakHashMap<>();
        objectWeakHashMap.put("accountType", accountType);
        objectWeakHashMap.put("cuspwd", cusPwd);
        objectWeakHashMap.put("cusname", cusName);
        objectWeakHashMap.put("siteName", siteName);
        objectWeakHashMap.put("code", user.getCode());
        // For type "43" the two extra fields are checked here, after checkData, and an empty one
        // returns before any request is made.
        if ("43".equals(accountType)) {
            if (TextUtils.isEmpty(CommonUtils.getTextString(etCustomerCode))) {
                MyToastUtils.showWarnToast("请输入客户编号");
                return;
            }
            if (TextUtils.isEmpty(CommonUtils.getTextString(etCode))) {
                MyToastUtils.showWarnToast("请输入网点编号");
                return;
            }
            String customerCode = etCustomerCode.getText().toString();
            String code = etCode.getText().toString();
            objectWeakHashMap.put("cusCode", customerCode);
            objectWeakHashMap.put("siteCode", code);
        }
        Call<HttpResult<String>> call = ApiFactory.getApiService(HomeApi.class).addAccount(ReqBodyWrapper.getReqBody(objectWeakHashMap));
        // The callback gets a CommonLoadingDialog, and success runs only after the server accepts
        // the add.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(this)) {
            @Override
            public void success(String s) {
                MyToastUtils.showSuccessToast("添加成功");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void updateAccount(String accountType, String cusPwd, String cusName, String siteName) {
        if (accounts == null) {
            return;
        }
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> objectWeakHashMap = new WeakHashMap<>();
        // The record id comes from the account being edited; this body has no cusCode or siteCode
        // keys, whatever the type.
        objectWeakHashMap.put("id", accounts.getAccountId());
        objectWeakHashMap.put("accountType", accountType);
        objectWeakHashMap.put("cuspwd", cusPwd);
        objectWeakHashMap.put("cusname", cusName);
        objectWeakHashMap.put("siteName", siteName);
        objectWeakHashMap.put("code", user.getCode());

        Call<HttpResult<String>> call = ApiFactory.getApiService(HomeApi.class).updateAccount(ReqBodyWrapper.getReqBody(objectWeakHashMap));
        // Unlike addAccount, this callback is built without a loading dialog.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>() {
            @Override
            public void success(String s) {
                MyToastUtils.showSuccessToast("修改成功");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * A new PopupWindow is built on each tap and anchored under llChoseType; with a background
     * set, plus focusable and outside-touchable, a touch outside it or the back key dismisses it.
     */
    private void showPopupWindow() {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_addaccount, null);
        PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //显示PopupWindow
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.showAsDropDown(llChoseType);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The listener is replaced on each opening, so the click handler closes over the newest
        // mPopWindow.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (llContent.getVisibility() == View.GONE) {
                    llContent.setVisibility(View.VISIBLE);
                }
                // Only the Bill43 name shows the customer-code and site-code fields; every other
                // type hides them.
                if (SurfaceSingleType.Bill43.billTypeName.equals(adapter.getItem(position))) {
                    setCommonBillVisiable(View.VISIBLE);
                } else {
                    setCommonBillVisiable(View.GONE);
                }
                // Set after setCommonBillVisiable because that method writes its own fixed label
                // into tvBillType.
                tvBillType.setText((String) adapter.getItem(position));
                adapter.notifyDataSetChanged();
                mPopWindow.dismiss();
                // Clearing these fields fires MyTextWatch, so 500 ms later the Handler sees empty
                // text and calls showSearch or showCustom with a null list.
                etCodeOrName.setText("");
                etCustomerName.setText("");
                etCustomerPwd.setText("");
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }


    /**
     * Always puts the fixed label in tvBillType and shows llContent before switching the four code
     * views to the given visibility.
     */
    private void setCommonBillVisiable(int visiable) {
        tvBillType.setText("通用面单");
        llContent.setVisibility(View.VISIBLE);
        etCustomerCode.setVisibility(visiable);
        etCode.setVisibility(visiable);
        viewCustomer.setVisibility(visiable);
        viewCode.setVisibility(visiable);
        // With the site code field hidden, the site field takes a number or a name; when shown, it
        // asks only for the site name, since the code has its own field.
        if (visiable == View.GONE) {
            etCodeOrName.setHint("请输入网点编号或网点名称");
        } else {
            etCodeOrName.setHint("请输入网点名称");
        }
    }


    /**
     * Turns iv from 0 to 180 degrees when chosen and from 180 to 360 otherwise, 200 ms each, so a
     * choose then unchoose pair ends in the starting orientation.
     */
    private void startAnimator(boolean isChose) {
        if (isChose) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(iv, "rotation", 0f, 180f);
            anim.setDuration(200);
            anim.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(iv, "rotation", 180f, 360f);
            anim.setDuration(200);
            anim.start();
        }

    }

    /**
     * 查询
     *
     * @param codeOrName
     */
    private void searchOrganize(String codeOrName, TextWatcher textWatcher) {
        // The other two query arguments are fixed to an empty string and true.
        Call<HttpResult<List<Organize>>> call = ApiFactory.getApiService(UserApi.class).searchBaseOrganize(codeOrName, "", true);
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBack<HttpResult<List<Organize>>>() {
            @Override
            public void onSuccess(HttpResult<List<Organize>> stoResponse) {
                List<Organize> organizeList = stoResponse.data;
                // An empty or null result leaves the popup as it was; no request failure is
                // surfaced.
                if (organizeList == null || organizeList.isEmpty()) {
                    return;
                }
                showSearch(etCodeOrName, organizeList, textWatcher);
                return;

            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    private void showSearch(EditText etCodeOrName, List<Organize> organizeList, TextWatcher textWatcher) {
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // If the popup is already up only its data is swapped; otherwise it is first shown under
        // the given field, so the popup stays where it first opened.
        if (popupWindow.isShowing()) {
            searchAdapter.setNewData(organizeList);
            searchAdapter.notifyDataSetChanged();
        } else {
            popupWindow.showAsDropDown(etCodeOrName);
            searchAdapter.setNewData(organizeList);
        }

        // The adapter is reset on the shared RecyclerView each time, replacing the customer
        // adapter if that was last in place.
        RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Organize organize = (Organize) adapter.getItem(position);
                if (organize == null) {
                    return;
                }
                // The watcher is detached before setText so filling in the picked name does not
                // schedule another search that would reopen the popup.
                etCodeOrName.removeTextChangedListener(textWatcher);
                searchAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                etCodeOrName.setText(CommonUtils.checkIsEmpty(organize.getFullName()));
                if (!TextUtils.isEmpty(organize.getFullName()))
                    etCodeOrName.setSelection(organize.getFullName().length());
                etCodeOrName.addTextChangedListener(textWatcher);
                // Stores the organization's code, which vagueQueryCustomer later uses as the site
                // code.
                etCode.setText(CommonUtils.checkIsEmpty(organize.getCode()));
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void showCustom(EditText etCustomerName, List<CustomerInfo> customerInfos, TextWatcher textWatcher) {
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Same show-or-swap rule as showSearch, but anchored under the customer name field when it
        // first opens.
        if (popupWindow.isShowing()) {
            customAdapter.setNewData(customerInfos);
            customAdapter.notifyDataSetChanged();
        } else {
            popupWindow.showAsDropDown(etCustomerName);
            customAdapter.setNewData(customerInfos);
        }

        RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(customAdapter);
        customAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerInfo customerInfo = (CustomerInfo) adapter.getItem(position);
                if (customerInfo == null) {
                    return;
                }
                // Detached for the same reason as in showSearch, so the programmatic fill does not
                // trigger a customer query.
                etCustomerName.removeTextChangedListener(textWatcher);
                customAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                etCustomerName.setText(CommonUtils.checkIsEmpty(customerInfo.getCustomerName()));
                if (!TextUtils.isEmpty(customerInfo.getCustomerName()))
                    etCustomerName.setSelection(customerInfo.getCustomerName().length());
                etCustomerName.addTextChangedListener(textWatcher);
                // Keeps the customer code, which addAccount sends as "cusCode" for type "43".
                etCustomerCode.setText(CommonUtils.checkIsEmpty(customerInfo.getCustomerCode()));
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void vagueQueryCustomer(String customerName, TextWatcher textWatcher) {
        // Without a site code, from a picked organization or typed in, no customer query is made.
        String siteCode = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(siteCode)) {
            return;
        }
        Call<HttpResult<List<CustomerInfo>>> call = ApiFactory.getApiService(UserApi.class).vagueQueryCustomer(siteCode, customerName);
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBack<HttpResult<List<CustomerInfo>>>() {
            @Override
            public void onSuccess(HttpResult<List<CustomerInfo>> stoResponse) {
                List<CustomerInfo> customerInfos = stoResponse.data;

                if (customerInfos == null || customerInfos.isEmpty()) {
                    return;
                }
                showCustom(etCustomerName, customerInfos, textWatcher);
                return;

            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * 延迟处理输入，连续输入时只发起最后一次请求
     */
    private final int SITE_NAME = 1;
    private final int CUSTOMER_NAME = 2;
    private final int INTERVAL = 500;
    /**
     * Created as a field, so it is bound to the Looper of the thread that builds the activity, and
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message ids tell the two fields apart; both read the current trimmed text rather
            // than text captured when the message was sent.
            if (msg.what == SITE_NAME) {
                String codeOrname = etCodeOrName.getText().toString().trim();
                if (TextUtils.isEmpty(codeOrname)) {
                    // Empty text skips the server and hands the popup a null list instead.
                    showSearch(etCodeOrName, null, codeOrNameTextWatch);
                    return;
                }
                searchOrganize(codeOrname, codeOrNameTextWatch);
            } else if (msg.what == CUSTOMER_NAME) {
                String customerName = etCustomerName.getText().toString().trim();
                if (TextUtils.isEmpty(customerName)) {
                    showCustom(etCustomerName, null, customerNameTextWatch);
                    return;
                }
                vagueQueryCustomer(customerName, customerNameTextWatch);
            }
        }
    };

    /**
     * One watcher class serves both fields and dispatches on the bound view's id; other ids
     * schedule nothing.
     */
    class MyTextWatch implements TextWatcher {
        private EditText editText;

        public MyTextWatch(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editText.getId() == R.id.et_customer_name) {
                //客户名称
                if (mHandler.hasMessages(CUSTOMER_NAME)) {
                    mHandler.removeMessages(CUSTOMER_NAME);
                }
                mHandler.sendEmptyMessageDelayed(CUSTOMER_NAME, INTERVAL);
            } else if (editText.getId() == R.id.et_code_or_name) {
                //网点编码
                if (mHandler.hasMessages(SITE_NAME)) {
                    mHandler.removeMessages(SITE_NAME);
                }
                mHandler.sendEmptyMessageDelayed(SITE_NAME, INTERVAL);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending debounce message so handleMessage cannot run queries or show popups
        // after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
