package cn.jaldavo.sxz.core.utils;

import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;

import com.alibaba.fastjson.JSON;
import com.tencent.mars.xlog.Log;

/**
 * 业务日志工具类
 */
public class BusinessLogUtils {

    /**
     * 日志打印
     *
     * @param child 业务日志数据
     */
    public static void saveBizLog(BusinessLogUploadDTO child) {
        // 打印数据
        Log.e("SXZ_TRAIL_UPLOAD_BIZ_LOG_TAG", JSON.toJSONString(child));
    }

}
