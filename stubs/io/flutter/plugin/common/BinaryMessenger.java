/*
 * Stand-in for io.flutter.plugin.common.BinaryMessenger of the Flutter engine (not on any Maven
 * registry). There is no Dart VM here, so messages travel between the platform and the "Dart side"
 * as the decoded objects instead of encoded ByteBuffers.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sends a message to the Dart side of the channel; the reply may be null. */
    void send(String channel, Object message, BinaryReply callback);

    /** Registers the handler of messages the Dart side sends on the channel (null removes it). */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
