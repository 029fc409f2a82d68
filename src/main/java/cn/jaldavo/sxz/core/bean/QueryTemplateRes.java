/*
 * Carries one page of OrderCheckCodeVO records (page number, page size, item total and the list)
 * through an Android Parcel. writeToParcel writes three ints and then the typed list. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that order. Each
 * element is handled by OrderCheckCodeVO's own writeToParcel and CREATOR. The accessors named
 * Total and CusTagList read and write the fields totalItems and items.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryTemplateRes implements Parcelable {

    /**
     * Page values are plain ints, default 0, with no range checks.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Exposed through getTotal and setTotal rather than under its own name.
     */
    private int totalItems;
    private List<OrderCheckCodeVO> items;

    /**
     * Read order must match writeToParcel: pageNum, pageSize, totalItems, then the list. A null
     * list written by writeTypedList comes back as null.
     */
    protected QueryTemplateRes(Parcel in) {
        pageNum = in.readInt();
        pageSize = in.readInt();
        totalItems = in.readInt();
        items = in.createTypedArrayList(OrderCheckCodeVO.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageNum);
        dest.writeInt(pageSize);
        dest.writeInt(totalItems);
        // Writes a length and then each element's own writeToParcel output.
        dest.writeTypedList(items);
    }

    /**
     * One record of the page, made of 13 strings that travel in declaration order.
     */
    public static class OrderCheckCodeVO implements Parcelable {

        private String id;
        private String empName;
        private String empMobile;
        private String userType;
        private String waybillStatus;
        private String waybillType;
        private String customerId;
        private String customerName;
        private String templateTitle;
        private String tagTitle;
        private String waybillTypeDesc;
        private String printSlogan;
        private String bagPrintSlogan;

        /**
         * Reads the 13 strings in the order writeToParcel writes them. Example: waybillType is
         * string 6, printSlogan string 12 and bagPrintSlogan string 13.
         */
        protected OrderCheckCodeVO(Parcel in) {
            id = in.readString();
            empName = in.readString();
            empMobile = in.readString();
            userType = in.readString();
            waybillStatus = in.readString();
            waybillType = in.readString();
            customerId = in.readString();
            customerName = in.readString();
            templateTitle = in.readString();
            tagTitle = in.readString();
            waybillTypeDesc = in.readString();
            printSlogan = in.readString();
            bagPrintSlogan = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Adding a field means adding a write here and a read at the same position in the
         * constructor above. Otherwise every later value shifts by one, with no error.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(empName);
            dest.writeString(empMobile);
            dest.writeString(userType);
            dest.writeString(waybillStatus);
            dest.writeString(waybillType);
            dest.writeString(customerId);
            dest.writeString(customerName);
            dest.writeString(templateTitle);
            dest.writeString(tagTitle);
            dest.writeString(waybillTypeDesc);
            dest.writeString(printSlogan);
            dest.writeString(bagPrintSlogan);
        }

        /**
         * Used by the outer class's createTypedArrayList to build each element of items.
         */
        public static final Creator<OrderCheckCodeVO> CREATOR = new Creator<OrderCheckCodeVO>() {
            @Override
            public OrderCheckCodeVO createFromParcel(Parcel in) {
                return new OrderCheckCodeVO(in);
            }

            @Override
            public OrderCheckCodeVO[] newArray(int size) {
                return new OrderCheckCodeVO[size];
            }
        };

        /**
         * Accessors store and return values as given, null included, with no checks.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public String getEmpMobile() {
            return empMobile;
        }

        public void setEmpMobile(String empMobile) {
            this.empMobile = empMobile;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getWaybillStatus() {
            return waybillStatus;
        }

        public void setWaybillStatus(String waybillStatus) {
            this.waybillStatus = waybillStatus;
        }

        public String getWaybillType() {
            return waybillType;
        }

        public void setWaybillType(String waybillType) {
            this.waybillType = waybillType;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getTemplateTitle() {
            return templateTitle;
        }

        public void setTemplateTitle(String templateTitle) {
            this.templateTitle = templateTitle;
        }

        public String getTagTitle() {
            return tagTitle;
        }

        public void setTagTitle(String tagTitle) {
            this.tagTitle = tagTitle;
        }

        public String getWaybillTypeDesc() {
            return waybillTypeDesc;
        }

        public void setWaybillTypeDesc(String waybillTypeDesc) {
            this.waybillTypeDesc = waybillTypeDesc;
        }

        public String getPrintSlogan() {
            return printSlogan;
        }

        public void setPrintSlogan(String printSlogan) {
            this.printSlogan = printSlogan;
        }

        public String getBagPrintSlogan() {
            return bagPrintSlogan;
        }

        public void setBagPrintSlogan(String bagPrintSlogan) {
            this.bagPrintSlogan = bagPrintSlogan;
        }
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return totalItems;
    }

    /**
     * Writes totalItems, so getTotal, setTotal and the parcel all see the same value.
     */
    public void setTotal(int total) {
        this.totalItems = total;
    }

    /**
     * Returns the live list, not a copy; changes through it change this object.
     */
    public List<OrderCheckCodeVO> getCusTagList() {
        return items;
    }

    public void setCusTagList(List<OrderCheckCodeVO> cusTagList) {
        this.items = cusTagList;
    }

    /**
     * Zero means no file descriptors are in the parcel content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entry point the framework calls to rebuild a page from a parcel.
     */
    public static final Creator<QueryTemplateRes> CREATOR = new Creator<QueryTemplateRes>() {
        @Override
        public QueryTemplateRes createFromParcel(Parcel in) {
            return new QueryTemplateRes(in);
        }

        @Override
        public QueryTemplateRes[] newArray(int size) {
            return new QueryTemplateRes[size];
        }
    };
}
