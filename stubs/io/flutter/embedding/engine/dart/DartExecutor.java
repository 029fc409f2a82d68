/*
 * Stand-in for io.flutter.embedding.engine.dart.DartExecutor of the Flutter engine. No Dart VM can
 * run here: executing an entrypoint only marks it as running, messages sent to Dart find no Dart
 * handler (null reply), and handleMessageFromDart is where the Dart side's messages come in and reach
 * the handlers registered for their channel.
 */
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    private final Map<String, BinaryMessageHandler> messageHandlers = new ConcurrentHashMap<>();
    private boolean isApplicationRunning;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (isApplicationRunning) {
            Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
            return;
        }
        Log.v(TAG, "Executing Dart entrypoint: " + dartEntrypoint.dartEntrypointFunctionName);
        isApplicationRunning = true;
    }

    public boolean isExecutingDart() {
        return isApplicationRunning;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        // No Dart program is loaded, so no Dart handler answers.
        if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            messageHandlers.remove(channel);
        } else {
            messageHandlers.put(channel, handler);
        }
    }

    /** A message of the Dart side on a channel; without a platform handler the reply is null. */
    public void handleMessageFromDart(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler = messageHandlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        handler.onMessage(message, reply);
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
