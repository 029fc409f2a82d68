/*
 * Shows the result after real-name verification succeeds, using the name and card number from the
 * intent. One button routes to Alipay authorization with those values, and the other routes to
 * account selection with the stored temp_token.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.os.Bundle;
import android.view.View;

import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;

public class RealNameAuthSuccessActivity extends SxzCoreThemeActivity implements View.OnClickListener {
    public static final String REAL_NAME = "real_name";
    public static final String ID_CARD = "id_card";

    private String name;
    private String idCard;

    @Override
    public int getLayoutId() {
        return R.layout.activity_realname_auth_success;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        name = getIntent().getStringExtra(REAL_NAME);
        idCard = getIntent().getStringExtra(ID_CARD);
        findViewById(R.id.btn_bind_alipay).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_bind_alipay) {
            Router.getInstance().build("/sto/alipay/auth")
                    .paramString(REAL_NAME, name)
                    .paramString(ID_CARD, idCard)
                    .route();
        } else if (id == R.id.btn_next) {
            Router.getInstance()
                    .build("/sto/select_accunt")
                    .paramString("token", SPUtils.getInstance(getApplicationContext())
                            .getString("temp_token"))
                    .route();
        }
        // Closes the screen after either click; only the two buttons register this listener in
        // init.
        finish();
    }
}
