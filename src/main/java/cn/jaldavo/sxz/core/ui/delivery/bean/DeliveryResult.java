/*
 * Holds one page of delivery query results and moves it, with its groups, through Android Parcels:
 * paging numbers, a selection limit, grouped records and a flat record list. DeliveryResult writes
 * its three paging ints, then the group list, then the record list, and maxSelections last. Its
 * Parcel constructor reads them back in exactly that sequence. Each GroupsBean is written by its
 * own writeToParcel through writeTypedList. Delivery items and their tag beans go through
 * Delivery's own Creators. A parcel round trip therefore works only while every one of those types
 * keeps its read and write order in step.
 */
package cn.jaldavo.sxz.core.ui.delivery.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jaldavo.sxz.db.Delivery;

import java.util.List;

public class DeliveryResult implements Parcelable{

    private int pageSize;
    private int pageNum;
    private int total;
    private int maxSelections;
    private List<GroupsBean> groups;
    private List<Delivery> records;

    /**
     * Reads must follow writeToParcel field by field. maxSelections comes last here too, so moving
     * it in one method without the other would shift every value after the lists.
     */
    protected DeliveryResult(Parcel in) {
        pageSize = in.readInt();
        pageNum = in.readInt();
        total = in.readInt();
        // A group list written as null comes back as null, not empty, so callers of getGroups and
        // getRecords must allow for that.
        groups = in.createTypedArrayList(GroupsBean.CREATOR);
        records = in.createTypedArrayList(Delivery.CREATOR);
        maxSelections = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.total);
        dest.writeTypedList(this.groups);
        dest.writeTypedList(this.records);
        dest.writeInt(this.maxSelections);
    }

    public DeliveryResult() {
    }

    public int getMaxSelections() {
        return maxSelections;
    }

    public void setMaxSelections(int maxSelections) {
        this.maxSelections = maxSelections;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }


    public List<Delivery> getRecords() {
        return records;
    }

    public void setRecords(List<Delivery> records) {
        this.records = records;
    }

    /**
     * Static accessor returning the same CREATOR field declared at the bottom of the class.
     */
    public static Creator<DeliveryResult> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One group in the result: a label text, station and group code, order time, a count and a
     * partner name, plus the group's own Delivery list and tag list.
     */
    public static class GroupsBean implements Parcelable{
        /**
         * 分组现场
         */
        private String text;

        private String stationId;
        /**
         * 分组码
         */
        private String groupCode;
        /**
         * 订单日期
         */
        private String orderTime;
        /**
         * 分组总数量
         */
        private int total;

        private String partnerName;

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }
        /**
         * 单据信息
         */
        private List<Delivery> records;


        /**
         * 标签信息
         */
        List<Delivery.ServiceTagVoListBean> tags;


        /**
         * Field order here is text, groupCode, orderTime, total, records, tags, stationId,
         * partnerName, which is not the declaration order. writeToParcel below repeats it, and any
         * new field must go at the same position in both.
         */
        protected GroupsBean(Parcel in) {
            text = in.readString();
            groupCode = in.readString();
            orderTime = in.readString();
            // total is read as its own value, so a rebuilt group keeps the written count rather
            // than one recomputed from the records list size.
            total = in.readInt();
            records = in.createTypedArrayList(Delivery.CREATOR);
            tags = in.createTypedArrayList(Delivery.ServiceTagVoListBean.CREATOR);
            stationId = in.readString();
            partnerName =in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
            dest.writeString(this.groupCode);
            dest.writeString(this.orderTime);
            dest.writeInt(this.total);
            dest.writeTypedList(this.records);
            dest.writeTypedList(this.tags);
            dest.writeString(this.stationId);
            dest.writeString(this.partnerName);
        }

        public GroupsBean() {
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<Delivery> getRecords() {
            return records;
        }

        public void setRecords(List<Delivery> records) {
            this.records = records;
        }

        public List<Delivery.ServiceTagVoListBean> getTags() {
            return tags;
        }

        public void setTags(List<Delivery.ServiceTagVoListBean> tags) {
            this.tags = tags;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<GroupsBean> CREATOR = new Parcelable.Creator<GroupsBean>() {
            @Override
            public GroupsBean createFromParcel(Parcel source) {
                return new GroupsBean(source);
            }

            @Override
            public GroupsBean[] newArray(int size) {
                return new GroupsBean[size];
            }
        };
    }



    /**
     * Android looks up CREATOR to rebuild a DeliveryResult from a Parcel, and it delegates to the
     * protected constructor above.
     */
    public static final Creator<DeliveryResult> CREATOR = new Creator<DeliveryResult>() {
        @Override
        public DeliveryResult createFromParcel(Parcel in) {
            return new DeliveryResult(in);
        }

        @Override
        public DeliveryResult[] newArray(int size) {
            return new DeliveryResult[size];
        }
    };
}
