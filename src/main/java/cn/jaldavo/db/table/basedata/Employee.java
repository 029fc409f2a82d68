package cn.jaldavo.db.table.basedata;

/**
 * 员工表
 */
public class Employee {

    private String id;
    private String empCode;
    private String empName;
    private String status;
    private String versionNo;
    private boolean checked;

    public Employee() {
    }

    public Employee(String id, String empCode, String empName, String status, String versionNo) {
        this.id = id;
        this.empCode = empCode;
        this.empName = empName;
        this.status = status;
        this.versionNo = versionNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
