/*
 * Holds a three-level response: outer fail and total counts, a nested RecordsBean with its own
 * total and a list of ListBean entries, and nine string fields on each entry. Every level
 * implements Parcelable, so the whole tree can travel in a Parcel. Writing starts at the outer
 * bean, which passes RecordsBean to writeParcelable; RecordsBean then writes its list with
 * writeTypedList. Reading runs in the same order through each level's CREATOR. Getters return the
 * stored references, so a caller that edits the returned list changes the bean.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RespRealnameRecordBean implements Parcelable {


    private int fail;
    private int total;
    /**
     * Null until set or read from a Parcel; writeParcelable records a null marker for it and
     * readParcelable then returns null, so callers of getRecords must check it.
     */
    private RecordsBean records;

    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public RecordsBean getRecords() {
        return records;
    }

    public void setRecords(RecordsBean records) {
        this.records = records;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: the Parcel constructor reads fail, total and records
        // in this same sequence, and a change on one side without the other makes later values
        // come from the wrong positions.
        dest.writeInt(this.fail);
        dest.writeInt(this.total);
        dest.writeParcelable(this.records, flags);
    }

    public RespRealnameRecordBean() {
    }

    protected RespRealnameRecordBean(Parcel in) {
        this.fail = in.readInt();
        this.total = in.readInt();
        // The RecordsBean class loader lets the framework resolve the class name that
        // writeParcelable stored ahead of the nested bean's data.
        this.records = in.readParcelable(RecordsBean.class.getClassLoader());
    }

    /**
     * The framework looks up this exact static field name to rebuild single instances and arrays
     * when reading from a Parcel.
     */
    public static final Parcelable.Creator<RespRealnameRecordBean> CREATOR = new Parcelable.Creator<RespRealnameRecordBean>() {
        @Override
        public RespRealnameRecordBean createFromParcel(Parcel source) {
            return new RespRealnameRecordBean(source);
        }

        @Override
        public RespRealnameRecordBean[] newArray(int size) {
            return new RespRealnameRecordBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the parcelled contents.
        return 0;
    }

    /**
     * The page of records inside the response, parcelled as a nested Parcelable of the outer bean.
     */
    public static class RecordsBean implements Parcelable {


        private int total;
        /**
         * Starts as an empty ArrayList, so a bean made with the no-arg constructor never returns
         * null from getList; setList or the Parcel constructor can still replace it, and the
         * Parcel constructor gives null when a null list was written.
         */
        private List<ListBean> list = new ArrayList<>();

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.total);
            // writeTypedList writes the size, then each element through its own writeToParcel
            // without class names, so the reader must name ListBean.CREATOR explicitly.
            dest.writeTypedList(this.list);
        }

        public RecordsBean() {
        }

        protected RecordsBean(Parcel in) {
            this.total = in.readInt();
            // Rebuilds each element in written order through ListBean.CREATOR; a list written as
            // null comes back as null, not as an empty list.
            this.list = in.createTypedArrayList(ListBean.CREATOR);
        }

        public static final Parcelable.Creator<RecordsBean> CREATOR = new Parcelable.Creator<RecordsBean>() {
            @Override
            public RecordsBean createFromParcel(Parcel source) {
                return new RecordsBean(source);
            }

            @Override
            public RecordsBean[] newArray(int size) {
                return new RecordsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * One entry of the record list; all nine fields are strings and any of them may be null.
         */
        public static class ListBean implements Parcelable {
            private String id;
            private String mailNo;
            private String status;
            private String sysCreatetime;
            private String sysCreator;
            private String sysUpdatetime;
            private String sysUpdater;
            private String employeeId;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMailNo() {
                return mailNo;
            }

            public void setMailNo(String mailNo) {
                this.mailNo = mailNo;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSysCreatetime() {
                return sysCreatetime;
            }

            public void setSysCreatetime(String sysCreatetime) {
                this.sysCreatetime = sysCreatetime;
            }

            public Object getSysCreator() {
                return sysCreator;
            }

            public void setSysCreator(String sysCreator) {
                this.sysCreator = sysCreator;
            }

            public String getSysUpdatetime() {
                return sysUpdatetime;
            }

            public void setSysUpdatetime(String sysUpdatetime) {
                this.sysUpdatetime = sysUpdatetime;
            }

            public Object getSysUpdater() {
                return sysUpdater;
            }

            public void setSysUpdater(String sysUpdater) {
                this.sysUpdater = sysUpdater;
            }

            public String getEmployeeId() {
                return employeeId;
            }

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the nine strings in declaration order, and ListBean(Parcel) reads them
                // back in exactly this sequence; null strings survive the round trip as null.
                dest.writeString(this.id);
                dest.writeString(this.mailNo);
                dest.writeString(this.status);
                dest.writeString(this.sysCreatetime);
                dest.writeString(this.sysCreator);
                dest.writeString(this.sysUpdatetime);
                dest.writeString(this.sysUpdater);
                dest.writeString(this.employeeId);
                dest.writeString(this.name);
            }

            public ListBean() {
            }

            protected ListBean(Parcel in) {
                this.id = in.readString();
                this.mailNo = in.readString();
                this.status = in.readString();
                this.sysCreatetime = in.readString();
                this.sysCreator = in.readString();
                this.sysUpdatetime = in.readString();
                this.sysUpdater = in.readString();
                this.employeeId = in.readString();
                this.name = in.readString();
            }

            public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
