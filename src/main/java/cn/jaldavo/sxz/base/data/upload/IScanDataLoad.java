package cn.jaldavo.sxz.base.data.upload;

/**
 * Uploads the pending records of one scan table.
 */
public interface IScanDataLoad {

    /**
     * Uploads on the calling thread and reports through callBack.
     */
    int upload(UploadCallBack callBack);

    /**
     * Uploads through an enqueued request and reports through callBack.
     */
    void uploadAsync(UploadCallBack callBack);
}
