/*
 * Groups an int type code with a QuestionTest and a ClothResp. Each is reached only through plain
 * getters and setters, and the two nested objects stay null until set. This class is neither
 * Parcelable nor Serializable, unlike the beans around it, so it cannot be placed in a Bundle as
 * is. The two nested static classes are plain value holders that share no state with the outer
 * object.
 */
package cn.jaldavo.sxz.core.bean;

public class CheckClothBean {
    /**
     * Because this is a plain int, it reads 0 until setCheckClockType is called.
     */
    private int checkClockType;
    private QuestionTest questionTest;
    private ClothResp clothResp;

    public int getCheckClockType() {
        return checkClockType;
    }

    public void setCheckClockType(int checkClockType) {
        this.checkClockType = checkClockType;
    }

    public QuestionTest getQuestionTest() {
        return questionTest;
    }

    public void setQuestionTest(QuestionTest questionTest) {
        this.questionTest = questionTest;
    }

    public ClothResp getClothResp() {
        return clothResp;
    }

    public void setClothResp(ClothResp clothResp) {
        this.clothResp = clothResp;
    }

    @Override
    public String toString() {
        // The int is wrapped in single quotes as if it were text, so a value of 2 prints as
        // checkClockType='2'. The nested objects define no toString here, so they print as their
        // class name and hash code, or as null when unset.
        return "checkClothBean{" +
                "checkClockType='" + checkClockType + '\'' +
                ", questionTest=" + questionTest +
                ", clothResp=" + clothResp +
                '}';
    }

    /**
     * Holds a prompt text and three int values. The ints read 0 until they are set, and no setter
     * checks their range.
     */
    public static class ClothResp {

        /**
         * promptContent : 您今天还未拍摄工装照片，点击去拍照
         * status : 1
         * id : 1659469082
         * leftCount : 1
         */

        private String promptContent;
        private int status;
        private int id;
        private int leftCount; // 时间剩余数量

        public String getPromptContent() {
            return promptContent;
        }

        public void setPromptContent(String promptContent) {
            this.promptContent = promptContent;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getLeftCount() {
            return leftCount;
        }

        public void setLeftCount(int leftCount) {
            this.leftCount = leftCount;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Every field is a String, including counts, rates and times, so a caller that needs a number
     * must parse it. For example, Integer.parseInt("5") gives 5 for questionCount, and the sample
     * answerCount "01" shows that a value can arrive with a leading zero, which parseInt turns
     * into 1.
     */
    public static class QuestionTest {

        /**
         * testNo : 3072
         * testTitle : 游乐园0420
         * testDescribe : 游玩游乐园
         * questionCount : 5
         * executeTime : 10
         * createTime : 2020-04-20
         * answerCount : 01
         * status : 2
         * isForce : 1
         * questions : 提提提提提提提提
         * retestRate : 60
         */

        private String testNo;
        private String testTitle;
        private String testDescribe;
        private String questionCount;
        private String executeTime;
        private String createTime;
        private String answerCount;
        private String status;
        /**
         * Stored as a String rather than a boolean. No accessor here interprets the value.
         */
        private String isForce;
        private String questions;
        private String retestRate;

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
    }
}
