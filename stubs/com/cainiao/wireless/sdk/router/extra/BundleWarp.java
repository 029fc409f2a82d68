/*
 * Stand-in for the Cainiao router SDK (vendor code, not served): reads the params a route put into
 * an intent, falling back to the route URI's query parameters.
 */
package com.cainiao.wireless.sdk.router.extra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class BundleWarp {
    private final Bundle extras;
    private final Uri data;

    public BundleWarp(Intent intent) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        this.extras = bundle == null ? new Bundle() : bundle;
        this.data = intent == null ? null : intent.getData();
    }

    private String query(String key) {
        return data == null || data.isOpaque() ? null : data.getQueryParameter(key);
    }

    public String getString(String key, String defaultValue) {
        Object value = extras.get(key);
        if (value != null) {
            return String.valueOf(value);
        }
        String fromUri = query(key);
        return fromUri != null ? fromUri : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = extras.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = value != null ? String.valueOf(value) : query(key);
        return text != null ? Boolean.parseBoolean(text) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = extras.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        String text = value != null ? String.valueOf(value) : query(key);
        try {
            return text != null ? Integer.parseInt(text.trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T getParcelable(String key) {
        return (T) extras.getParcelable(key);
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        return extras.getParcelableArrayList(key);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return extras.getStringArrayList(key);
    }
}
