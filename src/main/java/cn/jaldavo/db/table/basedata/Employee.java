/*
 * Bean for an employee row: code, name, status and version, plus a checked flag that holds
 * selection state alongside the data. It implements Parcelable, so the protected Parcel
 * constructor and writeToParcel must keep the same field order, ending with checked stored as one
 * byte.
 */
package cn.jaldavo.db.table.basedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 员工表
 */
public class Employee implements Parcelable {

    private String id;
    private String empCode;
    private String empName;
    private String status;
    private String versionNo;
    /**
     * Not taken by the five-argument constructor, so it starts false, yet it is still written to
     * the parcel and so survives being passed between components.
     */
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

    /**
     * Reads the five strings and then the checked byte in the same order writeToParcel writes
     * them.
     */
    protected Employee(Parcel in) {
        id = in.readString();
        empCode = in.readString();
        empName = in.readString();
        status = in.readString();
        versionNo = in.readString();
        // Any nonzero byte becomes true; the writer emits only 1 or 0.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(empCode);
        dest.writeString(empName);
        dest.writeString(status);
        dest.writeString(versionNo);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this public static CREATOR; newArray returns a
     * null-filled array of the given size.
     */
    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel in) {
            return new Employee(in);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };
}
