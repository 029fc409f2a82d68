package cn.jaldavo.sxz.core.ui.scan.upload;

/**
 * String keys naming each kind of photo upload, such as scanned parcels and signatures.
 */
public interface UploadOssHelper {

    String SCAN_UP = "scanPhoto";//扫描的包裹
    String HAND_UP = "handPhoto";//触点手写签名
    String ELECTVOICE_SIGN = "electronicSign";//电子签名
    String TAKE_PHOTO_SING = "photoSign";//签收拍照
}
