package cn.jaldavo.sxz.core.bean;

public class FlowSignPersonBean {

    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public FlowSignPersonBean(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }
}
