/*
 * Sends a login request and, on success, makes the returned user the app's current session.
 * loginRequest picks one of two endpoints by loginType, wraps the caller's parameter map into a
 * request body, and runs it through HttpManager while a loading dialog is shown. The success
 * callback saves the JWT to preferences, may attach an encrypted password, writes the user to the
 * local database and to LoginUserManager, and registers a push alias and tags. It then routes to
 * the entry screen, schedules a delayed preload task and finishes the hosting activity. Subclasses
 * supply the screen and call loginRequest.
 */
package cn.jaldavo.sxz.core.ui.login;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.DeviceIdHelper;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.DesUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.engine.UserDbEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.thread.PreloadDataManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.constant.Constants;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.manager.AccountManager;
import cn.jaldavo.sxz.core.preload.sign.SignPersonPreloadDataRunnable;
import cn.jaldavo.sxz.core.service.request.LoginApi;
import cn.jaldavo.sxz.core.utils.PhoneUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

public abstract class BaseLoginFragment extends BaseFragment {

    /**
     * A loginType of 0 uses the direct login endpoint; any other value uses the account-selection
     * endpoint, with stLogistics as its first argument.
     */
    public void loginRequest(final Map<String, Object> param, int loginType, String stLogistics) {
        Call call = null;
        // Device fields are added only in this branch, and they go into the caller's own map
        // before it is wrapped; the select-account call sends param as given.
        if (loginType == 0) {
            param.put("deviceType","mobile");
            param.put("deviceCode",DeviceIdHelper.getInstance().getDeviceId());
            param.put("deviceName", PhoneUtils.getDeviceBrand()+" "+PhoneUtils.getSystemModel());
            call = ApiFactory.getApiService(LoginApi.class).login("1", ReqBodyWrapper.getReqBody(param));
        }
        else {
            call = ApiFactory.getApiService(UserApi.class).loginBySelectAccount(stLogistics, ReqBodyWrapper.getReqBody(param));
        }
        HttpManager.getInstance().execute(call, new StoResultCallBack<User>(new CommonLoadingDialog(getContext(), "登录中")) {
            @Override
            public void success(User user) {
                Log.i("用户信息==", "id=" + user.getId());
                // The JWT is stored under "login_jwt" in preferences opened with the application
                // context, so it does not depend on this fragment's lifetime.
                SPUtils.getInstance(getContext().getApplicationContext()).put("login_jwt", user.getJwt());
                // A password is stored only when the map carried "pdaPassword", and it is stored
                // in DES-encrypted form.
                if (param.get("pdaPassword") != null) {
                    user.setPassword(DesUtils.encrypt(param.get("pdaPassword").toString(),"<DESKEY>", "<DES_IV>"));
                }
                DbEngineUtils.getCommonDbEngine(UserDbEngine.class).updateLoginUser(user);
                DbEngineUtils.getCommonDbEngine(UserDbEngine.class).deleteAll();
                LoginUserManager.getInstance().setUser(user);
                Log.i("tag","别名："+user.getId());
                // The alias call uses sequence 1 and the tag call uses sequence 0; the push SDK
                // passes the sequence back in its callback so the two operations can be told
                // apart.
                JPushInterface.setAlias(getActivity().getApplicationContext(),1, user.getCode());
                // A Set drops duplicates, so if two of these values are equal, only one tag is
                // sent for them.
                Set<String> tags=new HashSet<>();
                tags.add(user.getProvinceId());
                tags.add(user.getCityId());
                tags.add(user.getCompanyCode());
                tags.add(String.valueOf(user.getEmployeeType()));
                JPushInterface.setTags(getActivity(),0,tags);
                AccountManager.getInstance().checkCurrent();
                // The entry screen is started before this activity finishes.
                ARouter.getInstance().build("/sto/entry").navigation();

                // The preload is queued under the key "sign_person_data_offline" with the default
                // sequence delay.
                PreloadDataManager.getInstance().addDelayTask("sign_person_data_offline",
                    new SignPersonPreloadDataRunnable(), Constants.DEFAULT_SEQUENCE_DELAYTIME);

                // Finishing the login activity keeps it off the task's back stack once the entry
                // screen is open.
                getActivity().finish();
            }
        });
    }
}
