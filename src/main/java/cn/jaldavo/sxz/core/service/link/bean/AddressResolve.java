package cn.jaldavo.sxz.core.service.link.bean;

import java.util.List;

/**
 * The address resolution of a delivery list: one Resolve per address.
 */
public class AddressResolve {

    public List<Resolve> resultList;

    public static class Resolve {
        /** The address as it was sent. */
        public String address;
        public List<String> poiChain;
        public String streetName;
        private String aoi;

        /** The AOI the address resolved to; blank when it resolved to none. */
        public String getResolveAoi() {
            return aoi;
        }
    }
}
