/*
 * Stand-in for the Cainiao router SDK (vendor code, not served): collects the params of one route
 * and starts it through Router.
 */
package com.cainiao.wireless.sdk.router.builder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.ticket.RouteCallback;

import java.io.Serializable;
import java.util.ArrayList;

public class IBuilder {
    private final Router router;
    private final Uri uri;
    private final Bundle extras = new Bundle();
    private int flags;

    public IBuilder(Router router, Uri uri) {
        this.router = router;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public IBuilder paramString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public IBuilder paramBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public IBuilder paramInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public IBuilder paramDouble(String key, double value) {
        extras.putDouble(key, value);
        return this;
    }

    /** Replaces the intent flags of the route. */
    public IBuilder setFlag(int flag) {
        flags = flag;
        return this;
    }

    public IBuilder addFlag(int flag) {
        flags |= flag;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    public IBuilder paramLong(String key, Long value) {
        extras.putLong(key, value == null ? 0L : value);
        return this;
    }

    public IBuilder paramParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public IBuilder paramParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    public IBuilder paramStringArrayList(String key, ArrayList<String> value) {
        extras.putStringArrayList(key, value);
        return this;
    }

    public IBuilder paramSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public IBuilder paramBundle(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    /** Starts the route from the application; false when no activity has it. */
    public boolean route() {
        return routeFrom(null, -1);
    }

    /** Starts the route for a result when the context is an activity. */
    public boolean route(Context context, int requestCode, RouteCallback callback) {
        boolean started = routeFrom(context, requestCode);
        if (callback != null) {
            callback.onResult(new RouteCallback.Result(started ? uri : null));
        }
        return started;
    }

    public boolean route(RouteCallback callback) {
        return route(null, -1, callback);
    }

    private boolean routeFrom(Context context, int requestCode) {
        return router.start(context, this, requestCode);
    }
}
