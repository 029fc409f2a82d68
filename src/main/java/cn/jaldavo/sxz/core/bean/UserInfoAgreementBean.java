/*
 * Form page description: a title, a header image, a background colour, and description text with
 * an int position, plus a list of DetailContentListBean items. The page fields are read-only. Each
 * item and each of its ChoicesBean options mix read-only setup values with setters for state a
 * screen changes during editing: the edited text, the edit and verify flags, sub-view visibility,
 * the chosen value, and each choice's check, change and preCheck flags. Nothing here validates or
 * links these values.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class UserInfoAgreementBean {

    private String bigTitle;
    private String id;
    private String headImg;
    private String backgroundColor;
    private List<DetailContentListBean> detailContentList;
    private String descriptionContent;
    /**
     * A plain int with no range checked here, including against the size of detailContentList.
     */
    private int descriptionPosition;
    private String title;

    public String getBigTitle() {
        return bigTitle;
    }

    public String getId() {
        return id;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public List<DetailContentListBean> getDetailContentList() {
        return detailContentList;
    }

    public String getDescriptionContent() {
        return descriptionContent;
    }

    public int getDescriptionPosition() {
        return descriptionPosition;
    }

    public String getTitle() {
        return title;
    }

    public static class DetailContentListBean {
        /**
         * The item kind as an int; the class does not map its values, so branching on it is left
         * to callers.
         */
        private int contentType;
        private String fromSuperior;
        /**
         * fromSuperior and wafromSuperior are separate read-only strings, and nothing relates one
         * to the other.
         */
        private String wafromSuperior;
        private String designateValue;
        private String id;
        /**
         * editValue and alreadEdit are both writable and set separately, so a caller who changes
         * the text must also update the flag for them to agree.
         */
        private String editValue;
        private boolean alreadEdit;
        private boolean subViewVisible;
        /**
         * A read-only int that sits beside the writable boolean verifyCode; the class never
         * derives one from the other.
         */
        private int needVerificationCode;
        private boolean verifyCode;
        private String reportId;
        private String title;
        private String presets;
        /**
         * Writable and stored apart from choices, so it is not recomputed when a choice's check
         * flag changes.
         */
        private String choiceValue;
        private List<ChoicesBean> choices;
        private String informationGatherId;
        private String helperDescription;
        /**
         * An int with no use inside the class, so any limit it expresses is applied by callers.
         */
        private int countMax;

        public int getContentType() {
            return contentType;
        }

        public String getFromSuperior() {
            return fromSuperior;
        }

        public String getWafromSuperior() {
            return wafromSuperior;
        }

        public String getDesignateValue() {
            return designateValue;
        }

        public String getId() {
            return id;
        }

        public String getEditValue() {
            return editValue;
        }

        public void setEditValue(String editValue) {
            this.editValue = editValue;
        }

        public boolean isAlreadEdit() {
            return alreadEdit;
        }

        public void setAlreadEdit(boolean alreadEdit) {
            this.alreadEdit = alreadEdit;
        }

        public boolean getSubViewVisible() {
            return subViewVisible;
        }

        public void setSubViewVisible(boolean subViewVisible) {
            this.subViewVisible = subViewVisible;
        }

        public int getNeedVerificationCode() {
            return needVerificationCode;
        }

        public boolean isVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(boolean verifyCode) {
            this.verifyCode = verifyCode;
        }

        public String getReportId() {
            return reportId;
        }

        public String getTitle() {
            return title;
        }

        public String getPresets() {
            return presets;
        }

        public String getChoiceValue() {
            return choiceValue;
        }

        public void setChoiceValue(String choiceValue) {
            this.choiceValue = choiceValue;
        }

        public List<ChoicesBean> getChoices() {
            return choices;
        }

        public String getInformationGatherId() {
            return informationGatherId;
        }

        public String getHelperDescription() {
            return helperDescription;
        }

        public int getCountMax() {
            return countMax;
        }

        /**
         * One option of an item: number and title are read-only, while check, change and preCheck
         * are writable flags that are all false for a new instance.
         */
        public static class ChoicesBean {
            private boolean check;
            private boolean change;
            private String number;
            private String title;
            /**
             * Independent of check: setting one never changes the other, so both can be held and
             * compared.
             */
            private boolean preCheck;

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isChange() {
                return change;
            }

            public void setChange(boolean change) {
                this.change = change;
            }

            public String getNumber() {
                return number;
            }

            public String getTitle() {
                return title;
            }

            public boolean isPreCheck() {
                return preCheck;
            }

            public void setPreCheck(boolean preCheck) {
                this.preCheck = preCheck;
            }

        }

    }
}
