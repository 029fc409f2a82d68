/*
 * Lazily created, process-wide holder of the Honeywell CameraManager; getCameraManager returns
 * null until setCameraManager has run, and each setCameraManager call replaces the stored manager.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;

import com.honeywell.camera.CameraManager;

/**
 * 极速扫描(HSM)使用的相机，扫描页创建时记下，关闭扫描时用它关相机
 */
public class CameraManage {
    private static CameraManage instance;
    private CameraManager cameraManager;

    public static synchronized CameraManage getInstance() {
        if (instance == null) {
            instance = new CameraManage();
        }
        return instance;
    }

    public void setCameraManager(Context context) {
        cameraManager = CameraManager.getInstance(context);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }
}
