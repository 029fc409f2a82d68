/*
 * Holds the result of an insurance check for goods: whether they can be insured, the maximum
 * insurable value and the premium for that maximum, both amounts kept as strings. It is a plain
 * data holder with getters and setters only.
 */
package cn.jaldavo.sxz.core.bean;

public class GoodsCheckInsureanceInfo {

    /**
     * Defaults to false when never set; its getter follows the boolean naming pattern,
     * isCanInsurance.
     */
    private boolean canInsurance;
    /**
     * 物品最大可保费用
     */
    private String maxGoodsValueCanInsurance;

    /**
     * 物品最大可保保费
     */
    private String maxGoodsValueInsuranceFee;

    public String getMaxGoodsValueCanInsurance() {
        return maxGoodsValueCanInsurance;
    }

    public void setMaxGoodsValueCanInsurance(String maxGoodsValueCanInsurance) {
        this.maxGoodsValueCanInsurance = maxGoodsValueCanInsurance;
    }

    public String getMaxGoodsValueInsuranceFee() {
        return maxGoodsValueInsuranceFee;
    }

    public void setMaxGoodsValueInsuranceFee(String maxGoodsValueInsuranceFee) {
        this.maxGoodsValueInsuranceFee = maxGoodsValueInsuranceFee;
    }

    public boolean isCanInsurance() {
        return canInsurance;
    }

    public void setCanInsurance(boolean canInsurance) {
        this.canInsurance = canInsurance;
    }
}
