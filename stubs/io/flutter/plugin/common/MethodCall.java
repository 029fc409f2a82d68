/*
 * Stand-in for io.flutter.plugin.common.MethodCall of the Flutter engine: a method name with its
 * arguments, as a MethodChannel hands it to its handler.
 */
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
