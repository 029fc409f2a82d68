/*
 * When run, fetches the logged-in user's sign-person list and the nearby proxy collection points,
 * and caches each response in its local table for offline use. run starts both requests in that
 * order, and each result is written from inside its own callback. The sign-person cache is
 * replaced only when the server returns at least one entry, so a failed or empty response leaves
 * the earlier rows in place. Proxy points are upserted without a prior delete.
 */
package cn.jaldavo.sxz.core.preload.sign;

import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.RespNewSignPersonBean;
import cn.jaldavo.sxz.core.bean.SignPersonInfo;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.preload.table.ProxyAddressTable;
import cn.jaldavo.sxz.core.preload.table.SignPersonTable;
import cn.jaldavo.sxz.core.ui.signLocation.SignHelp;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 签收 - 预加载数据
 */
public class SignPersonPreloadDataRunnable implements Runnable {

    @Override
    public void run() {
        saveOfflineSignPersonV3();
        saveOfflineSignAddress();
    }


    public void saveOfflineSignPersonV3() {
        User user = LoginUserManager.getInstance().getUser();
        // Without a logged-in user there is no id to request by or to tag stored rows with, so
        // nothing is fetched.
        if (user == null) {
            return;
        }
        Call signPersonList = ApiFactory.getApiService(BusinessApi.class).getSignListV3(user.getId());
        // The success handler captures user so that stored rows are tagged with the same id the
        // request used.
        HttpManager.getInstance().execute(signPersonList, this, new StoResultCallBack<RespNewSignPersonBean>() {
            @Override
            public void success(RespNewSignPersonBean result) {
                if (result == null) return;
                List<SignPersonInfo> allData = new ArrayList<>();
                // Home and exception signatures are merged into one list, and either part may be
                // null or empty. For example, 3 home entries and 2 exception entries give 5 rows.
                if (result.getHomeSignature() != null && result.getHomeSignature().size() > 0) {
                    allData.addAll(result.getHomeSignature());
                }
                if (result.getExceptionSignature() != null && result.getExceptionSignature().size() > 0) {
                    allData.addAll(result.getExceptionSignature());
                }
                if (allData.size() > 0) {
                    // An empty id clears the whole sign-person table for every user before the
                    // insert. The delete and the insert run in separate transactions. The size
                    // check above keeps the old cache when the merged list is empty.
                    SignPersonTable.getInstance().deleteSignPerson("");
                    SignPersonTable.getInstance().addSignPersonList(allData, user.getId());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Both failure overloads only defer to the base callback and leave the cached rows
                // untouched.
                super.onFailure(code, msg);

            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        });

    }


    public void saveOfflineSignAddress() {
        // The last location is cached as JSON under "amap_result_key". When it is absent, the
        // empty-string coordinates below are sent instead.
        String location = SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("amap_result_key", "");
        String longitude = "";
        String latitude = "";
        if (!TextUtils.isEmpty(location)) {
            LocationDetail locationDetail = JSON.parseObject(location, LocationDetail.class);
            longitude = locationDetail.getLongitude();
            latitude = locationDetail.getLatitude();
        }

        SignHelp.getProxyAddressList(this, 1, 100, latitude, longitude, true, new StoResultCallBack<ProxyAddressBean>() {
            @Override
            public void success(ProxyAddressBean result) {
                // A null result or an empty item list writes nothing.
                if (result == null || result.getItems().size() <= 0) {
                    return;
                }
                // Rows are upserted without clearing, so points missing from this response stay in
                // the table.
                ProxyAddressTable.getInstance().addProxyAddressList(result.getItems());
            }

            // Failures are ignored here, leaving the existing proxy rows as they are.
            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
