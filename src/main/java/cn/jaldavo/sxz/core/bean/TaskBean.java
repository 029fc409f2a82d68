package cn.jaldavo.sxz.core.bean;

/**
 * Public fields with no getters; every value, including dates and types, is kept as a string.
 */
public class TaskBean {
    //运单号
    public String orderNo;
    //任务ID
    public String taskId;
    //收件地址
    public String recAddress;
    //寄件人
    public String complainerName;
    //寄件人电话
    public String complainerPhone;
    //投诉内容
    public String content;
    //运单类型
    public String orderType;
    //指定时间
    public String sendHelpDate;
    //状态
    public String title;
    public String createTime;
}
