package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class FaceExpressQuickInfo {

    private PageInfoBean pageInfo;
    private StatisticsBean statistics;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public static class PageInfoBean {
        private List<FaceExpressQuickInfo.PageInfoBean.ListBean> list;

        public List<FaceExpressQuickInfo.PageInfoBean.ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String gross;
            private String count;
            private String date;

            public String getGross() {
                return gross;
            }

            public String getCount() {
                return count;
            }

            public String getDate() {
                return date;
            }

        }

    }

    public static class StatisticsBean {
        private String count;
        private String gross;

        public String getCount() {
            return count;
        }

        public String getGross() {
            return gross;
        }

    }
}
