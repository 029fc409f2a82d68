/*
 * Carries an int total and a list of ExportDownLoadBean items through a Parcel. writeToParcel
 * writes the int first and then the typed list. The Parcel constructor reads them in that order,
 * rebuilding each element with ExportDownLoadBean.CREATOR.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExportOrderBean implements Parcelable {

    /**
     * Set independently of list; nothing here keeps it equal to the list's size.
     */
    private int total;
    private List<ExportDownLoadBean> list;

    /**
     * This is the only constructor, so the class has no no-argument constructor. Code outside the
     * package and its subclasses obtains instances through CREATOR.
     */
    protected ExportOrderBean(Parcel in) {
        total = in.readInt();
        list=in.createTypedArrayList(ExportDownLoadBean.CREATOR);
    }

    public static final Creator<ExportOrderBean> CREATOR=new Creator<ExportOrderBean>() {
        @Override
        public ExportOrderBean createFromParcel(Parcel in) {
            return new ExportOrderBean(in);
        }

        @Override
        public ExportOrderBean[] newArray(int size) {
            return new ExportOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeTypedList(list);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ExportDownLoadBean> getList() {
        return list;
    }

    public void setList(List<ExportDownLoadBean> list) {
        this.list = list;
    }
}
