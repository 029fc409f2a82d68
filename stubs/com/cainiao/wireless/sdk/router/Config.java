/*
 * Stand-in for the Cainiao router SDK (vendor code, not served): the router's settings, as
 * AppInit sets them.
 */
package com.cainiao.wireless.sdk.router;

import android.app.Application;

public class Config {
    Application application;
    String scheme = "sto";
    String host = "sxz";
    boolean log;
    boolean debugable;

    public Config application(Application application) {
        this.application = application;
        return this;
    }

    public Config schemeHost(String scheme, String host) {
        this.scheme = scheme;
        this.host = host;
        return this;
    }

    public Config log(boolean log) {
        this.log = log;
        return this;
    }

    public Config debugable(boolean debugable) {
        this.debugable = debugable;
        return this;
    }
}
