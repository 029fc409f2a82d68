/*
 * Carries one message record and its list of content entries between Android components by
 * implementing Parcelable at two levels. writeToParcel flattens the outer fields as strings in a
 * fixed order, and the constructor taking a Parcel reads them back in that same order. Each
 * ContentsBean entry does the same for its own fields and its MsgFileBean attachments, and the
 * CREATOR on each class is what Parcel uses to rebuild instances. Some getters turn a null field
 * into an empty string; the rest, and the parcel itself, pass null through unchanged.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MsgInfoBean implements Parcelable {

    private String ID;
    private String BillCode;
    private String MessageType;
    private String MessageTypeId;
    private String CreateSite;
    private String CreateSiteId;
    private String CreateBy;
    private String TargetSite;
    private String TargetSiteId;
    private String DealSite;
    private String DealSiteId;
    private String DealUserName;
    private String DealUserId;
    private String CreateOn;
    private String ModifiedOn;
    private String Theme;
    private String Describe;
    private String Status;
    /**
     * Contents is the only non-string field. It is parcelled with writeList, so each entry is
     * stored with its class name and read back through ContentsBean's class loader.
     */
    private List<ContentsBean> Contents;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBillCode() {
        // Returns an empty string in place of null so callers can compare or display the bill code
        // without a null check; the field itself, and what goes into the parcel, still keep null.
        // The same rule holds for getMessageType, getModifiedOn and getDescribe, while the other
        // getters return null as it is.
        return BillCode==null?"":BillCode;
    }

    public void setBillCode(String BillCode) {
        this.BillCode = BillCode;
    }

    public String getMessageType() {
        return MessageType==null?"":MessageType;
    }

    public void setMessageType(String MessageType) {
        this.MessageType = MessageType;
    }

    public String getMessageTypeId() {
        return MessageTypeId;
    }

    public void setMessageTypeId(String MessageTypeId) {
        this.MessageTypeId = MessageTypeId;
    }

    public String getCreateSite() {
        return CreateSite;
    }

    public void setCreateSite(String CreateSite) {
        this.CreateSite = CreateSite;
    }

    public String getCreateSiteId() {
        return CreateSiteId;
    }

    public void setCreateSiteId(String CreateSiteId) {
        this.CreateSiteId = CreateSiteId;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    public String getTargetSite() {
        return TargetSite;
    }

    public void setTargetSite(String TargetSite) {
        this.TargetSite = TargetSite;
    }

    public String getTargetSiteId() {
        return TargetSiteId;
    }

    public void setTargetSiteId(String TargetSiteId) {
        this.TargetSiteId = TargetSiteId;
    }

    public String getDealSite() {
        return DealSite;
    }

    public void setDealSite(String DealSite) {
        this.DealSite = DealSite;
    }

    public String getDealSiteId() {
        return DealSiteId;
    }

    public void setDealSiteId(String DealSiteId) {
        this.DealSiteId = DealSiteId;
    }

    public String getDealUserName() {
        return DealUserName;
    }

    public void setDealUserName(String DealUserName) {
        this.DealUserName = DealUserName;
    }

    public String getDealUserId() {
        return DealUserId;
    }

    public void setDealUserId(String DealUserId) {
        this.DealUserId = DealUserId;
    }

    public String getCreateOn() {
        return CreateOn;
    }

    public void setCreateOn(String CreateOn) {
        this.CreateOn = CreateOn;
    }

    public String getModifiedOn() {
        return ModifiedOn==null?"":ModifiedOn;
    }

    public void setModifiedOn(String ModifiedOn) {
        this.ModifiedOn = ModifiedOn;
    }

    public String getTheme() {
        return Theme;
    }

    public void setTheme(String Theme) {
        this.Theme = Theme;
    }

    public String getDescribe() {
        return Describe==null?"":Describe;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public List<ContentsBean> getContents() {
        // Returns the held list itself, not a copy, so a caller that adds or removes entries
        // changes this bean. Right after unparcelling it is non-null (see the Parcel constructor),
        // but a bean built with the no-argument constructor returns null until setContents is
        // called.
        return Contents;
    }

    public void setContents(List<ContentsBean> Contents) {
        this.Contents = Contents;
    }

    /**
     * One entry inside a message. It parcels its six strings in declaration order and then its
     * Files list as a typed list.
     */
    public static class ContentsBean implements Parcelable {

        private String ID;
        private String Type;
        private String Content;
        private String CreateSite;
        private String CreateOn;
        private String CreateBy;
        private List<MsgFileBean> Files;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getContent() {
            // Null content reads as an empty string; the other ContentsBean getters return null
            // unchanged.
            return Content==null?"":Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCreateSite() {
            return CreateSite;
        }

        public void setCreateSite(String CreateSite) {
            this.CreateSite = CreateSite;
        }

        public String getCreateOn() {
            return CreateOn;
        }

        public void setCreateOn(String CreateOn) {
            this.CreateOn = CreateOn;
        }

        public String getCreateBy() {
            return CreateBy;
        }

        public void setCreateBy(String CreateBy) {
            this.CreateBy = CreateBy;
        }

        public List<MsgFileBean> getFiles() {
            return Files;
        }

        public void setFiles(List<MsgFileBean> Files) {
            this.Files = Files;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ID);
            dest.writeString(this.Type);
            dest.writeString(this.Content);
            dest.writeString(this.CreateSite);
            dest.writeString(this.CreateOn);
            dest.writeString(this.CreateBy);
            dest.writeTypedList(this.Files);
        }

        public ContentsBean() {
        }

        protected ContentsBean(Parcel in) {
            this.ID = in.readString();
            this.Type = in.readString();
            this.Content = in.readString();
            this.CreateSite = in.readString();
            this.CreateOn = in.readString();
            this.CreateBy = in.readString();
            // createTypedArrayList returns null when a null list was written, so an entry with no
            // Files comes back with null Files, unlike the outer Contents list.
            this.Files = in.createTypedArrayList(MsgFileBean.CREATOR);
        }

        /**
         * Parcel calls createFromParcel to rebuild one entry and newArray to allocate arrays of
         * entries.
         */
        public static final Creator<ContentsBean> CREATOR = new Creator<ContentsBean>() {
            @Override
            public ContentsBean createFromParcel(Parcel source) {
                return new ContentsBean(source);
            }

            @Override
            public ContentsBean[] newArray(int size) {
                return new ContentsBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.BillCode);
        dest.writeString(this.MessageType);
        dest.writeString(this.MessageTypeId);
        dest.writeString(this.CreateSite);
        dest.writeString(this.CreateSiteId);
        dest.writeString(this.CreateBy);
        dest.writeString(this.TargetSite);
        dest.writeString(this.TargetSiteId);
        dest.writeString(this.DealSite);
        dest.writeString(this.DealSiteId);
        dest.writeString(this.DealUserName);
        dest.writeString(this.DealUserId);
        dest.writeString(this.CreateOn);
        dest.writeString(this.ModifiedOn);
        dest.writeString(this.Theme);
        dest.writeString(this.Describe);
        dest.writeString(this.Status);
        dest.writeList(this.Contents);
    }

    /**
     * Leaves every field null, including Contents; used when the bean is filled through setters.
     */
    public MsgInfoBean() {
    }

    protected MsgInfoBean(Parcel in) {
        this.ID = in.readString();
        this.BillCode = in.readString();
        this.MessageType = in.readString();
        this.MessageTypeId = in.readString();
        this.CreateSite = in.readString();
        this.CreateSiteId = in.readString();
        this.CreateBy = in.readString();
        this.TargetSite = in.readString();
        this.TargetSiteId = in.readString();
        this.DealSite = in.readString();
        this.DealSiteId = in.readString();
        this.DealUserName = in.readString();
        this.DealUserId = in.readString();
        this.CreateOn = in.readString();
        this.ModifiedOn = in.readString();
        this.Theme = in.readString();
        this.Describe = in.readString();
        this.Status = in.readString();
        // A fresh ArrayList is created first because readList appends into the list it is given. A
        // null Contents written by writeList reads back as this empty list, so a null list does
        // not survive a round trip.
        this.Contents = new ArrayList<ContentsBean>();
        // ContentsBean's class loader is passed so the class name stored with each element can be
        // resolved.
        in.readList(this.Contents, ContentsBean.class.getClassLoader());
    }

    /**
     * Parcel uses this to rebuild a MsgInfoBean; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<MsgInfoBean> CREATOR = new Parcelable.Creator<MsgInfoBean>() {
        @Override
        public MsgInfoBean createFromParcel(Parcel source) {
            return new MsgInfoBean(source);
        }

        @Override
        public MsgInfoBean[] newArray(int size) {
            return new MsgInfoBean[size];
        }
    };
}
