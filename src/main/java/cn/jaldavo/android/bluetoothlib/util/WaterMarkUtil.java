/*
 * Renders a string as black text on a white RGB_565 bitmap sized to the text, then thins the text
 * into a sparse dot grid by whitening every pixel whose x or y is not a multiple of three.
 */
package cn.jaldavo.android.bluetoothlib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class WaterMarkUtil {

    public static Bitmap getWaterMarkBitmap(String text) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(200);
        paint.setTextSize(250);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // An empty text measures 0 wide, and Bitmap.createBitmap rejects a zero width with
        // IllegalArgumentException.
        int width = (int) paint.measureText(text); // 文字的宽度

        // ascent is negative, so descent minus ascent is the full line height; drawing the
        // baseline at |ascent| puts the tallest glyph's top at y = 0.
        int height = (int) (fm.descent - fm.ascent); // 文字高度

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(text, 0, Math.abs(fm.ascent), paint);
        canvas.save();

        canvas.restore();
        // 只保留每隔三个像素的点，其余置白
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Only points such as (0,0), (3,0) and (3,3) keep their drawn colour, so about one
                // pixel in nine survives.
                if (i % 3 == 0 && j % 3 == 0) {

                } else {
                    bitmap.setPixel(i, j, Color.WHITE);
                }
            }
        }
        return bitmap;
    }

}
