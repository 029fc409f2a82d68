/*
 * Groups the app's custom manifest permission names as constants for use in code.
 */
package cn.jaldavo.sxz.core.app;

public final class Manifest {

    /*
     * Manifest 配置
     * */
    public static final class permission {

        // 穿透消息接收权限
        public static final String JPUSH_MESSAGE = "cn.jaldavo.sxz.core.app.permission.JPUSH_MESSAGE";
    }
}
