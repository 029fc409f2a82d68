/*
 * Builds a TempEntity whose name and checked flag are set through inherited setters.
 */
package cn.jaldavo.sxz.core.bean;

public class FlowSignPersonBean extends TempEntity {

    public FlowSignPersonBean(String name, boolean checked) {
        setName(name);
        setChecked(checked);
    }
}
