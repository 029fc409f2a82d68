/*
 * Carries a single weight value as a string, readable through its getter only.
 */
package cn.jaldavo.sxz.core.bean;

public class OrderVolumeWeight {

    private String weight;

    public String getWeight() {
        return weight;
    }
}
