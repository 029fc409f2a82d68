/*
 * Reads barcode or QR text from one preview frame, using only its luminance plane sized by
 * CameraManager's preview size. A frame that yields nothing is tried once more, rotated with width
 * and height swapped. The single reader is reset after each attempt, so the two passes and later
 * frames start fresh.
 */
package cn.jaldavo.android.scan.decode;

import android.graphics.Point;

import cn.jaldavo.android.scan.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * 从相机预览帧（NV21，尺寸取 CameraManager 的预览尺寸）中识别运单条码/二维码。
 * 横向没有识别到时再把画面转 90 度识别一次（竖屏拿着手机时条码在帧里是竖的）。
 */
public class Decoder {
    private final MultiFormatReader reader = new MultiFormatReader();

    public Decoder() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93, BarcodeFormat.ITF, BarcodeFormat.EAN_13, BarcodeFormat.QR_CODE));
        // TRY_HARDER spends more time per frame for accuracy, and only the six listed formats are
        // searched.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /** 识别结果文本；没有识别到时返回 null。 */
    public String decode(byte[] data) {
        CameraManager cameraManager = CameraManager.get();
        Point size = cameraManager == null ? null : cameraManager.getCameraResolution();
        // An NV21 frame starts with width*height luminance bytes; a shorter array, no
        // CameraManager or a camera not yet opened gives null.
        if (data == null || size == null || data.length < size.x * size.y) {
            return null;
        }
        String text = decode(data, size.x, size.y);
        if (text == null) {
            text = decode(rotate(data, size.x, size.y), size.y, size.x);
        }
        return text;
    }

    private String decode(byte[] yPlane, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yPlane, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset in finally so that state from a finished or failed pass does not carry into
            // the next decode.
            reader.reset();
        }
    }

    /** 亮度平面顺时针转 90 度。 */
    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Source pixel (x, y) lands in row x, column height-1-y of an image that is height
                // pixels wide; for width 4 and height 2, data[0] goes to rotated[1] and data[4] to
                // rotated[0].
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        return rotated;
    }
}
