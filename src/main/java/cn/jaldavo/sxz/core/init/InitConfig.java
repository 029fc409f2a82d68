package cn.jaldavo.sxz.core.init;

/**
 * Options for SxzCoreSDK.init; none are read yet.
 */
public class InitConfig {
}
