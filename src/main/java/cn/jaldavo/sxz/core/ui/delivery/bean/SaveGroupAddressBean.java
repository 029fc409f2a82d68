/*
 * Read-only result of saving an address group; with no setters, values come in from outside this
 * class.
 */
package cn.jaldavo.sxz.core.ui.delivery.bean;

import java.util.List;

/**
 * 保存地址分组的结果：verified 为 false 时，repeatList 列出与其他分组重复的关键字
 */
public class SaveGroupAddressBean {

    /**
     * Boxed Boolean, so it can be null when absent; unboxing it straight into a boolean would then
     * throw.
     */
    private Boolean verified;
    private List<RepeatKeyWordBean> repeatList;

    public Boolean getVerified() {
        return verified;
    }

    public List<RepeatKeyWordBean> getRepeatList() {
        return repeatList;
    }
}
