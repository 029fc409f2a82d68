/*
 * Wraps the Alibaba NUI speech SDK to turn microphone audio into text for an IAudioService caller.
 * The constructor starts a worker thread, loads a saved access token and initialises the SDK with
 * a 16 kHz mono 16-bit AudioRecord. startAsr stores the callback and starts a push-to-talk dialog
 * on the worker thread. The SDK then pulls audio through onNuiNeedAudioData, drives the recorder
 * through onNuiAudioStateChanged and hands text back through onNuiEventCallback. stopAsr ends the
 * dialog and releaseAsr releases the SDK.
 */
package cn.jaldavo.sxz.core.utils;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.bean.AliyunVoiceToken;
import cn.jaldavo.sxz.core.cainiao.AudioRecognizeCallback;
import cn.jaldavo.sxz.core.cainiao.IAudioService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecogService implements IAudioService, INativeNuiCallback {

    private static final String TAG = "AudioRecogService";
    private Context mContext;

    /**
     * Stays empty when no token is saved, and is read only while the SDK is initialised, so a
     * token saved later needs a new instance.
     */
    private String token = "";
    //nui initialization parameters
    NativeNui nuiInstance = new NativeNui();
    private AtomicBoolean vadMode = new AtomicBoolean(false);
    /**
     * Set to true only when the SDK initialise call returns 0.
     */
    private boolean mInit = false;
    private AudioRecord mAudioRecorder;
    private MediaPlayer mp;
    public static final int SAMPLE_RATE = 16000;
    // 根据 SAMPLE_RATE 配置
    static final int WAVE_FRAM_SIZE = 20 * 2 * 1 * SAMPLE_RATE / 1000; //16k16bits 20ms
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};


    private HandlerThread mHanderThread = new HandlerThread("process_thread");
    private Handler mHandler;

    private static AudioRecogService mInstance;


    public AudioRecogService(Context context) {

        // The thread must be started before getLooper, because the handler that runs startDialog
        // is bound to its looper.
        mHanderThread.start();
        mHandler = new Handler(mHanderThread.getLooper());

        this.mContext = context;
        // The saved value is JSON mapped to AliyunVoiceToken, and only its access token is kept.
        String aliToken = SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("voice_token_info");
        if (!TextUtils.isEmpty(aliToken)) {
            AliyunVoiceToken aliyunVoiceToken = JSON.parseObject(aliToken, AliyunVoiceToken.class);
            if (aliyunVoiceToken != null) {
                token = aliyunVoiceToken.getAccessToken();
            }
        }


        //初始化
        doInit();
    }

    private void doInit() {
        //获取模型工作目录
        String workpath = com.alibaba.idst.nui.CommonUtils.getModelPath(mContext);
        Log.i(TAG, "use workspace " + workpath);
        //识别结果日志文件保存路径
        String debugpath = mContext.getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        Utils.createDir(debugpath);

        // The recorder buffer holds four frames, 640 * 4 = 2560 bytes.
        mAudioRecorder = new AudioRecord(
                MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                WAVE_FRAM_SIZE * 4
        );


        // If the model assets fail to copy, initialisation and setParams are both skipped, so
        // mInit stays false.
        if (!com.alibaba.idst.nui.CommonUtils.copyAssetsData(mContext)) {
            Log.i(TAG, "copy assets failed");
            return;
        } else {
            Log.i(TAG, "copy assets data done");
        }

        // The init JSON carries the token as it stands now, the device id and the two paths built
        // above.
        int ret = nuiInstance.initialize(this, genInitParams(workpath, debugpath), Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        Log.i(TAG, "result = " + ret);
        if (ret == 0) {
            mInit = true;
        }

        // This call also runs when initialize returned a non-zero code.
        nuiInstance.setParams(genParams());
    }

    private String genInitParams(String workpath, String debugpath) {
        String str = "";
        try {
            JSONObject nui_config = new JSONObject();
            nui_config.put("app_key", "YOUR_APP_KEY");
            nui_config.put("token", token);
            nui_config.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            nui_config.put("device_id", Utils.getDeviceId());
            nui_config.put("workspace", workpath);
            nui_config.put("debug_path", debugpath);
            // The sample rate string matches SAMPLE_RATE, so it must change along with that
            // constant.
            nui_config.put("sample_rate", "16000");
            nui_config.put("format", "opus");

            str = nui_config.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "InsideUserContext:" + str);

        return str;
    }

    private String genParams() {
        String str = "";
        try {
            JSONObject nls_config = new JSONObject();
            // Requests intermediate results and inverse text normalisation in the recognition
            // settings.
            nls_config.put("enable_intermediate_result", true);
            nls_config.put("enable_inverse_text_normalization", true);

            JSONObject params = new JSONObject();
            params.put("nls_config", nls_config);
            // genParams wraps the settings under nls_config together with service_type 0.
            params.put("service_type", 0);

            str = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    private String genDialogParams() {
        String str = "";
        try {
            JSONObject dialog_param = new JSONObject();
            // The dialog parameters are an empty JSON object, "{}".
            str = dialog_param.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "dialog params: " + str);
        return str;
    }

    // events of NUI
    @Override
    public void onNuiEventCallback(Constants.NuiEvent event, final int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult) {
        Log.i(TAG, "event=" + event);
        // Only EVENT_ASR_RESULT is passed on. The text is read from payload.result, and a parse
        // failure or a missing payload is logged without calling the callback.
        if (event == Constants.NuiEvent.EVENT_ASR_RESULT) {
            try {
                JSONObject jsonObject = JSON.parseObject(asrResult.asrResult);

                JSONObject header2 = jsonObject.getJSONObject("payload");
                String text = header2.getString("result");

                Log.i(TAG, "识别结果=" + text);

                if (callback != null) {
                    callback.onSuccess(text);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }


    // audio data to fill
    @Override
    public int onNuiNeedAudioData(byte[] buffer, int len) {
        // Returns -1 when the recorder failed to initialise; otherwise it returns the byte count
        // or error code from AudioRecord.read.
        if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "audio recorder not init");
            return -1;
        }
        return mAudioRecorder.read(buffer, 0, len);
    }

    // volume level
    @Override
    public void onNuiAudioRMSChanged(final float val) {
    }


    // callback when audio state changed
    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        Log.i(TAG, "onNuiAudioStateChanged");
        // STATE_OPEN starts recording and STATE_PAUSE stops it but keeps it usable. STATE_CLOSE
        // releases it, and this instance never builds a new recorder.
        if (state == Constants.AudioState.STATE_OPEN) {
            Log.i(TAG, "audio recorder start");
            if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.i("AusioRecogService==", "Audio 初始化失败==");
            } else {
                mAudioRecorder.startRecording();
            }
            Log.i(TAG, "audio recorder start done");
        } else if (state == Constants.AudioState.STATE_CLOSE) {
            Log.i(TAG, "audio recorder close");
            mAudioRecorder.release();
        } else if (state == Constants.AudioState.STATE_PAUSE) {
            Log.i(TAG, "audio recorder pause");
            mAudioRecorder.stop();
        }
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent event) {
    }

    private AudioRecognizeCallback callback;

    @Override
    public void startAsr(AudioRecognizeCallback callback) {
        // Each start replaces the callback, so results go only to the most recent caller.
        this.callback = callback;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so the caller's thread does not wait for the dialog
                // to start.
                int ret = nuiInstance.startDialog(Constants.VadMode.TYPE_P2T, genDialogParams());
                Log.i(TAG, "start done with " + ret);
            }
        });

    }

    @Override
    public void stopAsr() {
        // Unlike start, stop runs on the caller's thread.
        nuiInstance.stopDialog();
    }

    @Override
    public void releaseAsr() {
        nuiInstance.release();
    }


}
