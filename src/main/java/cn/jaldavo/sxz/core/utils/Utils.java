/*
 * Static helpers, most of which delegate: a random id, the network status and device id from
 * helper singletons, date formatting, turning a view grey, and creating a directory.
 */
package cn.jaldavo.sxz.core.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import cn.jaldavo.android.base.utils.DeviceIdHelper;
import cn.jaldavo.android.http.utils.NetWorkUtil;

import java.io.File;
import java.util.UUID;

public class Utils {

    /**
     * 32位无横线UUID
     */
    public static String get32UUID() {
        // A UUID string is 36 characters including four hyphens; removing them leaves 32 hex
        // digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 当前网络状态，沿用NetWorkUtil的检测结果
     */
    public static String getNetStatus() {
        return NetWorkUtil.getInstance().getNetStatus();
    }

    /**
     * 毫秒时间转 yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDate(long time) {
        return DateUtils.getStringByFormat(time, DateUtils.FORMAT_YMDHMS);
    }

    /**
     * 整个视图变为灰色
     */
    public static void setViewGray(View view) {
        // Saturation 0 maps every colour to grey. Set as the paint of a hardware layer, the filter
        // covers the view and everything drawn inside it.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // True when the directory already exists or mkdirs creates it; false when the path is an
        // existing file or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getDeviceId() {
        return DeviceIdHelper.getInstance().getDeviceId();
    }
}
