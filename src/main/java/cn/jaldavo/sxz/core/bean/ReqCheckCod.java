/*
 * Plain request envelope: preset header strings for a CODQUERY message, plus a ReqCodBean payload.
 */
package cn.jaldavo.sxz.core.bean;

public class ReqCheckCod {

    public String dataDigest="TAOBAO";
    /**
     * 系统的电商id
     */
    public String eccompanyid="TAOBAO";
    public String msgType="CODQUERY";
    public ReqCodBean logisticsInterface;


}
