/*
 * Read-only config whose freeConfig may be null, so callers must check it before reading
 * downRegionCount, which is itself a string.
 */
package cn.jaldavo.sxz.core.bean;

public class UserConfigBean {

    private FreeConfigBean freeConfig;

    public FreeConfigBean getFreeConfig() {
        return freeConfig;
    }

    public static class FreeConfigBean {
        private String downRegionCount;

        public String getDownRegionCount() {
            return downRegionCount;
        }

    }
}
