/*
 * Shares a web page or an image to WeChat through the WeChat open SDK. Both methods create an API
 * object and show an error toast and stop when WeChat is not installed. Otherwise they wrap the
 * content in a WXMediaMessage and send it to the scene the caller chose.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.jaldavo.android.base.utils.MyToastUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WxShareUtils {

    private static final int THUMB_SIZE = 150;

    public static void shareWeb(Context context,String url,String title,String desp,Bitmap thumb,int scene){//scene,分享到会话:SendMessageToWX.Req.WXSceneSession,分享到朋友圈:SendMessageToWX.Req.WXSceneTimeline
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if(!api.isWXAppInstalled()){
            MyToastUtils.showErrorToast("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage=new WXWebpageObject();
        webpage.webpageUrl=url;
        WXMediaMessage msg=new WXMediaMessage(webpage);
        msg.title=title;
        msg.description=desp;
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req=new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene =scene;
        api.sendReq(req);
    }

    public static void shareImage(Context context,Bitmap shareBitmap,int scene){
        //scene,分享到会话:SendMessageToWX.Req.WXSceneSession,分享到朋友圈:SendMessageToWX.Req.WXSceneTimeline
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if(!api.isWXAppInstalled()){
            MyToastUtils.showErrorToast("您还没有安装微信");
            return;
        }
        WXImageObject imgObj = new WXImageObject(shareBitmap);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        // The thumbnail is scaled to 150 by 150 pixels regardless of aspect ratio. The source
        // bitmap is recycled right after, so once a share with WeChat installed reaches this
        // point, the caller must not draw or reuse it.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, THUMB_SIZE, THUMB_SIZE, true);
        shareBitmap.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "Shareimg";
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
    /**
     * Encodes as PNG. The quality value 100 has no effect on this lossless format, so the
     * thumbnail bytes depend only on its 150 by 150 pixels.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }
}
