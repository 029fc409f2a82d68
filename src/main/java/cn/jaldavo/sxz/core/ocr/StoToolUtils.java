/*
 * Starts the ID-card OCR route and converts its result into an IdCardInfo for the caller. The
 * route is built by path with one boolean parameter, and the callback is invoked only when the
 * route returns an IDCardOcrActivity.OcrResult.
 */
package cn.jaldavo.sxz.core.ocr;

import cn.jaldavo.sxz.core.cainiao.IDetectIdCardInfoCallback;
import cn.jaldavo.sxz.core.cainiao.IdCardInfo;

import com.cainiao.wireless.sdk.ai.xnn.IDCardOcrActivity;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.ticket.RouteCallback;

public class StoToolUtils {

    /**
     * 识别OCR
     *
     * @param isDetectBackImg               是否识别反面，true 识别，false 不识别
     * @param iDetectIdCardInfoCallback
     */
    public static void goOcrDetectIdCardInfo( boolean isDetectBackImg, IDetectIdCardInfoCallback iDetectIdCardInfoCallback) {
        // The "inverse" parameter receives the negation of isDetectBackImg, so passing true sends
        // inverse=false.
        Router.getInstance().build("/ocr/idcard").paramBoolean("inverse", !isDetectBackImg).route(new RouteCallback() {
            @Override
            public void onResult(RouteCallback.Result result) {
                /**
                 * 注意 result.getObject() 可能不是识别结果
                 */
                if (result == null || result.getObject() == null) {
                    return;
                }
                // Any payload of another type is ignored as well, so the callback runs only for a
                // real OCR result.
                if (result.getObject() instanceof IDCardOcrActivity.OcrResult) {
                    IDCardOcrActivity.OcrResult ocrResult = (IDCardOcrActivity.OcrResult) result.getObject();
                    IdCardInfo idCardInfo = new IdCardInfo();
                    idCardInfo.idNo = ocrResult.number;
                    idCardInfo.name = ocrResult.name;
                    // Both image fields take the same ocrResult.image value.
                    idCardInfo.idCardBackImg = ocrResult.image;
                    idCardInfo.idCardFrontImg = ocrResult.image;
                    iDetectIdCardInfoCallback.onResult(idCardInfo);
                }
            }
        });
    }
}
