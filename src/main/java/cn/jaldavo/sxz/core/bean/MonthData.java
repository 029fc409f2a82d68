/*
 * Holds a label with a float value and a float index; label and value have setters, while index is
 * set only by the three-argument constructor.
 */
package cn.jaldavo.sxz.core.bean;

public class MonthData {

    private String label;
    private float value;
    private float index;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getIndex() {
        return index;
    }

    /**
     * Leaves the label null and both floats at 0.
     */
    public MonthData() {
    }

    public MonthData(String label, float value, float index) {
        this.label = label;
        this.value = value;
        this.index = index;
    }
}
