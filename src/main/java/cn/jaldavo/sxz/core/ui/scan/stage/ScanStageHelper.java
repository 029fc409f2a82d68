package cn.jaldavo.sxz.core.ui.scan.stage;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.bean.ConfigDispatchBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;

import java.util.HashMap;

import retrofit2.Call;

/**
 * description: 驿站扫描的派件配置
 */
public class ScanStageHelper {

    /**
     * Bit loc of config, counted from 1 at the lowest bit, as the PDA switches are.
     */
    public static boolean isBitTrue(long config, int loc) {
        return loc >= 1 && loc <= 64 && ((config >> (loc - 1)) & 1L) == 1L;
    }

    /**
     * Asks for the dispatch config of the login user and this device, with the same parameters as
     * the home screen's config request. Without a login user or SDK config nothing is asked.
     */
    public static void getConfigDispatch(Object requestId, BaseResultCallBack<HttpResult<ConfigDispatchBean>> callBack) {
        User user = LoginUserManager.getInstance().getUser();
        ISxzConfig config = SxzAppBaseWrapper.getSxzConfig();
        if (user == null || config == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("empCode", user.getCode());
        params.put("orgCode", user.getCompanyCode());
        params.put("pdaCode", config.getPdaCode());
        params.put("source", "BGX");
        params.put("opTerminal", config.getOpTerminal());
        params.put("deviceTypeNew", "PHONE");
        params.put("osVersion", "ANDROID");
        Call<HttpResult<ConfigDispatchBean>> call = ApiFactory.getApiService(BusinessApi.class).getConfigDispatch(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, requestId, callBack);
    }
}
