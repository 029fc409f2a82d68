/*
 * Stand-in for io.flutter.plugin.common.StandardMessageCodec of the Flutter engine (messages pass
 * as objects, see BinaryMessenger).
 */
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
