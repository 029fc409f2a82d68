/*
 * Holds one page of station and cabinet search results: a total count and the items on this page.
 * Each item carries names, an address, coordinates, images and two nested beans for brand and
 * review status. Coordinates and colors are kept as strings, so callers parse them; nothing here
 * validates or converts values. Several fields have getters only.
 */
package cn.jaldavo.sxz.core.ui.query.collectPoint.bean;

import java.util.List;

/**
 * 驿站/快递柜分页列表：总数与当前页条目
 */
public class CabinetBean {

    /**
     * Primitive int, so a missing count reads as 0.
     */
    private int total;
    private List<ItemsBean> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returned as stored; null when unset, so an empty page and a missing list differ.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private String id;
        private String stationName;
        private String stationNameAlias;
        /**
         * 站点类型（"1" 与其他值区分站与柜）
         */
        private String stationType;
        private String address;
        private String detailAddress;
        /**
         * Latitude and longitude are strings, so map code has to parse them and handle blanks.
         */
        private String latitude;
        private String longitude;
        private String remark;
        /**
         * Returned without copying; changes to the list change this bean.
         */
        private List<String> stationImgs;
        /**
         * The brand and status objects can each be null when absent from the data.
         */
        private StationBrandModelBean stationBrandModel;
        private ExamineStatusModelBean examineStatusModel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getStationNameAlias() {
            return stationNameAlias;
        }

        public String getStationType() {
            return stationType;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<String> getStationImgs() {
            return stationImgs;
        }

        public StationBrandModelBean getStationBrandModel() {
            return stationBrandModel;
        }

        public ExamineStatusModelBean getExamineStatusModel() {
            return examineStatusModel;
        }
    }

    /**
     * Only the brand name is kept.
     */
    public static class StationBrandModelBean {
        private String brandName;

        public String getBrandName() {
            return brandName;
        }
    }

    /**
     * 审核状态：描述文字及其字色、底色（#RRGGBB）
     */
    public static class ExamineStatusModelBean {
        private String examineStatusDesc;
        private String wordColor;
        /**
         * Unlike the other status fields, background has a setter, so it can be overridden after
         * loading.
         */
        private String background;

        public String getExamineStatusDesc() {
            return examineStatusDesc;
        }

        public String getWordColor() {
            return wordColor;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }
}
