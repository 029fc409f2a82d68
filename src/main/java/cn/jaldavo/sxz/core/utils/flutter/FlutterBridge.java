/*
 * Hands request header data from native code to Dart code over a method channel, and opens a
 * second message channel on the same engine. init must run first, and
 * FlutterHelper.initFlutterEngine calls it once the engine is built: it stores the context,
 * creates both channels on the engine's DartExecutor and registers the one singleton as the
 * handler for both. After that, send and onMethodCall use those static fields. Each later init
 * call replaces the static channels, so messages then go only to the most recently initialized
 * engine.
 */
package cn.jaldavo.sxz.core.utils.flutter;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.MD5Utils;
import cn.jaldavo.android.utils.ManifestUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.core.config.StoHttpConstant;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * flutter与原生之间数据交换
 */
public class FlutterBridge implements MethodChannel.MethodCallHandler, BasicMessageChannel.MessageHandler<Object> {
    /**
     * Name of the method channel. The Dart side must use the same string for getHeadInfo to reach
     * onMethodCall.
     */
    private static final String FLUTTER_MESSAGE_CHANNEL = "samples.flutter.io/battery";

    /**
     * flutter事件回调到native
     */
    public static BasicMessageChannel<Object> mChannel;
    /**
     * Name of the message channel held in mChannel, which encodes values with
     * StandardMessageCodec.
     */
    private static final String FLUTTER_SEARCH_DATA_CHANNEL = "searchflutterfragment/searchscandata";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FlutterBridge instance;
    /**
     * Context captured by init and read by onMethodCall and getVersionName; it is null until init
     * runs.
     */
    private static Context mContext;
    /**
     * Gains one entry for each init call.
     */
    private static List<MethodChannel> mMethodChannels = new ArrayList<>();

    private FlutterBridge() {

    }

    public static FlutterBridge getInstance() {
        if (instance == null) {
            synchronized (FlutterBridge.class) {
                if (instance == null) {
                    instance = new FlutterBridge();
                }

            }
        }
        return instance;
    }


    /**
     * Method channel from the latest init call; send needs init to have run, or this is still
     * null.
     */
    private static MethodChannel channel;


    /**
     * 加载Engine后需要初始化
     */
    public static FlutterBridge init(FlutterEngine flutterEngine, Context context) {
        mContext = context;

        // MethodChannel uses StandardMethodCodec by default, so the values sent back must be types
        // that codec supports, such as the String map below.
        channel = new MethodChannel(flutterEngine.getDartExecutor(),
                FLUTTER_MESSAGE_CHANNEL
        );
        // The same singleton handles both channels, so onMethodCall and onMessage live on one
        // object.
        channel.setMethodCallHandler(getInstance());

        mChannel = new BasicMessageChannel<>(flutterEngine.getDartExecutor().getBinaryMessenger(), FLUTTER_SEARCH_DATA_CHANNEL, StandardMessageCodec.INSTANCE);
        mChannel.setMessageHandler(getInstance());
        mMethodChannels.add(channel);
        return getInstance();
    }


    /**
     * 发送消息
     */
    public static <T> void send(String type, T message, MethodChannel.Result result) {
        // invokeMethod is asynchronous, and result receives the Dart reply or error later; message
        // must be encodable by the standard codec.
        channel.invokeMethod(type, message, result);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Only getHeadInfo calls result; any other method name leaves the call without a reply.
        switch (call.method) {
            case "":
                break;
            case "getHeadInfo":
                Map<String, String> headers = new HashMap<>();
                // Reads the time once so that the same value feeds both the signature and the
                // timestamp header.
                long timestamp = TimeSyncManager.getInstance(mContext).getServerTime();
                String nonce = UUID.randomUUID().toString();//随机数
                // The signature input is secret key, then timestamp, then nonce, concatenated; for
                // example, timestamp 1000 and nonce "n" hash secretKey + "1000n".
                headers.put("signature", MD5Utils.encoder(StoHttpConstant.EXPRESS.getSecretKey() +
                        timestamp + nonce));// 签名
                headers.put("appId", StoHttpConstant.EXPRESS.getAppId());//appKey
                headers.put("timestamp", timestamp + "");// 时间戳
                headers.put("nonce", nonce); //随机数
                headers.put("source", StoHttpConstant.EXPRESS.getSource());
                // The version is cached after the first non-empty read. "2.3" becomes "V2.3",
                // "V2.3" is kept as it is, and an empty result sends "V1.0.0".
                String versionName = getVersionName(mContext);
                if (!TextUtils.isEmpty(versionName)) {
                    //需要V开头
                    if (!versionName.startsWith("V")) {
                        versionName = "V" + versionName;
                    }
                    headers.put("appVersion", versionName);
                } else {
                    headers.put("appVersion", "V1.0.0");
                }
                // tokenId and userId are each added only when a user exists and that field is
                // non-empty; otherwise the key is absent from the map.
                User loginUser = LoginUserManager.getInstance().getUser();
                if (loginUser != null && !TextUtils.isEmpty(loginUser.getToken()))
                    headers.put("tokenId", loginUser.getToken());//登录后header中携带token
                if (loginUser != null && !TextUtils.isEmpty(loginUser.getId()))
                    headers.put("userId", loginUser.getId());// 登录后的userId
                headers.put("clientType", "android");// 客户端类型（固定）
                String macAddress = DeviceUtils.getMacAddress(mContext);
                headers.put("mac", macAddress);// mac地址

                // Sends an empty string when no config is set, so the key is always present.
                headers.put("opTerminal", SxzAppBaseWrapper.getSxzConfig() != null ? SxzAppBaseWrapper.getSxzConfig().getOpTerminal() : "");

                headers.put("fromApp", "BGX");
                // Takes the stored value under the SPUtils key "login_jwt".
                headers.put("jwt", SPUtils.getInstance(mContext).getString("login_jwt"));

                //flutter 中的参数为  header
                result.success(headers);
                break;
        }
    }

    /**
     * Empty means the version has not been loaded yet.
     */
    private static String VERSION_NAME_STR = "";

    private static String getVersionName(Context context) {
        // If ManifestUtils returns an empty name, the lookup repeats on the next call.
        if ("".equals(VERSION_NAME_STR)) {
            VERSION_NAME_STR = ManifestUtils.getVersionName(context);
        }
        return VERSION_NAME_STR;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
    }
}
