/*
 * Lets the user edit a station's display alias. The system name, record id and current alias
 * arrive as intent extras, and the current alias is placed in the input. On submit, a non-empty
 * alias is sent together with the id and the logged-in user's employee code, and the screen
 * finishes with RESULT_OK only when the server returns true.
 */
package cn.jaldavo.sxz.core.ui.query.collectPoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 编辑站柜的名称别名
 */
public class EditExpressCabinetAddressActivity extends SxzCoreThemeActivity {

    private EditText edContent;
    private TextView name;

    private String title;

    private String id;

    private String stationNameAlias;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_express_cabinet_title;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // All three extras may be absent: an empty title hides nothing but leaves the label at its
        // layout default, and an empty id blocks submission later in upload().
        title = getIntent().getStringExtra("title");
        name = findViewById(R.id.name);
        id = getIntent().getStringExtra("id");
        stationNameAlias = getIntent().getStringExtra("stationNameAlias");
        edContent = findViewById(R.id.edContent);
        if (!TextUtils.isEmpty(title)) {
            name.setText("系统名称： " + title);
        }

        if (!TextUtils.isEmpty(stationNameAlias)) {
            if (stationNameAlias.length() > 0) {
                edContent.setText(stationNameAlias);
                // Puts the cursor after the prefilled alias so typing appends to it.
                edContent.setSelection(stationNameAlias.length());
            }

        }
    }

    @Override
    public void setListener() {
        super.setListener();

        //清空
        findViewById(R.id.reset).setOnClickListener(view -> edContent.setText(""));
        //提交
        findViewById(R.id.btn_add).setOnClickListener(view -> {
            upload();
        });
    }

    private void upload() {
        String content = edContent.getText().toString().trim();
        // The trimmed text is what gets sent, so input of only spaces counts as empty and is
        // rejected here.
        if (TextUtils.isEmpty(content)) {
            MyToastUtils.showInfoToast("请输入编辑的内容");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            MyToastUtils.showInfoToast("id为空，不支持编辑");
            return;
        }
        // The keyboard is closed before the user check, so it closes even when the request is then
        // silently skipped for a missing user.
        KeyboardUtils.close(this, edContent);
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("stationNameAlias", content);
        map.put("id", id);
        map.put("employeeCode", CommonUtils.checkIsEmpty(user.getCode()));
        Call call = ApiFactory.getApiService(HomeApi.class).editStationName(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                if (aBoolean) {
                    // An empty Intent is returned rather than null so that a caller which skips
                    // results with null data still reacts to this one.
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    MyToastUtils.showInfoToast("提交失败");
                }
            }


        });

    }

}
