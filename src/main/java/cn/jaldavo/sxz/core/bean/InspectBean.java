/*
 * Holds check instructions: whether images must be checked, how many images are required, a voice
 * prompt and a text prompt. Each of the four values exists twice, once in a field with a lowercase
 * first letter that has a getter and setter, and once in a field with a capital first letter that
 * has no accessors. Both sets are parcelled, so the capitalised fields are set only when an object
 * is rebuilt from a Parcel.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InspectBean implements Parcelable {

    /**
     * isCheckImage : String 是否需要校验图片 true：需要 false: 不需要
     * imageNum : int 要求图片数量
     * voiceText : String 语音提示
     * instructionsText : String 信息提示
     */

    private String isCheckImage; //==是否需要校验图片 true：需要 false: 不需要
    /**
     * Primitive int, so an unset image count reads as 0.
     */
    private int imageNum; //==要求图片数量
    private String voiceText; //==语音提示
    private String instructionsText; //==信息提示

    /**
     * Java names are case-sensitive, so these are separate fields from the lowercase ones above;
     * the getters and setters below read and write only the lowercase set.
     */
    private String IsCheckImage; //==是否需要校验图片 true：需要 false: 不需要
    private int ImageNum; //==要求图片数量
    private String InstructionsText; //==信息提示
    private String VoiceText; //==语音提示

    public InspectBean() {
    }


    /**
     * The flag is a string, so callers compare text such as "true" rather than testing a boolean,
     * and must handle null when it was never set.
     */
    public String getIsCheckImage() {
        return isCheckImage;
    }

    public void setIsCheckImage(String isCheckImage) {
        this.isCheckImage = isCheckImage;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    public String getInstructionsText() {
        return instructionsText;
    }

    public void setInstructionsText(String instructionsText) {
        this.instructionsText = instructionsText;
    }

    /**
     * Reads the lowercase set first, then the capitalised set. In the capitalised set
     * InstructionsText comes before VoiceText, the reverse of the lowercase set. This matches
     * writeToParcel, so the round trip holds, but any new field must take the same position in
     * both methods.
     */
    protected InspectBean(Parcel in) {
        isCheckImage = in.readString();
        imageNum = in.readInt();
        voiceText = in.readString();
        instructionsText = in.readString();
        IsCheckImage = in.readString();
        ImageNum = in.readInt();
        InstructionsText = in.readString();
        VoiceText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.isCheckImage);
        dest.writeInt(imageNum);
        dest.writeString(voiceText);
        dest.writeString(instructionsText);
        dest.writeString(IsCheckImage);
        dest.writeInt(ImageNum);
        dest.writeString(InstructionsText);
        dest.writeString(VoiceText);
    }

    @Override
    public int describeContents() {

        // Returns 0 because only strings and ints are written.
        return 0;
    }

    /**
     * The framework finds this public static field by name; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<InspectBean> CREATOR = new Parcelable.Creator<InspectBean>() {
        @Override
        public InspectBean createFromParcel(Parcel source) {
            return new InspectBean(source);
        }

        @Override
        public InspectBean[] newArray(int size) {
            return new InspectBean[size];
        }
    };
}
