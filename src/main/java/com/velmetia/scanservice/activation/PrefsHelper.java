/*
 * Process-wide singleton around one SharedPreferences file opened in multi-process mode, offering
 * string and boolean reads and writes. The static LOCK guards creation, every write and boolean
 * reads, and a single editor created in the constructor is reused by every put.
 */
package com.velmetia.scanservice.activation;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Zero-length array used only as a monitor object.
     */
    static byte[] LOCK = new byte[0];

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences(".sharedXml", Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }

    public static PrefsHelper instance;

    /**
     * The Context passed on the first call is the one used to open the preferences; contexts
     * passed on later calls are ignored.
     */
    public static PrefsHelper getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PrefsHelper(context);
            }
            return instance;
        }
    }

    /**
     * The shared editor is held under LOCK, and commit writes the value to disk synchronously
     * before the method returns.
     */
    public void putString(String k8, String v8) {
        synchronized (LOCK) {
            editor.putString(k8, v8);
            editor.commit();
            editor.apply();
        }
    }

    public void putBoolean(String k8, boolean v8) {
        synchronized (LOCK) {
            editor.putBoolean(k8, v8);
            editor.commit();
            editor.apply();
        }
    }

    /**
     * This read takes no lock; if reading fails, for example a ClassCastException because the key
     * holds a non-string value, the default d8 is returned instead.
     */
    public String getString(String k8, String d8) {
        String returnVal = null;

        try {
            returnVal = prefs.getString(k8, d8);
        } catch (Exception e) {
            e.printStackTrace();
            returnVal = d8;
        }

        return returnVal;
    }

    public boolean getBoolean(String k8, boolean d8) {
        synchronized (LOCK) {
            boolean returnVal = false;

            returnVal = prefs.getBoolean(k8, d8);

            return returnVal;
        }
    }
}
