/*
 * Stand-in for the Honeywell SwiftDecoder (HSM) decoder. It decodes only with an activated licence
 * (com.honeywell.license.ActivationManager), which the refusing licence server never grants here:
 * without it decodeImage gives null and no result reaches the listeners. The camera connection,
 * flash and settings work on the device camera (android.hardware.Camera).
 */
package com.honeywell.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.honeywell.license.ActivationManager;
import com.honeywell.plugins.SwiftPlugin;
import com.honeywell.plugins.decode.DecodeResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only the camera is really driven: initCameraConnection opens it lazily, as id 1 for front and 0
 * otherwise, and toggleFlash and setAutofocus change its parameters. Decoding never yields a
 * barcode, and the window, aimer, sound, overlay, plugin and keep-initialized settings are stored
 * or dropped without effect, unlike the SDK.
 */
public class HSMDecoder {
    private static HSMDecoder instance;

    private final Context context;
    private Camera camera;
    private ActiveCamera activeCamera = ActiveCamera.REAR_FACING;
    private boolean decodingEnabled;
    private boolean flashOn;
    private boolean keepCameraInitialized;
    private final Set<Integer> symbologies = new HashSet<>();
    private final Map<Integer, Integer> properties = new HashMap<>();
    private final List<DecodeResultListener> listeners = new ArrayList<>();
    private final List<SwiftPlugin> plugins = new ArrayList<>();
    private Bitmap lastImage;

    private HSMDecoder(Context context) {
        this.context = context;
    }

    public static synchronized HSMDecoder getInstance(Context context) {
        if (instance == null) {
            instance = new HSMDecoder(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void disposeInstance() {
        if (instance != null) {
            instance.releaseCameraConnection();
            instance.listeners.clear();
            instance = null;
        }
    }

    public static String getAPIVersion() {
        return "stand-in";
    }

    private boolean licensed() {
        return ActivationManager.isActivated(context);
    }

    public boolean initCameraConnection() {
        if (camera == null) {
            try {
                camera = Camera.open(activeCamera == ActiveCamera.FRONT_FACING ? 1 : 0);
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        return camera != null;
    }

    public boolean releaseCameraConnection() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        return true;
    }

    public Camera getCamera() {
        initCameraConnection();
        return camera;
    }

    public void keepCameraInitialized(boolean keep) {
        keepCameraInitialized = keep;
    }

    public void setActiveCamera(ActiveCamera activeCamera) {
        this.activeCamera = activeCamera;
    }

    public void setAutofocus(String mode) {
        if (camera != null && mode != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void toggleFlash(boolean on) {
        flashOn = on;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public void enableDecoding(boolean enable) {
        decodingEnabled = enable;
    }

    public void enableSymbology(int symbology) {
        symbologies.add(symbology);
    }

    public void enableSymbology(int[] symbology) {
        for (int s : symbology) {
            symbologies.add(s);
        }
    }

    public void disableSymbology(int symbology) {
        symbologies.remove(symbology);
    }

    public void disableSymbology(int[] symbology) {
        for (int s : symbology) {
            symbologies.remove(s);
        }
    }

    public void setDecoderProperty(int property, int value) {
        properties.put(property, value);
    }

    public void setWindowMode(WindowMode windowMode) {
    }

    public void setWindow(int orientation, int top, int width, int height) {
    }

    public void enableFlashOnDecode(boolean enable) {
    }

    public void enableSound(boolean enable) {
    }

    public void enableAimer(boolean enable) {
    }

    public void setAimerColor(int color) {
    }

    public void setOverlayText(String text) {
    }

    public void setOverlayTextColor(int color) {
    }

    public void addResultListener(DecodeResultListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeResultListener(DecodeResultListener listener) {
        listeners.remove(listener);
    }

    public void registerPlugin(SwiftPlugin plugin) {
        plugins.add(plugin);
    }

    public void unRegisterPlugin(SwiftPlugin plugin) {
        plugins.remove(plugin);
    }

    /** Starts a single scan; without a licence nothing is decoded. */
    public void scanBarcode() {
    }

    /** Decodes a grey image; null without an activated licence. */
    public HSMDecodeResult[] decodeImage(byte[] image, int width, int height) {
        if (!licensed() || image == null) {
            return null;
        }
        // Even with an activated licence this returns an empty array, so no barcode is ever
        // reported, where the SDK's decoder returns those found in the image.
        return new HSMDecodeResult[0];
    }

    public Bitmap getLastImage() {
        // lastImage is never assigned here, so this and getLastBarcodeImage always give null.
        return lastImage;
    }

    public Bitmap getLastBarcodeImage(BarcodeBounds bounds) {
        return lastImage;
    }
}
