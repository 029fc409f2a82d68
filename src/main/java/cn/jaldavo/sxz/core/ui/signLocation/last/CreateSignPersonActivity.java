/*
 * Lets the user create a sign-person entry by picking one tag from a server-fetched list and
 * typing a description, then posting both with the current user's id. init reads the launch flag,
 * binds views, adjusts the screen for the flag and starts the tag fetch, and only then wires the
 * listeners. The tag listener and the text watcher share isClickTag and homeTag to decide when
 * save is enabled, and the save click repeats those checks before sending. When the flag is set,
 * the tag row is hidden and a tag counts as already chosen.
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
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.EditTextFilterUtils;
import cn.jaldavo.sxz.core.view.FlowLayoutSignPerson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CreateSignPersonActivity extends SxzCoreThemeActivity {
    public static final String TYPE_ADD_PERSON = "type_add_person";
    private TitleLayout tl;
    private FlowLayoutSignPerson fl_door;
    private EditText et_describe;
    private TextView tv_num;
    private TextView tv_save;
    /**
     * Launch flag read from TYPE_ADD_PERSON; when true the tag row is hidden, signType becomes "2"
     * and no tag is required to save.
     */
    private boolean booleanExtra;
    private List<FlowSignPersonBean> doorList = new ArrayList<>();
    /**
     * Name of the chosen tag; it stays empty until a tag is tapped and is sent as-is, so it is
     * empty in flag mode.
     */
    private String homeTag = "";
    private String signType = "1";
    /**
     * Read once when the activity is constructed; createSignPerson does nothing if it is null.
     */
    private User mUser = LoginUserManager.getInstance().getUser();
    private TextView tv_please_type;
    private TextView tv_please_describe;
    /**
     * Whether a tag counts as chosen; the text watcher enables save only when this is true and the
     * text is non-empty. It is set by a tag tap or by flag mode and never reset.
     */
    private boolean isClickTag = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_create_sign_person;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        booleanExtra = this.getIntent().getBooleanExtra(TYPE_ADD_PERSON, false);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        fl_door.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                // Keeps a single tag checked by clearing every check, marking the tapped one and
                // redrawing the whole list. For example, with A checked in [A,B,C], tapping
                // position 2 unchecks A, checks C and sets homeTag to C's name.
                for (int i = 0; i < doorList.size(); i++) {
                    if (doorList.get(i).isChecked()) {
                        doorList.get(i).setChecked(false);
                    }
                }
                doorList.get(position).setChecked(true);
                fl_door.setTags(doorList);
                homeTag = doorList.get(position).getName();
                isClickTag = true;
                // The watcher reacts only to edits, so text typed before any tag was chosen must
                // enable the button here; typing "abc" first leaves save disabled until this tap.
                if(et_describe.getText().length()>0){
                    tv_save.setClickable(true);
                    tv_save.setBackgroundResource(R.drawable.btn_save_selected);
                }
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener makes the view clickable, so save can be tapped before the
                // watcher first runs; these checks stop a send with empty text or, outside flag
                // mode, with no chosen tag.
                if (ViewClickUtils.isFastClick()) return;
                if (et_describe.getText().length() == 0) {
                    return;
                }
                if (TextUtils.isEmpty(homeTag) && !booleanExtra) {
                    MyToastUtils.showInfoToast("请选择签收类型");
                    return;
                }
                createSignPerson();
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
                // Counter against the 15 passed to the filter in initView.
                tv_num.setText(length + "/15");
                // Both text and a chosen tag are needed; clearing the text disables save again
                // even after a tag was tapped.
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
        if (booleanExtra) {
            // Flag mode has no tag to pick, so the tag gate is opened here and the text alone
            // enables save.
            this.signType = "2";
            isClickTag = true;
        }
        if (booleanExtra) {
            tl.setTitle("添加代收点签收");
            tv_please_describe.setText("代收点描述");
            tv_please_type.setVisibility(View.GONE);
            fl_door.setVisibility(View.GONE);
            et_describe.setHint("请根据代收点情况, 添加代收点描述");
        }
        //获取配置信息
        getSignatureEnum();
    }

    /**
     * Posts the type, chosen tag, typed description and user id; the screen closes only when the
     * success callback gets non-null data.
     */
    private void createSignPerson() {
        if (mUser == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("addressType", signType);
        map.put("homeTag", homeTag);
        map.put("name", et_describe.getText().toString());
        map.put("userId", mUser.getId());
        Call call = ApiFactory.getApiService(BusinessApi.class).addSignPerson(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object data) {
                if (data != null) {
                    MyToastUtils.showShortToast("新增成功");
                    finish();
                }
            }
        });
    }

    /**
     * Appends one unchecked entry per fetched name to doorList and draws them; a null response or
     * null list leaves the row empty. The fetch also runs in flag mode, where the row is hidden.
     */
    private void getSignatureEnum() {
        Call call = ApiFactory.getApiService(BusinessApi.class).getSignatureEnum("1");
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespSignEnumBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(RespSignEnumBean data) {
                if (data != null) {
                    if (data.getHomeSignature() != null) {
                        for (int i = 0; i < data.getHomeSignature().size(); i++) {
                            doorList.add(new FlowSignPersonBean(data.getHomeSignature().get(i), false));
                        }
                        fl_door.setTags(doorList);
                    }
                }
            }
        });
    }
}
