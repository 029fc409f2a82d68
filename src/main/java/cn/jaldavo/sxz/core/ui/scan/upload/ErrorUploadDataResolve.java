package cn.jaldavo.sxz.core.ui.scan.upload;

import cn.jaldavo.scan.db.ErrorUploadData;

import java.util.List;

/**
 *  待上传的错误类型
 */
public class ErrorUploadDataResolve {

    /**
     * 运单列表实体包装类本地数据
     */
    public List waybillListWrap;

    /**
     * 待上传的错误类型数据
     */
    public List<ErrorUploadData> errorUploadData;

}
