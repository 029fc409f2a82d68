/*
 * Holds one static list of ScanDataTemp records, reachable without an instance.
 */
package cn.jaldavo.sxz.core.ui.scan.handler;

import cn.jaldavo.sxz.db.ScanDataTemp;

import java.util.ArrayList;

public class TempConstant {
    public static ArrayList<ScanDataTemp> selectList;
}
