/*
 * Plain data holder with an int star value, the int scoreLow and scoreHigh values and a boxed lock
 * flag, with a getter and a setter for each.
 */
package cn.jaldavo.sxz.core.bean;

public class StarPlanCardInfo {
    private int star;
    // 低
    private int scoreLow;
    // 高
    private int scoreHigh;
    // 是否解锁
    private Boolean lock;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    /**
     * Returns the boxed flag as stored, which is null until setLock is called.
     */
    public Boolean getLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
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
