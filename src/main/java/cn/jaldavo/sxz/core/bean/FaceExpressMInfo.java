/*
 * Pairs a statistics block of count and gross with a list of rows of date, count and gross, all as
 * strings; rows can also be built directly through a three-argument constructor.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class FaceExpressMInfo {

    private StatisticsBean statistics;
    private List<FaceExpressMInfo.ListBean> list;

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public List<FaceExpressMInfo.ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String date;
        private String count;
        private String gross;

        public String getDate() {
            return date;
        }

        public String getCount() {
            return count;
        }

        public String getGross() {
            return gross;
        }

        /**
         * Declared explicitly because adding the three-argument constructor removes the implicit
         * no-argument one, and subclasses such as FaceExpressQuickInfo.PageInfoBean.ListBean call
         * it implicitly.
         */
        public ListBean() {
        }

        public ListBean(String date, String count, String gross) {
            this.date = date;
            this.count = count;
            this.gross = gross;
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
