/*
 * Declares one callback, finish, which receives an ArrayList of ScanDataTemp items.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import cn.jaldavo.sxz.db.ScanDataTemp;

import java.util.ArrayList;

public interface SignPreCheckResult {
    public void finish(ArrayList<ScanDataTemp> mBottomList);
}
