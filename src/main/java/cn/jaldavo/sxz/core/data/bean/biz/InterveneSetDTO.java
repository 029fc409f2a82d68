/*
 * Pairs an intervene code with its description. Both are plain Strings with no checks, so an
 * instance holds whatever was set or deserialized, null included.
 */
package cn.jaldavo.sxz.core.data.bean.biz;

import java.io.Serializable;

public class InterveneSetDTO implements Serializable {

    private static final long serialVersionUID = -231596357689461572L;
    //编码
    private String interveneCode;
    //描述
    private String interveneDesc;

    public String getInterveneCode() {
        return interveneCode;
    }

    public void setInterveneCode(String interveneCode) {
        this.interveneCode = interveneCode;
    }

    public String getInterveneDesc() {
        return interveneDesc;
    }

    public void setInterveneDesc(String interveneDesc) {
        this.interveneDesc = interveneDesc;
    }
}
