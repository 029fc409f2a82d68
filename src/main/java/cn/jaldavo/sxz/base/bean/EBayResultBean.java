package cn.jaldavo.sxz.base.bean;

import java.util.List;

/**
 * The eBay service's answer: an overall status and one entry per record sent, in the same order.
 */
public class EBayResultBean {
    private boolean respStatus;
    private List<RespBody> respBody;

    public boolean isRespStatus() {
        return respStatus;
    }

    public List<RespBody> getRespBody() {
        return respBody;
    }

    public static class RespBody {
        private boolean success;
        private String reason;

        public boolean isSuccess() {
            return success;
        }

        public String getReason() {
            return reason;
        }
    }
}
