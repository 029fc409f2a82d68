/*
 * Serializable settings bean for interception. It holds a query interval stored as text, a list of
 * gray levels and a gray-all flag.
 */
package cn.jaldavo.sxz.base.bean;

import java.io.Serializable;
import java.util.List;

public class InterceptConfigDTO implements Serializable {

    /**
     * 拦截间隔时间
     */
    private String queryIntervalSecond;

    /**
     * Null until set; the getter returns the stored list itself, so changes made through it reach
     * this bean.
     */
    private List<String> grayLevelList;

    /**
     * 是否是灰度用户
     */
    private boolean grayAll;

    public String getQueryIntervalSecond() {
        return queryIntervalSecond;
    }

    public void setQueryIntervalSecond(String queryIntervalSecond) {
        this.queryIntervalSecond = queryIntervalSecond;
    }

    public List<String> getGrayLevelList() {
        return grayLevelList;
    }

    public void setGrayLevelList(List<String> grayLevelList) {
        this.grayLevelList = grayLevelList;
    }

    public boolean isGrayAll() {
        return grayAll;
    }

    public void setGrayAll(boolean grayAll) {
        this.grayAll = grayAll;
    }
}
