package cn.jaldavo.sxz.core.cainiao;

/**
 * 工号状态检查回调，由工具服务回调
 */
public interface ICheckEmployeeNoStateCallback {
}
