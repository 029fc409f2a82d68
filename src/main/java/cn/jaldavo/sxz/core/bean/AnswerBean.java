/*
 * Data holder for one answer test or exam, with every field kept as a String, including counts,
 * times and the status code. It implements Parcelable so it can be passed between Android
 * components. writeToParcel writes the eleven fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerBean implements Parcelable {
    private String testNo;//答题试卷编号
    private String testTitle;//题库标题
    private String testDescribe;//描述
    private String questionCount;//题目数
    private String executeTime;//考试时间
    private String createTime;//发布时间
    private String answerCount;//答题次数
    /**
     * Held as text such as "0", not as a number; no setter or parcel step checks that the value is
     * one of the listed codes.
     */
    private String status;//答题和考试状态 0:未开始;1:进行中;2:已结束
    private String isForce;//是否强制答题
    /**
     * The whole list stays one string; splitting on the | separator happens outside this bean.
     */
    private String questions;//试题|分隔
    /**
     *重测率[分母未全员通过人数,分子未全员重测次数]
     */
    private String retestRate;

    /**
     * Leaves every field null until a setter runs.
     */
    public AnswerBean() {

    }

    public String getTestNo() {
        return testNo;
    }

    public void setTestNo(String testNo) {
        this.testNo = testNo;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public void setTestTitle(String testTitle) {
        this.testTitle = testTitle;
    }

    public String getTestDescribe() {
        return testDescribe;
    }

    public void setTestDescribe(String testDescribe) {
        this.testDescribe = testDescribe;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public String getRetestRate() {
        return retestRate;
    }

    public void setRetestRate(String retestRate) {
        this.retestRate = retestRate;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor exactly. A new field has
        // to be added at the same position in both methods, or every later field is read into the
        // wrong slot.
        dest.writeString(this.testNo);
        dest.writeString(this.testTitle);
        dest.writeString(this.testDescribe);
        dest.writeString(this.questionCount);
        dest.writeString(this.executeTime);
        dest.writeString(this.createTime);
        dest.writeString(this.answerCount);
        dest.writeString(this.status);
        dest.writeString(this.isForce);
        dest.writeString(this.questions);
        dest.writeString(this.retestRate);
    }

    /**
     * Reads the strings back in write order. readString returns null for a field written as null,
     * so null values survive the round trip.
     */
    protected AnswerBean(Parcel in) {
        this.testNo = in.readString();
        this.testTitle = in.readString();
        this.testDescribe = in.readString();
        this.questionCount = in.readString();
        this.executeTime = in.readString();
        this.createTime = in.readString();
        this.answerCount = in.readString();
        this.status = in.readString();
        this.isForce = in.readString();
        this.questions = in.readString();
        this.retestRate = in.readString();
    }

    /**
     * Used by the Android framework to rebuild AnswerBean objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AnswerBean> CREATOR = new Parcelable.Creator<AnswerBean>() {
        @Override
        public AnswerBean createFromParcel(Parcel source) {
            return new AnswerBean(source);
        }

        @Override
        public AnswerBean[] newArray(int size) {
            return new AnswerBean[size];
        }
    };
}
