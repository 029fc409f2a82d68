package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Every method returns a new bitmap and leaves the input bitmap as it was. The text methods pass a
 * baseline as the y coordinate, because drawText places its y on the baseline and not on the top
 * of the text.
 */
public class WaterMakerUtils {

    /**
     * 在图片的左上角添加文字水印
     * @param bitmap 要添加水印的 bitmap
     * @param marginTop 字体距离图片顶部边距
     * @param marginLeft 字体距离图片左方边距
     * @param text 文字
     * @param textSize 文字大小 sp
     * @param color 文字颜色
     */
    public static Bitmap drawTextToLeftTop(Context context, Bitmap bitmap, String text, int textSize,
                                           int color, int marginLeft, int marginTop) {
        // The baseline is the top margin plus the text height, so the glyphs start below the
        // margin. For example, 10 dp at density 2 gives 20 px, and with 30 px of text the baseline
        // is at 50.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(sp2px(context, textSize));
        Rect bounds = new Rect();
        // The text must not be null, because its length is read here.
        paint.getTextBounds(text, 0, text.length(), bounds);
        return drawTextToBitmap(context, bitmap, text, paint, bounds,
                dp2px(context, marginLeft), dp2px(context, marginTop) + bounds.height());
    }

    /**
     * 在图片的右下角添加文字水印
     * @param bitmap 要添加水印的 bitmap
     * @param marginRight 字体距离图片右方边距
     * @param marginBottom 字体距离图片底部边距
     * @param text 文字
     * @param textSize 文字大小 sp
     * @param color 文字颜色
     */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text,
                                               int textSize, int color, int marginRight,
                                               int marginBottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(sp2px(context, textSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The text's right edge sits the margin away from the right side: 1080 - 200 - 20 = 860.
        // If the text is wider than the bitmap, x goes negative and the start of the text is
        // clipped.
        return drawTextToBitmap(context, bitmap, text, paint, bounds,
                bitmap.getWidth() - bounds.width() - dp2px(context, marginRight),
                bitmap.getHeight() - dp2px(context, marginBottom));
    }

    /**
     * 在图片的左下角添加文字水印
     * @param bitmap 要添加水印的 bitmap
     * @param marginBottom 字体距离图片底部边距
     * @param marginLeft 字体距离图片左方边距
     * @param text 文字
     * @param textSize 文字大小 sp
     * @param color 文字颜色
     */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String text,
                                              int textSize, int color, int marginLeft,
                                              int marginBottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(sp2px(context, textSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The baseline sits the margin above the bottom. Descenders can still reach below the
        // baseline.
        return drawTextToBitmap(context, bitmap, text, paint, bounds,
                dp2px(context, marginLeft),
                bitmap.getHeight() - dp2px(context, marginBottom));
    }

    /**
     * 在图片的右上角添加文字水印
     * @param bitmap 要添加水印的 bitmap
     * @param marginTop 字体距离图片顶部边距
     * @param marginRight 字体距离图片右方边距
     * @param text 文字
     * @param textSize 文字大小 sp
     * @param color 文字颜色
     */
    public static Bitmap drawTextToRightTop(Context context, Bitmap bitmap, String text,
                                            int textSize, int color, int marginRight, int marginTop) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(sp2px(context, textSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return drawTextToBitmap(context, bitmap, text, paint, bounds,
                bitmap.getWidth() - bounds.width() - dp2px(context, marginRight),
                dp2px(context, marginTop) + bounds.height());
    }

    /**
     * 在图片的中间添加文字水印
     * @param bitmap 要添加水印的 bitmap
     * @param text 文字
     * @param textSize 文字大小 sp
     * @param color 文字颜色
     */
    public static Bitmap drawTextToCenter(Context context, Bitmap bitmap, String text, int textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(sp2px(context, textSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // x centres the text and the baseline drops by half the text height. For a 1000x800 bitmap
        // and 200x40 text this gives x 400 and baseline 420.
        return drawTextToBitmap(context, bitmap, text, paint, bounds,
                (bitmap.getWidth() - bounds.width()) / 2,
                (bitmap.getHeight() + bounds.height()) / 2);
    }

    /**
     * 在图片的居中底部添加文字水印
     * @param bitmap 要添加水印的 bitmap
     * @param text 文字
     * @param textSize 文字大小 sp
     * @param marginBottom 字体距离图片底部边距
     * @param color 文字颜色
     */
    public static Bitmap drawTextToBottomCenter(Context context, Bitmap bitmap, String text,
                                                int textSize, int marginBottom, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(sp2px(context, textSize));
        // Only this variant adds a dark gray shadow, drawn 3 px right and 3 px down with a 3 px
        // blur radius.
        paint.setShadowLayer(3f, 3f, 3f, Color.DKGRAY);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return drawTextToBitmap(context, bitmap, text, paint, bounds,
                (bitmap.getWidth() - bounds.width()) / 2,
                bitmap.getHeight() - dp2px(context, marginBottom));
    }

    /**
     * Draws on a mutable copy of the bitmap. If the text contains ".&", it is split into lines:
     * left is ignored, x is fixed at 6 dp, and line i gets its baseline at top - i * (its own
     * height + 6 dp). The first segment is therefore the lowest line.
     */
    private static Bitmap drawTextToBitmap(Context mContext,
                                           Bitmap bitmap,
                                           String text,
                                           Paint paint,
                                           Rect bounds,
                                           int left,
                                           int top) {
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        // getConfig can return null for some bitmaps, so the copy falls back to ARGB_8888.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // Canvas needs a mutable bitmap. Copying also keeps the caller's bitmap unchanged.
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        // 文字中含 ".&" 时按行拆分，从 top 开始向上逐行绘制
        if (!TextUtils.isEmpty(text) && text.contains(".&")) {
            // 178 of 255 is about 70% opacity. It applies only to multi-line text.
            paint.setAlpha(178);
            String[] texts = text.split("\\.&");
            for (int i=0; i<texts.length; i++) {
                Rect bound = new Rect();
                // Each line is measured on its own, so the spacing between lines depends on that
                // line's glyphs.
                paint.getTextBounds(texts[i], 0, texts[i].length(), bound);
                canvas.drawText(texts[i], QMUIDisplayHelper.dp2px(mContext, 6),
                         top - bound.height()*i
                        - QMUIDisplayHelper.dp2px(mContext, 6)*i, paint);
            }
        } else {
            canvas.drawText(text, left, top, paint);
        }
        return bitmap;
    }

    /**
     * 在图片的左上角添加图片水印
     * @param bitmap 要添加水印的 bitmap
     * @param marginTop 水印距离图片顶部边距
     * @param marginLeft 水印距离图片左方边距
     * @param waterBitmap 要添加的水印 bitmap
     * @return 返回处理后的 bitmap
     */
    public static Bitmap createWaterMaskLeftTop(Context context, Bitmap bitmap, Bitmap waterBitmap,
                                                int marginLeft,
                                                int marginTop) {
        return createWaterMaskBitmap(bitmap, waterBitmap, dp2px(context, marginLeft),
                dp2px(context, marginTop));
    }

    /**
     * 在图片的右下角添加图片水印
     * @param bitmap 要添加水印的 bitmap
     * @param marginRight 水印距离图片右方边距
     * @param marginBottom 水印距离图片底部边距
     * @param waterBitmap 要添加的水印 bitmap
     * @return 返回处理后的 bitmap
     */
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap bitmap,
                                                    Bitmap waterBitmap, int marginRight,
                                                    int marginBottom) {
        return createWaterMaskBitmap(bitmap, waterBitmap,
                bitmap.getWidth() - waterBitmap.getWidth() - dp2px(context, marginRight),
                bitmap.getHeight() - waterBitmap.getHeight() - dp2px(context, marginBottom));
    }

    /**
     * 在图片的右上角添加图片水印
     * @param bitmap 要添加水印的 bitmap
     * @param marginRight 水印距离图片右方边距
     * @param marginTop 水印距离图片顶部边距
     * @param waterBitmap 要添加的水印 bitmap
     * @return 返回处理后的 bitmap
     */
    public static Bitmap createWaterMaskRightTop(Context context, Bitmap bitmap, Bitmap waterBitmap,
                                                 int marginRight,
                                                 int marginTop) {
        return createWaterMaskBitmap(bitmap, waterBitmap,
                bitmap.getWidth() - waterBitmap.getWidth() - dp2px(context, marginRight),
                dp2px(context, marginTop));
    }

    /**
     * 在图片的左下角添加图片水印
     * @param bitmap 要添加水印的 bitmap
     * @param marginBottom 水印距离图片底部边距
     * @param marginLeft 水印距离图片左方边距
     * @param waterBitmap 要添加的水印 bitmap
     * @return 返回处理后的 bitmap
     */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap bitmap, Bitmap waterBitmap,
                                                   int marginLeft,
                                                   int marginBottom) {
        return createWaterMaskBitmap(bitmap, waterBitmap,
                dp2px(context, marginLeft),
                bitmap.getHeight() - waterBitmap.getHeight() - dp2px(context, marginBottom));
    }

    /**
     * 在图片的居中添加图片水印
     * @param bitmap 要添加水印的 bitmap
     * @param waterBitmap 要添加的水印 bitmap
     * @return 返回处理后的 bitmap
     */
    public static Bitmap createWaterMaskCenter(Bitmap bitmap, Bitmap waterBitmap) {
        return createWaterMaskBitmap(bitmap, waterBitmap,
                (bitmap.getWidth() - waterBitmap.getWidth()) / 2,
                (bitmap.getHeight() - waterBitmap.getHeight()) / 2);
    }

    /**
     * Returns null for a null source. The result is always an ARGB_8888 bitmap the same size as
     * the source. The source is drawn first so the watermark lands on top, and any part of the
     * watermark outside the bounds is clipped.
     */
    private static Bitmap createWaterMaskBitmap(Bitmap src_bitmap,
                                                Bitmap watermark_bitmap,
                                                int paddingLeft,
                                                int paddingTop) {
        if (src_bitmap == null) {
            return null;
        }
        int width = src_bitmap.getWidth();
        int height = src_bitmap.getHeight();
        // 创建一个bitmap
        Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 将该图片作为画布
        Canvas canvas = new Canvas(newb);
        // 在画布 0，0坐标上开始绘制原始图片
        canvas.drawBitmap(src_bitmap, 0, 0, null);
        // 在画布上绘制水印图片
        canvas.drawBitmap(watermark_bitmap, paddingLeft, paddingTop, null);
        // 保存
        canvas.save();
        // 恢复
        canvas.restore();
        return newb;
    }

    private static int dp2px(Context context, float dpVal) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is
        // 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity follows the user's font size setting. For example, 14 sp at 3.0 gives 42
        // px.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 按View当前的宽高创建Bitmap并将View绘制到其中
     */
    public static Bitmap drawMeasureView(View view){
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw. ARGB_4444 uses half the memory of ARGB_8888, with 4 bits per channel.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
