/*
 * Holds five lists of DiscoveryConfigInfo entries, for banners, news, extensions, tools and volume
 * statistics, each stored and returned as the same list reference. No list is initialised here, so
 * any list never set stays null and callers must check before iterating.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class DiscoveryConfigBean {

    private List<DiscoveryConfigInfo> bannerList;
    private List<DiscoveryConfigInfo> newsList;
    private List<DiscoveryConfigInfo> extendList;
    private List<DiscoveryConfigInfo> toolList;
    private List<DiscoveryConfigInfo> statisticList;//件量统计

    public List<DiscoveryConfigInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<DiscoveryConfigInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public List<DiscoveryConfigInfo> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<DiscoveryConfigInfo> newsList) {
        this.newsList = newsList;
    }

    public List<DiscoveryConfigInfo> getExtendList() {
        return extendList;
    }

    public void setExtendList(List<DiscoveryConfigInfo> extendList) {
        this.extendList = extendList;
    }

    public List<DiscoveryConfigInfo> getToolList() {
        return toolList;
    }

    public void setToolList(List<DiscoveryConfigInfo> toolList) {
        this.toolList = toolList;
    }

    public List<DiscoveryConfigInfo> getStatisticList() {
        return statisticList;
    }

    public void setStatisticList(List<DiscoveryConfigInfo> statisticList) {
        this.statisticList = statisticList;
    }
}
