package cn.jaldavo.sxz.base.http;

/**
 * One host of the app's servers, as ISxzConfig.getHostConfigs lists them.
 */
public interface IHostConfig {
}
