/*
 * Holds an incoming message, made of four strings plus a list of MsgInputBean.AttachmentsBean, and
 * moves it through a Parcel. writeToParcel writes the four strings and then the list. The
 * protected constructor used by CREATOR reads them back in the same order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReciverMsgBean implements Parcelable {

    private String source;
    private String messageId;
    private String replyType;
    private String content;

    public ReciverMsgBean() {
    }
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MsgInputBean.AttachmentsBean> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<MsgInputBean.AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    private List<MsgInputBean.AttachmentsBean> attachments;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.source);
        dest.writeString(this.messageId);
        dest.writeString(this.replyType);
        dest.writeString(this.content);
        // writeList writes each element as a generic value tagged with its type, unlike
        // writeTypedList, so the reading side needs a class loader to resolve element classes.
        dest.writeList(this.attachments);
    }

    protected ReciverMsgBean(Parcel in) {
        this.source = in.readString();
        this.messageId = in.readString();
        this.replyType = in.readString();
        this.content = in.readString();
        // The field gets a new empty list before readList appends into it, so a list that was null
        // when written does not come back as null here.
        this.attachments = new ArrayList<MsgInputBean.AttachmentsBean>();
        // The AttachmentsBean class loader is used to resolve element classes named in the parcel.
        in.readList(this.attachments, MsgInputBean.AttachmentsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ReciverMsgBean> CREATOR = new Parcelable.Creator<ReciverMsgBean>() {
        @Override
        public ReciverMsgBean createFromParcel(Parcel source) {
            return new ReciverMsgBean(source);
        }

        @Override
        public ReciverMsgBean[] newArray(int size) {
            return new ReciverMsgBean[size];
        }
    };
}
