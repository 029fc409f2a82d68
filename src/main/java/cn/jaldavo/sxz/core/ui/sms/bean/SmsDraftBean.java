/*
 * One row in the SMS draft list, with plain getters and setters and no checks.
 */
package cn.jaldavo.sxz.core.ui.sms.bean;

/**
 * 短信草稿箱中的一条草稿
 */
public class SmsDraftBean {
    private String id;
    private String typeName;
    private String templateValue;
    /**
     * Time is kept as text as received; no date parsing happens here.
     */
    private String time;
    /**
     * Primitive int, so it defaults to 0 when unset.
     */
    private int packageCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTemplateValue() {
        return templateValue;
    }

    public void setTemplateValue(String templateValue) {
        this.templateValue = templateValue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }
}
