/*
 * Read-only star-plan status: progress, level and level text, grid region ranking and name, score
 * and star values, a red-line text, a list of StarPlanCardInfo cards and an AlarmBean. Nothing in
 * the class assigns a field, so numbers start at zero and objects at null until filled from
 * outside.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class StarPlanInfo {

    /**
     * A plain int; the class checks no range, so any bound on it is left to the caller.
     */
    private int progressBar;
    private String level;
    private String levelDesc;
    private String gridRegionRanking;
    private String scoreDesc;
    private List<StarPlanCardInfo> cardInfoList;
    private String status;
    private String gridRegionName;
    /**
     * gridAreaRank and gridAreaLimit are ints stored apart from the gridRegionRanking text, so
     * nothing keeps them in step.
     */
    private int gridAreaRank;
    private int gridAreaLimit;
    private float score;
    private int star;
    private String redLineContent;
    /**
     * Null when absent, so callers check it before calling getHasAlarm.
     */
    private AlarmBean alarm;

    public int getProgressBar() {
        return progressBar;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public String getGridRegionRanking() {
        return gridRegionRanking;
    }

    public String getScoreDesc() {
        return scoreDesc;
    }

    public List<StarPlanCardInfo> getCardInfoList() {
        return cardInfoList;
    }

    public String getStatus() {
        return status;
    }

    public String getGridRegionName() {
        return gridRegionName;
    }

    public int getGridAreaRank() {
        return gridAreaRank;
    }

    public int getGridAreaLimit() {
        return gridAreaLimit;
    }

    public float getScore() {
        return score;
    }

    public int getStar() {
        return star;
    }

    public String getRedLineContent() {
        return redLineContent;
    }

    public AlarmBean getAlarm() {
        return alarm;
    }

    /**
     * An alarm notice with a flag, a title and content; hasAlarm defaults to false.
     */
    public static class AlarmBean {
        private boolean hasAlarm;
        private String title;
        private String content;

        public boolean getHasAlarm() {
            return hasAlarm;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

    }
}
