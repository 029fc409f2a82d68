/*
 * Carries one page of print records (page number, page size, total and a list of PrintBean
 * entries) across Android Parcel boundaries. writeToParcel writes the three ints and then the
 * typed list. The protected Parcel constructor, reached through CREATOR, reads them back in the
 * same order. Each PrintBean entry is written and rebuilt by its own writeToParcel and CREATOR.
 * Neither class declares a no-argument constructor; the only declared constructors take a Parcel.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PrintReportRes implements Parcelable {

    /**
     * Page fields are plain ints with no range checks; they default to 0 and are copied through
     * the parcel as given.
     */
    private int pageNum;
    private int pageSize;
    private int total;
    /**
     * May be null; a null list written by writeTypedList comes back as null from
     * createTypedArrayList.
     */
    private List<PrintBean> items;

    /**
     * Reads must mirror writeToParcel exactly: pageNum, pageSize, total, then the list. Swapping
     * two int reads would not fail, it would silently exchange their values.
     */
    protected PrintReportRes(Parcel in) {
        pageNum = in.readInt();
        pageSize = in.readInt();
        total = in.readInt();
        // createTypedArrayList builds each element through PrintBean.CREATOR.
        items = in.createTypedArrayList(PrintBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageNum);
        dest.writeInt(pageSize);
        dest.writeInt(total);
        // writeTypedList writes a length followed by each element's own writeToParcel output,
        // which createTypedArrayList in the constructor consumes.
        dest.writeTypedList(items);
    }

    /**
     * One print record; all six values are strings, counts included, and they travel as six
     * consecutive strings.
     */
    public static class PrintBean implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PrintBean> CREATOR = new Creator<PrintBean>() {
            @Override
            public PrintBean createFromParcel(Parcel in) {
                return new PrintBean(in);
            }

            @Override
            public PrintBean[] newArray(int size) {
                return new PrintBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order fixes the layout: templateTitle is string 1 and notUsedCount string 6,
            // matching the reads in the Parcel constructor below.
            dest.writeString(templateTitle);
            dest.writeString(numberSegmentDesc);
            dest.writeString(printTime);
            dest.writeString(batchNumber);
            dest.writeString(printCount);
            dest.writeString(notUsedCount);
        }

        private String templateTitle;
        private String numberSegmentDesc;
        private String printTime;
        private String batchNumber;
        private String printCount;
        private String notUsedCount;

        /**
         * Reads in writeToParcel order, not declaration order; null strings round-trip as null.
         */
        protected PrintBean(Parcel in) {
            templateTitle = in.readString();
            numberSegmentDesc = in.readString();
            printTime = in.readString();
            batchNumber = in.readString();
            printCount = in.readString();
            notUsedCount = in.readString();
        }

        public String getTemplateTitle() {
            return templateTitle;
        }

        public void setTemplateTitle(String templateTitle) {
            this.templateTitle = templateTitle;
        }

        public String getNumberSegmentDesc() {
            return numberSegmentDesc;
        }

        public void setNumberSegmentDesc(String numberSegmentDesc) {
            this.numberSegmentDesc = numberSegmentDesc;
        }

        public String getPrintTime() {
            return printTime;
        }

        public void setPrintTime(String printTime) {
            this.printTime = printTime;
        }

        public String getBatchNumber() {
            return batchNumber;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        public String getPrintCount() {
            return printCount;
        }

        public void setPrintCount(String printCount) {
            this.printCount = printCount;
        }

        public String getNotUsedCount() {
            return notUsedCount;
        }

        public void setNotUsedCount(String notUsedCount) {
            this.notUsedCount = notUsedCount;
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
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The CusTagList accessors expose the items list itself, not a copy, so changes made through
     * the returned list change this object.
     */
    public List<PrintBean> getCusTagList() {
        return items;
    }

    public void setCusTagList(List<PrintBean> items) {
        this.items = items;
    }

    /**
     * Zero means the parcel content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel entry point for this type; newArray lets the framework create typed arrays of it.
     */
    public static final Creator<PrintReportRes> CREATOR = new Creator<PrintReportRes>() {
        @Override
        public PrintReportRes createFromParcel(Parcel in) {
            return new PrintReportRes(in);
        }

        @Override
        public PrintReportRes[] newArray(int size) {
            return new PrintReportRes[size];
        }
    };
}
