/*
 * Callback that hands a chosen sign-person bean to its implementer.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import cn.jaldavo.sxz.core.bean.RespSignPersonBean;

public interface CallBackInterface {
    void SelectSignPerson(RespSignPersonBean respSignPersonBean);
}
