/*
 * Wraps a paged list and a statistics block, reusing the statistics and row types from
 * FaceExpressMInfo instead of declaring its own.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class FaceExpressQuickInfo {

    private PageInfoBean pageInfo;
    private FaceExpressMInfo.StatisticsBean statistics;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public FaceExpressMInfo.StatisticsBean getStatistics() {
        return statistics;
    }

    public static class PageInfoBean {
        private List<FaceExpressQuickInfo.PageInfoBean.ListBean> list;

        public List<FaceExpressQuickInfo.PageInfoBean.ListBean> getList() {
            return list;
        }

        /**
         * Adds nothing to its parent, and constructors are not inherited, so only the implicit
         * no-argument constructor exists here.
         */
        public static class ListBean extends FaceExpressMInfo.ListBean {
        }
    }
}
