/*
 * Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK, not served): nothing reaches the
 * JPush servers, so no push ever arrives; only the alias the app registers is kept, in memory.
 * Only the members the app calls.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static String alias = "";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias == null ? "" : newAlias;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
    }

    /** The alias last set (stand-in only: what the app registered, for tests to read). */
    public static String getAlias() {
        return alias;
    }
}
