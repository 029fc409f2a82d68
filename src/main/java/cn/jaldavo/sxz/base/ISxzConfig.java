/*
 * Contract that supplies host configs, terminal and PDA codes and an upload app id, and that
 * accepts statistics events and the system time.
 */
package cn.jaldavo.sxz.base;

import cn.jaldavo.sxz.base.http.IHostConfig;

import java.util.Map;

public interface ISxzConfig {

    IHostConfig[] getHostConfigs();

    String getOpTerminal();

    String getPdaCode();

    void statistics(String postName, Map<String, Object> params);

    boolean isPhone();

    String  getUploadAppId();

    void setSystemTime(String sysTime);

}
