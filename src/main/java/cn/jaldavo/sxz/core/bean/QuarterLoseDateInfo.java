/*
 * Holds two lists: loss counts by type, each with a percentage ratio, and station rankings with
 * rank, station name and count. All values are read-only.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class QuarterLoseDateInfo {

    private List<LossTypeRecords> lossTypeRecords;
    private List<RankRecoders> rankRecords;

    public List<LossTypeRecords> getLossTypeRecords() {
        return lossTypeRecords;
    }

    public List<RankRecoders> getRankRecords() {
        return rankRecords;
    }

    public static class RankRecoders {
        /**
         * rank and count are strings in this ranking row, so ordering rows by rank needs parsing.
         */
        private String rank;
        private String stationName;
        private String count;

        public String getRank() {
            return rank;
        }

        public String getStationName() {
            return stationName;
        }

        public String getCount() {
            return count;
        }

    }

    public static class LossTypeRecords {
        /**
         * percentRatio is a boxed Double and may be null. Assigning getPercentRatio() to a
         * primitive double unboxes it and throws NullPointerException when it is null.
         */
        private Double percentRatio;
        /**
         * count is a primitive int here and reads 0 when absent, unlike the string count in
         * RankRecoders.
         */
        private int count;
        private String typeName;

        public Double getPercentRatio() {
            return percentRatio;
        }

        public int getCount() {
            return count;
        }

        public String getTypeName() {
            return typeName;
        }

    }
}
