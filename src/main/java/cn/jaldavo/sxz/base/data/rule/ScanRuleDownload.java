/*
 * Fetches the barcode rule text from the server, keeps it in shared preferences and pushes it into
 * ScanRuleManager so the new patterns apply at once. The stored text is the raw response body,
 * which ScanRuleManager decrypts both here and when it later reloads from the cache.
 */
package cn.jaldavo.sxz.base.data.rule;

import android.text.TextUtils;

import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.DataHandleApi;
import cn.jaldavo.sxz.base.data.download.BaseDataEnum;

import com.orhanobut.logger.Logger;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 扫描规则下载
 */
public class ScanRuleDownload {
    public static final String SP_SCAN_NAME = "scan_rule_sp";
    public static final String SP_SCAN_KEY = "scan_rule";

    /**
     * 下载 保存 更新扫描规则
     */
    public void down() {
        DataHandleApi dataHandleApi = ApiFactory.getApiService(DataHandleApi.class);
        try {
            // execute() runs the request synchronously on the calling thread, so down() blocks
            // until it returns.
            Response<ResponseBody> response = dataHandleApi.regularRules().execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (null == body) {
                    Logger.d(BaseDataEnum.SCAN_RULE.getTableName() + "数据下载为空");
                } else {
                    String rule = body.string();
                    if (!TextUtils.isEmpty(rule)) {
                        // Saved before refreshScanRule, so the cached copy is written even if
                        // parsing fails; an empty body saves nothing but still logs completion.
                        SPUtils.getInstance(SxzAppBaseWrapper.getApplication(), SP_SCAN_NAME).put(SP_SCAN_KEY, rule);
                        //规则类型下载完更新
                        ScanRuleManager.getInstance().refreshScanRule(rule);
                    }
                    Logger.d(BaseDataEnum.SCAN_RULE.getTableName() + "数据更新完成");
                }
            } else {
                Logger.d(BaseDataEnum.SCAN_RULE.getTableName() + "接口调用失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(BaseDataEnum.SCAN_RULE.getTableName() + "Exception异常");
        }
    }
}
