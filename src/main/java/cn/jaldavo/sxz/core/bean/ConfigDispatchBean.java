package cn.jaldavo.sxz.core.bean;

/**
 * The dispatch configuration of the user's site: one bit per switch (ScanStageHelper.isBitTrue).
 */
public class ConfigDispatchBean {
    private long config;

    public long getConfig() {
        return config;
    }
}
