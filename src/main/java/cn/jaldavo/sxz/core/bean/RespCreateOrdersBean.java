/*
 * Result of an order-creation request, made of a list of ResultListBean outcomes. Each outcome has
 * a requestId, an orderId, a success flag and an error message. Both classes implement
 * Serializable, so a whole result list can be passed along as one extra.
 */
package cn.jaldavo.sxz.core.bean;

import java.io.Serializable;
import java.util.List;

public class RespCreateOrdersBean implements Serializable {

    private List<ResultListBean> orderResponseList;

    public List<ResultListBean> getOrderResponseList() {
        return orderResponseList;
    }

    public static class ResultListBean implements Serializable {
        private String orderId;
        private String requestId;
        /**
         * A primitive boolean, so an absent value reads as false through getSuccess, the same as a
         * reported failure.
         */
        private boolean success;
        private String errMsg;

        public String getOrderId() {
            return orderId;
        }

        public String getRequestId() {
            return requestId;
        }

        public boolean getSuccess() {
            return success;
        }

        public String getErrMsg() {
            return errMsg;
        }

    }
}
