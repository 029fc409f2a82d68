/*
 * Models a real-name customer record: an id, a mobile, a name, an ID card type and code, a
 * detailed address, and a list of mail entries. Each mail entry names an internals name, an
 * internals type and a waybill number. Both the record and its MailListBean entries are
 * Parcelable. writeToParcel stores the six strings and the typed list, with realNameId last. The
 * Parcel constructor reads them back in that exact order and uses MailListBean.CREATOR to rebuild
 * the list.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReqRealnameCustomersBean implements Parcelable {
    /**用户id**/
    private String realNameId;
    private String mobile;
    private String name;
    private String valididcardType;
    private String valididcardCode;
    private String addressDetailed;
    /**
     * Unlike the list fields in the sibling beans, this one starts as null, so getMailList returns
     * null until setMailList is called. writeTypedList and createTypedArrayList carry that null
     * through a parcel.
     */
    private List<MailListBean> mailList;

    public String getRealNameId() {
        return realNameId;
    }

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValididcardType() {
        return valididcardType;
    }

    public void setValididcardType(String valididcardType) {
        this.valididcardType = valididcardType;
    }

    public String getValididcardCode() {
        return valididcardCode;
    }

    public void setValididcardCode(String valididcardCode) {
        this.valididcardCode = valididcardCode;
    }

    public String getAddressDetailed() {
        return addressDetailed;
    }

    public void setAddressDetailed(String addressDetailed) {
        this.addressDetailed = addressDetailed;
    }

    public List<MailListBean> getMailList() {
        return mailList;
    }

    public void setMailList(List<MailListBean> mailList) {
        this.mailList = mailList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // realNameId is declared first but written last. The order of the calls in this method,
        // not the order of the declarations, defines the parcel layout.
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(valididcardType);
        dest.writeString(valididcardCode);
        dest.writeString(addressDetailed);
        // writeTypedList writes only each MailListBean's fields, not its class, so the reader must
        // supply MailListBean.CREATOR.
        dest.writeTypedList(mailList);
        dest.writeString(realNameId);
    }

    public ReqRealnameCustomersBean() {
    }

    protected ReqRealnameCustomersBean(Parcel in) {
        mobile = in.readString();
        name = in.readString();
        valididcardType = in.readString();
        valididcardCode = in.readString();
        addressDetailed = in.readString();
        // createTypedArrayList builds a new list from the stored count. For example, three entries
        // written give three MailListBean objects rebuilt in the same order.
        mailList = in.createTypedArrayList(MailListBean.CREATOR);
        // Read last to match writeToParcel. Moving this line up would shift every later string
        // into the wrong field.
        realNameId=in.readString();
    }

    public static final Creator<ReqRealnameCustomersBean> CREATOR = new Creator<ReqRealnameCustomersBean>() {
        @Override
        public ReqRealnameCustomersBean createFromParcel(Parcel in) {
            return new ReqRealnameCustomersBean(in);
        }

        @Override
        public ReqRealnameCustomersBean[] newArray(int size) {
            return new ReqRealnameCustomersBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public static class MailListBean implements Parcelable {

        private String internalsName;
        private String internalsType;
        private String waybillNo;

        public String getInternalsName() {
            return internalsName;
        }

        public void setInternalsName(String internalsName) {
            this.internalsName = internalsName;
        }

        public String getInternalsType() {
            return internalsType;
        }

        public void setInternalsType(String internalsType) {
            this.internalsType = internalsType;
        }

        public String getWaybillNo() {
            return waybillNo;
        }

        public void setWaybillNo(String waybillNo) {
            this.waybillNo = waybillNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(internalsName);
            dest.writeString(internalsType);
            dest.writeString(waybillNo);
        }

        public MailListBean() {
        }

        /**
         * Reads internalsName, internalsType and waybillNo in the same order writeToParcel writes
         * them.
         */
        protected MailListBean(Parcel in) {
            internalsName = in.readString();
            internalsType = in.readString();
            waybillNo = in.readString();
        }

        public static final Creator<MailListBean> CREATOR = new Creator<MailListBean>() {
            @Override
            public MailListBean createFromParcel(Parcel in) {
                return new MailListBean(in);
            }

            @Override
            public MailListBean[] newArray(int size) {
                return new MailListBean[size];
            }
        };
    }
}
