/*
 * Maps each notification send mode to its display name and numeric code, and looks up a display
 * name from a code.
 */
package cn.jaldavo.sxz.core.ui.sms;

public enum SmsSendType {

    /**
     * The numeric codes do not follow declaration order, so look up modes by code rather than by
     * ordinal.
     */
    SMS("短信通知", 2),
    CLOUD_CALL("云呼通知", 1),
    SMS_FAIL_CLOUD("云呼通知，失败后补发短信", 4),
    CLOUD_FAIL_SMS("短信通知，失败后补发云呼", 5),
    SMS_CLOUD("（短信+云呼）通知", 3),
    ;
    
    private String sendTypeName;
    private int type;

    public String getSendTypeName() {
        return sendTypeName;
    }

    /**
     * The setters change the shared constant, so any change is seen everywhere that constant is
     * used.
     */
    public void setSendTypeName(String sendTypeName) {
        this.sendTypeName = sendTypeName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    SmsSendType(String sendTypeName, int type) {
        this.sendTypeName = sendTypeName;
        this.type = type;
    }

    /**
     * 根据type得到类型名称
     */
    public static String getSendTypeName(int type) {
        // Linear search over all constants: 4 returns the SMS_FAIL_CLOUD name, while an unknown
        // code such as 0 returns an empty string.
        for (SmsSendType sendType : SmsSendType.values()) {
            if (sendType.type == type) {
                return sendType.sendTypeName;
            }
        }
        return "";
    }
}
