/*
 * Describes one service option of an order. It has an id, a type name and category, insurance
 * limits kept as text, and Boolean flags. Three of the flags start false, and systemFlag and
 * supportInsurance stay null until set.
 */
package cn.jaldavo.sxz.core.bean;

/**
 * * description: 运单详情(增强服务 标准信息  增强数据集合）
 */
public class OrderProductInfo {

    private String id;
    private String typeName;
    private String category;//标准
    /**
     * These two flags have no default and stay null until set. Unboxing their getters into a
     * primitive boolean then throws NullPointerException.
     */
    private Boolean systemFlag;
    private Boolean supportInsurance;
    /**
     * The insurance limits are text, so comparing a goods value against them needs parsing by the
     * caller.
     */
    private String maxGoodsValueCanInsurance;
    private String maxGoodsValueInsuranceFee;   // 增值服务
    private String insuranceRemark;//增强服务备注
    /**
     * These three flags start false here and are set to false again in the constructor, so a new
     * instance never holds null for them. Their setters can still store null.
     */
    private Boolean canDelect = false;
    private Boolean isCurrent = false;
    private Boolean addAction =false;
    
    public OrderProductInfo() {
        this.canDelect = false;
        this.isCurrent = false;
        this.addAction = false;
    }

    // 增值服务
    public String getMaxGoodsValueInsuranceFee() {
        return maxGoodsValueInsuranceFee;
    }
    public void setMaxGoodsValueInsuranceFee(String maxGoodsValueInsuranceFee) {
        this.maxGoodsValueInsuranceFee = maxGoodsValueInsuranceFee;
    }

    public Boolean getAddAction() {
        return addAction;
    }
    
    public void setAddAction(Boolean addAction) {
        this.addAction = addAction;
    }
    
    /**
     * Returns the Boolean object for isCurrent. Callers that unbox it must allow for null if
     * setCurrent(null) was called.
     */
    public Boolean getCurrent() {
        return isCurrent;
    }
    
    public void setCurrent(Boolean current) {
        isCurrent = current;
    }
    
    public Boolean getCanDelect() {
        return canDelect;
    }
    
    public void setCanDelect(Boolean canDelect) {
        this.canDelect = canDelect;
    }
    
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getTypeName() {
        return typeName;
    }
    
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    
    public String getCategory() {
        return category;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    public Boolean getSystemFlag() {
        return systemFlag;
    }
    
    public void setSystemFlag(Boolean systemFlag) {
        this.systemFlag = systemFlag;
    }
    
    public Boolean getSupportInsurance() {
        return supportInsurance;
    }
    
    public void setSupportInsurance(Boolean supportInsurance) {
        this.supportInsurance = supportInsurance;
    }
    
    public String getMaxGoodsValueCanInsurance() {
        return maxGoodsValueCanInsurance;
    }
    
    public void setMaxGoodsValueCanInsurance(String maxGoodsValueCanInsurance) {
        this.maxGoodsValueCanInsurance = maxGoodsValueCanInsurance;
    }
    
    public String getInsuranceRemark() {
        return insuranceRemark;
    }
    
    public void setInsuranceRemark(String insuranceRemark) {
        this.insuranceRemark = insuranceRemark;
    }
}
