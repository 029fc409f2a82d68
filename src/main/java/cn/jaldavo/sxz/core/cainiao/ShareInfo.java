/*
 * Mutable share request whose setters each return this, so a request is built in one chain, e.g.
 * new ShareInfo().title(t).platform(2).callback(cb). The fields stay public as well. platform is 0
 * when never set, and the other fields are null.
 */
package cn.jaldavo.sxz.core.cainiao;

import android.graphics.Bitmap;

/**
 * 分享内容：标题、描述、链接、图片、平台（0 QQ，1 朋友圈，2 微信）和结果回调
 */
public class ShareInfo {

    public String title;
    public String content;
    public String link;
    public Bitmap imageBitmap;
    public int platform;
    public Callback callback;

    public ShareInfo title(String title) {
        this.title = title;
        return this;
    }

    public ShareInfo content(String content) {
        this.content = content;
        return this;
    }

    public ShareInfo link(String link) {
        this.link = link;
        return this;
    }

    public ShareInfo imageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
        return this;
    }

    public ShareInfo platform(int platform) {
        this.platform = platform;
        return this;
    }

    public ShareInfo callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Reports a share's progress. Each method gets the same ShareInfo back, and onFailure also
     * gets the error.
     */
    public interface Callback {
        void onStart(ShareInfo info);

        void onSuccess(ShareInfo info);

        void onFailure(ShareInfo info, Throwable e);

        void onCancel(ShareInfo info);
    }
}
