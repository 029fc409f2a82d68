/*
 * Public static, non-final int codes for task dialogs, numbered one to four, with UPLOAD at zero.
 */
package cn.jaldavo.sxz.core.ui.coverall;

/**
 * 任务弹窗顺序枚举
 */

public class DialogEnum {

    public static int COVERALL = 1;//工服打卡
    public static int ANSWER = 2;//体检答题
    public static int ADVERT = 3;//广告
    public static int TASK_CENTER = 4;//任务中心
    public static int UPLOAD = 0;
}
