/*
 * Decodes a barcode from an image file: it loads a downsampled bitmap, copies its ARGB pixels into
 * an RGBLuminanceSource and runs ZXing's MultiFormatReader with the hints below.
 */
package cn.jaldavo.sxz.core.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * 从相册图片中识别二维码/条码
 */
public class QRCodeParseUtils {
    /**
     * Target size for both sides, passed to CommonUtils.decodeSampled to keep the pixel array
     * small.
     */
    private static final int MAX_SIDE = 1200;

    /**
     * 同步解析，需在子线程调用；识别不到时返回null
     */
    public static String syncDecodeQRCode(String picturePath) {
        Bitmap bitmap = CommonUtils.decodeSampled(picturePath, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel; a 1200x1200 bitmap, for example, needs 1,440,000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Only these five formats are tried; TRY_HARDER trades time for better detection, and the
        // text is decoded as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.DATA_MATRIX));
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
