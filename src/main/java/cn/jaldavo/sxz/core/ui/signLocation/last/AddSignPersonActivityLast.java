/*
 * Lets the user create, edit or delete a door-to-door signer, made of a name of up to 10
 * characters plus one signing tag picked from a list the server returns. When the intent's boolean
 * extra is true, the screen runs in edit mode: it pre-fills the name from the passed
 * SignPersonInfo, pre-selects its tag, saves through an update call and shows a delete action in
 * the title bar. The selected tag, the edit flag and whether a tag counts as chosen are kept in
 * fields shared by the listeners and the network callbacks. After a successful save or delete, the
 * screen closes 500 ms later.
 */
package cn.jaldavo.sxz.core.ui.signLocation.last;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.thread.PreloadDataManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.FlowSignPersonBean;
import cn.jaldavo.sxz.core.bean.RespSignEnumBean;
import cn.jaldavo.sxz.core.bean.SignPersonInfo;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.preload.sign.SignPersonPreloadDataRunnable;
import cn.jaldavo.sxz.core.preload.table.SignPersonTable;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.EditTextFilterUtils;
import cn.jaldavo.sxz.core.view.FlowLayoutSignPerson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

public class AddSignPersonActivityLast extends SxzCoreThemeActivity {

    /**
     * Intent key for the Serializable SignPersonInfo, which is read only when the TYPE_ADD_PERSON
     * flag is true.
     */
    public static final String SIGN_PERSON_INFO = "signPersonInfo";
    /**
     * Intent key for the boolean mode flag: true means edit an existing signer, false or absent
     * means create a new one.
     */
    public static final String TYPE_ADD_PERSON = "type_add_person";
    private TitleLayout tl;
    private EditText et_describe;
    private FlowLayoutSignPerson fl_door;
    private TextView tv_num, tv_save, tv_please_type, tv_please_describe;
    /**
     * Tag entries for the flow layout, filled once by getSignatureEnum; at most one entry is
     * checked at a time.
     */
    private List<FlowSignPersonBean> doorList = new ArrayList<>();
    /**
     * Name of the selected tag, sent as homeTag; stays empty until a tag is clicked or an
     * edit-mode match is found.
     */
    private String homeTag = "";
    private String signType = "1";
    private User mUser;
    /**
     * True once a tag counts as chosen, by a click or by edit-mode pre-fill; the save button
     * enables only when this is true and the name is non-empty.
     */
    private boolean isClickTag = false;
    private boolean booleanExtra;
    private SignPersonInfo signPersonInfo;


