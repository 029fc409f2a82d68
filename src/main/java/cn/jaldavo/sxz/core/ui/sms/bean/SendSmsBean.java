/*
 * Holds a list of mail-number strings behind a plain getter and setter that do no checks.
 */
package cn.jaldavo.sxz.core.ui.sms.bean;

import java.util.List;

public class SendSmsBean {
    private List<String> filterMailNoByPdd;

    public List<String> getFilterMailNoByPdd() {
        return filterMailNoByPdd;
    }

    public void setFilterMailNoByPdd(List<String> filterMailNoByPdd) {
        this.filterMailNoByPdd = filterMailNoByPdd;
    }
}
