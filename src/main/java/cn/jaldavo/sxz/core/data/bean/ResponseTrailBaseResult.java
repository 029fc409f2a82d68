package cn.jaldavo.sxz.core.data.bean;

import cn.jaldavo.android.base.http.custom.bean.ResponseUploadBaseResult;

/**
 * The trail service's answer; it has the upload service's shape.
 */
public class ResponseTrailBaseResult<T> extends ResponseUploadBaseResult<T> {
}
