package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class RespCreateOrdersBean {

    private List<ResultListBean> orderResponseList;

    public List<ResultListBean> getOrderResponseList() {
        return orderResponseList;
    }

    public static class ResultListBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

    }
}
