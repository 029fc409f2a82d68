/*
 * Stand-in for io.flutter.embedding.engine.FlutterEngine of the Flutter engine (native, not on any
 * Maven registry): an engine is its DartExecutor (see there).
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
