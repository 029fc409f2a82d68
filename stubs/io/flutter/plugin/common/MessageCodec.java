/*
 * Stand-in for io.flutter.plugin.common.MessageCodec of the Flutter engine. Messages pass as
 * objects through the stand-in BinaryMessenger, so the codec only names the message type.
 */
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
