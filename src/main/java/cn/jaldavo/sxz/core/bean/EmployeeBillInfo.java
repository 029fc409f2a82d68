/*
 * Holds income and expense figures as text alongside a list of EmployeeBillListInfo items, and the
 * getters return the stored references unchanged.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class EmployeeBillInfo {

    private String income;
    private String expense;
    private List<EmployeeBillListInfo> items;

    public String getIncome() {
        return income;
    }

    public String getExpense() {
        return expense;
    }

    public List<EmployeeBillListInfo> getItems() {
        return items;
    }
}
