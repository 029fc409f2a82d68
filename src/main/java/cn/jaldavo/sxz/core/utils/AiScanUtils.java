/*
 * Activates a scanning service for the logged-in user and records the outcome in the
 * "speed_activation" preference. initAiScan first calls login2 with the user's mobile. A
 * successful reply with an expire status of 0 or 2 leads on to activateScan, whose success flag is
 * stored. Any other status, a failed reply or an error stores false. Nothing runs without a
 * logged-in user, and exceptions thrown by either call are swallowed.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.util.Log;

import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;

import com.velmetia.scanservice.bean.member.GetMemberBackData;
import com.velmetia.scanservice.bean.member2.DeviceMemberBean;
import com.velmetia.scanservice.bean.member2.GetMember2BackData;
import com.velmetia.scanservice.bean.member2.GetMember2DataBean;
import com.velmetia.scanservice.interfaces.OnLogin2BackListener;
import com.velmetia.scanservice.interfaces.OnLoginBackListener;
import com.velmetia.scanservice.methods.VelmetiaMethods;

public class AiScanUtils {

    /**
     * Returns a new instance each time; the class holds no state.
     */
    public static AiScanUtils getAiScanUtils() {
        return new AiScanUtils();
    }


    /*
     * 激活
     * */
    public void initAiScan(Context context) {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        try {
            VelmetiaMethods.getInstance(context).login2(context, user.getMobile(), new OnLogin2BackListener() {
                @Override
                public void onBack(GetMember2BackData getMember2BackData) {
                    Log.i("tag", getMember2BackData.toString());
                    if (getMember2BackData.isSuccess()) {
                        GetMember2DataBean data1 = getMember2BackData.getData();
                        // When the reply has no data the flag is left as it was, unlike the other
                        // failure paths.
                        if (data1 != null) {
                            DeviceMemberBean deviceMember = data1.getDeviceMember();
                            int expireStatus = deviceMember.getExpireStatus();
                            String expireDate = deviceMember.getExpireDate();
                            String username = deviceMember.getUserName();
                            // Example: a status of 1 writes false and skips activation, while 0 or
                            // 2 goes on to activateScan with the same mobile.
                            if (expireStatus == 0 || expireStatus == 2) {
                                toTranslateScan(context, user.getMobile());
                            }else {
                                SPUtils.getInstance(context).put("speed_activation", false);
                            }
                        }
                    }else{
                        SPUtils.getInstance(context).put("speed_activation", false);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    SPUtils.getInstance(context).put("speed_activation", false);
                }
            });
        }catch (Exception error){

        }
    }


    /*跳转翻译模式*/
    private void toTranslateScan(Context context, String mobile) {
        try {
            VelmetiaMethods.getInstance(context).activateScan(context, mobile, new OnLoginBackListener() {
                @Override
                public void onBack(GetMemberBackData getMemberBackData) {
                    boolean success = getMemberBackData.isSuccess();
                    Log.i("tag", "激活状态：" + success);
                    // The service's success value becomes the flag directly, so a failed
                    // activation also writes false.
                    SPUtils.getInstance(context).put("speed_activation", success);
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.i("tag", "异常了：" + throwable.getMessage());
                    SPUtils.getInstance(context).put("speed_activation", false);
                }
            });
        }catch (Exception error){

        }
    }

}
