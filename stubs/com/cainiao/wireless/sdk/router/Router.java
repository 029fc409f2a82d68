/*
 * Stand-in for the Cainiao router SDK (vendor code, not served). A path or a scheme://host/path URI
 * is resolved through the manifest: the activity whose intent-filter holds the data scheme, host
 * and path. The params go into the intent as extras and the activity is started.
 */
package com.cainiao.wireless.sdk.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.cainiao.wireless.sdk.router.builder.IBuilder;

import java.util.List;

public class Router {
    private static final String TAG = "Router";
    private static final Router INSTANCE = new Router();
    private Config config = new Config();

    public static Router getInstance() {
        return INSTANCE;
    }

    public void init(Config config) {
        this.config = config;
    }

    public IBuilder build(String path) {
        return new IBuilder(this, Uri.parse(config.scheme + "://" + config.host + (path.startsWith("/") ? "" : "/") + path));
    }

    /** A route given as a full URL (scheme://host/path?query) or as a path. */
    public IBuilder buildUrl(String url) {
        return url != null && url.contains("://") ? buildUri(Uri.parse(url)) : build(url == null ? "" : url);
    }

    public IBuilder build(String scheme, String host, String path) {
        return buildUri(Uri.parse(scheme + "://" + host + (path != null && path.startsWith("/") ? "" : "/") + path));
    }

    public IBuilder buildUri(Uri uri) {
        return new IBuilder(this, uri);
    }

    /** The explicit intent for a route URI, or null when no activity of the manifest has it. */
    public Intent resolve(Context context, Uri uri) {
        Uri route = uri.buildUpon().clearQuery().fragment(null).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, route);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found == null || found.isEmpty()) {
            Log.w(TAG, "no activity has the route " + route);
            return null;
        }
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        intent.setData(uri);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        return intent;
    }

    public boolean start(Context context, IBuilder builder, int requestCode) {
        Context from = context != null ? context : config.application;
        Intent intent = resolve(from, builder.getUri());
        if (intent == null) {
            return false;
        }
        intent.putExtras(builder.getExtras());
        intent.addFlags(builder.getFlags());
        if (from instanceof Activity && requestCode >= 0) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        }
        return true;
    }
}
