/*
 * Stand-in for io.flutter.plugin.common.MethodChannel of the Flutter engine. Calls the Dart side
 * makes on the channel reach the registered MethodCallHandler; its result goes back as the reply
 * (the value on success, a FlutterException on error, null when not implemented).
 */
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(Object reply) {
                if (reply == null) {
                    callback.notImplemented();
                } else if (reply instanceof FlutterException) {
                    FlutterException e = (FlutterException) reply;
                    callback.error(e.code, e.getMessage(), e.details);
                } else {
                    callback.success(reply);
                }
            }
        });
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
                Result result = new Result() {
                    @Override
                    public void success(Object value) {
                        // success(null) replies null, so the calling side sees notImplemented,
                        // whereas in Flutter it arrives as success(null).
                        reply.reply(value);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(new FlutterException(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                };
                try {
                    handler.onMethodCall((MethodCall) message, result);
                } catch (RuntimeException e) {
                    result.error("error", e.getMessage(), null);
                }
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
