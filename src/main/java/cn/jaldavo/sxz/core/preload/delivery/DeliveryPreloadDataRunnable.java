/*
 * Runnable whose run method has an empty body, so executing it does nothing.
 */
package cn.jaldavo.sxz.core.preload.delivery;

/**
 * 投递-预加载数据
 */
public class DeliveryPreloadDataRunnable implements Runnable {

    @Override
    public void run() {

    }

}
