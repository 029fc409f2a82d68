/*
 * Callbacks for one image upload: progress, completion with the image's info, or failure.
 */
package cn.jaldavo.sxz.core.ui.scan.upload;

public interface UploadListener {
    void uploadProgress(int progress);
    void uploadComplete(ImageLocalInfo  imageInfo);
    void uploadFail(String error);
}
