/*
 * On any broadcast, shows an error toast, then, only if LoginUserManager returns a user, opens the
 * /sto/select_accunt route with that user's token as the token parameter; with no user, only the
 * toast appears.
 */
package cn.jaldavo.sxz.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;

import com.cainiao.wireless.sdk.router.Router;

public class TempAccountExpiredReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MyToastUtils.showErrorToast("该账号已过期，请选择其他账号");
        User user = LoginUserManager.getInstance().getUser();
        if (user != null) {
            Router.getInstance().build("/sto/select_accunt")
                    .paramString("token", user.getToken())
                    .route();
        }
    }
}
