package cn.jaldavo.sxz.core.app;

import android.content.Context;

import cn.jaldavo.android.base.http.custom.ConstantHttpUrlEnum;
import cn.jaldavo.android.bloom.config.RegionConfig;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.OkHttpClientHelper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.config.StoHttpConstant;

/**
 * Points the app's own host settings at the stand-in backend (used by the start and by tests):
 * every environment's hosts, and the HTTP manager as the application's start sets it up.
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
        for (RegionConfig region : RegionConfig.values()) {
            region.setLinkUrl(baseUrl + "gateway/link.do");
        }
        HttpManager.getInstance().init(OkHttpClientHelper.getOkHttpClient(context, false), baseUrl);
    }
}
