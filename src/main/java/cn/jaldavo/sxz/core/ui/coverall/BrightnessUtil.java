/*
 * Static helpers for screen brightness and camera preview sizing: reading the system brightness
 * setting and the platform maximum, applying a level to one activity's window, and choosing the
 * preview size that best fits a requested width and height.
 */
package cn.jaldavo.sxz.core.ui.coverall;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

public class BrightnessUtil {
    public static int getBrightness(Context activity) {
        int value = 0;
        ContentResolver cr = activity.getContentResolver();
        try {
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // -1 marks a missing setting, so callers can tell it apart from a real level of zero.
            value = -1;
            e.printStackTrace();
        }
        return value;
    }

    public static int getMaxBrightness(Context context) {

        // The id is resolved by name from the framework's own resources at run time.
        int id = context.getResources().getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
        return context.getResources().getInteger(id);
    }

    public static void setSystemLight(int value, Activity activity) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Maps a 0–255 level onto the window's 0–1 range, for example 128 gives about 0.50;
            // only this window changes, not the system setting.
            params.screenBrightness = value / 255.0f;
            window.setAttributes(params);
        } catch (Exception e) {

        }

    }

    public static Camera.Size getCloselyPreSize(boolean isPortrait, int previewWidth, int previewHeight, List<Camera.Size> preSizeList) {

        int reqTmpWidth;
        int reqTmpHeight;
        // 当屏幕为垂直的时候需要把宽高值进行调换，保证宽大于高
        if (isPortrait) {
            reqTmpWidth = previewHeight;
            reqTmpHeight = previewWidth;
        } else {
            reqTmpWidth = previewWidth;
            reqTmpHeight = previewHeight;
        }
        //先查找preview中是否存在与surfaceview相同宽高的尺寸
        for (Camera.Size size : preSizeList) {
            if ((size.width == reqTmpWidth) && (size.height == reqTmpHeight)) {
                return size;
            }
        }

        // 得到与传入的宽高比最接近的size
        float reqRatio = ((float) reqTmpWidth) / reqTmpHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : preSizeList) {
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        return retSize;
    }
}
