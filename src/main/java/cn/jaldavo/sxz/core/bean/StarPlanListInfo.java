/*
 * Plain data holder for one list row: a belongDate string, a star type name and a float score.
 * Unlike the StarPlanDataBean classes, the score here is numeric.
 */
package cn.jaldavo.sxz.core.bean;

public class StarPlanListInfo {
    // 所属日期
    private String belongDate;
    // 网点星级
    private String starTypeName;
    // 星级积分
    private float score;

    public String getBelongDate() {
        return belongDate;
    }

    public void setBelongDate(String belongDate) {
        this.belongDate = belongDate;
    }

    public String getStarTypeName() {
        return starTypeName;
    }

    public void setStarTypeName(String starTypeName) {
        this.starTypeName = starTypeName;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
