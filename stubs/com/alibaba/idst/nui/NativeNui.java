/*
 * Stand-in for com.alibaba.idst.nui.NativeNui (Alibaba NUI speech SDK, a native engine that can't
 * load on the JVM). No recognizer exists here, so initialize refuses with the SDK's "engine not
 * available" error and a dialog can't start; the calls after that answer with the same error.
 */
package com.alibaba.idst.nui;

public class NativeNui {
    /** Error code returned while no engine is loaded. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 240001;

    public int initialize(INativeNuiCallback callback, String parameters, Constants.LogLevel level, boolean saveLog) {
        return ERROR_ENGINE_NOT_AVAILABLE;
    }

    public int setParams(String params) {
        return ERROR_ENGINE_NOT_AVAILABLE;
    }

    public int startDialog(Constants.VadMode vadMode, String dialogParams) {
        return ERROR_ENGINE_NOT_AVAILABLE;
    }

    public int stopDialog() {
        return ERROR_ENGINE_NOT_AVAILABLE;
    }

    public int release() {
        return 0;
    }
}
