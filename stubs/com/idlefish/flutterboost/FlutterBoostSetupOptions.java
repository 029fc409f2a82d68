/*
 * Stand-in for com.idlefish.flutterboost.FlutterBoostSetupOptions of flutter_boost (built with the
 * Flutter module, not on any Maven registry). The app sets no option.
 */
package com.idlefish.flutterboost;

public class FlutterBoostSetupOptions {

    private FlutterBoostSetupOptions() {
    }

    public static class Builder {
        public FlutterBoostSetupOptions build() {
            return new FlutterBoostSetupOptions();
        }
    }
}
