/*
 * Share entry point taking one ShareInfo, which also carries its own result callback.
 */
package cn.jaldavo.sxz.core.cainiao;

/**
 * 分享服务
 */
public interface IShareService {

    void share(ShareInfo shareInfo);
}
