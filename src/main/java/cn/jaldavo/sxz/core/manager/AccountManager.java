/*
 * Fetches an advance-charge status for a company and user code through CommonApi.checkAcc, then
 * keeps the latest result in memory and as JSON in a shared-preferences cache. The Activity
 * overload of checkAccount uses that status to decide whether an action may go ahead. It calls
 * checkOk when the status allows the action or no status is known, and otherwise shows a dialog
 * with the returned message. When offline, or when the request fails, the cached status decides
 * instead of the server.
 */
package cn.jaldavo.sxz.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.bean.AdvanceChargeBean;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.utils.CommonDialog;
import cn.jaldavo.sxz.core.utils.CommonProgress;

import com.orhanobut.logger.Logger;

import retrofit2.Call;

public class AccountManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AccountManager manager;

    private Context context;
    private SPUtils spUtils;
    public static final String CURRENT_USER_ACCOUNT = "current_user_account";
    private static final String ACCOUNT_CACHE_NAME = "account_cache";
    /**
     * Null until setCurrent stores a bean or getCurrent loads one from the cache.
     */
    private AdvanceChargeBean current;

    private AccountManager() {
        // Holds the application context, because the static instance outlives any activity.
        context = SxzAppBaseWrapper.getApplication();
        spUtils = SPUtils.getInstance(context, ACCOUNT_CACHE_NAME);
    }

    public static AccountManager getInstance() {
        if (null == manager) {
            manager = new AccountManager();
        }
        return manager;
    }

    /**
     * Refreshes the stored status only when a user is logged in; failures are ignored, so the
     * previous cached value stays.
     */
    public void checkCurrent() {
        User user = LoginUserManager.getInstance().getUser();
        if (null != user) {
            checkAccount(user.getCompanyCode(), user.getCode(), new StoResultCallBack<AdvanceChargeBean>() {
                @Override
                public void success(AdvanceChargeBean data) {
                    setCurrent(data);
                }

                @Override
                public void onFailure(int code, String msg) {

                }

                @Override
                public void onFailure(String code, String msg) {

                }
            });
        }
    }

    /**
     * Passes the result straight to the caller and stores nothing.
     */
    public void checkAccount(String companyCode, String userCode, StoResultCallBack<AdvanceChargeBean> callBack) {
        Call call = ApiFactory.getApiService(CommonApi.class).checkAcc(companyCode, userCode, "true");
        HttpManager.getInstance().execute(call, callBack);
    }

    public AdvanceChargeBean getCurrent() {
        // On a miss, parses the JSON saved by setCurrent; if that yields null, the cache is read
        // again on the next call.
        if (current == null) {
            // 如果内存中不存在，从sp中取
            String cacheData = spUtils.getString(CURRENT_USER_ACCOUNT, "");
            current = GsonUtils.fromJson(cacheData, AdvanceChargeBean.class);
        }
        return current;
    }

    /**
     * A null bean clears only the memory copy, so the next getCurrent reloads the last saved
     * status.
     */
    public void setCurrent(AdvanceChargeBean bean) {
        this.current = bean;
        if (bean != null) {
            // 保存到缓存
            spUtils.put(CURRENT_USER_ACCOUNT, GsonUtils.toJson(bean));
        }
    }

    /**
     * Fired only when the action may proceed; a blocked check never calls it.
     */
    public interface CheckAccountCallBack {
        void checkOk();
    }

    public void checkAccount(final Activity activity, String companyCode, final String userCode, final CheckAccountCallBack callBack) {
        // A network status of 0 is treated as offline: no request is made and the cached status
        // decides.
        if (0 == DeviceUtils.getNetStatus(context)) {
            noNetCheck(activity, userCode, callBack);
            return;
        }
        Call call = ApiFactory.getApiService(CommonApi.class).checkAcc(companyCode, userCode, "true");
        CommonProgress progress = new CommonProgress(activity);
        HttpManager.getInstance().execute(call, new StoResultCallBack<AdvanceChargeBean>(progress) {
            @Override
            public void success(AdvanceChargeBean data) {
                // A null body lets the caller proceed and leaves the stored status unchanged.
                if (null == data) {
                    Logger.d("预付款 data is null");
                    callBack.checkOk();
                    return;
                }
                // Stored before the result is checked, so later offline checks also block when the
                // server said no.
                setCurrent(data);
                if (data.isResult()) {
                    callBack.checkOk();
                } else {
                    showTips(activity, data.getMsg());
                }
            }

            // Any failure falls back to the cached status, the same as being offline.
            @Override
            public void onFailure(int code, String msg) {
                noNetCheck(activity, userCode, callBack);
            }

            @Override
            public void onFailure(String code, String msg) {
                noNetCheck(activity, userCode, callBack);
            }
        });
    }

    /**
     * Cached result true calls checkOk; false shows the message without a callback; no cache calls
     * checkOk.
     */
    private void noNetCheck(Activity activity, String userCode, CheckAccountCallBack callBack) {
        AdvanceChargeBean current = getCurrent();
        if (null != current) {
            if (current.isResult()) {
                callBack.checkOk();
            } else {
                showTips(activity, current.getMsg());
            }
        } else {
            callBack.checkOk();
        }
    }

    private void showTips(Activity activity, String msg) {
        // Both buttons only close the dialog: the confirm listener dismisses it and the cancel
        // listener is null, so the action stays blocked.
        CommonDialog.show(activity, "提示", msg, "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null, true);
    }


}
