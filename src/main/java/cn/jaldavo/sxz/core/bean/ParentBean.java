/*
 * Groups a name, an id and a code with a list of IssueExpress entries.
 */
package cn.jaldavo.sxz.core.bean;

import cn.jaldavo.db.table.basedata.IssueExpress;

import java.util.ArrayList;

public class ParentBean {

    /**
     * The list starts empty rather than null and has no setter. getList returns this same list, so
     * callers fill it by adding to what they get back.
     */
    private ArrayList<IssueExpress> list = new ArrayList<>();
    private String name;
    private String id;
    private String code;

    public ArrayList<IssueExpress> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
