/*
 * Wraps a list of HomeListConfigureInfo entries with a single tips string.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class HomeListConfigureBean {

    private List<HomeListConfigureInfo> dataList;
    private String tips;

    public List<HomeListConfigureInfo> getDataList() {
        return dataList;
    }

    public String getTips() {
        return tips;
    }
}
