/*
 * String codes for box order states, compared as text values.
 */
package cn.jaldavo.sxz.core.ui.orders;

public interface BoxOrderStatus {
    //未关闭
    String BOXNOTCLOSE = "0";
    //已关闭
    String BOXCLOSE = "1";
    //驳回
    String REJECTION = "2";
    String BOXORDER = "3";

    String REJECTIONCLOSE = "3";
}
