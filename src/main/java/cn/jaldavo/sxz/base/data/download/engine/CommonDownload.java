/*
 * Downloads one kind of base data into its local table. The constructor picks the database engine
 * and parse type, reads the highest local version and reads the page size from preferences.
 * download() hands scan rules, issues and regions to dedicated downloaders. Other kinds are
 * fetched page by page with synchronous calls, inserted, and finished by deleting invalid rows
 * once a short or empty page arrives.
 */
package cn.jaldavo.sxz.base.data.download.engine;

import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.IBaseDataEngine;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.DataHandleApi;
import cn.jaldavo.sxz.base.data.download.BaseDataEnum;
import cn.jaldavo.sxz.base.data.download.BaseDataHelper;
import cn.jaldavo.sxz.base.data.download.IBaseDataDown;
import cn.jaldavo.sxz.base.data.rule.IssueDataDownload;
import cn.jaldavo.sxz.base.data.rule.ScanRuleDownload;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CommonDownload implements IBaseDataDown {
    /**
     * One-based page number, raised after each full page; it is never reset, so each instance
     * serves one run.
     */
    private int page = 1;
    /**
     * Replaced in the constructor by the stored "basic_data_max_size" preference, which defaults
     * to 1500. A page holding exactly this many rows counts as full.
     */
    public int LIMIT_MAX = 1500;
    private BaseDataEnum dataEnum;
    private String orgCode;
    private IBaseDataEngine engine;
    private Type type;
    private String versionNo;

    public CommonDownload(BaseDataEnum dataEnum, String orgCode) {
        this.dataEnum = dataEnum;
        this.orgCode = orgCode;
        engine = DbEngineUtils.getCommonDbEngine(dataEnum.getClazz());
        type = BaseDataHelper.getType(dataEnum);
        versionNo = engine.getMaxVersion();
        // Next-stop data always asks from version "0", so it never depends on what is stored
        // locally.
        if (dataEnum == BaseDataEnum.NEXT_ORG_SITE) versionNo = "0";
        LIMIT_MAX = SPUtils.getInstance(AppBaseWrapper.getApplication()).getInt("basic_data_max_size", 1500);
    }

    @Override
    public boolean download() {
        // The delegated downloaders report no result here; these branches return true whatever
        // happened.
        if (dataEnum == BaseDataEnum.SCAN_RULE) {
            ScanRuleDownload scanRuleDownload = new ScanRuleDownload();
            scanRuleDownload.down();
            return true;
        }

        if (dataEnum == BaseDataEnum.ISSUE) {
            IssueDataDownload issueDataDownload = new IssueDataDownload(engine);
            issueDataDownload.down();
            return true;
        }

        if (dataEnum == BaseDataEnum.REGION_NEW) {
            // The region downloader reads the organisation from the logged-in user, not from the
            // orgCode passed to this object.
            RegionDownLoadUtil.getInstance().downLoadRegion();
            return true;
        }

        // With the current enum values, only EMPLOYEE and NEXT_ORG_SITE reach this generic paging
        // path.
        DataHandleApi apiService = LinkApiFactory.getApiService(DataHandleApi.class);
        //封装请求参数。
        Map<String, Object> params = new HashMap<>();
        params.put("orgCode", orgCode);
        params.put("dataType", dataEnum.getDataType());
        params.put("pdaCode", SxzAppBaseWrapper.getSxzConfig().getPdaCode());
        params.put("versionNo", versionNo);
        params.put("pageNum", page);
        params.put("pageSize", LIMIT_MAX);
        String content = GsonUtils.toJson(params);
        Call<ResponseBody> call = apiService.batchDataDownload(content);
        Response<ResponseBody> execute;

        try {
            execute = call.execute();
            if (execute != null && execute.isSuccessful()) {
                ResponseBody body = execute.body();
                if (body != null) {
                    String json = body.string();
                    Gson gson = new Gson();
                    // type holds the concrete element class, so the list contains real entity
                    // objects despite the Object view.
                    HttpResult<List<Object>> result = gson.fromJson(json, type);
                    if (result != null) {
                        if (TextUtils.equals(result.success, "true")) {
                            List<Object> data = result.data;
                            if (data != null && !data.isEmpty()) {
                                engine.insertOrReplace(data);
                                // Example with the limit at 1500 and 3200 rows: pages of 1500,
                                // 1500 and 200 arrive, and the third triggers deleteInvalidData.
                                // With exactly 3000 rows, page three is empty and the no-data
                                // branch does the cleanup.
                                if (data.size() == LIMIT_MAX) {
                                    Logger.d(dataEnum.getTableName() + "数据继续更新");
                                    page++;
                                    // Each further page adds a stack frame. versionNo stays the
                                    // same across pages, and only pageNum changes.
                                    return download();
                                } else {
                                    //删除无效数据
                                    engine.deleteInvalidData();
                                    Logger.d(dataEnum.getTableName() + "数据更新完成");
                                }
                            } else {//无数据
                                //删除无效数据
                                engine.deleteInvalidData();
                                Logger.d(dataEnum.getTableName() + "数据更新完成");
                            }
                            // Reached when this page ended the run; a full page returns the
                            // outcome of the following pages instead.
                            return true;
                        } else {
                            // A non-"true" success flag is only logged and ends in false; rows
                            // from earlier pages stay inserted.
                            String msg = result.errorMsg;
                            Logger.d(dataEnum.getTableName() + msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a network or parse error, ends this run with false and skips
            // deleteInvalidData.
            e.printStackTrace();
            Logger.d(dataEnum.getTableName() + "数据下载失败");
        }
        return false;
    }
}
