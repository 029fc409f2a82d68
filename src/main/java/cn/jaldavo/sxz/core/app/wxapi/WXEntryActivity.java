/*
 * Receives WeChat share results. onCreate builds an IWXAPI and hands it the launching intent, and
 * the SDK then calls back onReq or onResp on this activity. onResp turns the result code into a
 * short toast and closes the activity.
 */
package cn.jaldavo.sxz.core.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jaldavo.android.base.utils.MyToastUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Describe 微信分享响应页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    IWXAPI wxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Must run after wxapi is assigned on the line above, and onNewIntent relies on that field
        // already being set.
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        wxapi.handleIntent(getIntent(), this);
    }

    /**
     * Incoming requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 微信请求结果返回
     *
     * @param resp 微信返回的结果
     */
    @Override
    public void onResp(BaseResp resp) {
        // 0 is the SDK's success code and -2 its user-cancel code; every other code, including
        // unknown ones, is reported as a failure.
        if (resp.errCode == 0) {
            MyToastUtils.showShortToast("分享成功");
        } else if (resp.errCode == -2) {
            MyToastUtils.showShortToast("分享取消");
        } else {
            MyToastUtils.showShortToast("分享失败");
        }
        finish();
    }
}
