/*
 * Static helpers that build request bodies for the proxy-address and point endpoints of HomeApi
 * and run them through HttpManager with the caller's tag and callback. Each network helper first
 * reads the logged-in user and returns without calling the callback when there is none. The
 * pending-count, list and detail helpers share the getProxyAddressList endpoint and differ in
 * their parameters, mainly sourceType "2", "1" and "3". Deleting and searching use their own
 * endpoints, and editing only navigates to another screen.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import android.app.Activity;
import android.text.TextUtils;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.ProxyAddressSearchBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class SignHelp {


    /**
     * 获取待审核代理点 数量
     */
    public static void getApprovalCount(Object tag, StoResultCallBack<ProxyAddressBean> callback) {

        User loginUser = LoginUserManager.getInstance().getUser();
        // With no logged-in user no request is made and the callback is never invoked, so the
        // caller gets no response at all.
        if (loginUser == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // Asks for the first page of two rows with empty coordinate strings, scoped to points
        // whose belongUserCode is the current user.
        params.put("current", 1);
        params.put("pageSize", 2);
        params.put("longitude", "");
        params.put("latitude", "");
        params.put("siteCode", loginUser.getCompanyCode());
        params.put("userCode", loginUser.getCode());
        params.put("sourceType", "2");
        params.put("belongUserCode", loginUser.getCode());
        Call call = ApiFactory.getApiService(HomeApi.class).getProxyAddressList(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, tag, callback);
    }

    /**
     * 获取代理点列表
     */
    public static void getProxyAddressList(Object tag, int pageIndex, int pageSize, String latitude, String longitude, boolean onlyMine, StoResultCallBack<ProxyAddressBean> callback) {

        User loginUser = LoginUserManager.getInstance().getUser();
        if (loginUser == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("current", pageIndex);
        params.put("pageSize", pageSize);

        try {
            // Coordinates are sent only when both are non-empty and parse to positive numbers: "0"
            // or "-1.5" leaves both out, and a non-numeric value throws NumberFormatException,
            // which is caught, so the request still goes out without location.
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude) && Double.parseDouble(longitude) > 0 && Double.parseDouble(latitude) > 0) {
                params.put("longitude", longitude);
                params.put("latitude", latitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("siteCode", loginUser.getCompanyCode());
        params.put("distanceType", "m");
        params.put("userCode", loginUser.getCode());
        params.put("sourceType", "1");
        // Point images are requested for the list and for the detail lookup.
        params.put("returnPointImg", true);
        // onlyMine limits the list to the user's own points through belongUserCode; otherwise that
        // key is left out.
        if (onlyMine) {
            params.put("belongUserCode", loginUser.getCode());
        }

        Call call = ApiFactory.getApiService(HomeApi.class).getProxyAddressList(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, tag, callback);
    }

    /**
     * 根据数据唯一code查询详情
     */
    public static void getDetailByCode(Object tag, String businessCode, StoResultCallBack<ProxyAddressBean> callback) {

        User loginUser = LoginUserManager.getInstance().getUser();
        if (loginUser == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        List<String> codeList = new ArrayList<>();
        // The single code, passed through CommonUtils.checkIsEmpty, is sent as a one-element list
        // under businessCode.
        codeList.add(CommonUtils.checkIsEmpty(businessCode));
        params.put("siteCode", loginUser.getCompanyCode());
        params.put("userCode", loginUser.getCode());
        params.put("businessCode", codeList);
        params.put("returnPointImg", true);
        params.put("sourceType", "3");

        Call call = ApiFactory.getApiService(HomeApi.class).getProxyAddressList(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, tag, callback);

    }

    /**
     * 跳转到 代理地址编辑
     */
    public static void editProxyAddress(Activity context, ProxyAddressBean.ItemsBean data) {
        String signId = data.getBusinessCode();
        // No login check here; the point's business code is passed to the route under the key
        // edit_address, and data must not be null.
        Router.getInstance().build("/sto/add/sign/person").paramString("edit_address", signId).route(context, 70, null);

    }

    /**
     * 删除代理点
     */
    public static void deleteProxyAddress(Object tag, String businessCode, StoResultCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();

        User loginUser = LoginUserManager.getInstance().getUser();
        if (loginUser == null) {
            return;
        }
        params.put("businessCode", CommonUtils.checkIsEmpty(businessCode));
        params.put("operatorCode", loginUser.getCode());
        // The operator name falls back to the nickname when the real name is null or empty.
        params.put("operatorName", TextUtils.isEmpty(loginUser.getRealName()) ? loginUser.getNickname() : loginUser.getRealName());
        Call call = ApiFactory.getApiService(HomeApi.class).deleteProxyAddress(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, tag, callback);
    }

    /**
     * 搜索点位
     */

    public static void querySignPerson(Object tag, String pointName, String longitude, String latitude, StoResultCallBack<ProxyAddressSearchBean> callback) {
        HashMap<String, Object> params = new HashMap<>();

        User loginUser = LoginUserManager.getInstance().getUser();
        if (loginUser == null) {
            return;
        }

        try {
            // Same coordinate rule as the list request: both must be non-empty and positive, or
            // neither is sent.
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude) && Double.parseDouble(longitude) > 0 && Double.parseDouble(latitude) > 0) {
                params.put("longitude", longitude);
                params.put("latitude", latitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Paging values are sent as strings, always the first page of 20, unlike the integer
        // paging of the list request.
        params.put("current", "1");
        params.put("pageSize", "20");
        params.put("userId", CommonUtils.checkIsEmpty(loginUser.getId()));
        // The search term is sent unchanged; null or empty is not checked.
        params.put("pointNameOrPointCode", pointName);
        params.put("userCode", loginUser.getCode());
        params.put("belongUserCode", loginUser.getCode());
        params.put("siteCode", loginUser.getCompanyCode());
        params.put("sourceType", "3");
        Call call = ApiFactory.getApiService(HomeApi.class).searchAddress(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, tag, callback);
    }

}
