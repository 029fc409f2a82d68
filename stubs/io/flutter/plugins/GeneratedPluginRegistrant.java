/*
 * Stand-in for io.flutter.plugins.GeneratedPluginRegistrant, which the Flutter tool generates from
 * the Dart module's plugins. The module is not here, so there are no plugins to register.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
