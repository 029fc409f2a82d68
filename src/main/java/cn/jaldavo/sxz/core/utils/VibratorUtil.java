/*
 * Vibrates the device once for 300 milliseconds, and does nothing when the context or the vibrator
 * service is missing.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {
    //定义震动
    public static void vibrator(Context mContext){
        if (mContext == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        vibrator.vibrate(300);

    }
}
