/*
 * Opens a signed gateway URL in a Tencent X5 WebView with fullscreen video support. init decodes
 * the loadUrl extra and wraps it with getFullUrl, the same signing scheme used by
 * WebShowHtmlActivity. The toolbar's right icon loads a course center page picked by a locally
 * stored environment switch. onPageFinished hides that icon on the center, comment and
 * participation pages. MyWebChromeClient puts the page title in the toolbar and moves fullscreen
 * video into fl_layout while forcing landscape. onConfigurationChanged then toggles the window
 * fullscreen flags to match the orientation.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.MD5Utils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.SxzCoreSDK;
import cn.jaldavo.sxz.core.config.StoHttpConstant;
import cn.jaldavo.sxz.core.constant.ENV;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.UUID;

public class X5WebViewActivity extends SxzCoreThemeActivity {

    private WebView webView;
    private TitleLayout toolbarTitle;
    String title;
    String loadUrl;
    public static final String HTML_TITLE = "loadTitle";
    public static final String HTML_LOADURL = "loadUrl";
    /**
     * Container that receives the fullscreen video view from MyWebChromeClient while the WebView
     * is hidden.
     */
    private FrameLayout fl_layout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_x5;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        BundleWarp warp = new BundleWarp(getIntent());
        title = warp.getString(HTML_TITLE, "详情");
        loadUrl = warp.getString(HTML_LOADURL, "");
        initView();
        initTitle();

        // With no loadUrl extra nothing is loaded until the right icon is tapped.
        if (!TextUtils.isEmpty(loadUrl)) {
            //加载h5跳转数据
            try {
                // Decoded first because getFullUrl encodes again; no ${...} placeholder
                // replacement happens on this screen.
                loadUrl = URLDecoder.decode(loadUrl, "UTF-8");
                loadUrl = getFullUrl(loadUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            webView.loadUrl(loadUrl);
        }
    }

    private void initTitle() {
        toolbarTitle.setTitle(title);
        // The right icon opens the course center for the logged-in user's code.
        toolbarTitle.getRightImageView().setVisibility(View.VISIBLE);
        toolbarTitle.getRightImageView().setImageResource(R.mipmap.more_three3x);
        toolbarTitle.getRightImageView().setOnClickListener(v -> {
            // Any non-zero environment_switch value selects the test page; this switch is separate
            // from the SDK host environment that getFullUrl uses to pick the gateway.
            boolean isTest =
                    SPUtils.getInstance(getApplication()).getInt("environment_switch", 0) != 0;
            String loadUrl;
            String userCode = LoginUserManager.getInstance().getUser().getCode();
            if (isTest) {
                loadUrl = "https://page-test.example/ued-projects/coursesH5/#/center?code=" + userCode;
            } else {
                loadUrl = "https://page.example/ued-projects/coursesH5/#/center?code=" + userCode;
            }

            try {
                loadUrl = URLDecoder.decode(loadUrl, "UTF-8");
                loadUrl = getFullUrl(loadUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // On encoding failure the URL is cleared, so the check below skips loading instead
                // of opening an unsigned URL.
                loadUrl = "";
            }
            if (!TextUtils.isEmpty(loadUrl)) {
                webView.loadUrl(loadUrl);
            }

        });
    }

    private void initView() {
        fl_layout = findViewById(R.id.fl_layout);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        webView = findViewById(R.id.web_view);
        // LOAD_NO_CACHE sends every load to the network, so each signed gateway URL is fetched
        // fresh; the text zoom of 100 ignores the system font scale.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);

        // X5 视频播放参数
        try {
            // Video parameters are set only when the X5 core extension is available; with the
            // system WebView fallback the extension is null and this is skipped, and any error is
            // swallowed.
            if (webView.getX5WebViewExtension() != null) {
                Bundle data = new Bundle();
                data.putBoolean("standardFullScreen", false);
                data.putBoolean("supportLiteWnd", false);
                data.putInt("DefaultVideoScreen", 2);
                webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (!TextUtils.isEmpty(s)) {
                    // Hides the icon on course pages so it is not offered on those pages; it is
                    // shown again on any other page.
                    if (s.contains("coursesH5/#/center") || s.contains("coursesH5/#/comment") ||
                            s.contains("coursesH5/#/participation")) {
                        toolbarTitle.getRightImageView().setVisibility(View.GONE);
                    } else {
                        toolbarTitle.getRightImageView().setVisibility(View.VISIBLE);
                    }
                }

            }

        });
    }

    /*
     * 全屏播放配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the activity declares it handles; otherwise it is
        // recreated instead. In landscape the window goes fullscreen, and in portrait the flags
        // are swapped back, matching the orientation requests in MyWebChromeClient.
        super.onConfigurationChanged(newConfig);
        try {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    // land
                    getWindow()
                            .clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    // port
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same gateway URL and signature construction as in WebShowHtmlActivity: the target is
     * URL-encoded and sent with appId and token. It also carries a timestamp and nonce, and an MD5
     * of token + timestamp + nonce + secret key.
     */
    private String getFullUrl(String redirectUrl) {
        try {
            redirectUrl = URLEncoder.encode(redirectUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StoHttpConstant env = SxzCoreSDK.getInstance().getHostEnv() == ENV.RELEASE.value ? StoHttpConstant.EXPRESS : (SxzCoreSDK.getInstance().getHostEnv() == ENV.PRE.value ? StoHttpConstant.PRE_EXPRESS : StoHttpConstant.DEBUG_EXPRESS);
        StringBuilder sb = new StringBuilder();
        String token = LoginUserManager.getInstance().getUser().getToken();
        sb.append(env.getHost())
                .append("gateway")
                .append("?url=").append(redirectUrl)
                .append("&appId=" + env.getAppId())
                .append("&tokenId=" + token);
        long timestamp = TimeSyncManager.getInstance(AppBaseWrapper.getApplication()).getServerTime();
        // 签名须使用与参数中相同的 nonce
        String nonce = UUID.randomUUID().toString();
        sb.append("&timestamp=" + String.valueOf(timestamp))
                .append("&nonce=" + nonce)
                .append("&signature=" + MD5Utils.encoder(token + timestamp + nonce + env.getSecretKey()));
        return sb.toString();
    }

    /**
     * Keeps at most one fullscreen custom view in mCustomView, and its callback, between
     * onShowCustomView and onHideCustomView.
     */
    private class MyWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            if (!TextUtils.isEmpty(s)) {
                // The page's own title replaces the intent title once received; an empty page
                // title keeps the current one.
                toolbarTitle.setTitle(s);
            }
        }

        /**
         * 全屏播放配置
         */
        @Override
        public void onShowCustomView(View view,
                                     IX5WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
            try {
                // If a custom view is already showing, the new one is dismissed at once through
                // its callback instead of stacking a second view.
                if (mCustomView != null) {
                    customViewCallback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                fl_layout.addView(mCustomView);
                mCustomViewCallback = customViewCallback;
                webView.setVisibility(View.GONE);
                fl_layout.bringToFront();
                // 设置横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } catch (Exception e) {

            }
        }

        @Override
        public void onHideCustomView() {
            try {
                // The WebView is made visible first so it comes back even when no custom view was
                // recorded.
                webView.setVisibility(View.VISIBLE);
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                fl_layout.removeView(mCustomView);
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                // 设置竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            } catch (Exception e) {

            }
            // The superclass call runs after cleanup and outside the try block.
            super.onHideCustomView();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history and only closes the activity when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
