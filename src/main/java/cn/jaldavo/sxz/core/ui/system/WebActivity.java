/*
 * Shows either a web page or an HTML fragment in a progress web view, choosing the source from
 * Intent extras. A parcelable ad takes precedence: link type "1" loads its URL and type "2"
 * renders its image description as HTML. Otherwise a non-empty loadUrl is loaded directly, else a
 * non-empty id fetches an activity banner, else bid fetches a banner; fetched content is shown
 * only when its jump type is "2". A title extra fixes the toolbar text; without one, onStart hides
 * the toolbar and page titles go to the toolbar through onReceivedTitle.
 */
package cn.jaldavo.sxz.core.ui.system;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.HomeBannerRes;
import cn.jaldavo.sxz.core.bean.StartAdInfo;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.view.ProgressWebView;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;

import retrofit2.Call;

/**
 * @Description: 加载Html5、图文的Url
 */

public class WebActivity extends SxzCoreThemeActivity implements ProgressWebView.WebViewCallBack {

    private String title;
    private String loadUrl;
    private TitleLayout toolbarTitle;
    private ProgressWebView pw;
    private String id;
    private String bid;
    StartAdInfo startAdInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        BundleWarp warp = new BundleWarp(getIntent());
        // The "" defaults let the empty checks below treat absent extras and blank values alike.
        title = warp.getString("title", "");
        loadUrl = warp.getString("loadUrl", "");
        id = warp.getString("id", "");
        bid = warp.getString("bid", "");
        startAdInfo = (StartAdInfo) warp.getParcelable("startAdInfo");

        toolbarTitle = findViewById(R.id.toolbarTitle);
        pw = findViewById(R.id.webView);
        pw.setWebViewCallBack(this);
        if (startAdInfo != null) {
            if (TextUtils.equals(startAdInfo.getRetransmissionType(), "1")) {
                pw.getmWebView().loadUrl(startAdInfo.getRetransmissionLink());
            } else if (TextUtils.equals(startAdInfo.getRetransmissionType(), "2")) {
                // A null base URL renders the fragment with no origin of its own, so relative
                // links inside it have no base to resolve against.
                pw.getmWebView().loadDataWithBaseURL(null, getHtmlData(startAdInfo.getImageDescription()), "text/html", "utf-8", null);
            }
        } else {
            if(TextUtils.isEmpty(loadUrl)){
                // The id check comes first, so when both id and bid are given only the activity
                // banner is fetched; with neither, nothing loads.
                if(!TextUtils.isEmpty(id)){//活动类型的banner
                    Call<HttpResult<HomeBannerRes>> call = ApiFactory.getApiService(HomeApi.class).getAdvById(id);
                    handler(call);
                }else if(!TextUtils.isEmpty(bid)){//banner
                    Call<HttpResult<HomeBannerRes>> call = ApiFactory.getApiService(HomeApi.class).getBannerById(bid);
                    handler(call);
                }
            }else{
                pw.getmWebView().loadUrl(loadUrl);
            }
        }
    }
    private void handler(Call<HttpResult<HomeBannerRes>> call){
        HttpManager.getInstance().execute(call, getRequestId(),new StoResultCallBack<HomeBannerRes>(){

            @Override
            public void success(HomeBannerRes date) {
                // Any other jump type, or a null result, leaves the web view blank.
                if (date != null && TextUtils.equals(date.getJumpType(), "2")) {
                    pw.getmWebView().loadDataWithBaseURL(null, getHtmlData(date.getJumpContent()), "text/html", "utf-8", null);
                }

            }
        });
    }


    /**
     * Wraps a body fragment in a page with a device-width viewport and CSS that caps images at the
     * screen width; a null body becomes the text "null" through string concatenation.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; " +
                "height:auto;}</style></head><body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;
        return html;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so the toolbar state is applied
        // again after returning to it.
        if (!TextUtils.isEmpty(title)) {
            toolbarTitle.setTitle(title);
            toolbarTitle.setVisibility(View.VISIBLE);
        } else {
            toolbarTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String webTitle) {
        // Only takes the page's title when no title extra was passed, and guards against a
        // callback arriving before the toolbar is found.
        if (TextUtils.isEmpty(title) && toolbarTitle != null) {
            toolbarTitle.setTitle(webTitle);
        }
    }
}
