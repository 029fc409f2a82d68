package cn.jaldavo.sxz.core.data.bean.req;

/**
 * The draft re-check request of the trail service, in the base upload package's shape.
 */
public class BatchInterceptDraftReqVO extends cn.jaldavo.sxz.base.data.upload.bean.req.BatchInterceptDraftReqVO {
}
