/*
 * One record row holding a subject name, an amount, a pay date and a balance number. All are
 * read-only strings, so formatting and parsing are left to the caller.
 */
package cn.jaldavo.sxz.core.bean;

public class PrepayReordListBean {

    private String subjectName;
    private String amount;
    private String payDate;
    private String balanceNum;

    public String getSubjectName() {
        return subjectName;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getBalanceNum() {
        return balanceNum;
    }
}
