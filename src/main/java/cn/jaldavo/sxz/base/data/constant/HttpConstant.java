/*
 * Declares shared string constants only: one configuration table name and two configuration keys,
 * with no methods or state.
 */
package cn.jaldavo.sxz.base.data.constant;

public interface HttpConstant {
	
	/**
     * 服务器配置信息表名
     */
    String SP_SERVER_CONFIG = "SP_Server_Config";

    /**
     * [SP数据库]拦截资损配置信息key
     */
    String INTERCEPT_CAPITAL_LOSS_CONFIG_KEY = "INTERCEPT_CAPITAL_LOSS_KEY";

    /**
     * [SP数据库]断网开关配置信息key
     */
    String OFFLINE_CONFIG_KEY = "OFFLINE_CONFIG_KEY";
}
