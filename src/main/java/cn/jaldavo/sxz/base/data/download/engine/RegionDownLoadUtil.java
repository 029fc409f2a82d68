/*
 * Downloads region data in pages through a process-wide singleton. getInstance() refreshes the
 * request version from the highest version in the local region table. downLoadRegion() sends one
 * page request and, from the callback, inserts the rows and requests the next page while pages
 * come back full. A short page ends the run with invalid-row deletion, and the page counter is
 * reset to one on completion and on failure.
 */
package cn.jaldavo.sxz.base.data.download.engine;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.custom.ConstantHttpUrlEnum;
import cn.jaldavo.android.base.http.custom.HttpNewRetrofitUtil;
import cn.jaldavo.android.base.http.custom.HttpRetrofitApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.IBaseDataEngine;
import cn.jaldavo.db.StoCommonDbOpenHelper;
import cn.jaldavo.db.engine.RegionNewDbEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.CommonDownLoadApi;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class RegionDownLoadUtil {
    private int page = 1;
    public int LIMIT_MAX = 5000;
    private IBaseDataEngine engine;
    /**
     * volatile together with the double-checked lock below ensures other threads see a fully built
     * instance.
     */
    private static volatile RegionDownLoadUtil mInstance;
    /**
     * Static and refreshed only in getInstance(), so every page of one run uses the version read
     * before page one.
     */
    private static String versionNo;

    private RegionDownLoadUtil() {
        engine = DbEngineUtils.getCommonDbEngine(RegionNewDbEngine.class);
    }

    public static RegionDownLoadUtil getInstance() {
        if (mInstance == null) {
            // The monitor is another class's Class object, so this lock is shared with any code
            // that synchronises on it.
            synchronized (StoCommonDbOpenHelper.class) {
                if (mInstance == null) {
                    mInstance = new RegionDownLoadUtil();
                }
            }
        }

        IBaseDataEngine engine = DbEngineUtils.getCommonDbEngine(RegionNewDbEngine.class);
        if (engine != null) {
            versionNo = engine.getMaxVersion();
        }

        return mInstance;
    }

    public void downLoadRegion() {
        User loginUser = LoginUserManager.getInstance().getUser();
        // Without a logged-in user nothing is requested, and the page counter keeps its value.
        if (loginUser == null) return;
        String orgCode = loginUser.getCompanyCode();
        //封装请求参数。
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("orgCode", orgCode);
        params.put("dataType", "REGION");
        params.put("pdaCode", SxzAppBaseWrapper.getSxzConfig().getPdaCode());
        params.put("versionNo", versionNo);
        params.put("pageNum", page);
        params.put("pageSize", LIMIT_MAX);

        // Region data comes from a separately configured download base URL, not the generic API
        // used by CommonDownload.
        String baseUrl = ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.DOWNLOAD_DATA_BASE_URL,"");
        CommonDownLoadApi apiService = HttpRetrofitApiFactory.getApiService(CommonDownLoadApi.class, baseUrl);
        Call call = apiService.newDownLoadRegion(ReqBodyWrapper.getReqBody(params));
        // Captured by the callback to log the total request time; the inner oldTime below shadows
        // it to time the insert.
        long oldTime = System.currentTimeMillis();
        HttpNewRetrofitUtil.getInstance().execute(call, new BaseResultCallBack<HttpResult<List<RegionNew>>>() {
            @Override
            public void onSuccess(HttpResult<List<RegionNew>> httpResult) {
                Logger.i("请求成功耗时时长 ： " + (System.currentTimeMillis() - oldTime) + " page :" + page);
                if (httpResult == null) return;
                List<RegionNew> data = httpResult.data;
                if (data != null && data.size() > 0) {
                    long oldTime = System.currentTimeMillis();
                    if (engine != null) {
                        engine.insertOrReplace(data);
                    }
                    Logger.i("插入数据库耗时时长 ：" + (System.currentTimeMillis() - oldTime) + " data.size :" + data.size());
                    // Example with 5000 per page and 12000 rows: pages 1 and 2 are full, page 3
                    // brings 2000, deleteInvalidData runs and page returns to 1.
                    if (data.size() == LIMIT_MAX) {
                        Logger.d("省市区数据继续更新");
                        page++;
                        downLoadRegion();
                    } else {
                        if (engine != null) {
                            engine.deleteInvalidData();
                        }
                        // 单例复用，下次更新从第一页开始
                        page = 1;
                        Logger.d("省市区数据更新完成");
                    }
                } else {
                    page = 1;
                    Logger.d("省市区数据更新完成");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failure ends the run without a retry; the next call starts again from page
                // one.
                page = 1;
            }
        });
    }
}
