/*
 * Plain data holder with an int grade, a float score, int scoreLow and scoreHigh values, and a
 * boxed unlock flag. It has no logic and is not Parcelable.
 */
package cn.jaldavo.sxz.core.bean;

public class StarPlanBannerBean {

    private int grade;
    /**
     * This is a boxed Boolean, so it is null when never set, and unboxing it into a boolean would
     * then throw NullPointerException.
     */
    private Boolean hasUnLock;
    private float score;
    private int scoreHigh;
    private int scoreLow;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public Boolean getHasUnLock() {
        return hasUnLock;
    }

    public void setHasUnLock(Boolean hasUnLock) {
        this.hasUnLock = hasUnLock;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getScoreLow() {
        return scoreLow;
    }

    public void setScoreLow(int scoreLow) {
        this.scoreLow = scoreLow;
    }

    public int getScoreHigh() {
        return scoreHigh;
    }

    public void setScoreHigh(int scoreHigh) {
        this.scoreHigh = scoreHigh;
    }
}