    public AddSignPersonActivityLast() {
        // Read at construction; when it is null, every create, update and delete call returns
        // without sending a request.
        mUser = LoginUserManager.getInstance().getUser();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_sign_person_last;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        booleanExtra = getIntent().getBooleanExtra(TYPE_ADD_PERSON, false);
        if (booleanExtra) {
            try {
                // A failed cast is caught and leaves signPersonInfo null, so edit mode then shows
                // no pre-filled data and cannot delete.
                signPersonInfo = (SignPersonInfo) getIntent().getSerializableExtra(SIGN_PERSON_INFO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Views must be bound before initData uses them, and listeners are attached last, so the
        // pre-filled setText in initData does not reach the TextWatcher.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        fl_door.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                // Clears the previous selection so only the clicked tag is checked, then redraws
                // the whole list with setTags.
                for (int i = 0; i < doorList.size(); i++) {
                    if (doorList.get(i).isChecked()) {
                        doorList.get(i).setChecked(false);
                    }
                }
                doorList.get(position).setChecked(true);
                fl_door.setTags(doorList);
                homeTag = doorList.get(position).getName();
                isClickTag = true;
                // Enables save only if a name is already typed; otherwise the TextWatcher enables
                // it once text appears.
                if (et_describe.getText().length() > 0) {
                    tv_save.setClickable(true);
                    tv_save.setBackgroundResource(R.drawable.btn_save_selected);
                }
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                // A second guard, because the button can still receive clicks while its clickable
                // flag is set.
                if (et_describe.getText().length() == 0) {
                    return;
                }
                // Create mode requires a tag. Edit mode skips this check, so it can send an empty
                // homeTag when the stored tag matched no server entry.
                if (TextUtils.isEmpty(homeTag) && !booleanExtra) {
                    MyToastUtils.showInfoToast("请选择签收类型");
                    return;
                }
                if (booleanExtra) {
                    updateSignPerson();
                } else {
                    createSignPerson();
                }
            }
        });

        et_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                // Shows the running count against the 10-character limit, for example "3/10" after
                // typing three characters.
                tv_num.setText(length + "/10");
                // For example, typing "abc" before any tag is chosen leaves save disabled;
                // clicking a tag afterwards enables it through the tag listener.
                if (length > 0 && isClickTag) {
                    tv_save.setClickable(true);
                    tv_save.setBackgroundResource(R.drawable.btn_save_selected);
                } else {
                    tv_save.setClickable(false);
                    tv_save.setBackgroundResource(R.drawable.btn_save_normal);
                }
            }
        });
    }

    private void initView() {
        tl = findViewById(R.id.tl);
        fl_door = findViewById(R.id.fl_door);
        et_describe = findViewById(R.id.et_describe);
        tv_num = findViewById(R.id.tv_num);
        tv_save = findViewById(R.id.tv_save);
        tv_please_type = findViewById(R.id.tv_please_type);
        tv_please_describe = findViewById(R.id.tv_please_describe);
        // Passes a limit of 10 to the input filter, matching the "/10" counter text.
        EditTextFilterUtils.setEtFilter(et_describe, 10);
    }

    private void initData() {
        if (booleanExtra) {
            tl.setTitle("编辑上门签收人");
            if (signPersonInfo != null) {
                et_describe.setText(CommonUtils.checkIsEmpty(signPersonInfo.getName()));
                // Moves the cursor to the end of the pre-filled name.
                et_describe.setSelection(et_describe.getText().length());
                tv_num.setText(et_describe.getText().length() + "/10");
                tv_save.setClickable(true);
                tv_save.setBackgroundResource(R.drawable.btn_save_selected);
                // Edit mode treats the existing record as already tagged, so editing the name
                // keeps save enabled without a tag click.
                isClickTag = true;
            }
            // The title's right-hand delete action exists only in edit mode and does nothing
            // without a loaded record.
            tl.setRightTv("删除", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (signPersonInfo != null) {
                        deleteSignPerson(signPersonInfo);
                    }
                }
            });
        }
        getSignatureEnum();
    }

    private void deleteSignPerson(SignPersonInfo info) {
        if (mUser == null) {
            return;
        }
        Call call = ApiFactory.getApiService(BusinessApi.class).deleteSignPerson(info.getId(), mUser.getId());
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object dataJson) {
                // Removes the local table row only after the server reports success, so the local
                // copy matches the server.
                SignPersonTable.getInstance().deleteSignPerson(info.getId());
                MyToastUtils.showShortToast("删除成功");
                delayExecution();
            }
        });
    }

    private void createSignPerson() {
        if (mUser == null) {
            return;
        }
        // signType is never reassigned in this class, so addressType is always "1" here.
        Map<String, Object> param = new HashMap<>();
        param.put("addressType", signType);
        param.put("homeTag", homeTag);
        param.put("name", et_describe.getText().toString());
        param.put("userId", mUser.getId());
        Call call = ApiFactory.getApiService(BusinessApi.class).addSignPerson(ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object dataJson) {
                // Queues a preload task that refreshes the offline signer data after the change.
                PreloadDataManager.getInstance().addTask("sign_person_data_offline", new
                        SignPersonPreloadDataRunnable());
                // A null response still triggers the refresh, but it shows no toast and does not
                // close the screen.
                if (dataJson != null) {
                    MyToastUtils.showShortToast("新增成功");
                    delayExecution();
                }
            }
        });
    }

    private void updateSignPerson() {
        if (mUser == null || signPersonInfo == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        // Sends the record's code and id so the server updates the existing entry instead of
        // creating one.
        param.put("addressType", "1");
        param.put("homeTag", homeTag);
        param.put("name", et_describe.getText().toString());
        param.put("code", signPersonInfo.getCode());
        param.put("id", signPersonInfo.getId());
        Call call = ApiFactory.getApiService(BusinessApi.class).updateSignPerson(ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object dataJson) {
                // Queues the same offline refresh task that createSignPerson uses.
                PreloadDataManager.getInstance().addTask("sign_person_data_offline", new
                        SignPersonPreloadDataRunnable());
                MyToastUtils.showShortToast("更新成功");
                delayExecution();
            }
        });
    }

    /**
     * Fetches the tag names with argument "1" and turns each name into a FlowSignPersonBean.
     */
    private void getSignatureEnum() {
        Call call = ApiFactory.getApiService(BusinessApi.class).getSignatureEnum("1");
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespSignEnumBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(RespSignEnumBean dataJson) {
                if (dataJson != null && dataJson.getHomeSignature() != null) {
                    for (int i = 0; i < dataJson.getHomeSignature().size(); i++) {
                        String name = dataJson.getHomeSignature().get(i);
                        // In edit mode, the name equal to the stored homeTag is pre-checked and
                        // copied into homeTag. For example, names ["A","B"] with a stored tag "B"
                        // give [A unchecked, B checked] and homeTag "B".
                        if (booleanExtra && signPersonInfo != null && !TextUtils.isEmpty(name)) {
                            if (name.equals(signPersonInfo.getHomeTag())) {
                                doorList.add(new FlowSignPersonBean(dataJson.getHomeSignature().get(i), true));
                                homeTag = name;
                            } else {
                                doorList.add(new FlowSignPersonBean(dataJson.getHomeSignature().get(i), false));
                            }
                        } else {
                            doorList.add(new FlowSignPersonBean(dataJson.getHomeSignature().get(i), false));
                        }
                    }
                    // Entries are appended to doorList without clearing it first; the list stays
                    // correct because this runs once, from initData.
                    fl_door.setTags(doorList);
                }
            }
        });
    }

    private void delayExecution() {
        // Waits 500 ms and then calls finish, so the screen closes shortly after the success toast
        // appears. The Disposable is not kept, so the timer is never cancelled.
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {
                finish();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
