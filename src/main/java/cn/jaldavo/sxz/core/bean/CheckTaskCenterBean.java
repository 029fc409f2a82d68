/*
 * Wraps a single TaskCenterPop, which holds a popup text, a jump target string and a business id,
 * so the whole structure can be carried by Java serialization.
 */
package cn.jaldavo.sxz.core.bean;

import java.io.Serializable;

public class CheckTaskCenterBean implements Serializable {
    private TaskCenterPop taskCenterPop;

    public TaskCenterPop getTaskCenterPop() {
        return taskCenterPop;
    }

    public void setTaskCenterPop(TaskCenterPop taskCenterPop) {
        this.taskCenterPop = taskCenterPop;
    }

    /**
     * This class must stay Serializable itself, because serializing the outer bean also writes
     * this object and fails with NotSerializableException otherwise. Being static, it holds no
     * hidden reference to an outer instance.
     */
    public static class TaskCenterPop implements Serializable {

        /**
         * popContent : 您今天他多没还未拍摄工装照片，点击去拍照
         * jumpUrl : asdfdsadsafsdfdsafdsafdsafdsa
         * businessId :
         */

        private String popContent;
        private String jumpUrl;
        private String businessId;

        public String getPopContent() {
            return popContent;
        }

        public void setPopContent(String popContent) {
            this.popContent = popContent;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }
    }
}
