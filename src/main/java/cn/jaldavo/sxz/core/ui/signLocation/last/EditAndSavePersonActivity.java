/*
 * Lets the user edit an existing sign-person entry passed in the launch intent: the description is
 * prefilled from it, tag names are fetched and the one matching the entry's stored tag is
 * pre-checked, and saving posts the edited values with the entry's code and id. A tag tap writes
 * the chosen name both to typeStr, which the save click checks, and back into the passed entry,
 * whose tag is what gets sent. The launch flag hides the tag row and makes the tag optional. init
 * binds views, fills data and starts the fetch before any listener is attached.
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
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.FlowSignPersonBean;
import cn.jaldavo.sxz.core.bean.RespSignEnumBean;
import cn.jaldavo.sxz.core.bean.SignPersonInfo;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.EditTextFilterUtils;
import cn.jaldavo.sxz.core.view.FlowLayoutSignPerson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class EditAndSavePersonActivity extends SxzCoreThemeActivity {
    public static final String TYPE_ADD_PERSON = "type_add_person";
    public static final String SIGN_PERSON_INFO = "signPersonInfo";
    private TitleLayout tl;
    private FlowLayoutSignPerson fl_door;
    private EditText et_describe;
    private TextView tv_num;
    private TextView tv_save;
    /**
     * Read from the same extra key as the create screen; when true the tag row is hidden,
     * addressType is sent as "2" instead of "1" and no tag is required.
     */
    private boolean isCollectionPoint;
    /**
     * Created in initData right after the fetch is started, and filled by that fetch's success
     * callback.
     */
    private List<FlowSignPersonBean> doorList;
    /**
     * Name of the selected tag, set by a tap or by the fetch when a fetched name equals the
     * entry's stored tag; it is used only for the save check.
     */
    private String typeStr = "";
    private User mUser = LoginUserManager.getInstance().getUser();
    /**
     * Entry being edited, taken from the SIGN_PERSON_INFO extra; when it is null no text is
     * prefilled, no tag is pre-checked and save sends nothing.
     */
    private SignPersonInfo info;
    private TextView tv_please_type;
    private TextView tv_please_describe;


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_and_save_person;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        isCollectionPoint = this.getIntent().getBooleanExtra(TYPE_ADD_PERSON, false);
        info = (SignPersonInfo) this.getIntent().getSerializableExtra(SIGN_PERSON_INFO);
        initView();
        initData();
        initListener();

    }

    private void initListener() {
        fl_door.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                // Single selection: uncheck all, check the tapped tag and redraw. The name is also
                // written into info because updateSignPerson sends info's tag, not typeStr.
                for (int i = 0; i < doorList.size(); i++) {
                    if (doorList.get(i).isChecked())
                        doorList.get(i).setChecked(false);
                }
                doorList.get(position).setChecked(true);
                fl_door.setTags(doorList);
                typeStr = doorList.get(position).getName();
                if (info != null)
                    info.setHomeTag(typeStr);
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is required, and outside flag mode a tag must also be selected, either
                // pre-checked from the entry or tapped.
                if (ViewClickUtils.isFastClick()) return;
                if (et_describe.getText().length() == 0) {
                    return;
                }
                if (TextUtils.isEmpty(typeStr) && !isCollectionPoint) {
                    MyToastUtils.showInfoToast("请选择签收类型");
                    return;
                }
                updateSignPerson();
            }
        });

        et_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //动态显示已输入字数
                int length = s.length();
                tv_num.setText(length + "/15");
                // Unlike the create screen, only the text decides whether save is enabled; the tag
                // is checked at click time.
                if (length > 0) {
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
        tl = (TitleLayout) findViewById(R.id.tl);
        fl_door = findViewById(R.id.fl_door);
        et_describe = findViewById(R.id.et_describe);
        tv_num = findViewById(R.id.tv_num);
        tv_save = findViewById(R.id.tv_save);
        tv_please_type = findViewById(R.id.tv_please_type);
        tv_please_describe = findViewById(R.id.tv_please_describe);
        EditTextFilterUtils.setEtFilter(et_describe, 15);
    }

    private void initData() {
        if (isCollectionPoint) {
            tl.setTitle("编辑代收点签收");
            tv_please_describe.setText("代收点描述");
            tv_please_type.setVisibility(View.GONE);
            fl_door.setVisibility(View.GONE);
            et_describe.setHint("请根据代收点情况, 添加代收点描述");
        }
        // The prefill runs before initListener attaches the watcher, so the watcher does not fire
        // for it and the counter is set here, with the cursor moved to the end. A 6-character name
        // shows "6/15".
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            et_describe.setText(info.getName());
            et_describe.setSelection(et_describe.getText().length());
            tv_num.setText(et_describe.getText().length() + "/15");
        }
        getSignatureEnum();
        doorList = new ArrayList<>();
    }

    private void updateSignPerson() {
        // Returns quietly without a user or an entry. homeTag comes from info, so a tap that
        // changed info's tag is what gets sent; in flag mode the stored tag is sent unchanged.
        if (mUser == null || info == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("addressType", isCollectionPoint ? "2" : "1");
        map.put("homeTag", info.getHomeTag());
        map.put("name", et_describe.getText().toString());
        map.put("code", info.getCode());
        map.put("id", info.getId());
        Call call = ApiFactory.getApiService(BusinessApi.class).updateSignPerson(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object data) {
                // Unlike the create screen, success shows the toast and closes whatever data is
                // returned.
                MyToastUtils.showShortToast("更新成功");
                finish();
            }
        });
    }

    private void getSignatureEnum() {
        Call call = ApiFactory.getApiService(BusinessApi.class).getSignatureEnum("1");
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespSignEnumBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(RespSignEnumBean data) {
                // Names are copied into a local list so that a null response or null list ends up
                // as no tags. A name is pre-checked only when the entry has a non-empty tag equal
                // to it, which also sets typeStr; a stored tag "B" with names [A,B,C] checks only
                // B.
                List<String> enumString = new ArrayList<>();
                if (data != null) {
                    if (data.getHomeSignature() != null) {
                        enumString.addAll(data.getHomeSignature());
                    }
                }
                if (enumString.size() > 0) {
                    for (int i = 0; i < enumString.size(); i++) {
                        if (null != info && !TextUtils.isEmpty(info.getHomeTag())) {
                            if (info.getHomeTag().equals(enumString.get(i))) {
                                doorList.add(new FlowSignPersonBean(enumString.get(i), true));
                                typeStr = enumString.get(i);
                            } else
                                doorList.add(new FlowSignPersonBean(enumString.get(i), false));
                        } else
                            doorList.add(new FlowSignPersonBean(enumString.get(i), false));
                    }
                    fl_door.setTags(doorList);
                }
            }
        });
    }
}
