/*
 * Sortation section of a scan intercept result. It holds tip texts for display and voice, reminder
 * and tips flags, employee and operation codes, second and third sortation codes, an address and a
 * list of label and value options. Every member is a plain field with a getter and setter and no
 * checks. Strings and the option list stay null and the flags stay false until they are set.
 */
package cn.jaldavo.sxz.base.bean;

import java.util.List;

public class SortationCodeContentBean {

    /**
     * Shorter form of the tip text; nothing here ties it to tips or voiceTips.
     */
    private String shortTips;
    /**
     * Primitive boolean, read through isHasNotRemind, and false when never set.
     */
    private boolean hasNotRemind;
    /**
     * Flag read through isHasTips; it is stored separately, so a true flag does not ensure that
     * tips is non-null.
     */
    private boolean hasTips;
    /**
     * Text kept apart from tips, so it can differ from the displayed tip.
     */
    private String voiceTips;
    private String tips;
    private String empCode;
    private String opCode;
    /**
     * Second and third sortation codes are stored separately; neither is derived from the other or
     * from address.
     */
    private String secondSortationCode;
    private String thirdSortationCode;
    private String address;
    /**
     * Null until set, and the getter returns the stored list itself.
     */
    private List<OptionListBean> optionList;

    public String getVoiceTips() {
        return voiceTips;
    }

    public void setVoiceTips(String voiceTips) {
        this.voiceTips = voiceTips;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShortTips() {
        return shortTips;
    }

    public void setShortTips(String shortTips) {
        this.shortTips = shortTips;
    }

    public boolean isHasNotRemind() {
        return hasNotRemind;
    }

    public void setHasNotRemind(boolean hasNotRemind) {
        this.hasNotRemind = hasNotRemind;
    }

    public boolean isHasTips() {
        return hasTips;
    }

    public void setHasTips(boolean hasTips) {
        this.hasTips = hasTips;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getSecondSortationCode() {
        return secondSortationCode;
    }

    public void setSecondSortationCode(String secondSortationCode) {
        this.secondSortationCode = secondSortationCode;
    }

    public String getThirdSortationCode() {
        return thirdSortationCode;
    }

    public void setThirdSortationCode(String thirdSortationCode) {
        this.thirdSortationCode = thirdSortationCode;
    }

    public List<OptionListBean> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<OptionListBean> optionList) {
        this.optionList = optionList;
    }

    /**
     * A single choice in optionList. It pairs a label with a value and an extra addition string,
     * all held as plain text.
     */
    public static class OptionListBean {

        private String addition;
        private String label;
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getAddition() {
            return addition;
        }

        public void setAddition(String addition) {
            this.addition = addition;
        }
    }
}
