/*
 * Groups a trace-config list, an intercept config and a delivery config into one Serializable
 * value, which InterceptConfigResp holds as its clientConfig.
 */
package cn.jaldavo.sxz.core.data.bean.biz;

import cn.jaldavo.sxz.base.bean.InterceptConfigDTO;

import java.io.Serializable;
import java.util.List;

public class ClientConfigDTO implements Serializable {
    /**
     * Changing this id makes Java deserialization reject instances written under the old one.
     */
    private static final long serialVersionUID = 798902253839950906L;
    /**
     * Fully qualified because this package has its own OfflineConfigDTO, which the simple name
     * would resolve to. This field and deliveryConfig are package-private, so code in this package
     * can reach them without the accessors.
     */
    List<cn.jaldavo.sxz.base.data.upload.bean.OfflineConfigDTO> traceConfig;
    private InterceptConfigDTO interceptConfig;
    DeliveryConfigDTO deliveryConfig;

    public List<cn.jaldavo.sxz.base.data.upload.bean.OfflineConfigDTO> getTraceConfig() {
        return traceConfig;
    }

    public void setTraceConfig(List<cn.jaldavo.sxz.base.data.upload.bean.OfflineConfigDTO> traceConfig) {
        this.traceConfig = traceConfig;
    }

    public InterceptConfigDTO getInterceptConfig() {
        return interceptConfig;
    }

    public void setInterceptConfig(InterceptConfigDTO interceptConfig) {
        this.interceptConfig = interceptConfig;
    }

    public DeliveryConfigDTO getDeliveryConfig() {
        return deliveryConfig;
    }

    public void setDeliveryConfig(DeliveryConfigDTO deliveryConfig) {
        this.deliveryConfig = deliveryConfig;
    }
}
