package cn.jaldavo.sxz.core.app;

import android.content.Context;
import android.net.Uri;

import cn.jaldavo.android.base.http.custom.ConstantHttpUrlEnum;
import cn.jaldavo.android.bloom.config.RegionConfig;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.OkHttpClientHelper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.config.StoHttpConstant;

import com.sto.sxz.util.BusinessLogUrlEnum;

import stub.backend.CoreServicesEndpoints;

/**
 * Points the app's own host settings at the stand-in backend (used by the start and by tests):
 * every environment's hosts, the log upload's token service, the intervene link and OSS, and the
 * HTTP manager as the application's start sets it up. A host that the code writes out (the log
 * bucket's OSS endpoint) is reached through the JVM's HTTP proxy, which is the stand-in.
 */
public final class AppHosts {
    private AppHosts() {
    }

    public static void pointAt(Context context, String baseUrl) {
        SPUtils.getInstance(context).put("environment_switch", 2);
        for (StoHttpConstant host : StoHttpConstant.values()) {
            host.setHost(baseUrl);
        }
        for (ConstantHttpUrlEnum url : ConstantHttpUrlEnum.values()) {
            url.setDaily(baseUrl);
            url.setPre(baseUrl);
            url.setOnline(baseUrl);
        }
        for (BusinessLogUrlEnum url : BusinessLogUrlEnum.values()) {
            url.setDaily(baseUrl + CoreServicesEndpoints.OSS_TOKEN_PATH);
            url.setPre(baseUrl + CoreServicesEndpoints.OSS_TOKEN_PATH);
            url.setOnline(baseUrl + CoreServicesEndpoints.OSS_TOKEN_PATH);
        }
        for (RegionConfig region : RegionConfig.values()) {
            region.setLinkUrl(baseUrl + "gateway/link.do");
            region.setOssEndpoint(baseUrl);
        }
        Uri backend = Uri.parse(baseUrl);
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", backend.getHost());
            System.setProperty(scheme + ".proxyPort", String.valueOf(backend.getPort()));
        }
        HttpManager.getInstance().init(OkHttpClientHelper.getOkHttpClient(context, false), baseUrl);
    }
}
