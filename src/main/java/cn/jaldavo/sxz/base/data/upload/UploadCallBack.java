/*
 * Callback contract that upload engines report through, plus the broadcast action, event request
 * code and Intent extra keys used to announce each finished upload batch.
 */
package cn.jaldavo.sxz.base.data.upload;

import java.util.List;

public interface UploadCallBack {

    String SCAN_DATA_UPLOAD_SUCCESS_ACTION = "sto.sxz.scan.data.upload.success";
    int SCAN_DATA_UPLOAD_SUCCESS_REQ_CODE = 562;

    String TOTAL_COUNT_KEY = "total_count_key";
    String ERROR_COUNT_KEY = "error_count_key";
    String OP_CODE_KEY = "op_code_key";

    void success(final List successList, final List failedList);
    void success(final int allCount, final int errCount);

    void failed(String msg);

    void failed(String errorCode, String errorMsg);

    void noNet();

    void noData();

    void finish();

}
