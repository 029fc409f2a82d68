/*
 * Common user configuration: a config value held as one string and a list of sign contents. Each
 * sign content has a signing person's id and name and a sensitive word. Both fields of the outer
 * bean stay null until set.
 */
package cn.jaldavo.sxz.base.bean;

import java.util.List;

public class UserCommonConfigBean {

    /**
     * Stored as one opaque String; this class does not parse it or check its format.
     */
    private String config;
    /**
     * The getter returns the stored list itself, so changes made through it show up here.
     */
    private List<SignContent> signList;

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public List<SignContent> getSignList() {
        return signList;
    }

    public void setSignList(List<SignContent> signList) {
        this.signList = signList;
    }

    /**
     * One sign entry. It pairs a person id with a name and a sensitive-word string, all plain text
     * with no checks.
     */
    public static class SignContent {

        private String signPersonId;
        private String signPersonName;
        private String sensitiveWord;

        public String getSignPersonId() {
            return signPersonId;
        }

        public void setSignPersonId(String signPersonId) {
            this.signPersonId = signPersonId;
        }

        public String getSignPersonName() {
            return signPersonName;
        }

        public void setSignPersonName(String signPersonName) {
            this.signPersonName = signPersonName;
        }

        public String getSensitiveWord() {
            return sensitiveWord;
        }

        public void setSensitiveWord(String sensitiveWord) {
            this.sensitiveWord = sensitiveWord;
        }
    }
}
