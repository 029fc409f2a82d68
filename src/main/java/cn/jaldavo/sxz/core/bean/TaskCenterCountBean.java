package cn.jaldavo.sxz.core.bean;

import java.io.Serializable;

/**
 * 任务中心任务实体
 */
public class TaskCenterCountBean implements Serializable {
    //进行中的任务数量
    private int inProgressCount;
    //已完成的任务数量
    private int finishedCount;

    /**
     * Both counts are plain ints that read 0 until set; nothing checks for negative values.
     */
    public int getInProgressCount() {
        return inProgressCount;
    }

    public void setInProgressCount(int inProgressCount) {
        this.inProgressCount = inProgressCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }
}
