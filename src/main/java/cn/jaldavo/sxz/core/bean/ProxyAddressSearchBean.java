/*
 * Search result holding two suggestion flags, a list of matching proxy addresses and a list of
 * signers given by name and id. Unlike ProxyAddressBean.ItemsBean, these address entries are not
 * Parcelable, though they use the same ProxyTagsBean type for tags.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class ProxyAddressSearchBean {

    /**
     * Both flags are primitive booleans, so they read false when never assigned.
     */
    private boolean suggestAddProxyAddress;
    private boolean suggestAddSigner;
    private List<ProxyAddressListBean> proxyAddressList;
    /**
     * ProxyAddressSearchBean.SignListBean names the nested class below, so the qualifier means the
     * same as plain SignListBean here.
     */
    private List<ProxyAddressSearchBean.SignListBean> signList;

    public boolean isSuggestAddProxyAddress() {
        return suggestAddProxyAddress;
    }

    public boolean isSuggestAddSigner() {
        return suggestAddSigner;
    }

    public List<ProxyAddressListBean> getProxyAddressList() {
        return proxyAddressList;
    }

    public List<ProxyAddressSearchBean.SignListBean> getSignList() {
        return signList;
    }

    /**
     * Only id, customName and selectStatus can be set. The remaining fields have getters only, and
     * distance stays a string.
     */
    public static class ProxyAddressListBean {
        private String businessCode;
        private String id;
        private String customName;
        private List<ProxyTagsBean> tags;
        private String selectStatus;
        private String address;
        private String customCode;
        private String distance;

        public String getBusinessCode() {
            return businessCode;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCustomName() {
            return customName;
        }

        public void setCustomName(String customName) {
            this.customName = customName;
        }

        public List<ProxyTagsBean> getTags() {
            return tags;
        }

        public String getSelectStatus() {
            return selectStatus;
        }

        public void setSelectStatus(String selectStatus) {
            this.selectStatus = selectStatus;
        }

        public String getAddress() {
            return address;
        }

        public String getCustomCode() {
            return customCode;
        }

        public String getDistance() {
            return distance;
        }

    }

    public static class SignListBean {
        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

    }
}
