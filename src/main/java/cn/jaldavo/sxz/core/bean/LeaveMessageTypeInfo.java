/*
 * Pairs a type name with a type id; only the name has a setter, so the id cannot be changed
 * through the class's methods.
 */
package cn.jaldavo.sxz.core.bean;

public class LeaveMessageTypeInfo {

    private String messageTypeName;
    private String messageTypeId;

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }

    public String getMessageTypeId() {
        return messageTypeId;
    }
}
