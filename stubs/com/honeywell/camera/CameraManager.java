/* Stand-in for the Honeywell SwiftDecoder camera manager: closes the decoder's camera. */
package com.honeywell.camera;

import android.content.Context;

import com.honeywell.barcode.HSMDecoder;

public class CameraManager {
    private static CameraManager instance;
    private final Context context;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public void closeCamera() {
        HSMDecoder.getInstance(context).releaseCameraConnection();
    }
}
