/*
 * Stand-in for com.idlefish.flutterboost.FlutterBoostDelegate of flutter_boost: how the app opens
 * the pages the Dart side asks for (see FlutterBoost).
 */
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
