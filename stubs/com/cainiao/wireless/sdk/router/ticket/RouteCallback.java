/*
 * Stand-in for the Cainiao router SDK (vendor code, not served): told once a route is started.
 * The result's object is the started route's URI, or null when no activity has it.
 */
package com.cainiao.wireless.sdk.router.ticket;

public interface RouteCallback {
    void onResult(Result result);

    class Result {
        private final Object object;

        public Result(Object object) {
            this.object = object;
        }

        public Object getObject() {
            return object;
        }
    }
}
