/*
 * Reads the account, key, authorization id and device serial from the launching Intent and adds
 * the stored device UUID. It packs them with Params.createH5Data and loads the configured page
 * with that payload as its data query parameter.
 */
package com.evrovel.www.fastscanlibrary.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evrovel.www.fastscanlibrary.utils.ContansUtils;
import com.evrovel.www.fastscanlibrary.utils.Params;
import com.evrovel.www.fastscanlibrary.utils.SharedPreferencesHelper;

import cn.jaldavo.sxz.core.R;

/**
 * 极速扫描套餐购买页：在授权服务商的 H5 页面（ContansUtils.h5_url）中为当前账号和设备购买套餐。
 * 没有配置购买页地址时只显示提示；购买结果由授权服务器记录，这里不返回支付结果。
 */
public class PurScanPlanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pur_scan_plan);
        findViewById(R.id.pur_scan_plan_back).setOnClickListener(v -> finish());
        TextView tips = findViewById(R.id.pur_scan_plan_tips);
        WebView webView = findViewById(R.id.pur_scan_plan_web);

        String username = getIntent().getStringExtra("username");
        int authId = getIntent().getIntExtra("authorizationId", 0);
        String enuipmentSn = getIntent().getStringExtra("enuipmentSn");
        // This check runs before the WebView is configured, so with no address only the tip text
        // shows and the page stays blank.
        if (TextUtils.isEmpty(ContansUtils.h5_url)) {
            tips.setText("暂无可购买的套餐");
            return;
        }
        String data = Params.createH5Data(username, getIntent().getStringExtra("userkey"),
                SharedPreferencesHelper.getInstance(this).getString("enuipmentUuid"), authId, enuipmentSn);
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Uri.encode percent-escapes the payload, so characters such as &, = or + inside it cannot
        // split the query string.
        webView.loadUrl(ContansUtils.h5_url + "?data=" + Uri.encode(data));
    }
}
