/*
 * Stand-in for io.flutter.plugin.common.BasicMessageChannel of the Flutter engine: messages the
 * Dart side sends on the channel reach the registered MessageHandler.
 */
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;

    /**
     * The codec is ignored and messages pass as objects, while Flutter encodes and decodes each
     * message with it.
     */
    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMessageHandler(final MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
                handler.onMessage((T) message, new Reply<T>() {
                    @Override
                    public void reply(T value) {
                        reply.reply(value);
                    }
                });
            }
        });
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
