/*
 * Moves business-log rows saved in the local ScanBusinessLogTable through
 * BusinessLogUtils.saveBizLog one by one, then clears the table. run() does only this, and every
 * exception is caught inside, so the runnable never throws to its executor.
 */
package cn.jaldavo.sxz.core.preload.bizlog;

import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;
import cn.jaldavo.sxz.core.preload.table.ScanBusinessLogTable;
import cn.jaldavo.sxz.core.utils.BusinessLogUtils;

import java.util.List;

public class BusinessLogUploadRunnable implements Runnable {
    private static final String TAG = BusinessLogUploadRunnable.class.getName();
    private static String dateStr;


    public BusinessLogUploadRunnable() {
    }

    @Override
    public void run() {
        uploadLocalBizLogByDb();
    }


    /**
     * 读取本地数据库中的业务日志逐条保存，然后清空该表
     */
    private void uploadLocalBizLogByDb() {
        try {
            List<BusinessLogUploadDTO> businessLogList = ScanBusinessLogTable.getInstance().queryBusinessLogList();
            // A null or empty result skips both the loop and the delete.
            if (businessLogList != null && businessLogList.size() > 0) {
                for (BusinessLogUploadDTO logUploadDTO : businessLogList) {
                    BusinessLogUtils.saveBizLog(logUploadDTO);
                }
                ScanBusinessLogTable.getInstance().delecteTableContent();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
