/*
 * Serializable request header that wraps a batch of scan records with the operator's org, user and
 * device identifiers. The records field is a raw List, so its element type is not checked here.
 */
package cn.jaldavo.scan.db;

import java.io.Serializable;
import java.util.List;

public class ReqScanData implements Serializable {

    public String orgCode;

    public String userCode;

    public String clientProgramRole;

    public List records;

    public String opSaAccountId;

    public String pdaCode;

    public ReqScanData() {
    }

    public String appId;
    public String deviceType;
    public String opTerminal;
    public String opFlag;

    /**
     * Leaves opSaAccountId and the device fields appId, deviceType, opTerminal and opFlag null.
     * Callers assign them directly.
     */
    public ReqScanData(String orgCode, String userCode, String clientProgramRole, List records) {
        this.records = records;
        this.orgCode = orgCode;
        this.userCode = userCode;
        this.clientProgramRole = clientProgramRole;
    }

    public ReqScanData(String orgCode, String userCode, String clientProgramRole, List records, String opSaAccountId) {
        this.clientProgramRole = clientProgramRole;
        this.orgCode = orgCode;
        this.userCode = userCode;
        this.records = records;
        this.opSaAccountId = opSaAccountId;
    }
}
