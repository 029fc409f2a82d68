/*
 * Builds NV21 preview frames at the camera's resolution with a generated barcode centred on white,
 * laid flat or turned a quarter turn, and checks that Decoder reads the number from both and
 * returns null for a frame of zero bytes. Native graphics mode makes the Bitmap pixels come from
 * real rendering, so code.getPixel sees actual bars.
 */
package cn.jaldavo.android.scan.decode;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import org.robolectric.RuntimeEnvironment;

import cn.jaldavo.android.scan.camera.CameraManager;
import cn.jaldavo.android.scan.utils.QrCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecoderTest {

    /** A preview frame (NV21) of the camera's preview size showing the bitmap on white. */
    private static byte[] frameShowing(Bitmap code, Point size, boolean upright) {
        // NV21 holds a full-size luminance plane followed by interleaved chroma at a quarter of
        // that, so width × height × 3 / 2 bytes; 640 × 480 gives 460,800. Filling with 0xFF makes
        // the luminance white, and only the luminance plane is written below.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xFF);
        // When upright, the bitmap's height spans the frame's width and its width spans the
        // frame's height, so the centring uses the swapped sizes.
        int left = (size.x - (upright ? code.getHeight() : code.getWidth())) / 2;
        int top = (size.y - (upright ? code.getWidth() : code.getHeight())) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Upright turns the bitmap a quarter turn clockwise: pixel (x, y) goes to column
                // left + h − 1 − y and row top + x; with h = 100, pixel (0, 0) lands at column
                // left + 99, row top.
                int fx = upright ? left + code.getHeight() - 1 - y : left + x;
                int fy = upright ? top + x : top + y;
                // A pixel that is not exactly black is written as white luminance.
                frame[fy * size.x + fx] = (byte) (code.getPixel(x, y) == Color.BLACK ? 0 : 0xFF);
            }
        }
        return frame;
    }

    @Test
    public void decodesTheWaybillBarcodeOfAPreviewFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager.init(app);
        // The driver has to be open before getCameraResolution returns the preview size; it is
        // closed again at the end of the test.
        CameraManager.get().openDriver(null);
        Point size = CameraManager.get().getCameraResolution();
        // The flat barcode is three quarters of the frame wide and a quarter of it tall; the
        // upright one below uses the swapped sizes so it fits once turned.
        Bitmap barcode = QrCodeUtils.createBarcode("773012345678901", size.x * 3 / 4, size.y / 4);

        Decoder decoder = new Decoder();

        assertEquals("773012345678901", decoder.decode(frameShowing(barcode, size, false)));
        // held upright, the code lies across the sensor frame
        Bitmap upright = QrCodeUtils.createBarcode("773012345678901", size.y * 3 / 4, size.x / 4);
        assertEquals("773012345678901", decoder.decode(frameShowing(upright, size, true)));
        // Zero bytes make an all-black luminance plane with no bars, so decode must return null.
        assertNull(decoder.decode(new byte[size.x * size.y * 3 / 2]));
        CameraManager.get().closeDriver();
    }
}
