/*
 * Consent screen before the work-clothes photo step: agreeing routes to "/sto/coverall/check",
 * stores "privacyPhoto" as true in StoMmkv, clears ImageCofig.CHECK_CLOTH_IMAGE and closes.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.os.Bundle;
import android.view.View;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageCofig;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PhotoPrivacyActivity extends SxzCoreThemeActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_privacy;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
    }

    private void initView() {
        QMUIRoundButton btnAgree = findViewById(R.id.btn_agree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/coverall/check").route();
                StoMmkv.getInstance().save("privacyPhoto", true);//标记已经跳转过工服拍照，后续不需要再执行此操作
                ImageCofig.CHECK_CLOTH_IMAGE = false;
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out sets the shared flag to true, the opposite of what agreeing does, and saves
        // nothing.
        ImageCofig.CHECK_CLOTH_IMAGE = true;
    }
}
