/*
 * Inflates a layout holding a progress bar and a web view into this LinearLayout, then configures
 * the web view once during construction. Page events drive the bar: it is shown when a page
 * starts, fed the load percentage as it arrives, and hidden when the page finishes. Links keep
 * loading inside the same web view. The back key walks the web view's history before it lets the
 * event through. Page titles go to an optional callback that callers register after construction.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.jaldavo.sxz.core.R;

/**
 * @描述 带进度条的webview
 */
public class  ProgressWebView extends LinearLayout {
    private Context mContext;
    /**
     * Package-private, like mWebView, and assigned in initView before initWebView dereferences
     * either of them.
     */
    ProgressBar mProgressBar;
    WebView mWebView;
    private WebViewCallBack webViewCallBack;

    /**
     * Each constructor chains into the three-argument one, so initView runs once, whichever
     * constructor code or the layout inflater uses.
     */
    public ProgressWebView(Context context) {
        this(context, null, 0);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // With this view as the root, the layout's children are attached here and the returned
        // view is this one, so the lookups below search the new children.
        View inflate = View.inflate(context, R.layout.webview_loading, this);
        mProgressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
        mWebView = (WebView) inflate.findViewById(R.id.web_view);
        // Must follow the lookups, because the settings and the listeners use mWebView and
        // mProgressBar.
        initWebView();
    }

    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDefaultFontSize(16);
        webSetting.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在当前页打开网页
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown on start and hidden on finish, so the bar is visible only while a page
                // loads.
                mProgressBar.setVisibility(VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebChromeClient reports progress on a 0 to 100 scale, and the value is passed
                // straight to the bar.
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The callback stays null until setWebViewCallBack is called, so titles received
                // before then are dropped.
                if (webViewCallBack != null) {
                    webViewCallBack.onReceivedTitle(view, title);
                }
            }

        });


        mWebView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN of the back key is consumed, and only while there is history to
                // go back to. Otherwise false is returned so the hosting screen handles back as
                // usual.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Gives callers the inner web view, for example to load a URL. Setting a new WebViewClient or
     * WebChromeClient on it replaces the progress and title handling installed above.
     */
    public WebView getmWebView(){
        return this.mWebView;
    }

    public void setWebViewCallBack(WebViewCallBack webViewCallBack) {
        // Replaces any earlier callback. Passing null stops title forwarding.
        this.webViewCallBack = webViewCallBack;
    }


    public interface WebViewCallBack {
        /**
         * H5页面标题
         */
        void onReceivedTitle(WebView view, String title);
    }

}
