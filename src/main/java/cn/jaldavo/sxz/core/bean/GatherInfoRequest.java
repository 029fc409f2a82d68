/*
 * Carries one submission of collected information: top-level identifiers (device, gather record,
 * title, bgxId) plus a list of per-item InformationUploadRecord entries. It is a plain data holder
 * with no parcelling or validation. Setters store references as given, so the list passed to
 * setRecordList is the same object later returned by getRecordList.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class GatherInfoRequest {

    private String deviceId;
    private String informationGatherId;
    private String bigTitle;

    private String bgxId;


    /**
     * Null until set; no copy is made, so changes the caller makes to the list after setting it
     * show through this object.
     */
    private List<InformationUploadRecord> recordList;

    public List<InformationUploadRecord> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<InformationUploadRecord> recordList) {
        this.recordList = recordList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getInformationGatherId() {
        return informationGatherId;
    }

    public void setInformationGatherId(String informationGatherId) {
        this.informationGatherId = informationGatherId;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }

    public String getBgxId() {
        return bgxId;
    }

    public void setBgxId(String bgxId) {
        this.bgxId = bgxId;
    }

    /**
     * Static nested class, so records can be created without an outer instance. Each record holds
     * one answered item: its ids, a title, an integer taskType, an agree flag, a phone number with
     * verification code, a choice string, free text, a time and an attachment. Every value except
     * taskType is a string.
     */
    public static class InformationUploadRecord{
        private String id;
        private String detailContentId;

        private String taskTitle;
        /**
         * Primitive int, so a record whose type was never set reads as 0.
         */
        private int taskType;
        private String whetherAgree;

        private String phoneNumber;
        private String phoneVerificationCode;

        private String choicess;
        private String otherContent;
        /**
         * Reached only through getTime and setTime; no accessor carries the field's own name.
         */
        private String moreTime;

        private String otherAttachment;


        /**
         * The accessor name differs from the field it reads, so a search for moreTime accessors
         * finds nothing; returns null until setTime is called.
         */
        public String getTime() {
            return moreTime;
        }

        public void setTime(String time) {
            this.moreTime = time;
        }

        public String getOtherContent() {
            return otherContent;
        }

        public void setOtherContent(String otherContent) {
            this.otherContent = otherContent;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDetailContentId() {
            return detailContentId;
        }

        public void setDetailContentId(String detailContentId) {
            this.detailContentId = detailContentId;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public String getWhetherAgree() {
            return whetherAgree;
        }

        public void setWhetherAgree(String whetherAgree) {
            this.whetherAgree = whetherAgree;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getPhoneVerificationCode() {
            return phoneVerificationCode;
        }

        public void setPhoneVerificationCode(String phoneVerificationCode) {
            this.phoneVerificationCode = phoneVerificationCode;
        }

        public String getChoicess() {
            return choicess;
        }

        public void setChoicess(String choicess) {
            this.choicess = choicess;
        }

        public String getOtherAttachment() {
            return otherAttachment;
        }

        public void setOtherAttachment(String otherAttachment) {
            this.otherAttachment = otherAttachment;
        }
    }
}
