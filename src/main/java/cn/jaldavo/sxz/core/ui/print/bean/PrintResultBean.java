/*
 * Carries a print result string together with a flag for whether a privacy rule applies. It is a
 * mutable value object: the constructor sets both fields and each has a getter and setter.
 */
package cn.jaldavo.sxz.core.ui.print.bean;

public class PrintResultBean {
    private String result;
    private boolean isPrivacyRule;

    public PrintResultBean(String result, boolean isPrivacyRule) {
        this.result = result;
        this.isPrivacyRule = isPrivacyRule;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isPrivacyRule() {
        return isPrivacyRule;
    }

    public void setPrivacyRule(boolean privacyRule) {
        isPrivacyRule = privacyRule;
    }
}
