/*
 * Pairs a subject name with its subject code, both read-only strings, with no other state or
 * behaviour.
 */
package cn.jaldavo.sxz.core.bean;

public class PrePaySubjectBean {

    private String subjectName;
    private String subjectCode;

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }
}
