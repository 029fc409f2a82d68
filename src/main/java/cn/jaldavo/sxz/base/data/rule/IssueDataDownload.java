/*
 * Downloads the problem-express base data for the logged-in user's role and, when a non-empty list
 * comes back, replaces the local table through the engine passed to the constructor.
 */
package cn.jaldavo.sxz.base.data.rule;

import android.text.TextUtils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.db.IBaseDataEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.sxz.base.data.DataHandleApi;
import cn.jaldavo.sxz.base.data.LoginUserManager;

import com.orhanobut.logger.Logger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @FileName:IssueDataDownload
 * @Description:问题件下载更新
 */
public class IssueDataDownload {
    private IBaseDataEngine engine;

    public IssueDataDownload(IBaseDataEngine engine) {
        this.engine = engine;
    }

    /**
     * Blocks on the HTTP call. It returns silently when there is no user, when HTTP fails, when
     * respCode is not "000" or when the list is empty, so the old data stays in every one of those
     * cases.
     */
    public void down() {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        String stageCodes = "";
        // Scan roles "0" and "1" request stages "0001,0002"; any other role, including null,
        // requests "0001,0003".
        if (TextUtils.equals("1", user.getScanRole()) || TextUtils.equals("0", user.getScanRole())) {
            stageCodes = "0001" + "," + "0002";
        } else {
            stageCodes = "0001" + "," + "0003";
        }
        final Call<HttpResult<List<IssueExpress>>> call = ApiFactory.getApiService(DataHandleApi.class)
                .issueDataDownload("BGX", "1", stageCodes);
        try {
            final Response<HttpResult<List<IssueExpress>>> response = call.execute();
            if (null == response || !response.isSuccessful()) {
                return;
            }

            final HttpResult<List<IssueExpress>> result = response.body();
            if (null == result || !TextUtils.equals(result.respCode, "000")) {
                return;
            }

            final List<IssueExpress> list = result.data;
            if (null == list || list.isEmpty()) {
                return;
            }
            // The table is cleared before the new rows are written, so entries missing from the
            // download do not survive.
            engine.deleteAll();
            engine.insertOrReplace(list);
            Logger.d("问题件==数据更新完成");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
