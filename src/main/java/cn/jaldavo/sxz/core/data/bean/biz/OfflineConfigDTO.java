package cn.jaldavo.sxz.core.data.bean.biz;

/**
 * An exception-event config entry of the trail service, in the base upload package's shape.
 */
public class OfflineConfigDTO extends cn.jaldavo.sxz.base.data.upload.bean.OfflineConfigDTO {
}
