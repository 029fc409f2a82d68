/*
 * Holds integer codes for call states and turns call error codes into display text. For some
 * codes, or for any message that mentions a token, it also clears the cached token and account id
 * through NetCallcache. State changes reach the screen only when the stored activity is a
 * CallNetphoneActivity.
 */
package cn.jaldavo.sxz.core.ui.netPhone;

import android.app.Activity;
import android.text.TextUtils;

public class NetPhoneManage {

    public static final int STATE_INIT = 1000;
    public static final int STATE_READY = 1001;
    public static final int STATE_AUDIO_CALLING = 1002;
    public static final int STATE_STOPPING = 1007;
    public static final int STATE_IDLE = 1008;
    public static final int STATE_NUMBER_ERROR = 1009;
    public static final int STATE_ADREADY_CONNECT = 999;
    public static final int STATE_SERVICE_CONNECT_FAIL = 998;
    public static final int STATE_SERVICE_DESTROY = 997;
    public static final int STATE_AUDIO_ACTIVE = 1020;

    private String getRtcId;
    private String rtcId;

    private volatile static NetPhoneManage defaultInstance; // volatile不可以保证原子性，但是可以保证可见性
    /**
     * Screen that updateState writes to. Any other activity type makes updates a no-op.
     */
    private static Activity mContext;

    private static final String TAG = "NetPhoneManage";

    private static void updateState(int state, String msg) {
        if (mContext instanceof CallNetphoneActivity) {
            ((CallNetphoneActivity) mContext).updateView(state, msg);
        }
    }

    /**
     * Codes that match no branch return err unchanged. Branch order matters: 2000000 gives the
     * hang-up text and leaves the cache alone, 3100003 gives the same text but clears the cache
     * first, and a message containing token only clears the cache when no earlier code matched.
     */
    private String getErrorContent(int code, String err) {
        if (code == 2000099) {
            err = "对方已挂断";
        } else if (code == 2000106) {
            err = "对方正忙";
        } else if (code == 2000109) {
            err = "对方正在通话中";
        } else if (code == 2000113) {
            err = "当前服务处于不可用状态";
        } else if (code == 2000121) {
            err = "网络异常";
        } else if (code == 2000130) {
            err = "没有录音权限";
        } else if (code == 3100003 || code == 2000000) {
            if (code == 3100003) {
                clearToken();
            }
            err = "已挂断";
        } else if (code == 1000102 || code == 1000103 || code == 1000104 || (!TextUtils.isEmpty(err) && (err.contains("token") || err.contains("Token")))) {
            clearToken();
            err = "token无效";
        } else if (code == 2000101) {
            err = "拨打号码为空";
        }
        return err;
    }

    private static void clearToken() {
        NetCallcache.getInstance().clearNetToken();
    }
}
