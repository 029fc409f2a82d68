/*
 * Write-only request carrying an employee code, a message id, a read status, a company code and a
 * list of TaskOrderDetailBean.TasksBean entries. Each setter stores its argument as given, and
 * setTasks keeps the caller's list reference without copying it.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class SignMessageBeanReq {

    private String employeeCode;
    private String msgId;
    private String readStatus;
    private List<TaskOrderDetailBean.TasksBean> tasks;
    private String companyCode;

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setTasks(List<TaskOrderDetailBean.TasksBean> tasks) {
        this.tasks = tasks;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
}
