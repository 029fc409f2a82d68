/*
 * On any broadcast, clears the push alias with JPushInterface.setAlias using sequence 1 and an
 * empty alias, calls LoginUserManager.loginOut, then opens the /sto/login route with ARouter, so
 * the alias is cleared before the user data is dropped.
 */
package cn.jaldavo.sxz.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.utils.PushServiceUtil;

import com.alibaba.android.arouter.launcher.ARouter;

public class QuitLoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JPushInterface.setAlias(context,1, "");
        LoginUserManager.getInstance().loginOut();
        //跳转到登录页
        ARouter.getInstance().build("/sto/login").navigation();
    }

    /**
     * 移除别名，停止推送
     */
    private void toExit() {
        //移除别名
        PushServiceUtil.delAlias();

        //停止推送
        PushServiceUtil.stopPush();
    }
}
