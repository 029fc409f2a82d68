package cn.jaldavo.sxz.core.cainiao;

/**
 * 更新工号回调，由工具服务回调
 */
public interface IUpdateEmployeeNoCallback {
}
