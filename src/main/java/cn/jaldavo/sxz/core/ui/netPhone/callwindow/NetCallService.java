/*
 * A service that owns a floating call window and drives it two ways: local broadcasts show it with
 * text, update its text or dismiss it, and the bound MyBinder's setFloatingView passes call-state
 * strings. Binding attaches a click handler that saves "can_call_phone" as true, opens
 * CallNetphoneActivity in a new task and dismisses the window. When the call ends, the window
 * vibrates, shows red text, is hidden one second later through the handler, and a finish-activity
 * event is posted. The static isStart flag is true from onCreate until onDestroy clears it.
 */
package cn.jaldavo.sxz.core.ui.netPhone.callwindow;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.ui.netPhone.CallNetphoneActivity;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.VibratorUtil;

import org.greenrobot.eventbus.EventBus;

public class NetCallService extends Service {

    /**
     * Message code for the delayed hide sent from setFloatingView.
     */
    private final int DIALOG_HIDE = 11100;
    public static final String ACTION_SHOW_FLOATING = "action_show_floating";
    public static final String ACTION_STATUS_FLOATING = "action_status_floating";
    public static final String ACTION_DISMISS_FLOATING = "action_dismiss_floating";
    /**
     * Set to this in onCreate; stopService uses it once and clears it, so later calls do nothing.
     */
    private NetCallService voiceFloatingService;
    private VoiceFloatingView voiceFloatingView;
    private MyBinder mybinder;
    /**
     * The no-argument Handler binds to the looper of the thread creating the service, which for a
     * service is the main thread.
     */
    private Handler handler = new Handler() {
        /**
         * 延时隐藏悬浮窗
         * @param msg
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DIALOG_HIDE) {
                // Dismisses only if still showing, so a hide message arriving after a dismiss
                // broadcast has no effect.
                if (voiceFloatingView != null && voiceFloatingView.isShowing()) {
                    voiceFloatingView.dismiss();
                }
            }
        }
    };

    /**
     * Static so other code can check it without a service reference; onDestroy resets it only when
     * the view still exists.
     */
    public static boolean isStart;

    public NetCallService() {
        mybinder = new MyBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onBind runs after onCreate, so the floating view already exists here.
        voiceFloatingView.setOnClickListenerWindow(new VoiceFloatingView.OnClickWindowListener() {
            @Override
            public void onClick() {
                StoMmkv.getInstance().save("can_call_phone", true);
                Intent intent = new Intent(NetCallService.this, CallNetphoneActivity.class);
                // NEW_TASK is required to start an activity from a service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (voiceFloatingView != null) {
                    voiceFloatingView.dismiss();
                }
            }
        });
        return mybinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        voiceFloatingService = this;
        isStart = true;
        voiceFloatingView = new VoiceFloatingView(this);

        IntentFilter myIntentFilter = new IntentFilter(ACTION_SHOW_FLOATING);
        myIntentFilter.addAction(ACTION_DISMISS_FLOATING);
        myIntentFilter.addAction(ACTION_STATUS_FLOATING);
        // Receives only broadcasts sent inside this process; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, myIntentFilter);
    }

    /**
     * 接收本地广播
     */
    private BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_SHOW_FLOATING.equals(intent.getAction())) {
                if (voiceFloatingView != null) {
                    // The "showText" extra may be absent, in which case null is passed to show.
                    String value = intent.getStringExtra("showText");
                    voiceFloatingView.show(value);
                }
            } else if (ACTION_DISMISS_FLOATING.equals(intent.getAction())) {
                if (voiceFloatingView != null) {
                    voiceFloatingView.dismiss();
                }
            } else if (ACTION_STATUS_FLOATING.equals(intent.getAction())) {
                if (voiceFloatingView != null) {
                    voiceFloatingView.setTextValue(intent.getStringExtra("showText"));
                }
            }
        }
    };

    public class MyBinder extends Binder {
        public NetCallService getService() {
            return NetCallService.this;
        }

        public void setFloatingView(String host) {
            if (voiceFloatingView != null && voiceFloatingView.isShowing()) {
                // Updates apply only while the window is showing; "通话中" vibrates but leaves the
                // text unchanged.
                if ("通话中".equals(host)) {
                    VibratorUtil.vibrator(getApplicationContext());
                } else if ("通话结束".equals(host)) {
                    VibratorUtil.vibrator(getApplicationContext());
                    voiceFloatingView.setTextValue(host, Color.parseColor("#ED0000"));
                    if (handler != null) {
                        // Hides the window 1000 ms later through handleMessage.
                        handler.sendEmptyMessageDelayed(DIALOG_HIDE, 1000);
                    }
                    EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_FINISH_ACTIVITY));
                } else {
                    // Any other state string replaces the text in the default color.
                    voiceFloatingView.setTextValue(host);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void stopService() {
        if (voiceFloatingService != null) {
            voiceFloatingService.stopSelf();
            voiceFloatingService = null;
        }
    }

    @Override
    public void onDestroy() {
        if (voiceFloatingView != null) {
            voiceFloatingView.dismiss();
            // Cleared so a pending hide message or a late broadcast skips the window.
            voiceFloatingView = null;
            isStart = false;
        }
        // Unregistered before super.onDestroy so no broadcast reaches the receiver after the
        // service is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
        super.onDestroy();
    }

}
