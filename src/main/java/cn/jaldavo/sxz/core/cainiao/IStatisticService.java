/*
 * Page statistics hooks, each called with the Activity as it appears or disappears.
 */
package cn.jaldavo.sxz.core.cainiao;

import android.app.Activity;

/**
 * 页面统计服务
 */
public interface IStatisticService {

    void pageAppear(Activity activity);

    void pageDisAppear(Activity activity);
}
