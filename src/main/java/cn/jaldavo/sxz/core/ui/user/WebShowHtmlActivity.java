/*
 * Shows a detail page in a JavaScript-bridged WebView. The page comes from one of several sources
 * chosen in init from intent extras, in this priority: a non-empty type triggers a search for one
 * issue article. After that come raw HTML content, a URL rewritten into a signed gateway link, a
 * banner fetched by bid, and a news item fetched by newsId. Fetched or passed HTML is wrapped with
 * image-scaling styles before loading with loadDataWithBaseURL. Pages loaded by URL also get the
 * stoJumpAction bridge handler, which turns a JSON routeUrl from the page into a statistic event
 * and an app route.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.MD5Utils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.SxzCoreSDK;
import cn.jaldavo.sxz.core.bean.HomeBannerRes;
import cn.jaldavo.sxz.core.bean.IssueInfo;
import cn.jaldavo.sxz.core.bean.NewsRes;
import cn.jaldavo.sxz.core.config.StoHttpConstant;
import cn.jaldavo.sxz.core.constant.ENV;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.baidu.ocr.sdk.utils.LogUtil;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class WebShowHtmlActivity extends SxzCoreThemeActivity {

    private BridgeWebView webView;
    private TitleLayout toolbarTitle;
    EditText etLoadHtml;
    Button btnLoad;
    String title;
    String content;
    String bid;
    String loadUrl;
    String newsId;
    /**
     * Intent extra keys read in init through BundleWarp; a missing extra falls back to the default
     * given there, empty for every key except the title.
     */
    public static final String HTML_TITLE = "loadTitle";
    public static final String HTML_CONTENT = "html_content";
    public static final String HTML_BID = "html_bid";
    public static final String HTML_LOADURL = "loadUrl";
    public static final String HTML_NEWSID = "html_newsId";
    public static final String HTML_TYPE = "html_type";

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_show_html;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        BundleWarp warp = new BundleWarp(getIntent());
        title = warp.getString(HTML_TITLE, "详情");
        content = warp.getString(HTML_CONTENT, "");
        bid = warp.getString(HTML_BID, "");
        loadUrl = warp.getString(HTML_LOADURL, "");
        newsId = warp.getString(HTML_NEWSID, "");
        // Only the emptiness of type matters: any non-empty value runs doSearchData and skips
        // every other source, even if content or loadUrl were also passed.
        String type = warp.getString(HTML_TYPE, "");
        initView();
        toolbarTitle.setTitle(title);

        //根据业务区域名称查询详情
        if (!TextUtils.isEmpty(type)) {
            doSearchData();
        } else {
            //传入content内容直接加载数据
            if (!TextUtils.isEmpty(content)) {
                // With a null base URL, relative resource paths inside content have no origin to
                // resolve against, so embedded images need absolute URLs.
                webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "UTF-8", null);
            } else if (!TextUtils.isEmpty(loadUrl)) {
                //加载h5跳转数据
                try {
                    // Placeholders are replaced before URLDecoder runs, so they only match when
                    // written literally as ${empCode} etc.; a percent-encoded placeholder survives
                    // the replace and is decoded afterwards as plain text.
                    loadUrl = loadUrl.replace("${empCode}", LoginUserManager.getInstance().getUser().getCode());
                    loadUrl = loadUrl.replace("${userMobile}", LoginUserManager.getInstance().getUser().getMobile());
                    loadUrl = loadUrl.replace("${appVersion}", DeviceUtils.getAppVersion(this));
                    loadUrl = loadUrl.replace("${mobileFactory}", Build.MANUFACTURER);
                    loadUrl = loadUrl.replace("${mobileBrand}", Build.MODEL);
                    loadUrl = loadUrl.replace("${systemType}", DeviceUtils.getSystemVersion());
                    // Decoding here and encoding again inside getFullUrl means the gateway
                    // receives the target encoded exactly once, e.g. "a%20b" decodes to "a b" and
                    // is sent as "a+b".
                    loadUrl = URLDecoder.decode(loadUrl, "UTF-8");
                    loadUrl = getFullUrl(loadUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // If decoding throws, loadUrl still holds the placeholder-replaced but unsigned
                // URL, and that is what gets loaded.
                webView.loadUrl(loadUrl);
                // Only this path and the manual load button register stoJumpAction; pages built
                // from content, bid or newsId have no jump handler.
                registHandler(webView);
            } else {
                if (!TextUtils.isEmpty(bid)) {
                    // bid is checked before newsId, so when both are passed only the banner is
                    // fetched.
                    handler(ApiFactory.getApiService(HomeApi.class).getBannerById(bid));
                } else if (!TextUtils.isEmpty(newsId)) {
                    handlerNews(ApiFactory.getApiService(HomeApi.class).getNewsById(newsId));
                }
            }
        }
    }

    /**
     * 根据业务区域名称查询《什么是区域派件》
     */
    private void doSearchData() {
        // Only the first page of 20 "business" issues is searched, so a matching article beyond
        // that page is never found.
        Call<HttpResult<IssueInfo>> call = ApiFactory.getApiService(UserApi.class).getIssueList(1, 20, "business");
        HttpManager.getInstance()
                .execute(call, getRequestId(), new StoResultCallBack<IssueInfo>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(IssueInfo result) {
                        if (result != null && result.getList() != null) {
                            for (IssueInfo.ListBean item : result.getList()) {
                                // Each matching title calls setContent, so with several matches
                                // the WebView is reloaded in turn and the last match stays on
                                // screen.
                                if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().contains("什么是区域派件")) {
                                    setContent(item.getContent());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Unlike getHtmlData, this wrapper sets no viewport meta tag and forces images to full width,
     * so small images are stretched to the page width.
     */
    private void setContent(String html) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<header>");
        sb.append("<style type=\"text/css\"> img {width:100%;height:auto;}</style>");
        sb.append("</header>");
        sb.append(html);
        sb.append("</body>");
        sb.append("</html>");
        String htmlData = sb.toString();
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
    }

    /**
     * Loads a news item's content through getHtmlData; an empty newsContent leaves the WebView
     * untouched.
     */
    private void handlerNews(Call<HttpResult<NewsRes.NewsList>> call) {
        HttpManager.getInstance()
                .execute(call, getRequestId(), new BaseResultCallBack<HttpResult<NewsRes.NewsList>>() {
                    @Override
                    public void onSuccess(HttpResult<NewsRes.NewsList> result) {
                        // Only respCode "000" is handled; any other code with a successful
                        // transport leaves the page blank and shows nothing to the user.
                        if ("000".equals(result.respCode)) {
                            NewsRes.NewsList item = result.data;
                            if (item != null) {
                                if (!TextUtils.isEmpty(item.getNewsContent())) {
                                    webView.loadDataWithBaseURL(null, getHtmlData(item.getNewsContent()), "text/html", "utf-8", null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorInfo) {
                        MyToastUtils.showErrorToast(errorInfo);
                    }
                });
    }

    /**
     * Must run before any load in init, since every branch there uses webView and toolbarTitle.
     */
    private void initView() {
        toolbarTitle = findViewById(R.id.toolbarTitle);
        webView = findViewById(R.id.web_view);
        etLoadHtml = findViewById(R.id.etLoadHtml);
        btnLoad = findViewById(R.id.btnLoad);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load go to the network, so gateway links with a fresh
        // timestamp and nonce are never served from cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setDefaultHandler(new DefaultHandler());
        webView.getSettings().setDomStorageEnabled(true);
        // A fixed text zoom of 100 keeps the system font-size setting from rescaling page text.
        webView.getSettings().setTextZoom(100);
        webSettings.setDefaultFontSize(14);
        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URLs typed here load as entered: no placeholder replacement and no gateway
                // signing, unlike the intent loadUrl path.
                String url = etLoadHtml.getText().toString().trim();
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                    registHandler(webView);
                }
            }
        });
        // Registered for every page, so any loaded page can close this activity by calling
        // finishBridge through the bridge.
        webView.registerHandler("finishBridge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                WebShowHtmlActivity.this.finish();
            }
        });

        //添加下载功能
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 下载处理
                LogUtil.i("下载地址==", url);
                // Downloads are not handled in-app; the URL is passed to whatever activity handles
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Wraps a body fragment in a full document, e.g. "<p>x</p>" becomes head +
     * "<body><p>x</p></body></html>". The viewport meta fits the page to the device width, and
     * images are capped at screen width but not enlarged.
     */
    private String getHtmlData(String bodyHtml) {
        String head = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return head + "<body>" + bodyHtml + "</body></html>";
    }

    /**
     * Fetches one banner by id and shows its jumpContent as HTML.
     */
    private void handler(Call<HttpResult<HomeBannerRes>> call) {
        HttpManager.getInstance()
                .execute(call, getRequestId(), new BaseResultCallBack<HttpResult<HomeBannerRes>>() {
                    @Override
                    public void onSuccess(HttpResult<HomeBannerRes> result) {
                        if ("000".equals(result.respCode)) {
                            HomeBannerRes item = result.data;
                            if (item != null) {
                                // Only jumpType "2" has HTML to show here; banners of any other
                                // jump type leave the page empty.
                                if (TextUtils.equals(item.getJumpType(), "2")) {
                                    webView.loadDataWithBaseURL(null, getHtmlData(item.getJumpContent()), "text/html", "utf-8", null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorInfo) {
                        MyToastUtils.showErrorToast(errorInfo);
                    }
                });
    }

    /**
     * Builds a gateway URL on the host for the current environment, carrying the target URL,
     * appId, login token, timestamp, nonce and an MD5 signature. Callers pass an already-decoded
     * URL because it is encoded here; if encoding fails, the raw URL is appended.
     */
    private String getFullUrl(String redirectUrl) {
        try {
            redirectUrl = URLEncoder.encode(redirectUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // RELEASE maps to EXPRESS and PRE maps to PRE_EXPRESS; any other host environment value
        // falls through to DEBUG_EXPRESS.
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
        // The signature hashes token, timestamp, nonce and secret key concatenated in that order,
        // e.g. token "t", timestamp 12345 and nonce "n" hash "t12345n" followed by the secret key.
        // Changing the order or any part breaks the match on the gateway side.
        sb.append("&timestamp=" + String.valueOf(timestamp))
                .append("&nonce=" + nonce)
                .append("&signature=" + MD5Utils.encoder(token + timestamp + nonce + env.getSecretKey()));
        return sb.toString();
    }

    /**
     * Lets the page ask for native navigation by sending JSON such as {"routeUrl": "..."} to
     * stoJumpAction; empty data is ignored.
     */
    private void registHandler(BridgeWebView webView) {
        webView.registerHandler("stoJumpAction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // getString throws when routeUrl is absent, and the catch below swallows
                        // it, so a malformed message does nothing.
                        String jumpUrl = jsonObject.getString("routeUrl");
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            Map<String, String> map = new HashMap<>();
                            if (!TextUtils.isEmpty(bid)) {
                                map.put("bid", bid);
                            }
                            if (!TextUtils.isEmpty(newsId)) {
                                map.put("newsId", newsId);
                            }
                            if (!TextUtils.isEmpty(jumpUrl)) {
                                map.put("routeUrl", jumpUrl);
                            }
                            // The statistic is recorded before routing and includes bid and newsId
                            // only when this page was opened with them.
                            StatisticUtils.customStatistic("sto_comm_webview", map);
                            Router.getInstance().build(jumpUrl).route();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and closes the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
